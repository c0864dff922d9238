/*
 * Lists one icon per category and, on a tap, switches ShapeBlurActivity.selectedCategory, then
 * refreshes the shape list held by PatternAdapter and rebinds itself so the highlighted icon
 * follows the choice. Positions and categories run in opposite directions, position 0 standing for
 * category 1 and position 1 for category 0.
 */
package app.blur.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvodor.backgroundblur.shapeblur.activity.ShapeBlurActivity;

import app.support.IdRes;
import app.support.LayoutRes;

public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ShapeHolder> {

    RecyclerView recyclerView;
    Context context;

    public ShapeAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        // Since the category is 1 minus the position, only positions 0 and 1 yield categories that
        // are not negative.
        return ShapeBlurActivity.categoryIcons.length;
    }

    @Override
    public void onBindViewHolder(ShapeHolder holder, final int position) {

        Glide.with(context).load(ShapeBlurActivity.categoryIcons[position]).fitCenter().into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // items are listed in reverse category order
                ShapeBlurActivity.selectedCategory = 1 - position;

                // Recording the category on the view at once makes PatternAdapter's repeat-tap
                // test compare against the new category.
                ShapeBlurActivity.touchImageView.categoryIndex = ShapeBlurActivity.selectedCategory;
                ShapeBlurActivity.patternAdapter.notifyDataSetChanged();

                // index is the last position of the new category, so with 12 shapes it is 11 and
                // the list jumps to its end.
                int index = ShapeBlurActivity.shapeResources[ShapeBlurActivity.selectedCategory].length - 1;
                ShapeBlurActivity.patternList.scrollToPosition(index);

                // No position equals -1, so PatternAdapter frames no shape and the next tap there
                // takes its new-shape branch.
                ShapeBlurActivity.touchImageView.shapeIndex = -1;
                ShapeAdapter.this.notifyDataSetChanged();

            }
        });
        // When this icon's category is the one recorded on the view, a second Glide request loads
        // the highlighted icon; Glide cancels the earlier request on the same target, so this
        // later load is the one shown.
        if (ShapeBlurActivity.touchImageView.categoryIndex == 1 - position) {
            Glide.with(context).load(ShapeBlurActivity.selectedCategoryIcons[position]).fitCenter().into(holder.imageView);
        }

    }

    @Override
    public ShapeHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return new ShapeHolder(((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutRes.adapter_item, viewGroup, false));
    }

    public class ShapeHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public ShapeHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(IdRes.views);
        }
    }
}
