/*
 * Small file helpers: the app's storage root, an existence check, and whole-file read and write.
 */
package com.pellanex.sdk.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtils {

    /**
     * The app's external files dir, or its internal one; no trailing slash.
     */
    public static String getFileRoot(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            // getExternalFilesDir returns null when shared storage is unavailable, so internal
            // storage is the fallback.
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static String readFileToString(File file, Charset charset) throws IOException {
        // The whole file is loaded into memory at once.
        return new String(Files.readAllBytes(file.toPath()), charset);
    }

    public static void writeFile(String path, String content) throws IOException {
        writeFile(path, content.getBytes(StandardCharsets.UTF_8));
    }

    public static void writeFile(String path, byte[] data) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // If mkdirs cannot create the directory, the stream below throws
            // FileNotFoundException, which is an IOException.
            parent.mkdirs();
        }
        // The stream truncates an existing file, so this replaces its content rather than
        // appending.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }
}
