/*
 * Picks the thresholds for water or fat by gender and compares the reading from a BodyInfo against
 * them, returning a band from 1 to 4.
 */
package com.yc.pedometer.column;

/**
 * Places a body-fat reading in its band: 1 low, 2 standard, 3 high, 4 very high.
 */
public class BodyUtil {
    public static final int TYPE_FAT = 0;
    public static final int TYPE_WATER = 1;
    private static BodyUtil instance;

    /**
     * A lazily created, synchronized single instance; the class keeps no state.
     */
    public static synchronized BodyUtil getInstance() {
        if (instance == null) {
            instance = new BodyUtil();
        }
        return instance;
    }

    public int bodyTypePaddingStatus(int type, BodyInfo info) {
        boolean male = info.isBodyGender();
        // Any type other than TYPE_WATER is treated as fat.
        if (type == TYPE_WATER) {
            // The very-high bound is Float.MAX_VALUE, so a finite water value rises at most to
            // band 3.
            return band(info.getBodyWater(), male ? 55f : 45f, male ? 65f : 60f, Float.MAX_VALUE);
        }
        return band(info.getBodyFat(), male ? 10f : 20f, male ? 20f : 30f, male ? 25f : 35f);
    }

    private int band(float value, float low, float high, float veryHigh) {
        // The low bound is exclusive and the others are inclusive: male fat 20 gives 2, 20.1 gives
        // 3, 25 gives 3 and 25.5 gives 4.
        if (value < low) return 1;
        if (value <= high) return 2;
        if (value <= veryHigh) return 3;
        return 4;
    }
}
