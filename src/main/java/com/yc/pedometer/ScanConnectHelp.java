/*
 * Shows the scan and connection help screen and sends an analytics event named
 * "ScanConnectHelpActivity" through MobclickAgent each time it is created. The back image and the
 * retry button both close the screen, returning to whatever started it.
 */
package com.yc.pedometer;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.yc.gloryfit.R;

public class ScanConnectHelp extends BaseDrawsActivity implements View.OnClickListener {

    private ImageView back;
    private Button btn_retry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_connect_help);
        back = (ImageView) findViewById(R.id.back);
        btn_retry = (Button) findViewById(R.id.btn_retry);
        back.setOnClickListener(this);
        btn_retry.setOnClickListener(this);
        MobclickAgent.onEvent(this, "ScanConnectHelpActivity");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_retry:
                // Retry does no scanning here; it only closes the screen, the same as back.
                finish();
                break;

            default:
                break;
        }
    }
}
