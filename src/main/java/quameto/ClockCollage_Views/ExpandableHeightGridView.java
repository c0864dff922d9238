/*
 * A GridView that, once setExpanded(true) is called, measures itself tall enough for every row and
 * writes that height into its layout params; otherwise it measures normally.
 */
package quameto.ClockCollage_Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ExpandableHeightGridView extends GridView {

    boolean expanded = false;

    public ExpandableHeightGridView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public boolean getExpanded(){
        return expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        if(getExpanded()){
            // MEASURED_SIZE_MASK is the largest height the grid may take, so all rows are measured
            int measuredHeightSize = MEASURED_SIZE_MASK;
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(measuredHeightSize, MeasureSpec.AT_MOST));
            // Layout params must already be set here, since the measured height is written into
            // them to fix the view at that height.
            getLayoutParams().height = getMeasuredHeight();
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
