/*
 * Checks a permission group and, only when some are missing, asks for them through an activity
 * result launcher registered on the fly, then calls back once with the outcome. A granted group,
 * whether already held or newly allowed, adds its ids to the set SPUtil keeps. An activity that is
 * not a ComponentActivity cannot host the launcher, so it gets false at once without a prompt.
 */
package com.yc.pedometer.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.Map;
import java.util.Set;

/**
 * Asks for a group of permissions and reports whether all were granted. permissionIds names the
 * group ("1,2"): each id of a granted group is kept in SPUtil's granted-permission set.
 */
public class PermissoinUploadUtil {
    private static PermissoinUploadUtil instance;
    /**
     * Makes each registration key unique, so requests that overlap do not replace each other's
     * launcher.
     */
    private int requestCount;

    public static synchronized PermissoinUploadUtil getInstance() {
        if (instance == null) {
            instance = new PermissoinUploadUtil();
        }
        return instance;
    }

    public interface PermissionCallback {
        void OnPermissionCallback(boolean permission);
    }

    public void requestPermission(String permissionIds, Activity activity, String[] permissions, PermissionCallback callback) {
        if (allGranted(activity, permissions)) {
            saveGranted(permissionIds);
            callback.OnPermissionCallback(true);
            return;
        }
        if (!(activity instanceof ComponentActivity)) {
            callback.OnPermissionCallback(false);
            return;
        }
        // The one-element array lets the callback reach its own launcher; a plain local could not
        // be read inside the lambda because it is not yet assigned when the lambda is built.
        final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "permission_upload_" + (requestCount++), new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    // Unregistering first frees the registry entry as soon as the single answer
                    // arrives.
                    launcher[0].unregister();
                    // An empty result counts as denied, and one refusal denies the group, e.g.
                    // {CAMERA=true, FINE_LOCATION=false} gives false.
                    boolean granted = !result.isEmpty() && !result.containsValue(false);
                    if (granted) {
                        saveGranted(permissionIds);
                    }
                    callback.OnPermissionCallback(granted);
                });
        launcher[0].launch(permissions);
    }

    private boolean allGranted(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void saveGranted(String permissionIds) {
        Set<String> granted = SPUtil.getInstance().getLocalGrantedPermissions();
        // Ids are trimmed and blanks skipped, so " 1, ,2" adds "1" and "2"; the set is then
        // written back to SPUtil.
        for (String id : permissionIds.split(",")) {
            if (!id.trim().isEmpty()) {
                granted.add(id.trim());
            }
        }
        SPUtil.getInstance().setLocalGrantedPermissions(granted);
    }
}
