package com.yc.pedometer.hrv;

/**
 * The HRV automatic test switch and interval (minutes), plus the wheel's range for picking it.
 */
public class HrvIntervalInfo {
    private boolean open;
    private int interval;
    private int count;
    private int min;
    private int max;
    private int scale;
    private String format;

    public HrvIntervalInfo() {
    }

    public boolean getOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
