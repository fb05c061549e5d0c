// Stand-in for the image cropper library (com.theartofdev.edmodo:android-image-cropper), which no
// registry here serves. CropImageActivity crops the largest centred area of the requested aspect
// ratio (no touch UI) and scales it to the requested size; the result comes back as in the library:
// onActivityResult with CROP_IMAGE_ACTIVITY_REQUEST_CODE and getActivityResult(data).getUri().
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

/**
 * Unused.
 */
public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    static final String EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    public static ActivityResult getActivityResult(Intent data) {
        Uri uri = data == null ? null : (Uri) data.getParcelableExtra(EXTRA_RESULT);
        return new ActivityResult(uri);
    }

    public static final class ActivityBuilder {
        private final Uri mSource;
        // [aspectX, aspectY, requestedWidth, requestedHeight, minWidth, minHeight]
        private final int[] mOptions = new int[6];

        private ActivityBuilder(Uri source) {
            mSource = source;
        }

        /**
         * Ignored here, while the library shows crop-window guidelines in the chosen mode.
         */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        /**
         * The size option is ignored: the crop is always scaled to exactly width by height, which
         * the library does only with RESIZE_EXACT.
         */
        public ActivityBuilder setRequestedSize(int width, int height, CropImageView.RequestSizeOptions options) {
            mOptions[2] = width;
            mOptions[3] = height;
            return this;
        }

        /**
         * Kept, but the crop screen never reads it, so no minimum crop size applies, unlike the
         * library.
         */
        public ActivityBuilder setMinCropResultSize(int width, int height) {
            mOptions[4] = width;
            mOptions[5] = height;
            return this;
        }

        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            mOptions[0] = aspectRatioX;
            mOptions[1] = aspectRatioY;
            return this;
        }

        public Intent getIntent(Context context) {
            Intent intent = new Intent(context, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE, mSource);
            intent.putExtra(EXTRA_OPTIONS, mOptions);
            return intent;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        public void start(Context context, Fragment fragment) {
            fragment.startActivityForResult(getIntent(context), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri mUri;

        ActivityResult(Uri uri) {
            mUri = uri;
        }

        public Uri getUri() {
            return mUri;
        }
    }
}
