package app.support;

import com.ixvodor.backgroundblur.R;

/**
 * Animation resource ids; each name ends with the id's entry index in hex.
 */
public final class AnimRes {
    /**
     * Example: anim00c ends in 00c, hex for entry index 12.
     */
    public static final int anim00c = 2130771980;
    public static final int anim023 = 2130772003;
    public static final int anim024 = 2130772004;
    public static final int anim02d = 2130772013;

    public static final int pulse = R.anim.pulse;
    public static final int fade = R.anim.fade;
}
