// Stand-in for the AMap location SDK (com.amap.api:location): a fix with the SDK's error code
// (0 = success) and, from the platform Geocoder where it answers, the place names.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 14;
    public static final int LOCATION_TYPE_GPS = 1;
    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    /**
     * The place fields always stay empty in this stub because nothing sets them, while the AMap
     * SDK fills them from reverse geocoding when address data is requested.
     */
    private String country = "";
    private String province = "";
    private String city = "";
    private String district = "";

    public AMapLocation(Location location) {
        super(location == null ? "gps" : location.getProvider());
        if (location != null) {
            set(location);
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    /**
     * Always GPS in this stub, even for a network fix, while the AMap SDK reports the fix's actual
     * source, such as Wi-Fi, cell or cache.
     */
    public int getLocationType() {
        return LOCATION_TYPE_GPS;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
