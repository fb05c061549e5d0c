// Stand-in for the image cropper library (com.theartofdev.edmodo:android-image-cropper), which no
// registry here serves: only the options the app passes to CropImage.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    public enum RequestSizeOptions {
        NONE, SAMPLING, RESIZE_INSIDE, RESIZE_FIT, RESIZE_EXACT
    }
}
