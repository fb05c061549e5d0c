/*
 * Builds the permission array for each feature and checks it with ContextCompat. Each check method
 * calls its matching builder, so the Android version rules live only in the builders. Every call
 * returns a new array, so callers may change what they get.
 */
package com.yc.pedometer.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The permission sets the app asks for, by Android version (Bluetooth scan/connect from
 * Android 12), and whether they are all granted.
 */
public class UtePermissionsUtils {
    private static UtePermissionsUtils instance;

    public static synchronized UtePermissionsUtils getInstance() {
        if (instance == null) {
            instance = new UtePermissionsUtils();
        }
        return instance;
    }

    public static String getRecordAudioPermissions() {
        return Manifest.permission.RECORD_AUDIO;
    }

    public String[] locationPermissionsForeground() {
        // Coarse and fine location are always asked for together.
        return new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    }

    public String[] locationPermissionsBackground() {
        // From Android 10 background location is a permission of its own; below that the
        // foreground pair covers it, so that pair is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION};
        }
        return locationPermissionsForeground();
    }

    public String[] bluethoothConnectPermissions() {
        // Below Android 12 there is no runtime connect permission, so the array is empty and its
        // check always passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new String[]{Manifest.permission.BLUETOOTH_CONNECT};
        }
        return new String[]{};
    }

    public String[] bluethoothScanConnectLocationPermissions() {
        List<String> list = new ArrayList<>();
        // e.g. on Android 12 this gives SCAN, CONNECT, COARSE and FINE location; on Android 11 it
        // gives only the two location permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            list.add(Manifest.permission.BLUETOOTH_SCAN);
            list.add(Manifest.permission.BLUETOOTH_CONNECT);
        }
        list.addAll(Arrays.asList(locationPermissionsForeground()));
        return list.toArray(new String[0]);
    }

    public String[] bluethoothScanConnectLocationCameraPermissions() {
        List<String> list = new ArrayList<>(Arrays.asList(bluethoothScanConnectLocationPermissions()));
        // Camera is appended after the Bluetooth and location set.
        list.add(Manifest.permission.CAMERA);
        return list.toArray(new String[0]);
    }

    public boolean checkPermissionLocationForeground(Activity activity) {
        return isGranted(activity, locationPermissionsForeground());
    }

    public boolean checkBluethoothConnectPermissions(Activity activity) {
        return isGranted(activity, bluethoothConnectPermissions());
    }

    public boolean checkBluethoothScanConnectLocationPermissions(Activity activity) {
        return isGranted(activity, bluethoothScanConnectLocationPermissions());
    }

    public boolean checkBluethoothScanConnectLocationCameraPermissions(Activity activity) {
        return isGranted(activity, bluethoothScanConnectLocationCameraPermissions());
    }

    public boolean checkPermissionCamera(Activity activity) {
        return isGranted(activity, new String[]{Manifest.permission.CAMERA});
    }

    public boolean checkPermissionContacts(Activity activity) {
        return isGranted(activity, new String[]{Manifest.permission.READ_CONTACTS});
    }

    public boolean checkPermissionRecordAudio(Activity activity) {
        return isGranted(activity, new String[]{getRecordAudioPermissions()});
    }

    /**
     * Stops at the first permission not granted; an empty array counts as granted because the loop
     * never runs.
     */
    private boolean isGranted(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
