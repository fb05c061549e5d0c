/*
 * Shows a screen about the app's permissions, with one button that opens the system settings page
 * for this app.
 */
package com.yc.pedometer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.yc.gloryfit.R;

/**
 * Explains the permissions the app asks for and opens the system page where they are granted.
 */
public class PermissionSettingsActivity extends BaseTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_permission_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_open_settings).setOnClickListener(v -> {
            // The package: URI built from getPackageName points the details page at this app
            // rather than a general list.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_permission_settings;
    }
}
