/*
 * Drives the background blur screen on the picked test photo. The photo starts fully blurred, and
 * the brush size bar sets both the brush and its preview circle. One short stroke near the top
 * restores the sharp photo only there, and the saved picture keeps that result.
 */
package com.ixvodor.backgroundblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.SeekBar;

import app.support.IdRes;

import com.ixvodor.backgroundblur.shapeblur.activity.TouchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundBlurTest {
    @Test
    public void blurredPhotoBrushStrokeSharpensAndSaveOpensShare() throws Exception {
        BackgroundBlurActivity screen = BlurTestSupport.pickAndOpen(IdRes.background_blur, BackgroundBlurActivity.class);
        TouchImageView view = screen.findViewById(IdRes.touch_image);
        // Before any stroke, both the upper point and the lower point read as blurred.
        assertFalse(BlurTestSupport.sharp(BlurTestSupport.pixel(view, 25, 5)));
        assertFalse(BlurTestSupport.sharp(BlurTestSupport.pixel(view, 25, 35)));

        // The bar sets the brush size and the preview circle grows with it.
        BrushView preview = screen.findViewById(IdRes.brush_view);
        ((SeekBar) screen.findViewById(IdRes.brush_seekbar)).setProgress(10);
        // The two asserts pin bar progress 10 to a brush size of 40 and progress 60 to 140. The
        // size lives in a static field of TouchImageView.
        assertEquals(40, TouchImageView.brushSize);
        Bitmap small = BlurTestSupport.PhotoPixels.drawn(preview);
        ((SeekBar) screen.findViewById(IdRes.brush_seekbar)).setProgress(60);
        assertEquals(140, TouchImageView.brushSize);
        Bitmap large = BlurTestSupport.PhotoPixels.drawn(preview);
        int cx = small.getWidth() / 2, cy = small.getHeight() / 2;
        // Forty pixels right of the preview centre lies outside the small circle but inside the
        // large one.
        assertEquals(Color.TRANSPARENT, small.getPixel(cx + 40, cy));
        assertTrue(Color.alpha(large.getPixel(cx + 40, cy)) > 0);

        ((SeekBar) screen.findViewById(IdRes.brush_seekbar)).setProgress(10);
        // Progress 10 again keeps the brush small, so a stroke along photo row 5.5 from x 22 to 27
        // reaches (25, 5) but not (25, 35).
        BlurTestSupport.stroke(view, 22, 5.5f, 27, 5.5f);
        assertTrue(BlurTestSupport.sharp(BlurTestSupport.pixel(view, 25, 5)));
        assertFalse(BlurTestSupport.sharp(BlurTestSupport.pixel(view, 25, 35)));

        Bitmap saved = BlurTestSupport.saveAndOpenShare(screen);
        assertTrue(BlurTestSupport.sharp(saved.getPixel(25, 5)));
        assertFalse(BlurTestSupport.sharp(saved.getPixel(25, 35)));
    }
}
