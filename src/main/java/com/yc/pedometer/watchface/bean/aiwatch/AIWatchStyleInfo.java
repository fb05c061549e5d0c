package com.yc.pedometer.watchface.bean.aiwatch;

import java.util.List;

/**
 * One AI watch style: a name to display, a style string that the style adapters compare against
 * the stored current style, and a list of sample images of which those adapters load only the
 * first.
 */
public class AIWatchStyleInfo {
    private String name;
    private String style;
    private List<String> sampleImages;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public List<String> getSampleImages() {
        return sampleImages;
    }

    public void setSampleImages(List<String> sampleImages) {
        this.sampleImages = sampleImages;
    }

}
