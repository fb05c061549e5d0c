/*
 * loadBitmap hands a URL to Glide only when both the context and view exist and, for an activity
 * context, that activity is neither finishing nor destroyed. roundedCornerBitmap draws a copy of a
 * bitmap with rounded corners.
 */
package com.yc.pedometer.sports.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class BitmapUtil {
    public static boolean isActivityDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static void loadBitmap(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null) return;
        // Glide refuses to start a load for a destroyed activity, so such loads are dropped here
        // instead.
        if (context instanceof Activity && isActivityDestroy((Activity) context)) return;
        Glide.with(context).load(url).into(imageView);
    }

    public static Bitmap roundedCornerBitmap(Bitmap bitmap, float rx, float ry) {
        if (bitmap == null) return null;
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Painting through a shader of the source clips the image to the rounded rectangle, and
        // the ARGB_8888 output stays transparent outside the corners.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), rx, ry, paint);
        return output;
    }
}
