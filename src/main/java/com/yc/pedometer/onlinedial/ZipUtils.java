/*
 * Extracts every entry of a zip file into a target directory, creating folders as needed and
 * skipping any entry whose name contains two dots. Any I/O error is logged and ends extraction
 * rather than being thrown.
 */
package com.yc.pedometer.onlinedial;

import com.yc.pedometer.log.LogDial;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /**
     * 解压zipFileString到outPathString目录
     */
    public static void UnZipFolder(String zipFileString, String outPathString) {
        File outDir = new File(outPathString);
        outDir.mkdirs();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFileString))) {
            ZipEntry entry;
            byte[] buffer = new byte[4096];
            while ((entry = in.getNextEntry()) != null) {
                String name = entry.getName();
                if (name.contains("..")) {
                    continue;
                }
                File file = new File(outDir, name);
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are created here because a file entry can arrive before its
                // directory entry, or with no directory entry at all.
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    int len;
                    // read returns -1 at the end of the current entry, so each output file gets
                    // only its own bytes before getNextEntry moves on.
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
            }
        } catch (IOException e) {
            LogDial.e("UnZipFolder " + zipFileString + " " + e);
        }
    }
}
