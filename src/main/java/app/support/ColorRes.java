package app.support;

import com.ixvodor.backgroundblur.R;

/**
 * Colour resource ids, taken from the generated R.
 */
public final class ColorRes {
    /**
     * Each constant copies a generated R id, so removing the resource breaks compilation here.
     */
    public static final int theme_dark = R.color.theme_dark;
    public static final int color_top_status_bar = R.color.color_top_status_bar;
    public static final int theme_controlsColorNormal_light = R.color.theme_controlsColorNormal_light;
}
