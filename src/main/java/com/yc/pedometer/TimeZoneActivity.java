/*
 * Builds one row per zone stored in UTESQLOperate, labelled with its ID and current UTC offset,
 * plus an add row that reads the city field. Deleting a zone after confirmation clears it in the
 * database, sends the delete to the watch and syncs. Adding finds a Java time zone ID that matches
 * the typed text, stores it under the lowest free key and syncs. Both actions do nothing while
 * disconnected, and both rebuild the rows with reloadRows.
 */
package com.yc.pedometer;

import android.widget.EditText;

import com.yc.gloryfit.R;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.ui.activity.SwitchSettingActivity;
import com.yc.pedometer.utils.SyncParameterUtils;

import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The watch's world clock: its time zones (142), one added for the city typed above, one removed
 * (143). The watch must be connected to change them.
 */
public class TimeZoneActivity extends SwitchSettingActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_time_zone;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_switch_setting_text;
    }

    @Override
    protected void addRows() {
        final UTESQLOperate sql = UTESQLOperate.getInstance(this);
        final EditText city = textField(R.string.time_zone_hint);
        final Map<Integer, String> zones = sql.queryTimeZoneAll();
        for (Map.Entry<Integer, String> zone : zones.entrySet()) {
            // getOffset at the current moment includes daylight saving; dividing by 60000 gives
            // minutes, so a zone at UTC+5:30 gives 330.
            int offset = TimeZone.getTimeZone(zone.getValue()).getOffset(System.currentTimeMillis()) / 60000;
            // The hours carry the sign through %+03d and the minutes use the absolute value: 330
            // prints UTC+05:30, and -570 prints -9 hours and 30 minutes, UTC-09:30.
            addValue(String.format(Locale.US, "%s  UTC%+03d:%02d", zone.getValue(), offset / 60, Math.abs(offset) % 60), v -> {
                if (connected()) {
                    confirm(R.string.time_zone_delete, () -> {
                        // The stored entry is cleared with a null name before the delete command
                        // and the sync go out.
                        sql.saveTimeZone(zone.getKey(), null);
                        WriteCommandToBLE.getInstance(this).deleteTimeZoneParam(zone.getKey());
                        syncCommand(SyncParameterUtils.DELETE_TIME_ZONE_COMMAND);
                        reloadRows();
                    });
                }
            });
        }
        addValue(getString(R.string.time_zone_add), v -> {
            // Spaces become underscores to follow the ID spelling, so "new york" becomes new_york.
            String wanted = city.getText().toString().trim().replace(' ', '_');
            if (!connected() || wanted.isEmpty()) {
                return;
            }
            for (String id : TimeZone.getAvailableIDs()) {
                // Matches, ignoring case, either the whole ID or its last path part, so new_york
                // finds America/New_York. The first match wins, and text with no match changes
                // nothing.
                if (id.equalsIgnoreCase(wanted) || id.toLowerCase(Locale.US).endsWith("/" + wanted.toLowerCase(Locale.US))) {
                    // Lowest key not used by the zones read when the rows were built; stored keys
                    // 1, 2 and 4 give 3.
                    int key = 1;
                    while (zones.containsKey(key)) key++;
                    sql.saveTimeZone(key, id);
                    syncCommand(SyncParameterUtils.SYNC_TIME_ZONE_COMMAND);
                    city.setText("");
                    reloadRows();
                    return;
                }
            }
        });
    }
}
