package com.yc.pedometer;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the plain screens.
 */
public class BaseActivity extends AppCompatActivity {
}
