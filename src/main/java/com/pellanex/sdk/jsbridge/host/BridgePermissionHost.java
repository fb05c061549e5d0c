/*
 * Host contract that checks one permission synchronously and requests several, answering with a
 * map from each permission to whether it was granted.
 */
package com.pellanex.sdk.jsbridge.host;

import androidx.annotation.NonNull;

import java.util.Map;

public interface BridgePermissionHost {
    boolean checkPermission(@NonNull String permission);
    void requestPermissions(@NonNull String[] permissions, @NonNull ResultCallback callback);

    interface ResultCallback {
        void onResult(@NonNull Map<String, Boolean> grantedMap);
    }
}
