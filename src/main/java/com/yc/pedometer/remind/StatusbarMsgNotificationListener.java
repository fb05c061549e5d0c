/*
 * Listens to status-bar notifications and turns each posted one into a short text that is
 * forwarded inside the app. Most texts go out as a broadcast limited to this package; SMS text
 * goes to WriteCommandToBLE.sendTextToBle. onNotificationPosted builds the text from ticker, title
 * and body and drops empty items. Items from "com.whatsapp", "com.whatsapp.w4b" and
 * "com.viber.voip" are queued in msgInfoList for a delayed batch runnable; other items are
 * repeat-tested and routed through do-not-disturb, connection, feature, per-app switch and
 * priority checks. Anything no per-app branch claims falls back to isPackageNameExit2, which
 * consults the SQL list of watched packages. onCreate sets the helpers every callback uses, onBind
 * creates the handler the batch path posts to, and the last-message fields and the queue are
 * shared across calls.
 */
package com.yc.pedometer.remind;

import android.app.Notification;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.log.LogMusic;
import com.yc.pedometer.log.LogPush;
import com.yc.pedometer.sdk.MusicControl;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.utils.EmojiUtil;
import com.yc.pedometer.utils.IsDoNotDisturb;
import com.yc.pedometer.utils.NotificationEnabledUtils;
import com.yc.pedometer.utils.PhoneInstallApp;
import com.yc.pedometer.utils.PushMessageUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.SyncParameterUtils;

import java.util.Arrays;
import java.util.ArrayList;

/**
 * 消息推送获取相关功能类
 *
 */
public class StatusbarMsgNotificationListener extends NotificationListenerService {
    /**
     * Created in onBind, not onCreate, so it is null until the system binds the listener. Both
     * batch runnables are posted to it with a 300 ms delay, and it also runs the one-second
     * media-controller check after binding.
     */
    private Handler mHandler;
    private SPUtil mSPUtil;//SP工具类
    /**
     * Database helper set in onCreate. isPackageNameExit2 asks it whether a package is on the
     * stored list of apps whose items go out on the generic "other_sms_action_gloryfit" broadcast.
     */
    private UTESQLOperate mySQLOperate;

    /**
     * Wall-clock time in milliseconds of the current handling of a "com.whatsapp" item. Several
     * paths write it just before the one-second gap test against lastWhatsAppBeginTime.
     */
    private long whatsAppBeginTime = 0L;
    /**
     * Time of the last such item that passed the one-second gap test and went on toward a
     * broadcast. It starts at 0, so the first item always passes, since the gap is then the whole
     * epoch time.
     */
    private long lastWhatsAppBeginTime = 0L;

    /**
     * Compared with lastBeginTime for the 200 ms repeat window. Only the general path at the end
     * of onNotificationPosted copies it into lastBeginTime, so batched and SMS items never move
     * the window.
     */
    private long beginTime = 0L;    //本次信息时间
    private long lastBeginTime = 0L;//上次信息时间
    /**
     * Written by both the SMS path and the general path, so each path's repeat check compares
     * against whatever text either path stored last.
     */
    private String lastContent = "";//上一条消息的内容
    private String lastContact = "";//上一条消息联系人
    /**
     * Set from the StatusBarNotification at the start of each call. The batch runnables never read
     * it; they take the package from each queued MsgInfo instead.
     */
    private String packName = "";
    /**
     * Updated only by the general path, after a notification passes the repeat test. The batched
     * packages and the SMS package never change it.
     */
    private String lastPackName = "";//上一条消息来源package Name


    /**
     * 定义一个事件,用来记录当前推送的是whatsapp 消息。
     * 当连续收到多条消息的时候，直接清空上一条whatsapp
     * 消息发送定时器，取消掉，以免中间有过多的消息（比如未读，正在备份等多余消息的推送）
     * 先进行缓存，等待有效的whatsapp内容放在最后面进行推送
     */
    private ArrayList<MsgInfo> msgInfoList = new ArrayList<>();

    /**
     * Sequence number given to each MsgInfo as it is queued and then incremented. A runnable
     * resets it to 0, together with a fresh msgInfoList, once a batch has been settled without an
     * early return.
     */
    private int id = 0;


    /**
     * Runs 300 ms after the latest queued item from "com.whatsapp" or "com.whatsapp.w4b", because
     * each new item removes and reposts it, so a burst collapses into one run. With two or more
     * entries queued it uses the one before last; with one entry it uses that one; with none,
     * every field stays empty. Example: items at 0, 100 and 150 ms give one run at 450 ms over
     * three entries, and entry index 1 is used.
     */
    private Runnable whatsAppRunnable = new Runnable() {
        @Override
        public void run() {
            // Logs the whole queue with HTML escaping turned off, so characters such as < or & in
            // message text appear as written rather than as unicode escapes.
            LogPush.i("msgInfoList=" + new GsonBuilder().disableHtmlEscaping().create().toJson(msgInfoList));
            String body1 = "";
            String body2 = "";
            String body = "";
            String msgPackName = "";
            boolean isMessageDoNotDisturb = mSPUtil.getDoNotDisturbMessageSwitch();//从SharedPreferences获取勿扰消息开关状态

            boolean pushData = true;

            int size = msgInfoList.size();
            if (size >= 2) {
                body1 = msgInfoList.get(size - 2).getMsgContent1();
                body2 = msgInfoList.get(size - 2).getMsgContent2();
                body = msgInfoList.get(size - 2).getNotificationContent();
                msgPackName = msgInfoList.get(size - 2).getPackageName();
            } else if (size == 1) {
                body1 = msgInfoList.get(0).getMsgContent1();
                body2 = msgInfoList.get(0).getMsgContent2();
                body = msgInfoList.get(0).getNotificationContent();
                msgPackName = msgInfoList.get(0).getPackageName();
            }
            // The first non-empty of the two text fields is used, else an empty string.
            // TextUtils.isEmpty treats null as empty, so content is never null after this block.
            String content;
            if (TextUtils.isEmpty(body1)) {
                if (!TextUtils.isEmpty(body2)) {
                    content = body2;
                } else {
                    content = "";
                }
            } else {
                content = body1;
            }

            //判断是否允许消息推送
            if (isMessageDoNotDisturb || IsDoNotDisturb.isDoNotDisturbMode() || !SPUtil.getInstance().getBleConnectStatus() || !GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG) {
                LogPush.i("isMessageDoNotDisturb=" + isMessageDoNotDisturb + ",isDoNotDisturbMode=" + !IsDoNotDisturb.isDoNotDisturbMode() + ",con= " + SPUtil.getInstance().getBleConnectStatus() + ",IS_MESSAGE_PUSH_FINISH_FLAG=" + GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG);
                pushData = false;
            } else {
                //支持国内多消息推送开关，消息内容是否为空
                boolean isSupportThirdPush = GetFunctionList.isSupportFunction_Third(2048);
                /**
                 * 与上次处理间隔小于1秒的消息不推送，也不推送备份内容
                 */
                whatsAppBeginTime = System.currentTimeMillis();
                if (whatsAppBeginTime - lastWhatsAppBeginTime < 1000) {
                    LogPush.i("两条消息时间间隔小于1秒钟");
                    // Returning here skips the reset further down, so msgInfoList and id keep
                    // their entries and the next run sees them again.
                    return;
                }


                // body is the notification's toString, and the code looks in it for "channel="
                // followed by one of three names. A match drops the batch, and like the gap test
                // this return leaves the queue untouched.
                if (body.contains("channel=chat_history_backup") || body.contains("channel=media_playback") || body.contains("channel=sending_media")) {
                    LogPush.i("notification 正在备份-过滤");
                    return;
                }

                if (!isSupportThirdPush) { //不支持国内更多消息推送
                    // The branch claims the item only when getSwitchStatus reports the per-app
                    // switch on. With the switch off, pushData stays true and the item falls
                    // through to isPackageNameExit2.
                    if (getSwitchStatus(msgPackName)) {
                        // The app label from PhoneInstallApp is put in front with no separator.
                        // For example, label "Chat" and text "Ann:hi" give "ChatAnn:hi".
                        content = PhoneInstallApp.getInstance().getAppName(msgPackName) + content;
                        LogPush.i("whatsapp来的内容，内容body=" + content);
                        if (!TextUtils.isEmpty(content)) {
                            content = EmojiUtil.getInstance().filterEmoji(content);
                            LogPush.i("过滤掉Emoji =" + content);
                            SPUtil.getInstance().setOtherAppContent(content);
                            Intent msgIntent = new Intent("other_sms_action_gloryfit");
                            msgIntent.putExtra("other_push_content_gloryfit", content);
                            sendAppBroadcast(msgIntent);
                        }
                        // The timestamp is recorded even when the text was empty and nothing was
                        // broadcast, so an empty item still starts a new one-second window.
                        lastWhatsAppBeginTime = whatsAppBeginTime;
                        pushData = false;
                    }

                } else {//支持国内更多消息推送 判断消息开关是否开启，内容是否为空
                    if (getSwitchStatus(msgPackName)) {
                        LogPush.i("whatsapp来的内容，内容body=" + content);
                        if (!TextUtils.isEmpty(content)) {
                            content = EmojiUtil.getInstance().filterEmoji(content);
                            LogPush.i("过滤掉Emoji =" + content);
                            SPUtil.getInstance().setOtherAppContent(content);
                            Intent msgIntent = new Intent("all_app_sms_action_gloryfit");
                            msgIntent.putExtra("all_app_sms_type_key", getAppType(msgPackName));
                            msgIntent.putExtra("other_push_content_gloryfit", content);
                            sendAppBroadcast(msgIntent);
                        }
                        lastWhatsAppBeginTime = whatsAppBeginTime;
                        pushData = false;
                    }
                }
            }

            // Reached only when the run did not return early. The list object is replaced rather
            // than cleared, and the chosen package and text stay in locals for the fallback below.
            id = 0;
            msgInfoList = new ArrayList<>();

            /**
             * 未被上面处理的消息，按其他应用消息推送
             */
            if (pushData) {
                LogPush.i("isPackageNameExit =" + msgPackName);
                if (msgPackName != null && !msgPackName.equals("")) {
                    isPackageNameExit2(msgPackName, content);
                }
            }
        }
    };


