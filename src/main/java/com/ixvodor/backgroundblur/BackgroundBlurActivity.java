/*
 * Loads the photo whose URI comes in the "image_Uri" extra, shrinks it to the screen, and shows a
 * blurred copy on which the finger reveals the sharp photo. loadPhoto, fitToScreen and
 * saveAndShare are static so the shape screen can reuse the same load, scale and save steps. The
 * brush size lives in the static TouchImageView.brushSize, which the seek bar writes and the touch
 * view reads. Save renders the shown picture, scales it back to the photo's full size, writes a
 * JPEG, tells the media scanner, and moves on to the share screen.
 */
package com.ixvodor.backgroundblur;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.support.IdRes;
import app.support.LayoutRes;
import app.support.StringRes;

import com.ixvodor.backgroundblur.shapeblur.activity.TouchImageView;

import utils.ImageOperations;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows the picked photo with its background blurred; where the finger paints, the sharp photo
 * shows through. Save writes the result and opens the share screen.
 */
public class BackgroundBlurActivity extends AppCompatActivity {
    /**
     * Radius handed to ImageOperations.blur for the background copy.
     */
    static final int BLUR_RADIUS = 8;
    TouchImageView touchImageView;
    BrushView brushView;
    Bitmap photo;

    /**
     * Decodes the photo at the URI; null when it cannot be read.
     */
    public static Bitmap loadPhoto(Activity activity, String uri) {
        // Try-with-resources closes the stream even when decoding throws.
        try (InputStream in = activity.getContentResolver().openInputStream(Uri.parse(uri))) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // Any failure, such as a bad URI or a missing file, becomes null, and onCreate handles
            // that case.
            return null;
        }
    }

    /**
     * The photo scaled down to fit the screen, never up.
     */
    public static Bitmap fitToScreen(Activity activity, Bitmap photo) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Takes the tighter of the two axis ratios and caps it at 1. Example: a 4000x3000 photo on
        // a 1080x1920 screen gives 0.27 and 0.64, so the scale is 0.27 and the photo becomes
        // 1080x810.
        float scale = Math.min(1f, Math.min((float) metrics.widthPixels / photo.getWidth(), (float) metrics.heightPixels / photo.getHeight()));
        // Math.max keeps each side at least 1 pixel, because a very thin photo could otherwise
        // round to a zero size.
        return Bitmap.createScaledBitmap(photo, Math.max(1, Math.round(photo.getWidth() * scale)), Math.max(1, Math.round(photo.getHeight() * scale)), true);
    }

    /**
     * Writes the result at the photo's own size as a JPEG into external storage + save_folder and
     * opens the share screen on it.
     */
    public static void saveAndShare(Activity activity, Bitmap result, Bitmap photo) {
        // The save_folder string is appended straight after the storage path, so it has to start
        // with a path separator to name a subfolder.
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + activity.getString(StringRes.save_folder));
        // The result of mkdirs is ignored. If the folder cannot be made, the FileOutputStream
        // below throws and the user sees the failure toast.
        dir.mkdirs();
        // The file name is stamped to the second, so two saves within the same second write to the
        // same file.
        File file = new File(dir, "blur_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // The result has the shown size, so it is scaled up to the photo's full size before
            // the JPEG is written at quality 95.
            Bitmap.createScaledBitmap(result, photo.getWidth(), photo.getHeight(), true).compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (Exception e) {
            Toast.makeText(activity, "Save failed", Toast.LENGTH_SHORT).show();
            return;
        }
        // Asks the media scanner to index the new file so it shows up in the gallery.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        // ShareActivity reads the saved path from the "imageSaveLocation" extra.
        activity.startActivity(new Intent(activity, ShareActivity.class).putExtra("imageSaveLocation", file.getPath()));
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_background_blur);
        touchImageView = (TouchImageView) findViewById(IdRes.touch_image);
        brushView = (BrushView) findViewById(IdRes.brush_view);
        // Full radius ratio and full opacity for the brush preview.
        brushView.setShapeRadiusRatio(1f);
        brushView.setShapeOpacity(1f);
        // A missing extra or an unreadable photo gives null, and the screen closes with a toast.
        photo = loadPhoto(this, getIntent().getStringExtra("image_Uri"));
        if (photo == null) {
            Toast.makeText(this, "Please select image", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Bitmap shown = fitToScreen(this, photo);
        // Brush mode makes touches paint the mask instead of moving a shape.
        touchImageView.brushMode = true;
        // The sharp bitmap becomes the paint shader that the mask reveals, and the blurred one is
        // the picture shown.
        touchImageView.setPhotos(shown, ImageOperations.blur(shown, BLUR_RADIUS));
        SeekBar seekBar = (SeekBar) findViewById(IdRes.brush_seekbar);
        seekBar.setProgress(TouchImageView.brushSize / 2 - 10);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Brush diameters run from 20 upward in steps of 2. The value is static, so
                // TouchImageView picks it up on the next touch.
                TouchImageView.brushSize = 20 + progress * 2;
                brushView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        findViewById(IdRes.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // renderResult is at the shown size, and saveAndShare scales it back up to the
                // original photo's size.
                saveAndShare(BackgroundBlurActivity.this, touchImageView.renderResult(), photo);
            }
        });
        findViewById(IdRes.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
