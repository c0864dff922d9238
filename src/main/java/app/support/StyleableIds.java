/*
 * Integer attribute-id arrays and two index constants, all static.
 */
package app.support;

/**
 * Styleable attribute arrays and indexes into them.
 */
public final class StyleableIds {
    /**
     * Of the arrays here, only iconAttrs, with nine ids, is long enough to be indexed at both 5
     * and 6.
     */
    public static final int shapeIndex5 = 5;
    public static final int shapeIndex6 = 6;

    /**
     * It has zero length, so any index into it throws.
     */
    public static final int[] emptyIds = new int[0];
    public static final int[] attributeIds = new int[]{16842976, 16843049, 16843685, 2130903401};
    public static final int[] strokeAttrs = new int[]{2130903346};
    public static final int[] iconAttrs = new int[]{2130904059, 2130904060, 2130904061, 2130904062, 2130904063,
            2130904064, 2130904065, 2130904066, 2130904067};
    public static final int[] tintAttrs = new int[]{2130903557};
}
