/*
 * Subclasses supply the title string and may replace the layout. onCreate inflates getLayoutRes,
 * puts the title into tv_title and makes back finish the screen, so any replacement layout must
 * contain both ids.
 */
package com.yc.pedometer;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yc.gloryfit.R;

/**
 * A screen of the watch's settings: its title and a back button.
 */
public abstract class BaseTitleActivity extends BaseDrawsActivity {

    protected abstract int getTitleRes();

    protected int getLayoutRes() {
        return R.layout.activity_base_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        ((TextView) findViewById(R.id.tv_title)).setText(getTitleRes());
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }
}
