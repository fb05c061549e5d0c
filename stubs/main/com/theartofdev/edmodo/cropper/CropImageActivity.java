// Stand-in for the image cropper library's crop screen: crops the largest centred area of the
// requested aspect ratio, scales it to the requested size and returns the file's Uri.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        int[] options = getIntent().getIntArrayExtra(CropImage.EXTRA_OPTIONS);
        Uri result = null;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                result = save(crop(bitmap, options));
            }
        } catch (Exception e) {
            result = null;
        }
        Intent data = new Intent();
        data.putExtra(CropImage.EXTRA_RESULT, result);
        // Any failure, including an image that cannot be decoded, ends with RESULT_CANCELED and a
        // null Uri, where the library returns its own error result code together with the
        // exception.
        setResult(result == null ? RESULT_CANCELED : RESULT_OK, data);
        finish();
    }

    private static Bitmap crop(Bitmap bitmap, int[] options) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (options[0] > 0 && options[1] > 0) {
            if (width * options[1] > height * options[0]) {
                width = height * options[0] / options[1];
            } else {
                height = width * options[1] / options[0];
            }
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
        if (options[2] > 0 && options[3] > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, options[2], options[3], true);
        }
        return cropped;
    }

    private Uri save(Bitmap bitmap) throws Exception {
        File file = new File(getCacheDir(), "cropped.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }
}
