/*
 * One static picture path that any screen can set and read.
 */
package common;

/**
 * Path of the picture last saved, shared between the save and the preview screens.
 */
public class SharedPaths {
    public static String filePath;
}
