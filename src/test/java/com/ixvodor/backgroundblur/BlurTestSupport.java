package com.ixvodor.backgroundblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixvodor.backgroundblur.shapeblur.activity.TouchImageView;

import org.robolectric.Robolectric;

import java.io.File;

/**
 * Opens a blur screen from the home screen on a 60x40 photo (red left, blue right) and reads it.
 */
final class BlurTestSupport {
    private BlurTestSupport() {
    }

    /**
     * Picks the photo through the home screen's button and starts the screen that it opens.
     */
    static <T extends Activity> T pickAndOpen(int button, Class<T> screen) throws Exception {
        TestSupport.reset();
        // Storage is granted before the home screen is built, so the click goes to the picker
        // rather than a permission dialog.
        TestSupport.grantStorage();
        ToolsMainActivity home = Robolectric.buildActivity(ToolsMainActivity.class).setup().get();
        home.findViewById(button).performClick();
        TestSupport.idle();
        // The photo file only has to exist by the time the result is delivered.
        File photo = TestSupport.photo(Environment.getExternalStorageDirectory(), "pick.jpg", 60, 40);
        // The first started intent is the picker. Answering it with the file URI makes home start
        // the blur screen, which is the next started intent.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Built from the started intent, so the screen receives its extras.
        T opened = Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup().get();
        TestSupport.idle();
        return opened;
    }

    /**
     * Saves through the screen's save button: the share screen opens on a JPEG at the photo's size,
     * and the blur screen closes. Returns the saved picture.
     */
    static Bitmap saveAndOpenShare(Activity screen) {
        TestSupport.tap(screen.findViewById(app.support.IdRes.save), "Save");
        Intent shared = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), shared.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // decodeFile returns null when nothing decodable is at that path, and the width check then
        // throws.
        Bitmap saved = BitmapFactory.decodeFile(shared.getStringExtra("imageSaveLocation"));
        // 60 is the photo's width from pickAndOpen, so the picture is saved at photo size, not
        // view size.
        assertEquals(60, saved.getWidth());
        return saved;
    }

    /**
     * The shown picture's pixel at photo coordinates.
     */
    static int pixel(TouchImageView view, int x, int y) {
        // Adding 0.5 maps the pixel's centre rather than its corner, so scaling cannot land the
        // point on a neighbouring pixel.
        float[] point = {x + 0.5f, y + 0.5f};
        view.getImageMatrix().mapPoints(point);
        return PhotoPixels.drawn(view).getPixel((int) point[0], (int) point[1]);
    }

    /**
     * A finger from one photo point to another.
     */
    static void stroke(TouchImageView view, float x1, float y1, float x2, float y2) {
        float[] points = {x1, y1, x2, y2};
        // mapPoints turns both photo points into view coordinates in place, read as x, y pairs.
        view.getImageMatrix().mapPoints(points);
        long now = SystemClock.uptimeMillis();
        // All three events share one down time, which makes them one gesture. Event times step by
        // 10 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, points[0], points[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, points[2], points[3], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, points[2], points[3], 0));
    }

    /**
     * Pure red or blue: sharp; a mix of both: blurred.
     */
    static boolean sharp(int color) {
        // Pure red or blue has one channel near 0. A blend such as (128, 0, 128) has both channels
        // above 25.
        return Math.min(Color.red(color), Color.blue(color)) < 25;
    }

    static final class PhotoPixels {
        static Bitmap drawn(View view) {
            // Sized to the view, so a view with zero width or height makes createBitmap throw.
            // ARGB_8888 keeps undrawn parts transparent, which the alpha checks rely on.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new android.graphics.Canvas(bitmap));
            return bitmap;
        }
    }
}
