/*
 * Extends the watch-run screen with a phone-tracked route. onCreate binds to a location service,
 * and listen registers addDistance for each batch of GPS points. addDistance adds up the distances
 * and stamps each point with the current heart rate on the main thread, so the route and the total
 * are only changed there. When the superclass's stop saves the exercise, measured copies both into
 * it.
 */
package com.yc.pedometer.sports.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.yc.gloryfit.R;
import com.yc.pedometer.sports.db.DataRepo;
import com.yc.pedometer.sports.device.Utils;
import com.yc.pedometer.sports.entity.ExerciseData;
import com.yc.pedometer.sports.entity.GPSData;
import com.yc.pedometer.sports.service.AmapLocationGpsService;
import com.yc.pedometer.utils.SPUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A GPS exercise tracked on the phone with AMap location (users in China): the time, the route's
 * distance from the location service's points and the watch's heart rate, until stop, which keeps
 * the route with the exercise.
 */
public class SportMapActivity extends SportNoMapActivity {
    /**
     * Running total of point distances in tenths of a metre: showDistance divides by 10000 for km
     * and measured divides by 10 for metres, e.g. 12345 shows as 1.2 km and is saved as 1234.5.
     */
    private int distanceDm;
    private final List<GPSData> route = new ArrayList<>();
    private boolean bound;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            listen(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDistance();
        // This runs after super.onCreate because the superclass sets the layout and tvDistance
        // there. The result is kept so that onDestroy unbinds only a binding that was made.
        bound = bindService(new Intent(this, locationService()), mConnection, Context.BIND_AUTO_CREATE);
    }

    protected Class<?> locationService() {
        return AmapLocationGpsService.class;
    }

    /**
     * The cast only fits the binder of AmapLocationGpsService, so a subclass that returns another
     * class from locationService must override this as well.
     */
    protected void listen(IBinder service) {
        ((AmapLocationGpsService.LocaticeServiceBinder) service).getService().setLocateUpdateListen((AMapLocation location, List<GPSData> gpsDatas) -> addDistance(gpsDatas));
    }

    protected void addDistance(List<GPSData> gpsDatas) {
        runOnUiThread(() -> {
            for (GPSData data : gpsDatas) {
                distanceDm += data.getDistance();
                // Each point carries the heart rate current when its batch reaches the main
                // thread, which is 0 while the watch reports none.
                data.heart = DataRepo.getInstance().getCurrentHeart();
                route.add(data);
            }
            showDistance();
        });
    }

    @Override
    protected void measured(ExerciseData data) {
        data.distance = distanceDm / 10f;
        // The route is saved as one segment: a JSON array holding the single list of points.
        data.gpsDataList = new Gson().toJson(Collections.singletonList(route));
    }

    private void showDistance() {
        float km = distanceDm / 10000f;
        boolean isKm = SPUtil.getInstance().isKmType();
        tvDistance.setText(Utils.formatDecimal(isKm ? km : Utils.km2yl(km))
                + getString(isKm ? R.string.kilometer : R.string.units_imperial));
    }

    @Override
    protected void onDestroy() {
        if (bound) {
            unbindService(mConnection);
            bound = false;
        }
        super.onDestroy();
    }
}
