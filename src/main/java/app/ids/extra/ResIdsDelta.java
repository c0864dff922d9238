/*
 * Holds three int ids, assigned together in the static initialiser, not as compile-time constants.
 */
package app.ids.extra;

public final class ResIdsDelta {

    public static final int toolbarResId;
    public static final int buttonResId;
    public static final int dialogResId;

    static {
        toolbarResId = 2131361794;
        buttonResId = 2131361824;
        dialogResId = 2131361836;
    }
}
