/*
 * Exposes one int id, assigned once in the static initialiser.
 */
package app.ids.core;

public final class ResIdsGamma {
    public static final int resId;

    static {
        resId = 2131755137;
    }
}
