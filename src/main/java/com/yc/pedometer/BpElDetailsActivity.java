package com.yc.pedometer;

import com.google.gson.Gson;
import com.yc.gloryfit.R;
import com.yc.gloryfit.bean.BpDayBean;
import com.yc.pedometer.info.BPVOneDayInfo;
import com.yc.pedometer.utils.BpDayUtil;
import com.yc.pedometer.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Blood pressure records of watches with the El blood-pressure algorithm: first the day's planned
 * measurements (BpDayUtil: morning, noon, afternoon), each with the first reading taken from its
 * time on, then every reading.
 */
public class BpElDetailsActivity extends BpDetailsActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_bp_el_details;
    }

    @Override
    protected List<String> queryRecords(String calendar) {
        List<BPVOneDayInfo> day = queryDay(calendar);
        BpDayUtil.dayBpCrate();
        List<String> records = new ArrayList<>();
        for (BpDayBean planned : new Gson().fromJson(SPUtil.getInstance().getBpDayAutoStartTime(), BpDayBean[].class)) {
            String reading = getString(R.string.gang_gang);
            for (BPVOneDayInfo info : day) {
                if (info.getBPV_time() >= planned.getMinute()) {
                    reading = info.getBPV_H() + "/" + info.getBPV_L();
                    break;
                }
            }
            records.add(planned.getTitle() + " " + planned.getTime() + "  " + reading);
        }
        records.addAll(super.queryRecords(calendar));
        return records;
    }
}
