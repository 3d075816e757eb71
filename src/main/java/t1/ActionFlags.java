/*
 * Static fields, shared by all screens, that pass the cropped bitmap, its size and some flags
 * between them.
 */
package t1;

import android.graphics.Bitmap;

/**
 * Flags and the cropped picture handed between the editing screens.
 */
public class ActionFlags {
    public static int state;
    public static Bitmap bitmap;
    public static int width;
    public static int height;
    public static int saveFlag;
    public static int textFlag;
}
