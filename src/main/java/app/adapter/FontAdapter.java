/*
 * Lists font asset paths and renders each row's label in its own font. getView inflates a row
 * once, caches its TextView in a FontHolder tag, and on every bind loads the typeface for that
 * position's path. getItem and getItemId return fixed values, so the path array is the only way
 * back to a row's font.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.support.IdRes;
import app.support.LayoutRes;

public class FontAdapter extends BaseAdapter {
    private Context context;
    private final String[] fontPaths;

    public FontAdapter(Context c,String[] fontPaths)
    {
        context = c;
        this.fontPaths = fontPaths;
    }

    @Override
    public int getCount() {
        return fontPaths.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        FontHolder fontHolder;
        if(view == null)
        {
            // The context passed in must be an Activity, or this cast throws ClassCastException.
            view = ((Activity)context).getLayoutInflater().inflate(LayoutRes.fontItem,parent,false);
            fontHolder = new FontHolder();
            fontHolder.label = (TextView)view.findViewById(IdRes.fontLabel);
            view.setTag(fontHolder);
        }
        else
        {
            fontHolder = (FontHolder)view.getTag();
        }
        // Rebuilt on each bind, recycled rows included; createFromAsset throws if the path names
        // no asset.
        fontHolder.typeface = Typeface.createFromAsset(context.getAssets(),fontPaths[position]);
        fontHolder.label.setTypeface(fontHolder.typeface);
        return view;
    }

    static class FontHolder
    {
        TextView label;
        Typeface typeface;
    }
}
