package utils;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * Folder and naming settings shared by the collage editor, the photo editor and the saved-image
 * lists.
 */
public class StorageConfig {
    /**
     * Collages are saved under Pictures/folderName; the photo editor saves under external
     * storage/folderName.
     */
    public static String folderName = "PhotoCollage";
    public static String filePrefix = "Collage_";
    public static String appName = "Photo Tools";
    public static String author = "Photo Tools ";
    /**
     * Paths of the images the open list shows, in the order of its grid.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * Creates the named folder under external storage when it does not exist yet.
     */
    public static void prepareFolder(String name) {
        // mkdirs also creates missing parent folders. Its false result, for a folder that already
        // exists or one it could not create, is ignored, so a failure only shows at the first
        // write.
        new File(Environment.getExternalStorageDirectory(), name).mkdirs();
    }
}
