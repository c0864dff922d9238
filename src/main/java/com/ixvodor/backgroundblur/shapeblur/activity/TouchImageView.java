package com.ixvodor.backgroundblur.shapeblur.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a photo and, over it, a mask filled by paint's shader. In brush mode a finger paints the
 * mask with circles of brushSize; in shape mode the mask is the chosen shape, which a drag moves
 * and a pinch scales. Mask and shaders are in the photo's own coordinates.
 */
public class TouchImageView extends ImageView {
    /**
     * Brush diameter in screen pixels.
     */
    public static int brushSize = 80;
    public boolean brushMode;
    public int categoryIndex;
    /**
     * While this is negative, shape mode draws no overlay. The mask itself comes from
     * sourceBitmap.
     */
    public int shapeIndex = -1;
    public boolean scaleLocked;
    public boolean useSecondaryBitmap;
    /**
     * paint's shader supplies the colours that fill the mask, so swapping shaders switches between
     * sharp and blurred inside it.
     */
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Shaders of the sharp photo (primary) and of the blurred one (secondary).
     */
    public Shader primaryShader;
    public Shader secondaryShader;
    public Bitmap shapeBitmap;
    public Bitmap sourceBitmap;
    public int resId;
    public int bitmapWidth;
    public float rotationAngle;
    public Bitmap maskBitmap;
    public Canvas maskCanvas;
    private final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The position is the shape's centre in photo pixels; the scale is relative to the 60% fit in
     * drawOverlay.
     */
    private float shapeX, shapeY, shapeScale = 1;
    private float lastX, lastY, lastSpan;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Shows the blurred photo and prepares an empty mask of the photo's size.
     */
    public void setPhotos(Bitmap sharp, Bitmap blurred) {
        // ALPHA_8 keeps only coverage. When it is drawn with paint, the shader provides the
        // colour. The blurred bitmap must match this size, or CLAMP smears edge pixels over the
        // gap.
        maskBitmap = Bitmap.createBitmap(sharp.getWidth(), sharp.getHeight(), Bitmap.Config.ALPHA_8);
        maskCanvas = new Canvas(maskBitmap);
        primaryShader = new BitmapShader(sharp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        secondaryShader = new BitmapShader(blurred, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(primaryShader);
        setImageBitmap(blurred);
        // Runs after the mask exists, so the shape is centred on the new photo size.
        resetTranslation();
    }

    /**
     * Centres the shape on the photo at its starting size.
     */
    public void resetTranslation() {
        if (maskBitmap != null) {
            shapeX = maskBitmap.getWidth() / 2f;
            shapeY = maskBitmap.getHeight() / 2f;
        }
        shapeScale = 1;
    }

    /**
     * Draws the mask, filled by paint, over a canvas in photo coordinates.
     */
    private void drawOverlay(Canvas canvas) {
        if (maskBitmap == null) {
            return;
        }
        if (!brushMode) {
            if (shapeIndex < 0 || sourceBitmap == null) {
                return;
            }
            // In shape mode the mask is rebuilt on every draw. In brush mode it only accumulates
            // strokes and is never cleared here.
            maskCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            // At scale 1 the shape's longer side spans 60% of the photo's shorter side. Example: a
            // 1080x810 mask and a 500x500 shape give 0.6 * 810 / 500 = 0.972.
            float fit = 0.6f * Math.min(maskBitmap.getWidth(), maskBitmap.getHeight())
                    / Math.max(sourceBitmap.getWidth(), sourceBitmap.getHeight());
            Matrix matrix = new Matrix();
            // The order matters: centre on the origin, scale, rotate about the centre, then move
            // to shapeX/shapeY. Any other order turns or scales about a corner.
            matrix.postTranslate(-sourceBitmap.getWidth() / 2f, -sourceBitmap.getHeight() / 2f);
            matrix.postScale(fit * shapeScale, fit * shapeScale);
            matrix.postRotate(rotationAngle);
            matrix.postTranslate(shapeX, shapeY);
            maskCanvas.drawBitmap(sourceBitmap, matrix, null);
        }
        canvas.drawBitmap(maskBitmap, 0, 0, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int save = canvas.save();
        // Drawing through the image matrix lines the photo-space overlay up with the FIT_CENTER
        // image.
        canvas.concat(getImageMatrix());
        drawOverlay(canvas);
        canvas.restoreToCount(save);
    }

    /**
     * The picture as shown, at the size of the shown photo.
     */
    public Bitmap renderResult() {
        // The drawable is the blurred bitmap from setPhotos. The copy is mutable so a Canvas can
        // draw on it and the shown bitmap is left unchanged.
        Bitmap shown = ((BitmapDrawable) getDrawable()).getBitmap();
        Bitmap result = shown.copy(Bitmap.Config.ARGB_8888, true);
        // No matrix is applied here, because the copy is already in photo coordinates.
        drawOverlay(new Canvas(result));
        return result;
    }

    /**
     * Screen pixels per photo pixel.
     */
    private float viewScale() {
        float[] values = new float[9];
        getImageMatrix().getValues(values);
        // The scale is 0 before layout, so 1 is used. FIT_CENTER scales evenly, so X alone is
        // enough.
        return values[Matrix.MSCALE_X] == 0 ? 1 : values[Matrix.MSCALE_X];
    }

    private float[] toPhoto(float x, float y) {
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (maskBitmap == null) {
            return false;
        }
        float[] point = toPhoto(event.getX(), event.getY());
        int action = event.getActionMasked();
        if (brushMode) {
            // Converts the on-screen brush size to photo pixels so it looks the same at any fit.
            // Example: 80 px at a view scale of 2 gives 40.
            float width = brushSize / viewScale();
            if (action == MotionEvent.ACTION_DOWN) {
                // A tap alone leaves a dot. Moves join the last point with a round-capped stroke,
                // so fast swipes leave no gaps.
                maskCanvas.drawCircle(point[0], point[1], width / 2, brushPaint);
            } else if (action == MotionEvent.ACTION_MOVE) {
                brushPaint.setStrokeWidth(width);
                maskCanvas.drawLine(lastX, lastY, point[0], point[1], brushPaint);
            }
        } else if (event.getPointerCount() >= 2) {
            float span = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
            // The first two-finger event only records the span. Example: a span going from 200 to
            // 300 multiplies the scale by 1.5.
            if (action == MotionEvent.ACTION_MOVE && lastSpan > 0) {
                shapeScale *= span / lastSpan;
            }
            lastSpan = span;
            return true;
        } else if (action == MotionEvent.ACTION_MOVE && lastSpan == 0) {
            // The delta is in photo pixels, so the shape follows the finger at any view scale.
            shapeX += point[0] - lastX;
            shapeY += point[1] - lastY;
        } else if (action == MotionEvent.ACTION_DOWN) {
            lastSpan = 0;
        }
        // The point is recorded on ACTION_DOWN too, so the first move is measured from the touch
        // point.
        lastX = point[0];
        lastY = point[1];
        invalidate();
        return true;
    }
}
