/*
 * Effects share a few paths. read takes the view's current picture as a bitmap; a helper
 * (perPixel, convolve, transform, cut or frame) builds a new bitmap from it, and show sets the
 * result. show records, in a weak map, the bitmap a view held before its first effect, so
 * applyDefaultEffect can restore it however many effects came after. Each effect works on what the
 * view currently shows, so effects applied in a row compound. blur and boxBlur work on a passed
 * bitmap and touch no view.
 */
package utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

/**
 * Image effects for the editors: each one reads the ImageView's picture, computes new pixels and
 * sets them. An ImageView with no picture yet is left alone.
 */
public class ImageOperations {
    /**
     * The picture each view showed before its first effect, for applyDefaultEffect.
     */
    private static final Map<ImageView, Bitmap> originals = new WeakHashMap<>();

    /**
     * Computes one output pixel from the input colour and its position, so effects such as the
     * vignette and mirroring can depend on x and y.
     */
    interface PixelOp {
        int apply(int color, int x, int y, int width, int height);
    }

    private static Bitmap read(ImageView view) {
        Drawable drawable = view.getDrawable();
        // A BitmapDrawable's own bitmap is returned; the effects here only read it and draw on
        // copies.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Any other drawable with a known size is drawn into a new ARGB bitmap. A drawable with no
        // intrinsic size gives null, and the effect then does nothing.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void show(ImageView view, Bitmap source, Bitmap result) {
        // Only the first effect's source is kept; later effects pass their own source but cannot
        // overwrite it, so applyDefaultEffect goes back to the very start.
        if (!originals.containsKey(view)) {
            originals.put(view, source);
        }
        view.setImageBitmap(result);
    }

    private static int clamp(float value) {
        // Truncates after clamping: 300.7 gives 255, -5 gives 0 and 127.9 gives 127.
        return value < 0 ? 0 : value > 255 ? 255 : (int) value;
    }