    /**
     * Same batching and entry choice as whatsAppRunnable, for "com.viber.voip" items, but without
     * the one-second gap or the channel filters. onNotificationPosted drops channel "system_1"
     * before queuing. This runnable has no early return, so each run ends by resetting the queue.
     */
    private Runnable viberRunnable = new Runnable() {
        @Override
        public void run() {
            LogPush.i("msgInfoList=" + (new Gson().toJson(msgInfoList)));
            String body1 = "";
            String body2 = "";
            String body = "";
            String msgPackName = "";
            boolean isMessageDoNotDisturb = mSPUtil.getDoNotDisturbMessageSwitch();//从SharedPreferences获取勿扰消息开关状态

            boolean pushData = true;
            int size = msgInfoList.size();

            if (size >= 2) {
                body1 = msgInfoList.get(size - 2).getMsgContent1();
                body2 = msgInfoList.get(size - 2).getMsgContent2();
                body = msgInfoList.get(size - 2).getNotificationContent();
                msgPackName = msgInfoList.get(size - 2).getPackageName();
            } else if (size == 1) {
                body1 = msgInfoList.get(0).getMsgContent1();
                body2 = msgInfoList.get(0).getMsgContent2();
                body = msgInfoList.get(0).getNotificationContent();
                msgPackName = msgInfoList.get(0).getPackageName();
            }
            String content;
            if (TextUtils.isEmpty(body1)) {
                if (!TextUtils.isEmpty(body2)) {
                    content = body2;
                } else {
                    content = "";
                }
            } else {
                content = body1;
            }

            //判断是否允许消息推送
            if (isMessageDoNotDisturb || IsDoNotDisturb.isDoNotDisturbMode() || !SPUtil.getInstance().getBleConnectStatus() || !GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG) {
                LogPush.i("isMessageDoNotDisturb=" + isMessageDoNotDisturb + ",isDoNotDisturbMode=" + !IsDoNotDisturb.isDoNotDisturbMode() + ",con= " + SPUtil.getInstance().getBleConnectStatus() + ",IS_MESSAGE_PUSH_FINISH_FLAG=" + GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG);
                pushData = false;
            } else {
                //支持国内多消息推送开关，消息内容是否为空
                boolean isSupportThirdPush = GetFunctionList.isSupportFunction_Third(2048);

                //不支持国内更多消息推送
                if (!isSupportThirdPush) {
                    if (getSwitchStatus(msgPackName)) {
                        pushData = false;   //不执行广播逻辑
                    }

                } else {//支持国内更多消息推送 判断消息开关是否开启，内容是否为空
                    // With the feature, an enabled switch sends non-empty text on
                    // "all_app_sms_action_gloryfit" with the type from getAppType. It claims the
                    // item even when the text is empty.
                    if (getSwitchStatus(msgPackName)) {
                        LogPush.i("支持国外更多消息推送开关，内容body=" + content);
                        if (!TextUtils.isEmpty(content)) {
                            content = EmojiUtil.getInstance().filterEmoji(content);
                            SPUtil.getInstance().setOtherAppContent(content);
                            Intent msgIntent = new Intent("all_app_sms_action_gloryfit");
                            msgIntent.putExtra("all_app_sms_type_key", getAppType(msgPackName));
                            msgIntent.putExtra("other_push_content_gloryfit", content);
                            sendAppBroadcast(msgIntent);
                        }
                        pushData = false;
                    }
                }
            }

            id = 0;
            msgInfoList = new ArrayList<>();

            /**
             * 未被上面处理的消息，按其他应用消息推送
             */
            if (pushData) {
                LogPush.i("isPackageNameExit =" + msgPackName);
                if (msgPackName != null && !msgPackName.equals("")) {
                    isPackageNameExit2(msgPackName, content);
                }
            }
        }
    };

    /**
     * Holds the result of the latest SQL package lookup in isPackageNameExit2. It is read only
     * right after being set there.
     */
    private boolean otherRemind = false;

