// Stand-in for the AMap location SDK (com.amap.api:location), which needs the vendor's key and
// servers: it hands on to Android's LocationManager. As the SDK does, it refuses to be created
// before the privacy notice was shown and agreed to.
package com.amap.api.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

@SuppressLint("MissingPermission")
public class AMapLocationClient {
    private static boolean privacyShown;
    private static boolean privacyAgreed;
    private final LocationManager locationManager;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final LocationListener updates = location -> deliver(location);

    public AMapLocationClient(Context context) throws Exception {
        if (!privacyShown || !privacyAgreed) {
            throw new Exception("privacy not agreed");
        }
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * The AMap SDK reports asynchronously on a fresh fix. This stub instead hands over the last
     * known GPS or network fix synchronously inside this call, and only once mode reports a
     * missing fix as error 14. Repeated updates come only from the GPS provider.
     */
    public void startLocation() {
        Location last = null;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (last == null && locationManager.isProviderEnabled(provider)) {
                    last = locationManager.getLastKnownLocation(provider);
                }
            }
            if (!option.isOnceLocation()) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.getInterval(), 0, updates, Looper.getMainLooper());
            }
        } catch (SecurityException | IllegalArgumentException e) {
            deliver(null, AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, e.getMessage());
            return;
        }
        if (last != null || option.isOnceLocation()) {
            deliver(last);
        }
    }

    private void deliver(Location location) {
        deliver(location, AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "no location fix");
    }

    private void deliver(Location location, int errorCode, String errorInfo) {
        if (listener == null) return;
        AMapLocation result = new AMapLocation(location);
        if (location == null) {
            result.setErrorCode(errorCode);
            result.setErrorInfo(errorInfo);
        }
        listener.onLocationChanged(result);
    }

    public void stopLocation() {
        locationManager.removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
