/*
 * Bitmap helpers. One copies a rectangle out of a bitmap into a new bitmap of that size; the other
 * decodes an image file into a bitmap.
 */
package com.yc.pedometer.watchface;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ImageCropper {
    public static Bitmap cropImage(Bitmap srcBitmap, int startX, int startY, int width, int height) {
        // The new bitmap is exactly width by height and keeps the source's pixel config. The
        // source rectangle is drawn one to one, so startX 10 with width 100 reads columns 10 to
        // 109, because Rect's right edge is exclusive.
        Bitmap dstBitmap = Bitmap.createBitmap(width, height, srcBitmap.getConfig());
        Canvas canvas = new Canvas(dstBitmap);
        Rect fromRect = new Rect(startX, startY, (startX + width), (startY + height));
        Rect toRect = new Rect(0, 0, width, height);
        canvas.drawBitmap(srcBitmap, fromRect, toRect, null);
        return dstBitmap;
    }

    public static Bitmap fileToBitmap(File file) {
        Bitmap bitmap = null;
        // try-with-resources closes the stream after decoding. If opening or reading fails, the
        // exception is printed and null is returned.
        try (FileInputStream fis = new FileInputStream(file)) {
            // decodeStream also returns null when the data is not a decodable image, so callers
            // get null in both failure cases.
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
