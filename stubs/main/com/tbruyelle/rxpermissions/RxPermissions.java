// Stand-in for RxPermissions 0.9 (com.tbruyelle.rxpermissions, RxJava 1, not served): asks for the
// permissions that are not granted yet through the activity and emits whether all are granted.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        return Observable.fromCallable(() -> {
            List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
            }
            if (!missing.isEmpty()) {
                activity.requestPermissions(missing.toArray(new String[0]), 42);
            }
            return missing.isEmpty();
        });
    }
}
