/*
 * Drives the collage flow end to end under Robolectric: each test starts on the home screen, opens
 * the layout list, picks a layout and lands in the collage editor, then works its slots, text,
 * stickers, menu and filters as a user would. Robolectric records started activities instead of
 * launching them, so the tests chain screens by hand: each started intent builds the next
 * activity, and results go back through receiveResult. Paths and the chosen layout pass between
 * activities in static fields of Spotface_ImageEditingActivity and SpotFace_CollageListActivity,
 * which the assertions read directly. Pixel and touch helpers come from TestSupport and
 * PhotoEditorTest.
 */
package quameto.ClockCollage_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import app.support.IdRes;

import com.ixvodor.backgroundblur.TestSupport;
import com.ixvodor.backgroundblur.ToolsMainActivity;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Native graphics mode makes bitmaps and canvas drawing real, so the pixel and size comparisons
 * below test actual drawing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {
    /**
     * The collage editor built by open(); every test acts on it.
     */
    private Spotface_ImageEditingActivity editor;
    /**
     * The folder under Pictures, named by StorageConfig.folderName, where a saved collage is
     * expected; one test turns it into a plain file to make a save fail.
     */
    private File collages;

    /**
     * From the home screen's collage button to the editor on layout `position`.
     */
    @Before
    public void setUp() throws Exception {
        // Clears library singletons and caches left by an earlier test and places the public
        // Pictures folder inside external storage, so the collages path below resolves there.
        TestSupport.reset();
        // Storage is granted up front so picking and saving don't stop at a permission request.
        TestSupport.grantStorage();
        // Must run after reset, which sets the directory that getExternalStoragePublicDirectory
        // returns.
        collages = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), StorageConfig.folderName);
        // Layout 2 has two photo slots, as the first test asserts.
        open(2);
    }

    /**
     * Each step takes the intent the previous activity started and builds the next activity from
     * it, so every screen gets exactly what the real navigation would hand it.
     */
    private void open(int position) {
        ToolsMainActivity home = Robolectric.buildActivity(ToolsMainActivity.class).setup().get();
        home.findViewById(IdRes.clock_collage).performClick();
        SpotFace_CollageListActivity list = Robolectric.buildActivity(SpotFace_CollageListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        GridView grid = list.findViewById(IdRes.collage_grid);
        // The list must offer 30 layouts before one is picked by position.
        assertEquals(30, grid.getAdapter().getCount());
        grid.performItemClick(null, position, 0);
        editor = Robolectric.buildActivity(Spotface_ImageEditingActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Lets the editor lay out, so slots and the container have real sizes before tests tap or
        // draw them.
        TestSupport.idle();
    }

    /**
     * Only the container's first child is walked, so text and stickers that tests add to the
     * container later are never counted as slots; the indexes fill() takes follow this depth-first
     * order.
     */
    private List<ImageView> slots() {
        List<ImageView> slots = new ArrayList<>();
        collect(((ViewGroup) editor.findViewById(IdRes.collage_container)).getChildAt(0), slots);
        return slots;
    }

    /**
     * An ImageView is taken as a leaf without looking inside it; any other ViewGroup is searched
     * child by child, and all other views are skipped.
     */
    private static void collect(View view, List<ImageView> slots) {
        if (view instanceof ImageView) {
            slots.add((ImageView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), slots);
            }
        }
    }

    /**
     * Fills a slot as a user does: pick a photo, apply it in the photo editor.
     */
    private ImageView fill(int index) throws Exception {
        // The index refers to the order slots() returns.
        ImageView slot = slots().get(index);
        slot.performClick();
        // The slot click must have started a picker; this intent is the key receiveResult matches
        // its answer to.
        Intent pick = shadowOf(editor).getNextStartedActivity();
        File photo = TestSupport.photo(Environment.getExternalStorageDirectory(), "slot" + index + ".jpg", 30, 20);
        // Answers the picker with a 30×20 JPEG's file URI; the editor then starts the photo
        // editor, whose intent is read next.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent edit = shadowOf(editor).getNextStartedActivity();
        // Built from the editor's own intent so it receives the same extras the real launch would.
        SpotFace_PhotoEditActivity photoEditor = Robolectric.buildActivity(SpotFace_PhotoEditActivity.class, edit).setup().get();
        // Apply draws the photo canvas, so the picked photo must be shown first.
        assertTrue(TestSupport.awaitDrawable(photoEditor.findViewById(IdRes.editimage)) != null);
        TestSupport.tap(photoEditor.findViewById(IdRes.btn_apply), "Apply");
        // Data is null because the edited photo's path travels through the static cachePath, not
        // through the result intent.
        shadowOf(editor).receiveResult(edit, shadowOf(photoEditor).getResultCode(), null);
        TestSupport.awaitDrawable(slot);
        // Comparing against the file at cachePath ties the slot's bitmap to what the photo editor
        // wrote.
        Bitmap saved = BitmapFactory.decodeFile(Spotface_ImageEditingActivity.cachePath);
        assertEquals(saved.getWidth(), TestSupport.bitmapOf(slot).getWidth());
        return slot;
    }

    /**
     * Covers three saves in turn: one slot empty, the folder blocked by a file, and then success.
     */
    @Test
    public void slotsFillThroughThePhotoEditorAndApplySavesOneCollage() throws Exception {
        assertEquals(2, slots().size());
        fill(0);
        assertEquals(Spotface_ImageEditingActivity.cachePath, Spotface_ImageEditingActivity.currentImagePath);
        TestSupport.tap(editor.findViewById(IdRes.apply_bt), "Save");
        // This toast appears while a slot is still empty; listFiles returns null because nothing
        // has created the folder.
        assertEquals("请选择图片..", ShadowToast.getTextOfLatestToast());
        assertNull(collages.listFiles());
        fill(1);
        // The second slot's path is kept in imagePath2.
        assertEquals(Spotface_ImageEditingActivity.cachePath, Spotface_ImageEditingActivity.imagePath2);
        // A file where the folder should be: the save fails, and the screen keeps its photos.
        collages.getParentFile().mkdirs();
        // A plain file with the folder's name makes writing the collage fail.
        assertTrue(collages.createNewFile());
        TestSupport.tap(editor.findViewById(IdRes.apply_bt), "Save");
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertEquals(Spotface_ImageEditingActivity.cachePath, Spotface_ImageEditingActivity.imagePath2);
        // With the blocking file gone, the next Save can write.
        assertTrue(collages.delete());
        TestSupport.tap(editor.findViewById(IdRes.apply_bt), "Save");
        File[] saved = collages.listFiles();
        assertEquals(1, saved.length);
        // The saved collage is exactly as wide as the laid-out container it was drawn from.
        assertEquals(editor.findViewById(IdRes.collage_container).getWidth(), BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        // A successful save clears the slot path and closes the editor.
        assertEquals("", Spotface_ImageEditingActivity.imagePath2);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void layoutStripSwitchesLayoutAndBackClearsSlots() {
        // Seeded first, so that Back's clearing of it can be seen.
        Spotface_ImageEditingActivity.imagePath3 = "x";
        ((AdapterView<?>) editor.findViewById(IdRes.menu)).performItemClick(null, 26, 0);
        // Lets the new layout inflate and measure before its slots are counted.
        TestSupport.idle();
        assertEquals(26, SpotFace_CollageListActivity.selectedCollage);
        // Layout 26 has seven slots.
        assertEquals(7, slots().size());
        TestSupport.tap(editor.findViewById(IdRes.back_bt), "Back");
        assertEquals("", Spotface_ImageEditingActivity.imagePath3);
    }

    @Test
    public void textIsAddedOnTheSecondConfirmThenSelectedAndDeleted() throws Exception {
        // Opens the text dialog; idle lets it lay out so tap can find its buttons by position.
        editor.findViewById(IdRes.text_panel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TestSupport.idle();
        // tap only uses the given view to reach the dialog's window, then presses whatever shows
        // the word.
        TestSupport.tap(dialog.findViewById(IdRes.hide_keyboard_btn), "Font");
        assertEquals(View.VISIBLE, dialog.findViewById(IdRes.device).getVisibility());
        TestSupport.tap(dialog.findViewById(IdRes.color_btn), "Colour");
        assertEquals(View.VISIBLE, dialog.findViewById(IdRes.ll_colorLayout).getVisibility());
        ((GridView) dialog.findViewById(IdRes.gv_fontListLayout)).performItemClick(null, 1, 0);
        ((GridView) dialog.findViewById(IdRes.gv_colorListLayout)).performItemClick(null, 6, 0);
        // From the default, one Align tap gives right alignment.
        TestSupport.tap(dialog.findViewById(IdRes.align_btn), "Align");
        EditText input = dialog.findViewById(IdRes.tv_tempEditText);
        // The mask drops the vertical bits, so only horizontal gravity is compared.
        assertEquals(android.view.Gravity.RIGHT, input.getGravity() & android.view.Gravity.HORIZONTAL_GRAVITY_MASK);
        View confirm = dialog.findViewById(IdRes.editor_submit);
        // Two confirms with an empty field still add no text.
        confirm.performClick();
        confirm.performClick();
        assertEquals("text empty", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.textViews.isEmpty());
        input.setText("Hi");
        confirm.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, editor.textViews.size());
        // Each added text is an EditableImageView.
        EditableImageView text = (EditableImageView) editor.textViews.get(0);
        // Lays the new text out so it can be drawn and touched at real coordinates.
        TestSupport.idle();
        // The sticker shows the text in the colour picked in the grid.
        assertTrue(Arrays.stream(PhotoEditorTest.pixels(PhotoEditorTest.drawn(text))).anyMatch(c -> c == editor.selectedColor));
        // A second text covers the first; touching the first brings it to the front again.
        editor.findViewById(IdRes.text_panel).performClick();
        // Each open of the text panel makes a new dialog.
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(IdRes.tv_tempEditText)).setText("Yo");
        dialog.findViewById(IdRes.editor_submit).performClick();
        // Two confirms for the second text add exactly one more view.
        dialog.findViewById(IdRes.editor_submit).performClick();
        assertEquals(2, editor.textViews.size());
        TestSupport.idle();
        FrameLayout canvas = editor.findViewById(IdRes.collage_container);
        // Touching the first text's middle selects it and moves it to the end of both textViews
        // and the container's children, so it draws on top.
        float[] middle = PhotoEditorTest.middle(text);
        PhotoEditorTest.touch(text, MotionEvent.ACTION_DOWN, middle[0], middle[1]);
        assertTrue(PhotoEditorTest.inEdit(text));
        assertEquals(text, editor.textViews.get(1));
        assertEquals(text, canvas.getChildAt(canvas.getChildCount() - 1));
        float[] corner = PhotoEditorTest.corner(text, 0);
        // A down event on corner 0 deletes: the text leaves both the list and the container.
        PhotoEditorTest.touch(text, MotionEvent.ACTION_DOWN, corner[0], corner[1]);
        assertEquals(1, editor.textViews.size());
        assertEquals(-1, canvas.indexOfChild(text));
    }

    @Test
    public void menuTogglesAndStickersAreAddedAndUnselected() throws Exception {
        View menu = editor.findViewById(IdRes.lt_edit);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // Starts the slide that hides the menu.
        editor.findViewById(IdRes.bottom_bar).performClick();
        // The first and a last frame of the slide: it ends, and its listener hides the menu.
        menu.getAnimation().getTransformation(0, new android.view.animation.Transformation());
        menu.getAnimation().getTransformation(1000, new android.view.animation.Transformation());
        // Runs anything the animation's end listener posted before visibility is checked.
        TestSupport.idle();
        assertEquals(View.GONE, menu.getVisibility());
        // Showing the menu takes effect on the click, with no animation to step.
        editor.findViewById(IdRes.bottom_bar).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        editor.findViewById(IdRes.sticker_panel).performClick();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(IdRes.gv_stickerlist);
        // Picking a sticker adds it as the container's last child and selects it.
        grid.performItemClick(null, 3, 0);
        FrameLayout canvas = editor.findViewById(IdRes.collage_container);
        StickerView sticker = (StickerView) canvas.getChildAt(canvas.getChildCount() - 1);
        assertTrue(PhotoEditorTest.inEdit(sticker));
        // A click on the container unselects the sticker.
        canvas.performClick();
        assertFalse(PhotoEditorTest.inEdit(sticker));
        editor.findViewById(IdRes.sticker_panel).performClick();
        // The Back button in the sticker dialog closes it.
        TestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Back");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void eachFilterButtonChangesTheTarget() {
        // Filters all change the same image, bt_rotate_l, which the loop resets before each
        // button.
        int[] buttons = {IdRes.bt_rotate180, IdRes.bt_desaturate, IdRes.bt_invert, IdRes.bt_contrast, IdRes.bt_brightness,
                IdRes.bt_addnoise, IdRes.bt_sepia, IdRes.bt_tvahti, IdRes.bt_contourdetection, IdRes.bt_edgedetection,
                IdRes.bt_smooth, IdRes.bt_smoothmore, IdRes.bt_crop, IdRes.bt_leftfourtopleft, IdRes.bt_rightfourbottomright,
                IdRes.bt_gaussianblur, IdRes.bt_neighbourhoodblur, IdRes.bt_lowpass, IdRes.bt_highpass, IdRes.bt_blackfilter,
                IdRes.bt_gamma, IdRes.bt_greyscale, IdRes.bt_gaincontrol};
        // The whole collage shows above the filter strip on the default screen.
        View collage = editor.findViewById(IdRes.collage_container);
        android.graphics.Rect shown = new android.graphics.Rect();
        // getGlobalVisibleRect is true with the full height only if no part of the collage is
        // clipped.
        assertTrue(collage.getGlobalVisibleRect(shown) && shown.height() == collage.getHeight());
        ImageView target = editor.findViewById(IdRes.bt_rotate_l);
        for (int button : buttons) {
            // Each filter starts from the plain sample, so that it alone decides the change.
            target.setImageResource(com.ixvodor.backgroundblur.R.drawable.effect_sample);
            int[] before = PhotoEditorTest.pixels(TestSupport.bitmapOf(target));
            editor.findViewById(button).performClick();
            Bitmap after = TestSupport.bitmapOf(target);
            // A change in size alone counts as a change, as from a crop or rotate; the message
            // names the button's resource.
            assertFalse(editor.getResources().getResourceEntryName(button),
                    after.getWidth() * after.getHeight() == before.length && Arrays.equals(before, PhotoEditorTest.pixels(after)));
        }
    }
}
