package com.ixvodor.backgroundblur;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PermissionGroupInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import org.robolectric.RuntimeEnvironment;

import com.bumptech.glide.Glide;
import com.permissionx.guolindev.request.PermissionBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

/**
 * Shared helpers: library state reset between tests, looper idling, photo files and pixels.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Resets the static state of the image and permission libraries and registers Picasso's
     * provider.
     */
    public static void reset() throws Exception {
        Glide.tearDown();
        // Picasso keeps one instance in this static field, and clearing it makes the next test
        // build a new one for the new test application.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        // Picasso takes its context from this provider, so the provider is registered again after
        // the instance is cleared.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // This flag is static, so a value left true by an earlier test would carry into the next
        // one.
        Field inFlow = PermissionBuilder.class.getDeclaredField("inRequestFlow");
        inFlow.setAccessible(true);
        inFlow.set(null, false);
        // FileProvider caches path rules per authority in this static map, and those rules hold
        // the previous application's folders. Clearing the map makes it rebuild them.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Registers the storage permission group with a label that resolves, so lookups of that
        // group find it.
        PermissionGroupInfo group = new PermissionGroupInfo();
        group.name = "android.permission-group.STORAGE";
        group.labelRes = android.R.string.untitled;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).addPermissionGroupInfo(group);
        // As on a device, the public folders (Pictures) lie inside external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    public static void grantStorage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Runs what is due on the main looper, including the next frame's layout.
     */
    public static void idle() {
        // 50 ms is more than one frame of about 16 ms, so the layout pass posted for the next
        // frame runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Idles until the image view has a drawable (Picasso and Glide deliver on later frames).
     */
    public static Drawable awaitDrawable(ImageView view) throws InterruptedException {
        // Waits at most 100 rounds, each moving the looper clock 100 ms and sleeping 20 ms so
        // decoding threads can finish. A placeholder that is not a BitmapDrawable does not end the
        // wait. After the last round the drawable may still be null or of another kind.
        for (int i = 0; i < 100 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Lets Picasso's fade-in finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return view.getDrawable();
    }

    /**
     * Writes a JPEG photo: left half red, right half blue, a white square in its middle.
     */
    public static File photo(File dir, String name, int width, int height) throws Exception {
        // The return value is ignored, so an existing folder is fine.
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColor(Color.BLUE);
        // Blue covers the right half, for example x 15 to 30 on a 30-pixel-wide photo.
        canvas.drawRect(width / 2f, 0, width, height, paint);
        paint.setColor(Color.WHITE);
        // The white square spans 3/8 to 5/8 of each side. On a 40×40 photo that is 15 to 25.
        canvas.drawRect(width * 3 / 8f, height * 3 / 8f, width * 5 / 8f, height * 5 / 8f, paint);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    public static Bitmap bitmapOf(ImageView view) {
        // Throws if the view has no drawable or it is not a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Taps the middle of the word shown in the window of `inWindow`, as a finger does.
     */
    public static void tap(View inWindow, String word) {
        idle();
        View root = inWindow.getRootView();
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        // Only the first match is tapped, and this throws if the word is not shown.
        View shown = found.get(0);
        int[] at = new int[2];
        shown.getLocationInWindow(at);
        // This is the centre of the view in window coordinates, which are the coordinates the root
        // expects.
        float x = at[0] + shown.getWidth() / 2f, y = at[1] + shown.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The touch goes to the root, so hit testing picks the view a finger would hit. A down and
        // an up at one point make a click.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Draws the activity's window into a bitmap.
     */
    public static Bitmap screen(Activity activity) {
        android.view.View root = activity.getWindow().getDecorView();
        // The window must already be laid out, because createBitmap throws on a width or height of
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }
}