    /**
     * Removals are ignored: nothing queued or stored is withdrawn when a notification goes away.
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

    /**
     * 收到通知栏消息(短信、qq、微信、其他应用消息推送)
     *
     * @param sbn
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        // The order of steps matters. First the package filter, then text building and the empty
        // checks, then the batched packages, and only then the 200 ms repeat test, which therefore
        // never applies to batched items.
        Notification notification = sbn.getNotification();
        // Read once here but used only by the general path near the end. The batch runnables read
        // the switch again when they run.
        boolean isMessageDoNotDisturb = mSPUtil.getDoNotDisturbMessageSwitch();//从SharedPreferences获取勿扰消息开关状态

        // Items from this one package are discarded before anything else, including logging.
        if (sbn.getPackageName().equals("com.github.kr328.clash")) {   //过滤到clash推送的消息
            return;
        }
        LogPush.i("PackageName = " + sbn.getPackageName());
        LogPush.i("onNotificationPosted notification =" + notification);
        packName = sbn.getPackageName();

        // extras holds the title and body set by the posting app. Either may be absent, so each
        // value is turned into an empty string rather than null below.
        Bundle bundle = notification.extras;
        CharSequence tickerText = notification.tickerText;//内容(第一次来的是微信的内容)
        CharSequence extrasTitle = bundle.getCharSequence(Notification.EXTRA_TITLE);//标题
        CharSequence extrasText = bundle.getCharSequence(Notification.EXTRA_TEXT);//文本内容,如果是微信的话就没有

        String tickerTextStr = "";
        if (!TextUtils.isEmpty(tickerText)) {
            tickerTextStr = tickerText.toString();
        }
        String extrasTitleStr = "";
        if (!TextUtils.isEmpty(extrasTitle)) {
            extrasTitleStr = extrasTitle.toString();
        }
        String extrasTextStr = "";
        if (!TextUtils.isEmpty(extrasText)) {
            extrasTextStr = extrasText.toString();
        }

        // Title and body are joined with a colon when both exist; for example, title "Ann" and
        // body "hi" give "Ann:hi". Otherwise whichever one exists is used, and content stays empty
        // if neither does.
        String content = "";
        if (!TextUtils.isEmpty(extrasTitleStr) && !TextUtils.isEmpty(extrasTextStr)) {
            content = extrasTitleStr + ":" + extrasTextStr;
        } else if (!TextUtils.isEmpty(extrasTextStr)) {
            content = extrasTextStr;
        } else if (!TextUtils.isEmpty(extrasTitleStr)) {
            content = extrasTitleStr;
        }

        //有 tickerText 时优先使用 tickerText
        String displayContent;
        // Ticker text takes precedence. When it is missing and content is also empty, the
        // notification carries no usable text and is dropped here.
        if (!TextUtils.isEmpty(tickerTextStr)) {
            displayContent = tickerTextStr;
        } else if (TextUtils.isEmpty(content)) {
            return;
        } else {
            displayContent = content;
        }

        // For these four packages on API level 34 or lower, the title:body text is kept even when
        // a ticker exists, and the ticker only fills in when that text is empty. For other
        // packages, or newer levels, content becomes displayContent, that is, the ticker when
        // present. Example: ticker "Ann: hi", title "Ann" and body "hi" give "Ann:hi" for these
        // four but "Ann: hi" otherwise.
        if (("com.instagram.android".equals(packName)
                || "com.google.android.gm".equals(packName)
                || "com.snapchat.android".equals(packName)
                || "com.facebook.katana".equals(packName))
                && Build.VERSION.SDK_INT <= 34) {
            //这几个应用优先使用标题和文本内容
            if (TextUtils.isEmpty(content)) {
                if (!TextUtils.isEmpty(tickerTextStr)) {
                    content = tickerTextStr;
                } else {
                    return;
                }
            }
        } else {
            content = displayContent;
        }

        LogPush.i("onNotificationPosted tickerText=" + tickerTextStr + ",extrasTitle=" + extrasTitleStr + ",extrasText=" + extrasTextStr + ",PackageName=" + sbn.getPackageName());

        if (TextUtils.isEmpty(content)) {   //为空return
            LogPush.i("---> StatusbarMsgNotificationListener 收到的消息内容为空");
            return;
        }
        //判断推送很快发过来的消息(判断是否同一条消息)
        boolean sameAsLastContent = content.equals(lastContent);
        boolean samePackName = packName.equals(lastPackName);
        // beginTime is taken for every notification, but lastBeginTime only advances on the
        // general path. Example: lastBeginTime 9 900 and beginTime 10 050 give 150 < 200, so the
        // window flag is true.
        beginTime = System.currentTimeMillis();

        boolean durationLessThan200 = (beginTime - lastBeginTime < 200);


        LogPush.i("content=" + content + ",lastContent=" + lastContent + ",packName=" + packName + ",lastPackName=" + lastPackName+ ",beginTime=" + beginTime+ ",lastBeginTime=" + lastBeginTime);
        LogPush.i("isMsgTooFast=" + durationLessThan200 + ",isContentSame=" + sameAsLastContent + ",isPackNameSame=" + samePackName);

        /**
         *本次信息和上次信息来源相同，并且
         * 第一条不是whatsApp，则使用原来的逻辑
         *是whatsApp,直接清空上一条。添加最新一条
         */

