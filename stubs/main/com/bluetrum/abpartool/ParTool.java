package com.bluetrum.abpartool;

import android.graphics.Bitmap;

/**
 * Stands in for the watch chip vendor's image converter: turns a bitmap into the watch's raw picture
 * bytes, here 16-bit RGB565 pixels (big-endian) after a header of width and height (2 bytes each).
 * The three flags (compression, alpha, dithering) are not supported and are ignored.
 */
public class ParTool {
    public static byte[] bitmapToPar(Bitmap bitmap, boolean compress, boolean alpha, boolean dither) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] out = new byte[4 + pixels.length * 2];
        out[0] = (byte) (width >> 8);
        out[1] = (byte) width;
        out[2] = (byte) (height >> 8);
        out[3] = (byte) height;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int rgb565 = ((p >> 8) & 0xF800) | ((p >> 5) & 0x07E0) | ((p >> 3) & 0x001F);
            out[4 + i * 2] = (byte) (rgb565 >> 8);
            out[5 + i * 2] = (byte) rgb565;
        }
        return out;
    }
}
