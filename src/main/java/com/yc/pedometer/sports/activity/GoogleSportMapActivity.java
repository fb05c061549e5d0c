package com.yc.pedometer.sports.activity;

import android.location.Location;
import android.os.IBinder;

import com.yc.pedometer.sports.entity.GPSData;
import com.yc.pedometer.sports.service.GoogleLocationGpsService;

import java.util.List;

/**
 * A GPS exercise tracked on the phone with Google location (users outside China): the time, the
 * route's distance from the location service's points and the watch's heart rate, until stop.
 */
public class GoogleSportMapActivity extends SportMapActivity {

    @Override
    protected Class<?> locationService() {
        return GoogleLocationGpsService.class;
    }

    @Override
    protected void listen(IBinder service) {
        ((GoogleLocationGpsService.LocaticeServiceBinder) service).getService().setLocateUpdateListen((Location location, List<GPSData> gpsDatas) -> addDistance(gpsDatas));
    }
}
