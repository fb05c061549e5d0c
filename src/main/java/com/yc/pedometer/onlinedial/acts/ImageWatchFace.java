/*
 * Image-face state that ImageWatchFaceActivity keeps in SPUtil: a cap on stored images, the chosen
 * position and the saved image entries.
 */
package com.yc.pedometer.onlinedial.acts;

import java.util.List;

/**
 * 设备图片表盘信息：最大张数、当前位置、已有图片
 */
public class ImageWatchFace {
    /**
     * A value of zero or less means no cap; the activity drops the oldest image only when this
     * value is positive and has been reached.
     */
    private int maxCount;
    private int positionIndex;
    private List<ImageInfo> imageInfoList;

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getPositionIndex() {
        return positionIndex;
    }

    public void setPositionIndex(int positionIndex) {
        this.positionIndex = positionIndex;
    }

    public List<ImageInfo> getImageInfoList() {
        return imageInfoList;
    }

    public void setImageInfoList(List<ImageInfo> imageInfoList) {
        this.imageInfoList = imageInfoList;
    }

    public static class ImageInfo {
        /**
         * Each new image gets the current largest index plus one, so indexes keep growing even
         * after older entries are removed.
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
