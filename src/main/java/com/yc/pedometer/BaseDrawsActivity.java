package com.yc.pedometer;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens that need to know whether they are in front.
 */
public class BaseDrawsActivity extends AppCompatActivity {
    protected boolean activityIsResume;

    @Override
    protected void onResume() {
        super.onResume();
        activityIsResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityIsResume = false;
    }
}
