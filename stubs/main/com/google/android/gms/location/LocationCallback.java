// Stand-in for Google Play services (play-services-base/-location), which needs Google Play services on the
// device: the fused location client hands on to Android's LocationManager. Only the members the app calls.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability availability) {
    }
}
