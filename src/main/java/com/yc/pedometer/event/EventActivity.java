package com.yc.pedometer.event;

import android.widget.EditText;

import com.yc.gloryfit.R;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.ui.activity.SwitchSettingActivity;
import com.yc.pedometer.utils.SyncParameterUtils;

import java.util.List;
import java.util.Locale;

/**
 * Event reminders on the watch (up to eight, commands 67 to 74): each on or off, and a new one
 * with the text typed above at a picked time, every day, while the watch is connected.
 */
public class EventActivity extends SwitchSettingActivity {
    private static final int EVERY_DAY = 127;
    private static final int SHAKE_COUNT = 3;

    @Override
    protected int getTitleRes() {
        return R.string.title_event_remind;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_switch_setting_text;
    }

    @Override
    protected void addRows() {
        final UTESQLOperate sql = UTESQLOperate.getInstance(this);
        final EditText text = textField(R.string.event_hint);
        final List<Integer> commands = SyncParameterUtils.getInstance(this).getEventCommands();
        final List<Integer> ids = sql.queryEventId();
        for (int id : ids) {
            final int[] event = sql.queryEvent(id);// [id, hour, minute, cycle, status, shake]
            final String des = sql.queryEventDes(id);
            addSwitch(String.format(Locale.US, "%02d:%02d  %s", event[1], event[2], des), event[4] == 1, (v, isChecked) -> {
                sql.saveEvent(id, event[1], event[2], event[3], isChecked ? 1 : 0, event[5], des);
                syncCommand(commands.get(id - 1));
            });
        }
        if (ids.size() < commands.size()) {
            addTime(R.string.event_add, 9 * 60, minute -> {
                if (!connected()) {
                    return;
                }
                int id = 1;
                while (ids.contains(id)) id++;
                sql.saveEvent(id, minute / 60, minute % 60, EVERY_DAY, 1, SHAKE_COUNT, text.getText().toString());
                syncCommand(commands.get(id - 1));
                text.setText("");
                reloadRows();
            });
        }
    }
}
