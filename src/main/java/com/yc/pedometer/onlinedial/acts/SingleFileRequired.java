/*
 * Holds the index of the image file the watch asks for.
 */
package com.yc.pedometer.onlinedial.acts;

public class SingleFileRequired {
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

}
