/*
 * Converts watch-face pictures into the byte forms the watch takes, and back. Pictures are loaded
 * from assets or storage, cropped, scaled and recolored, then packed at two bytes per pixel. The
 * packed data can get an eight-byte size header and run-length compression, and uteDataCrc32
 * computes a CRC that can be chained over chunks. The merge methods go the other way: they paint
 * the parts onto a black canvas sized from SPUtil's stored resolution to build the app's preview.
 */
package com.yc.pedometer.onlinedial;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.yc.pedometer.MyApplication;
import com.yc.pedometer.log.LogDial;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.watchface.custom.CustomWatchFaceDataBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Pixel work of the custom watch faces: loading and scaling pictures, RGB565 frames (little-endian,
 * the watch has no alpha so each picture is blended onto the background it will be drawn on),
 * the compressed frame form and the CRC32 of the packed file.
 */
public class Rgb {
    private static Rgb Instance;

    /**
     * A lazily created shared instance. It holds no other state, so each method works only from
     * its arguments, SPUtil and PicUtils.
     */
    public static Rgb getInstance() {
        if (Instance == null) {
            Instance = new Rgb();
        }
        return Instance;
    }

    public static void LogD(String msg) {
        LogDial.d("Rgb", msg);
    }

    public Bitmap picToBmpAssetPath(String path) {
        try (InputStream in = MyApplication.getContext().getAssets().open(path)) {
            // decodeStream returns null for data that is not an image, and a missing asset is
            // logged and also gives null, so callers check a single value.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            LogD("picToBmpAssetPath " + path + " " + e);
            return null;
        }
    }

