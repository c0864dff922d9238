package quameto.ClockCollage_Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A horizontal strip of adapter items that reports taps through its OnItemClickListener.
 */
public class HorizontalListView extends Gallery {
    /**
     * Only the layout-inflation constructor exists, so this view must be created from XML.
     */
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
