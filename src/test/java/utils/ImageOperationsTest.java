/*
 * Robolectric tests, run with native graphics, that apply each ImageOperations effect to an
 * ImageView holding a generated bitmap and then check chosen pixels of whatever bitmap the view
 * shows afterwards. The view helper paints four solid quarters, apply wraps that picture in a
 * fresh view, runs one effect and reads back the drawable's bitmap, and assertColor compares
 * colours with a small tolerance. Because apply builds a new view on every call, assertions share
 * no state. Only the default-effect test deliberately chains several effects on one view.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.Consumer;

/**
 * Each effect on a 40x40 picture: red top-left, blue top-right, green bottom-left, grey (180)
 * bottom-right quarter.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageOperationsTest {
    /**
     * Used both as the bottom-right quarter and as the single fill of the uniform pictures in the
     * tint, noise and frame tests.
     */
    static final int GREY = Color.rgb(180, 180, 180);

    /**
     * Picks colors[0] for top-left, [1] top-right, [2] bottom-left and [3] bottom-right, halving
     * with integer division; e.g. pixel (25, 30) of a 40x40 picture gives index 2 + 1 = 3, GREY.
     * The array needs at least four entries.
     */
    static ImageView view(int width, int height, int[] colors) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                bitmap.setPixel(x, y, colors[(y < height / 2 ? 0 : 2) + (x < width / 2 ? 0 : 1)]);
            }
        }
        // An ImageView needs a Context, which the Robolectric application supplies.
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(bitmap);
        return view;
    }

    /**
     * Any colour count other than four, including none, silently falls back to the default
     * quarters. The cast assumes the effect leaves a BitmapDrawable in the view, and the result is
     * whatever bitmap it now holds.
     */
    static Bitmap apply(Consumer<ImageView> effect, int... colors) {
        ImageView view = view(40, 40, colors.length == 4 ? colors : new int[]{Color.RED, Color.BLUE, Color.GREEN, GREY});
        effect.accept(view);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Each channel difference is integer-divided by 3 before summing, so differences of up to 2
     * per channel pass: 180 against 182 gives 0, but 180 against 183 gives 1 and fails. Alpha is
     * ignored.
     */
    static void assertColor(int expected, int actual) {
        assertEquals(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual), 0,
                Math.abs(Color.red(expected) - Color.red(actual)) / 3 + Math.abs(Color.green(expected) - Color.green(actual)) / 3
                        + Math.abs(Color.blue(expected) - Color.blue(actual)) / 3);
    }

    @Test
    public void geometry() {
        // Which quarter lands at the origin tells the geometry apart: rotation brings grey,
        // vertical flip brings green and horizontal flip brings blue.
        assertColor(GREY, apply(ImageOperations::rotate180).getPixel(0, 0));
        assertColor(Color.GREEN, apply(ImageOperations::flipVertical).getPixel(0, 0));
        assertColor(Color.BLUE, apply(ImageOperations::flipHorizontal).getPixel(0, 0));
        // The right edge must show the left half's colours, red at the top and green at the
        // bottom.
        Bitmap mirrored = apply(ImageOperations::mirrorHorizontal);
        assertColor(Color.RED, mirrored.getPixel(39, 0));
        assertColor(Color.GREEN, mirrored.getPixel(39, 39));
        // A 40x20 picture has 20-pixel quarters across and 10-pixel quarters down, and the test
        // expects a 20x20 square whose origin is still red.
        ImageView wide = view(40, 20, new int[]{Color.RED, Color.BLUE, Color.GREEN, GREY});
        ImageOperations.crop(wide);
        Bitmap square = ((BitmapDrawable) wide.getDrawable()).getBitmap();
        assertEquals(20, square.getWidth());
        assertEquals(20, square.getHeight());
        assertColor(Color.RED, square.getPixel(0, 0));
        // A 20-pixel result whose far corner (19, 19) is red matches the top-left quarter alone.
        Bitmap topLeft = apply(ImageOperations::leftFourTopLeft);
        assertEquals(20, topLeft.getWidth());
        assertColor(Color.RED, topLeft.getPixel(19, 19));
        Bitmap bottomRight = apply(ImageOperations::rightFourBottomRight);
        assertEquals(20, bottomRight.getHeight());
        assertColor(GREY, bottomRight.getPixel(0, 0));
    }

    @Test
    public void colour() {
        // Pure red inverts to cyan.
        assertColor(Color.CYAN, apply(ImageOperations::applyInvert).getPixel(0, 0));
        int grey = apply(ImageOperations::applyGrayscale).getPixel(0, 0);
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
        // (39, 0) lies in the blue quarter, so the sepia ordering must hold even for a pure blue
        // input.
        int sepia = apply(ImageOperations::applySepia).getPixel(39, 0);
        assertTrue(Color.red(sepia) > Color.green(sepia) && Color.green(sepia) > Color.blue(sepia));
        // Blue must map to black and grey 180 to white.
        Bitmap bw = apply(ImageOperations::applyBlackAndWhite);
        assertColor(Color.BLACK, bw.getPixel(39, 0));
        assertColor(Color.WHITE, bw.getPixel(39, 39));
        // These are exact red values expected from an input of 180, so any change to the contrast
        // or brightness factors breaks them.
        assertEquals(206, Color.red(apply(ImageOperations::contrast).getPixel(39, 39)));
        assertEquals(230, Color.red(apply(ImageOperations::brightness).getPixel(39, 39)));
        assertTrue(Color.red(apply(ImageOperations::gamma).getPixel(39, 39)) > 200);
        // Quarters of 50, 99, 99 and 150 grey: the darkest must become black and the brightest
        // white.
        Bitmap gain = apply(ImageOperations::gainControl, Color.rgb(50, 50, 50), Color.rgb(99, 99, 99), Color.rgb(99, 99, 99), Color.rgb(150, 150, 150));
        assertColor(Color.BLACK, gain.getPixel(0, 0));
        assertColor(Color.WHITE, gain.getPixel(39, 39));
        // A 60 grey must be pushed to black while 180 grey is left as it is.
        Bitmap black = apply(ImageOperations::blackFilter, Color.rgb(60, 60, 60), GREY, GREY, GREY);
        assertColor(Color.BLACK, black.getPixel(0, 0));
        assertColor(GREY, black.getPixel(39, 39));
        // Rows 20 and 21 both lie in the grey quarter, so the only difference between them comes
        // from the effect, with row 21 darker.
        Bitmap tv = apply(ImageOperations::applyTvEffect);
        assertTrue(Color.red(tv.getPixel(39, 21)) < Color.red(tv.getPixel(39, 20)));
    }

    @Test
    public void tintsDifferAndLomoAndVintageDarkenTheCorners() {
        // Every tint must change a uniform grey centre, and the set size check requires each tint
        // to give a different centre colour.
        java.util.List<Consumer<ImageView>> tints = java.util.Arrays.asList(ImageOperations::applyClubby, ImageOperations::applyMovie,
                ImageOperations::applyMetro, ImageOperations::applyRetro, ImageOperations::applyAged,
                ImageOperations::applyVintage, ImageOperations::applyLomo);
        java.util.Set<Integer> centres = new java.util.HashSet<>();
        for (Consumer<ImageView> tint : tints) {
            int centre = apply(tint, GREY, GREY, GREY, GREY).getPixel(20, 20);
            assertFalse(centre == GREY);
            centres.add(centre);
        }
        assertEquals(tints.size(), centres.size());
        for (Consumer<ImageView> vignette : java.util.Arrays.<Consumer<ImageView>>asList(ImageOperations::applyLomo, ImageOperations::applyVintage)) {
            Bitmap result = apply(vignette, GREY, GREY, GREY, GREY);
            // The corner's green must fall more than 40 below the centre's.
            assertTrue(Color.green(result.getPixel(0, 0)) < Color.green(result.getPixel(20, 20)) - 40);
        }
    }

    @Test
    public void defaultEffectPutsBackTheFirstPictureAndEmptyViewsAreLeftAlone() {
        ImageView view = view(40, 40, new int[]{Color.RED, Color.BLUE, Color.GREEN, GREY});
        Bitmap original = ((BitmapDrawable) view.getDrawable()).getBitmap();
        ImageOperations.applyInvert(view);
        ImageOperations.rotate180(view);
        ImageOperations.applyDefaultEffect(view);
        // Reference equality: after invert and rotate, the default effect must put back the very
        // same Bitmap object, not just equal pixels.
        assertTrue(original == ((BitmapDrawable) view.getDrawable()).getBitmap());
        // A view with no drawable must pass through these effects without throwing and without
        // gaining a drawable.
        ImageView empty = new ImageView(RuntimeEnvironment.getApplication());
        ImageOperations.applySepia(empty);
        ImageOperations.smooth(empty);
        ImageOperations.applyTvFrame(empty);
        assertNull(empty.getDrawable());
    }

    @Test
    public void neighbourhood() {
        // Column 19 is the last red column beside blue, so smoothing must mix both. Column 18 must
        // stay red under smooth but already carry blue under smoothMore.
        int edge = apply(ImageOperations::smooth).getPixel(19, 5);
        assertTrue(Color.red(edge) > 100 && Color.blue(edge) > 50);
        assertColor(Color.RED, apply(ImageOperations::smooth).getPixel(18, 5));
        assertTrue(Color.blue(apply(ImageOperations::smoothMore).getPixel(18, 5)) > 30);
        assertTrue(Color.blue(apply(ImageOperations::gaussianBlur).getPixel(19, 5)) > 30);
        // A flat grey area becomes mid grey 128 under the high-pass filter.
        assertColor(Color.rgb(128, 128, 128), apply(ImageOperations::highPass).getPixel(39, 39));
        assertColor(GREY, apply(ImageOperations::applySharpen).getPixel(30, 30));
        // At column 20, the first blue column, sharpening must saturate blue and clip red to 0,
        // while flat areas stay unchanged.
        assertTrue(Color.blue(apply(ImageOperations::applySharpen).getPixel(20, 5)) == 255
                && Color.red(apply(ImageOperations::applySharpen).getPixel(20, 5)) == 0);
        // Edge detection gives black on flat areas and non-black at the boundary; contour
        // detection gives the reverse, white on flat areas and black at the boundary.
        Bitmap edges = apply(ImageOperations::edgeDetection);
        assertColor(Color.BLACK, edges.getPixel(5, 5));
        assertFalse(edges.getPixel(19, 5) == Color.BLACK);
        Bitmap contour = apply(ImageOperations::contourDetection);
        assertColor(Color.WHITE, contour.getPixel(5, 5));
        assertColor(Color.BLACK, contour.getPixel(19, 5));
        // Among 40 pixels of one uniform row, noise must produce more than five distinct colours.
        Bitmap noisy = apply(ImageOperations::addNoise, GREY, GREY, GREY, GREY);
        java.util.Set<Integer> values = new java.util.HashSet<>();
        for (int x = 0; x < 40; x++) {
            values.add(noisy.getPixel(x, 0));
        }
        assertTrue(values.size() > 5);
        // The static blur takes a Bitmap and a radius and returns a bitmap of the same width. A
        // pixel far from any boundary stays red, while column 19 mixes in blue.
        Bitmap blurred = ImageOperations.blur(((BitmapDrawable) view(40, 40, new int[]{Color.RED, Color.BLUE, Color.GREEN, GREY}).getDrawable()).getBitmap(), 3);
        assertEquals(40, blurred.getWidth());
        assertColor(Color.RED, blurred.getPixel(5, 5));
        assertTrue(Color.red(blurred.getPixel(19, 5)) < 200 && Color.blue(blurred.getPixel(19, 5)) > 60);
    }

    @Test
    public void framesDrawOnTheBorderAndKeepTheCentre() {
        // A uniform fill makes any change at the border come from the frame, and a centre still
        // equal to GREY shows that the frame left the middle untouched.
        int[] uniform = {GREY, GREY, GREY, GREY};
        Bitmap diamond = apply(ImageOperations::applyDiamondFrame, uniform);
        assertColor(Color.WHITE, diamond.getPixel(1, 1));
        assertColor(GREY, diamond.getPixel(20, 20));
        assertColor(Color.WHITE, apply(ImageOperations::applyCleanFrame, uniform).getPixel(0, 20));
        Bitmap lomo = apply(ImageOperations::applyLomoFrame, uniform);
        assertTrue(Color.red(lomo.getPixel(0, 0)) < 60);
        assertColor(GREY, lomo.getPixel(20, 20));
        assertColor(Color.rgb(220, 40, 120), apply(ImageOperations::applyCheatFrame, uniform).getPixel(2, 20));
        Bitmap fun = apply(ImageOperations::applyFunFrame, uniform);
        assertColor(Color.YELLOW, fun.getPixel(1, 1));
        assertColor(GREY, fun.getPixel(20, 20));
        Bitmap tv = apply(ImageOperations::applyTvFrame, uniform);
        assertColor(Color.rgb(30, 30, 30), tv.getPixel(1, 20));
        assertColor(GREY, tv.getPixel(20, 20));
    }
}
