package com.ixvodor.backgroundblur.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws millimetre ticks from the left edge, spaced by the display's xdpi; each centimetre has a
 * longer tick and its number, each half centimetre a middle one.
 */
public class RulerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1);
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // xdpi is physical pixels per inch across the screen, and an inch is 25.4 mm. Example:
        // xdpi 420 gives about 16.5 px per mm.
        float pixelsPerMm = getResources().getDisplayMetrics().xdpi / 25.4f;
        float unit = getHeight() / 10f;
        for (int mm = 0; mm * pixelsPerMm < getWidth(); mm++) {
            float x = mm * pixelsPerMm;
            // Ticks are 3/10 of the view height at each centimetre, 2/10 at each half centimetre
            // and 1/10 at other millimetres.
            float length = mm % 10 == 0 ? unit * 3 : mm % 5 == 0 ? unit * 2 : unit;
            canvas.drawLine(x, 0, x, length, paint);
            if (mm % 10 == 0) {
                // The label is the centimetre count, drawn just right of the tick and one text
                // height below its end.
                canvas.drawText(String.valueOf(mm / 10), x + 2, length + paint.getTextSize(), paint);
            }
        }
    }
}
