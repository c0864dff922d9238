/*
 * Lists the .jpg and .png files in the save folder, newest first, and shows them in a grid. The
 * same list is stored in StorageConfig.imagePaths for the preview screen.
 */
package com.ixvodor.backgroundblur.mycreation;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.ImageGridAdapter;
import app.support.IdRes;
import app.support.LayoutRes;
import app.support.StringRes;

import utils.StorageConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Grid of the pictures saved by the blur screens, newest first.
 */
public class MyCreationActivity extends AppCompatActivity {

    /**
     * The folder this list shows.
     */
    protected File folder() {
        // Builds the same path that saveAndShare writes to, so the grid shows what the blur
        // screens saved.
        return new File(Environment.getExternalStorageDirectory().getPath() + getString(StringRes.save_folder));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_image_list);
        ArrayList<String> paths = new ArrayList<>();
        // listFiles returns null when the folder does not exist yet, and the grid is then empty.
        File[] files = folder().listFiles();
        if (files != null) {
            // The comparison is by lastModified in descending order, so the most recent save comes
            // first.
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                // Lowercasing makes the extension check ignore case. Files ending in .jpeg are not
                // listed.
                String name = file.getName().toLowerCase();
                if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".png"))) {
                    paths.add(file.getPath());
                }
            }
        }
        // The preview reads StorageConfig.imagePaths; sharing the list keeps both in step on delete.
        StorageConfig.imagePaths = paths;
        ((GridView) findViewById(IdRes.image_grid)).setAdapter(new ImageGridAdapter(this, paths));
        // Back closes the screen.
        findViewById(IdRes.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
