package standin.healthconnect;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Set;

/**
 * Stands in for Health Connect's permission screen: the user allows every permission the app asks
 * for (as the start grants the manifest's permissions), which the store then reports as granted.
 */
@Implements(className = "androidx.health.connect.client.PermissionController$Companion", isInAndroidSdk = false)
public class ShadowPermissionController {

    @Implementation
    protected ActivityResultContract<Set<String>, Set<String>> createRequestPermissionResultContract(String providerPackageName) {
        return new ActivityResultContract<Set<String>, Set<String>>() {
            @Override
            public Intent createIntent(Context context, Set<String> permissions) {
                return new Intent("androidx.health.ACTION_REQUEST_PERMISSIONS");
            }

            @Override
            public SynchronousResult<Set<String>> getSynchronousResult(Context context, Set<String> permissions) {
                HealthConnectStandIn.get().grant(permissions);
                return new SynchronousResult<>(HealthConnectStandIn.get().granted());
            }

            @Override
            public Set<String> parseResult(int resultCode, Intent intent) {
                return HealthConnectStandIn.get().granted();
            }
        };
    }
}
