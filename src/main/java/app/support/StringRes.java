package app.support;

import com.ixvodor.backgroundblur.R;

/**
 * String resource ids, taken from the generated R.
 */
public final class StringRes {
    /**
     * This is appended to the external storage path with no separator between them, so it must
     * begin with one.
     */
    public static final int save_folder = R.string.save_folder;
}
