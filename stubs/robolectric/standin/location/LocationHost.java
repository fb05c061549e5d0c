package standin.location;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * Stands in for the system's side of binding the phone's GPS services (AMap and Google location):
 * each is created as Android creates a bound service, and a bindService of its intent gets its binder.
 * Call it when a screen that binds them starts. The phone's GPS then walks a path: walk() delivers a fix a
 * second through LocationManager's GPS provider (and its network provider, also lit), moving on at a runner's pace.
 */
public final class LocationHost {
    private LocationHost() {
    }

    @SafeVarargs
    public static void bindable(Application app, Class<? extends Service>... services) {
        for (Class<? extends Service> type : services) {
            Service service = Robolectric.buildService(type, new Intent(app, type)).create().get();
            Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type),
                    new ComponentName(app, type), service.onBind(new Intent(app, type)));
        }
    }

    /** Fixes a second, FIXES in all, SPEED m/s to the north-east from a start point. */
    private static final int FIXES = 40;
    private static final float SPEED = 4f;

    public static void walk(Application app) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Handler handler = new Handler(Looper.getMainLooper());
        Shadows.shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        double metresPerDegree = 111320;
        for (int i = 0; i < FIXES; i++) {
            double metres = i * SPEED / Math.sqrt(2);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(22.5431 + metres / metresPerDegree);
            fix.setLongitude(114.0579 + metres / (metresPerDegree * Math.cos(Math.toRadians(22.5431))));
            fix.setSpeed(SPEED);
            fix.setBearing(45);
            fix.setAccuracy(5);
            handler.postDelayed(() -> {
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                Shadows.shadowOf(manager).simulateLocation(fix);
                Shadows.shadowOf(manager).simulateLocation(LocationManager.NETWORK_PROVIDER, fix);
            }, 1000L * (i + 1));
        }
    }
}
