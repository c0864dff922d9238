package e5;

import java.io.File;
import java.io.IOException;

/**
 * Tidies the save folder.
 */
public class FileUtils {
    /**
     * Removes the zero-byte files that a failed save left in the folder.
     */
    public static void processDirectory(File dir) throws IOException {
        File[] files = dir.listFiles();
        // listFiles returns null for a missing or unreadable folder; there is nothing to remove.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Stops at the first file that cannot be deleted; empty files met before it are
            // already gone.
            if (file.isFile() && file.length() == 0 && !file.delete()) {
                throw new IOException("Cannot remove empty file " + file);
            }
        }
    }
}
