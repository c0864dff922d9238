/*
 * Checks the home screen's navigation. It covers which buttons start which screens with and
 * without storage permission, and how the two blur buttons go through the system photo picker and
 * pass the picked image on. It also covers how a storage denial runs through the permission
 * dialogs without opening a screen, and the two-step back press. Each test starts from a freshly
 * built home screen after TestSupport.reset.
 */
package com.ixvodor.backgroundblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import app.support.IdRes;

import com.ixvodor.backgroundblur.compass.CompassActivity;
import com.ixvodor.backgroundblur.mycreation.MyCreationActivity;
import com.ixvodor.backgroundblur.ruler.RulerActivity;
import com.ixvodor.backgroundblur.setting.SettActivity;
import com.ixvodor.backgroundblur.shapeblur.activity.ShapeBlurActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import quameto.ClockCollage_Activity.SpotFace_CollageListActivity;
import quameto.saved.ui.WallpaperSavedListActivity;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private ToolsMainActivity home;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        home = Robolectric.buildActivity(ToolsMainActivity.class).setup().get();
    }

    /**
     * Returns the next activity the home screen started after the click, or null if none. The idle
     * lets posted work run first, and each call consumes the intent it returns.
     */
    private Intent click(int id) {
        home.findViewById(id).performClick();
        TestSupport.idle();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void buttonsReachTheirScreensOnceStorageIsGranted() throws Exception {
        // Compass, ruler and settings open before storage is granted. The three picture screens
        // are checked only after the grant.
        assertEquals(CompassActivity.class.getName(), click(IdRes.compass).getComponent().getClassName());
        assertEquals(RulerActivity.class.getName(), click(IdRes.ruler).getComponent().getClassName());
        assertEquals(SettActivity.class.getName(), click(IdRes.settings).getComponent().getClassName());
        TestSupport.grantStorage();
        assertEquals(SpotFace_CollageListActivity.class.getName(), click(IdRes.clock_collage).getComponent().getClassName());
        assertEquals(WallpaperSavedListActivity.class.getName(), click(IdRes.saved_wallpapers).getComponent().getClassName());
        assertEquals(MyCreationActivity.class.getName(), click(IdRes.my_creation).getComponent().getClassName());
    }

    @Test
    public void blurButtonsPickAPhotoAndOpenTheirScreenOnIt() throws Exception {
        TestSupport.grantStorage();
        Uri photo = Uri.fromFile(TestSupport.photo(Environment.getExternalStorageDirectory(), "pick.jpg", 40, 30));
        int[] buttons = {IdRes.background_blur, IdRes.shape_blur};
        Class<?>[] screens = {BackgroundBlurActivity.class, ShapeBlurActivity.class};
        // The picked URI travels as a string extra whose key differs per screen: image_Uri for
        // background blur, image_Uri1 for shape blur.
        String[] extras = {"image_Uri", "image_Uri1"};
        for (int i = 0; i < 2; i++) {
            Intent pick = click(buttons[i]);
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // Feeding the picker result back to the home screen is what starts the blur screen.
            shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            assertEquals(photo.toString(), opened.getStringExtra(extras[i]));
        }
        Intent pick = click(IdRes.background_blur);
        // A result with no data URI shows a toast and starts nothing.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertEquals("Please select image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void deniedStorageShowsReasonThenSettingsDialogAndOpensNothing() {
        home.findViewById(IdRes.my_creation).performClick();
        TestSupport.idle();
        // Without the grant, the click first shows the PermissionX reason dialog; its positive
        // button then issues the system request.
        Dialog reason = ShadowDialog.getLatestDialog();
        assertTrue(reason.isShowing());
        reason.findViewById(com.permissionx.guolindev.R.id.positiveBtn).performClick();
        TestSupport.idle();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // The denial is delivered by hand, since Robolectric does not answer the request itself.
        // The home screen then shows a second dialog, distinct from the first.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        TestSupport.idle();
        Dialog settings = ShadowDialog.getLatestDialog();
        assertFalse(settings == reason);
        settings.findViewById(com.permissionx.guolindev.R.id.negativeBtn).performClick();
        TestSupport.idle();
        // Declining that dialog ends with a toast that names the denied permission.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Only the system permission request was started, no screen of the app.
        for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }
    }

    @Test
    public void firstBackArmsExitForTwoSeconds() {
        home.onBackPressed();
        assertTrue(home.backPressedOnce);
        assertNotNull(ShadowToast.getLatestToast());
        // Two seconds after the first press the flag is cleared again, and a single press never
        // finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(home.backPressedOnce);
        assertFalse(home.isFinishing());
    }
}
