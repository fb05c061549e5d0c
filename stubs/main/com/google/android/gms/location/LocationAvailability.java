// Stand-in for Google Play services (play-services-base/-location), which needs Google Play services on the
// device: the fused location client hands on to Android's LocationManager. Only the members the app calls.
package com.google.android.gms.location;

public final class LocationAvailability {
    private final boolean available;

    public LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }
}
