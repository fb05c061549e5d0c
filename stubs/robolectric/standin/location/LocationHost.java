package standin.location;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * Stands in for the system's side of binding the phone's GPS services (AMap and Google location):
 * each is created as Android creates a bound service, and a bindService of its intent gets its binder.
 * Call it when a screen that binds them starts.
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
}
