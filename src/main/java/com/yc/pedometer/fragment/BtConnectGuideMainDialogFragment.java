package com.yc.pedometer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.yc.gloryfit.R;

/**
 * Pop-up over the tab bar shown when the watch's Bluetooth for calls is still unpaired after
 * MainActivity's own pairing (which then takes no more start_pairing requests); pairing opens the
 * system Bluetooth settings to pair it there.
 */
public class BtConnectGuideMainDialogFragment extends PopupWindow implements View.OnClickListener {
    public static boolean isDialogShowing = false;
    private final Activity mActivity;

    public BtConnectGuideMainDialogFragment(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_bt_connect_guide, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mActivity = activity;
        getContentView().findViewById(R.id.btn_pair).setOnClickListener(this);
        getContentView().findViewById(R.id.btn_later).setOnClickListener(this);
        setOnDismissListener(() -> isDialogShowing = false);
    }

    public void show(View anchor) {
        isDialogShowing = true;
        showAtLocation(anchor, Gravity.BOTTOM, 0, anchor.getHeight());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pair) {
            mActivity.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
        }
        dismiss();
    }
}
