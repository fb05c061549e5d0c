/*
 * Converts kilometre distances to miles with a fixed factor.
 */
package com.yc.pedometer.utils;

public class UnitUtils {

    /** Kilometres to miles. */
    public static float kmToMale(float km) {
        // e.g. 10 km gives 6.21371.
        return km * 0.621371f;
    }
}
