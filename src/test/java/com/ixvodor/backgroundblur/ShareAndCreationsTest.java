/*
 * Tests the share screen that follows a save, and the two saved-picture lists. The share screen is
 * built directly with an imageSaveLocation extra. The lists are reached from the home screen, and
 * each is taken through preview, sharing, setting a wallpaper and deleting every picture. Each
 * test resets, grants storage and keeps created pictures in a PhotoTools folder in external
 * storage.
 */
package com.ixvodor.backgroundblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import app.support.IdRes;

import com.ixvodor.backgroundblur.mycreation.MyCreationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import quameto.saved.ui.WallpaperSavedListActivity;

import utils.StorageConfig;

import java.io.File;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareAndCreationsTest {
    private File creations;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.grantStorage();
        creations = new File(Environment.getExternalStorageDirectory(), "PhotoTools");
    }

    /**
     * A null picture leaves the extra out entirely, the case the last assert of the first test
     * covers.
     */
    private ShareActivity share(File picture) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class);
        if (picture != null) {
            intent.putExtra("imageSaveLocation", picture.getPath());
        }
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    /**
     * Consumes the next started intent and throws if none was started.
     */
    private static String startedClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void shareShowsThePictureAndOpensMyCreationOrGoesBack() throws Exception {
        File picture = TestSupport.photo(creations, "a.jpg", 30, 20);
        // An empty file sits beside the picture. Opening the share screen deletes it, while the
        // picture itself is still shown.
        File failedSave = new File(creations, "failed.jpg");
        failedSave.createNewFile();
        ShareActivity screen = share(picture);
        assertFalse(failedSave.exists());
        assertNotNull(((ImageView) screen.findViewById(IdRes.share_image)).getDrawable());
        View myCreation = screen.findViewById(IdRes.share_my_creation);
        // The My Creation button carries a repeating animation.
        assertTrue(myCreation.getAnimation().getRepeatCount() != 0);
        TestSupport.tap(myCreation, "My Creation");
        assertEquals(MyCreationActivity.class.getName(), startedClass(screen));
        assertTrue(screen.isFinishing());
        ShareActivity other = share(picture);
        TestSupport.tap(other.findViewById(IdRes.back), "Back");
        assertEquals(ToolsMainActivity.class.getName(), startedClass(other));
        // A missing file, or no extra at all, leaves the screen open rather than closing it.
        assertFalse(share(new File(creations, "gone.jpg")).isFinishing());
        assertFalse(share(null).isFinishing());
    }

    @Test
    public void shareDeleteAsksThenRemovesTheFile() throws Exception {
        File picture = TestSupport.photo(creations, "a.jpg", 30, 20);
        ShareActivity screen = share(picture);
        screen.findViewById(IdRes.delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Cancel keeps the file. Only the dialog's delete button removes it, after which the
        // screen goes home and closes.
        ask.findViewById(IdRes.dialog_cancel).performClick();
        assertTrue(picture.exists());
        screen.findViewById(IdRes.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(IdRes.dialog_delete).performClick();
        assertFalse(picture.exists());
        assertEquals(ToolsMainActivity.class.getName(), startedClass(screen));
        assertTrue(screen.isFinishing());
    }

    /**
     * Opens a saved-picture list from the home screen button, with two pictures in its folder.
     */
    private void listWorksWhole(int button, File folder) throws Exception {
        // Two pictures of different shape: landscape 30x20 and portrait 20x30.
        File first = TestSupport.photo(folder, "1.jpg", 30, 20);
        File second = TestSupport.photo(folder, "2.jpg", 20, 30);
        ToolsMainActivity home = Robolectric.buildActivity(ToolsMainActivity.class).setup().get();
        home.findViewById(button).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        // The list class is taken from the started intent, so one helper serves both list screens.
        Activity list = (Activity) Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName())
                .asSubclass(Activity.class), opened).setup().get();
        GridView grid = list.findViewById(IdRes.image_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // The list keeps its paths in the static StorageConfig.imagePaths, which later steps read
        // in grid order.
        assertEquals(StorageConfig.imagePaths.size(), 2);
        // A GridView creates child views only in layout, so the test measures it and lays it out
        // at 320x480 itself before reading cell 0.
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, 480);
        ImageView cell = grid.getChildAt(0).findViewById(IdRes.itemImage);
        assertTrue(TestSupport.awaitDrawable(cell) instanceof BitmapDrawable);

        cell.performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertNotNull(((ImageView) preview.findViewById(IdRes.previewImage)).getDrawable());
        TestSupport.tap(preview.findViewById(IdRes.shareButton), "Share");
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The app's provider hands the picture over; a file URI would throw from Android 7 on.
        Uri stream = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue((shared.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = list.getContentResolver().openInputStream(stream)) {
            assertEquals(new File(StorageConfig.imagePaths.get(0)).length(), in.readAllBytes().length);
        }

        cell.performClick();
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(IdRes.wallpaperButton), "Wallpaper");
        // Setting a wallpaper leaves a system bitmap in the shadow WallpaperManager.
        assertNotNull(shadowOf(WallpaperManager.getInstance(list)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Each pass deletes, through the preview, the picture currently first in imagePaths,
        // confirms, and checks that the grid shrinks: 2 to 1, then 1 to 0.
        for (int left = 1; left >= 0; left--) {
            String path = StorageConfig.imagePaths.get(0);
            cell.performClick();
            TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(IdRes.deleteButton), "Delete");
            ShadowDialog.getLatestDialog().findViewById(IdRes.confirmYes).performClick();
            assertFalse(new File(path).exists());
            assertEquals(left, grid.getAdapter().getCount());
        }
        // Emptying the list shows this toast.
        assertEquals("No Image Found..", ShadowToast.getTextOfLatestToast());
        assertFalse(first.exists() || second.exists());
        // A fresh screen on the emptied folder lists nothing.
        Activity empty = (Activity) Robolectric.buildActivity(list.getClass(), opened).setup().get();
        assertEquals(0, ((GridView) empty.findViewById(IdRes.image_grid)).getAdapter().getCount());
    }

    @Test
    public void myCreationListsPreviewsSharesSetsWallpaperAndDeletes() throws Exception {
        listWorksWhole(IdRes.my_creation, creations);
    }

    @Test
    public void savedCollagesListTheCollageFolder() throws Exception {
        // Saved collages live under the public Pictures folder in StorageConfig.folderName, not in
        // the external storage root.
        listWorksWhole(IdRes.saved_wallpapers, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), StorageConfig.folderName));
    }
}
