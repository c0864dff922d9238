/*
 * Holds one black stroke paint, one gray fill paint and one Path, all with stroke width 8, created
 * once in the constructor. The getters return the same objects on every call, so setCircle and
 * setFillAlpha change objects that earlier callers already hold.
 */
package app.support;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

public class BrushPathHelper {

    private Paint strokePaint;
    private Paint fillPaint;
    private Path path;
    Shader shader=new Shader();

    public BrushPathHelper(){
        strokePaint=new Paint();
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStrokeWidth(8);
        strokePaint.setStyle(Paint.Style.STROKE);

        fillPaint=new Paint();
        fillPaint.setColor(Color.GRAY);
        fillPaint.setStrokeWidth(8);
        fillPaint.setStyle(Paint.Style.FILL);

        path=new Path();
    }

    public Paint getFillPaint() {
        return fillPaint;
    }

    public Paint getStrokePaint() {
        return strokePaint;
    }

    public Path getPath() {
        return path;
    }

    public void setCircle(float x,float y ,float radius,Path.Direction direction){
        // Reset clears any earlier contours, so after each call the path holds exactly one circle.
        path.reset();
        path.addCircle(x, y, radius, direction);
    }

    public void setFillAlpha(int a){
        fillPaint.setAlpha(a);
    }

}
