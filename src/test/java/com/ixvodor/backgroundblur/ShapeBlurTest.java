/*
 * Exercises the shape blur screen on the picked test photo. It covers choosing a shape category,
 * choosing a shape so the sharp photo shows inside it, tapping the shape again to invert, dragging
 * the shape, and saving. Pixels are judged against the activity's two static bitmaps rather than
 * against fixed colours.
 */
package com.ixvodor.backgroundblur;

import static com.ixvodor.backgroundblur.BlurTestSupport.pixel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.support.IdRes;

import com.ixvodor.backgroundblur.shapeblur.activity.ShapeBlurActivity;
import com.ixvodor.backgroundblur.shapeblur.activity.TouchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeBlurTest {
    /**
     * A view holder exists only for laid-out rows. The item view is the ImageView itself, and the
     * helper waits until it has a drawable.
     */
    private static ImageView item(RecyclerView list, int position) throws Exception {
        ImageView view = (ImageView) list.findViewHolderForAdapterPosition(position).itemView;
        TestSupport.awaitDrawable(view);
        return view;
    }

    /**
     * Sums the absolute red, green and blue differences, ignoring alpha; pure red against pure
     * blue gives 255 + 0 + 255 = 510.
     */
    private static int distance(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b));
    }

    /**
     * Whether the picture shows the sharp photo, rather than the blurred one, at a photo point.
     */
    private static boolean sharp(int color, int x, int y) {
        // secondaryBitmap is taken as the sharp photo and primaryBitmap as the blurred one, both
        // read at the same photo point. The open screen must have set both first.
        return distance(color, ShapeBlurActivity.secondaryBitmap.getPixel(x, y)) < distance(color, ShapeBlurActivity.primaryBitmap.getPixel(x, y));
    }

    private static boolean sharp(TouchImageView view, int x, int y) {
        return sharp(pixel(view, x, y), x, y);
    }

    @Test
    public void shapesShowTheSharpPhotoInsideOrOutsideMoveAndSave() throws Exception {
        ShapeBlurActivity screen = BlurTestSupport.pickAndOpen(IdRes.shape_blur, ShapeBlurActivity.class);
        TouchImageView view = screen.findViewById(IdRes.touch_image);
        RecyclerView shapes = screen.findViewById(IdRes.pattern_list);
        RecyclerView categories = screen.findViewById(IdRes.category_list);
        assertEquals(3, shapes.getAdapter().getItemCount());
        assertEquals(2, categories.getAdapter().getItemCount());
        assertFalse(sharp(view, 20, 20));

        // Row 0 is category 1: its shapes show, and its icon turns to the selected (orange) one.
        item(categories, 0).performClick();
        TestSupport.idle();
        // Row 0 selects category 1 and row 1 selects category 0, so row and category numbers
        // differ.
        assertEquals(1, ShapeBlurActivity.selectedCategory);
        Bitmap icon = TestSupport.bitmapOf(item(categories, 0));
        // Green near 160, within 10, at the icon's centre marks the selected icon.
        assertEquals(160, Color.green(icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2)), 10);
        item(categories, 1).performClick();
        TestSupport.idle();
        assertEquals(0, ShapeBlurActivity.selectedCategory);

        // The circle: sharp inside, blurred outside; tapped again, the reverse.
        item(shapes, 0).performClick();
        TestSupport.idle();
        assertTrue(sharp(view, 20, 20));
        assertFalse(sharp(view, 25, 2));
        // The selected shape's cell shows a layered drawable.
        assertTrue(item(shapes, 0).getDrawable() instanceof LayerDrawable);
        item(shapes, 0).performClick();
        assertFalse(sharp(view, 20, 20));
        assertTrue(sharp(view, 25, 2));
        item(shapes, 1).performClick();
        TestSupport.idle();
        assertTrue(sharp(view, 20, 20));

        // A drag of ten photo pixels to the right takes the ring with it.
        assertFalse(sharp(view, 40, 10));
        // A drag from photo point (30, 20) to (40, 20) moves the shape 10 pixels right, bringing
        // (40, 10) inside it and leaving (20, 20) outside.
        BlurTestSupport.stroke(view, 30, 20, 40, 20);
        assertTrue(sharp(view, 40, 10));
        assertFalse(sharp(view, 20, 20));

        Bitmap saved = BlurTestSupport.saveAndOpenShare(screen);
        assertTrue(sharp(saved.getPixel(40, 10), 40, 10));
        assertFalse(sharp(saved.getPixel(20, 20), 20, 20));
    }
}
