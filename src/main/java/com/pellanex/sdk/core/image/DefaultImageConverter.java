/*
 * Converts an image file into an RGB565 file with a header, scaled to the width and height in the
 * config, and reports the result through the callback. Parameter checks run first and can end the
 * call early. Any exception during conversion is caught and reported as failure code 2001 with the
 * exception message, so convert does not throw from the conversion step.
 */
package com.pellanex.sdk.core.image;

import com.pellanex.sdk.AppendLogger;
import com.pellanex.sdk.core.feed.utils.ImageConverter;
import com.pellanex.sdk.utils.SobLog;

import java.io.IOException;

/**
 * 默认图片转换器实现
 * <p>
 * 将图片转换为带文件头的 RGB565 格式。
 * </p>
 */
public class DefaultImageConverter extends BaseImageConverter {

    private static final String TAG = "DefaultImageConverter";

    @Override
    public void convert(String key, String inputPath, String tempPngPath,
                       ImageConvertConfig config, ImageConvertCallback callback) {
        AppendLogger.appendAndLog(
                new StringBuilder("convert image: ").append(key).append(", from ").append(inputPath).append(" to "),
                tempPngPath,
                TAG);

        if (!checkParameters(key, inputPath, tempPngPath, callback)) {
            return;
        }

        try {
            // onSuccess is reached only when the conversion returned without an exception, and it
            // receives the same temp path that was passed in as the output.
            convertToRgb565(inputPath, tempPngPath, config);
            callback.onSuccess(key, tempPngPath);
        } catch (Exception e) {
            SobLog.d(TAG, "convert failed.");
            callback.onFailure(key, 2001, "转换失败: " + e.getMessage());
        }
    }

    private void convertToRgb565(String input, String output, ImageConvertConfig config) 
            throws IOException {
        ImageConverter.convertRgb565WithHeader(input, output, config.targetWidth, config.targetHeight);
    }
}