    public Bitmap picToBmpSDPath(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 圆形表盘：裁成圆
     */
    public Bitmap roundedCornerBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Radii of half the width and half the height turn the rounded rectangle into an ellipse,
        // or a circle for a square picture; e.g. 240x240 gives radius 120.
        return roundedCornerBitmap(bitmap, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
    }

    public Bitmap roundedCornerBitmap(Bitmap bitmap, float roundPx, float roundPy) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(new RectF(rect), roundPx, roundPy, paint);
        // SRC_IN keeps picture pixels only where the shape was drawn, and the anti-aliased edge
        // leaves partly transparent border pixels.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    public Bitmap zoomBitmap(Bitmap bitmap, float scaleWidth, float scaleHeight) {
        if (bitmap == null || scaleWidth <= 0 || scaleHeight <= 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // The factors are relative, e.g. 0.5 turns 480x480 into 240x240.
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 由各类型的指定图(RGB565)合成给App显示的预览图：先画背景，预览图类型除外
     */
    public Bitmap mergeBitmap(List<CustomWatchFaceDataBean> beans) {
        Bitmap merged = createScreenBitmap();
        Canvas canvas = new Canvas(merged);
        // The background is drawn first, then the other parts in list order, so later parts paint
        // over earlier ones; the preview-type part is left out.
        for (CustomWatchFaceDataBean bean : drawOrder(beans)) {
            Bitmap part = rgb565ByteToBmp(bean.getOnePicData(), bean.getPicWidth(), bean.getPicHeight());
            // A part whose data is missing or shorter than width×height×2 bytes decodes to null
            // and is skipped.
            if (part != null) {
                canvas.drawBitmap(part, bean.getX(), bean.getY(), null);
            }
        }
        return merged;
    }

    /**
     * Uses the same order and canvas as mergeBitmap, but draws each part from its ready bitmap;
     * parts without a bitmap are skipped.
     */
    public Bitmap mergeBitmapJL(List<CustomWatchFaceDataBean> beans) {
        Bitmap merged = createScreenBitmap();
        Canvas canvas = new Canvas(merged);
        for (CustomWatchFaceDataBean bean : drawOrder(beans)) {
            if (bean.getBitmaps() != null) {
                canvas.drawBitmap(bean.getBitmaps(), bean.getX(), bean.getY(), null);
            }
        }
        return merged;
    }

    private List<CustomWatchFaceDataBean> drawOrder(List<CustomWatchFaceDataBean> beans) {
        List<CustomWatchFaceDataBean> list = new ArrayList<>();
        for (CustomWatchFaceDataBean bean : beans) {
            if (bean.getType() == ConfigType.CONFIG_BGPIC_TYPE) {
                // Inserting at index 0 puts a background ahead of all other parts. With several
                // backgrounds, a later one in the input ends up first and is drawn beneath the
                // earlier ones.
                list.add(0, bean);
            } else if (bean.getType() != ConfigType.CONFIG_PREVIEWPIC_TYPE) {
                list.add(bean);
            }
        }
        return list;
    }

    private Bitmap createScreenBitmap() {
        // Math.max keeps each side at least 1, since createBitmap rejects a size of zero.
        int width = Math.max(1, SPUtil.getInstance().getResolutionWidth());
        int height = Math.max(1, SPUtil.getInstance().getResolutionHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        return bitmap;
    }

    private Bitmap rgb565ByteToBmp(byte[] data, int width, int height) {
        if (data == null || width <= 0 || height <= 0 || data.length < width * height * 2) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            // Little-endian, low byte first: e.g. the bytes 0x00, 0xF8 give 0xF800.
            int value = (data[2 * i] & 0xff) | (data[2 * i + 1] & 0xff) << 8;
            // Each field is widened back to 8 bits, e.g. 0xF800 gives red 31<<3 = 248 with green
            // and blue 0. The low bits dropped when packing return as zeros, so white reads back
            // as 248, 252, 248.
            int r = (value >> 11 & 0x1f) << 3;
            int g = (value >> 5 & 0x3f) << 2;
            int b = (value & 0x1f) << 3;
            pixels[i] = Color.rgb(r, g, b);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * CRC32 (0xEDB88320)，seed为上一段的结果，0开始
     */
    public int uteDataCrc32(int seed, byte[] data) {
        // The register is inverted on entry and on exit, so passing the previous result as the
        // seed continues the same CRC over the next chunk; a seed of 0 starts at all ones.
        int crc = ~seed;
        for (byte b : data) {
            crc ^= b & 0xff;
            for (int k = 0; k < 8; k++) {
                // The reflected form: one shift per bit, XORing in the polynomial when the bit
                // shifted out is 1.
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xEDB88320 : crc >>> 1;
            }
        }
        return ~crc;
    }

    public byte[] readBinToByte(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        }
    }

    public byte[] bmpToRgb565Byte(Bitmap bitmap) {
        if (bitmap == null) {
            return new byte[0];
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] data = new byte[pixels.length * 2];
        for (int i = 0; i < pixels.length; i++) {
            int value = toRgb565(pixels[i]);
            // Low byte first, matching rgb565ByteToBmp; e.g. pure red packs to 0xF800 and is
            // stored as 0x00, 0xF8.
            data[2 * i] = (byte) (value & 0xff);
            data[2 * i + 1] = (byte) (value >> 8 & 0xff);
        }
        return data;
    }

    private int toRgb565(int color) {
        // Keeps the top 5, 6 and 5 bits of red, green and blue; alpha is dropped.
        return (Color.red(color) >> 3) << 11 | (Color.green(color) >> 2) << 5 | (Color.blue(color) >> 3);
    }

    /**
     * 压缩：按2字节像素做行程编码，每段为 1字节重复次数(1-255) + 2字节像素
     */
    public byte[] picDataCompress(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i + 1 < data.length) {
            int count = 1;
            // A run grows while the next full pixel matches, up to 255. For example, 300 equal
            // pixels become runs of 255 and 45.
            while (count < 255 && i + 2 * count + 1 < data.length
                    && data[i + 2 * count] == data[i] && data[i + 2 * count + 1] == data[i + 1]) {
                count++;
            }
            out.write(count);
            out.write(data[i]);
            out.write(data[i + 1]);
            // For example, the bytes A B A B C D encode as 2 A B, then 1 C D.
            i += 2 * count;
        }
        if (i < data.length) {
            // A lone final byte is written as a run of 1, with 0 as its missing second byte.
            out.write(1);
            out.write(data[i]);
            out.write(0);
        }
        return out.toByteArray();
    }

    /**
     * 压缩前加上图片信息：宽(2) 高(2) 数据长度(4)，小端
     */
    public byte[] addHeadBeForeCompress(byte[] data, int width, int height) {
        byte[] result = new byte[data.length + 8];
        result[0] = (byte) (width & 0xff);
        result[1] = (byte) (width >> 8 & 0xff);
        result[2] = (byte) (height & 0xff);
        result[3] = (byte) (height >> 8 & 0xff);
        // The length is that of the data given, e.g. 240x240 RGB565 is 115200 bytes, stored as
        // 0x00, 0xC2, 0x01, 0x00. Width and height keep only their low 16 bits.
        result[4] = (byte) (data.length & 0xff);
        result[5] = (byte) (data.length >> 8 & 0xff);
        result[6] = (byte) (data.length >> 16 & 0xff);
        result[7] = (byte) (data.length >> 24 & 0xff);
        System.arraycopy(data, 0, result, 8, data.length);
        return result;
    }

    /**
     * 背景图从(x,y)起一屏大小的数据
     */
    public byte[] antiAliasingBg(Bitmap bg, int x, int y) {
        if (bg == null) {
            return new byte[0];
        }
        int width = SPUtil.getInstance().getResolutionWidth();
        int height = SPUtil.getInstance().getResolutionHeight();
        // Clipped to what the background still holds past (x, y): e.g. a resolution 240 wide, a
        // background 300 wide and x = 100 give min(240, 200) = 200. A stored size of 0 or less
        // falls back to the background's own size.
        width = Math.min(width > 0 ? width : bg.getWidth(), bg.getWidth() - x);
        height = Math.min(height > 0 ? height : bg.getHeight(), bg.getHeight() - y);
        if (width <= 0 || height <= 0) {
            return new byte[0];
        }
        return bmpToRgb565Byte(Bitmap.createBitmap(bg, x, y, width, height));
    }

    /**
     * 样式图换成字体颜色，按透明度与下面的背景混合（手表不支持透明）
     */
    public byte[] antiAliasingDefault(Bitmap bg, Bitmap res, int x, int y, int color) {
        if (res == null) {
            return new byte[0];
        }
        int width = res.getWidth();
        int height = res.getHeight();
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.eraseColor(Color.BLACK);
        Canvas canvas = new Canvas(out);
        if (bg != null) {
            // Drawing at (-x, -y) puts the background pixels under the picture's position at this
            // bitmap's origin, so blending uses exactly those pixels.
            canvas.drawBitmap(bg, -x, -y, null);
        }
        int[] pixels = new int[width * height];
        res.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = Color.argb(Color.alpha(pixels[i]), Color.red(color), Color.green(color), Color.blue(color));
        }
        // The default paint blends by alpha, e.g. alpha 128 gives roughly half font color and half
        // background; the result is then packed without alpha.
        canvas.drawBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888), 0, 0, null);
        return bmpToRgb565Byte(out);
    }

    /**
     * 预览图放到preview_bg上居中合成，没有preview_bg时就是预览图本身
     */
    public Bitmap compositePreviewBitmap(Bitmap preview) {
        PreviewScaleInfo info = PicUtils.getInstance().getPreviewScaleInfo();
        Bitmap previewBg = info == null ? null : info.getDefaultPreviewBg();
        // Without preview info or a preview background, the preview is returned as is.
        if (preview == null || previewBg == null) {
            return preview;
        }
        Bitmap out = previewBg.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        // Centered: e.g. a 300x300 background and a 240x240 preview put it at (30, 30); a larger
        // preview gets negative offsets and is cropped.
        canvas.drawBitmap(preview, (out.getWidth() - preview.getWidth()) / 2f, (out.getHeight() - preview.getHeight()) / 2f, null);
        return out;
    }

    /**
     * JL：先存png，再转成bin(RGB565)文件，返回bin数据
     */
    public byte[] convertBitmapToByteConvert(Bitmap bitmap, String pngPath, String binPath, int width, int height) {
        if (bitmap == null) {
            return new byte[0];
        }
        // The PNG is written to pngPath first and then read back by convertFileToByteConvert; a
        // write failure is logged and gives an empty array.
        try (FileOutputStream out = new FileOutputStream(pngPath)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogD("convertBitmapToByteConvert " + e);
            return new byte[0];
        }
        return convertFileToByteConvert(pngPath, binPath, width, height);
    }

    public byte[] convertFileToByteConvert(String pngPath, String binPath, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeFile(pngPath);
        if (bitmap == null) {
            return new byte[0];
        }
        // Rescaled only when both target sizes are positive and differ from the decoded size.
        if (width > 0 && height > 0 && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        byte[] data = bmpToRgb565Byte(bitmap);
        File binFile = new File(binPath);
        try (FileOutputStream out = new FileOutputStream(binFile)) {
            out.write(data);
        } catch (IOException e) {
            LogD("convertFileToByteConvert " + e);
            return new byte[0];
        }
        // The data is returned as well as written, so callers need not read binPath back.
        return data;
    }
}
