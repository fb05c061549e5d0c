package com.yc.pedometer;

import java.io.File;

/**
 * Deletes cached files.
 */
public class DataCleanManager {

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void delete(File file) {
        if (file == null || !file.exists()) return;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
