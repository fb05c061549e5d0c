/*
 * Turns an image file into a raw file made of a 4-byte little-endian header followed by 2 bytes
 * per pixel in RGB565, low byte first. The three public entry points differ only in how they
 * produce the bitmap. convertRgb565WithHeader scales to the given size and copies to RGB_565.
 * convertWithHeader2 subsample-decodes, stretches to a fixed 320×240 and redraws onto an RGB_565
 * canvas. createScaledFile only scales. Each then calls saveWithHeader, which packs the
 * color-format constant and the bitmap's own width and height into the header and has
 * writePixelData convert every pixel from the ARGB value getPixel returns.
 */
package com.pellanex.sdk.core.feed.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ImageConverter {
    // LVGL 颜色格式常量
    private static final int LV_COLOR_FORMAT = 0x12; // RGB565格式

    /**
     * 带抗锯齿效果重绘为RGB565位图
     */
    private static Bitmap applyAntiAliasing(Bitmap source) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);

        // Output keeps the source's width and height in RGB_565; drawing through the dithering,
        // anti-aliasing paint is what converts the colors.
        Bitmap output = Bitmap.createBitmap(
                source.getWidth(), source.getHeight(),
                Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(source, 0, 0, paint);

        return output;
    }

    /**
     * 计算合适的采样率
     */
    private static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Only powers of two are tried, doubling while both halved sides stay at or above the
        // target; e.g. 1280×960 against 320×240 passes at 1 and 2, fails at 4 (120 < 240) and
        // returns 4, decoding to 320×240.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * 转换为RGB565格式并添加特殊头部
     * @param inputPath 输入图片路径
     * @param outputPath 输出文件路径
     * @param width 目标宽度
     * @param height 目标高度
     * @throws IOException 文件操作异常
     */
    public static void convertRgb565WithHeader(
            String inputPath, String outputPath, int width, int height)
            throws IOException {

        // 读取并预处理源图片
        Bitmap sourceBitmap = BitmapFactory.decodeFile(inputPath);
        // decodeFile gives null for unreadable or undecodable input, which becomes an IOException
        // before any output file is opened.
        if (sourceBitmap == null) {
            throw new IOException("无法解码输入图片");
        }

        // The scaled bitmap is filtered to exactly width×height, so the aspect ratio follows the
        // arguments, then copied to RGB_565 before writing.
        try {
            // 进行抗锯齿缩放
            Bitmap processedBitmap = Bitmap.createScaledBitmap(
                    sourceBitmap, width, height, true);

            // 转换为RGB565格式
            Bitmap rgb565Bitmap = processedBitmap.copy(
                    Bitmap.Config.RGB_565, false);

            // 保存结果
            File outputFile = new File(outputPath);
            saveWithHeader(rgb565Bitmap, outputFile);

        } finally {
            sourceBitmap.recycle();
        }
    }

    /**
     * 转换图片为RGB565格式并添加LVGL格式头部
     * @param inputPath 输入图片路径
     * @param outputPath 输出文件路径
     * @throws IOException 文件操作异常
     */
    public static void convertWithHeader2(String inputPath, String outputPath) throws IOException {
        final int TARGET_WIDTH = 320;
        final int TARGET_HEIGHT = 240;

        // 获取图片尺寸信息
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels;
        // calculateInSampleSize reads those values.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(inputPath, options);

        // 计算合适的缩放比例
        options.inSampleSize = calculateInSampleSize(options, TARGET_WIDTH, TARGET_HEIGHT);
        // The second decode loads pixels at the power-of-two reduction, so the later scale starts
        // from a smaller bitmap.
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = true;

        // 加载图片
        Bitmap sourceBitmap = BitmapFactory.decodeFile(inputPath, options);
        if (sourceBitmap == null) {
            throw new IOException("无法解码输入图片");
        }

        // Subsampling only gets near the target, so the bitmap is still stretched to exactly
        // 320×240 before the RGB_565 redraw.
        try {
            // 使用高质量缩放算法
            Bitmap processedBitmap = highQualityScale(sourceBitmap, TARGET_WIDTH, TARGET_HEIGHT);

            // 应用抗锯齿效果
            Bitmap finalBitmap = applyAntiAliasing(processedBitmap);

            // 保存文件
            File outputFile = new File(outputPath);

            saveWithHeader(finalBitmap, outputFile);

        } finally {
            sourceBitmap.recycle();
        }
    }

    /**
     * 创建头部值
     * @param width 图片宽度
     * @param height 图片高度
     * @return 编码后的头部值
     */
    private static int createHeaderValue(int width, int height) {
        // The format sits in the low bits, width starts at bit 10 and height at bit 21; e.g.
        // 320×240 gives 0x12 | 0x50000 | 0x1E000000 = 0x1E050012.
        return LV_COLOR_FORMAT | (width << 10) | (height << 21);
    }

    /**
     * 创建缩放后的目标文件
     * @param inputPath 输入文件路径
     * @param outputPath 输出文件路径
     * @param targetWidth 目标宽度
     * @param targetHeight 目标高度
     * @throws IOException 文件处理异常
     */
    public static void createScaledFile(String inputPath, String outputPath, int targetWidth, int targetHeight) throws IOException {
        // 读取原始图片
        Bitmap originalBitmap = BitmapFactory.decodeFile(inputPath);
        if (originalBitmap == null) {
            throw new IOException("无法解码输入图片");
        }

        try {
            // 缩放到目标尺寸
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, targetWidth, targetHeight, true);

            // 保存文件
            File outputFile = new File(outputPath);
            saveWithHeader(scaledBitmap, outputFile);
        } finally {
            originalBitmap.recycle();
        }
    }

    /**
     * 高质量图片缩放
     * @param source 源位图
     * @param targetWidth 目标宽度
     * @param targetHeight 目标高度
     * @return 缩放后的位图
     */
    private static Bitmap highQualityScale(Bitmap source, int targetWidth, int targetHeight) {
        // 计算缩放矩阵
        Matrix matrix = new Matrix();
        // The axes scale independently, so a source of another aspect ratio is stretched rather
        // than cropped; passing true to createBitmap turns on filtering.
        float scaleX = (float) targetWidth / source.getWidth();
        float scaleY = (float) targetHeight / source.getHeight();
        matrix.postScale(scaleX, scaleY);

        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);

        // 创建缩放后的位图（filter 参数开启插值）
        return Bitmap.createBitmap(source, 0, 0,
                source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * 保存带头部的图片数据
     * @param bitmap 位图
     * @param outputFile 输出文件
     * @throws IOException 写入异常
     */
    private static void saveWithHeader(Bitmap bitmap, File outputFile)
            throws IOException {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 生成头部数据
        int headerValue = createHeaderValue(width, height);
        // The header is written little-endian, so 0x1E050012 becomes the bytes 12 00 05 1E.
        byte[] headerData = ByteBuffer.allocate(4)
                .order(ByteOrder.LITTLE_ENDIAN)
                .putInt(headerValue)
                .array();

        // 写入文件
        try (FileOutputStream fos = new FileOutputStream(outputFile)) {
            fos.write(headerData);
            writePixelData(bitmap, fos);
        }
    }

    /**
     * 写入RGB565像素数据
     * @param bitmap 位图
     * @param outputStream 输出流
     * @throws IOException 写入异常
     */
    private static void writePixelData(Bitmap bitmap, OutputStream outputStream)
            throws IOException {
        // 创建缓冲区
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Two bytes per pixel, e.g. 320×240 fills a 153600-byte buffer that is written in one
        // call.
        ByteBuffer buffer = ByteBuffer.allocate(width * height * 2);

        // 转换像素数据
        for (int y = 0; y < bitmap.getHeight(); y++) {
            // ByteBuffer writes big-endian by default, so swapping the bytes first puts the low
            // byte first in the file: red 0xF800 is swapped to 0x00F8 and lands as bytes 00 F8.
            // The mask removes sign extension from the negative short, and the short cast drops
            // bits pushed above 16.
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Alpha is dropped and each channel keeps its top 5, 6 and 5 bits, e.g. pure red
                // 0xFFFF0000 becomes 0xF800.
                int color = bitmap.getPixel(x, y);

                // RGB888 转 RGB565
                int red = (color >> 16) & 0xFF;
                int green = (color >> 8) & 0xFF;
                int blue = color & 0xFF;

                // 转换到565格式
                short rgb565 = (short) (
                        ((red & 0xF8) << 8) |
                                ((green & 0xFC) << 3) |
                                (blue >> 3)
                );

                // 交换高低字节后写入（低字节在前）
                buffer.putShort((short) (
                        ((rgb565 >> 8) & 0xFF) | ((rgb565 << 8))
                ));
            }
        }

        // 写入数据
        outputStream.write(buffer.array());
    }
}