    private static int luminance(int c) {
        // An integer weighted sum with weights of 299, 587 and 114 per thousand; pure red (255, 0,
        // 0) gives 76.
        return (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
    }

    private static int rgb(int c, float r, float g, float b) {
        // Alpha is copied from the input pixel, so transparency survives the colour effects.
        return Color.argb(Color.alpha(c), clamp(r), clamp(g), clamp(b));
    }

    private static void perPixel(ImageView view, PixelOp op) {
        Bitmap source = read(view);
        if (source == null) {
            return;
        }
        int w = source.getWidth(), h = source.getHeight();
        int[] pixels = new int[w * h];
        // Reads the whole bitmap into a row-major array, indexed y * w + x with stride w.
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = op.apply(pixels[y * w + x], x, y, w, h);
            }
        }
        show(view, source, Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888));
    }

    /**
     * Applies a 3x4 colour matrix (rows r, g, b; the fourth column is an offset), optionally
     * darkening the corners.
     */
    private static void colorMatrix(ImageView view, final float[] m, final boolean vignette) {
        perPixel(view, (c, x, y, w, h) -> {
            float r = Color.red(c), g = Color.green(c), b = Color.blue(c);
            float f = 1;
            if (vignette) {
                // dx and dy run from -1 at the left and top edges to 1 at the right and bottom.
                // The factor is therefore 1 at the centre, 0.65 midway along an edge and 0.3 at a
                // corner.
                float dx = (x - w / 2f) / (w / 2f), dy = (y - h / 2f) / (h / 2f);
                f = Math.max(0, 1 - 0.35f * (dx * dx + dy * dy));
            }
            // Each channel is a row's dot product plus its offset, scaled by the vignette factor
            // and then clamped. With the sepia red row, a white pixel gives about 344.5, clamped
            // to 255.
            return rgb(c, f * (m[0] * r + m[1] * g + m[2] * b + m[3]),
                    f * (m[4] * r + m[5] * g + m[6] * b + m[7]),
                    f * (m[8] * r + m[9] * g + m[10] * b + m[11]));
        });
    }

    /**
     * Convolves with a square kernel, edges clamped; the alpha channel is kept.
     */
    private static void convolve(ImageView view, float[] kernel, float bias) {
        Bitmap source = read(view);
        if (source == null) {
            return;
        }
        // size is the side of the kernel: a length of 9 gives size 3 and half 1, so the window
        // spans x - 1 to x + 1.
        int size = (int) Math.sqrt(kernel.length), half = size / 2;
        int w = source.getWidth(), h = source.getHeight();
        int[] in = new int[w * h], out = new int[w * h];
        source.getPixels(in, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The bias starts every channel's sum. highPass uses 128, so a flat area, whose
                // kernel weights sum to 0, becomes mid grey.
                float r = bias, g = bias, b = bias;
                for (int ky = 0; ky < size; ky++) {
                    for (int kx = 0; kx < size; kx++) {
                        // Neighbours outside the picture are clamped to the nearest edge pixel,
                        // which repeats the border.
                        int px = Math.min(w - 1, Math.max(0, x + kx - half));
                        int py = Math.min(h - 1, Math.max(0, y + ky - half));
                        int c = in[py * w + px];
                        float k = kernel[ky * size + kx];
                        r += k * Color.red(c);
                        g += k * Color.green(c);
                        b += k * Color.blue(c);
                    }
                }
                // Reads from in and writes to out, so every output is built from unfiltered
                // neighbours.
                out[y * w + x] = rgb(in[y * w + x], r, g, b);
            }
        }
        show(view, source, Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888));
    }

    private static float[] mean(int size) {
        float[] kernel = new float[size * size];
        // Every weight is 1 / size squared, so the weights sum to 1 and a flat area keeps its
        // colour; mean(3) gives nine weights of 1/9.
        java.util.Arrays.fill(kernel, 1f / kernel.length);
        return kernel;
    }

    private static void transform(ImageView view, Matrix matrix) {
        Bitmap source = read(view);
        if (source != null) {
            show(view, source, Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true));
        }
    }

    /**
     * Cuts a part given as fractions of the width and height.
     */
    private static void cut(ImageView view, float left, float top, float width, float height) {
        Bitmap source = read(view);
        if (source != null) {
            int w = source.getWidth(), h = source.getHeight();
            // Fractions are truncated to whole pixels, with a width and height of at least 1. For
            // a 101 x 75 bitmap, cut(0.5, 0.5, 0.5, 0.5) starts at (50, 37) and is 50 x 37.
            show(view, source, Bitmap.createBitmap(source, (int) (w * left), (int) (h * top),
                    Math.max(1, (int) (w * width)), Math.max(1, (int) (h * height))));
        }
    }

    /**
     * Draws over a copy of the picture; the painter gets the canvas and the size.
     */
    interface Painter {
        void paint(Canvas canvas, int width, int height);
    }

    private static void frame(ImageView view, Painter painter) {
        Bitmap source = read(view);
        if (source != null) {
            // Painters draw on a mutable copy, so the source bitmap, which may be the drawable's
            // own, stays as it was for the original record.
            Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
            painter.paint(new Canvas(result), result.getWidth(), result.getHeight());
            show(view, source, result);
        }
    }

    private static Paint fill(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        return paint;
    }

    private static Paint border(int color, float width) {
        Paint paint = fill(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        return paint;
    }

    // Geometry

    public static void rotate180(ImageView view) {
        Matrix matrix = new Matrix();
        matrix.postRotate(180);
        transform(view, matrix);
    }

    public static void flipVertical(ImageView view) {
        Matrix matrix = new Matrix();
        matrix.postScale(1, -1);
        transform(view, matrix);
    }

    public static void flipHorizontal(ImageView view) {
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        transform(view, matrix);
    }

    /**
     * The left half mirrored onto the right half.
     */
    public static void mirrorHorizontal(ImageView view) {
        Bitmap source = read(view);
        if (source == null) {
            return;
        }
        final int[] pixels = new int[source.getWidth() * source.getHeight()];
        source.getPixels(pixels, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
        // perPixel reads the picture again by itself, so the pixels copied here give the lambda
        // random access to the mirror column. For w = 10, x = 7 takes column 2, and columns 0 to 4
        // keep their own pixels.
        perPixel(view, (c, x, y, w, h) -> x < w / 2 ? c : pixels[y * w + (w - 1 - x)]);
    }

    /**
     * The centre square.
     */
    public static void crop(ImageView view) {
        Bitmap source = read(view);
        if (source != null) {
            int w = source.getWidth(), h = source.getHeight(), side = Math.min(w, h);
            // For 400 x 300 the side is 300 and the square starts at (50, 0).
            show(view, source, Bitmap.createBitmap(source, (w - side) / 2, (h - side) / 2, side, side));
        }
    }

    public static void leftFourTopLeft(ImageView view) {
        cut(view, 0, 0, 0.5f, 0.5f);
    }

    public static void rightFourBottomRight(ImageView view) {
        cut(view, 0.5f, 0.5f, 0.5f, 0.5f);
    }

    // Colour

    public static void applyInvert(ImageView view) {
        perPixel(view, (c, x, y, w, h) -> rgb(c, 255 - Color.red(c), 255 - Color.green(c), 255 - Color.blue(c)));
    }

    public static void applyGrayscale(ImageView view) {
        perPixel(view, (c, x, y, w, h) -> rgb(c, luminance(c), luminance(c), luminance(c)));
    }

    public static void applySepia(ImageView view) {
        colorMatrix(view, new float[]{0.393f, 0.769f, 0.189f, 0, 0.349f, 0.686f, 0.168f, 0, 0.272f, 0.534f, 0.131f, 0}, false);
    }

    /**
     * Threshold at mid grey.
     */
    public static void applyBlackAndWhite(ImageView view) {
        perPixel(view, (c, x, y, w, h) -> {
            // A luminance of 128 or more goes white, and anything below goes black.
            int v = luminance(c) >= 128 ? 255 : 0;
            return rgb(c, v, v, v);
        });
    }

    public static void contrast(ImageView view) {
        // Stretches each channel by 1.5 around 128: 200 becomes 236, and 40 becomes -4, which is
        // clamped to 0.
        perPixel(view, (c, x, y, w, h) -> rgb(c, (Color.red(c) - 128) * 1.5f + 128,
                (Color.green(c) - 128) * 1.5f + 128, (Color.blue(c) - 128) * 1.5f + 128));
    }

    public static void brightness(ImageView view) {
        perPixel(view, (c, x, y, w, h) -> rgb(c, Color.red(c) + 50, Color.green(c) + 50, Color.blue(c) + 50));
    }

    public static void gamma(ImageView view) {
        // The exponent 0.6 lifts dark values: 64 becomes about 111, while 0 and 255 stay where
        // they are.
        perPixel(view, (c, x, y, w, h) -> rgb(c, 255 * (float) Math.pow(Color.red(c) / 255f, 0.6),
                255 * (float) Math.pow(Color.green(c) / 255f, 0.6), 255 * (float) Math.pow(Color.blue(c) / 255f, 0.6)));
    }

    /**
     * Stretches the darkest..lightest level to the full range.
     */
    public static void gainControl(ImageView view) {
        Bitmap source = read(view);
        if (source == null) {
            return;
        }
        int w = source.getWidth(), h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        // low and high are the smallest and largest value across all pixels and channels together,
        // not per channel.
        int low = 255, high = 0;
        for (int c : pixels) {
            low = Math.min(low, Math.min(Color.red(c), Math.min(Color.green(c), Color.blue(c))));
            high = Math.max(high, Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c))));
        }
        final int min = low;
        // With low 40 and high 200 the gain is 255 / 160, so 40 maps to 0 and 200 maps to 255. A
        // flat picture keeps a gain of 1 and is only shifted down by low.
        final float gain = high > low ? 255f / (high - low) : 1;
        // ww and hh are named apart from w and h, because a lambda parameter cannot reuse the name
        // of a local already in scope.
        perPixel(view, (c, x, y, ww, hh) -> rgb(c, (Color.red(c) - min) * gain, (Color.green(c) - min) * gain, (Color.blue(c) - min) * gain));
    }

    /**
     * Dark pixels to black.
     */
    public static void blackFilter(ImageView view) {
        perPixel(view, (c, x, y, w, h) -> luminance(c) < 100 ? rgb(c, 0, 0, 0) : c);
    }

    /**
     * Every other row darkened.
     */
    public static void applyTvEffect(ImageView view) {
        // Even rows stay as they are; odd rows are scaled to 40%.
        perPixel(view, (c, x, y, w, h) -> y % 2 == 0 ? c : rgb(c, Color.red(c) * 0.4f, Color.green(c) * 0.4f, Color.blue(c) * 0.4f));
    }

    public static void applyClubby(ImageView view) {
        colorMatrix(view, new float[]{1.2f, 0, 0.2f, 0, 0, 0.8f, 0, 0, 0.2f, 0, 1.3f, 20}, false);
    }

    public static void applyMovie(ImageView view) {
        colorMatrix(view, new float[]{0.9f, 0.1f, 0, 0, 0, 1.0f, 0.1f, 10, 0, 0.2f, 1.1f, 20}, false);
    }

    public static void applyMetro(ImageView view) {
        colorMatrix(view, new float[]{0.8f, 0.2f, 0, 0, 0.1f, 1.1f, 0, 10, 0, 0.1f, 0.8f, 0}, false);
    }

    public static void applyRetro(ImageView view) {
        colorMatrix(view, new float[]{1.0f, 0.2f, 0, 20, 0.1f, 0.9f, 0.1f, 10, 0, 0.1f, 0.6f, 0}, false);
    }

    public static void applyAged(ImageView view) {
        colorMatrix(view, new float[]{0.5f, 0.5f, 0.1f, 30, 0.4f, 0.5f, 0.1f, 20, 0.3f, 0.4f, 0.1f, 0}, false);
    }

    public static void applyVintage(ImageView view) {
        colorMatrix(view, new float[]{0.9f, 0.3f, 0, 10, 0.2f, 0.8f, 0.1f, 0, 0.1f, 0.2f, 0.6f, 0}, true);
    }

    public static void applyLomo(ImageView view) {
        // Negative offsets darken: with a gain of 1.3 and an offset of -20, red 100 becomes 110
        // before the vignette is applied.
        colorMatrix(view, new float[]{1.3f, 0, 0, -20, 0, 1.3f, 0, -20, 0, 0, 1.1f, -10}, true);
    }

    /**
     * Puts back the picture the view showed before its first effect.
     */
    public static void applyDefaultEffect(ImageView view) {
        // Does nothing for a view no effect has touched. The original stays in the map, so it can
        // be restored again after further effects.
        Bitmap original = originals.get(view);
        if (original != null) {
            view.setImageBitmap(original);
        }
    }

    // Neighbourhood

    /**
     * 3x3 mean.
     */
    public static void smooth(ImageView view) {
        convolve(view, mean(3), 0);
    }

    /**
     * 5x5 mean.
     */
    public static void smoothMore(ImageView view) {
        convolve(view, mean(5), 0);
    }

    public static void gaussianBlur(ImageView view) {
        // The weights 1, 2, 1 by 1, 2, 1 over 16 sum to 1 and weight the centre pixel most.
        convolve(view, new float[]{1 / 16f, 2 / 16f, 1 / 16f, 2 / 16f, 4 / 16f, 2 / 16f, 1 / 16f, 2 / 16f, 1 / 16f}, 0);
    }

    public static void highPass(ImageView view) {
        // The same kernel as edgeDetection, but with a bias of 128, so flat areas come out grey
        // instead of black.
        convolve(view, new float[]{-1, -1, -1, -1, 8, -1, -1, -1, -1}, 128);
    }

    public static void applySharpen(ImageView view) {
        // The weights sum to 1, so flat areas keep their colour while differences from the four
        // neighbours are boosted.
        convolve(view, new float[]{0, -1, 0, -1, 5, -1, 0, -1, 0}, 0);
    }

    public static void edgeDetection(ImageView view) {
        convolve(view, new float[]{-1, -1, -1, -1, 8, -1, -1, -1, -1}, 0);
    }

    /**
     * Dark edge lines on white.
     */
    public static void contourDetection(ImageView view) {
        edgeDetection(view);
        // Thresholds the edge-detected result: a luminance above 40 counts as an edge and turns
        // black, and the rest turns white.
        perPixel(view, (c, x, y, w, h) -> luminance(c) > 40 ? rgb(c, 0, 0, 0) : rgb(c, 255, 255, 255));
    }

    public static void addNoise(ImageView view) {
        final Random random = new Random();
        perPixel(view, (c, x, y, w, h) -> {
            // nextInt(81) gives 0 to 80, so the offset runs from -40 to 40. It is shared by all
            // three channels, so the noise changes brightness without tinting.
            int n = random.nextInt(81) - 40;
            return rgb(c, Color.red(c) + n, Color.green(c) + n, Color.blue(c) + n);
        });
    }

    // Frames

    /**
     * Fills the outside of a diamond.
     */
    public static void applyDiamondFrame(ImageView view) {
        frame(view, (canvas, w, h) -> {
            Path path = new Path();
            path.moveTo(w / 2f, 0);
            path.lineTo(w, h / 2f);
            path.lineTo(w / 2f, h);
            path.lineTo(0, h / 2f);
            path.close();
            // INVERSE_WINDING fills everything outside the diamond, leaving the picture visible
            // inside it.
            path.setFillType(Path.FillType.INVERSE_WINDING);
            canvas.drawPath(path, fill(Color.WHITE));
        });
    }

    /**
     * Thin white border.
     */
    public static void applyCleanFrame(ImageView view) {
        borderFrame(view, Color.WHITE, 1 / 30f, 2);
    }

    /**
     * Dark corners.
     */
    public static void applyLomoFrame(ImageView view) {
        frame(view, (canvas, w, h) -> {
            Paint paint = new Paint();
            // The radius is half the diagonal, so the gradient reaches black exactly at the
            // corners and stays transparent within 60% of that radius.
            paint.setShader(new RadialGradient(w / 2f, h / 2f, (float) Math.hypot(w, h) / 2,
                    new int[]{Color.TRANSPARENT, Color.TRANSPARENT, Color.BLACK}, new float[]{0, 0.6f, 1}, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, w, h, paint);
        });
    }

    /**
     * Thick coloured border.
     */
    public static void applyCheatFrame(ImageView view) {
        borderFrame(view, Color.rgb(220, 40, 120), 1 / 8f, 4);
    }

    /**
     * A border whose width is a fraction of the shorter side, at least `minimum` pixels.
     */
    private static void borderFrame(ImageView view, int color, float fraction, float minimum) {
        frame(view, (canvas, w, h) -> {
            float width = Math.max(minimum, Math.min(w, h) * fraction);
            // A stroke is centred on its line, so the rectangle is inset by half the width to keep
            // the whole stroke inside the bitmap. For a 300 x 600 picture, applyCleanFrame gives a
            // width of 10.
            canvas.drawRect(width / 2, width / 2, w - width / 2, h - width / 2, border(color, width));
        });
    }

    /**
     * Dotted border.
     */
    public static void applyFunFrame(ImageView view) {
        frame(view, (canvas, w, h) -> {
            // Each dot is 2r wide and the dots are spaced 3r apart, leaving gaps of r; for a 480
            // px shorter side, r is 20.
            float radius = Math.max(2, Math.min(w, h) / 24f);
            Paint paint = fill(Color.YELLOW);
            for (float x = radius; x < w; x += radius * 3) {
                canvas.drawCircle(x, radius, radius, paint);
                canvas.drawCircle(x, h - radius, radius, paint);
            }
            for (float y = radius; y < h; y += radius * 3) {
                canvas.drawCircle(radius, y, radius, paint);
                canvas.drawCircle(w - radius, y, radius, paint);
            }
        });
    }

    /**
     * Dark rounded bezel.
     */
    public static void applyTvFrame(ImageView view) {
        frame(view, (canvas, w, h) -> {
            // The inset is a tenth of the shorter side, at least 3 px, and the corner radius is
            // twice the inset. INVERSE_WINDING paints everything outside the rounded rectangle.
            float inset = Math.max(3, Math.min(w, h) / 10f);
            Path path = new Path();
            path.addRoundRect(new RectF(inset, inset, w - inset, h - inset), inset * 2, inset * 2, Path.Direction.CW);
            path.setFillType(Path.FillType.INVERSE_WINDING);
            canvas.drawPath(path, fill(Color.rgb(30, 30, 30)));
        });
    }

    /**
     * A box blur of the given radius, run twice; returns a new bitmap of the same size.
     */
    public static Bitmap blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h], temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Each pass blurs the rows into temp and then the columns back into pixels. Two passes of
        // a box blur give a tent-shaped falloff.
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, temp, w, h, radius, 1, w);
            boxBlur(temp, pixels, h, w, radius, w, 1);
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Averages each line of length `length` over a window of 2 * radius + 1 pixels; `step` is the
     * distance between pixels along a line and `lineStep` between lines.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is cut short at the ends rather than padded, and n counts the pixels
                // actually summed, so edge pixels average fewer neighbours; a radius of 0 copies
                // the line unchanged.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[base + k * step];
                    // The unsigned shift keeps alpha in 0 to 255; a signed shift would make an
                    // opaque pixel's alpha negative.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Integer division truncates each channel's average.
                out[base + i * step] = Color.argb(a / n, r / n, g / n, b / n);
            }
        }
    }
}
