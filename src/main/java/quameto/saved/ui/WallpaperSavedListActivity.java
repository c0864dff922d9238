/*
 * Supplies folder() to MyCreationActivity as the directory named by StorageConfig.folderName
 * inside the device's public Pictures directory.
 */
package quameto.saved.ui;

import android.os.Environment;

import com.ixvodor.backgroundblur.mycreation.MyCreationActivity;

import utils.StorageConfig;

import java.io.File;

/**
 * Grid of the saved collages, in Pictures/StorageConfig.folderName.
 */
public class WallpaperSavedListActivity extends MyCreationActivity {
    @Override
    protected File folder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), StorageConfig.folderName);
    }
}
