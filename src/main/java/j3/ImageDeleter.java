package j3;

import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import app.support.MediaScanClient;

import java.io.File;

/**
 * Removes a saved picture from the media store and from storage.
 */
public class ImageDeleter {
    /**
     * Deletes the picture's media store row, then the file, then has the path scanned so that
     * gallery apps drop it.
     */
    public static void deleteImage(Context context, ContentResolver resolver, File file) {
        String path = file.getAbsolutePath();
        try {
            // Rows are matched by their stored file path, the same absolute path that is scanned
            // afterwards.
            resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media.DATA + " = ?", new String[]{path});
        } catch (SecurityException e) {
            // A row this app may not remove (or none at all, for some providers): the file still goes.
        }
        // This runs even when the media store delete threw, so the file is removed either way.
        file.delete();
        MediaScanClient client = new MediaScanClient(path);
        MediaScannerConnection connection = new MediaScannerConnection(context, client);
        // The client is handed the connection before connect() is called, so it already holds it
        // when the connection reports back.
        client.setConnection(connection);
        connection.connect();
    }
}
