package standin.healthconnect;

import android.content.Context;

import androidx.health.connect.client.HealthConnectClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the Health Connect provider app the androidx.health.connect client talks to: under
 * Robolectric no provider is installed, so the client's factory reports it available and hands out the
 * in-memory store (HealthConnectStandIn). Registered with @Config(shadows = ...) by the start and tests.
 */
@Implements(className = "androidx.health.connect.client.HealthConnectClient$Companion", isInAndroidSdk = false)
public class ShadowHealthConnect {

    @Implementation
    protected int getSdkStatus(Context context, String providerPackageName) {
        return HealthConnectClient.SDK_AVAILABLE;
    }

    @Implementation
    protected HealthConnectClient getOrCreate(Context context, String providerPackageName) {
        return HealthConnectStandIn.get();
    }
}
