/*
 * Loads the photo from the "image_Uri1" extra, fits it to the screen, blurs a copy, and hands both
 * to the touch view in shape mode. The category and pattern lists are RecyclerView adapters that
 * reach this screen through its public statics: the icon and shape tables, selectedCategory, the
 * pattern list and adapter, and the touch view. Save reuses BackgroundBlurActivity.saveAndShare,
 * so the output goes through the same path as the brush screen.
 */
package com.ixvodor.backgroundblur.shapeblur.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blur.adapter.PatternAdapter;
import app.blur.adapter.ShapeAdapter;
import app.support.IdRes;
import app.support.LayoutRes;

import com.ixvodor.backgroundblur.BackgroundBlurActivity;
import com.ixvodor.backgroundblur.R;

import utils.ImageOperations;

/**
 * Shows the blurred photo with a chosen shape: the sharp photo inside the shape, or the reverse.
 * The two lists read and write the statics here.
 */
public class ShapeBlurActivity extends AppCompatActivity {
    /**
     * The blurred photo and the sharp photo.
     */
    public static Bitmap primaryBitmap;
    /**
     * The sharp photo after fitting to the screen.
     */
    public static Bitmap secondaryBitmap;
    /**
     * Static so the adapters can set the shape and redraw the view.
     */
    public static TouchImageView touchImageView;
    /**
     * Row i of the category list shows categoryIcons[i] for category 1 - i.
     */
    public static int[] categoryIcons = {R.drawable.cat_plain_2, R.drawable.cat_plain_1};
    /**
     * Parallel to categoryIcons: the same row shows this icon when it is selected.
     */
    public static int[] selectedCategoryIcons = {R.drawable.cat_selected_2, R.drawable.cat_selected_1};
    /**
     * One row of shape drawables per category.
     */
    public static int[][] shapeResources = {
            {R.drawable.shape_circle, R.drawable.shape_ring, R.drawable.shape_diamond},
            {R.drawable.shape_square, R.drawable.shape_triangle, R.drawable.shape_bar}};
    /**
     * Both aliases point to the same array object as shapeResources, so a change made through any
     * of the three names shows in all of them.
     */
    public static int[][] shapeThumbnails = shapeResources;
    public static int[][] shapeResIds = shapeResources;
    /**
     * Reset to 0 on each onCreate so a new visit starts on the first category.
     */
    public static int selectedCategory;
    public static PatternAdapter patternAdapter;
    /**
     * Static so the category adapter can reach the pattern list when the category changes.
     */
    public static RecyclerView patternList;
    Bitmap photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_shape_blur);
        // The extra key is "image_Uri1", not the "image_Uri" that BackgroundBlurActivity reads.
        photo = BackgroundBlurActivity.loadPhoto(this, getIntent().getStringExtra("image_Uri1"));
        if (photo == null) {
            Toast.makeText(this, "Please select image", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        secondaryBitmap = BackgroundBlurActivity.fitToScreen(this, photo);
        // Radius 8, the same value as BackgroundBlurActivity.BLUR_RADIUS.
        primaryBitmap = ImageOperations.blur(secondaryBitmap, 8);
        selectedCategory = 0;
        touchImageView = (TouchImageView) findViewById(IdRes.touch_image);
        // brushMode is left false, so the view is in shape mode. With shapeIndex at its default of
        // -1, nothing is drawn over the blur until a pattern is chosen.
        touchImageView.setPhotos(secondaryBitmap, primaryBitmap);

        patternList = (RecyclerView) findViewById(IdRes.pattern_list);
        patternList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter gets its own RecyclerView, probably so it can act on its rows.
        patternAdapter = new PatternAdapter(this, patternList);
        patternList.setAdapter(patternAdapter);
        RecyclerView categoryList = (RecyclerView) findViewById(IdRes.category_list);
        categoryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        categoryList.setAdapter(new ShapeAdapter(this, categoryList));

        findViewById(IdRes.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Renders the blurred picture with the current shape cut-out and saves it at the
                // photo's full size.
                BackgroundBlurActivity.saveAndShare(ShapeBlurActivity.this, touchImageView.renderResult(), photo);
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
