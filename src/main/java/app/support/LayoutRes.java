/*
 * Gives each layout an int id, copied from the generated R class, so the screens can inflate
 * layouts through LayoutRes. Each field holds the same value as its R.layout entry, so renaming or
 * removing a layout file stops this class from compiling until the matching line changes. Most
 * fields keep the resource's own name, but a few use a different one, so a search by resource name
 * can miss the constant that other code uses.
 */
package app.support;

import com.ixvodor.backgroundblur.R;

/**
 * Layout resource ids, taken from the generated R.
 */
public final class LayoutRes {
    public static final int activity_imageediting = R.layout.activity_imageediting;
    public static final int activity_share = R.layout.activity_share;
    public static final int activity_stickerdialog_layout = R.layout.activity_stickerdialog_layout;
    public static final int activity_testdialog_layout = R.layout.activity_testdialog_layout;
    public static final int activity_tools_main = R.layout.activity_tools_main;
    public static final int adapter_item = R.layout.adapter_item;
    public static final int adapter_item_1 = R.layout.adapter_item_1;
    public static final int add_text_dialog = R.layout.add_text_dialog;
    /**
     * The constant name differs from the resource name here and on the camelCase lines below, for
     * example deleteConfirmDialog is delete_confirm_dialog, so callers must use the constant's
     * spelling.
     */
    public static final int deleteConfirmDialog = R.layout.delete_confirm_dialog;
    public static final int delete_dialog = R.layout.delete_dialog;
    public static final int drawableItem = R.layout.drawable_item;
    public static final int fontItem = R.layout.font_item;
    public static final int imageGridItem = R.layout.image_grid_item;
    public static final int imagePreviewDialog = R.layout.image_preview_dialog;
    public static final int photo_edit_activity = R.layout.photo_edit_activity;
    public static final int sticker_dialog = R.layout.sticker_dialog;
    public static final int thumbnailItem = R.layout.thumbnail_item;
    public static final int activity_collage_list = R.layout.activity_collage_list;
    public static final int activity_image_list = R.layout.activity_image_list;
    public static final int activity_background_blur = R.layout.activity_background_blur;
    public static final int activity_shape_blur = R.layout.activity_shape_blur;
    public static final int activity_compass = R.layout.activity_compass;
    public static final int activity_ruler = R.layout.activity_ruler;
    public static final int activity_sett = R.layout.activity_sett;
}
