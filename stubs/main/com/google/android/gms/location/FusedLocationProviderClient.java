// Stand-in for Google Play services (play-services-base/-location), which needs Google Play services on the
// device: the fused location client hands on to Android's LocationManager. Only the members the app calls.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Fixes from the GPS provider of LocationManager, handed to the callback as LocationResults.
 */
@SuppressLint("MissingPermission")
public class FusedLocationProviderClient {
    private static final Map<LocationCallback, android.location.LocationListener> LISTENERS = new HashMap<>();
    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        android.location.LocationListener listener = (Location location) -> callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
        synchronized (LISTENERS) {
            LISTENERS.put(callback, listener);
        }
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0, listener, looper);
            callback.onLocationAvailability(new LocationAvailability(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)));
        } catch (SecurityException | IllegalArgumentException e) {
            callback.onLocationAvailability(new LocationAvailability(false));
        }
    }

    public void removeLocationUpdates(LocationCallback callback) {
        android.location.LocationListener listener;
        synchronized (LISTENERS) {
            listener = LISTENERS.remove(callback);
        }
        if (listener != null) locationManager.removeUpdates(listener);
    }
}
