/*
 * Backs a list with Integer resource ids, showing one image per row. Count and items come straight
 * from the list, and each row id is its position. getView recycles a row when one is offered,
 * inflates one otherwise, and then has Glide load the resource at that position into the row's
 * image view.
 */
package app.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.support.IdRes;
import app.support.LayoutRes;

import java.util.ArrayList;

public class DrawableListAdapter extends BaseAdapter {

    Context context;
    ArrayList<Integer> items;
    private int screenWidth, screenHeight;
    private LayoutInflater inflater;
    ImageView imageView;

    public DrawableListAdapter(Context context, ArrayList<Integer> items) {
        this.context = context;
        this.items = items;
        // Looked up once here so getView does not need a system-service call on each row.
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(LayoutRes.drawableItem, null);

        imageView = (ImageView) vi.findViewById(IdRes.drawableImage);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;


        // Glide replaces any pending load aimed at this view, so a recycled row does not keep the
        // image from its old position.
        com.bumptech.glide.Glide.with(context).load(items.get(position)).into(imageView);
        System.gc();
        return vi;
    }

}
