package com.yc.pedometer.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.yc.pedometer.listener.AddressListener;
import com.yc.pedometer.weather.CityInfo;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Turns a location fix into the city the weather is shown for: the address is looked up with the
 * phone's Geocoder off the main thread and handed back on it.
 */
public class GPSUtils {
    private static GPSUtils instance;

    public static synchronized GPSUtils getInstance() {
        if (instance == null) {
            instance = new GPSUtils();
        }
        return instance;
    }

    /** Calls the listener with the fix's address, or with none when the lookup finds nothing. */
    public void getCityInfoFromLocation(Context context, Location location, AddressListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Address address = null;
            try {
                List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    address = list.get(0);
                }
            } catch (IOException | IllegalArgumentException e) {
                // no address for this fix
            }
            if (address == null) {
                address = new Address(Locale.getDefault());
                address.setLatitude(location.getLatitude());
                address.setLongitude(location.getLongitude());
            }
            Address result = address;
            main.post(() -> listener.onAddress(result));
        }).start();
    }

    public CityInfo getCityInfoFromAddress(Address address) {
        CityInfo cityInfo = new CityInfo();
        cityInfo.setCityZh(address.getLocality() != null ? address.getLocality() : address.getSubAdminArea());
        cityInfo.setLeaderZh(address.getSubLocality());
        cityInfo.setProvinceZh(address.getAdminArea());
        cityInfo.setCountryCode(address.getCountryCode());
        cityInfo.setInChina("CN".equalsIgnoreCase(address.getCountryCode()));
        if (address.hasLatitude() && address.hasLongitude()) {
            cityInfo.setGpsLat(address.getLatitude());
            cityInfo.setGpsLon(address.getLongitude());
        }
        return cityInfo;
    }
}
