/*
 * Pairs the name reported to the upload callback with the file whose bytes uploadEphemeris reads
 * and sends.
 */
package com.yc.pedometer.agps;

import java.io.File;

public class EphemerisFileInfo {
    private String filename;
    private File file;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
