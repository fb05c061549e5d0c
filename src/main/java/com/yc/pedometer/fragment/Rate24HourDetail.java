package com.yc.pedometer.fragment;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.BaseDrawsActivity;
import com.yc.pedometer.utils.SPUtil;

/**
 * The heart-rate zones of the user's age (share of 220 minus age) with the last reading of the
 * day and its time, as RateDetailsActivity hands them on.
 */
public class Rate24HourDetail extends BaseDrawsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_24_hour_detail);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        int rate = getIntent().getIntExtra("rate_value_key", 0);
        String time = getIntent().getStringExtra("rate_time_key");
        ((TextView) findViewById(R.id.tv_rate_value)).setText(rate == 0 ? getString(R.string.gang_gang) : rate + " " + getString(R.string.bpm));
        ((TextView) findViewById(R.id.tv_rate_time)).setText(time == null ? "" : time);
        int max = 220 - SPUtil.getInstance().getPersonageAge();
        String[] names = getResources().getStringArray(R.array.rate_status_name_array);
        String[] zones = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            int low = i == 0 ? 0 : Math.round(max * (0.4f + 0.1f * i));
            int high = i == names.length - 1 ? max : Math.round(max * (0.5f + 0.1f * i));
            zones[i] = names[i] + "  " + low + "-" + high + " " + getString(R.string.bpm);
        }
        ((ListView) findViewById(R.id.lv_rate_zones)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, zones));
    }
}
