// Stand-in for the AMap map SDK's LatLng (com.amap.api.maps.model, native 3D map SDK, not served):
// a latitude/longitude pair.
package com.amap.api.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
