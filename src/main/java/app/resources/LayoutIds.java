/*
 * Holds three int layout ids as constants, assigned once in a static initializer.
 */
package app.resources;

public final class LayoutIds
{
    public static final int firstLayoutId;
    public static final int secondLayoutId;
    public static final int thirdLayoutId;


    static {
        firstLayoutId = 2130903091;
        secondLayoutId = 2130903648;
        thirdLayoutId = 2130903921;
    }
}
