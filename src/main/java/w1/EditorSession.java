/*
 * Static session state that the editing screens read and write, plus a helper that fills
 * imagePaths with the picture files of one folder.
 */
package w1;

import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;

/**
 * State of the current editing session, shared by the screens in static fields.
 */
public class EditorSession {
    public static Bitmap selectedBitmap;
    public static int requestCode;
    public static int mode;
    public static int watermarkOption;
    public static ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * Adds the picture files found directly in the folder to imagePaths. A missing folder adds
     * nothing.
     */
    public static void scanFolder(File folder) {
        File[] files = folder.listFiles();
        // listFiles gives null when the folder is missing or is not a directory.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // The name is lower-cased so extensions such as .JPG also match; isFile skips
            // subfolders.
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"))) {
                imagePaths.add(file.getAbsolutePath());
            }
        }
    }
}
