/*
 * Shows a grid of thirty collage thumbnails and, on a tap, records the chosen layout in static
 * fields and opens Spotface_ImageEditingActivity. onCreate rebuilds the shared collageItems list
 * of drawable ids and hands it to a ThumbnailAdapter on an expanded grid. It also wires the item
 * click and the back button. collageMode and selectedCollage are set before startActivity, so they
 * already hold the choice when the editor starts.
 */
package quameto.ClockCollage_Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.ThumbnailAdapter;
import app.support.IdRes;
import app.support.LayoutRes;

import quameto.ClockCollage_Views.ExpandableHeightGridView;

import java.util.ArrayList;

/**
 * Grid of the 30 collage layouts; a tap opens the collage editor on that layout.
 */
public class SpotFace_CollageListActivity extends AppCompatActivity {
    /**
     * Mode 2 is the collage mode, in which the editor shows the selected layout and the layout
     * strip.
     */
    public static int collageMode;
    /**
     * Zero-based index of the tapped layout, so position 0 is collage_thumb_1.
     */
    public static int selectedCollage;
    /**
     * Drawable ids of the thumbnails, shared statically and refilled in each onCreate.
     */
    public static ArrayList<Integer> collageItems = new ArrayList<>();
    public static Bitmap selectedImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_collage_list);
        // The list is static and outlives the activity, so without this clear each onCreate would
        // append another thirty ids.
        collageItems.clear();
        for (int i = 1; i <= 30; i++) {
            // Looks up collage_thumb_1 to collage_thumb_30 by name; getIdentifier returns 0 for a
            // name with no drawable, and that 0 goes into the list as it is.
            collageItems.add(getResources().getIdentifier("collage_thumb_" + i, "drawable", getPackageName()));
        }
        ExpandableHeightGridView grid = (ExpandableHeightGridView) findViewById(IdRes.collage_grid);
        grid.setExpanded(true);
        grid.setAdapter(new ThumbnailAdapter(this, LayoutRes.thumbnailItem, IdRes.thumbnailImage, collageItems));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both statics are set before the editor starts, so it opens in collage mode on
                // this layout.
                collageMode = 2;
                selectedCollage = position;
                startActivity(new Intent(SpotFace_CollageListActivity.this, Spotface_ImageEditingActivity.class));
            }
        });
        findViewById(IdRes.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
