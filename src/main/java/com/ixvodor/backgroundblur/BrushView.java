/*
 * Draws a circle centred in the view, with its radius taken from the shared static
 * TouchImageView.brushSize scaled by shapeRadiusRatio. On each draw it first enlarges its own
 * square layout when the circle's diameter goes past 150 px. It then sets the circle on the
 * BrushPathHelper and fills it, adding an outline only when solid is false. Callers set the ratio
 * before the view draws; it starts at zero, which gives a zero radius.
 */
package com.ixvodor.backgroundblur;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import app.support.BrushPathHelper;
import com.ixvodor.backgroundblur.shapeblur.activity.TouchImageView;

public class BrushView extends View {
    BrushPathHelper shape;
    float shapeOpacity;
    float shapeRadiusRatio;
    /**
     * When false, onDraw strokes the circle's outline over the fill.
     */
    boolean solid = true;

    public BrushView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public void init() {
        this.shape = new BrushPathHelper();
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Before the first layout the size is zero, so nothing is drawn.
        if (width != 0 && height != 0) {
            float centerX = width / 2.0f;
            float centerY = height / 2.0f;
            // Example: a brushSize of 100 and a ratio of 0.8 give a radius of 40 and a diameter of
            // 80, so the layout is left alone.
            float radius = (TouchImageView.brushSize * this.shapeRadiusRatio) / 2.0f;
            // Grow the view so that a large brush circle still fits inside it
            if (((int) radius) * 2 > 150) {
                // The cast requires a RelativeLayout parent. Example: a radius of 100 gives a 240
                // by 240 view, which is the diameter plus a 40 px margin.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                layoutParams.height = ((int) (radius * 2.0f)) + 40;
                layoutParams.width = layoutParams.height;
                layoutParams.alignWithParent = true;
                setLayoutParams(layoutParams);
            }
            this.shape.setCircle(centerX, centerY, radius, Path.Direction.CCW);
            canvas.drawPath(this.shape.getPath(), this.shape.getFillPaint());
            if (!this.solid) {
                canvas.drawPath(this.shape.getPath(), this.shape.getStrokePaint());
            }
        }
    }

    public void setShapeOpacity(float opacity) {
        this.shapeOpacity = opacity;
    }

    public void setShapeRadiusRatio(float ratio) {
        this.shapeRadiusRatio = ratio;
    }
}
