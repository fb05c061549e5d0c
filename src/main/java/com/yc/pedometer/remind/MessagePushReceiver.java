package com.yc.pedometer.remind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.log.LogPush;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.SyncParameterUtils;

/**
 * Hands on to the watch what the phone receives: the app messages StatusbarMsgNotificationListener
 * broadcasts (QQ, WeChat, the other apps) and incoming calls (with the call reminder on). As the
 * listener's SMS branch does, the text goes out at once while no sync runs; during a sync the
 * command (34-37) is queued and takes its content from SPUtil when its turn comes.
 */
public class MessagePushReceiver extends BroadcastReceiver {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mPushPhone;
    private boolean ringing = false;

    public static IntentFilter filter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("qq_sms_action_gloryfit");
        filter.addAction("wechat_sms_action_gloryfit");
        filter.addAction("other_sms_action_gloryfit");
        filter.addAction("all_app_sms_action_gloryfit");
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogPush.i("MessagePushReceiver " + action);
        if ("qq_sms_action_gloryfit".equals(action)) {
            push(context, intent.getStringExtra("qq_push_content_gloryfit"), 1, SyncParameterUtils.SYNC_PUSH_QQ_COMMAND);
        } else if ("wechat_sms_action_gloryfit".equals(action)) {
            push(context, intent.getStringExtra("wechat_push_content_gloryfit"), 2, SyncParameterUtils.SYNC_PUSH_WECHAT_COMMAND);
        } else if ("other_sms_action_gloryfit".equals(action) || "all_app_sms_action_gloryfit".equals(action)) {
            int type = intent.getIntExtra("all_app_sms_type_key", 4);
            SPUtil.getInstance().setOtherAppType(type);
            push(context, intent.getStringExtra("other_push_content_gloryfit"), type, SyncParameterUtils.SYNC_PUSH_OTHER_COMMAND);
        } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
            onPhoneState(context, intent.getStringExtra(TelephonyManager.EXTRA_STATE), intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
        }
    }

    /**
     * A ringing phone reminds the watch of the caller (after the delay, when the delayed reminder is
     * on); when the call is answered or ends, the watch is told the new state.
     */
    private void onPhoneState(Context context, String state, String number) {
        SPUtil sp = SPUtil.getInstance();
        if (!sp.getCallRemindSwitch() || !sp.getBleConnectStatus()) {
            return;
        }
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            if (TextUtils.isEmpty(number)) {
                return;
            }
            ringing = true;
            sp.setPhoneReceivedNumber(number);
            sp.setPhonePushContent(callerName(context, number));
            mHandler.removeCallbacks(mPushPhone);
            mPushPhone = () -> push(context, null, 0, SyncParameterUtils.SYNC_PUSH_PHONE_COMMAND);
            mHandler.postDelayed(mPushPhone, sp.getCallDelayRemindSwitch() ? sp.getCallDelayRemindTime() * 1000L : 0);
        } else if (ringing) {
            ringing = false;
            mHandler.removeCallbacks(mPushPhone);
            WriteCommandToBLE.getInstance(context).sendPhoneRingStatus(TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)
                    ? TelephonyManager.CALL_STATE_OFFHOOK : TelephonyManager.CALL_STATE_IDLE);
        }
    }

    /** The contact's name for the number, or the number when no contact has it. */
    private static String callerName(Context context, String number) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            LogPush.i("callerName " + e);
        }
        return number;
    }

    /**
     * Sends the text now when the link is free, else queues the command; the phone's text is the
     * stored caller.
     */
    private static void push(Context context, String content, int type, int command) {
        if (GlobalVariable.SYNC_CLICK_ENABLE &&
                GlobalVariable.IS_LANGUAGE_PUSH_FINISH_FLAG &&
                GlobalVariable.IS_MUSIC_NAME_PUSH_FINISH_FLAG) {
            if (command == SyncParameterUtils.SYNC_PUSH_PHONE_COMMAND) {
                WriteCommandToBLE.getInstance(context).writeCommandIndex(command);
            } else if (!TextUtils.isEmpty(content)) {
                WriteCommandToBLE.getInstance(context).sendTextToBle(content, type);
            }
        } else {
            SyncParameterUtils.getInstance(context).addCommandIndex(command);
        }
    }
}
