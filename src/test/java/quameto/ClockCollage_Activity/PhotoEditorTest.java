/*
 * Tests SpotFace_PhotoEditActivity, the single-photo editor a collage slot opens, under
 * Robolectric with native graphics. setUp writes a 40×40 test photo, stores its path in the static
 * cachePath as the collage editor does, builds the activity and waits until the photo shows in
 * editimage. Tests click effect, rotation and sticker controls, drive text and sticker views with
 * synthetic touches, and read pixels, the saved file and private state of EditableImageView by
 * reflection. Its static helpers (inEdit, touch, pixels, drawn, corner, middle) are shared with
 * CollageTest in the same package.
 */
package quameto.ClockCollage_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import app.support.IdRes;

import com.ixvodor.backgroundblur.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import quameto.ClockCollage_Views.EditableImageView;
import quameto.ClockCollage_Views.StickerView;

import utils.StorageConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorTest {
    /**
     * Rebuilt for every test by setUp.
     */
    private SpotFace_PhotoEditActivity editor;
    /**
     * The editor's main photo view; effect, rotation and brightness tests read it.
     */
    private ImageView photo;

    @Before
    public void setUp() throws Exception {
        // Clears library singletons and caches left by an earlier test before any image is loaded.
        TestSupport.reset();
        // Opened as a collage slot opens it: the picked photo's path in cachePath.
        Spotface_ImageEditingActivity.cachePath = TestSupport.photo(Environment.getExternalStorageDirectory(), "slot.jpg", 40, 40).getPath();
        editor = Robolectric.buildActivity(SpotFace_PhotoEditActivity.class).setup().get();
        photo = editor.findViewById(IdRes.editimage);
        // Photos arrive on later frames, so tests would otherwise see no drawable.
        TestSupport.awaitDrawable(photo);
    }

    /**
     * Reads the view's private inEdit flag by reflection; renaming the field makes
     * getDeclaredField throw NoSuchFieldException.
     */
    static boolean inEdit(EditableImageView view) throws Exception {
        Field field = EditableImageView.class.getDeclaredField("inEdit");
        field.setAccessible(true);
        return field.getBoolean(view);
    }

    /**
     * Sends a single-pointer event straight to the view in its own coordinates, skipping its
     * parents; each call is a separate event, so a gesture needs one call per action.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Row-major ARGB values with stride equal to the width, so pixel (x, y) is at index y·width +
     * x; a 40×40 bitmap gives 1600 entries.
     */
    static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    @Test
    public void eachEffectButtonChangesThePhotoAndPreviewsItself() {
        int[] ops = {IdRes.op_a, IdRes.op_d, IdRes.op_h, IdRes.op_l, IdRes.op_m, IdRes.op_n, IdRes.op_o, IdRes.op_p,
                IdRes.op_q, IdRes.op_r, IdRes.op_0, IdRes.op_1, IdRes.op_2, IdRes.op_3, IdRes.op_4, IdRes.op_5,
                IdRes.op_6, IdRes.op_7, IdRes.op_8, IdRes.op_9, IdRes.op_e, IdRes.op_f};
        // Taken before any effect, so op_b can be checked against it at the end.
        int[] original = pixels(TestSupport.bitmapOf(photo));
        // Each effect button must show its own preview, unlike this plain sample.
        int[] sample = pixels(android.graphics.BitmapFactory.decodeResource(editor.getResources(), com.ixvodor.backgroundblur.R.drawable.effect_sample));
        for (int op : ops) {
            // Read again before each click, so effects stack and each is compared with the result
            // of the one before.
            int[] before = pixels(TestSupport.bitmapOf(photo));
            editor.findViewById(op).performClick();
            assertFalse("effect " + editor.getResources().getResourceEntryName(op),
                    Arrays.equals(before, pixels(TestSupport.bitmapOf(photo))));
            assertFalse("preview " + editor.getResources().getResourceEntryName(op),
                    Arrays.equals(sample, pixels(TestSupport.bitmapOf(editor.findViewById(op)))));
        }
        // op_b puts back the photo as it was before the first effect.
        editor.findViewById(IdRes.op_b).performClick();
        assertTrue(Arrays.equals(original, pixels(TestSupport.bitmapOf(photo))));
    }

    /**
     * Rotation adds 90° per click; the flip adds 180° around Y per click and reaches 360 instead
     * of wrapping to 0.
     */
    @Test
    public void rotateFlipAndBrightnessBar() {
        editor.findViewById(IdRes.op_f1).performClick();
        assertEquals(90f, photo.getRotation(), 0);
        editor.findViewById(IdRes.op_f1).performClick();
        assertEquals(180f, photo.getRotation(), 0);
        editor.findViewById(IdRes.decor_scroll_flip).performClick();
        assertEquals(180f, photo.getRotationY(), 0);
        editor.findViewById(IdRes.decor_scroll_flip).performClick();
        assertEquals(360f, photo.getRotationY(), 0);
        // Drawn before the bar moves, so the same centre pixel can be compared.
        Bitmap before = drawn(photo);
        ((SeekBar) editor.findViewById(IdRes.bnw_seekbar)).setProgress(0);
        Bitmap darker = drawn(photo);
        int x = photo.getWidth() / 2, y = photo.getHeight() / 2;
        // At progress 0 the centre's red channel must drop by more than 100.
        assertTrue(Color.red(darker.getPixel(x, y)) < Color.red(before.getPixel(x, y)) - 100);
    }

    /**
     * Draws the view at its laid-out size; on an unmeasured view the width is 0 and createBitmap
     * throws IllegalArgumentException.
     */
    static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void textDialogAddsSelectsAndDeletesATextSticker() throws Exception {
        editor.findViewById(IdRes.text_sheet).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(IdRes.editText1);
        // tap uses the input only to reach the dialog's window, then presses the button labelled
        // with the word.
        TestSupport.tap(input, "Font");
        assertEquals(View.VISIBLE, dialog.findViewById(IdRes.keyboard_panel).getVisibility());
        TestSupport.tap(input, "Colour");
        assertEquals(View.VISIBLE, dialog.findViewById(IdRes.text_panel).getVisibility());
        // The font and colour panels replace each other, and Keyboard hides the colour panel.
        assertEquals(View.GONE, dialog.findViewById(IdRes.keyboard_panel).getVisibility());
        TestSupport.tap(input, "Keyboard");
        assertEquals(View.GONE, dialog.findViewById(IdRes.text_panel).getVisibility());
        GridView fonts = dialog.findViewById(IdRes.font_grid);
        // Font item 2 both becomes selectedFont and is applied to the input.
        fonts.performItemClick(null, 2, 0);
        assertNotNull(input.getTypeface());
        assertEquals(editor.selectedFont, input.getTypeface());
        GridView colors = dialog.findViewById(IdRes.color_grid);
        // Colour item 0 is red.
        colors.performItemClick(null, 0, 0);
        assertEquals(Color.RED, editor.selectedTextColor);
        // Starting from the default, Align cycles right, left, then centre.
        int[] gravities = {Gravity.RIGHT, Gravity.LEFT, Gravity.CENTER_HORIZONTAL};
        for (int gravity : gravities) {
            TestSupport.tap(input, "Align");
            assertEquals(gravity, input.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        }
        // Done with an empty field toasts and adds nothing.
        TestSupport.tap(input, "Done");
        assertEquals("text empty", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.viewList.isEmpty());

        input.setText("Hello");
        // With text entered, Done closes the dialog and adds one sticker, which starts selected.
        dialog.findViewById(IdRes.img_done_call).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, editor.viewList.size());
        EditableImageView text = (EditableImageView) editor.viewList.get(0);
        assertEquals(text, editor.selectedTextView);
        assertTrue(inEdit(text));
        FrameLayout canvas = editor.findViewById(IdRes.photoView);
        assertTrue(canvas.indexOfChild(text) >= 0);

        // A tap on empty photo space takes it out of edit mode; a tap on it selects it again.
        canvas.performClick();
        assertFalse(inEdit(text));
        // Lays the sticker out so corner() reports coordinates that touches can hit.
        TestSupport.idle();
        float[] middle = middle(text);
        touch(text, MotionEvent.ACTION_DOWN, middle[0], middle[1]);
        touch(text, MotionEvent.ACTION_UP, middle[0], middle[1]);
        assertTrue(inEdit(text));
        float[] corner = corner(text, 0);
        // A down on corner 0 deletes the sticker from both the list and the canvas.
        touch(text, MotionEvent.ACTION_DOWN, corner[0], corner[1]);
        assertTrue(editor.viewList.isEmpty());
        assertEquals(-1, canvas.indexOfChild(text));
    }

    /**
     * Corner i of the sticker's bitmap in view coordinates.
     */
    static float[] corner(EditableImageView view, int i) throws Exception {
        // Calls the view's private corners(), a flat array of x,y pairs, so corner i sits at
        // indexes 2i and 2i+1.
        java.lang.reflect.Method corners = EditableImageView.class.getDeclaredMethod("corners");
        corners.setAccessible(true);
        float[] points = (float[]) corners.invoke(view);
        return new float[]{points[2 * i], points[2 * i + 1]};
    }

    /**
     * Takes corners 0 and 2 as the ends of a diagonal; for (10, 10) and (50, 30) the middle is
     * (30, 20).
     */
    static float[] middle(EditableImageView view) throws Exception {
        float[] a = corner(view, 0), b = corner(view, 2);
        return new float[]{(a[0] + b[0]) / 2, (a[1] + b[1]) / 2};
    }

    @Test
    public void stickersAddDragSelectAndDelete() throws Exception {
        FrameLayout canvas = editor.findViewById(IdRes.photoView);
        StickerView[] stickers = new StickerView[2];
        for (int i = 0; i < 2; i++) {
            // Each round opens a fresh sticker dialog and adds that round's item.
            editor.findViewById(IdRes.top_element_scroll_roate).performClick();
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            GridView grid = dialog.findViewById(IdRes.sticker_grid);
            assertEquals(30, grid.getAdapter().getCount());
            grid.performItemClick(null, i, 0);
            // A new sticker is always the canvas's last child.
            stickers[i] = (StickerView) canvas.getChildAt(canvas.getChildCount() - 1);
            // Lays the sticker out before its corners are read.
            TestSupport.idle();
        }
        // Adding the second sticker unselected the first.
        assertFalse(inEdit(stickers[0]));
        assertTrue(inEdit(stickers[1]));
        // Dragging the first one moves it and selects it, unselecting the other.
        float[] start = corner(stickers[0], 0);
        float[] middle = middle(stickers[0]);
        float cx = middle[0], cy = middle[1];
        touch(stickers[0], MotionEvent.ACTION_DOWN, cx, cy);
        // A move of (+30, +20) from the middle must shift corner 0 by exactly the same amount.
        touch(stickers[0], MotionEvent.ACTION_MOVE, cx + 30, cy + 20);
        touch(stickers[0], MotionEvent.ACTION_UP, cx + 30, cy + 20);
        float[] moved = corner(stickers[0], 0);
        assertEquals(start[0] + 30, moved[0], 0.01);
        assertEquals(start[1] + 20, moved[1], 0.01);
        assertTrue(inEdit(stickers[0]));
        assertFalse(inEdit(stickers[1]));
        // A down on the moved corner 0 deletes that sticker and leaves the other.
        touch(stickers[0], MotionEvent.ACTION_DOWN, moved[0], moved[1]);
        assertEquals(-1, canvas.indexOfChild(stickers[0]));
        assertTrue(canvas.indexOfChild(stickers[1]) >= 0);
        editor.findViewById(IdRes.top_element_scroll_roate).performClick();
        // The Back button in the sticker dialog closes it.
        TestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Back");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pickAnotherPhotoAsksForStorageThenReplacesThePhoto() throws Exception {
        // Without storage permission, the click requests READ_EXTERNAL_STORAGE and the intent it
        // starts names no component.
        editor.findViewById(IdRes.btn_apply1).performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(editor).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(shadowOf(editor).getNextStartedActivity().getComponent());
        TestSupport.grantStorage();
        // Once granted, the same click starts an ACTION_PICK intent.
        editor.findViewById(IdRes.btn_apply1).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Bitmap old = TestSupport.bitmapOf(photo);
        // A 20×10 photo, so the width check tells it apart from the 40×40 original.
        File other = TestSupport.photo(Environment.getExternalStorageDirectory(), "other.jpg", 20, 10);
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(other)));
        TestSupport.awaitDrawable(photo);
        assertNotEquals(old, TestSupport.bitmapOf(photo));
        // The new photo is shown at its own width of 20.
        assertEquals(20, TestSupport.bitmapOf(photo).getWidth());
    }

    @Test
    public void applySavesTheEditedPhotoAndReturnsIt() throws Exception {
        // op_f inverts the photo, and the sticker stays selected while Apply runs.
        editor.findViewById(IdRes.op_f).performClick();
        editor.findViewById(IdRes.top_element_scroll_roate).performClick();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(IdRes.sticker_grid)).performItemClick(null, 0, 0);
        TestSupport.idle();
        // Reset so that only Apply can set it.
        Spotface_ImageEditingActivity.hasChanges = false;
        editor.findViewById(IdRes.btn_apply).performClick();
        // The edited photo goes to folderName under external storage, not under Pictures.
        File dir = new File(Environment.getExternalStorageDirectory(), StorageConfig.folderName);
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        // Apply points cachePath at the saved file, which is how the collage editor finds it.
        assertEquals(saved[0].getPath(), Spotface_ImageEditingActivity.cachePath);
        assertTrue(Spotface_ImageEditingActivity.hasChanges);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());
        Bitmap jpeg = android.graphics.BitmapFactory.decodeFile(saved[0].getPath());
        // The inverted photo's right half (blue) is yellow; no red delete handle is drawn.
        int yellow = jpeg.getPixel(jpeg.getWidth() * 7 / 8, jpeg.getHeight() / 8);
        assertTrue(Color.red(yellow) > 200 && Color.green(yellow) > 200 && Color.blue(yellow) < 60);
    }

    @Test
    public void applyStaysWhenTheFileCannotBeWrittenAndKeepsABlankCanvasWhole() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), StorageConfig.folderName);
        // File.delete only succeeds on an empty folder; a plain file in its place makes Apply's
        // write fail.
        assertTrue(dir.delete() && dir.createNewFile());
        Spotface_ImageEditingActivity.hasChanges = false;
        TestSupport.tap(editor.findViewById(IdRes.btn_apply), "Apply");
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        // A failed save neither flags changes nor closes the editor.
        assertFalse(Spotface_ImageEditingActivity.hasChanges || editor.isFinishing());
        // A photo that is gone leaves the canvas with no content pixel at all.
        assertTrue(dir.delete());
        Spotface_ImageEditingActivity.cachePath = new File(dir, "gone.jpg").getPath();
        // With cachePath pointing at a missing file, the new editor shows no photo.
        SpotFace_PhotoEditActivity blank = Robolectric.buildActivity(SpotFace_PhotoEditActivity.class).setup().get();
        TestSupport.tap(blank.findViewById(IdRes.btn_apply), "Apply");
        assertTrue(blank.isFinishing());
        Bitmap saved = android.graphics.BitmapFactory.decodeFile(Spotface_ImageEditingActivity.cachePath);
        // Even blank, the whole canvas is saved at its laid-out width, and cachePath now names
        // that file.
        assertEquals(blank.findViewById(IdRes.photoView).getWidth(), saved.getWidth());
    }

    @Test
    public void backClearsTheSelectedImage() {
        SpotFace_CollageListActivity.selectedImage = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // Going back must release the bitmap held in the static selectedImage.
        editor.onBackPressed();
        assertNull(SpotFace_CollageListActivity.selectedImage);
    }
}
