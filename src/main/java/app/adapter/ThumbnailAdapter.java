/*
 * Draws a list of Integer items as thumbnails, relying on ArrayAdapter for storage, counting and
 * getItem. getView inflates a cell only when none is recycled, keeps its ImageView in a
 * ThumbnailHolder tag, and has Glide load that position's item into it.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import app.support.IdRes;
import app.support.LayoutRes;

import java.util.ArrayList;

public class ThumbnailAdapter extends ArrayAdapter<Integer> {
    private Activity activity;

    public ThumbnailAdapter(Activity activity, int id, int textViewResourceId, ArrayList<Integer> items) {
        // The two resource ids go to ArrayAdapter; getView here ignores them, though the
        // superclass still uses them for drop-down views.
        super(activity, id, textViewResourceId, items);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ThumbnailHolder holder;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            view = inflater.inflate(LayoutRes.thumbnailItem, parent, false);
            holder = new ThumbnailHolder(view);
            view.setTag(holder);
        } else {
            holder = (ThumbnailHolder) view.getTag();
        }
        com.bumptech.glide.Glide.with(activity).load(getItem(position)).into(holder.image);
        return view;
    }

    private class ThumbnailHolder {
        private ImageView image;

        public ThumbnailHolder(View rowView) {
            image = (ImageView) rowView.findViewById(IdRes.thumbnailImage);
        }
    }
}
