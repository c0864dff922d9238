/*
 * Requests a media scan of one file path and disconnects when that path finishes scanning.
 * setConnection must run before the connection connects, because onMediaScannerConnected uses the
 * stored connection.
 */
package app.support;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
    MediaScannerConnection connection;
    String filePath;

    public MediaScanClient(String filePath) {
        this.filePath=filePath;
    }

    public void setConnection(MediaScannerConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onMediaScannerConnected() {
        connection.scanFile(filePath, null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if (path.equals(filePath)){
            connection.disconnect();
        }
    }
}
