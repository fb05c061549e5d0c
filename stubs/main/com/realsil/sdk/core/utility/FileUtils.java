// Stands in for the BLE chip vendor's SDK file helpers (com.realsil.sdk.core, not served by any
// registry): a file to save into, relative paths under external storage, parent folders made.
package com.realsil.sdk.core.utility;

import android.os.Environment;
import java.io.File;

public final class FileUtils {
    public static File getSaveFile(String path, boolean recreate) {
        File file = new File(path);
        if (!file.isAbsolute()) file = new File(Environment.getExternalStorageDirectory(), path);
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        if (recreate && file.exists()) file.delete();
        return file;
    }

    public static File getSaveFile(String dir, String name, boolean recreate) {
        return getSaveFile(new File(dir, name).getPath(), recreate);
    }
}
