/*
 * Payload model for the image-face setting command. ActsDialCommandUtil.setImageWatchFace encodes
 * the position and each image's index and name, with one byte for each number.
 */
package com.yc.pedometer.onlinedial.acts;

import java.util.List;

/**
 * 设置图片表盘：位置与图片列表
 */
public class ImageWatchFaceConfig {
    /**
     * Set from the widget position chosen in ImageWatchFaceActivity, which defaults to 1.
     */
    private int positionIndex;
    private List<ImageInfoConfig> imageInfoConfigList;

    public int getPositionIndex() {
        return positionIndex;
    }

    public void setPositionIndex(int positionIndex) {
        this.positionIndex = positionIndex;
    }

    public List<ImageInfoConfig> getImageInfoConfigList() {
        return imageInfoConfigList;
    }

    public void setImageInfoConfigList(List<ImageInfoConfig> imageInfoConfigList) {
        this.imageInfoConfigList = imageInfoConfigList;
    }

    public static class ImageInfoConfig {
        /**
         * ImageWatchFaceActivity sets this to the entry's list position, from 0 to n-1, and the
         * watch's file request is resolved by that same position.
         */
        private int index;
        private String name;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
