/*
 * Shows the shapes of the currently selected category as thumbnail buttons and applies a tapped
 * shape to the TouchImageView held statically in ShapeBlurActivity. All shared state lives in
 * static fields of that activity and on its view: selectedCategory picks the row of shapeResources
 * and shapeThumbnails, while categoryIndex and shapeIndex on the view record the applied shape.
 * Binding draws a frame over the applied item. A tap on the applied shape switches between the
 * primary and secondary bitmap; a tap on any other shape loads that shape's bitmaps and rebinds
 * the list so the frame moves.
 */
package app.blur.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvodor.backgroundblur.shapeblur.activity.ShapeBlurActivity;
import com.ixvodor.backgroundblur.shapeblur.activity.TouchImageView;

import app.support.Drawables;
import app.support.IdRes;
import app.support.LayoutRes;

public class PatternAdapter extends RecyclerView.Adapter<PatternAdapter.PatternHolder> {


    RecyclerView recyclerView;
    Context context;

    public PatternAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        // The count is the length of the row chosen by selectedCategory, so a category change
        // shows only after notifyDataSetChanged, and a category outside shapeResources throws
        // ArrayIndexOutOfBoundsException here.
        return ShapeBlurActivity.shapeResources[ShapeBlurActivity.selectedCategory].length;
    }

    @Override
    public void onBindViewHolder(PatternHolder holder, final int position) {

        // Glide loads the thumbnail asynchronously; the listener set next captures this bind's
        // position and is replaced on every rebind.
        Glide.with(context).load(ShapeBlurActivity.shapeThumbnails[ShapeBlurActivity.selectedCategory][position]).fitCenter().into(holder.imageButton);
        holder.imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                TouchImageView touchImageView = ShapeBlurActivity.touchImageView;
                ShapeBlurActivity.touchImageView.setImageResource(ShapeBlurActivity.shapeResources[ShapeBlurActivity.selectedCategory][position]);

                // This adapter only ever sets scaleLocked to true, and the frame test during
                // binding requires it, so this code frames no item before the first tap.
                if (!touchImageView.scaleLocked) {
                    touchImageView.scaleLocked = true;
                }

                // Positions repeat across categories, so a repeat tap is detected only when both
                // the category and the position match.
                if (touchImageView.categoryIndex == ShapeBlurActivity.selectedCategory && touchImageView.shapeIndex == position) {

                    // tapping the selected shape again switches between the two bitmaps
                    if (!touchImageView.useSecondaryBitmap) {
                        // useSecondaryBitmap names the bitmap this tap shows, false for primary
                        // and true for secondary, and is inverted afterwards; a new shape sets it
                        // to true, so the first repeat tap shows the secondary bitmap, the next
                        // the primary, and so on.
                        touchImageView.paint.setShader(touchImageView.primaryShader);
                        ShapeBlurActivity.touchImageView.setImageBitmap(ShapeBlurActivity.primaryBitmap);
                    } else {
                        touchImageView.paint.setShader(touchImageView.secondaryShader);
                        ShapeBlurActivity.touchImageView.setImageBitmap(ShapeBlurActivity.secondaryBitmap);
                    }

                    touchImageView.useSecondaryBitmap = !touchImageView.useSecondaryBitmap;

                } else {
                    // A newly chosen shape always starts on the primary shader and bitmap.
                    touchImageView.paint.setShader(touchImageView.primaryShader);

                    ShapeBlurActivity.touchImageView.setImageBitmap(ShapeBlurActivity.primaryBitmap);

                    ShapeBlurActivity.touchImageView.useSecondaryBitmap = true;
                    ShapeBlurActivity.touchImageView.categoryIndex = ShapeBlurActivity.selectedCategory;

                    ShapeBlurActivity.touchImageView.shapeIndex = position;

                    // Rebinding every item moves the frame from the old shape to this one, because
                    // binding frames the item whose position equals shapeIndex.
                    PatternAdapter.this.notifyDataSetChanged();

                    ShapeBlurActivity.touchImageView.resetTranslation();

                    // The same resource is decoded twice: shapeBitmap keeps the full bitmap, while
                    // sourceBitmap is a mutable ALPHA_8 copy that keeps only the alpha channel.
                    ShapeBlurActivity.touchImageView.shapeBitmap = BitmapFactory.decodeResource(context.getResources(), ShapeBlurActivity.shapeResources[ShapeBlurActivity.selectedCategory][position]);
                    ShapeBlurActivity.touchImageView.sourceBitmap = BitmapFactory.decodeResource(context.getResources(), ShapeBlurActivity.shapeResources[ShapeBlurActivity.selectedCategory][position]).copy(Bitmap.Config.ALPHA_8, true);

                    ShapeBlurActivity.touchImageView.resId = ShapeBlurActivity.shapeResIds[ShapeBlurActivity.selectedCategory][position];
                    // bitmapWidth is read from the bitmap decoded just above, so it has to follow
                    // that decode.
                    touchImageView.bitmapWidth = touchImageView.shapeBitmap.getWidth();
                    ShapeBlurActivity.touchImageView.rotationAngle = 0.0f;
                    // A new Canvas is bound to maskBitmap; Canvas throws if that bitmap is not
                    // mutable.
                    ShapeBlurActivity.touchImageView.maskCanvas = new Canvas(ShapeBlurActivity.touchImageView.maskBitmap);
                }
                // Both branches end here so the view redraws with its new shader and bitmap.
                touchImageView.invalidate();

            }
        });
        TouchImageView touchImageView = ShapeBlurActivity.touchImageView;
        // Only shapeIndex is compared, because ShapeAdapter sets it to -1 on every category
        // change, so an index from another category never frames an item here.
        if (touchImageView.scaleLocked && touchImageView.shapeIndex == position) {
            Resources resources = context.getResources();
            // LayerDrawable draws later layers on top, so the selectedFrame drawable sits over the
            // thumbnail.
            holder.imageButton.setImageDrawable(new LayerDrawable(new Drawable[]{ResourcesCompat.getDrawable(resources, ShapeBlurActivity.shapeThumbnails[ShapeBlurActivity.selectedCategory][position], null), ResourcesCompat.getDrawable(resources, Drawables.selectedFrame, null)}));
        }

    }

    @Override
    public PatternHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        return new PatternHolder(((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutRes.adapter_item_1, viewGroup, false));
    }

    public class PatternHolder extends RecyclerView.ViewHolder {

        ImageButton imageButton;

        public PatternHolder(View itemView) {
            super(itemView);
            // The inflated layout must hold an ImageButton with this id, or the cast throws
            // ClassCastException.
            this.imageButton = (ImageButton) itemView.findViewById(IdRes.patternButton);
        }
    }
}