        if (packName.equals("com.whatsapp") || packName.equals("com.whatsapp.w4b")) {//whatsapp
            // For the two batched packages, an item whose whole text is exactly "WhatsApp" is
            // dropped before queuing; any other text, including one that merely contains it, is
            // queued.
            if (!TextUtils.isEmpty(content)) {
                String appName = "WhatsApp";
                if (content.equals(appName)) {    //过滤 extrasTitle WhatsApp，extrasText 检查消息情况
                    LogPush.i("whatsApp消息 过滤掉这条消息。onNotificationPosted extrasTitle=WhatsApp,extrasText=检查新消息,PackageName=com.whatsapp");
                    return;
                }
            }

            // The notification's toString is stored with the item so the runnable can later test
            // its channel name. The same content string fills both text fields.
            MsgInfo msgInfo = new MsgInfo(id, content, content, notification.toString(), packName);

            id++;
            // msgInfoList is shared with the other batched package. Items from both families
            // queued within 300 ms sit in one list, and whichever runnable runs first picks its
            // entry from that list and replaces it.
            msgInfoList.add(msgInfo);
            if (whatsAppRunnable != null) {
                // Removing before posting restarts the 300 ms delay, so the runnable runs once,
                // 300 ms after the last item of a burst. mHandler must already have been created
                // by onBind.
                mHandler.removeCallbacks(whatsAppRunnable);
                mHandler.postDelayed(whatsAppRunnable, 300);

                LogPush.i("whatsApp消息 放到其他地方处理");
                // The batched path ends here: it never reaches the repeat test and never updates
                // lastBeginTime, lastContent or lastPackName.
                return;
            }
        } else if (packName.equals("com.viber.voip")) { //viber
            int priority = notification.priority;
            String channelId = notification.getChannelId();
            LogPush.i("priority =" + priority + ",channelId=" + channelId);

            // Items on channel "system_1" are dropped before queuing, so they never reach the
            // batch.
            if (!TextUtils.isEmpty(channelId) && channelId.equals("system_1")) {//过滤掉 channel 为 system_1 的 viber 消息
                LogPush.i("VIBER  return 1");
                return;
            }

            MsgInfo msgInfo = new MsgInfo(id, content, content, notification.toString(), packName);

            id++;
            msgInfoList.add(msgInfo);
            if (viberRunnable != null) {
                mHandler.removeCallbacks(viberRunnable);
                mHandler.postDelayed(viberRunnable, 300);

                LogPush.i("Viber消息 放到其他地方处理");
                return;
            }
        } else {

            /**
             * 其他不是whatsapp,viber APP消息，比如qq,用以前的逻辑
             */

            if (durationLessThan200 && sameAsLastContent && samePackName) { //同样的消息 短时间内连续来 return
                LogPush.i("---> 同样的消息 短时间内连续来 return");
                return;
            }

            //"com.google.android.apps.messaging" sms 短信
            if (packName.equals("com.google.android.apps.messaging")) {

                // SMS items from this package are handled apart. They need the SMS switch and a
                // title, and they are sent by command rather than by broadcast, without the
                // do-not-disturb and connection gates used further down.
                if (!mSPUtil.getSmsRemindSwitch()) {    //如果sms消息推送开关关闭
                    return;
                }
                // An item with no title is treated as a background status notification rather than
                // a message and is dropped.
                if (TextUtils.isEmpty(extrasTitleStr)) {
                    LogPush.i("Messages is doing work in the background");//后台运行消息
                    return;
                }
                /*** 同一联系人、同样内容的短信不重复推送 ***/

                LogPush.i("contacts =" + extrasTitleStr + ",lastContact=" + lastContact + ",content=" + content + ",lastContent=" + lastContent);
                // An SMS counts as a repeat only if both the sender title and the text match the
                // last SMS; if either differs, it goes through. lastContact and lastContent are
                // then updated, and the general path also reads lastContent.
                if ((!TextUtils.isEmpty(extrasTitleStr) && !TextUtils.isEmpty(lastContact))
                        && (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(lastContent))
                        && (lastContact.equals(extrasTitleStr) && lastContent.equals(content))) {//联系人、内容全部相同
                    LogPush.i("Messages is same");
                    return;
                }

                lastContact = extrasTitleStr;
                lastContent = content;

                String smsBody = content;//内容
                String smsFrom = extrasTitleStr;//来源

                String replaceString = "";

                // Only the leading sender text is removed. A body equal to the sender is left
                // whole so that it is not emptied.
                if (smsBody.startsWith(smsFrom) && !smsBody.equals(smsFrom)) {    //外文会有这种格式： 来源：“内容” ， 去掉来源
                    smsBody = smsBody.substring(smsFrom.length());

                }

                // replaceFirst takes a regular expression, but the three separators contain no
                // special characters, so each removes its literal text. They are tested in order
                // ": ", full-width colon, plain colon, and at most one of each kind is stripped.
                if (smsBody.startsWith(": "))   //外文会有这种： “:内容”
                {
                    replaceString = ": ";
                    smsBody = smsBody.replaceFirst(replaceString, "");
                }

                if (smsBody.startsWith("："))   //外文会有这种： “:内容”
                {
                    replaceString = "：";
                    smsBody = smsBody.replaceFirst(replaceString, "");
                }

                if (smsBody.startsWith(":"))    //外文会有这种： “:内容”
                {
                    replaceString = ":";
                    smsBody = smsBody.replaceFirst(replaceString, "");
                }

                // The text is written to the device only when all three GlobalVariable flags are
                // set. Otherwise command index 39 is added through SyncParameterUtils, and this
                // text itself is not passed on.
                if (GlobalVariable.SYNC_CLICK_ENABLE &&
                        GlobalVariable.IS_LANGUAGE_PUSH_FINISH_FLAG &&
                        GlobalVariable.IS_MUSIC_NAME_PUSH_FINISH_FLAG) {
                    WriteCommandToBLE.getInstance(MyApplication.getContext()).sendTextToBle(smsBody, 3);
                } else {
                    SyncParameterUtils.getInstance(MyApplication.getContext()).addCommandIndex(39);
                }
                // The SMS path ends here in every case, so SMS items never reach the general gates
                // or the fallback.
                return;

            } else {
                // Only non-SMS items that passed the repeat test move the 200 ms window and its
                // comparison values forward. This happens before the gates below, so an item later
                // blocked by do-not-disturb still counts for the next repeat test.
                lastBeginTime = beginTime;
                lastContent = content;
                lastPackName = packName;
            }

            // Same four gates as the batch runnables, plus a null check on the notification. If
            // any gate fails, the item is dropped without reaching the fallback.
            if ((notification != null) && (!isMessageDoNotDisturb) && (!IsDoNotDisturb.isDoNotDisturbMode()) && SPUtil.getInstance().getBleConnectStatus() && GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG) {
                String packageName = sbn.getPackageName();
                int priority = notification.priority;

                //支持更多消息推送
                boolean supportMessagePush = GetFunctionList.isSupportFunction_Third(2048);
                // isContinuePush returns true whenever the extended-switch feature is off;
                // otherwise it reads a stored per-app value. A false result sends the item
                // straight to isPackageNameExit2, skipping every per-app branch.
                boolean isPushMessage = isContinuePush(packageName);
                boolean pushData = false;
                if (!isPushMessage) {
                    LogPush.i("isContinuePush(packageName) =" + isContinuePush(packageName));
                    if (!TextUtils.isEmpty(packageName)) {
                        isPackageNameExit2(packageName, content);
                    }
                    return;
                }

                // Without the extended-push feature, each known package has its own branch. An
                // enabled switch means the branch handles the item itself; a disabled one hands it
                // to the fallback by setting pushData. Any package not listed also gets the
                // fallback.
                if (!supportMessagePush) { //不能推送更多消息 判断 微信还是qq
                    LogPush.i("packageName =" + packageName);
                    if (packageName.equals("com.tencent.mobileqq")) {//当接收包名刚好是qq包名
                        // For the two packages checked on priority, only 0 (PRIORITY_DEFAULT) or 1
                        // (PRIORITY_HIGH) counts. An item at any other priority is neither
                        // broadcast nor passed to the fallback.
                        if (getSwitchStatus(packageName) && ((priority == 0) || (priority == 1))) {
                            LogPush.i("QQ来的信息，内容body=" + content);
                            if (!TextUtils.isEmpty(content)) {
                                content = EmojiUtil.getInstance().filterEmoji(content);
                                SPUtil.getInstance().setQqContent(content);
                                Intent qqIntent = new Intent("qq_sms_action_gloryfit");
                                qqIntent.putExtra("qq_push_content_gloryfit", content);
                                sendAppBroadcast(qqIntent);
                            }
                        } else {
                            if (priority == 0 || priority == 1) {
                                pushData = true;
                            }
                        }
                    } else if (packageName.equals("com.tencent.mm")) {//当接收包名刚好是微信包名
                        if (getSwitchStatus(packageName) && ((priority == 0) || (priority == 1))) {
                            LogPush.i("微信来的信息，内容body=" + content);
                            if (!TextUtils.isEmpty(content)) {
                                content = EmojiUtil.getInstance().filterEmoji(content);
                                SPUtil.getInstance().setWechatContent(content);
                                Intent wechatIntent = new Intent("wechat_sms_action_gloryfit");
                                wechatIntent.putExtra("wechat_push_content_gloryfit", content);
                                sendAppBroadcast(wechatIntent);
                            }
                        } else {
                            if (priority == 0 || priority == 1) {
                                pushData = true;
                            }
                        }
                    } else if (packageName.equals("com.facebook.katana")) { //Facebook
                        if (getSwitchStatus(packageName)) {

                            // The app label is prefixed with no separator before emoji filtering,
                            // as in the other branches that broadcast on
                            // "other_sms_action_gloryfit".
                            content = PhoneInstallApp.getInstance().getAppName(packageName) + content;
                            LogPush.i("facebook来的内容，内容body=" + content);
                            if (!TextUtils.isEmpty(content)) {
                                content = EmojiUtil.getInstance().filterEmoji(content);
                                SPUtil.getInstance().setOtherAppContent(content);
                                Intent msgIntent = new Intent("other_sms_action_gloryfit");
                                msgIntent.putExtra("other_push_content_gloryfit", content);
                                sendAppBroadcast(msgIntent);
                            }
                        } else {
                            pushData = true;
                        }
                    } else if (packageName.equals("com.facebook.orca")) { //MESSENGER Facebook信使

                        if (getSwitchStatus(packageName)) {
                            LogPush.i("facebook messenger来的内容，内容body=" + content);

                            // Items at priority -2, the platform's PRIORITY_MIN, are dropped for
                            // this package, but only when its switch is on. With the switch off,
                            // they go to the fallback.
                            if (notification.priority == -2) {
                                LogPush.i("MESSENGER  return -2");
                                return;
                            }

                            if (!TextUtils.isEmpty(content)) {
                                content = EmojiUtil.getInstance().filterEmoji(content);
                                LogPush.i("facebook messenger来的内容，过滤后的body2=" + content);
                                SPUtil.getInstance().setOtherAppContent(content);
                                Intent msgIntent = new Intent("other_sms_action_gloryfit");
                                msgIntent.putExtra("other_push_content_gloryfit", content);
                                sendAppBroadcast(msgIntent);
                            }
                        } else {
                            pushData = true;
                        }
                    } else if (packageName.equals("com.twitter.android")) {//Twitter
                        if (getSwitchStatus(packageName)) {

                            content = PhoneInstallApp.getInstance().getAppName(packageName) + content;

                            LogPush.i("twitter来的内容，内容body=" + content);
                            if (!TextUtils.isEmpty(content)) {
                                content = EmojiUtil.getInstance().filterEmoji(content);
                                SPUtil.getInstance().setOtherAppContent(content);
                                Intent msgIntent = new Intent("other_sms_action_gloryfit");
                                msgIntent.putExtra("other_push_content_gloryfit", content);
                                sendAppBroadcast(msgIntent);
                            }
                        } else {
                            pushData = true;
                        }
                    } else if (packageName.equals("com.whatsapp")) {//whatsapp

                        // The timestamp is taken before the switch check, but
                        // lastWhatsAppBeginTime moves only when an item passes the one-second gap.
                        // Example: last pass at 20 000 and now 20 400 gives 400 < 1000 and a
                        // return.
                        whatsAppBeginTime = System.currentTimeMillis();
                        if (getSwitchStatus(packageName)) {
                            //判断是否是两次差1秒钟
                            if (whatsAppBeginTime - lastWhatsAppBeginTime < 1000) {
                                LogPush.i("两条消息时间间隔小于1秒钟");
                                return;
                            }

                            lastWhatsAppBeginTime = whatsAppBeginTime;

                            String notificationStr = notification.toString();
                            LogPush.i("notification =" + notificationStr);
                            // Only the backup channel is filtered on this path; the batch runnable
                            // filters two media channels as well.
                            if (notificationStr.contains("channel=chat_history_backup")) {
                                LogPush.i("notification 正在备份-过滤");
                                return;
                            }

                            content = PhoneInstallApp.getInstance().getAppName(packageName) + content;


                            LogPush.i("whatsapp来的内容，内容body=" + content);
                            if (!TextUtils.isEmpty(content)) {
                                content = EmojiUtil.getInstance().filterEmoji(content);
                                LogPush.i("过滤掉Emoji =" + content);
                                SPUtil.getInstance().setOtherAppContent(content);

                                LogPush.i("发送广播推送");

                                Intent msgIntent = new Intent("other_sms_action_gloryfit");
                                msgIntent.putExtra("other_push_content_gloryfit", content);
                                sendAppBroadcast(msgIntent);
                            }
                        } else {
                            pushData = true;
                        }
                    } else if (packageName.equals("jp.naver.line.android")) {//Line
                        if (getSwitchStatus(packageName)) {

                            content = PhoneInstallApp.getInstance().getAppName(packageName) + content;
                            LogPush.i("twitter来的内容，内容body=" + content);
                            if (!TextUtils.isEmpty(content)) {
                                content = EmojiUtil.getInstance().filterEmoji(content);
                                SPUtil.getInstance().setOtherAppContent(content);
                                Intent msgIntent = new Intent("other_sms_action_gloryfit");
                                msgIntent.putExtra("other_push_content_gloryfit", content);
                                sendAppBroadcast(msgIntent);
                            }
                        } else {
                            pushData = true;
                        }
                    } else if (Arrays.asList("com.skype.rover", "com.skype.raider", "com.skype.insiders").contains(packageName)) {//Skype
                        if (getSwitchStatus(packageName)) {

                            content = PhoneInstallApp.getInstance().getAppName(packageName) + content;
                            LogPush.i("skype 来的内容，内容body=" + content);
                            if (!TextUtils.isEmpty(content)) {
                                content = EmojiUtil.getInstance().filterEmoji(content);
                                SPUtil.getInstance().setOtherAppContent(content);
                                Intent msgIntent = new Intent("other_sms_action_gloryfit");
                                msgIntent.putExtra("other_push_content_gloryfit", content);
                                sendAppBroadcast(msgIntent);
                            }
                        } else {
                            pushData = true;
                        }
                    } else if (packageName.equals("com.google.android.talk")) {//Hangouts
                        if (getSwitchStatus(packageName)) {

                            content = PhoneInstallApp.getInstance().getAppName(packageName) + content;
                            LogPush.i("twitter来的内容，内容body=" + content);
                            if (!TextUtils.isEmpty(content)) {
                                content = EmojiUtil.getInstance().filterEmoji(content);
                                SPUtil.getInstance().setOtherAppContent(content);
                                Intent msgIntent = new Intent("other_sms_action_gloryfit");
                                msgIntent.putExtra("other_push_content_gloryfit", content);
                                sendAppBroadcast(msgIntent);
                            }
                        } else {
                            pushData = true;
                        }

                    } else {//其他应用
                        pushData = true;
                    }
                } else {//能推送更多消息的情况

                    // With the extended-push feature, the two priority-checked packages share one
                    // branch. Each keeps its own stored content and broadcast action, chosen below
                    // by package.
                    if (packageName.equals("com.tencent.mobileqq") || packageName.equals("com.tencent.mm")) {

                        if (getSwitchStatus(packageName) && ((priority == 0) || (priority == 1))) {

                            LogPush.i("支持国外更多消息推送开关，内容body=" + content);



                            if (!TextUtils.isEmpty(content)) {
                                content = EmojiUtil.getInstance().filterEmoji(content);
                                Intent msgIntent = new Intent();
                                msgIntent.putExtra("wechat_push_content_gloryfit", content);
                                if (packageName.equals("com.tencent.mobileqq")) {//qq
                                    SPUtil.getInstance().setQqContent(content);
                                    msgIntent.putExtra("qq_push_content_gloryfit", content);
                                    msgIntent.setAction("qq_sms_action_gloryfit");
                                } else {//微信
                                    SPUtil.getInstance().setWechatContent(content);
                                    msgIntent.putExtra("wechat_push_content_gloryfit", content);
                                    msgIntent.setAction("wechat_sms_action_gloryfit");
                                }
                                sendAppBroadcast(msgIntent);
                            }

                        } else {
                            // As on the other path, a disabled switch hands the item to the
                            // fallback only at priority 0 or 1; other priorities are dropped
                            // silently.
                            if (priority == 0 || priority == 1) {
                                pushData = true;
                            }
                        }
                    } else {
                        if (packageName.equals("com.whatsapp")) {

                            whatsAppBeginTime = System.currentTimeMillis();
                            if (getSwitchStatus(packageName)) {
                                //判断是否是两次差1秒钟
                                if (whatsAppBeginTime - lastWhatsAppBeginTime < 1000) {
                                    LogPush.i("两条消息时间间隔小于1秒钟");
                                    return;
                                }

                                lastWhatsAppBeginTime = whatsAppBeginTime;

                                /*** android-channel-id=chat_history_backup  正在备份*/
                                String notificationStr = notification.toString();
                                if (notificationStr.contains("channel=chat_history_backup")) {
                                    LogPush.i("notification 正在备份-过滤");
                                    return;
                                }

                                LogPush.i("whatsapp来的内容，内容body=" + content);
                                if (!TextUtils.isEmpty(content)) {
                                    content = EmojiUtil.getInstance().filterEmoji(content);
                                    LogPush.i("过滤掉Emoji =" + content);
                                    SPUtil.getInstance().setOtherAppContent(content);

                                    LogPush.i("发送广播推送");

                                    Intent msgIntent = new Intent("all_app_sms_action_gloryfit");
                                    msgIntent.putExtra("all_app_sms_type_key", getAppType(packageName));
                                    msgIntent.putExtra("other_push_content_gloryfit", content);
                                    sendAppBroadcast(msgIntent);
                                }
                            } else {
                                pushData = true;
                            }
                        } else if (packageName.equals("com.facebook.katana")
                                || packageName.equals("com.facebook.orca")  /**facebook.Messenger*/
                                || packageName.equals("com.twitter.android")
                                || packageName.equals("jp.naver.line.android") //Line
                                || Arrays.asList("com.skype.rover", "com.skype.raider", "com.skype.insiders").contains(packageName)
                                || packageName.equals("com.google.android.talk")    //Hangouts
                                || packageName.equals("com.linkedin.android") //Linkedin
                                || packageName.equals("com.instagram.android") //Instagram
                                || packageName.equals("com.viber.voip")  //Viber
                                || packageName.equals("com.kakao.talk")
                                || packageName.equals("com.vkontakte.android")
                                || packageName.equals("com.snapchat.android")
                                || packageName.equals("com.google.android.apps.plus")
                                || packageName.equals("com.google.android.gm")
                                || packageName.equals("com.yahoo.mobile.client.android.flickr")
                                || packageName.equals("com.tumblr")
                                || packageName.equals("com.pinterest")
                                /**Youtube*/
                                || packageName.equals("com.google.android.youtube")
                                /**more*/
                                || (Arrays.asList("org.telegram.messenger", "org.telegram.messenger.web").contains(packageName) && GetFunctionList.isSupportFunction_Fifth(2048))
                                || (packageName.equals("com.truecaller") && GetFunctionList.isSupportFunction_Fifth(2048))
                                || (packageName.equals("net.one97.paytm") && GetFunctionList.isSupportFunction_Fifth(2048))
                                || (packageName.equals("com.zing.zalo") && GetFunctionList.isSupportFunction_Fifth(2048))
                                || (packageName.equals("com.imo.android.imoim") && GetFunctionList.isSupportFunction_Fifth(2048))
                                || (packageName.equals("com.microsoft.teams") && GetFunctionList.isSupportFunction_Fifth(2048))
                                || (packageName.equals("com.whatsapp.w4b") && GetFunctionList.isSupportFunction_Fifth(2048))//WhatsApp 商业版
                                || (packageName.equals("ru.oneme.app") && GetFunctionList.isSupportFunction_Fifth(2048))//max
                                || (packageName.equals("com.vk.im") && GetFunctionList.isSupportFunction_Fifth(2048))//VK Messenger
                                || (packageName.equals("ru.ok.android") && GetFunctionList.isSupportFunction_Fifth(2048))//“OK.
                                || (packageName.equals("ru.yandex.telemost") && GetFunctionList.isSupportFunction_Fifth(2048))//Yandex Telemost
                                || (packageName.equals("ru.zen.android") && GetFunctionList.isSupportFunction_Fifth(2048))//Yandex.Zen
                                || (packageName.equals("ru.mail.mailapp") && GetFunctionList.isSupportFunction_Fifth(2048))
                                || (packageName.equals("ru.yandex.mail") && GetFunctionList.isSupportFunction_Fifth(2048)))
                        {

                            // Reached only for the listed packages. Those in the later part of the
                            // list qualify only when GetFunctionList.isSupportFunction_Fifth(2048)
                            // is true; otherwise they drop to the final else and the fallback. The
                            // package-specific drops below run before the switch check, so they
                            // apply whether the switch is on or off.
                            int priority1 = notification.priority;
                            String channelId1 = notification.getChannelId();
                            LogPush.i("priority =" + priority1 + ",channelId=" + channelId1);

                            if (packageName.equals("com.viber.voip")) {
                                // As on the batch path, "com.viber.voip" items on channel
                                // "system_1" are dropped. Items from that package normally go to
                                // the batch queue earlier in this method.
                                if (!TextUtils.isEmpty(channelId1) && channelId1.equals("system_1")) {//过滤掉 channel 为 system_1 的 viber 消息
                                    LogPush.i("VIBER  return 1");
                                    return;
                                }

                            } else if (packageName.equals("com.facebook.orca") && priority1 == -2) {
                                LogPush.i("MESSENGER  return -2");
                                return;

                            } else if (packageName.equals("com.snapchat.android")) {
                                // For "com.snapchat.android", priorities below 1 are dropped. At
                                // priority 1 an item passes unless its channel is
                                // "general_group_silent", and at priority 2 it always passes.
                                if (priority1 < 1) {//优先级小于1的都不显示
                                    LogPush.i("SNAPCHAT  return <1");
                                    return;
                                }
                                if (!TextUtils.isEmpty(channelId1) && channelId1.equals("general_group_silent") && priority1 == 1) {
                                    LogPush.i(" SNAPCHAT return 1");
                                    return;
                                }
                            }

                            // An enabled switch sends the text with the type from getAppType and
                            // claims the item even when the text is empty; a disabled one sets
                            // pushData.
                            if (getSwitchStatus(packageName)) {
                                LogPush.i("支持国外更多消息推送开关，内容body=" + content);

                                if (!TextUtils.isEmpty(content)) {
                                    content = EmojiUtil.getInstance().filterEmoji(content);
                                    SPUtil.getInstance().setOtherAppContent(content);
                                    Intent msgIntent = new Intent("all_app_sms_action_gloryfit");
                                    msgIntent.putExtra("all_app_sms_type_key", getAppType(packageName));
                                    msgIntent.putExtra("other_push_content_gloryfit", content);
                                    sendAppBroadcast(msgIntent);
                                }

                            } else {
                                pushData = true;
                            }
                        } else {
                            pushData = true;
                        }

                    }
                }

                LogPush.i("isContinue =" + pushData);
                // pushData set by any branch means the per-app handling declined the item, and
                // isPackageNameExit2 gets a last chance with the text as it stands at that point.
                if (pushData) {    //未被处理时按其他应用消息推送
                    LogPush.i("isPackageNameExit =" + packageName);
                    if (TextUtils.isEmpty(packageName)) {   //为空return
                        return;
                    }
                    isPackageNameExit2(packageName, content);
                }
            }
        }
    }

    /**
     * Fallback for items no per-app branch claimed. With the extended feature, a general switch
     * read through PushMessageUtil.isPushMessageDisplay1(16) must be on. The SQL table then
     * decides whether the package is watched, and a watched package's text goes out on
     * "other_sms_action_gloryfit" with its app label in front.
     */
    private void isPackageNameExit2(String packageName, String content) {
        //判断是否支持扩展消息开关，false:不支持，走以前的流程。
        boolean pushMessageDispaly = GetFunctionList.isSupportFunction_Fifth(2048);

        LogPush.i("StatusbarMsgNotificationListener pushMessageDispaly =" + pushMessageDispaly);

        if (pushMessageDispaly) {
            //其他应用消息推送开关
            boolean other = PushMessageUtil.isPushMessageDisplay1(16);
            LogPush.i("StatusbarMsgNotificationListener other =" + other);
            if (!other) {   //开关关闭则不推送
                return;
            }
        }

        // The lookup result is stored in the field otherRemind before it is tested, so the field
        // always reflects the latest fallback call.
        otherRemind = mySQLOperate.isPackageNameExit(packageName);  //从数据库中查询包名,其他推送

        LogPush.i("isPackageNameExit2 otherRemind =" + otherRemind);

        if (otherRemind) {
            long currentHandleTime;
            // The one-second gap also applies here for "com.whatsapp" and shares
            // lastWhatsAppBeginTime with the other paths. A pass on any of those paths within the
            // previous second blocks this one.
            if (packageName.equals("com.whatsapp")) {
                currentHandleTime = System.currentTimeMillis();
                whatsAppBeginTime = currentHandleTime;
                //whatsapp内容推送太多了，过滤掉
                if ((currentHandleTime - lastWhatsAppBeginTime) < 1000) {
                    LogPush.i("两条消息时间间隔小于1秒钟");
                    return;
                }

                lastWhatsAppBeginTime = currentHandleTime;
                // Example: label "Chat" and text "Ann:hi" become "ChatAnn:hi" before emoji
                // filtering.
                content = PhoneInstallApp.getInstance().getAppName(packageName) + content;

                /**emoji进行过滤*/
                content = EmojiUtil.getInstance().filterEmoji(content);
                LogPush.i("过滤掉Emoji =" + content);

            } else {
                content = PhoneInstallApp.getInstance().getAppName(packageName) + content;
            }


            // The text is non-empty whenever a label was prefixed. It is stored through
            // SPUtil.setOtherAppContent before the broadcast, so a receiver can also read it from
            // there.
            if ((!TextUtils.isEmpty(content))) {
                content = EmojiUtil.getInstance().filterEmoji(content);
                SPUtil.getInstance().setOtherAppContent(content);
                LogPush.i("有更多推送  body =" + content);

                Intent msgIntent = new Intent("other_sms_action_gloryfit");
                msgIntent.putExtra("other_push_content_gloryfit", content);
                sendAppBroadcast(msgIntent);
            }
        } else {
            // An unwatched package ends here with only a log line; nothing is stored or sent.
            LogPush.i("没有更多推送");
        }
    }


    private void sendAppBroadcast(Intent intent) {
        // Every broadcast in this class goes through here. setPackage limits delivery to receivers
        // inside this app's own package.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * 当前通知监听器启动时调用
     */
    @Override
    public void onCreate() {
        // Sets the two helpers that every notification callback dereferences without a null check,
        // before the superclass onCreate runs.
        LogPush.i("信息服务onCreate");
        mSPUtil = SPUtil.getInstance();
        mySQLOperate = UTESQLOperate.getInstance(getApplicationContext());
        super.onCreate();
    }

    /**
     * App的开关状态（是否开启推送）
     *
     * @param packageName
     * @return
     */
    private boolean getSwitchStatus(String packageName) {
        // Maps a package to its own stored switch through a chain of equality tests. Any package
        // not listed gives false, which callers treat as switch off and so route to the fallback.
        // Three package names share one switch, and so do two others.
        boolean status = false;
        //领英
        if (packageName.equals("com.linkedin.android")) {
            status = mSPUtil.getLinkedinRemindSwitch();
        } else if (packageName.equals("com.instagram.android")) {    //Instagram
            status = mSPUtil.getInstagramRemindSwitch();
        } else if (packageName.equals("com.viber.voip")) {    //Viber
            status = mSPUtil.getViberRemindSwitch();
        } else if (packageName.equals("com.kakao.talk")) {   //KakaoTalk
            status = mSPUtil.getKakaoTalkRemindSwitch();
        } else if (packageName.equals("com.vkontakte.android")) {    //VKontakte
            status = mSPUtil.getVkontakteRemindSwitch();
        } else if (packageName.equals("com.snapchat.android")) { //Snapchat
            status = mSPUtil.getSnapchatRemindSwitch();
        } else if (packageName.equals("com.google.android.apps.plus")) {   //Google+
            status = mSPUtil.getGooglePlusRemindSwitch();
        } else if (packageName.equals("com.google.android.gm")) {    //Gmail
            status = mSPUtil.getGmailRemindSwitch();
        } else if (packageName.equals("com.tencent.mobileqq")) {//QQ
            status = mSPUtil.getQQRemindSwitch();
        } else if (packageName.equals("com.tencent.mm")) {//WeChat
            status = mSPUtil.getWechatRemindSwitch();
        } else if (packageName.equals("com.facebook.katana")) { //Facebook
            status = mSPUtil.getFacebookRemindSwitch();
        } else if (packageName.equals("com.facebook.orca")) {    //Facebook Messenger
            status = mSPUtil.getFacebookMessengerRemindSwitch();
        } else if (packageName.equals("com.twitter.android")) {  //Twitter
            status = mSPUtil.getTwitterRemindSwitch();
        } else if (packageName.equals("com.whatsapp")) {  //Whatsapp
            status = mSPUtil.getWhatsappRemindSwitch();
        } else if (packageName.equals("jp.naver.line.android")) { //Line
            status = mSPUtil.getLineRemindSwitch();
        } else if (Arrays.asList("com.skype.rover", "com.skype.raider", "com.skype.insiders").contains(packageName)) {   //Skype
            status = mSPUtil.getSkypeRemindSwitch();
        } else if (packageName.equals("com.google.android.talk")) { //Hangouts
            status = mSPUtil.getHangoutsRemindSwitch();
        } else if (packageName.equals("com.yahoo.mobile.client.android.flickr")) {   //Flickr
            status = mSPUtil.getFlickrRemindSwitch();
        } else if (packageName.equals("com.tumblr")) {   //Tumblr
            status = mSPUtil.getTumblrRemindSwitch();
        } else if (packageName.equals("com.pinterest")) {    //Pinterest
            status = mSPUtil.getPinterestRemindSwitch();
        } else if (packageName.equals("com.google.android.youtube")) {  //Youtube
            status = mSPUtil.getYoutubeRemindSwitch();
        } else if (Arrays.asList("org.telegram.messenger", "org.telegram.messenger.web").contains(packageName)) { //Telegram (电报)
            status = mSPUtil.getTelegramRemindSwitch();
        } else if (packageName.equals("com.truecaller")) {   // Truecaller
            status = mSPUtil.getTruecallerRemindSwitch();
        } else if (packageName.equals("net.one97.paytm")) {    // Paytm
            status = mSPUtil.getPaytmRemindSwitch();
        } else if (packageName.equals("com.zing.zalo")) { // Zalo
            status = mSPUtil.getZaloRemindSwitch();
        } else if (packageName.equals("com.imo.android.imoim")) {  // IMO
            status = mSPUtil.getImoRemindSwitch();
        } else if (packageName.equals("com.microsoft.teams")) {  // Microsoft Teams
            status = mSPUtil.getMicrosoftTeamsRemindSwitch();
        } else if (packageName.equals("com.whatsapp.w4b")) {  // WhatsApp 商业版
            status = mSPUtil.getWhatsAppBusinessRemindSwitch();
        }else if (packageName.equals("ru.oneme.app")) {  //max
            status = mSPUtil.getMaxRemindSwitch();
        } else if (packageName.equals("com.vk.im")) {  //VK Messenger
            status = mSPUtil.getVKMessengerRemindSwitch();
        } else if (packageName.equals("ru.ok.android")) {  //OK.
            status = mSPUtil.getOKRemindSwitch();
        } else if (packageName.equals("ru.yandex.telemost")) { //Yandex Telemost
            status = mSPUtil.getYandexTelemostRemindSwitch();
        } else if (packageName.equals("ru.zen.android")) {  //Yandex.Zen
            status = mSPUtil.getRUZenRemindSwitch();
        } else if (packageName.equals("ru.mail.mailapp")) { //Mail
            status = mSPUtil.getMailRemindSwitch();
        } else if (packageName.equals("ru.yandex.mail")) { //Yandex Mail
            status = mSPUtil.getYandexMailRemindSwitch();
        }
        return status;
    }

    private int getAppType(String packageName) {
        // Gives the integer sent as "all_app_sms_type_key". An unlisted package gets 4, and the
        // values above 29 are not consecutive and are used exactly as written.
        int appType = 4;
        if (packageName.equals("com.tencent.mobileqq")) {//QQ
            appType = 1;
        } else if (packageName.equals("com.tencent.mm")) {//WeChat
            appType = 2;
        } else if (packageName.equals("com.facebook.katana")) { //Facebook
            appType = 5;
        } else if (packageName.equals("com.twitter.android")) {  //Twitter
            appType = 6;
        } else if (packageName.equals("com.whatsapp")) {  //Whatsapp
            appType = 7;
        } else if (Arrays.asList("com.skype.rover", "com.skype.raider", "com.skype.insiders").contains(packageName)) {   //Skype
            appType = 8;
        } else if (packageName.equals("com.facebook.orca")) {    //Facebook Messenger
            appType = 9;
        } else if (packageName.equals("com.google.android.talk")) { //Hangouts
            appType = 10;
        } else if (packageName.equals("jp.naver.line.android")) { //Line
            appType = 11;
        } else if (packageName.equals("com.linkedin.android")) {    //领英
            appType = 12;
        } else if (packageName.equals("com.instagram.android")) {    //Instagram
            appType = 13;
        } else if (packageName.equals("com.viber.voip")) {    //Viber
            appType = 14;
        } else if (packageName.equals("com.kakao.talk")) {   //KakaoTalk
            appType = 15;
        } else if (packageName.equals("com.vkontakte.android")) {    //VKontakte
            appType = 16;
        } else if (packageName.equals("com.snapchat.android")) { //Snapchat
            appType = 17;
        } else if (packageName.equals("com.google.android.apps.plus")) {   //Google+
            appType = 18;
        } else if (packageName.equals("com.google.android.gm")) {    //Gmail
            appType = 19;
        } else if (packageName.equals("com.yahoo.mobile.client.android.flickr")) {   //Flickr
            appType = 20;
        } else if (packageName.equals("com.tumblr")) {   //Tumblr
            appType = 21;
        } else if (packageName.equals("com.pinterest")) {    //Pinterest
            appType = 22;
        } else if (packageName.equals("com.google.android.youtube")) {  //Youtube
            appType = 23;
        } else if (Arrays.asList("org.telegram.messenger", "org.telegram.messenger.web").contains(packageName)) { //Telegram (电报)
            appType = 24;
        } else if (packageName.equals("com.truecaller")) {   //Truecaller
            appType = 25;
        } else if (packageName.equals("net.one97.paytm")) {    //Paytm
            appType = 26;
        } else if (packageName.equals("com.zing.zalo")) { //Zalo
            appType = 27;
        } else if (packageName.equals("com.imo.android.imoim")) {  //IMO
            appType = 28;
        } else if (packageName.equals("com.microsoft.teams")) {  //Microsoft Teams
            appType = 29;
        } else if (packageName.equals("com.whatsapp.w4b")) {  //WhatsApp 商业版
            appType = 52;
        } else if (packageName.equals("ru.oneme.app")) {  //max
            appType = 163;
        } else if (packageName.equals("com.vk.im")) {  //VK Messenger
            appType = 173;
        } else if (packageName.equals("ru.ok.android")) {  //OK.
            appType = 174;
        } else if (packageName.equals("ru.yandex.telemost")) { //Yandex Telemost
            appType = 175;
        } else if (packageName.equals("ru.zen.android")) {  //Yandex.Zen
            appType = 176;
        } else if (packageName.equals("ru.mail.mailapp")) { //Mail
            appType = 177;
        } else if (packageName.equals("ru.yandex.mail")) { //Yandex Mail
            appType = 178;
        }
        return appType;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogPush.i("NOTIFY_LISTENER_SERVICE  onUnbind");
        // On unbind, the media controller set up after binding is removed; the superclass result
        // is returned unchanged.
        MusicControl.getInstance(getApplicationContext()).removeMediaController();
        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogPush.i("NOTIFY_LISTENER_SERVICE  onBind");
        LogPush.i("NOTIFY_LISTENER_SERVICE  isEnabled()=" + NotificationEnabledUtils.getInstance().isEnabled(getApplicationContext()));

        // The handler is created here, so the batch runnables that onNotificationPosted posts to
        // it depend on binding having happened first.
        mHandler = new Handler();

        // One second after binding, the media controller is set up only if
        // NotificationEnabledUtils reports the listener enabled at that moment. If it is not
        // enabled then, this callback does not retry.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                LogMusic.i("延迟1秒 NOTIFY_LISTENER_SERVICE  isEnabled()=" + NotificationEnabledUtils.getInstance().isEnabled(getApplicationContext()));

                if (NotificationEnabledUtils.getInstance().isEnabled(getApplicationContext())) {
                    LogPush.i("NOTIFY_LISTENER_SERVICE  onBind initMediaController");
                    MusicControl.getInstance(getApplicationContext()).initMediaController();
                }
            }
        }, 1000);

        return super.onBind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only logs; start behaviour and the returned restart mode come from the superclass.
        LogPush.i("NOTIFY_LISTENER_SERVICE  onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * 判斷是否推送对应包名的消息
     *
     * @param packageName
     * @return true 推送，false 不推送
     */
    private boolean isContinuePush(String packageName) {
        // Without GetFunctionList.isSupportFunction_Fifth(2048), every package gives true. With
        // it, each listed package reads its own stored value through one of PushMessageUtil's
        // display methods numbered 1, 2, 3 or 5, depending on the package. Any package not in the
        // switch keeps the default false, and onNotificationPosted then sends it straight to
        // isPackageNameExit2.
        boolean isPush = false;
        //支持更多消息推送
        if (GetFunctionList.isSupportFunction_Fifth(2048)) {
            switch (packageName) {
                case "com.twitter.android"://Twitter
                    isPush = PushMessageUtil.isPushMessageDisplay1(64);
                    break;
                case "jp.naver.line.android"://Line
                    isPush = PushMessageUtil.isPushMessageDisplay1(512);
                    break;
                case "com.yahoo.mobile.client.android.flickr"://Flickr
                    isPush = PushMessageUtil.isPushMessageDisplay1(1048576);
                    break;
                case "com.tumblr"://Tumblr
                    isPush = PushMessageUtil.isPushMessageDisplay1(2097152);
                    break;
                case "com.instagram.android"://Instagram
                    isPush = PushMessageUtil.isPushMessageDisplay1(8192);
                    break;
                case "com.linkedin.android"://领英
                    isPush = PushMessageUtil.isPushMessageDisplay1(4096);
                    break;
                case "com.google.android.apps.plus"://Google+
                    isPush = PushMessageUtil.isPushMessageDisplay1(262144);
                    break;
                case "com.pinterest"://Pinterest
                    isPush = PushMessageUtil.isPushMessageDisplay1(4194304);
                    break;
                case "com.google.android.gm"://Gmail
                    isPush = PushMessageUtil.isPushMessageDisplay1(524288);
                    break;
                case "com.kakao.talk"://KakaoTalk
                    isPush = PushMessageUtil.isPushMessageDisplay1(32768);
                    break;
                case "com.vkontakte.android"://VKontakte
                    isPush = PushMessageUtil.isPushMessageDisplay1(65536);
                    break;
                case "com.snapchat.android"://Snapchat
                    isPush = PushMessageUtil.isPushMessageDisplay1(131072);
                    break;
                case "com.skype.rover"://Skype
                case "com.skype.raider":
                case "com.skype.insiders":
                    // Three package names share one stored value, as they share one switch and one
                    // type elsewhere in this class.
                    isPush = PushMessageUtil.isPushMessageDisplay1(1024);
                    break;
                case "com.google.android.youtube"://Youtube
                    isPush = PushMessageUtil.isPushMessageDisplay1(8388608);
                    break;
                case "com.google.android.talk"://Hangouts
                    isPush = PushMessageUtil.isPushMessageDisplay1(2048);
                    break;
                case "com.viber.voip"://Viber
                    isPush = PushMessageUtil.isPushMessageDisplay1(16384);
                    break;
                case "com.tencent.mobileqq"://QQ
                    isPush = PushMessageUtil.isPushMessageDisplay1(2);
                    break;
                case "com.tencent.mm"://WeChat
                    isPush = PushMessageUtil.isPushMessageDisplay1(4);
                    break;
                case "com.facebook.katana"://Facebook
                    isPush = PushMessageUtil.isPushMessageDisplay1(32);
                    break;
                case "com.facebook.orca"://Facebook Messenger
                    isPush = PushMessageUtil.isPushMessageDisplay1(256);
                    break;
                case "com.whatsapp"://Whatsapp
                    isPush = PushMessageUtil.isPushMessageDisplay1(128);
                    break;
                case "org.telegram.messenger"://Telegram
                case "org.telegram.messenger.web":
                    // Two package names share one stored value, read through isPushMessageDisplay2
                    // rather than isPushMessageDisplay1.
                    isPush = PushMessageUtil.isPushMessageDisplay2(1);
                    break;
                case "com.truecaller"://Truecaller
                    isPush = PushMessageUtil.isPushMessageDisplay2(2);
                    break;
                case "net.one97.paytm"://Paytm
                    isPush = PushMessageUtil.isPushMessageDisplay2(4);
                    break;
                case "com.zing.zalo"://Zalo
                    isPush = PushMessageUtil.isPushMessageDisplay2(8);
                    break;
                case "com.imo.android.imoim"://IMO
                    isPush = PushMessageUtil.isPushMessageDisplay2(16);
                    break;
                case "com.microsoft.teams"://Microsoft Teams
                    isPush = PushMessageUtil.isPushMessageDisplay2(32);
                    break;
                case "com.whatsapp.w4b"://WhatsApp 商业版
                    isPush = PushMessageUtil.isPushMessageDisplay3(16);
                    break;
                case "ru.oneme.app"://max
                    isPush = PushMessageUtil.isPushMessageDisplay5(256);
                    break;
                case "com.vk.im"://VK Messenger
                    isPush = PushMessageUtil.isPushMessageDisplay5(512);
                    break;
                case "ru.ok.android"://OK.
                    isPush = PushMessageUtil.isPushMessageDisplay5(1024);
                    break;
                case "ru.yandex.telemost"://Yandex Telemost
                    isPush = PushMessageUtil.isPushMessageDisplay5(2048);
                    break;
                case "ru.zen.android"://Yandex.Zen
                    isPush = PushMessageUtil.isPushMessageDisplay5(4096);
                    break;
                case "ru.mail.mailapp"://Mail
                    isPush = PushMessageUtil.isPushMessageDisplay5(8192);
                    break;
                case "ru.yandex.mail"://Yandex Mail
                    isPush = PushMessageUtil.isPushMessageDisplay5(16384);
                    break;

            }
        } else { //不支持直接推送
            // Without the extended feature, every package continues to the per-app branches in
            // onNotificationPosted.
            isPush = true;
        }

        return isPush;
    }
}
