package com.realsil.sdk.core.utility;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Stands in for the watch chip vendor's file helper: a file to save into, made with its parent
 * folders. A relative path is taken under external storage; overwrite deletes what is there first.
 */
public class FileUtils {
    public static File getSaveFile(String path, boolean overwrite) {
        File file = new File(path);
        if (!file.isAbsolute()) {
            file = new File(Environment.getExternalStorageDirectory(), path);
        }
        return prepare(file, overwrite);
    }

    public static File getSaveFile(String dir, String name, boolean overwrite) {
        return getSaveFile(new File(dir, name).getPath(), overwrite);
    }

    private static File prepare(File file, boolean overwrite) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (overwrite && file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
