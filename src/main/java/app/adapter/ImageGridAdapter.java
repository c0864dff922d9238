/*
 * Shows image file paths in a grid and, on a tap, opens a fullscreen preview with delete, share
 * and set-wallpaper buttons. getView binds each cell through Glide and attaches an
 * ImageClickListener holding that cell's position; the nested listeners built from it all act on
 * paths.get(position) and close the preview when done. The paths list is shared state: a delete
 * removes an entry and calls notifyDataSetChanged, which rebinds every cell so later positions get
 * listeners with their shifted indexes.
 */
package app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.support.IdRes;
import app.support.LayoutRes;
import com.ixvodor.backgroundblur.GenericFileProvider;
import utils.StorageConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {

    Activity activity;
    SparseBooleanArray checkedItems;
    private LayoutInflater inflater = null;
    ArrayList<String> paths = new ArrayList<String>();

    public ImageGridAdapter(Activity activity, ArrayList<String> paths) {
        this.activity = activity;
        this.paths = paths;

        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The starting path count is only an initial capacity.
        checkedItems = new SparseBooleanArray(this.paths.size());
    }

    /**
     * Decodes the whole file at ARGB_8888, four bytes a pixel, so a 4000 by 3000 photo needs about
     * 48 MB, then hands the bitmap to WallpaperManager; setBitmap's IOException and a failed
     * decode both end in the failure toast.
     */
    final void setWallpaper(String name, String path) {
        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(this.activity);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // A decode failure yields null; it takes the same path as a failed set.
            Bitmap wallpaper = BitmapFactory.decodeFile(path, options);
            if (wallpaper == null) {
                throw new IOException("cannot decode " + path);
            }
            myWallpaperManager.setBitmap(wallpaper);
            Toast.makeText(this.activity, "设置壁纸", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this.activity, "Wallpaper not set", Toast.LENGTH_LONG).show();
        }

    }

    public int getCount() {
        return paths.size();
    }

    public Object getItem(int position) {
        // Returns the position itself, boxed, not the path.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        int width = this.activity.getResources().getDisplayMetrics().widthPixels;
        if (convertView == null) {
            // Passing the parent with false applies the grid's layout params without attaching the
            // view; the grid adds it itself.
            convertView = LayoutInflater.from(activity).inflate(LayoutRes.imageGridItem, parent, false);
            holder = new ItemHolder();
            holder.frame = convertView.findViewById(IdRes.itemFrame);
            holder.image =  convertView.findViewById(IdRes.itemImage);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        // bound on every call so a recycled view opens its current position
        holder.image.setOnClickListener(new ImageClickListener(position));
        // Glide cancels the view's earlier request, so a recycled cell never shows an image from
        // its old position.
        com.bumptech.glide.Glide.with(activity).load(paths.get(position)).into(holder.image);
        System.gc();
        return convertView;
    }

    class ImageClickListener implements View.OnClickListener {
        /**
         * Fixed when getView binds the cell; only a rebind after notifyDataSetChanged gives the
         * cell a new index.
         */
        final int position;

        ImageClickListener(int position) {
            this.position = position;
        }

        public void onClick(View view) {

            final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent);
            DisplayMetrics displaymetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            // Height and width swap here and again in setLayout below, so the dialog ends up
            // screen width by screen height.
            int width = displaymetrics.heightPixels;
            int height = displaymetrics.widthPixels;
            // Must come before setContentView; requesting a window feature after content is added
            // throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Fullscreen hides the status bar while the preview is open.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.setContentView(LayoutRes.imagePreviewDialog);
            dialog.getWindow().setLayout(height, width);
            dialog.setCanceledOnTouchOutside(true);

            ImageView delete = (ImageView) dialog.findViewById(IdRes.deleteButton);
            ImageView share = (ImageView) dialog.findViewById(IdRes.shareButton);
            ImageView wallpaperButton = (ImageView) dialog.findViewById(IdRes.wallpaperButton);
            ImageView img = (ImageView) dialog.findViewById(IdRes.previewImage);
            // The preview reads StorageConfig.imagePaths while every button uses the adapter's
            // paths, so both lists must hold the same order for the preview to match the tapped
            // cell.
            img.setImageURI(Uri.parse(StorageConfig.imagePaths.get(position)));

            // Each button listener gets the preview dialog so it can close it after acting.
            share.setOnClickListener(new ShareClickListener(dialog));
            wallpaperButton.setOnClickListener(new SetWallpaperClickListener(dialog));
            delete.setOnClickListener(new ConfirmDeleteListener(dialog));

            dialog.show();


        }

        class ConfirmDeleteListener implements View.OnClickListener {
            final Dialog dialog;

            ConfirmDeleteListener(Dialog dialog) {
                this.dialog = dialog;
            }

            public void onClick(View view) {
                // This local dialog shadows the field: the Yes and No listeners receive the
                // confirmation dialog, and the preview is reached through
                // ConfirmDeleteListener.this.dialog.
                final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(LayoutRes.deleteConfirmDialog);
                // A transparent window background leaves only the layout's own drawing visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(true);

                TextView yesButton = (TextView) dialog.findViewById(IdRes.confirmYes);
                TextView noButton = (TextView) dialog.findViewById(IdRes.confirmNo);

                yesButton.setOnClickListener(new DeleteClickListener(dialog));
                noButton.setOnClickListener(new CancelClickListener(dialog));

                dialog.show();
            }

            class DeleteClickListener implements View.OnClickListener {
                final Dialog dialog;

                DeleteClickListener(Dialog dialog) {
                    this.dialog = dialog;
                }

                public void onClick(View view) {
                    // Uses the position captured by the enclosing ImageClickListener when the
                    // preview opened.
                    File file = new File(paths.get(position));
                    // A file that stays on disk keeps its entry.
                    if (file.exists() && !file.delete()) {
                        Toast.makeText(activity, "Image not deleted", Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                        return;
                    }
                    // With an int argument ArrayList.remove removes by index; a path whose file
                    // was already gone passes the check above and is dropped here too.
                    paths.remove(position);
                    // Asks the media scanner to rescan the path so media listings drop the deleted
                    // file.
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    // Rebinds the grid, giving the cells after the removed one listeners with
                    // their new, one-lower positions; for example, deleting index 2 of 5 leaves
                    // the old index 3 bound as 2.
                    notifyDataSetChanged();
                    if (paths.size() == 0) {
                        Toast.makeText(activity, "No Image Found..", Toast.LENGTH_LONG).show();
                    }
                    // Closes the confirmation first, then the preview it was opened from.
                    dialog.dismiss();
                    ConfirmDeleteListener.this.dialog.dismiss();
                }
            }

            class CancelClickListener implements View.OnClickListener {
                final Dialog dialog;

                CancelClickListener(Dialog dialog) {
                    this.dialog = dialog;
                }

                public void onClick(View view) {
                    // Closes only the confirmation; the preview stays open.
                    dialog.dismiss();
                }
            }
        }

        class ShareClickListener implements View.OnClickListener {
            final Dialog dialog;

            ShareClickListener(Dialog dialog) {
                this.dialog = dialog;
            }

            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                // A wildcard image type lets the chooser offer any app that accepts images.
                share.setType("image/*");

                share.putExtra(Intent.EXTRA_TEXT, StorageConfig.appName + " Create By : " + StorageConfig.author + activity.getPackageName());
                // A content URI from the app's file provider; a file URI in an intent throws from
                // Android 7 on.
                share.putExtra(Intent.EXTRA_STREAM, GenericFileProvider.getUriForFile(activity,
                        activity.getPackageName() + ".provider", new File(paths.get(position))));
                // Lets the receiving app read the content URI without a permission of its own.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(share, "Share Image using"));
                // The preview closes once the chooser has been started.
                dialog.dismiss();
            }
        }

        class SetWallpaperClickListener implements View.OnClickListener {
            final Dialog dialog;

            SetWallpaperClickListener(Dialog dialog) {
                this.dialog = dialog;
            }

            public void onClick(View view) {
                // Runs on the click thread, so the preview stays up until decoding and setting the
                // wallpaper finish.
                setWallpaper("Diversity", paths.get(position));
                dialog.dismiss();
            }
        }

    }

    /**
     * Caches the cell's views once per inflated cell so rebinding skips findViewById.
     */
    static class ItemHolder {
        public FrameLayout frame;
        ImageView image;
    }
}
