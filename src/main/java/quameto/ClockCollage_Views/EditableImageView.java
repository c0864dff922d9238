/*
 * Draws a bitmap through a single Matrix and edits that matrix from touch input. ACTION_DOWN picks
 * a mode from where the finger lands; ACTION_MOVE then applies either a translation or a scale and
 * rotation about the bitmap's centre, and UP or CANCEL ends the gesture. The border and handles
 * are drawn, and the handles respond, only while inEdit is true. The bitmap is centred once, after
 * a bitmap is set and the view has a width, which is why both setBitmap and onSizeChanged call
 * place. A down outside the bitmap returns false so the touch reaches views below.
 */
package quameto.ClockCollage_Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bitmap sticker over the collage: a drag moves it, the bottom-right handle scales and turns it,
 * the top-left handle deletes it, and a touch selects it and brings it to front. Touches outside
 * the bitmap pass through to the views below.
 */
public class EditableImageView extends View {
    public interface OperationListener {
        void onDelete();

        void onSelect(EditableImageView view);

        void onBringToFront(EditableImageView view);
    }

    /**
     * The gesture mode is chosen on ACTION_DOWN and cleared on UP or CANCEL.
     */
    private static final int NONE = 0, DRAG = 1, TRANSFORM = 2;
    private Bitmap bitmap;
    /**
     * Maps bitmap coordinates to view coordinates; every move, scale and turn is post-concatenated
     * onto it.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Stays false until place has centred the bitmap, and onTouchEvent ignores touches until then.
     */
    private boolean placed;
    private boolean inEdit;
    private OperationListener listener;
    private int mode = NONE;
    /**
     * The previous touch point, which is the start of each move's delta.
     */
    private float lastX, lastY;
    private final float handleRadius;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint transformPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EditableImageView(Context context) {
        this(context, null);
    }

    public EditableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp in pixels: at density 2 the handles have a 24 px radius, and near accepts touches
        // up to 36 px from a handle's centre.
        handleRadius = 12 * getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        transformPaint.setColor(Color.GREEN);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Cleared so the new bitmap is centred afresh instead of keeping the old matrix.
        placed = false;
        place();
        invalidate();
    }

    /**
     * Centres the bitmap once the view has its size.
     */
    private void place() {
        // getWidth is 0 before layout; in that case onSizeChanged calls place again later.
        if (!placed && bitmap != null && getWidth() > 0) {
            // setTranslate replaces any earlier transform. For a 1080 x 1920 view and a 400 x 100
            // bitmap the offset is (340, 910).
            matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
            placed = true;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    /**
     * The bitmap's corners in view coordinates: top-left, top-right, bottom-right, bottom-left.
     */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        // Flat x, y pairs mapped in place, so after a turn each entry still names the bitmap's own
        // corner, not the screen's.
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] p = corners();
            for (int i = 0; i < 4; i++) {
                // Joins corner i to corner i + 1; the % 8 wraps the fourth edge back to the first
                // point.
                canvas.drawLine(p[2 * i], p[2 * i + 1], p[(2 * i + 2) % 8], p[(2 * i + 3) % 8], borderPaint);
            }
            // The delete handle sits on the bitmap's top-left corner and the transform handle on
            // its bottom-right, and both follow the rotation.
            canvas.drawCircle(p[0], p[1], handleRadius, deletePaint);
            canvas.drawCircle(p[4], p[5], handleRadius, transformPaint);
        }
    }

    private boolean near(float x, float y, float px, float py) {
        // Accepts touches up to 1.5 times the drawn radius from the handle's centre.
        return Math.hypot(x - px, y - py) <= handleRadius * 1.5f;
    }

    private boolean inside(float x, float y) {
        Matrix inverse = new Matrix();
        // Tests the point in bitmap space, so a turned or scaled bitmap is hit-tested by its real
        // outline, not by its bounding box.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no bitmap, or before it is placed, returning false passes the touch to the views
        // below.
        if (bitmap == null || !placed) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] p = corners();
                // Delete is tested before the transform handle and the inside test, so a touch on
                // the top-left handle never starts a drag. Nothing is removed here; removal is
                // left to the listener.
                if (inEdit && near(x, y, p[0], p[1])) {
                    if (listener != null) {
                        listener.onDelete();
                    }
                    return true;
                }
                // Tested before inside, since a touch near that corner can also fall within the
                // bitmap.
                if (inEdit && near(x, y, p[4], p[5])) {
                    mode = TRANSFORM;
                } else if (inside(x, y)) {
                    mode = DRAG;
                    // Raises this view among its parent's children, then tells the listener so
                    // that any list the caller keeps can follow the same order.
                    bringToFront();
                    if (listener != null) {
                        listener.onSelect(this);
                        listener.onBringToFront(this);
                    }
                } else {
                    // Neither a handle nor the bitmap was hit, so the touch is declined and passes
                    // through.
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == TRANSFORM) {
                    float[] c = corners();
                    // The centre is the midpoint of the top-left and bottom-right corners, taken
                    // from the current matrix on every move.
                    float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;
                    // The scale is the ratio of the finger's distances from the centre, and the
                    // turn is the change in its angle. Moving from 100 px to 150 px away scales by
                    // 1.5, and moving from angle 0 to 90 degrees turns by 90.
                    float before = (float) Math.hypot(lastX - cx, lastY - cy);
                    float after = (float) Math.hypot(x - cx, y - cy);
                    // A finger exactly on the centre would mean dividing by zero, so that step is
                    // skipped.
                    if (before > 0 && after > 0) {
                        matrix.postScale(after / before, after / before, cx, cy);
                        matrix.postRotate((float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx)), cx, cy);
                    }
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
            default:
                // Other actions, such as extra pointers, are consumed only while a gesture is
                // running.
                return mode != NONE;
        }
    }
}
