/*
 * Byte and image helpers for watch-face files: reading an asset or a file whole into a byte array,
 * decoding bytes to a bitmap, recoloring a PNG while keeping its alpha, and writing bytes to a
 * file. try-with-resources closes the streams even when reading or writing fails, and any
 * IOException goes to the caller.
 */
package com.yc.pedometer.onlinedial;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.yc.pedometer.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageProcessUtils {

    public static byte[] assetFileToBytes(String assetPath) throws IOException {
        try (InputStream in = MyApplication.getContext().getAssets().open(assetPath)) {
            return readAll(in);
        }
    }

    public static byte[] fileToBytes(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            return readAll(in);
        }
    }

    /**
     * Copies in 4096-byte chunks until read returns -1; an empty stream gives an empty array.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    /**
     * png的每个像素换成color，保留透明度
     */
    public static byte[] changePngColor(byte[] pngBytes, int color) {
        Bitmap src = byteToBitmap(pngBytes);
        // byteToBitmap returns null when the bytes are not a decodable image, and that case is
        // turned into an IllegalArgumentException.
        if (src == null) {
            throw new IllegalArgumentException("not an image");
        }
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            // Only RGB is replaced. For example, a pixel with alpha 128 becomes the new color at
            // alpha 128, and fully transparent pixels stay invisible.
            pixels[i] = Color.argb(Color.alpha(pixels[i]), Color.red(color), Color.green(color), Color.blue(color));
        }
        Bitmap out = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect on the output.
        out.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    public static Bitmap byteToBitmap(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Writes the bytes as they are, replacing any existing file at path.
     */
    public static void saveByteToPng(byte[] bytes, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(bytes);
        }
    }
}
