/*
 * Base for converters that turn an input picture file into an output file for the device, with
 * sizes from ImageConvertConfig and results through ImageConvertCallback.
 */
package com.pellanex.sdk.core.image;

import android.text.TextUtils;

import java.io.File;

/**
 * Turns a downloaded picture into the device's image bin; set through
 * StarBurstSdk.setImageConverter, DefaultImageConverter otherwise.
 */
public abstract class BaseImageConverter {

    public abstract void convert(String key, String inputPath, String outPath,
                                 ImageConvertConfig config, ImageConvertCallback callback);

    /**
     * Returns false without any callback when callback is null; a missing input reports 2002 and
     * an empty output path 2003, each with key as the request id. The output file need not exist.
     */
    protected boolean checkParameters(String key, String inputPath, String outPath, ImageConvertCallback callback) {
        if (callback == null) {
            return false;
        }
        if (TextUtils.isEmpty(inputPath) || !new File(inputPath).exists()) {
            callback.onFailure(key, 2002, "input file not found: " + inputPath);
            return false;
        }
        if (TextUtils.isEmpty(outPath)) {
            callback.onFailure(key, 2003, "output path is empty");
            return false;
        }
        return true;
    }
}
