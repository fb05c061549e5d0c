/*
 * Target width and height of a conversion; both are 0 unless set.
 */
package com.pellanex.sdk.core.image;

public class ImageConvertConfig {
    public int targetWidth;
    public int targetHeight;
}
