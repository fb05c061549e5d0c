/*
 * Static sport-type rules and geo helpers. They decide which sport types use phone GPS or step
 * counting, give GPX and swim names, measure the distance between two fixes and convert GCJ-02
 * coordinates back to WGS-84. The conversion is a single step: it evaluates the forward GCJ-02
 * offset at the given point and subtracts it.
 */
package com.yc.pedometer.sports.util;

import android.location.Location;

import com.yc.gloryfit.R;
import com.yc.pedometer.utils.StringUtil;


public class SportUtil {
    /**
     * Running, cycling, walking and sport 20 are tracked with GPS on the phone.
     */
    public static boolean isGpsSport(int sportType) {
        // SportTargetSetActivity shows its distance target only for the types accepted here.
        return sportType == 0 || sportType == 1 || sportType == 8 || sportType == 20;
    }

    /**
     * Sports the watch counts steps for.
     */
    public static boolean isSupSportStep(int sportType) {
        // The same set as isGpsSport without type 1.
        return sportType == 0 || sportType == 8 || sportType == 20;
    }

    /**
     * The activity type written to a GPX track.
     */
    public static String getSportTypeName(int sportType) {
        // Types 0 and 20 share the running label, and any unlisted type falls back to workout.
        switch (sportType) {
            case 0:
            case 20:
                return "running";
            case 1:
                return "cycling";
            case 8:
                return "walking";
            default:
                return "workout";
        }
    }

    /**
     * The stroke the watch reports for a swim: 1 freestyle, 2 breaststroke, 3 backstroke,
     * 4 butterfly, anything else mixed.
     */
    public static String getSwimType(int swimType) {
        int res;
        switch (swimType) {
            case 1:
                res = R.string.swim_type_freestyle;
                break;
            case 2:
                res = R.string.swim_type_breaststroke;
                break;
            case 3:
                res = R.string.swim_type_backstroke;
                break;
            case 4:
                res = R.string.swim_type_butterfly;
                break;
            default:
                res = R.string.swim_type_mixed;
                break;
        }
        // Any unlisted value, 0 included, falls through to the mixed string.
        return StringUtil.getInstance().getStringResources(res);
    }

    /**
     * Metres between two fixes.
     */
    public static double getMetreDistancesByAmap(Location from, Location to) {
        // A missing fix counts as 0 m, so a gap in the track adds no distance.
        if (from == null || to == null) return 0;
        float[] results = new float[1];
        // Location.distanceBetween writes the ellipsoid distance in metres into results[0]; one
        // slot is enough because no bearings are wanted.
        Location.distanceBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude(), results);
        return results[0];
    }

    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /**
     * GCJ-02 (AMap) latitude to WGS-84; outside China the two are the same.
     */
    public static double WGSLat(double lat, double lon) {
        // Points outside this latitude/longitude box are returned unchanged, since GCJ-02 does not
        // shift them.
        if (outOfChina(lat, lon)) return lat;
        return lat - delta(lat, lon)[0];
    }

    public static double WGSLon(double lat, double lon) {
        if (outOfChina(lat, lon)) return lon;
        return lon - delta(lat, lon)[1];
    }

    private static boolean outOfChina(double lat, double lon) {
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    /**
     * Returns {latitude offset, longitude offset} in degrees. The polynomials take the point
     * relative to lon 105 and lat 35, and A and EE turn their output into degrees at this
     * latitude. The longitude divisor also contains cos(latitude).
     */
    private static double[] delta(double lat, double lon) {
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{dLat, dLon};
    }

    /**
     * x is longitude minus 105 and y is latitude minus 35, as delta passes them; the result is
     * unscaled until delta converts it to degrees.
     */
    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
