/*
 * Builds the rows of the shared switch-setting screen: the end-call reply switch, one row for each
 * reply stored in the database, and an add row that stores the text typed in the field. Each
 * change is saved first, through SPUtil or the database, and then sent to the watch with a sync
 * command. After a reply is deleted or added, the rows are rebuilt so the screen and the id map
 * match the database again.
 */
package com.yc.pedometer.customizesms;

import android.text.TextUtils;
import android.widget.EditText;

import com.yc.gloryfit.R;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.ui.activity.SwitchSettingActivity;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.SyncParameterUtils;
import com.yc.pedometer.utils.ToastUtils;

import java.util.Map;

/**
 * The SMS replies the watch offers after a call: the switch (155), the replies (153, the text typed
 * above is added), a reply removed from the watch (154).
 */
public class CustomizeSMSActivity extends SwitchSettingActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_customize_sms;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_switch_setting_text;
    }

    @Override
    protected void addRows() {
        final UTESQLOperate sql = UTESQLOperate.getInstance(this);
        // Added before the other rows; only the add row reads it.
        final EditText text = textField(R.string.customize_sms_hint);
        addSwitch(R.string.end_call_reply_sms, SPUtil.getInstance().getEndCallReplySmsSwitch(), (v, isChecked) -> {
            // The preference is saved before the sync command, so the command sends the new state.
            SPUtil.getInstance().setEndCallReplySmsSwitch(isChecked);
            syncCommand(SyncParameterUtils.SYNC_END_CALL_REPLY_SMS_SWITCH_COMMAND);
        });
        // Keyed by reply id; the same map is used to find a free id when adding.
        final Map<Integer, String> replies = sql.queryCustomizeSmsAll();
        for (Map.Entry<Integer, String> reply : replies.entrySet()) {
            addValue(reply.getValue(), v -> confirm(R.string.customize_sms_delete, () -> {
                // Saving null for the id clears that reply in the database before the watch is
                // told to drop the same id.
                sql.saveCustomizeSms(reply.getKey(), null);
                WriteCommandToBLE.getInstance(this).deleteCustomizeSmsParam(reply.getKey());
                syncCommand(SyncParameterUtils.DELETE_CUSTOMIZE_SMS_COMMAND);
                reloadRows();
            }));
        }
        addValue(getString(R.string.customize_sms_add), v -> {
            // Empty or blank text only shows a toast; nothing is saved or sent.
            if (TextUtils.isEmpty(text.getText().toString().trim())) {
                ToastUtils.showShort(this, R.string.reply_sms_content_null);
                return;
            }
            int id = 1;
            while (replies.containsKey(id)) id++;
            // The text is trimmed here as it was for the blank check.
            sql.saveCustomizeSms(id, text.getText().toString().trim());
            syncCommand(SyncParameterUtils.SEND_CUSTOMIZE_SMS_COMMAND);
            text.setText("");
            // Rebuilding the rows reloads the map, so the next add sees the id just used.
            reloadRows();
        });
    }
}
