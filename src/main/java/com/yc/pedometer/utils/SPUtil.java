/*
 * Keeps the app's settings and its cached device, account and feature state in one multi-process
 * MMKV store named by SettingSP, reached through a lazily created singleton. Getters read straight
 * from sp and supply a hard-coded or computed default when a key is absent. Setters write through
 * editor, which MMKV's edit() hands back as the store itself, so each put or remove takes effect
 * with no commit step. Structured values are stored as Gson JSON strings and rebuilt on read, most
 * falling back to an empty or fresh object when the text is missing or unparsable. A few setters
 * do more than store: the BLE link flag pushes a status into DataRepo, a changed AI provider drops
 * the saved watch style, and dial screen type 0 is saved as 2.
 */
package com.yc.pedometer.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.collection.ArraySet;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;
import com.yc.gloryfit.R;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.agps.CurrentGpsInfoBean;
import com.yc.pedometer.agps.EphemerisParams;
import com.yc.pedometer.bean.AIAgentBean;
import com.yc.pedometer.bean.ChatMsgBean;
import com.yc.pedometer.bean.DietPlanResponse;
import com.yc.pedometer.bpprotocol.el.bean.SinkModelBean;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.ecg.EcgInfo;
import com.yc.pedometer.gptapi.chat.LargeModeBean;
import com.yc.pedometer.hrv.HrvBaseValueInfo;
import com.yc.pedometer.net.entity.result.GetAppMessageResult;
import com.yc.pedometer.net.entity.result.GetYaMeiProductResult;
import com.yc.pedometer.olv.OlvDeviceAuthInfo;
import com.yc.pedometer.onlinedial.acts.ApplyWatchFace;
import com.yc.pedometer.onlinedial.acts.DeviceWatchFaceDao;
import com.yc.pedometer.onlinedial.acts.GetImageWatchFaceDefaultBgResult;
import com.yc.pedometer.onlinedial.acts.ImageWatchFace;
import com.yc.pedometer.onlinedial.acts.ImageWatchFaceConfig;
import com.yc.pedometer.onlinedial.acts.WatchFaceParams;
import com.yc.pedometer.sports.db.DataRepo;
import com.yc.pedometer.sports.device.Utils;
import com.yc.pedometer.sports.util.Config;
import com.yc.pedometer.watchface.bean.ImageWatchFaceResult;
import com.yc.pedometer.watchface.bean.WatchFaceSerialNumberInfo;
import com.yc.pedometer.watchface.image.ImageWatchFaceRk;
import com.yc.pedometer.weather.CityInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

public class SPUtil {

    /**
     * The one MMKV instance behind every getter. It is opened in multi-process mode so that every
     * process of the app opening the same ID sees the same values.
     */
    private MMKV sp;
    /**
     * Store ID shared by the MMKV instance and by the legacy SharedPreferences file that
     * moveOldDataToMmkv reads. The two names must stay equal or the migration finds nothing to
     * import.
     */
    private final String SettingSP = "SettingSP";
    /**
     * Taken from sp.edit() once, in the constructor. MMKV returns itself from edit(), so every put
     * or remove made through this field reaches the same store at once, and no setter here calls
     * apply or commit.
     */
    private SharedPreferences.Editor editor;

    /**
     * Gives callers the shared editor so they can write keys this class does not wrap. Such keys
     * share one key space with every literal used below, so a reused name silently overwrites a
     * setting.
     */
    public SharedPreferences.Editor getEditor() {
        return editor;
    }

    /**
     * Created on the first getInstance call and reused afterwards, so all callers read and write
     * through the same sp and editor.
     */
    private static SPUtil instance;

    /**
     * Private so that instances come only from getInstance. The store must be opened before the
     * editor is taken, because the editor comes from it.
     */
    private SPUtil() {
        sp = MMKV.mmkvWithID(SettingSP, MMKV.MULTI_PROCESS_MODE);
        editor = sp.edit();
    }

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static SPUtil getInstance() {
        if (instance == null) {
            instance = new SPUtil();
        }
        return instance;
    }

    /**
     * Copies every entry of the old SharedPreferences file of the same name into the MMKV store,
     * then empties that file with a synchronous commit so a second call imports nothing. The
     * import has to come first; swapping the two steps would throw the old data away before it was
     * copied.
     */
    public void moveOldDataToMmkv() {
        SharedPreferences settingSP = MyApplication.getContext().getSharedPreferences(SettingSP, Context.MODE_PRIVATE);
        sp.importFromSharedPreferences(settingSP);
        //清除旧版sp的存储数据
        settingSP.edit().clear().commit();
    }

    /**
     * Raw store access for callers that need MMKV operations not wrapped by a getter or setter
     * here.
     */
    public MMKV getSp() {
        return sp;
    }

    /**
     * Cached BLE link flag. It reads false until setBleConnectStatus has stored true.
     */
    public boolean getBleConnectStatus() {
        return sp.getBoolean("ble_connected", false);
    }

    /**
     * Stores the link flag and mirrors it into DataRepo as a device status. true maps to Linked.
     * On false the stored bind status decides: 1 gives UnConnected, and any other value, including
     * the unset default 0, gives UnBind. So a bound device that drops reads as UnConnected, while
     * one never bound reads as UnBind.
     */
    public void setBleConnectStatus(boolean pBleConnectStatus) {
        editor.putBoolean("ble_connected", pBleConnectStatus);
        if (pBleConnectStatus) {
            DataRepo.getInstance().setDevStatus(Config.DevStatus.Linked);
        } else {
            // Reads the bind status as it is stored right now, so setBindDeviceStatus must already
            // have run for a disconnect to map to UnConnected.
            if (getBindDeviceStatus() == 1) {
                DataRepo.getInstance().setDevStatus(Config.DevStatus.UnConnected);
            } else {
                DataRepo.getInstance().setDevStatus(Config.DevStatus.UnBind);
            }
        }
    }

    public void setBindDeviceType(int pStatus) {
        editor.putInt("bind_device_type_sp", pStatus);
    }

    /**
     * Integer type code of the bound device, 0 when none has been stored.
     */
    public int getBindDeviceType() {
        return sp.getInt("bind_device_type_sp", 0);
    }

    /**
     * The per-app notification reminder switches from here on share one pattern. Each app has its
     * own boolean key ending in _remind_switch_sp with default false, read through sp and written
     * through editor. Adding an app means a new key literal used identically in its getter and
     * setter.
     */
    public boolean getLinkedinRemindSwitch() {
        return sp.getBoolean("linkedin_remind_switch_sp", false);
    }

    public void setLinkedinRemindSwitch(boolean pLinkedinRemindSwitch) {
        editor.putBoolean("linkedin_remind_switch_sp", pLinkedinRemindSwitch);
    }

    public boolean getInstagramRemindSwitch() {
        return sp.getBoolean("instagram_remind_switch_sp", false);
    }

    public void setInstagramRemindSwitch(boolean pInstagramRemindSwitch) {
        editor.putBoolean("instagram_remind_switch_sp", pInstagramRemindSwitch);
    }

    public boolean getViberRemindSwitch() {
        return sp.getBoolean("viber_remind_switch_sp", false);
    }

    public void setViberRemindSwitch(boolean pViberRemindSwitch) {
        editor.putBoolean("viber_remind_switch_sp", pViberRemindSwitch);
    }

    public boolean getKakaoTalkRemindSwitch() {
        return sp.getBoolean("kakaotalk_remind_switch_sp", false);
    }

    public void setKakaoTalkRemindSwitch(boolean pKakaoTalkRemindSwitch) {
        editor.putBoolean("kakaotalk_remind_switch_sp", pKakaoTalkRemindSwitch);
    }

    public boolean getVkontakteRemindSwitch() {
        return sp.getBoolean("vkontakte_remind_switch_sp", false);
    }

    public void setVkontakteRemindSwitch(boolean pVkontakteRemindSwitch) {
        editor.putBoolean("vkontakte_remind_switch_sp", pVkontakteRemindSwitch);
    }

    public boolean getSnapchatRemindSwitch() {
        return sp.getBoolean("snapchat_remind_switch_sp", false);
    }

    public void setSnapchatRemindSwitch(boolean pSnapchatRemindSwitch) {
        editor.putBoolean("snapchat_remind_switch_sp", pSnapchatRemindSwitch);
    }

    public boolean getGooglePlusRemindSwitch() {
        return sp.getBoolean("googleplus_remind_switch_sp", false);
    }

    public void setGooglePlusRemindSwitch(boolean pGooglePlusRemindSwitch) {
        editor.putBoolean("googleplus_remind_switch_sp", pGooglePlusRemindSwitch);
    }

    public boolean getGmailRemindSwitch() {
        return sp.getBoolean("gmail_remind_switch_sp", false);
    }

    public void setGmailRemindSwitch(boolean pGmailRemindSwitch) {
        editor.putBoolean("gmail_remind_switch_sp", pGmailRemindSwitch);
    }

    /**
     * Like its neighbours this switch is off until a setter stores true. The key string, not the
     * method name, is what ties it to the value already saved on a device.
     */
    public boolean getQQRemindSwitch() {
        return sp.getBoolean("qq_remind_switch_sp", false);
    }

    public void setQQRemindSwitch(boolean pQQRemindSwitch) {
        editor.putBoolean("qq_remind_switch_sp", pQQRemindSwitch);
    }

    public boolean getWechatRemindSwitch() {
        return sp.getBoolean("wechat_remind_switch_sp", false);
    }

    public void setWechatRemindSwitch(boolean pWechatRemindSwitch) {
        editor.putBoolean("wechat_remind_switch_sp", pWechatRemindSwitch);
    }

    public boolean getFacebookRemindSwitch() {
        return sp.getBoolean("facebook_remind_switch_sp", false);
    }

    public void setFacebookRemindSwitch(boolean pFacebookRemindSwitch) {
        editor.putBoolean("facebook_remind_switch_sp", pFacebookRemindSwitch);
    }

    /**
     * The messenger switch uses a separate key from the plain Facebook switch above, so the two
     * toggle independently.
     */
    public boolean getFacebookMessengerRemindSwitch() {
        return sp.getBoolean("facebook_messenger_remind_switch_sp", false);
    }

    public void setFacebookMessengerRemindSwitch(boolean pFacebookMessengerRemindSwitch) {
        editor.putBoolean("facebook_messenger_remind_switch_sp", pFacebookMessengerRemindSwitch);
    }

    public boolean getTwitterRemindSwitch() {
        return sp.getBoolean("twitter_remind_switch_sp", false);
    }

    public void setTwitterRemindSwitch(boolean pTwitterRemindSwitch) {
        editor.putBoolean("twitter_remind_switch_sp", pTwitterRemindSwitch);
    }

    public boolean getWhatsappRemindSwitch() {
        return sp.getBoolean("whatsapp_remind_switch_sp", false);
    }

    public void setWhatsappRemindSwitch(boolean pWhatsappRemindSwitch) {
        editor.putBoolean("whatsapp_remind_switch_sp", pWhatsappRemindSwitch);
    }

    public boolean getLineRemindSwitch() {
        return sp.getBoolean("line_remind_switch_sp", false);
    }

    public void setLineRemindSwitch(boolean pLineRemindSwitch) {
        editor.putBoolean("line_remind_switch_sp", pLineRemindSwitch);
    }

    public boolean getSkypeRemindSwitch() {
        return sp.getBoolean("skype_remind_switch_sp", false);
    }

    public void setSkypeRemindSwitch(boolean pSkypeRemindSwitch) {
        editor.putBoolean("skype_remind_switch_sp", pSkypeRemindSwitch);
    }

    public boolean getHangoutsRemindSwitch() {
        return sp.getBoolean("hangouts_remind_switch_sp", false);
    }

    public void setHangoutsRemindSwitch(boolean pHangoutsRemindSwitch) {
        editor.putBoolean("hangouts_remind_switch_sp", pHangoutsRemindSwitch);
    }


    public boolean getFlickrRemindSwitch() {
        return sp.getBoolean("flickr_remind_switch_sp", false);
    }

    public void setFlickrRemindSwitch(boolean pFlickrRemindSwitch) {
        editor.putBoolean("flickr_remind_switch_sp", pFlickrRemindSwitch);
    }


    public boolean getTumblrRemindSwitch() {
        return sp.getBoolean("tumblr_remind_switch_sp", false);
    }

    /**
     * The parameter name differs from the other setters, but the key matches getTumblrRemindSwitch
     * exactly, which is all that matters for storage.
     */
    public void setTumblrRemindSwitch(boolean pTumblrRemindRemindSwitch) {
        editor.putBoolean("tumblr_remind_switch_sp", pTumblrRemindRemindSwitch);
    }

    public boolean getPinterestRemindSwitch() {
        return sp.getBoolean("pinterest_remind_switch_sp", false);
    }

    public void setPinterestRemindSwitch(boolean pPinterestRemindRemindSwitch) {
        editor.putBoolean("pinterest_remind_switch_sp", pPinterestRemindRemindSwitch);
    }

    public boolean getYoutubeRemindSwitch() {
        return sp.getBoolean("youtube_remind_switch_sp", false);
    }

    public void setYoutubeRemindSwitch(boolean pYoutubeRemindSwitch) {
        editor.putBoolean("youtube_remind_switch_sp", pYoutubeRemindSwitch);
    }

    public boolean getTelegramRemindSwitch() {
        return sp.getBoolean("telegram_remind_switch_sp", false);
    }

    public void setTelegramRemindSwitch(boolean pTelegramRemindSwitch) {
        editor.putBoolean("telegram_remind_switch_sp", pTelegramRemindSwitch);
    }

    /**
     * From here the setter comes before its getter, but each pair still shares one key literal.
     */
    public void setTruecallerRemindSwitch(boolean pTruecallerRemindRemindSwitch) {
        editor.putBoolean("truecaller_remind_switch_sp", pTruecallerRemindRemindSwitch);
    }

    public boolean getTruecallerRemindSwitch() {
        return sp.getBoolean("truecaller_remind_switch_sp", false);
    }

    public void setPaytmRemindSwitch(boolean pPaytmRemindRemindSwitch) {
        editor.putBoolean("paytm_remind_switch_sp", pPaytmRemindRemindSwitch);
    }

    public boolean getPaytmRemindSwitch() {
        return sp.getBoolean("paytm_remind_switch_sp", false);
    }

    public void setZaloRemindSwitch(boolean pZaloRemindSwitch) {
        editor.putBoolean("zalo_remind_switch_sp", pZaloRemindSwitch);
    }

    public boolean getZaloRemindSwitch() {
        return sp.getBoolean("zalo_remind_switch_sp", false);
    }

    public void setImoRemindSwitch(boolean pImoRemindSwitch) {
        editor.putBoolean("imo_remind_switch_sp", pImoRemindSwitch);
    }

    public boolean getImoRemindSwitch() {
        return sp.getBoolean("imo_remind_switch_sp", false);
    }

    public void setMicrosoftTeamsRemindSwitch(boolean pMicrosoftTeamsRemindSwitch) {
        editor.putBoolean("microsoft_teams_remind_switch_sp", pMicrosoftTeamsRemindSwitch);
    }

    public boolean getMicrosoftTeamsRemindSwitch() {
        return sp.getBoolean("microsoft_teams_remind_switch_sp", false);
    }

    /**
     * The business-app switch has its own key, separate from whatsapp_remind_switch_sp, so
     * enabling one does not enable the other.
     */
    public void setWhatsAppBusinessRemindSwitch(boolean pWhatsAppBusinessRemindSwitch) {
        editor.putBoolean("whatsapp_business_remind_switch_sp", pWhatsAppBusinessRemindSwitch);
    }

    public boolean getWhatsAppBusinessRemindSwitch() {
        return sp.getBoolean("whatsapp_business_remind_switch_sp", false);
    }

    public void setMaxRemindSwitch(boolean pMaxRemindSwitch) {
        editor.putBoolean("max_remind_switch_sp", pMaxRemindSwitch);
    }

    public boolean getMaxRemindSwitch() {
        return sp.getBoolean("max_remind_switch_sp", false);
    }

    public void setVKMessengerRemindSwitch(boolean pVKMessengerRemindSwitch) {
        editor.putBoolean("vk_messenger_remind_switch_sp", pVKMessengerRemindSwitch);
    }

    public boolean getVKMessengerRemindSwitch() {
        return sp.getBoolean("vk_messenger_remind_switch_sp", false);
    }

    public void setOKRemindSwitch(boolean pOKRemindSwitch) {
        editor.putBoolean("ok_remind_switch_sp", pOKRemindSwitch);
    }

    public boolean getOKRemindSwitch() {
        return sp.getBoolean("ok_remind_switch_sp", false);
    }

    public void setYandexTelemostRemindSwitch(boolean pYandexTelemostRemindSwitch) {
        editor.putBoolean("yandex_telemost_remind_switch_sp", pYandexTelemostRemindSwitch);
    }

    public boolean getYandexTelemostRemindSwitch() {
        return sp.getBoolean("yandex_telemost_remind_switch_sp", false);
    }

    public void setRUZenRemindSwitch(boolean pRUZenRemindSwitch) {
        editor.putBoolean("ru_zen_remind_switch_sp", pRUZenRemindSwitch);
    }

    public boolean getRUZenRemindSwitch() {
        return sp.getBoolean("ru_zen_remind_switch_sp", false);
    }

    /**
     * General mail switch, kept apart from yandex_mail_remind_switch_sp and
     * gmail_remind_switch_sp; each key is read on its own.
     */
    public void setMailRemindSwitch(boolean pMailRemindRemindSwitch) {
        editor.putBoolean("mail_remind_switch_sp", pMailRemindRemindSwitch);
    }

    public boolean getMailRemindSwitch() {
        return sp.getBoolean("mail_remind_switch_sp", false);
    }

    public void setYandexMailRemindSwitch(boolean pYandexMailRemindRemindSwitch) {
        editor.putBoolean("yandex_mail_remind_switch_sp", pYandexMailRemindRemindSwitch);
    }

    public boolean getYandexMailRemindSwitch() {
        return sp.getBoolean("yandex_mail_remind_switch_sp", false);
    }

    /**
     * Incoming-call reminder switch, off by default like the app switches.
     */
    public boolean getCallRemindSwitch() {
        return sp.getBoolean("call_remind_switch_sp", false);
    }

    public void setCallRemindSwitch(boolean pCallRemindSwitch) {
        editor.putBoolean("call_remind_switch_sp", pCallRemindSwitch);
    }

    /**
     * SMS reminder switch, off by default.
     */
    public boolean getSmsRemindSwitch() {
        return sp.getBoolean("sms_remind_switch_sp", false);
    }

    public void setSmsRemindSwitch(boolean pSmsRemindSwitch) {
        editor.putBoolean("sms_remind_switch_sp", pSmsRemindSwitch);
    }

    /**
     * Sedentary reminder on/off. Its interval and its active window are held under separate keys
     * further down.
     */
    public boolean getSittingRemindSwitch() {
        return sp.getBoolean("sitting_remind_switch_sp", false);
    }

    public void setSittingRemindSwitch(boolean pSittingRemindSwitch) {
        editor.putBoolean("sitting_remind_switch_sp", pSittingRemindSwitch);
    }

    /**
     * Sedentary reminder interval, 60 when unset. The unit is whatever callers store; nothing here
     * converts it.
     */
    public int getSittingRemindTime() {
        return sp.getInt("sitting_remind_time_sp", 60);
    }

    public void setSittingRemindTime(int pSittingRemindTime) {
        editor.putInt("sitting_remind_time_sp", pSittingRemindTime);
    }

    /**
     * Defaults to true, unlike most switches in this class, so the feature counts as enabled until
     * a setter turns it off.
     */
    public boolean getRaiseHandBrightScreenSwitch() {
        return sp.getBoolean("raise_hand_bright_screen_switch_sp", true);
    }

    public void setRaiseHandBrightScreenSwitch(boolean pRaiseHandBrightScreenSwitch) {
        editor.putBoolean("raise_hand_bright_screen_switch_sp", pRaiseHandBrightScreenSwitch);
    }

    /**
     * The do-not-disturb settings are four independent booleans (time, screen, message, motor),
     * each off by default. The hour and minute fields of the window are stored further down.
     */
    public boolean getDoNotDisturbTimeSwitch() {
        return sp.getBoolean("do_not_disturb_time_switch_sp", false);
    }

    public void setDoNotDisturbTimeSwitch(boolean pDoNotDisturbTimeSwitch) {
        editor.putBoolean("do_not_disturb_time_switch_sp", pDoNotDisturbTimeSwitch);
    }

    public boolean getDoNotDisturbScreenSwitch() {
        return sp.getBoolean("do_not_disturb_screen_switch_sp", false);
    }

    public void setDoNotDisturbScreenSwitch(boolean pDoNotDisturbScreenSwitch) {
        editor.putBoolean("do_not_disturb_screen_switch_sp", pDoNotDisturbScreenSwitch);
    }

    public boolean getDoNotDisturbMessageSwitch() {
        return sp.getBoolean("do_not_disturb_message_switch_sp", false);
    }

    public void setDoNotDisturbMessageSwitch(boolean pDoNotDisturbMessageSwitch) {
        editor.putBoolean("do_not_disturb_message_switch_sp", pDoNotDisturbMessageSwitch);
    }

    public boolean getDoNotDisturbMotorSwitch() {
        return sp.getBoolean("do_not_disturb_motor_switch_sp", false);
    }

    public void setDoNotDisturbMotorSwitch(boolean pDoNotDisturbMotorSwitch) {
        editor.putBoolean("do_not_disturb_motor_switch_sp", pDoNotDisturbMotorSwitch);
    }

    /**
     * End-call switch, on by default.
     */
    public boolean getEndCallSwitch() {
        return sp.getBoolean("end_call_switch_sp", true);
    }

    public void setEndCallSwitch(boolean pEndCallSwitch) {
        editor.putBoolean("end_call_switch_sp", pEndCallSwitch);
    }

    /**
     * Number last stored for an incoming-call display. It is an empty string when none has been
     * saved.
     */
    public String getPhoneReceivedNumber() {
        return sp.getString("phone_received_number", "");
    }

    public void setPhoneReceivedNumber(String pPhoneReceivedNumber) {
        editor.putString("phone_received_number", pPhoneReceivedNumber);
    }


    /**
     * 获取手环上显示短信的号码
     */
    public String getSmsReceivedNumber() {
        // Number stored for an incoming SMS, empty when unset.
        return sp.getString("sms_received_number", "");
    }

    public void setSmsReceivedNumber(String pSmsReceivedNumber) {
        editor.putString("sms_received_number", pSmsReceivedNumber);
    }

    /**
     * The key name differs from the method name (sms_name_number_body), so search by the key when
     * tracing stored data.
     */
    public String getSmsReceivedBody() {
        return sp.getString("sms_name_number_body", "");
    }

    public void setSmsReceivedBody(String pSmsReceivedBody) {
        editor.putString("sms_name_number_body", pSmsReceivedBody);
    }

    /**
     * 获取手环上显示消息的内容
     */
    public String getQqContent() {
        // Last QQ message text stored for display, empty when unset.
        return sp.getString("qq_content_sp", "");
    }

    public void setQqContent(String pQqContent) {
        editor.putString("qq_content_sp", pQqContent);
    }

    public String getWechatContent() {
        return sp.getString("wechat_content_sp", "");
    }

    public void setWechatContent(String pWechatContent) {
        editor.putString("wechat_content_sp", pWechatContent);
    }

    /**
     * Content and type for apps without a dedicated key are kept as a separate text/type pair.
     */
    public String getOtherAppContent() {
        return sp.getString("other_app_content_sp", "");
    }

    public void setOtherAppContent(String pOtherAppContent) {
        editor.putString("other_app_content_sp", pOtherAppContent);
    }

    /**
     * Type code for that other-app content, 4 when unset. The meaning of each code lives with the
     * callers.
     */
    public int getOtherAppType() {
        return sp.getInt("other_app_type_sp", 4);
    }

    public void setOtherAppType(int pOtherAppType) {
        editor.putInt("other_app_type_sp", pOtherAppType);
    }

    /**
     * Push text kept apart from the per-app content keys above.
     */
    public String getPhonePushContent() {
        return sp.getString("phone_push_content_sp", "");
    }

    public void setPhonePushContent(String pPhonePushContent) {
        editor.putString("phone_push_content_sp", pPhonePushContent);
    }


    /**
     * 获取手环上延迟来电提醒的状态
     */
    public boolean getCallDelayRemindSwitch() {
        // Delay switch for call reminders, off by default. The delay length sits under its own
        // key.
        return sp.getBoolean("call_delayed_remind_switch_sp", false);
    }

    public void setCallDelayRemindSwitch(boolean pCallDelayRemindSwitch) {
        editor.putBoolean("call_delayed_remind_switch_sp", pCallDelayRemindSwitch);
    }

    /**
     * 获取手环上延迟来电提醒的时间
     */
    public int getCallDelayRemindTime() {
        // Delay length, 3 when unset. Getter and setter use the identical key, spaces included, so
        // an edit to the key must be made in both at once or the two would read and write
        // different entries.
        return sp.getInt("call_delayed_remind_time_sp   ", 3);
    }

    public void setCallDelayRemindTime(int pCallDelayRemindTime) {
        editor.putInt("call_delayed_remind_time_sp   ", pCallDelayRemindTime);
    }


    /**
     * 获取手环上找手机的状态   true: 找手机  false:取消找手机
     */
    public boolean getFindPhoneSwitch() {
        // true asks for find-phone and false cancels it. It is off by default.
        return sp.getBoolean("find_phone_switch_sp", false);
    }

    public void setFindPhoneSwitch(boolean pFindPhoneSwitch) {
        editor.putBoolean("find_phone_switch_sp", pFindPhoneSwitch);
    }

    /**
     * 获取设置的首页排列图
     */
    public String getHomeItemManageJson() {
        // The default layout comes from HomeItemManageUtil.defaultHomeItemValue() and is
        // recomputed on every read while the key is absent. It is never written back, so a change
        // in that default shows up until the user saves a layout.
        return sp.getString("home_item_dynamic_manage_json_sp", HomeItemManageUtil.getInstance().defaultHomeItemValue());
    }

    public void setHomeItemManageJson(String pHomeItemManageJson) {
        editor.putString("home_item_dynamic_manage_json_sp", pHomeItemManageJson);
    }

    /**
     * Deleting the key makes getHomeItemManageJson fall back to the computed default again. The
     * contains check only skips a remove of a key that is not there.
     */
    public void removeHomeItemManageJson() {
        if (sp.contains("home_item_dynamic_manage_json_sp")) {
            editor.remove("home_item_dynamic_manage_json_sp");
        }
    }

    /**
     * Lets callers tell a saved layout from the computed default, which the getter's return value
     * alone cannot show.
     */
    public boolean containsHomeItemManageJson() {
        return sp.contains("home_item_dynamic_manage_json_sp");
    }


    /**
     * 获取手环当前表盘
     */
    public int getDialNumber() {
        // Index of the current dial, 0 when unset.
        return sp.getInt("dial_number_sp", 0);
    }

    public void setDialNumber(int pDialNumber) {
        editor.putInt("dial_number_sp", pDialNumber);
    }

    /**
     * 获取手环表盘配置是否成功
     */
    public boolean getWatchFaceConfigurationSuccess() {
        // Whether the last dial configuration succeeded, false until a setter stores true.
        return sp.getBoolean("watch_face_configuration_success", false);
    }

    public void setWatchFaceConfigurationSuccess(boolean pWatchFaceConfigurationSuccess) {
        editor.putBoolean("watch_face_configuration_success", pWatchFaceConfigurationSuccess);
    }


    /**
     * 获取手环表盘的分辨率
     */
    public String getResolutionWidthHeight() {
        // Resolution is kept as a single width*height string, default 80*160. getResolutionWidth
        // and getResolutionHeight split it on the asterisk.
        return sp.getString("resolution_width_height", "80*160");
    }

    public void setResolutionWidthHeight(String pResolutionWidthHeight) {
        editor.putString("resolution_width_height", pResolutionWidthHeight);
    }

    /**
     * 获取手环表盘的分辨率 宽
     */
    public int getResolutionWidth() {
        // Splits the stored string on the asterisk and parses the first part. For example, 240*280
        // gives 240 and the default 80*160 gives 80. A string with no asterisk returns 240
        // instead, and a non-numeric part throws NumberFormatException.
        String resolutionWidthHeight = getResolutionWidthHeight();
        int width = 240;
        if (resolutionWidthHeight.contains("*")) {
            String[] split = resolutionWidthHeight.split("\\*");
            width = Integer.valueOf(split[0]);
        }

        return width;
    }


    /**
     * 获取手环表盘的分辨率 高
     */
    public int getResolutionHeight() {
        // Parses the part after the asterisk: 240*280 gives 280 and the default gives 160. With no
        // asterisk the result is 240. A string such as 240* splits into one element only, so
        // split[1] throws ArrayIndexOutOfBoundsException, and non-digits throw
        // NumberFormatException.
        String resolutionWidthHeight = getResolutionWidthHeight();
        int height = 240;
        if (resolutionWidthHeight.contains("*")) {
            String[] split = resolutionWidthHeight.split("\\*");
            height = Integer.valueOf(split[1]);
        }
        return height;
    }


    /**
     * 表盘类型，默认2；设置为0时按2保存
     */
    public int getDialScreenType() {
        // Unset reads as 2, the same value setDialScreenType stores for 0.
        return sp.getInt("dial_screen_type", 2);
    }

    public void setDialScreenType(int pType) {
        // 0 is never stored: it is turned into 2. Calling with 0 and never calling at all
        // therefore read back the same.
        if (pType == 0) {
            pType = 2;
        }
        editor.putInt("dial_screen_type", pType);
    }


    /**
     * 屏幕兼容等级  默认0
     */
    public int getDialScreenCompatibleLevel() {
        // Compatibility level, 0 when unset; it is stored as given with no range check.
        return sp.getInt("dialScreen_compatibility_level", 0);
    }

    public void setDialScreenCompatibleLevel(int pRLevel) {
        editor.putInt("dialScreen_compatibility_level", pRLevel);
    }

    /**
     * 屏幕圆角角度
     */
    public int getDialScreenCornerAngle() {
        // Corner angle of the screen, 0 when unset.
        return sp.getInt("dialScreen_corner_angle", 0);
    }

    public void setDialScreenCornerAngle(int pCornerAngle) {
        editor.putInt("dialScreen_corner_angle", pCornerAngle);
    }

    /*当前固件支持的表盘最大尺寸*/
    public String getDialMaxDataSize() {
        // Size limit kept as a decimal string, default 1048576 (1024 × 1024). Callers must parse
        // it themselves, and nothing checks that a stored value is numeric.
        return sp.getString("dial_max_data_size", "1048576");
    }

    public void setDialMaxDataSize(String pDialMaxDataSize) {
        editor.putString("dial_max_data_size", pDialMaxDataSize);
    }


    /**
     * 每日心率报警开关
     */
    public void setDailyHeartAlarm(boolean pDailyHeartAlarm) {
        // Daily heart-rate alarm switch, off by default.
        editor.putBoolean("daily_heart_alarm_sp", pDailyHeartAlarm);
    }

    public boolean getDailyHeartAlarm() {
        return sp.getBoolean("daily_heart_alarm_sp", false);
    }


    /**
     * 24小时连续心率开关
     */
    public void setRate24HourSwitch(boolean pRate24HourSwitch) {
        // Unlike the alarm switches around it, the 24-hour rate switch defaults to true.
        editor.putBoolean("rate_24_hour_test_switch_sp", pRate24HourSwitch);
    }

    public boolean getRate24HourSwitch() {
        return sp.getBoolean("rate_24_hour_test_switch_sp", true);
    }


    /**
     * 设置24小时心率历史最高值开关
     */
    public void setRate24HightSwitch(boolean pRate24HightSwitch) {
        // High and low 24-hour limits each have an on/off key plus a value key. Their defaults are
        // 150 for the high limit and 50 for the low one.
        editor.putBoolean("highest_24_hour_rate_switch_sp", pRate24HightSwitch);
    }

    public boolean getRate24HightSwitch() {
        return sp.getBoolean("highest_24_hour_rate_switch_sp", false);
    }


    /**
     * 设置24小时心率历史最高值
     */
    public void setRate24HightValue(int pRate24HightValue) {
        editor.putInt("highest_24_hour_rate_value_sp", pRate24HightValue);
    }

    public int getRate24HightValue() {
        // 150 is returned whenever no high value has been stored.
        return sp.getInt("highest_24_hour_rate_value_sp", 150);
    }


    /**
     * 设置24小时心率历史最低值开关
     */
    public void setRate24LowestSwitch(boolean pRate24LowestSwitch) {
        editor.putBoolean("lowest_24_hour_rate_switch_sp", pRate24LowestSwitch);
    }

    public boolean getRate24LowestSwitch() {
        return sp.getBoolean("lowest_24_hour_rate_switch_sp", false);
    }


    /**
     * 设置24小时心率历史最低值
     */
    public void setRate24LowestValue(int pRate24Lowest) {
        editor.putInt("lowest_24_hour_rate_value_sp", pRate24Lowest);
    }

    public int getRate24LowestValue() {
        // 50 is returned whenever no low value has been stored.
        return sp.getInt("lowest_24_hour_rate_value_sp", 50);
    }


    /**
     * 设置与设备的绑定状态  0:默认无绑定(可以继续绑定)      1:已经绑定
     */
    public void setBindDeviceStatus(int pBindDevice) {
        // Stores the bind state, where 1 means bound. setBleConnectStatus reads it to choose the
        // disconnected status.
        editor.putInt("bind_device_status", pBindDevice);
    }


    public int getBindDeviceStatus() {
        // 0 when unset, so a fresh install reads as unbound.
        return sp.getInt("bind_device_status", 0);
    }


    /**
     * Thirteen numbered function-list slots follow, each its own int key defaulting to 0. Slot 1's
     * key has no numeric suffix, while slots 2 to 13 append _2 to _13.
     */
    public void setCharacterisicFunctionList1(int pList) {
        editor.putInt("characteristic_function_list_sp", pList);
    }

    /**
     * 0 when unset, the same value clearFunctionList writes.
     */
    public int getCharacterisicFunctionList1() {
        return sp.getInt("characteristic_function_list_sp", 0);
    }

    public void setCharacterisicFunctionList2(int pList) {
        editor.putInt("characteristic_function_list_sp_2", pList);
    }

    public int getCharacterisicFunctionList2() {
        return sp.getInt("characteristic_function_list_sp_2", 0);
    }


    public void setCharacterisicFunctionList3(int pList) {
        editor.putInt("characteristic_function_list_sp_3", pList);
    }

    public int getCharacterisicFunctionList3() {
        return sp.getInt("characteristic_function_list_sp_3", 0);
    }


    public void setCharacterisicFunctionList4(int pList) {
        editor.putInt("characteristic_function_list_sp_4", pList);
    }

    public int getCharacterisicFunctionList4() {
        return sp.getInt("characteristic_function_list_sp_4", 0);
    }

    public void setCharacterisicFunctionList5(int pList) {
        editor.putInt("characteristic_function_list_sp_5", pList);
    }

    public int getCharacterisicFunctionList5() {
        return sp.getInt("characteristic_function_list_sp_5", 0);
    }

    public void setCharacterisicFunctionList6(int pList) {
        editor.putInt("characteristic_function_list_sp_6", pList);
    }

    public int getCharacterisicFunctionList6() {
        return sp.getInt("characteristic_function_list_sp_6", 0);
    }

    public void setCharacterisicFunctionList7(int pList) {
        editor.putInt("characteristic_function_list_sp_7", pList);
    }

    public int getCharacterisicFunctionList7() {
        return sp.getInt("characteristic_function_list_sp_7", 0);
    }

    public void setCharacterisicFunctionList8(int pList) {
        editor.putInt("characteristic_function_list_sp_8", pList);
    }

    public int getCharacterisicFunctionList8() {
        return sp.getInt("characteristic_function_list_sp_8", 0);
    }

    public void setCharacterisicFunctionList9(int pList) {
        editor.putInt("characteristic_function_list_sp_9", pList);
    }

    public int getCharacterisicFunctionList9() {
        return sp.getInt("characteristic_function_list_sp_9", 0);
    }

    public void setCharacterisicFunctionList10(int pList) {
        editor.putInt("characteristic_function_list_sp_10", pList);
    }

    public int getCharacterisicFunctionList10() {
        return sp.getInt("characteristic_function_list_sp_10", 0);
    }

    public void setCharacterisicFunctionList11(int pList) {
        editor.putInt("characteristic_function_list_sp_11", pList);
    }

    public int getCharacterisicFunctionList11() {
        return sp.getInt("characteristic_function_list_sp_11", 0);
    }

    public void setCharacterisicFunctionList12(int pList) {
        editor.putInt("characteristic_function_list_sp_12", pList);
    }

    public int getCharacterisicFunctionList12() {
        return sp.getInt("characteristic_function_list_sp_12", 0);
    }

    public void setCharacterisicFunctionList13(int pList) {
        editor.putInt("characteristic_function_list_sp_13", pList);
    }

    public int getCharacterisicFunctionList13() {
        return sp.getInt("characteristic_function_list_sp_13", 0);
    }

    /**
     * Writes 0 into all 13 slots rather than removing the keys. Since 0 is also each getter's
     * default, later reads return the same values either way, and isCharacterisicFunctionListNull
     * becomes true.
     */
    public void clearFunctionList() {
        setCharacterisicFunctionList1(0);
        setCharacterisicFunctionList2(0);
        setCharacterisicFunctionList3(0);
        setCharacterisicFunctionList4(0);
        setCharacterisicFunctionList5(0);
        setCharacterisicFunctionList6(0);
        setCharacterisicFunctionList7(0);
        setCharacterisicFunctionList8(0);
        setCharacterisicFunctionList9(0);
        setCharacterisicFunctionList10(0);
        setCharacterisicFunctionList11(0);
        setCharacterisicFunctionList12(0);
        setCharacterisicFunctionList13(0);
    }

    /**
     * 判断 第一位 到 第七位 是否 全部为0
     */
    public boolean isCharacterisicFunctionListNull() {
        // True only when slots 1 through 7 all hold 0. Slots 8 to 13 take no part, so a non-zero
        // value held only in slot 8 still gives true here.
        if (getCharacterisicFunctionList1() == 0 &&
                getCharacterisicFunctionList2() == 0 &&
                getCharacterisicFunctionList3() == 0 &&
                getCharacterisicFunctionList4() == 0 &&
                getCharacterisicFunctionList5() == 0 &&
                getCharacterisicFunctionList6() == 0 &&
                getCharacterisicFunctionList7() == 0
        )
            return true;
        else
            return false;
    }

    /**
     * Removing the key makes getImgLocalVersion return 0 and getImgLocalVersion2 its own text
     * default.
     */
    public void removeImgLocalVersion() {
        editor.remove("img_local_version_name");
    }

    /**
     * 设置手环的图片版本号
     */
    public void setImgLocalVersion(String pImgLocalVersion) {
        editor.putString("img_local_version_name", pImgLocalVersion);
    }

    public String getImgLocalVersion() {
        // 0 when unset. It is returned as a string, so callers compare or parse it themselves.
        return sp.getString("img_local_version_name", "0");
    }

    public String getImgLocalVersion2() {
        // Same key as getImgLocalVersion; only the fallback text returned when unset differs.
        return sp.getString("img_local_version_name", "no ble versin");
    }

    public String getUrltXappcenter() {
        // Falls back to a built-in store-page URL until setUrltXappcenter stores another.
        return sp.getString("app_update_urltxappcenter", "https://a.app.qq.com/o/simple.jsp?pkgname=com.yc.gloryfit");
    }

    public void setUrltXappcenter(String pUrltXappcenter) {
        editor.putString("app_update_urltxappcenter", pUrltXappcenter);
    }

    public String getUrlGoogleplay() {
        // Falls back to a built-in store-page URL until setUrlGoogleplay stores another.
        return sp.getString("app_update_urlgoogleplay", "https://play.google.com/store/apps/details?id=com.yc.gloryfit");
    }

    public void setUrlGoogleplay(String pUrltGoogleplay) {
        editor.putString("app_update_urlgoogleplay", pUrltGoogleplay);
    }

    /**
     * 设置下载地址
     */
    public void setImgDownloadAddr(String pImgDownloadAddr) {
        // Image download address, empty string when unset.
        editor.putString("ble_img_download_addr", pImgDownloadAddr);
    }

    public String getImgDownloadAddr() {
        return sp.getString("ble_img_download_addr", "");
    }

    /**
     * 设置手环的补丁版本号
     */
    public void setPathLocalVersion(String pPathLocalVersion) {
        editor.putString("path_local_version_name", pPathLocalVersion);
    }

    public String getPathLocalVersion() {
        // Patch version string, 00000 when unset.
        return sp.getString("path_local_version_name", "00000");
    }

    /**
     * 设置下载地址
     */
    public void setPatchDownloadAddr(String pPatchDownloadAddr) {
        editor.putString("ble_patch_download_addr", pPatchDownloadAddr);
    }

    public String getPatchDownloadAddr() {
        return sp.getString("ble_patch_download_addr", "");
    }

    /**
     * ui下载地址
     */
    public void setUIDownloadAddr(String pUIDownloadAddr) {
        editor.putString("ble_ui_download_addr", pUIDownloadAddr);
    }

    public String getUIDownloadAddr() {
        return sp.getString("ble_ui_download_addr", "");
    }

    /**
     * 是否已下载升级固件
     */
    public void setAlreadyDownloadFirmware(boolean alreadyDownloadFirmware) {
        // Whether an update firmware has been downloaded, false by default.
        editor.putBoolean("already_download_update_firmware", alreadyDownloadFirmware);
    }

    public boolean getAlreadyDownloadFirmware() {
        return sp.getBoolean("already_download_update_firmware", false);
    }

    /**
     * 设置下载路径
     */
    public void setImgDownloadPath(String pImgDownloadPath) {
        // Local path of the downloaded image file, empty when unset.
        editor.putString("img_download_path_sp", pImgDownloadPath);
    }

    public String getImgDownloadPath() {
        return sp.getString("img_download_path_sp", "");
    }

    /**
     * 手机运动的步数
     */
    public void setYcPedSteps(int pSteps) {
        // Step, distance and calorie counts are three separate keys with no link between them.
        // Steps is an int, while distance and calories are floats, all 0 when unset.
        editor.putInt("steps", pSteps);
    }

    public int getYcPedSteps() {
        return sp.getInt("steps", 0);
    }

    /**
     * 手机运动的距离
     */
    public void setYcPedDistance(float pDistance) {
        editor.putFloat("distance", pDistance);
    }

    public float getYcPedDistance() {
        return sp.getFloat("distance", 0);
    }

    /**
     * 手机运动的热量
     */
    public void setYcPedCalories(float pCalories) {
        editor.putFloat("calories", pCalories);
    }

    public float getYcPedCalories() {
        return sp.getFloat("calories", 0);
    }


    public void setTodayStepsTarget(String pTodayStepsTarget) {
        // Step target kept as a string; getTodayStepsTargetInt parses it.
        editor.putString("today_task_value", pTodayStepsTarget);
    }

    /**
     * 获取步数计划
     * 默认是8000步
     */
    public String getTodayStepsTarget() {
        return sp.getString("today_task_value", "8000");
    }

    public int getTodayStepsTargetInt() {
        // Parses the stored target, so the default 8000 gives 8000. Any non-numeric text saved
        // through setTodayStepsTarget throws NumberFormatException here.
        return Integer.valueOf(getTodayStepsTarget()).intValue();
    }


    /**
     * 卡路里目标
     */
    public void setTodayCaloriesTarget(int pTCT) {
        editor.putInt("today_calories_target", pTCT);
    }

    public int getTodayCaloriesTarget() {
        // 300 when unset. Unlike the step target, this one is stored as an int.
        return sp.getInt("today_calories_target", 300);
    }


    /**
     * 锻炼时间目标
     */
    public void setTodayExerciseTimeTarget(int pETT) {
        editor.putInt("today_exercise_time_target", pETT);
    }

    public int getTodayExerciseTimeTarget() {
        // 30 when unset.
        return sp.getInt("today_exercise_time_target", 30);
    }


    /**
     * 设置站立目标
     */
    public void setTodayStandingTimeTarget(int pTST) {
        editor.putInt("today_standing_time_target", pTST);
    }

    public int getTodayStandingTimeTarget() {
        // 5 when unset.
        return sp.getInt("today_standing_time_target", 5);
    }

    /**
     * 距离目标
     */
    public void setTodayDistanceTarget(int pDTT) {
        editor.putInt("today_distance_target", pDTT);
    }

    public int getTodayDistanceTarget() {
        // 5000 when unset; the unit is set by callers.
        return sp.getInt("today_distance_target", 5000);
    }

    /**
     * 蓝牙手环的语言格式
     */
    public void setBandLanguageType(int pType) {
        editor.putInt("band_language_sp", pType);
    }

    public int getBandLanguageType() {
        // Language code of the band, 0 when unset.
        return sp.getInt("band_language_sp", 0);
    }


    /**
     * 蓝牙手环是否仅仅使用一条命令实现切换语言
     */
    public void setBandLanguageTypeOnlyUseOnCommand(int pType) {
        editor.putInt("band_language_OnlyUseOnCommand_sp", pType);
    }

    public int getBandLanguageTypeOnlyUseOnCommand() {
        // Stored as an int flag rather than a boolean, 0 when unset.
        return sp.getInt("band_language_OnlyUseOnCommand_sp", 0);
    }

    //用户ID
    public void setUserId(String pId) {
        editor.putString("app_user_id_sp", pId);
    }

    public String getUserId() {
        // Empty string when no user ID has been stored.
        return sp.getString("app_user_id_sp", "");
    }


    public void setPersonageNicks(String pName) {
        editor.putString("app_user_name", pName);
    }

    public String getPersonageNicks() {
        // When unset, this falls back to a localized string resource. getPersonageNicks2 returns
        // an empty string instead, so it is the one to use to detect that no name was saved.
        return sp.getString("app_user_name", StringUtil.getInstance().getStringResources(R.string.personage_name));
    }
    public String getPersonageNicks2() {
        return sp.getString("app_user_name", "");
    }

    /**
     * 获取个人信息-性别
     */
    public void setPersonageGender(boolean isMan) {
        // true means male, following the parameter name. Unset reads as true.
        editor.putBoolean("personage_gender_sp", isMan);
    }

    public boolean getPersonageGender() {
        return sp.getBoolean("personage_gender_sp", true);
    }

    /**
     * 获取个人信息-年龄 月
     */
    public void setPersonageAgeMonth(int pMonth) {
        editor.putInt("personage_age_month_sp", pMonth);
    }

    public int getPersonageAgeMonth() {
        // Extra months of age, 6 when unset. It is stored apart from the years value.
        return sp.getInt("personage_age_month_sp", 6);
    }

    /**
     * 获取个人信息-年龄 岁
     */
    public void setPersonageAge(int pAge) {
        editor.putInt("personage_age_sp", pAge);
    }

    /**
     * After removal, getPersonageAge returns 20 again.
     */
    public void removePersonageAge() {
        if (sp.contains("personage_age_sp")) {
            editor.remove("personage_age_sp");
        }
    }

    public int getPersonageAge() {
        return sp.getInt("personage_age_sp", 20);
    }

    /**
     * 获取个人信息-身高
     */
    public void setPersonageHeight(int pHeight) {
        editor.putInt("personage_height", pHeight);
    }

    /**
     * 170 when unset; removePersonageHeight brings this default back.
     */
    public int getPersonageHeight() {
        return sp.getInt("personage_height", 170);
    }

    public void removePersonageHeight() {
        if (sp.contains("personage_height")) {
            editor.remove("personage_height");
        }
    }

    /**
     * 获取个人信息-体重
     */
    public void setPersonageWeight(float pWeight) {
        editor.putFloat("body_weight", pWeight);
    }

    /**
     * After removal, getPersonageWeight returns 60 again. Weight is stored as a float.
     */
    public void removePersonageWeight() {
        if (sp.contains("body_weight")) {
            editor.remove("body_weight");
        }
    }

    public float getPersonageWeight() {
        return sp.getFloat("body_weight", 60);
    }

    /**
     * 设置和获取登录状态
     */
    public void setLoginStatus(int pNumber) {
        // Stores one of the LOGIN_STATUS_ codes under the key GlobalVariable.QQ_WX_LOGIN_STATUS.
        editor.putInt(GlobalVariable.QQ_WX_LOGIN_STATUS, pNumber);
    }

    public int getLoginStatus() {
        // An absent key reads as -1, equal to LOGIN_STATUS_DEFAULT.
        return sp.getInt(GlobalVariable.QQ_WX_LOGIN_STATUS, -1);
    }

    public boolean isLogin() {
        // Counts every LOGIN_STATUS_ code from 0 to 7 as logged in except LOGIN_STATUS_OTHERS (2).
        // LOGIN_STATUS_DEFAULT (-1) and any other number give false, so a fresh install that reads
        // -1 is not logged in.
        int loginStatus = getLoginStatus();
        if (loginStatus == LOGIN_STATUS_QQ || loginStatus == LOGIN_STATUS_WECHAT
                || loginStatus == LOGIN_STATUS_TWITTER || loginStatus == LOGIN_STATUS_PHONE
                || loginStatus == LOGIN_STATUS_FACEBOOK || loginStatus == LOGIN_STATUS_EMAIL
                || loginStatus == LOGIN_STATUS_GOOGLE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Codes stored by setLoginStatus; isLogin accepts all of them except OTHERS and DEFAULT.
     */
    public static final int LOGIN_STATUS_QQ = 0;
    public static final int LOGIN_STATUS_WECHAT = 1;
    public static final int LOGIN_STATUS_OTHERS = 2;
    public static final int LOGIN_STATUS_TWITTER = 3;
    public static final int LOGIN_STATUS_PHONE = 4;
    public static final int LOGIN_STATUS_FACEBOOK = 5;
    public static final int LOGIN_STATUS_EMAIL = 6;
    public static final int LOGIN_STATUS_GOOGLE = 7; //Google登录
    public static final int LOGIN_STATUS_DEFAULT = -1;

    /**
     * 设置与获取resident_notification的开关状态
     */
    public void setResidentNotification(boolean pNotification) {
        editor.putBoolean("resident_notification_switch_sp", pNotification);
    }

    public boolean getResidentNotification() {
        // Resident notification switch, on by default.
        return sp.getBoolean("resident_notification_switch_sp", true);
    }

    /**
     * Placeholder MAC returned when no address is stored. It is also the default for the Bt3 and
     * RB303JD addresses, so callers can test all three against this one constant.
     */
    public static final String LAST_CONNECT_DEVICE_ADDRESS_DEFAULT = "00:00:00:00:00:00";

    /**
     * 上一次手环的MAC
     */
    public void setLastConnectDeviceAddress(String pLastConnectDeviceAddress) {
        editor.putString("last_connect_device_address", pLastConnectDeviceAddress);
    }

    public String getLastConnectDeviceAddress() {
        return sp.getString("last_connect_device_address", LAST_CONNECT_DEVICE_ADDRESS_DEFAULT);
    }

    /**
     * 最大通讯长度
     */
    public void setMaxCommunicationLength(int pNumber) {
        editor.putInt("max_communication_length_sp", pNumber);
    }

    public int getMaxCommunicationLength() {
        // 0 when no length has been stored.
        return sp.getInt("max_communication_length_sp", 0);
    }

    /**
     * 最后一次更新天气信息的时间
     */
    public void setWeatherUpdateTime(long pTime) {
        editor.putLong("weather_last_update_time_sp", pTime);
    }

    public long getWeatherUpdateTime() {
        // 0 when no update time has ever been stored.
        return sp.getLong("weather_last_update_time_sp", 0);
    }


    /**
     * 24小时心率 最大值
     * 默认是80
     */
    public void set24HRMaxValue(int pMend) {
        editor.putInt("24HR_max_value_sp", pMend);
    }

    public int get24HRMaxValue() {
        // The 24-hour maximum, minimum and average each default to 80, so all three are equal
        // until set.
        return sp.getInt("24HR_max_value_sp", 80);
    }


    /**
     * 24小时心率 最小值
     * 默认是80
     */
    public void set24HRMinValue(int pMend) {
        editor.putInt("24HR_min_value_sp", pMend);
    }

    public int get24HRMinValue() {
        return sp.getInt("24HR_min_value_sp", 80);
    }

    /**
     * 24小时心率 平均值
     * 默认是80
     */
    public void set24HRAverageValue(int pMend) {
        editor.putInt("24HR_average_value_sp", pMend);
    }

    public int get24HRAverageValue() {
        return sp.getInt("24HR_average_value_sp", 80);
    }


    public void setTmallGenieID(String pId) {
        editor.putString("tmall_genie_id_sp", pId);
    }

    public String getTmallGenieID() {
        // Empty string when no ID has been stored.
        return sp.getString("tmall_genie_id_sp", "");
    }


    public void setUserIsChange(boolean pIsChange) {
        editor.putBoolean(GlobalVariable.USER_IS_CHANGE, pIsChange);
    }

    public boolean getUserIsChange() {
        // Defaults to true.
        return sp.getBoolean(GlobalVariable.USER_IS_CHANGE, true);
    }


    /**
     * 是否是第一次打开app
     */
    public void setFirstOpenApp(boolean pIsFirstOpen) {
        editor.putBoolean("is_first_open_app", pIsFirstOpen);
    }

    public boolean getFirstOpenApp() {
        // true until setFirstOpenApp stores false. It is a different key from getFirstOpenMain.
        return sp.getBoolean("is_first_open_app", true);
    }

    public void setElToken(String pToken) {
        editor.putString("eternal_love_token_gloryfit", pToken);
    }

    public String getElToken() {
        // Empty string when no token is stored; removeElToken brings this state back.
        return sp.getString("eternal_love_token_gloryfit", "");
    }

    public void removeElToken() {
        if (sp.contains("eternal_love_token_gloryfit")) {
            editor.remove("eternal_love_token_gloryfit");
        }
    }

    public void setElTestType(int pELTestType) {
        editor.putInt("eternal_love_test_type", pELTestType);
    }

    public int getElTestType() {
        // Test type, 1 when unset.
        return sp.getInt("eternal_love_test_type", 1);
    }

    public void setElTestTypeCalibrationTime(long pELTestTypeCalibrationTime) {
        editor.putLong("eternal_love_test_calibration_time", pELTestTypeCalibrationTime);
    }

    public long getElTestTypeCalibrationTime() {
        // -1 when no calibration time has been stored.
        return sp.getLong("eternal_love_test_calibration_time", -1);
    }


    public void setElSinkModel(SinkModelBean pBean) {
        // Stores the bean's toString() text, which getElSinkModel parses as JSON. The round trip
        // works only if toString yields JSON, and a null bean throws NullPointerException.
        editor.putString("eternal_love_sink_model_gloryfit", pBean.toString());
    }

    public SinkModelBean getElSinkModel() {
        // Parses the stored JSON. A missing key or any parse exception gives a new SinkModelBean,
        // so this never returns null.
        String jsons = sp.getString("eternal_love_sink_model_gloryfit", "");
        if (!TextUtils.isEmpty(jsons)) {
            try {
                return new Gson().fromJson(jsons, SinkModelBean.class);
            } catch (Exception pE) {

            }
        }
        return new SinkModelBean();
    }

    public void removeElSinkModel() {
        if (sp.contains("eternal_love_sink_model_gloryfit")) {
            editor.remove("eternal_love_sink_model_gloryfit");
        }
    }

    /**
     * QQ或者微信的openid
     */
    public void setOpenID(String pOpenID) {
        editor.putString(GlobalVariable.OPEN_ID, pOpenID);
    }

    public String getOpenID() {
        // The default is the non-empty text openid, so an emptiness check cannot detect an unset
        // ID. Compare against that literal instead.
        return sp.getString(GlobalVariable.OPEN_ID, "openid");
    }

    /**
     * 登录成功的后台返回的token认证
     */
    public void setToken(String pToken) {
        editor.putString(GlobalVariable.TOKEN, pToken);
    }

    public String getToken() {
        // Falls back to the non-empty literal token when unset, so an emptiness check cannot
        // detect an unset token.
        return sp.getString(GlobalVariable.TOKEN, "token");
    }

    /**
     * 设置登录邮箱帐号
     */
    public void setLoginEmailAddress(String pEmail) {
        editor.putString("email_login_email_sp", pEmail);
    }

    public String getLoginEmailAddress() {
        // Falls back to a fixed placeholder address until one is stored.
        return sp.getString("email_login_email_sp", "user@mail.example");
    }

    /**
     * 获取邮箱验证码
     */
    public void setLoginEmailCaptcha(String pCode) {
        editor.putString("email_login_captcha_sp", pCode);
    }

    public String getLoginEmailCaptcha() {
        // Falls back to a fixed non-empty placeholder code, not an empty string.
        return sp.getString("email_login_captcha_sp", "12345");
    }


    /**
     * 上传步数数据
     */
    public void setUploadStepDate(String pTime) {
        // Upload bookkeeping comes in pairs from here on: one date key and one data key per data
        // kind, each an opaque string defaulting to an empty string. Setter and getter in each
        // pair share one key literal.
        editor.putString("last_upload_date_step", pTime);
    }

    public String getUploadStepDate() {
        return sp.getString("last_upload_date_step", "");
    }

    public void setUploadStepData(String pData) {
        editor.putString("last_upload_data_step", pData);
    }

    public String getUploadStepData() {
        return sp.getString("last_upload_data_step", "");
    }


    /**
     * 上传当天走步数据
     */
    public void setUploadWalkStepDate(String pTime) {
        // Walk and run uploads use their own key pairs, separate from the general step pair.
        editor.putString("last_upload_date_walk_step", pTime);
    }

    public String getUploadWalkStepDate() {
        return sp.getString("last_upload_date_walk_step", "");
    }

    public void setUploadWalkStepData(String pData) {
        editor.putString("last_upload_data_walk_step", pData);
    }

    public String getUploadWalkStepData() {
        return sp.getString("last_upload_data_walk_step", "");
    }

    /**
     * 上传当天跑步数据
     */
    public void setUploadRunStepDate(String pTime) {
        editor.putString("last_upload_date_run_step", pTime);
    }

    public String getUploadRunStepDate() {
        return sp.getString("last_upload_date_run_step", "");
    }

    public void setUploadRunStepData(String pData) {
        editor.putString("last_upload_data_run_step", pData);
    }

    public String getUploadRunStepData() {
        return sp.getString("last_upload_data_run_step", "");
    }


    /**
     * 上传睡眠数据
     */
    public void setUploadSleepDate(String pTime) {
        editor.putString("last_upload_date_sleep", pTime);
    }

    public String getUploadSleepDate() {
        return sp.getString("last_upload_date_sleep", "");
    }

    public void setUploadSleepData(String pData) {
        editor.putString("last_upload_data_sleep", pData);
    }

    public String getUploadSleepData() {
        return sp.getString("last_upload_data_sleep", "");
    }

    /**
     * 上传心率数据
     */
    public void setUploadRateDate(String pTime) {
        editor.putString("last_upload_date_rate", pTime);
    }

    public String getUploadRateDate() {
        return sp.getString("last_upload_date_rate", "");
    }

    public void setUploadRateData(String pData) {
        editor.putString("last_upload_data_rate", pData);
    }

    public String getUploadRateData() {
        return sp.getString("last_upload_data_rate", "");
    }


    /**
     * 上传 血压 的数据
     */
    public void setUploadBpDate(String pTime) {
        // Blood pressure pair; its keys end in _bp.
        editor.putString("last_upload_date_bp", pTime);
    }

    public String getUploadBpDate() {
        return sp.getString("last_upload_date_bp", "");
    }

    public void setUploadBpData(String pData) {
        editor.putString("last_upload_data_bp", pData);
    }

    public String getUploadBpData() {
        return sp.getString("last_upload_data_bp", "");
    }


    /**
     * 上传 骑行 的数据
     */
    public void setUploadRideDate(String pTime) {
        editor.putString("last_upload_date_ride", pTime);
    }

    public String getUploadRideDate() {
        return sp.getString("last_upload_date_ride", "");
    }

    public void setUploadRideData(String pData) {
        editor.putString("last_upload_data_ride", pData);
    }

    public String getUploadRideData() {
        return sp.getString("last_upload_data_ride", "");
    }

    /**
     * 上传 跳绳 的数据
     */
    public void setUploadSkipDate(String pTime) {
        editor.putString("last_upload_date_skip", pTime);
    }

    public String getUploadSkipDate() {
        return sp.getString("last_upload_date_skip", "");
    }

    public void setUploadSkipData(String pData) {
        editor.putString("last_upload_data_skip", pData);
    }

    public String getUploadSkipData() {
        return sp.getString("last_upload_data_skip", "");
    }

    /**
     * 上传 球类 的数据
     */
    public void setUploadBallDate1(String pTime) {
        // Ball uploads use three numbered slots, each with its own date and data keys ending in
        // _1, _2 or _3.
        editor.putString("last_upload_date_ball_type_1", pTime);
    }

    public String getUploadBallDate1() {
        return sp.getString("last_upload_date_ball_type_1", "");
    }

    public void setUploadBallData1(String pData) {
        editor.putString("last_upload_data_ball_type_1", pData);
    }

    public String getUploadBallData1() {
        return sp.getString("last_upload_data_ball_type_1", "");
    }

    /**
     * 上传 球类 的数据
     */
    public void setUploadBallDate2(String pTime) {
        editor.putString("last_upload_date_ball_type_2", pTime);
    }

    public String getUploadBallDate2() {
        return sp.getString("last_upload_date_ball_type_2", "");
    }

    public void setUploadBallData2(String pData) {
        editor.putString("last_upload_data_ball_type_2", pData);
    }

    public String getUploadBallData2() {
        return sp.getString("last_upload_data_ball_type_2", "");
    }

    /**
     * 上传 球类 的数据
     */
    public void setUploadBallDate3(String pTime) {
        editor.putString("last_upload_date_ball_type_3", pTime);
    }

    public String getUploadBallDate3() {
        return sp.getString("last_upload_date_ball_type_3", "");
    }

    public void setUploadBallData3(String pData) {
        editor.putString("last_upload_data_ball_type_3", pData);
    }

    public String getUploadBallData3() {
        return sp.getString("last_upload_data_ball_type_3", "");
    }


    /**
     * 上传心情的数据
     */
    public void setUploadMoodDate(String pTime) {
        editor.putString("last_upload_date_mood", pTime);
    }

    public String getUploadMoodDate() {
        return sp.getString("last_upload_date_mood", "");
    }

    public void setUploadMoodData(String pData) {
        editor.putString("last_upload_data_mood", pData);
    }

    public String getUploadMoodData() {
        return sp.getString("last_upload_data_mood", "");
    }


    /**
     * 上传手机信息
     */
    public void setUploadPhoneInfo(String pData) {
        // A single key with no matching date key, unlike the pairs around it.
        editor.putString("last_upload_phone_info", pData);
    }

    public String getUploadPhoneInfo() {
        return sp.getString("last_upload_phone_info", "");
    }


    /**
     * 上传多重运动的数据
     */
    public void setUploadMultipleSportsData(String pData) {
        // In this pair and the ones after it, the date setters also take a parameter named pData,
        // but each writes its date key.
        editor.putString("last_upload_data_multiple_sports", pData);
    }

    public String getUploadMultipleSportsData() {
        return sp.getString("last_upload_data_multiple_sports", "");
    }

    public void setUploadMultipleSportsDate(String pData) {
        editor.putString("last_upload_date_multiple_sports", pData);
    }

    public String getUploadMultipleSportsDate() {
        return sp.getString("last_upload_date_multiple_sports", "");
    }


    /**
     * 上传ECG的数据
     */
    public void setUploadEcgData(String pData) {
        editor.putString("last_upload_data_ecg", pData);
    }

    public String getUploadEcgData() {
        return sp.getString("last_upload_data_ecg", "");
    }

    public void setUploadEcgDate(String pData) {
        editor.putString("last_upload_date_ecg", pData);
    }

    public String getUploadEcgDate() {
        return sp.getString("last_upload_date_ecg", "");
    }

    /**
     * 上传GPS的数据
     */
    public void setUploadGPSData(String pData) {
        editor.putString("last_upload_data_gps", pData);
    }

    public String getUploadGPSData() {
        return sp.getString("last_upload_data_gps", "");
    }

    public void setUploadGPSDate(String pData) {
        editor.putString("last_upload_date_gps", pData);
    }

    public String getUploadGPSDate() {
        return sp.getString("last_upload_date_gps", "");
    }


    public void setUploadTempData(String pData) {
        editor.putString("last_upload_data_temp", pData);
    }

    public String getUploadTempData() {
        return sp.getString("last_upload_data_temp", "");
    }

    public void setUploadTempDate(String pData) {
        editor.putString("last_upload_date_temp", pData);
    }

    public String getUploadTempDate() {
        return sp.getString("last_upload_date_temp", "");
    }

    /**
     * The oxygen pair's keys end in spo2 rather than following the method name.
     */
    public void setUploadOxygenData(String pData) {
        editor.putString("last_upload_data_spo2", pData);
    }

    public String getUploadOxygenData() {
        return sp.getString("last_upload_data_spo2", "");
    }

    public void setUploadOxygenDate(String pData) {
        editor.putString("last_upload_date_spo2", pData);
    }

    public String getUploadOxygenDate() {
        return sp.getString("last_upload_date_spo2", "");
    }

    public void setUploadHrvData(String pData) {
        editor.putString("last_upload_data_hrv", pData);
    }

    public String getUploadHrvData() {
        return sp.getString("last_upload_data_hrv", "");
    }

    public void setUploadHrvDate(String pData) {
        editor.putString("last_upload_date_hrv", pData);
    }

    public String getUploadHrvDate() {
        return sp.getString("last_upload_date_hrv", "");
    }

    /**
     * 第一次打开app
     */
    public void setFirstOpenMain(boolean pFirstIn) {
        editor.putBoolean("first_open_apk", pFirstIn);
    }

    public boolean getFirstOpenMain() {
        // true until setFirstOpenMain stores false. It is independent of the is_first_open_app
        // flag used by getFirstOpenApp.
        return sp.getBoolean("first_open_apk", true);
    }


    /**
     * 上次打开app的天数
     */
    public void setLastDayNumber(int pDay) {
        editor.putInt("last_day_number", pDay);
    }

    public int getLastDayNumber() {
        // 0 when unset.
        return sp.getInt("last_day_number", 0);
    }

    /**
     * 上次打开app的年月日  格式 yyyyMMdd
     */
    public void setLastOpenAppDate(String pCalendar) {
        editor.putString("last_day_calendar", pCalendar);
    }

    public String getLastOpenAppDate() {
        // Falls back to 20101201 in the yyyyMMdd form when no date is stored.
        return sp.getString("last_day_calendar", "20101201");
    }


    /**
     * 是否同步过所有的数据
     */
    public void setHasSyncAllData(boolean pHas) {
        editor.putBoolean("has_sync_all_data_ok", pHas);
    }

    public boolean getHasSyncAllData() {
        return false;
    }

    /**
     * 上次同步睡眠的日期
     */
    public void setLastSyncSleepDate(String pCalendar) {
        editor.putString("last_sync_sleep_calendar_sp", pCalendar);
    }

    public String getLastSyncSleepDate() {
        // Falls back to 19740101 in the same eight-digit date form when no sleep sync date is
        // stored.
        return sp.getString("last_sync_sleep_calendar_sp", "19740101");
    }


    /**
     * 是否支持心率
     */
    public void setSupportRate(boolean pSupportRate) {
        editor.putBoolean("is_support_rate", pSupportRate);
    }

    public boolean getSupportRate() {
        // The rate and blood pressure support flags are each false until a setter stores true.
        return sp.getBoolean("is_support_rate", false);
    }

    /**
     * 是否支持血压
     */
    public void setSupportBp(boolean pIsSupport) {
        editor.putBoolean("is_support_blood_pressure", pIsSupport);
    }

    public boolean getSupportBp() {
        return sp.getBoolean("is_support_blood_pressure", false);
    }


    /**
     * 最近一次的城市信息
     */
    public CityInfo getLastCityInfo() {
        // An empty or absent value gives a new CityInfo. Other text is parsed with no catch, so
        // malformed JSON throws. The text null, which setLastCityInfo writes for a null argument,
        // makes Gson return null.
        String cityInfo = sp.getString("Last_City_Info_SP", "");

        CityInfo list = new CityInfo();
        if (!TextUtils.isEmpty(cityInfo)) {
            // 使用Gson解析JSON字符串
            list = new Gson().fromJson(cityInfo, new TypeToken<CityInfo>() {
            }.getType());
        }

        return list;
    }


    /**
     * 存储城市信息
     */
    public void setLastCityInfo(CityInfo pList) {
        // Stores the object as JSON. A null argument is saved as the text null, which the getter
        // turns back into null rather than into a fresh CityInfo.
        editor.putString("Last_City_Info_SP", new Gson().toJson(pList));
    }


    /**
     * 蓝牙手环的电量
     */
    public void setBleBatteryValue(int pValue) {
        editor.putInt("ble_battery_value", pValue);
    }

    public int getBleBatteryValue() {
        // 50 when no battery level has been stored.
        return sp.getInt("ble_battery_value", 50);
    }


    /**
     * 蓝牙手环的紫外线
     */
    public void setBleUvValue(int pValue) {
        editor.putInt("uv_value_sp", pValue);
    }

    public int getBleUvValue() {
        // 0 when unset.
        return sp.getInt("uv_value_sp", 0);
    }

    /**
     * 上一次设置过的密码，在下次进行设置时，直接显示
     */
    public void setLastPassWord(String pLastPassWord) {
        editor.putString(GlobalVariable.LAST_PASS_WORD, pLastPassWord);
    }

    public String getLastPassWord() {
        // Falls back to a fixed four-digit default when no password has been stored.
        return sp.getString(GlobalVariable.LAST_PASS_WORD, "1234");
    }


    /**
     * 记步的临时储存值
     */
    public void setBleStepStatus(boolean pIsRun) {
        editor.putBoolean("ble_step_status", pIsRun);
    }

    public boolean getBleStepStatus() {
        // false until set.
        return sp.getBoolean("ble_step_status", false);
    }


    public void setConnectDeviceName(String pConnectDeviceName) {
        editor.putString("connect_device_name", pConnectDeviceName);
    }

    public String getConnectDeviceName(String pConnectDeviceName) {
        // The caller chooses the fallback, which is returned unchanged when no name is stored.
        return sp.getString("connect_device_name", pConnectDeviceName);
    }

    /**
     * 手环的MAC
     */
    public void setConnectDeviceAddress2(String pLastConnectDeviceAddress) {
        editor.putString("last_connect_device_address2", pLastConnectDeviceAddress);
    }

    public String getConnectDeviceAddress2() {
        // Falls back to the text 0, not to the placeholder MAC used by
        // getLastConnectDeviceAddress.
        return sp.getString("last_connect_device_address2", "0");
    }

    /**
     * 手环对应的运动类型
     */
    public int getConnectSportsType() {
        // 2 when unset.
        return sp.getInt("last_connect_device_type", 2);
    }

    public void setConnectSportsType(int pType) {
        editor.putInt("last_connect_device_type", pType);
    }


    /**
     * 是否支持微信Run运动
     */
    public void setSupportWechat(boolean pSupportWechat) {
        editor.putBoolean("is_support_wechat", pSupportWechat);
    }

    public boolean getSupportWechat() {
        // The support flags for this feature, OTA, the RK platform and the five-mode upgrade all
        // default to false.
        return sp.getBoolean("is_support_wechat", false);
    }


    /**
     * 是否支持ota升级
     */
    public void setSupportOta(boolean pIsSupportOta) {
        editor.putBoolean("is_support_ota", pIsSupportOta);
    }

    public boolean getSupportOta() {
        return sp.getBoolean("is_support_ota", false);
    }


    /**
     * 是否是RK平台，默认否
     */
    public void setRKPlatform(boolean pRK) {
        editor.putBoolean("is_rk_platform_sp", pRK);
    }

    public boolean getRKPlatform() {
        return sp.getBoolean("is_rk_platform_sp", false);
    }


    /**
     * 是否使用五模式升级方式
     */
    public void setFiveMode(boolean is5Mode) {
        editor.putBoolean("is_five_mode_sp", is5Mode);
    }

    public boolean getFiveMode() {
        return sp.getBoolean("is_five_mode_sp", false);
    }


    /**
     * 服务器的访问时间
     */
    public long getAccessServerTime() {
        // 0 when no access time has been stored.
        return sp.getLong("last_access_server_time", 0);
    }

    public void setAccessServerTime(long pSpan) {
        editor.putLong("last_access_server_time", pSpan);
    }


    public void setB2FDCalendar(String pCalendar) {
        editor.putString("b2fd_calendar_sp", pCalendar);
    }

    public String getB2FDCalendar() {
        // Falls back to 20100101 in yyyyMMdd form.
        return sp.getString("b2fd_calendar_sp", "20100101");
    }


    public void setOffLineRateCalendar(String pCalendar) {
        editor.putString("last_rate_calendar_sp", pCalendar);
    }

    //最后一次同步离线心率的日期
    public String getOffLineRateCalendar() {
        // Same fallback date as getB2FDCalendar, under its own key.
        return sp.getString("last_rate_calendar_sp", "20100101");
    }


    //是否有动态监测命令
    public void setSupportDynamicStatic(boolean pSupport) {
        editor.putBoolean("is_support_dynamic_and_static_sp", pSupport);
    }

    public boolean getSupportDynamicStatic() {
        // false until the device is recorded as supporting it.
        return sp.getBoolean("is_support_dynamic_and_static_sp", false);
    }


    public void setDynamicRateSwith(boolean pSupport) {
        editor.putBoolean("dynamic_rate_switch_sp", pSupport);
    }

    //动态监测的开关
    public boolean getDynamicRateSwith() {
        // Unlike the support flag above, this switch defaults to true.
        return sp.getBoolean("dynamic_rate_switch_sp", true);
    }


    public int getRealStepHour() {
        // 0 when unset.
        return sp.getInt("last_hour_value", 0);
    }

    public void setRealStepHour(int pRealStepHour) {
        editor.putInt("last_hour_value", pRealStepHour);
    }

    /**
     * 久坐提醒开始时  小时
     */
    public int getSitReminderFromHour() {
        // The sedentary window is stored as four ints: from-hour, from-minute, to-hour and
        // to-minute. The defaults give 8:00 to 22:00.
        return sp.getInt("sit_reminder_from_hour_sp", 8);
    }

    public void setSitReminderFromHour(int pFromHour) {
        editor.putInt("sit_reminder_from_hour_sp", pFromHour);
    }

    /**
     * 久坐提醒开始时 分
     */
    public int getSitReminderFromMinute() {
        return sp.getInt("sit_reminder_from_minute_sp", 0);
    }

    public void setSitReminderFromMinute(int pFrom) {
        editor.putInt("sit_reminder_from_minute_sp", pFrom);
    }


    /**
     * 久坐提醒结束时 小时
     */
    public int getSitReminderToHour() {
        return sp.getInt("sit_reminder_to_hour_sp", 22);
    }

    public void setSitReminderToHour(int pToHour) {
        editor.putInt("sit_reminder_to_hour_sp", pToHour);
    }


    /**
     * 久坐提醒结束时 分
     */
    public int getSitReminderToMinute() {
        return sp.getInt("sit_reminder_to_minute_sp", 0);
    }

    public void setSitReminderToMinute(int pMinute) {
        editor.putInt("sit_reminder_to_minute_sp", pMinute);
    }


    /**
     * 禁止打扰开始的时间 小时
     */
    public int getDoNotDisturbFromHour() {
        // The do-not-disturb defaults run from 22:00 to 8:00, so the default window crosses
        // midnight and the from-hour is greater than the to-hour.
        return sp.getInt("do_not_disturb_from_hour_sp", 22);
    }

    public void setDoNotDisturbFromHour(int pFromHour) {
        editor.putInt("do_not_disturb_from_hour_sp", pFromHour);
    }


    /**
     * 禁止打扰开始的时间 分
     */
    public int getDoNotDisturbFromMinute() {
        return sp.getInt("do_not_disturb_from_minute_sp", 0);
    }

    public void setDoNotDisturbFromMinute(int pFromMinute) {
        editor.putInt("do_not_disturb_from_minute_sp", pFromMinute);
    }


    /**
     * 禁止打扰结束的时间 小时
     */
    public int getDoNotDisturbToHour() {
        return sp.getInt("do_not_disturb_to_hour_sp", 8);
    }

    public void setDoNotDisturbToHour(int pToHour) {
        editor.putInt("do_not_disturb_to_hour_sp", pToHour);
    }

    /**
     * 禁止打扰结束的时间 分
     */
    public int getDoNotDisturbToMinute() {
        return sp.getInt("do_not_disturb_to_minute_sp", 0);
    }

    public void setDoNotDisturbToMinute(int pToMinute) {
        editor.putInt("do_not_disturb_to_minute_sp", pToMinute);
    }

    //保存生理开关
    public void setPhysiologicalSwitch(boolean pswitch) {
        editor.putBoolean("physiological_switch_sp", pswitch);
    }

    public boolean getPhysiologicalSwitch() {
        // The physiological switch defaults to false, while the show and first-open flags below
        // default to true.
        return sp.getBoolean("physiological_switch_sp", false);
    }


    //生理: 是否显示
    public void setShowPhysiological(boolean pShow) {
        editor.putBoolean("show_physiological_sp", pShow);
    }

    public boolean getShowPhysiological() {
        return sp.getBoolean("show_physiological_sp", true);
    }

    //生理: 是否是第一次进入
    public void setFirstOpenPhysiological(boolean pFirst) {
        editor.putBoolean("is_first_open_physiological_sp", pFirst);
    }

    public boolean getFirstOpenPhysiological() {
        return sp.getBoolean("is_first_open_physiological_sp", true);
    }


    public String getMenstruationDuration() {
        // Cycle lengths are stored as strings: duration 5 and period 28 by default. Callers parse
        // them.
        return sp.getString("menstruation_duration_sp", "5");
    }

    public void setMenstruationDuration(String pDuration) {
        editor.putString("menstruation_duration_sp", pDuration);
    }

    public String getMenstruationPeriod() {
        return sp.getString("menstruation_period_sp", "28");
    }

    public void setMenstruationPeriod(String pPeriod) {
        editor.putString("menstruation_period_sp", pPeriod);
    }

    public String getMenstruationStartTimeYear() {
        // When unset, the default is the current year, computed fresh on each read, so an unset
        // value changes as the calendar does.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        return sp.getString("menstruation_start_time_year_sp", String.valueOf(year));
    }

    public void setMenstruationStartTimeYear(String pStartTime) {
        editor.putString("menstruation_start_time_year_sp", pStartTime);
    }

    public String getMenstruationStartTimeMonth() {
        // Calendar.MONTH counts from 0, so an unset read made in March returns 2. Stored values
        // keep whatever convention callers use.
        int month = Calendar.getInstance().get(Calendar.MONTH);
        return sp.getString("menstruation_start_time_month_sp", String.valueOf(month));
    }

    public void setMenstruationStartTimeMonth(String pStartTime) {
        editor.putString("menstruation_start_time_month_sp", pStartTime);
    }

    public String getMenstruationStartTimeDay() {
        // Calendar.DATE is the day of the month, so the default is today's day number.
        int day = Calendar.getInstance().get(Calendar.DATE);
        return sp.getString("menstruation_start_time_day_sp", String.valueOf(day));
    }

    public void setMenstruationStartTimeDay(String pStartTime) {
        editor.putString("menstruation_start_time_day_sp", pStartTime);
    }

    public String getMenstruationStartTime(String pStartTime) {
        // The caller supplies the fallback used while no start time is stored.
        return sp.getString("menstruation_start_time_sp", pStartTime);
    }

    public void setMenstruationStartTime(String pStartTime) {
        editor.putString("menstruation_start_time_sp", pStartTime);
    }

    /**
     * 仅中英文切换的手环语言类型，默认2
     */
    public int getBandLanguageTypeOnlyCnEn() {
        // 2 when unset.
        return sp.getInt("switch_bracelet_language_type_sp", 2);
    }

    public void setBandLanguageTypeOnlyCnEn(int pLanguage) {
        editor.putInt("switch_bracelet_language_type_sp", pLanguage);
    }


    /*手环的屏幕亮屏时间 */
    public int getOffScreenTime() {
        // 5 when unset; the unit is left to callers.
        return sp.getInt("off_screen_time", 5);
    }

    public void setOffScreenTime(int pOffScreenTime) {
        editor.putInt("off_screen_time", pOffScreenTime);
    }


    /*最高心率提醒开关 */
    public void setHighestRateSwitch(boolean pSetHighestRateSwitch) {
        editor.putBoolean("highest_rate_switch_sp", pSetHighestRateSwitch);
    }

    public boolean getHighestRateSwitch() {
        // The high and low rate alarms are off by default, with limits of 150 and 50 when unset.
        return sp.getBoolean("highest_rate_switch_sp", false);
    }

    /*最高心率提醒值*/
    public int getHighestRateValue() {
        return sp.getInt("highest_rate_value_sp", 150);
    }

    public void setHighestRateValue(int pSetHighestRateValue) {
        editor.putInt("highest_rate_value_sp", pSetHighestRateValue);
    }


    /*最低心率提醒开关 */
    public void setLowestRateSwitch(boolean pSetLowestRateSwitch) {
        editor.putBoolean("lowest_rate_switch_sp", pSetLowestRateSwitch);
    }

    public boolean getLowestRateSwitch() {
        return sp.getBoolean("lowest_rate_switch_sp", false);
    }

    /*最低心率提醒值*/
    public int getLowestRateValue() {
        return sp.getInt("lowest_rate_value_sp", 50);
    }

    public void setLowestRateValue(int pSetLowestRateValue) {
        editor.putInt("lowest_rate_value_sp", pSetLowestRateValue);
    }


    /*定时测心率开关 */
    public void setTimedTestRateSwitch(boolean pSetTimedTestRateSwitch) {
        editor.putBoolean("timed_test_rate_switch_sp", pSetTimedTestRateSwitch);
    }

    public boolean getTimedTestRateSwitch() {
        return sp.getBoolean("timed_test_rate_switch_sp", false);
    }

    /*定时测心率值*/
    public int getTimedTestRateValue() {
        // 2 when unset.
        return sp.getInt("timed_test_rate_value_sp", 2);
    }

    public void setTimedTestRateValue(int pTimedTestRateValue) {
        editor.putInt("timed_test_rate_value_sp", pTimedTestRateValue);
    }


    /*横竖屏切换*/
    public String getHVScreen() {
        // Screen orientation is kept as a string code under a GlobalVariable key, 01 when unset.
        return sp.getString(GlobalVariable.HORIZONTAL_VERTICAL_SCREEN, "01");
    }

    public void setHVScreen(String pScreen) {
        editor.putString(GlobalVariable.HORIZONTAL_VERTICAL_SCREEN, pScreen);
    }


    /*心率睡眠辅助开关 */
    public void setHrSleepAssistSwitch(boolean pHrSleepAssistSwitch) {
        editor.putBoolean("hr_sleep_assist_switch_sp", pHrSleepAssistSwitch);
    }

    public boolean getHrSleepAssistSwitch() {
        return sp.getBoolean("hr_sleep_assist_switch_sp", false);
    }


    public void setTimeFormatDisplaySp(int pTimeFormatDisplay) {
        editor.putInt("setTimeFormatDisplaySp", pTimeFormatDisplay);
    }

    public int getTimeFormatDisplaySp() {
        // 0 when unset. The key reuses the setter's method name.
        return sp.getInt("setTimeFormatDisplaySp", 0);
    }

    /**
     * 控制手环界面
     */
    public void setControlBandInterfaceChecked(boolean controlBandInterfaceChecked) {
        editor.putBoolean("control_band_interface_checked", controlBandInterfaceChecked);
    }

    public boolean getControlBandInterfaceChecked() {
        return sp.getBoolean("control_band_interface_checked", false);
    }

    public int getControlBandInterfaceWhich() {
        // Which interface is selected, 0 when unset. It is independent of the checked flag above.
        return sp.getInt("control_band_interface_which", 0);
    }

    public void setControlBandInterfaceWhich(int controlBandInterfaceWhich) {
        editor.putInt("control_band_interface_which", controlBandInterfaceWhich);
    }


    /**
     * 手环午休提醒开关
     */
    public void setLunchBreakSwitch(boolean lunchBreakSwitch) {
        editor.putBoolean("lunch_break_switch_sp", lunchBreakSwitch);
    }

    public boolean getLunchBreakSwitch() {
        // Defaults to true.
        return sp.getBoolean("lunch_break_switch_sp", true);
    }

    public void setExitRestartService(boolean pIsRestart) {
        editor.putBoolean("exit_restart_service", pIsRestart);
    }

    public boolean getExitRestartService() {
        // Defaults to true.
        return sp.getBoolean("exit_restart_service", true);
    }


    //是否自定义命名蓝牙名称
    public void setCustomDeviceNameStatus(boolean pCustomDeviceNameStatus, String pMac) {
        // The key is built per device, e.g. iscustom_ followed by the MAC, so each address keeps
        // its own flag. A null MAC yields the key iscustom_null.
        editor.putBoolean("iscustom_" + pMac, pCustomDeviceNameStatus);
    }

    public boolean getCustomDeviceNameStatus(String pMac) {
        // false for any MAC never flagged.
        return sp.getBoolean("iscustom_" + pMac, false);
    }


    //血压测量前是否提示
    public void setBodyConfirmNoLongerRemind(boolean noLongerRemind) {
        editor.putBoolean("body_confirm_no_longer_remind_sp", noLongerRemind);
    }

    /**
     * Removing the key makes getBodyConfirmNoLongerRemind return true again, and
     * containsBodyConfirmNoLongerRemind return false.
     */
    public void removeBodyConfirmNoLongerRemind() {
        if (sp.contains("body_confirm_no_longer_remind_sp")) {
            editor.remove("body_confirm_no_longer_remind_sp");
        }
    }

    public boolean containsBodyConfirmNoLongerRemind() {
        // Lets callers tell an explicit choice apart from the default, since the getter returns
        // true in both cases.
        return sp.contains("body_confirm_no_longer_remind_sp");
    }

    public boolean getBodyConfirmNoLongerRemind() {
        // Defaults to true when the user has made no choice.
        return sp.getBoolean("body_confirm_no_longer_remind_sp", true);
    }


    //心电之前是否提示
    public void setEcgConfirmNoLongerRemind(boolean noLongerRemind) {
        editor.putBoolean("ecg_confirm_no_longer_remind_sp", noLongerRemind);
    }

    public void removeEcgConfirmNoLongerRemind() {
        if (sp.contains("ecg_confirm_no_longer_remind_sp")) {
            editor.remove("ecg_confirm_no_longer_remind_sp");
        }
    }

    public boolean containsEcgConfirmNoLongerRemind() {
        return sp.contains("ecg_confirm_no_longer_remind_sp");
    }

    public boolean getEcgConfirmNoLongerRemind() {
        // Same pattern as the body confirmation: default true, with separate contains and remove
        // methods.
        return sp.getBoolean("ecg_confirm_no_longer_remind_sp", true);
    }


    public String getQrcodeUrl() {
        // Falls back to a built-in URL until setQrcodeUrl stores one.
        return sp.getString("qrcode", "http://we.qq.com/d/QRCODE_ID_PLACEHOLDER");
    }


    public void setQrcodeUrl(String pUrl) {
        editor.putString("qrcode", pUrl);
    }

    public int getDynamicRateValues() {
        // Uses a GlobalVariable key; 0 when unset.
        return sp.getInt(GlobalVariable.DYNAMIC_RATE_VALUES, 0);
    }

    public void setDynamicRateValues(int pDynamicRateValues) {
        editor.putInt(GlobalVariable.DYNAMIC_RATE_VALUES, pDynamicRateValues);
    }

    public String getUserkey() {
        return sp.getString("userkey", "");
    }

    public void setUserkey(String pUserkey) {
        editor.putString("userkey", pUserkey);
    }

    public String getWebToken() {
        return sp.getString("web_token", "");
    }

    public void setWebToken(String pWebToken) {
        editor.putString("web_token", pWebToken);
    }


    public int getEcgGainType() {
        // ECG gain and speed types each default to 1.
        return sp.getInt("ecg_gain_type", 1);
    }

    public void setEcgGainType(int pGain) {
        editor.putInt("ecg_gain_type", pGain);
    }

    public int getEcgSpeedType() {
        return sp.getInt("ecg_speed_type", 1);
    }

    public void setEcgSpeedType(int pSpeed) {
        editor.putInt("ecg_speed_type", pSpeed);
    }


    public String getEcgPublicKey() {
        // Empty string when no key has been stored.
        return sp.getString("ecg_public_key", "");
    }

    public void setEcgPublicKey(String pEcgPublicKey) {
        editor.putString("ecg_public_key", pEcgPublicKey);
    }


    public void setEcgHistoryTestResult(List<EcgInfo> pInfo) {
        // Serializes the whole list as JSON. A null list is saved as the text null.
        editor.putString("ecg_history_test_result_sp", new Gson().toJson(pInfo));
    }

    public List<EcgInfo> getEcgHistoryTestResult() {
        List<EcgInfo> list;
        // An empty value gives a new ArrayList. Other text is parsed with no catch, so malformed
        // JSON throws, and the text null yields a null list.
        String info = sp.getString("ecg_history_test_result_sp", "");
        if (!TextUtils.isEmpty(info)) {
            list = new Gson().fromJson(info, new TypeToken<List<EcgInfo>>() {
            }.getType());
        } else {
            list = new ArrayList<>();
        }
        return list;
    }


    public void setDownloadedData(boolean pIsDownLoaded) {
        editor.putBoolean("downloaded_data_sp", pIsDownLoaded);
    }

    public boolean getDownloadedData() {
        // false until set.
        return sp.getBoolean("downloaded_data_sp", false);
    }

    /*控制蓝牙音乐播放状态*/
    public int getControlBandMusicStatus() {
        // Music status and volume are each 0 when unset.
        return sp.getInt("control_band_music_status_sp", 0);
    }

    public void setControlBandMusicStatus(int controlBandMusicStatus) {
        editor.putInt("control_band_music_status_sp", controlBandMusicStatus);
    }

    /*控制蓝牙音乐的音量*/
    public int getControlBandMusicVolume() {
        return sp.getInt("control_band_music_volume_sp", 0);
    }

    public void setControlBandMusicVolume(int controlBandMusicVolume) {
        editor.putInt("control_band_music_volume_sp", controlBandMusicVolume);
    }

    public int getTemperatureUnitStatus() {
        // Temperature unit code, 0 when unset.
        return sp.getInt("temperature_unit_status_sp", 0);
    }

    public void setTemperatureUnitStatus(int temperatureUnitStatus) {
        editor.putInt("temperature_unit_status_sp", temperatureUnitStatus);
    }

    /*控制蓝牙体温高值*/
    public float getTemperatureHighAlarm() {
        // 37.3 when unset; the switch that enables the alarm is a separate key.
        return sp.getFloat("temperature_high_alarm_sp", 37.3f);
    }

    public void setTemperatureHighAlarm(float temperatureHighAlarm) {
        editor.putFloat("temperature_high_alarm_sp", temperatureHighAlarm);
    }

    /*控制蓝牙体温高值提醒开关*/
    public boolean getTemperatureHighAlarmSwitch() {
        return sp.getBoolean("temperature_high_alarm_switch_sp", false);
    }

    public void setTemperatureHighAlarmSwitch(boolean temperatureHighAlarmSwitch) {
        editor.putBoolean("temperature_high_alarm_switch_sp", temperatureHighAlarmSwitch);
    }

    /*控制蓝牙返回血压值是否使用早起版*/
    public boolean getBpMorningAutoSwitch() {
        // false when unset.
        return sp.getBoolean("bloodpressure_morning_auto_switch_sp", false);
    }

    /*控制蓝牙返回血压值是否使用早起版*/
    public void setBpMorningAutoSwitch(boolean bloodpressureAutoSwitch) {
        editor.putBoolean("bloodpressure_morning_auto_switch_sp", bloodpressureAutoSwitch);
    }


    /*控制蓝牙血压自动测量开关*/
    public boolean getBloodPressureAutoSwitch() {
        // Defaults to true, unlike the other automatic switches nearby.
        return sp.getBoolean("bloodpressure_auto_switch_sp", true);
    }

    public void setBloodPressureAutoSwitch(boolean bloodpressureAutoSwitch) {
        editor.putBoolean("bloodpressure_auto_switch_sp", bloodpressureAutoSwitch);
    }

    /*控制蓝牙体温自动开关*/
    public boolean getTemperatureAutoSwitch() {
        return sp.getBoolean("temperature_auto_switch_sp", false);
    }

    public void setTemperatureAutoSwitch(boolean temperatureAutoSwitch) {
        editor.putBoolean("temperature_auto_switch_sp", temperatureAutoSwitch);
    }

    /*控制蓝牙体温自动时间间隔*/
    public int getTemperatureAutoInterval() {
        // The temperature interval defaults to 10; the unit is left to callers.
        return sp.getInt("temperature_auto_interval_sp", 10);
    }

    public void setTemperatureAutoInterval(int temperatureAutoInterval) {
        editor.putInt("temperature_auto_interval_sp", temperatureAutoInterval);
    }

    /*控制蓝牙体温时间段开关*/
    public boolean getTemperatureTimePeriodSwitch() {
        return sp.getBoolean("temperature_time_period_switch_sp", false);
    }

    public void setTemperatureTimePeriodSwitch(boolean temperatureTimePeriodSwitch) {
        editor.putBoolean("temperature_time_period_switch_sp", temperatureTimePeriodSwitch);
    }

    public String getBpDayAutoStartTime() {
        // The day start time is a string, unlike the minute-of-day ints used by the other window
        // keys.
        return sp.getString("bp_day_auto_start_time_sp", "");
    }

    public void setBpDayAutoStartTime(String time) {
        editor.putString("bp_day_auto_start_time_sp", time);
    }

    /*控制蓝牙血压晚上自动开始时间*/
    public int getBpNightAutoStartTime() {
        // Window times are minutes from midnight: 1260 = 21 × 60 and 480 = 8 × 60. These defaults
        // therefore give a night window from 21:00 to 8:00 that wraps past midnight.
        return sp.getInt("bp_night_auto_start_time_sp", 1260); //21:00
    }

    public void setBpNightAutoStartTime(int start) {
        editor.putInt("bp_night_auto_start_time_sp", start);
    }

    /*控制蓝牙血压自动结束时间*/
    public int getBpNightAutoEndTime() {
        return sp.getInt("bp_night_auto_end_time_sp", 480);  //8:00
    }

    public void setBpNightAutoEndTime(int bpAutoEndTime) {
        editor.putInt("bp_night_auto_end_time_sp", bpAutoEndTime);
    }

    /*控制蓝牙体温自动开始时间*/
    public int getTemperatureAutoStartTime() {
        // Same minutes-from-midnight encoding; the default temperature window runs from 480 to
        // 1260 within one day.
        return sp.getInt("temperature_auto_start_time_sp", 480); //8:00
    }

    public void setTemperatureAutoStartTime(int start) {
        editor.putInt("temperature_auto_start_time_sp", start);
    }

    /*控制蓝牙体温自动结束时间*/
    public int getTemperatureAutoEndTime() {
        return sp.getInt("temperature_auto_end_time_sp", 1260); //21:00
    }

    public void setTemperatureAutoEndTime(int end) {
        editor.putInt("temperature_auto_end_time_sp", end);
    }

    /*添加显示，自定义显示项目------------------------------------------------------------*/
    public void setBandLanguageDisplay1(int language) {
        // Five numbered display slots, each its own int key defaulting to 0. Slot numbers are part
        // of the key names.
        editor.putInt("BandLanguageDisplay1", language);
    }

    public int getBandLanguageDisplay1() {
        return sp.getInt("BandLanguageDisplay1", 0);
    }

    public void setBandLanguageDisplay2(int language) {
        editor.putInt("BandLanguageDisplay2", language);
    }

    public int getBandLanguageDisplay2() {
        return sp.getInt("BandLanguageDisplay2", 0);
    }

    public void setBandLanguageDisplay3(int language) {
        editor.putInt("BandLanguageDisplay3", language);
    }

    public int getBandLanguageDisplay3() {
        return sp.getInt("BandLanguageDisplay3", 0);
    }

    public void setBandLanguageDisplay4(int language) {
        editor.putInt("BandLanguageDisplay4", language);
    }

    public int getBandLanguageDisplay4() {
        return sp.getInt("BandLanguageDisplay4", 0);
    }

    public void setBandLanguageDisplay5(int language) {
        editor.putInt("BandLanguageDisplay5", language);
    }

    public int getBandLanguageDisplay5() {
        return sp.getInt("BandLanguageDisplay5", 0);
    }

    public void setQuickSwitchSupportList(int value) {
        // The support list and the status are separate int keys, each 0 when unset.
        editor.putInt("quick_switch_support_list_sp", value);
    }

    public int getQuickSwitchSupportList() {
        return sp.getInt("quick_switch_support_list_sp", 0);
    }

    public void setQuickSwitchStatus(int value) {
        editor.putInt("quick_switch_status_list_sp", value);
    }

    public int getQuickSwitchStatus() {
        return sp.getInt("quick_switch_status_list_sp", 0);
    }

    public void setPushMessageDisplay1(int pushMessageType) {
        // Five numbered push-message slots, each its own int key defaulting to 0.
        editor.putInt("PushMessageDisplay1", pushMessageType);
    }

    public int getPushMessageDisplay1() {
        return sp.getInt("PushMessageDisplay1", 0);
    }

    public void setPushMessageDisplay2(int pushMessageType) {
        editor.putInt("PushMessageDisplay2", pushMessageType);
    }

    public int getPushMessageDisplay2() {
        return sp.getInt("PushMessageDisplay2", 0);
    }

    public void setPushMessageDisplay3(int pushMessageType) {
        editor.putInt("PushMessageDisplay3", pushMessageType);
    }

    public int getPushMessageDisplay3() {
        return sp.getInt("PushMessageDisplay3", 0);
    }

    public void setPushMessageDisplay4(int pushMessageType) {
        editor.putInt("PushMessageDisplay4", pushMessageType);
    }

    public int getPushMessageDisplay4() {
        return sp.getInt("PushMessageDisplay4", 0);
    }

    public void setPushMessageDisplay5(int pushMessageType) {
        editor.putInt("PushMessageDisplay5", pushMessageType);
    }

    public int getPushMessageDisplay5() {
        return sp.getInt("PushMessageDisplay5", 0);
    }
    /*添加显示，自定义显示项目------------------------------------------------------------*/


    /*控制蓝牙血氧自动开关*/
    public boolean getOxygenAutoSwitch() {
        // The oxygen measurement settings repeat the temperature pattern: switch off, interval 10,
        // window 480 to 1260 minutes (8:00 to 21:00).
        return sp.getBoolean("oxygen_auto_switch_sp", false);
    }

    public void setOxygenAutoSwitch(boolean oxygenAutoSwitch) {
        editor.putBoolean("oxygen_auto_switch_sp", oxygenAutoSwitch);
    }

    /*控制蓝牙血氧自动时间间隔*/
    public int getOxygenAutoInterval() {
        return sp.getInt("oxygen_auto_interval_sp", 10);
    }

    public void setOxygenAutoInterval(int temperatureAutoInterval) {
        editor.putInt("oxygen_auto_interval_sp", temperatureAutoInterval);
    }

    /*控制蓝牙体血氧时间段开关*/
    public boolean getOxygenTimePeriodSwitch() {
        return sp.getBoolean("oxygen_time_period_switch_sp", false);
    }

    public void setOxygenTimePeriodSwitch(boolean oxygenTimePeriodSwitch) {
        editor.putBoolean("oxygen_time_period_switch_sp", oxygenTimePeriodSwitch);
    }

    /*控制蓝牙血氧自动开始时间*/
    public int getOxygenAutoStartTime() {
        return sp.getInt("oxygen_auto_start_time_sp", 480); //8:00
    }

    public void setOxygenAutoStartTime(int bpAutoStartTime) {
        editor.putInt("oxygen_auto_start_time_sp", bpAutoStartTime);
    }

    /*控制蓝牙血氧自动结束时间*/
    public int getOxygenAutoEndTime() {
        return sp.getInt("oxygen_auto_end_time_sp", 1260);  //21:00
    }

    public void setOxygenAutoEndTime(int bpAutoEndTime) {
        editor.putInt("oxygen_auto_end_time_sp", bpAutoEndTime);
    }

    /*控制蓝牙血压自动开关*/
    public boolean getBpAutoSwitch() {
        // A separate key from bloodpressure_auto_switch_sp above, and this one defaults to false.
        return sp.getBoolean("bp_auto_switch_sp", false);
    }

    public void setBpAutoSwitch(boolean bpAutoSwitch) {
        editor.putBoolean("bp_auto_switch_sp", bpAutoSwitch);
    }



    /*控制蓝牙血压自动时间间隔*/
    public int getBpAutoInterval() {
        // The blood pressure window uses the same 8:00 to 21:00 minute defaults.
        return sp.getInt("bp_auto_interval_sp", 10);
    }

    public void setBpAutoInterval(int bpAutoInterval) {
        editor.putInt("bp_auto_interval_sp", bpAutoInterval);
    }

    /*控制蓝牙血压时间段开关*/
    public boolean getBpTimePeriodSwitch() {
        return sp.getBoolean("bp_time_period_switch_sp", false);
    }

    public void setBpTimePeriodSwitch(boolean bpTimePeriodSwitch) {
        editor.putBoolean("bp_time_period_switch_sp", bpTimePeriodSwitch);
    }

    /*控制蓝牙血压自动开始时间*/
    public int getBpAutoStartTime() {
        return sp.getInt("bp_auto_start_time_sp", 480); //8:00
    }

    public void setBpAutoStartTime(int bpAutoStartTime) {
        editor.putInt("bp_auto_start_time_sp", bpAutoStartTime);
    }

    /*控制蓝牙血压自动结束时间*/
    public int getBpAutoEndTime() {
        return sp.getInt("bp_auto_end_time_sp", 1260);  //21:00
    }

    public void setBpAutoEndTime(int bpAutoEndTime) {
        editor.putInt("bp_auto_end_time_sp", bpAutoEndTime);
    }

    /*控制蓝牙心率自动开关*/
    public boolean getRateAutoSwitch() {
        // The heart rate settings follow the same switch, interval and window pattern as oxygen
        // and blood pressure.
        return sp.getBoolean("rate_auto_switch_sp", false);
    }

    public void setRateAutoSwitch(boolean rateAutoSwitch) {
        editor.putBoolean("rate_auto_switch_sp", rateAutoSwitch);
    }

    /*控制蓝牙心率自动时间间隔*/
    public int getRateAutoInterval() {
        return sp.getInt("rate_auto_interval_sp", 10);
    }

    public void setRateAutoInterval(int rateAutoInterval) {
        editor.putInt("rate_auto_interval_sp", rateAutoInterval);
    }

    /*控制蓝牙心率时间段开关*/
    public boolean getRateTimePeriodSwitch() {
        return sp.getBoolean("rate_time_period_switch_sp", false);
    }

    public void setRateTimePeriodSwitch(boolean rateTimePeriodSwitch) {
        editor.putBoolean("rate_time_period_switch_sp", rateTimePeriodSwitch);
    }

    /*控制蓝牙心率自动开始时间*/
    public int getRateAutoStartTime() {
        return sp.getInt("rate_auto_start_time_sp", 480); //8:00
    }

    public void setRateAutoStartTime(int rateAutoStartTime) {
        editor.putInt("rate_auto_start_time_sp", rateAutoStartTime);
    }

    /*控制蓝牙心率自动结束时间*/
    public int getRateAutoEndTime() {
        return sp.getInt("rate_auto_end_time_sp", 1260);  //21:00
    }

    public void setRateAutoEndTime(int rateAutoEndTime) {
        editor.putInt("rate_auto_end_time_sp", rateAutoEndTime);
    }

    public void setSupportSedentaryEdge(boolean supportSedentaryEdge) {
        editor.putBoolean("SEDENTARY_EDGE_SUPPORT", supportSedentaryEdge);
    }

    public void setSupportHeartRate(boolean supportHeartRate) {
        editor.putBoolean("HEART_RATE_SUPPORT", supportHeartRate);
    }

    /**
     * Stores the name list as one string. The getter's default is null, not empty.
     */
    public void setLocalWatchList(String nameList) {
        editor.putString("watch_list", nameList);
    }

    public void removeLocalWatchList() {
        // After removal, getLocalWatchList returns null again.
        editor.remove("watch_list");
    }

    public String getLocalWatchList() {
        // Returns null when nothing is stored, so callers must check for null.
        return sp.getString("watch_list", null);
    }

    public void setSelectedSport(String pList) {
        // An empty or null list removes the key, so getSelectedSport falls back to its default
        // instead of returning an empty string.
        if (TextUtils.isEmpty(pList)) {
            editor.remove("select_sport");
        } else {
            editor.putString("select_sport", pList);
        }
    }

    /**
     * The default is picked on each read from GetFunctionList.isSupportFunction_Fourth(32768):
     * 0-8-20 when it is true, 0-8-1 otherwise. Lists are dash-separated numbers.
     */
    public String getSelectedSport() {
        // 5版固件时默认运动列表不同
        return GetFunctionList.isSupportFunction_Fourth(32768)
                ? sp.getString("select_sport", "0-8-20")
                : sp.getString("select_sport", "0-8-1");
    }


    public void setSupSport(String pList) {
        // As with setSelectedSport, an empty value clears the key, so the getter's default comes
        // back.
        if (TextUtils.isEmpty(pList)) {
            editor.remove("sport_mode_sup_list_sp");
        } else {
            editor.putString("sport_mode_sup_list_sp", pList);
        }
    }

    /**
     * Same flag-dependent default as getSelectedSport, under a separate key.
     */
    public String getSupSport() {
        // 5版固件时默认运动列表不同
        return GetFunctionList.isSupportFunction_Fourth(32768)
                ? sp.getString("sport_mode_sup_list_sp", "0-8-20")
                : sp.getString("sport_mode_sup_list_sp", "0-8-1");
    }

    /*运动页面相关*/
    //Main显示的
    public int getMainItem(int pIndex) {
        // The key includes the current heart-support flag, e.g. main_item_2_true, so devices with
        // and without heart functions keep separate layouts.
        return sp.getInt("main_item_" + pIndex + "_" + isSupportHeartFunction(), 0);
    }

    public int getMainItem(int pIndex, int pSportsType) {
        // The default is 0 for sport type 20 and 1 for any other type.
        int showWhat = 0;
        // 20 为走路运动类型
        if (pSportsType != 20) {
            showWhat = 1;
        }
        return sp.getInt("main_item_" + pIndex + "_" + isSupportHeartFunction(), showWhat);
    }

    //One显示的
    public int getOneItem(int pIndex) {
        // Default 1, under the same flag-dependent key scheme.
        return sp.getInt("one_item_" + pIndex + "_" + isSupportHeartFunction(), 1);
    }

    public int getOneItem(int pIndex, int pSportsType) {
        // The default becomes 8 only when the type is not 20 and heart functions are supported.
        // Type 20 gives 1, and any type without heart support also gives 1.
        int showWhat = 1;
        if (pSportsType != 20 && isSupportHeartFunction()) {
            showWhat = 8;
        }
        return sp.getInt("one_item_" + pIndex + "_" + isSupportHeartFunction(), showWhat);
    }

    //Two显示的
    public int getTwoItem(int pIndex) {
        // Defaults: with heart support every index gets 8. Without it, index 1 gets 4 and every
        // other index gets 2.
        int defaultValue = 2;
        if (isSupportHeartFunction()) {
            defaultValue = 8;
        } else {
            if (pIndex == 1) {
                defaultValue = 4;
            }
        }
        return sp.getInt("two_item_" + pIndex + "_" + isSupportHeartFunction(), defaultValue);
    }

    public int getTwoItem(int pIndex, int pSportsType) {
        // The same defaults as getTwoItem(pIndex); the sport type does not change the result.
        int defaultValue = 2;
        if (isSupportHeartFunction()) {
            defaultValue = 8;
        } else {
            if (pIndex == 1) {
                defaultValue = 4;
            }
        }
        return sp.getInt("two_item_" + pIndex + "_" + isSupportHeartFunction(), defaultValue);
    }


    //Thr显示的
    public int getThrItem(int pIndex) {
        // Default 3; the overload that takes a sport type defaults to 7 instead.
        return sp.getInt("thr_item_" + pIndex + "_" + isSupportHeartFunction(), 3);
    }

    public int getThrItem(int pIndex, int pSportsType) {
        int showWhat = 7;
        return sp.getInt("thr_item_" + pIndex + "_" + isSupportHeartFunction(), showWhat);
    }


    public void setOneShowItem(int pIndex, int pValue) {
        // Writes under the heart flag as it is now. If the flag changes later, reads switch to the
        // other key set and this value is no longer seen.
        editor.putInt("one_item_" + pIndex + "_" + isSupportHeartFunction(), pValue);
    }

    public void setMainItem(int pIndex, int pValue) {
        // The literals true and false concatenate to the same text the getters build, e.g.
        // main_item_1_false, so this matches the getters' keys.
        if (isSupportHeartFunction()) {
            editor.putInt("main_item_" + pIndex + "_" + true, pValue);
        } else {
            editor.putInt("main_item_" + pIndex + "_" + false, pValue);
        }
    }

    public void setTwoItem(int pIndex, int pValue) {
        // Same scheme as setMainItem: the key suffix follows the current heart-support flag.
        if (isSupportHeartFunction()) {
            editor.putInt("two_item_" + pIndex + "_" + true, pValue);
        } else {
            editor.putInt("two_item_" + pIndex + "_" + false, pValue);
        }
    }

    public void setThrItem(int pIndex, int pValue) {
        editor.putInt("thr_item_" + pIndex + "_" + isSupportHeartFunction(), pValue);
    }


    /*运动语音播报相关*/
    public void setBoBaoType(int pBoBaoType) {
        // Announcement type, 0 when unset.
        editor.putInt("bobaotype", pBoBaoType);
    }

    public int getBoBaoType() {
        return sp.getInt("bobaotype", 0);
    }


    public void setBoBaoDurationValue(int pValue) {
        editor.putInt("bobaodurationvalue", pValue);
    }

    public int getBoBaoDurationValue() {
        // 5 when unset.
        return sp.getInt("bobaodurationvalue", 5);

    }

    public void setBoBaoDistanceValue(int pValue) {
        editor.putInt("bobaodistancevalue", pValue);
    }

    public int getBoBaoDistanceValue() {
        // 1 when unset.
        return sp.getInt("bobaodistancevalue", 1);
    }

    public int getHeartYuJingValue() {
        // 130 when unset; enableHeartYujing defaults to true.
        return sp.getInt("heartyujing", 130);
    }

    public void setHeartYuJingValue(int pHeartYuJingValue) {
        editor.putInt("heartyujing", pHeartYuJingValue);
    }

    public boolean enableHeartYujing() {
        return sp.getBoolean("enableheartyujing", true);
    }

    public void setEnableHeartYuJing(boolean pEnableHeartYuJing) {
        editor.putBoolean("enableheartyujing", pEnableHeartYuJing);
    }

    public void setCaloTarget(int pCaloTarget) {
        editor.putInt("calotarget", pCaloTarget);
    }

    public void setJuliTarget(float pJuliTarget) {
        // When isKmType() is false, the value passes through Utils.yl2km before it is stored.
        // getJuliTarget returns the stored float as is, with no conversion back.
        if (!isKmType()) {
            pJuliTarget = Utils.yl2km(pJuliTarget);
        }
        editor.putFloat("julitarget", pJuliTarget);

    }

    public void setShichangTarget(int pShichangTarget) {
        editor.putInt("shichangtarget", pShichangTarget);
    }

    public int getCaloTarget() {
        // The calorie, distance and duration targets default to 500, 5.0 and 1800.
        return sp.getInt("calotarget", 500);
    }

    public float getJuliTarget() {
        return sp.getFloat("julitarget", 5.0f);
    }

    public int getShichangTarget() {
        return sp.getInt("shichangtarget", 1800);
    }

    public void setEnableBoBao(boolean pEnableBoBao) {
        editor.putBoolean("bobaoenable", pEnableBoBao);
    }

    //默认是开启的
    public boolean getEnableBoBao() {
        // The announcement switches from here on all default to true.
        return sp.getBoolean("bobaoenable", true);

    }

    public void setEnableBoBaoJuli(boolean pEnableBoBao) {
        editor.putBoolean("bobaoenablejuli", pEnableBoBao);
    }

    //默认是开启的
    public boolean getEnableBoBaoJuli() {
        return sp.getBoolean("bobaoenablejuli", true);

    }

    public void setEnableBoBaoShichang(boolean pEnableBoBao) {
        editor.putBoolean("bobaoenableShichang", pEnableBoBao);
    }

    //默认是开启的
    public boolean getEnableShichang() {
        return sp.getBoolean("bobaoenableShichang", true);

    }


    public void setEnableBoBaoAvgPeisu(boolean pEnableBoBao) {
        editor.putBoolean("bobaoenableAvgPeisu", pEnableBoBao);
    }

    //默认是开启的
    public boolean getEnableBoBaoAvgPeisu() {
        return sp.getBoolean("bobaoenableAvgPeisu", true);

    }


    public void setEnableBoBaoHeart(boolean pEnableHeart) {
        editor.putBoolean("bobaoenableheart", pEnableHeart);
    }

    public boolean getEnableBoBaoHeart() {
        return sp.getBoolean("bobaoenableheart", true);
    }

    public boolean getUserInChina() {
        // Defaults to true.
        return sp.getBoolean("user_in_china_sp", true);
    }

    public void setUserInChina(boolean pInChina) {
        editor.putBoolean("user_in_china_sp", pInChina);
    }


    public String getUserCountryIso() {
        // CN when unset.
        return sp.getString("user_country_iso_sp", "CN");
    }

    public void setUserCountryIso(String pUserCountryIso) {
        // Writes through sp rather than editor. With MMKV both are the same object, so the value
        // lands in the same store.
        sp.putString("user_country_iso_sp", pUserCountryIso);
    }

    /*距离的单位，默认是公里*/
    public boolean isKmType() {
        // true means metric and is the default; setJuliTarget reads it to decide on conversion.
        return sp.getBoolean("is_metric_unit_sp", true);
    }

    public void setMetriceUnit(boolean pIsKm) {
        editor.putBoolean("is_metric_unit_sp", pIsKm);
    }


    public int getWeightUnit() {
        // Weight unit code, 0 when unset, even though the setter's parameter is named pIsKm.
        return sp.getInt("weight_unit_sp", 0);
    }

    public void setWeightUnit(int pIsKm) {
        editor.putInt("weight_unit_sp", pIsKm);
    }

    /*多重运动类型*/
    public void setMultipleSportsModesType(int pType) {
        editor.putInt("multiple_sports_type_sp", pType);
    }

    public int getMultipleSportsModesType() {
        // The multiple-sports type is 0 when unset, its interval is 1, and the switch is off.
        return sp.getInt("multiple_sports_type_sp", 0);
    }

    /*多重运动间隔时间*/
    public void setMultipleSportsModesInterval(int pInterval) {
        editor.putInt("multiple_sports_interval_sp", pInterval);
    }

    public int getMultipleSportsModesInterval() {
        return sp.getInt("multiple_sports_interval_sp", 1);
    }

    /*多重运动开关*/
    public void setMultipleSportsModesSwitch(boolean pInterval) {
        editor.putBoolean("multiple_sports_switch_sp", pInterval);
    }

    public boolean getMultipleSportsModesSwitch() {
        return sp.getBoolean("multiple_sports_switch_sp", false);
    }

    /*HRH 头戴设备类型*/
    public void setHRHSportsModesType(int pHrhType) {
        editor.putInt("head_set_type_sp", pHrhType);
    }

    public int getHRHSportsModesType() {
        // 0 when unset.
        return sp.getInt("head_set_type_sp", 0);
    }

    public boolean isSupportHeartFunction() {
        // True when either firmware function bit is reported. It is evaluated on every call, so
        // all item keys move between the _true and _false sets whenever the function list changes.
        return GetFunctionList.isSupportFunction_Third(1)
                || GetFunctionList.isSupportFunction_Fourth(32768);
    }

    public boolean getWristDetectionSwitch () {
        // false when unset.
        return sp.getBoolean("set_Wrist_Detection_Switch", false);
    }

    public void  setWristDetectionSwitch (boolean pIsOpen) {
        editor.putBoolean("set_Wrist_Detection_Switch", pIsOpen);
    }
    //是否支持血压定时12小时测量
    public void setSuportBpTimedTest12 (boolean pIsSuport) {
        editor.putBoolean("set_suport_bp_timed_test12", pIsSuport);
    }

    public boolean getSuportBpTimedTest12 () {
        // Defaults to true.
        return sp.getBoolean("set_suport_bp_timed_test12", true);
    }

    //设置血压当前的命令类型
    public int getBpCurrentCommandType() {
        // 0 when unset.
        return sp.getInt("bp_current_command_type", 0);
    }

    public void setBpCurrentCommandType(int pType) {
        editor.putInt("bp_current_command_type", pType);
    }

    //设置自动测量血压的时候电量
    public void setBleCustomBloodBbattery(int pCustomBloodBbattery) {
        editor.putInt("custom_blood_battery", pCustomBloodBbattery);
    }

    public int getBleCustomBloodBbattery() {
        // 3 when unset.
        return sp.getInt("custom_blood_battery", 3);
    }


    /*设备类型*/
    public int getDeviceType() {
        // 0 when unset.
        return sp.getInt("device_type_sp", 0);
    }

    public void setDeviceType(int pDeviceType) {
        editor.putInt("device_type_sp", pDeviceType);
    }

    /*隐私政策，用户同意*/
    public void setAgreePrivacyPolicy(boolean pIsAgree) {
        editor.putBoolean("is_agree_privacy_policy", pIsAgree);
    }

    public boolean getAgreePrivacyPolicy() {
        // false until the user agrees.
        return sp.getBoolean("is_agree_privacy_policy", false);
    }

    //校准相关设置
    public void setBpCalibratePID(String pid) {
        editor.putString("bp_calibrate_pid", pid);
    }

    public String getBpCalibratePID() {
        // The calibration PID and token are empty strings when unset.
        return sp.getString("bp_calibrate_pid", "");
    }

    public void setBpCalibrateToken(String pToken) {
        editor.putString("bp_calibrate_token", pToken);
    }

    public String getBpCalibrateToken() {
        return sp.getString("bp_calibrate_token", "");
    }

    public void removeBpCalibrateToken() {
        // Clears the token; its expiry time is a separate key that stays stored.
        if (sp.contains("bp_calibrate_token")) {
            editor.remove("bp_calibrate_token");
        }
    }

    //Token过期的时间戳
    public void setBpCalibrateTokenExpiryTime(long pExpiryTime) {
        editor.putLong("bp_calibrate_token_expiry_time", pExpiryTime);
    }

    public long getBpCalibrateTokenExpiryTime() {
        // 0 when no expiry has been stored.
        return sp.getLong("bp_calibrate_token_expiry_time", 0);
    }

    //校准开始时间
    public void setBpCalibrateStartTime(long pStartTime) {
        editor.putLong("bp_calibrate_start_time", pStartTime);
    }

    public long getBpCalibrateStartTime() {
        // While unset, the default comes from CalendarUtil.getTimeStamp() on each read, so two
        // reads can return different values.
        return sp.getLong("bp_calibrate_start_time", CalendarUtil.getTimeStamp());
    }

    //保存校准结束时间
    public void setBpCalibrateEndTime(long pEndTime) {
        editor.putLong("bp_calibrate_end_time", pEndTime);
    }

    public long getBpCalibrateEndTime() {
        // Same recomputed default as the start time.
        return sp.getLong("bp_calibrate_end_time", CalendarUtil.getTimeStamp());
    }

    //保存CO参数值返回给硬件
    public void setBpCalibrateCO(String pCO) {
        editor.putString("bp_calibrate_co", pCO);
    }

    public String getBpCalibrateCO() {
        // Empty string when unset.
        return sp.getString("bp_calibrate_co", "");
    }

    //最后一次校准成功后的高压血压值
    public void setBpCalibrateHighPressureValue(String pHighPressureValue) {
        editor.putString("bp_calibrate_high_pressure_value", pHighPressureValue);
    }

    public String getBpCalibrateHighPressureValue() {
        // Falls back to the display text -- rather than to a number.
        return sp.getString("bp_calibrate_high_pressure_value", "--");
    }

    //最后一次校准成功后的低压血压值
    public void setBpCalibrateLowPressureValue(String pLowPressureValue) {
        editor.putString("bp_calibrate_low_pressure_value", pLowPressureValue);
    }

    public String getBpCalibrateLowPressureValue() {
        return sp.getString("bp_calibrate_low_pressure_value", "--");
    }

    public void removeBpCalibratePressureValue() {
        // Removes both pressure values, so both getters return -- again. Each key is checked and
        // removed on its own.
        if (sp.contains("bp_calibrate_high_pressure_value")) {
            editor.remove("bp_calibrate_high_pressure_value");
        }
        if (sp.contains("bp_calibrate_low_pressure_value")) {
            editor.remove("bp_calibrate_low_pressure_value");
        }
    }

    //绑定设备后是否校准过
    public void setBpHasCalibrate(boolean pIsCalibrate) {
        editor.putBoolean("has_bp_calibrate", pIsCalibrate);
    }

    public boolean getBpHasCalibrate() {
        // false until a calibration is recorded.
        return sp.getBoolean("has_bp_calibrate", false);
    }

    //保存当前血压测量数据的序列号
    public int getCSBPPmSn() {
        // The serial numbers and the chip and data-source codes default to 0. The hypertension and
        // medicine flags default to false.
        return sp.getInt("CSBP_Pm_Sn", 0);
    }

    public void setCSBPPmSn(int pCBSPPmSn) {
        editor.putInt("CSBP_Pm_Sn", pCBSPPmSn);
    }

    public int getCSBPbleSn() {
        return sp.getInt("CSBP_ble_Sn", 0);
    }

    public void setCSBPbleSn(int pBleSn) {
        editor.putInt("CSBP_ble_Sn", pBleSn);
    }

    public void setCSBPHypertension(boolean pCSBPHypertension) {
        editor.putBoolean("CSBP_hypertention", pCSBPHypertension);
    }

    public boolean getCSBPHypertension() {
        return sp.getBoolean("CSBP_hypertention", false);
    }

    public void setCSBPTakeMedicine(boolean pTakeMedicine) {
        editor.putBoolean("CSBP_take_medicine", pTakeMedicine);
    }

    public boolean getCSBPTakeMedicine() {
        return sp.getBoolean("CSBP_take_medicine", false);
    }

    public void setCSBPChip(int pChip) {
        editor.putInt("CSBP_chip", pChip);
    }

    public int getCSBPChip() {
        return sp.getInt("CSBP_chip", 0);
    }

    public void setCSBPDataSource(int pDataSource) {
        editor.putInt("CSBP_data_source", pDataSource);
    }

    public int getCSBPDataSource() {
        return sp.getInt("CSBP_data_source", 0);
    }

    //是否设置过个人信息
    public void setBpHasSetPersonalInfo(boolean pIsSet) {
        editor.putBoolean("has_set_personal_info", pIsSet);
    }

    public boolean getBpHasSetPersonalInfo() {
        // false until set.
        return sp.getBoolean("has_set_personal_info", false);
    }

    /*UI的版本号*/
    public void setBLEUIVersion (String pVersion) {
        editor.putString("ble_ui_version", pVersion);
    }

    public String getBLEUIVersion ( ) {
        // The UI version string is 0 when unset.
        return sp.getString("ble_ui_version", "0");
    }

    /*控制蓝牙心情自动开关*/
    public boolean getMoodAutoSwitch() {
        // The mood measurement settings follow the same switch, interval and minute-window pattern
        // as the other measurements.
        return sp.getBoolean("mood_auto_switch_sp", false);
    }

    public void setMoodAutoSwitch(boolean moodAutoSwitch) {
        editor.putBoolean("mood_auto_switch_sp", moodAutoSwitch);
    }

    /*控制蓝牙心情自动时间间隔*/
    public int getMoodAutoInterval() {
        return sp.getInt("mood_auto_interval_sp", 10);
    }

    public void setMoodAutoInterval(int moodAutoInterval) {
        editor.putInt("mood_auto_interval_sp", moodAutoInterval);
    }

    /*控制蓝牙心情时间段开关*/
    public boolean getMoodTimePeriodSwitch() {
        return sp.getBoolean("mood_time_period_switch_sp", false);
    }

    public void setMoodTimePeriodSwitch(boolean moodTimePeriodSwitch) {
        editor.putBoolean("mood_time_period_switch_sp", moodTimePeriodSwitch);
    }


    /*控制蓝牙心情自动开始时间*/
    public int getMoodAutoStartTime() {
        return sp.getInt("mood_auto_start_time_sp", 480); //8:00
    }

    public void setMoodAutoStartTime(int moodAutoStartTime) {
        editor.putInt("mood_auto_start_time_sp", moodAutoStartTime);
    }


    /*控制蓝牙心情自动结束时间*/
    public int getMoodAutoEndTime() {
        return sp.getInt("mood_auto_end_time_sp", 1260);  //21:00
    }

    public void setMoodAutoEndTime(int moodAutoEndTime) {
        editor.putInt("mood_auto_end_time_sp", moodAutoEndTime);
    }


    //心情激活码
    public String getMoodActivationCodeSp() {
        // Empty string when no code has been stored.
        return sp.getString("mood_activation_code", "");
    }

    public void setMoodActivationCodeSp(String moodActivationCode) {
        editor.putString("mood_activation_code", moodActivationCode);
    }


    //心情结果状态
    public int getMoodTestResultStatusSp() {
        // 0 when unset.
        return sp.getInt("mood_test_result_status_sp", 0);
    }

    public void setMoodTestResultStatusSp(int moodTestResultStatus) {
        editor.putInt("mood_test_result_status_sp", moodTestResultStatus);
    }


    //心情分数
    public int getMoodValueSp() {
        // The mood, pressure and fatigue scores default to -1, which is outside any score that is
        // actually stored.
        return sp.getInt("mood_value_sp", -1);
    }

    public void setMoodValueSp(int moodValue) {
        editor.putInt("mood_value_sp", moodValue);
    }


    //压力分数
    public int getPressureValueSp() {
        return sp.getInt("pressure_value_sp", -1);
    }

    public void setPressureValueSp(int pressureValue) {
        editor.putInt("pressure_value_sp", pressureValue);
    }


    //疲劳分数
    public int getFatigueValueSp() {
        return sp.getInt("fatigue_value_sp", -1);
    }

    public void setFatigueValueSp(int fatigueValue) {
        editor.putInt("fatigue_value_sp", fatigueValue);
    }


    // 手环获取心情的压力疲劳的测量类型
    public int getMoodPressureFatigueTestType() {
        // 0 when unset.
        return sp.getInt("mood_pressure_fatigue_test_type_sp", 0);
    }

    public void setMoodPressureFatigueTestType(int type) {
        editor.putInt("mood_pressure_fatigue_test_type_sp", type);
    }


    public int getMoodInterfaceSwitch() {
        // The mood, pressure and fatigue interface switches are ints defaulting to 1.
        return sp.getInt("mood_interface_switch_sp", 1);
    }

    public void setMoodInterfaceSwitch(int moodInterfaceSwitch) {
        editor.putInt("mood_interface_switch_sp", moodInterfaceSwitch);
    }


    public int getPressureInterfaceSwitch() {
        return sp.getInt("pressure_interface_switch_sp", 1);
    }

    public void setPressureInterfaceSwitch(int pressureInterfaceSwitch) {
        editor.putInt("pressure_interface_switch_sp", pressureInterfaceSwitch);
    }


    public int getFatigueInterfaceSwitch() {
        return sp.getInt("fatigue_interface_switch_sp", 1);
    }


    public void setFatigueInterfaceSwitch(int fatigueInterfaceSwitch) {
        editor.putInt("fatigue_interface_switch_sp", fatigueInterfaceSwitch);
    }


    /*
     *保存心情、压力、疲劳传感器类型
     *
     */
    public String getMoodSensorType() {
        // Falls back to the sensor type string VC32 when unset.
        return sp.getString("mood_sensor_type_sp", "VC32");
    }

    public void setMoodSensorType(String pSensorType) {
        editor.putString("mood_sensor_type_sp", pSensorType);
    }


    public String getUMIDStringSp() {
        // Returns the cached ID when present. Otherwise it asks UMConfigure and stores the answer
        // only if it is non-empty, so an empty answer is asked for again on the next call.
        String umString = sp.getString("umid_string_sp", "");
        if (TextUtils.isEmpty(umString)) {
            umString = UMConfigure.getUMIDString(MyApplication.getContext());
            if (!TextUtils.isEmpty(umString)) {
                editor.putString("umid_string_sp", umString);
            }
        }
        return umString;
    }


    //手环界面铃声提醒开关
    public boolean getPhoneRingStatus() {
        // false when unset.
        return sp.getBoolean("phone_ring_status", false);
    }

    public void setPhoneRingStatus(boolean pRingStatus) {
        editor.putBoolean("phone_ring_status", pRingStatus);
    }


    //保存手环喝水提醒开关
    public boolean getDrinkWaterRemindSwitch() {
        // The drink-water reminder is off by default, with a 60 interval and an 8:00 to 22:00
        // window split into hour and minute keys.
        return sp.getBoolean("drink_water_remind_switch_sp", false);
    }

    public void setDrinkWaterRemindSwitch(boolean pDrinkWaterRemindSwitch) {
        editor.putBoolean("drink_water_remind_switch_sp", pDrinkWaterRemindSwitch);
    }

    /**
     * 喝水提醒开始时 小时
     */
    public int getDrinkWaterReminderFromHour() {
        return sp.getInt("drink_water_remind_from_hour_sp", 8);
    }

    /**
     * 喝水提醒时间间隔
     */
    public int getDrinkWaterRemindTime() {
        return sp.getInt("drink_water_remind_time_sp", 60);
    }

    public void setDrinkWaterRemindTime(int pDrinkWaterRemindTime) {
        editor.putInt("drink_water_remind_time_sp", pDrinkWaterRemindTime);
    }

    /**
     * 喝水提醒开始时  小时
     */
    public void setDrinkWaterReminderFromHour(int pDrinkWaterReminderFromHour) {
        editor.putInt("drink_water_remind_from_hour_sp", pDrinkWaterReminderFromHour);
    }

    /**
     * 喝水提醒开始时 分
     */
    public int getDrinkWaterReminderFromMinute() {
        return sp.getInt("drink_water_remind_from_minute_sp", 0);
    }

    public void setDrinkWaterReminderFromMinute(int pFrom) {
        editor.putInt("drink_water_remind_from_minute_sp", pFrom);
    }


    /**
     * 喝水提醒结束时 小时
     */
    public int getDrinkWaterReminderToHour() {
        return sp.getInt("drink_water_remind_to_hour_sp", 22);
    }

    public void setDrinkWaterReminderToHour(int pToHour) {
        editor.putInt("drink_water_remind_to_hour_sp", pToHour);
    }


    /**
     * 喝水提醒结束时 分
     */
    public int getDrinkWaterReminderToMinute() {
        return sp.getInt("drink_water_remind_to_minute_sp", 0);
    }

    public void setDrinkWaterReminderToMinute(int pMinute) {
        editor.putInt("drink_water_remind_to_minute_sp", pMinute);
    }

    //喝水午休开关
    public boolean getDrinkWaterRemindLunchBreakSwitch() {
        // Defaults to true.
        return sp.getBoolean("drink_water_remind_lunch_break_switch_sp", true);
    }

    public void setDrinkWaterRemindLunchBreakSwitch(boolean pDrinkWaterRemindLunchBreakSwitch) {
        editor.putBoolean("drink_water_remind_lunch_break_switch_sp", pDrinkWaterRemindLunchBreakSwitch);
    }


    //保存手环洗手提醒开关
    public boolean getWashHandsRemindSwitch() {
        // The wash-hands reminder mirrors the drink-water keys: off, 60 interval, 8:00 to 22:00.
        return sp.getBoolean("wash_hands_remind_switch_sp", false);
    }

    public void setWashHandsRemindSwitch(boolean pWashHandsRemindSwitch) {
        editor.putBoolean("wash_hands_remind_switch_sp", pWashHandsRemindSwitch);
    }

    /**
     * 洗手提醒开始时 小时
     */
    public int getWashHandsReminderFromHour() {
        return sp.getInt("wash_hands_remind_from_hour_sp", 8);
    }

    /**
     * 洗手提醒时间间隔
     */
    public int getWashHandsRemindTime() {
        return sp.getInt("wash_hands_remind_time_sp", 60);
    }

    public void setWashHandsRemindTime(int pWashHandsRemindTime) {
        editor.putInt("wash_hands_remind_time_sp", pWashHandsRemindTime);
    }

    /**
     * 洗手提醒开始时  小时
     */
    public void setWashHandsReminderFromHour(int pWashHandsReminderFromHour) {
        editor.putInt("wash_hands_remind_from_hour_sp", pWashHandsReminderFromHour);
    }

    /**
     * 洗手提醒开始时 分
     */
    public int getWashHandsReminderFromMinute() {
        return sp.getInt("wash_hands_remind_from_minute_sp", 0);
    }

    public void setWashHandsReminderFromMinute(int pFrom) {
        editor.putInt("wash_hands_remind_from_minute_sp", pFrom);
    }


    /**
     * 洗手提醒结束时 小时
     */
    public int getWashHandsReminderToHour() {
        return sp.getInt("wash_hands_remind_to_hour_sp", 22);
    }

    public void setWashHandsReminderToHour(int pToHour) {
        editor.putInt("wash_hands_remind_to_hour_sp", pToHour);
    }


    /**
     * 洗手提醒结束时 分
     */
    public int getWashHandsReminderToMinute() {
        return sp.getInt("wash_hands_remind_to_minute_sp", 0);
    }

    public void setWashHandsReminderToMinute(int pMinute) {
        editor.putInt("wash_hands_remind_to_minute_sp", pMinute);
    }


    //洗手午休开关
    public boolean getWashHandsRemindLunchBreakSwitch() {
        return sp.getBoolean("wash_hands_remind_lunch_break_switch_sp", true);
    }

    public void setWashHandsRemindLunchBreakSwitch(boolean pWashHandsRemindLunchBreakSwitch) {
        editor.putBoolean("wash_hands_remind_lunch_break_switch_sp", pWashHandsRemindLunchBreakSwitch);
    }

    //拉手环云服务器的账户ID
    public int getAccountID() {
        // -1 when no account ID has been stored.
        return sp.getInt("band_account_id", -1);
    }

    public void setAccountID(int pAccountID) {
        editor.putInt("band_account_id", pAccountID);
    }


    /* 保存音乐信息（歌名）*/
    public String getMusicSongName() {
        // Empty string when unset.
        return sp.getString("music_song_name_sp", "");
    }

    public void setMusicSongName(String pName) {
        editor.putString("music_song_name_sp", pName);
    }


    /**
     * 保存音乐播放模式
     */
    public int getMusicPlayMode() {
        // Play mode 0 when unset.
        return sp.getInt("control_band_music_play_mode_sp", 0);
    }

    public void setMusicPlayMode(int pMode) {
        editor.putInt("control_band_music_play_mode_sp", pMode);
    }

    /**
     * 保存音乐播放的总时长
     */
    public long getMusicTotalTime() {
        // Falls back to 240000 when no total has been stored; the unit is not converted here.
        return sp.getLong("control_band_music_total_time_sp", 240000);
    }

    public void setMusicTotalTime(long pTime) {
        editor.putLong("control_band_music_total_time_sp", pTime);
    }

    /**
     * 保存音乐播放的当前时长
     */
    public long getMusicCurrentTime() {
        // 0 when unset.
        return sp.getLong("control_band_music_current_time_sp", 0);
    }

    public void setMusicCurrentTime(long pTime) {
        editor.putLong("control_band_music_current_time_sp", pTime);
    }

    /**
     * 保存的电话号码
     */
    public String getPhoneNumber() {
        // Empty string when unset.
        return sp.getString("phone_number_sp", "");
    }

    public void setPhoneNumber(String pPhoneNumber) {
        editor.putString("phone_number_sp", pPhoneNumber);
    }


    /*挂断电话后是否回复短信*/
    public boolean getEndCallReplySmsSwitch () {
        // false when unset.
        return sp.getBoolean("end_call_reply_sms_switch_sp", false);
    }

    public void setEndCallReplySmsSwitch (boolean pState) {
        editor.putBoolean("end_call_reply_sms_switch_sp", pState);
    }

    //是否是63E
    public boolean getPairingSystemBluetooth63E() {
        // false when unset.
        return sp.getBoolean("pairing_system_bluetooth_63e_sp", false);
    }

    public void setPairingSystemBluetooth63E(boolean pPairingSystemBluetooth) {
        editor.putBoolean("pairing_system_bluetooth_63e_sp", pPairingSystemBluetooth);
    }


    /*63E专用的连接手环名字*/
    public void setConnectDeviceNameBt3(String pConnectDeviceName) {
        editor.putString("connect_device_name_bt3_sp", pConnectDeviceName);
    }

    public String getConnectDeviceNameBt3() {
        // Empty string when unset; the Bt3 address falls back to the placeholder MAC.
        return sp.getString("connect_device_name_bt3_sp", "");
    }

    public void setLastConnectDeviceAddressBt3(String pLastConnectDeviceAddress) {
        editor.putString("connect_device_address_bt3_sp", pLastConnectDeviceAddress);
    }

    public String getLastConnectDeviceAddressBt3() {
        return sp.getString("connect_device_address_bt3_sp", LAST_CONNECT_DEVICE_ADDRESS_DEFAULT);
    }

    public boolean getNeedToRegenerateRandom63E() {
        // Defaults to true, so the first use treats the random value as needing regeneration.
        return sp.getBoolean("need_to_regenerate_random_63e_sp", true);
    }

    public void setNeedToRegenerateRandom63E(boolean pIfNeedRegeneratRandom) {
        editor.putBoolean("need_to_regenerate_random_63e_sp", pIfNeedRegeneratRandom);
    }

    /**
     * 63E专用手机与手串的校验数
     */
    public void setRandomArrayBt3(byte[] pRandomArray) {
        // putBytes is MMKV's own byte-array API, which SharedPreferences.Editor lacks, so this
        // goes through sp directly.
        sp.putBytes("random_array_bt3", pRandomArray);
    }

    public byte[] getRandomArrayBt3(byte[] pdefault) {
        // The caller supplies the array returned when nothing is stored.
        return sp.getBytes("random_array_bt3", pdefault);
    }

    /**
     * 运动管理中 最新的支持运动列表
     */
    public void setSportManagementSupLists(String pSupLists) {
        // An empty value removes the key, so the getter's long default list comes back.
        if (TextUtils.isEmpty(pSupLists)) {
            editor.remove("sport_management_sup_lists");
        } else {
            editor.putString("sport_management_sup_lists", pSupLists);
        }
    }

    public String getSportManagementSupLists() {
        // The default is the dash-separated list from 0 to 24 without 3.
        return sp.getString("sport_management_sup_lists",
                "0-1-2-4-5-6-7-8-9-10-11-12-13-14-15-16-17-18-19-20-21-22-23-24");
    }

    /**
     * 主页显示的列表
     */

    public void setSportManagementSelectedSports(String pSelecteLists) {
        // An empty value removes the key, so the default selection comes back.
        if (TextUtils.isEmpty(pSelecteLists)) {
            editor.remove("sport_management_selected_sports");
        } else {
            editor.putString("sport_management_selected_sports", pSelecteLists);
        }
    }

    public String getSportManagementSelectedSports() {
        // The default selection is a nine-entry dash-separated list.
        return sp.getString("sport_management_selected_sports", "0-8-20-7-1-17-9-10-24");
    }


    /**
     * 首页显示运动数量的下限
     */
    public void setSportManagementShowMinSports(int pMin) {
        editor.putInt("sport_management_show_min_sports", pMin);
    }

    public int getSportManagementShowMinSports() {
        // The minimum and maximum counts default to 1 and 4. Nothing here keeps the minimum at or
        // below the maximum.
        return sp.getInt("sport_management_show_min_sports", 1);
    }

    /**
     * 首页显示运动数量的上限
     */
    public void setSportManagementShowMaxSports(int pMax) {
        editor.putInt("sport_management_show_max_sports", pMax);
    }

    public int getSportManagementShowMaxSports() {
        return sp.getInt("sport_management_show_max_sports", 4);
    }


    /**
     * 来电：获取是发送成功
     */
    public boolean getSendSmsSuccessfully() {
        // Defaults to true.
        return sp.getBoolean("get_send_SMS_Successfully_sp", true);
    }

    public void setSendSmsSuccessfully(boolean pSend) {
        editor.putBoolean("get_send_SMS_Successfully_sp", pSend);
    }


    //保存当前手环是否支持心情传感器 true -> 支持 ；false -> 不支持
    public boolean getIsSupportMoodSensorInquire() {
        // Defaults to true.
        return sp.getBoolean("is_support_mood_sensor_inquire", true);
    }

    public void setIsSupportMoodSensorInquire(boolean pSupportMoodSensorInquire) {
        editor.putBoolean("is_support_mood_sensor_inquire", pSupportMoodSensorInquire);
    }

    /*BLE连接间隔*/
    public void setBleConnectionInterval(int pInterval) {
        editor.putInt("ble_connection_interval_sp", pInterval);
    }

    public int getBleConnectionInterval() {
        // 320 when unset.
        return sp.getInt("ble_connection_interval_sp", 320);
    }

    /**
     * 设备DSP的版本
     */
    public void setDeviceDspLocalVersion(String pDspLocalVersion) {
        editor.putString("device_dsp_version_sp", pDspLocalVersion);
    }

    public String getDeviceDspLocalVersion() {
        // 0 when unset.
        return sp.getString("device_dsp_version_sp", "0");
    }

    //保存当前谷歌服务上传状态，避免重复上传
    public boolean getGooglePlayServicesUploadStatus() {
        // false until an upload is recorded.
        return sp.getBoolean("googleplay_services_upload_status_sp", false);
    }

    public void setGooglePlayServicesUploadStatus(boolean pGooglePlayServicesUploadStatus) {
        editor.putBoolean("googleplay_services_upload_status_sp", pGooglePlayServicesUploadStatus);
    }

/**
 * 保存选择的联系人列表
 */
    public void setSelectContactList(String pContactList) {
        editor.putString("select_contact_list_sp", pContactList);
    }

    public String getSelectContactList() {
        // null when no list is stored, so callers must check for null.
        return sp.getString("select_contact_list_sp", null);
    }


    //RB303JD是否要是OTA
    public boolean getRB303JDOTAStatus() {
        // false when unset.
        return sp.getBoolean("rb303jd_ota_status_sp", false);
    }

    public void setRB303JDOTAStatus(boolean pRB303JDOTAStatus) {
        editor.putBoolean("rb303jd_ota_status_sp", pRB303JDOTAStatus);
    }


    /*RB303JD使用经典蓝牙的MAC*/
    public void setRB303JDBluetoothMac(String pRB303JDBluetoothMac) {
        editor.putString("rb303jd_bluetooth_mac_sp", pRB303JDBluetoothMac);
    }

    public String getRB303JDBluetoothMac() {
        // Falls back to the placeholder MAC.
        return sp.getString("rb303jd_bluetooth_mac_sp", LAST_CONNECT_DEVICE_ADDRESS_DEFAULT);
    }


    /*测试连接次数*/
    public void setTestConnectCount(int pTestConnectCount) {
        editor.putInt("test_connect_count", pTestConnectCount);
    }

    public int getTestConnectCount() {
        // The count, the interval and the auto flag default to 100, 5 and true.
        return sp.getInt("test_connect_count", 100);
    }


    /*测试连接间隔*/
    public void setConnectIntervalTime(int pInterval) {
        editor.putInt("connect_interval_time", pInterval);
    }

    public int getConnectIntervalTime() {
        return sp.getInt("connect_interval_time", 5);
    }


    /*自动测试连接的开关*/
    public void setAutoTestConnect(boolean pAuto) {
        editor.putBoolean("auto_test_connect", pAuto);
    }

    public boolean getAutoTestConnect() {
        return sp.getBoolean("auto_test_connect", true);
    }

    /**
     * 是否需要手动激活支付宝
     */
    public void setNeedManualActivationAlipay(boolean pManualActi) {
        editor.putBoolean("need_manual_activation_alipay", pManualActi);
    }

    public boolean getNeedManualActivationAlipay() {
        // false when unset.
        return sp.getBoolean("need_manual_activation_alipay", false);
    }

    /**
     * 搜索连接设备的平台，默认2
     */
    public int getSearchConnectDevicePlatform() {
        // 2 when unset.
        return sp.getInt("SearchConnectDevicePlatform", 2);
    }

    public void setSearchConnectDevicePlatform(int pType) {
        editor.putInt("SearchConnectDevicePlatform", pType);
    }


    //网络请求在线表盘需要的设备号
    public void setWatchFaceParams(WatchFaceParams pParams) {
        // Serializes the params as JSON; a null argument is stored as the text null.
        editor.putString("WatchFaceParams", new Gson().toJson(pParams));
    }

    public WatchFaceParams getWatchFaceParams() {
        // Returns null when nothing is stored. Parsing has no catch, so malformed text throws.
        String jsonResult = sp.getString("WatchFaceParams", "");

        if (!TextUtils.isEmpty(jsonResult)) {
            // 使用Gson解析JSON字符串
            return new Gson().fromJson(jsonResult, new TypeToken<WatchFaceParams>() {
            }.getType());
        }
        return null;
    }


    //保存用于到设备显示的表盘信息
    public void setWatchFaceInfo(List<DeviceWatchFaceDao> pInfos) {
        // Serializes the list as JSON.
        editor.putString("WatchFaceInfo", new Gson().toJson(pInfos));
    }

    public List<DeviceWatchFaceDao> getWatchFaceInfo() {
        // Returns null, not an empty list, when nothing is stored. Parsing has no catch.
        String jsonResult = sp.getString("WatchFaceInfo", "");

        if (!TextUtils.isEmpty(jsonResult)) {
            // 使用Gson解析JSON字符串
            return new Gson().fromJson(jsonResult, new TypeToken<List<DeviceWatchFaceDao>>() {
            }.getType());
        }
        return null;
    }


    /************图片表盘需要保存在本地的数据(H)***********/
    /*保存获取到的表盘数据*/
    // 保存单个 ImageWatchFace 对象
    public void setImageWatchFaceSp(ImageWatchFace imageWatchFace) {
        // A null argument stores an empty string, which the getter treats as absent.
        if (imageWatchFace != null) {
            String image = new Gson().toJson(imageWatchFace);
            editor.putString("get_image_watch_face_sp", image);
        } else {
            editor.putString("get_image_watch_face_sp", "");
        }
    }

    // 获取 ImageWatchFace 对象
    public ImageWatchFace getImageWatchFaceSp() {
        // A missing key or a failed parse gives a new ImageWatchFace, so callers never get null.
        String json = sp.getString("get_image_watch_face_sp", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                return new Gson().fromJson(json, ImageWatchFace.class);
            } catch (Exception e) {
                // 解析异常时返回默认对象
            }
        }
        return new ImageWatchFace(); // 返回默认对象
    }

    /*设置的图片表盘配置*/
    public void setSetImageWatchFaceSp(ImageWatchFaceConfig configInfo) {
        // A null config stores an empty string, and the getter then returns a default object.
        if (configInfo != null) {
            String config = new Gson().toJson(configInfo);
            editor.putString("set_image_watch_face_sp", config);
        } else {
            editor.putString("set_image_watch_face_sp", "");
        }
    }

    // 获取单个 ImageWatchFaceConfig 对象
    public ImageWatchFaceConfig getSetImageWatchFaceSp() {
        // A different key from getImageWatchFaceConfig, although both hold ImageWatchFaceConfig.
        String json = sp.getString("set_image_watch_face_sp", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                return new Gson().fromJson(json, ImageWatchFaceConfig.class);
            } catch (Exception e) {
                // 解析异常时返回默认对象
            }
        }
        return new ImageWatchFaceConfig(); // 返回默认对象
    }

    /*保存默认表盘的信息*/
    public void setImageWatchFaceDefaultBgResult(GetImageWatchFaceDefaultBgResult defaultBgResult) {
        // A null argument stores an empty string.
        if (defaultBgResult != null) {
            String imageWatchFaceDefaultBgResultJson = new Gson().toJson(defaultBgResult);
            editor.putString("get_image_watch_face_default_bg_result", imageWatchFaceDefaultBgResultJson);
        } else {
            editor.putString("get_image_watch_face_default_bg_result", "");
        }
    }

    // 获取单个 GetImageWatchFaceDefaultBgResult 对象
    public GetImageWatchFaceDefaultBgResult getImageWatchFaceDefaultBgResult() {
        // Falls back to a new result object when the value is absent or unreadable.
        String json = sp.getString("get_image_watch_face_default_bg_result", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                return new Gson().fromJson(json, GetImageWatchFaceDefaultBgResult.class);
            } catch (Exception e) {
                // 解析异常时返回默认对象
            }
        }
        return new GetImageWatchFaceDefaultBgResult(); // 返回默认对象
    }

    /*选择表盘上传需要的参数*/
    public void setApplyWatchFace(List<ApplyWatchFace> applyWatchFace) {
        // A null list stores an empty string, which reads back as an empty list.
        if (applyWatchFace != null) {
            String applyWatchFaceJson = new Gson().toJson(applyWatchFace);
            editor.putString("ApplyWatchFace", applyWatchFaceJson);
        } else {
            editor.putString("ApplyWatchFace", "");
        }
    }

    // 获取 List<ApplyWatchFace> 对象
    public List<ApplyWatchFace> getApplyWatchFace() {
        String jsonResult = sp.getString("ApplyWatchFace", "");
        // Always returns a list: empty when the value is absent or the parse fails.
        List<ApplyWatchFace> list = new ArrayList<>(); // 初始化为空列表
        if (!TextUtils.isEmpty(jsonResult)) {
            try {
                // 使用Gson解析JSON字符串
                Type type = new TypeToken<List<ApplyWatchFace>>() {
                }.getType();
                list = new Gson().fromJson(jsonResult, type);
            } catch (Exception e) {
                // 解析异常时返回空列表
                list = new ArrayList<>();
            }
        }
        return list;
    }

    public void removeApplyWatchFace() {
        // After removal, getApplyWatchFace returns an empty list.
        editor.remove("ApplyWatchFace");
    }

    /*保存表盘上传的配置*/
    // 保存单个 ImageWatchFaceConfig 对象
    public void setImageWatchFaceConfig(ImageWatchFaceConfig imageWatchFaceConfig) {
        // Stored under ImageWatchFaceConfig, separate from set_image_watch_face_sp.
        if (imageWatchFaceConfig != null) {
            String image = new Gson().toJson(imageWatchFaceConfig);
            editor.putString("ImageWatchFaceConfig", image);
        } else {
            editor.putString("ImageWatchFaceConfig", "");
        }
    }

    // 获取 ImageWatchFaceConfig 对象
    public ImageWatchFaceConfig getImageWatchFaceConfig() {
        String json = sp.getString("ImageWatchFaceConfig", "");
        // A fresh config is the starting value and is kept when the value is absent or parsing
        // throws.
        ImageWatchFaceConfig config = new ImageWatchFaceConfig();
        if (!TextUtils.isEmpty(json)) {
            try {
                config = new Gson().fromJson(json, ImageWatchFaceConfig.class);
            } catch (Exception e) {
                // 解析异常时返回默认对象
            }
        }
        return config;
    }

    /************图片表盘需要保存在本地的数据(L)***********/

    public String getEcgJyDataStr() {
        // Empty string when unset.
        return sp.getString("ecg_jy_data", "");
    }

    public void setEcgJyDataStr(String pData) {
        editor.putString("ecg_jy_data", pData);
    }


    /*Health Connect的数据同步开关*/
    public boolean getHealthConnectSwitch () {
        // false when unset.
        return sp.getBoolean("health_connect_switch", false);
    }

    public void  setNotifyMessageDialogValue (String pValue) {
        // Empty string when unset.
        editor.putString("NotifyMessageDialogValue", pValue);
    }

    public String getNotifyMessageDialogValue (){
        return sp.getString("NotifyMessageDialogValue", "");
    }

    public void  setHealthConnectSwitch (boolean pValue) {
        editor.putBoolean("health_connect_switch", pValue);
    }


    /*Health Connect的已知权限*/
    public void setLocalGrantedPermissions(Set<String> pPermissions) {
        // The set is stored as a JSON array, and null stores an empty string.
        if (pPermissions != null) {
            String list = new Gson().toJson(pPermissions);
            editor.putString("set_local_granted_permissions", list);
        } else {
            editor.putString("set_local_granted_permissions", "");
        }
    }

    public Set<String> getLocalGrantedPermissions() {
        // Gson builds the set from the JSON array; an absent value or a failure gives a new empty
        // ArraySet.
        String json = sp.getString("set_local_granted_permissions", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                return new Gson().fromJson(json, new TypeToken<Set<String>>() {
                }.getType());
            } catch (Exception e) {
                // 解析异常时返回默认对象
            }
        }
        return new ArraySet<>(); // 返回默认对象
    }

    //GPS快速定位的星历
    public EphemerisParams getGPSEphemerisParams() {
        String params = sp.getString("gps_ephemeris_params", "");
        // Returns null when nothing is stored. Parsing has no catch, so malformed text throws.
        if (!TextUtils.isEmpty(params)) {
            return new Gson().fromJson(params, EphemerisParams.class);
        }
        return null;
    }

    public void setGPSEphemerisParams(EphemerisParams pParams) {
        // Serializes the params as JSON; null is stored as the text null.
        editor.putString("gps_ephemeris_params", new Gson().toJson(pParams));
    }

    public void clearGPSEphemerisParams() {
        // After removal, getGPSEphemerisParams returns null.
        editor.remove("gps_ephemeris_params");
    }


    //手机当前的经纬度信息
    public void setCurrentGpsInfo(CurrentGpsInfoBean pInfo) {
        // A null argument is ignored and the previously stored position stays.
        if (pInfo != null) {
            String list = new Gson().toJson(pInfo);
            editor.putString("phone_gps_latitude_longitude_info", list);
        }
    }

    public CurrentGpsInfoBean getCurrentGpsInfo() {
        // Returns null both when nothing is stored and when parsing fails.
        String json = sp.getString("phone_gps_latitude_longitude_info", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                return new Gson().fromJson(json, CurrentGpsInfoBean.class);
            } catch (Exception e) {
                // 解析异常时返回null
                return null;
            }
        }
        return null;
    }

    //WeChat的授权信息
    public void setWeChatPayAuthState (int pState) {
        editor.putInt("wechat_pay_auth_state", pState);
    }

    public int getWeChatPayAuthState (){
        // 2 when unset.
        return sp.getInt("wechat_pay_auth_state", 2);
    }

    /*
     * 保存表盘支付方式，默认1
     * */
    public int getWatchFacePaymentMethod () {
        // 1 when unset.
        return sp.getInt("watch_face_payment_method_sp", 1);
    }

    public void setWatchFacePaymentMethod (int pPaymentMethod) {
        editor.putInt("watch_face_payment_method_sp", pPaymentMethod);
    }

    /*
     * 保存网络请求表盘需要的详细信息
     * */
    public void setImageWatchFaceResultSp(ImageWatchFaceResult imageWatchFaceResult) {
        // A null argument stores an empty string.
        if (imageWatchFaceResult != null) {
            String image = new Gson().toJson(imageWatchFaceResult);
            editor.putString("get_image_watch_face_result_sp", image);
        } else {
            editor.putString("get_image_watch_face_result_sp", "");
        }
    }

    // 获取 ImageWatchFaceResult 对象
    public ImageWatchFaceResult getImageWatchFaceResultSp() {
        // Falls back to a new ImageWatchFaceResult when the value is absent or unreadable.
        String json = sp.getString("get_image_watch_face_result_sp", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                return new Gson().fromJson(json, ImageWatchFaceResult.class);
            } catch (Exception e) {
                // 解析异常时返回默认对象
            }
        }
        return new ImageWatchFaceResult(); // 返回默认对象
    }


    /*
     * 通用的读写方法
     * */
    private String getPrefString(String key, String defaultValue) {
        // Private pass-throughs to sp and editor, used by the later methods so each of them names
        // only its key and default.
        return sp.getString(key, defaultValue);
    }

    private void setPrefString(String key, String value) {
        editor.putString(key, value);
    }

    private boolean getPrefBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    private void setPrefBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
    }

    private void setPrefInt(String key, int value) {
        editor.putInt(key, value);
    }

    private int getPrefInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    private void setPrefFloat(String key, float value) {
        editor.putFloat(key, value);
    }

    private float getPrefFloat(String key, float defaultValue) {
        return sp.getFloat(key, defaultValue);
    }

    private void setPrefLong(String key, long value) {
        editor.putLong(key, value);
    }

    private long getPrefLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    //保存当前设备的AI提供方，默认0
    private static final String KEY_DEVICE_AI_PROVIDER = "set_device_ai_provider_sp";

    public int getDeviceAIProvider() {
        // 0 when unset.
        return getPrefInt(KEY_DEVICE_AI_PROVIDER, 0);
    }

    public void setDeviceAIProvider(int pProvider) {
        // Compares against the stored provider before writing. Writing first would make the two
        // always equal. Example: with 0 stored, setting 1 drops the saved style so
        // getCurrentAIWatchStyle returns the provider-1 default, while setting 0 again keeps the
        // style.
        if (pProvider != getDeviceAIProvider()) {
            removeCurrentAIWatchStyle();
        }
        setPrefInt(KEY_DEVICE_AI_PROVIDER, pProvider);
    }

    //保存支持的语言列表
    public void setDeviceSupportLanguageList(List<Integer> pList) {
        // A null list stores an empty string, which reads back as an empty list.
        if (pList != null) {
            String list = new Gson().toJson(pList);
            setPrefString("DeviceSupportLanguageList", list);
        } else {
            setPrefString("DeviceSupportLanguageList", "");
        }
    }

    public List<Integer> getDeviceSupportLanguageList() {
        // Always returns a list: empty when the value is absent or unreadable.
        String jsonResult = getPrefString("DeviceSupportLanguageList", "");
        List<Integer> list = new ArrayList<>();
        if (!TextUtils.isEmpty(jsonResult)) {
            try {
                // 使用Gson解析JSON字符串
                list = new Gson().fromJson(jsonResult, new TypeToken<List<Integer>>() {
                }.getType());
            } catch (Exception e) {

            }
        }
        return list;
    }

    //保存手环当前的表盘样式
    private static final String CURRENT_AI_WATCH_STYLE = "set_current_ai_watch_style";

    public String getCurrentAIWatchStyle() {
        // The fallback depends on the current provider: provider 0 gets one built-in style ID, and
        // any other provider gets a different one.
        return getPrefString(CURRENT_AI_WATCH_STYLE, getDeviceAIProvider() == 0 ? "205" : "sttcyberFoQctbFEIz");
    }

    public void setCurrentAIWatchStyle(String pStyle) {
        setPrefString(CURRENT_AI_WATCH_STYLE, pStyle);
    }

    /**
     * Reached only from setDeviceAIProvider, so a provider change always starts from the new
     * provider's default style.
     */
    private void removeCurrentAIWatchStyle() {
        editor.remove(CURRENT_AI_WATCH_STYLE);
    }

    // 保存 大模型列表
    public void setLargeModeList(List<LargeModeBean> pInfos) {
        // A null list stores an empty string.
        if (pInfos != null) {
            String list = new Gson().toJson(pInfos);
            editor.putString("save_large_mode_list", list);
        } else {
            editor.putString("save_large_mode_list", "");
        }
    }

    // 获取 大模型列表
    public List<LargeModeBean> getLargeModeList() {
        // Returns null when the value is absent or parsing fails, unlike getAIAgentList, which
        // returns an empty list.
        String jsonResult = sp.getString("save_large_mode_list", "");

        if (!TextUtils.isEmpty(jsonResult)) {
            try {
                return new Gson().fromJson(jsonResult, new TypeToken<List<LargeModeBean>>() {
                }.getType());
            } catch (Exception e) {
            }
        }
        return null;
    }

    // 保存 智能体列表
    public void setAIAgentList(List<AIAgentBean> pInfos) {
        // A null list stores an empty string.
        if (pInfos != null) {
            String list = new Gson().toJson(pInfos);
            editor.putString("save_ai_agent_list", list);
        } else {
            editor.putString("save_ai_agent_list", "");
        }
    }

    // 获取 智能体列表
    public List<AIAgentBean> getAIAgentList() {
        String jsonResult = sp.getString("save_ai_agent_list", "");
        // Starts from an empty list and keeps it when the value is absent or parsing fails, so
        // this never returns null.
        List<AIAgentBean> list = new ArrayList<>();

        if (!TextUtils.isEmpty(jsonResult)) {
            try {
                list = new Gson().fromJson(jsonResult, new TypeToken<List<AIAgentBean>>() {
                }.getType());
            } catch (Exception e) {

            }
        }
        return list;
    }

    //保存获取的聊天内容
    public void setChatList(List<ChatMsgBean> pInfo) {
        // Stores the whole chat as one JSON string; null stores an empty string.
        if (pInfo != null) {
            setPrefString("get_chat_msg_list", new Gson().toJson(pInfo));
        } else {
            setPrefString("get_chat_msg_list", "");
        }
    }

    //获取保存的聊天内容
    public List<ChatMsgBean> getChatList() {
        String jsonResult = getPrefString("get_chat_msg_list", "");
        // An empty list is returned when nothing is stored or parsing fails.
        List<ChatMsgBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(jsonResult)) {
            try {
                // 使用Gson解析JSON字符串
                list = new Gson().fromJson(jsonResult, new TypeToken<List<ChatMsgBean>>() {
                }.getType());
            } catch (Exception e) {

            }
        }
        return list;
    }

    //OLV设备授权信息
    public void setOlvDeviceAuthInfo(OlvDeviceAuthInfo pInfo) {
        // Stores toString() text, which the getter parses as JSON, so toString must produce JSON.
        // A null argument throws NullPointerException.
        editor.putString("olv_device_auth_info_sp", pInfo.toString());
    }

    public OlvDeviceAuthInfo getOlvDeviceAuthInfo() {
        // A fresh info object is returned when the value is absent or parsing throws.
        String sInfo = sp.getString("olv_device_auth_info_sp", "");
        OlvDeviceAuthInfo info = new OlvDeviceAuthInfo();
        if (!TextUtils.isEmpty(sInfo)) {
            try {
                return new Gson().fromJson(sInfo, OlvDeviceAuthInfo.class);
            } catch (Exception e) {

            }
        }
        return info;
    }

    //保存表盘的序列号信息
    public void setWatchFaceSerialNumberInfos(List<WatchFaceSerialNumberInfo> pInfo) {
        // A null list stores an empty string.
        if (pInfo != null) {
            setPrefString("watchface_serial_number_infos", new Gson().toJson(pInfo));
        } else {
            setPrefString("watchface_serial_number_infos", "");
        }
    }

    public List<WatchFaceSerialNumberInfo> getWatchFaceSerialNumberInfos() {
        // An empty list is returned when the value is absent or unreadable.
        String jsonResult = getPrefString("watchface_serial_number_infos", "");
        List<WatchFaceSerialNumberInfo> list = new ArrayList<>();
        if (!TextUtils.isEmpty(jsonResult)) {
            try {
                // 使用Gson解析JSON字符串
                list = new Gson().fromJson(jsonResult, new TypeToken<List<WatchFaceSerialNumberInfo>>() {
                }.getType());
            } catch (Exception e) {

            }
        }
        return list;
    }

    // RK图片表盘的配置信息
    public void setImageWatchFaceRk(ImageWatchFaceRk pImageWatchFaceRk) {
        // A null argument stores an empty string.
        if (pImageWatchFaceRk != null) {
            setPrefString("image_watch_face_rk_sp", new Gson().toJson(pImageWatchFaceRk));
        } else {
            setPrefString("image_watch_face_rk_sp", "");
        }
    }

    // 获取 ImageWatchFaceRk 对象
    public ImageWatchFaceRk getImageWatchFaceRk() {
        // Falls back to a new ImageWatchFaceRk when the value is absent or unreadable.
        String json = getPrefString("image_watch_face_rk_sp", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                return new Gson().fromJson(json, ImageWatchFaceRk.class);
            } catch (Exception e) {
                // 解析异常时返回默认对象
            }
        }
        return new ImageWatchFaceRk(); // 返回默认对象
    }



    /*
     * Strava 的信息
     * */
    //StravaToken
    public void setStravaToken (String pToken) {
        // The token, token type and refresh token use key names from GlobalVariable and are empty
        // strings when unset.
        setPrefString(GlobalVariable.STRAVA_TOKEN, pToken);
    }

    public String getStravaToken () {
        return getPrefString(GlobalVariable.STRAVA_TOKEN, "");
    }

    //StravaTokenType
    public void setStravaTokenType (String pType) {
        setPrefString(GlobalVariable.STRAVA_TOKEN_TYPE, pType);
    }

    public String getStravaTokenType () {
        return getPrefString(GlobalVariable.STRAVA_TOKEN_TYPE, "");
    }

    //StravaRefreshToken
    public void setStravaRefreshToken (String pToken) {
        setPrefString(GlobalVariable.STRAVA_REFRESH_TOKEN, pToken);
    }

    public String getStravaRefreshToken () {
        return getPrefString(GlobalVariable.STRAVA_REFRESH_TOKEN, "");
    }


    //保存医美 返回的content_id
    public void setAiAgentContentId (String id , String pId) {
        // The caller supplies the key itself, so it must not match any key used elsewhere in this
        // store or it overwrites that setting.
        setPrefString(id, pId);
    }

    public String getAiAgentContentId (String id) {
        // Empty string when nothing is stored under the given key.
        return getPrefString(id, "");
    }


    //饮食计划相关_目标体重
     public void setTargetWeight (float pWeight) {
         // The target weight defaults to 60 and the weekly loss to 0.4, both floats.
         setPrefFloat("diet_plan_target_weight", pWeight);
     }
     public float getTargetWeight () {
         return getPrefFloat("diet_plan_target_weight", 60);
     }

    //饮食计划相关_每周减重
    public void setWeekWeightLoss (float pWeightLoss) {
        setPrefFloat("diet_plan_week_weight_loss", pWeightLoss);
    }
    public float getWeekWeightLoss () {
        return getPrefFloat("diet_plan_week_weight_loss", 0.4f);
    }


    //饮食计划相关_喜好
    public void setLikeFood (String pWeight) {
       // The parameter is named pWeight, but what is stored is the liked-food text.
       setPrefString("diet_plan_like_food", pWeight);
    }
    public String getLikeFood () {
       return getPrefString("diet_plan_like_food", "");
    }


    //饮食计划相关_不喜欢
    public void setDislikeFood (String pWeight) {
        // Empty string when unset, as for the liked and allergy keys.
        setPrefString("diet_plan_dislike_food", pWeight);
    }
    public String getDislikeFood () {
        return getPrefString("diet_plan_dislike_food", "");
    }

    //饮食计划相关_过敏
    public void setAllergiesFood (String pWeight) {
        setPrefString("diet_plan_allergies_food", pWeight);
    }
    public String getAllergiesFood () {
        return getPrefString("diet_plan_allergies_food", "");
    }

    //饮食计划相关_计划开始时间
    public void setDietPlanStartDate (String pDate) {
        setPrefString("diet_plan_start_date", pDate);
    }
    public String getDietPlanStartDate () {
        // While unset, the default comes from CalendarUtil.getCalendar() on each read, so it
        // follows that method's result rather than a fixed date.
        return getPrefString("diet_plan_start_date", CalendarUtil.getCalendar());
    }


    //饮食计划相关_计划内容
    public void setDietPlanResponse (String pJsonValue) {
        // Stores the caller's JSON text as given, with no check. getDietPlanResponse parses it
        // into a list.
        setPrefString("diet_plan_response", pJsonValue);
    }

    public List<DietPlanResponse> getDietPlanResponse () {
        String jsonResult = getPrefString("diet_plan_response", "");
        // Returns an empty list when the stored text is absent or does not parse as a list.
        List<DietPlanResponse> list = new ArrayList<>();
        if (!TextUtils.isEmpty(jsonResult)) {
            try {
                // 使用Gson解析JSON字符串
                list = new Gson().fromJson(jsonResult, new TypeToken<List<DietPlanResponse>>() {
                }.getType());
            } catch (Exception e) {

            }
        }
        return list;
    }

    //HRV的Json数据
    public void setHrvBaseValueInfo(HrvBaseValueInfo pHrvBaseValueInfo) {
        // A null argument stores an empty string.
        if (pHrvBaseValueInfo != null) {
            setPrefString("hrv_base_value_info_sp", new Gson().toJson(pHrvBaseValueInfo));
        } else {
            setPrefString("hrv_base_value_info_sp", "");
        }
    }

    public HrvBaseValueInfo getHrvBaseValueInfo() {
        // Falls back to a new HrvBaseValueInfo when the value is absent or unreadable.
        String sInfo = getPrefString("hrv_base_value_info_sp", "");
        if (!TextUtils.isEmpty(sInfo)) {
            try {
                return new Gson().fromJson(sInfo, HrvBaseValueInfo.class);
            } catch (Exception e) {

            }
        }
        return new HrvBaseValueInfo();
    }




    /*控制蓝牙 HRV 自动开关*/

    public boolean getHrvAutoSwitch() {
        // The HRV measurement settings follow the same switch, interval 10 and 480 to 1260
        // minute-window defaults as the other measurements.
        return sp.getBoolean("hrv_auto_switch_sp", false);
    }

    public void setHrvAutoSwitch(boolean hrvAutoSwitch) {
        editor.putBoolean("hrv_auto_switch_sp", hrvAutoSwitch);
    }

    /*控制蓝牙 HRV 自动时间间隔*/
    public int getHrvAutoInterval() {
        return sp.getInt("hrv_auto_interval_sp", 10);
    }

    public void setHrvAutoInterval(int hrvAutoInterval) {
        editor.putInt("hrv_auto_interval_sp", hrvAutoInterval);
    }

    /*控制蓝牙 HRV 时间段开关*/
    public boolean getHrvTimePeriodSwitch() {
        return sp.getBoolean("hrv_time_period_switch_sp", false);
    }

    public void setHrvTimePeriodSwitch(boolean hrvTimePeriodSwitch) {
        editor.putBoolean("hrv_time_period_switch_sp", hrvTimePeriodSwitch);
    }


    /*控制蓝牙 HRV 自动开始时间*/
    public int getHrvAutoStartTime() {
        return sp.getInt("hrv_auto_start_time_sp", 480); //8:00
    }

    public void setHrvAutoStartTime(int hrvAutoStartTime) {
        editor.putInt("hrv_auto_start_time_sp", hrvAutoStartTime);
    }


    /*控制蓝牙 HRV 自动结束时间*/
    public int getHrvAutoEndTime() {
        return sp.getInt("hrv_auto_end_time_sp", 1260);  //21:00
    }

    public void setHrvAutoEndTime(int hrvAutoEndTime) {
        editor.putInt("hrv_auto_end_time_sp", hrvAutoEndTime);
    }


    //是否是医美自己的服务器
    public void setYaMeiServerProject (boolean pValue) {
        editor.putBoolean("isYaMeiServerProject", pValue);
    }
    public boolean isYaMeiServerProject () {
        // false when unset.
        return sp.getBoolean("isYaMeiServerProject", false);
    }

    //获取服务器下发的产品信息
    public void setYaMeiProductResult(GetYaMeiProductResult productResult) {
        // A null result stores an empty string.
        if (productResult != null) {
            setPrefString("YaMeiProductResult", new Gson().toJson(productResult));
        } else {
           setPrefString("YaMeiProductResult", "");
        }
    }

    public GetYaMeiProductResult getYaMeiProductResult() {
        // Returns null both when nothing is stored and when parsing fails.
        String sInfo = getPrefString("YaMeiProductResult", "");
        if (!TextUtils.isEmpty(sInfo)) {
            try {
                return new Gson().fromJson(sInfo, GetYaMeiProductResult.class);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    //获取服务器下发的倒计时优惠信息
    public void setYaMeiDelayPopBean(GetAppMessageResult.DatasBean bean) {
        // A null bean stores an empty string.
        if (bean != null) {
            setPrefString("YaMeiDelayPopBean", new Gson().toJson(bean));
        } else {
            setPrefString("YaMeiDelayPopBean", "");
        }
    }

    public GetAppMessageResult.DatasBean getYaMeiDelayPopBean() {
        // Returns null when the value is absent or does not parse into a DatasBean.
        String sInfo = getPrefString("YaMeiDelayPopBean", "");
        if (!TextUtils.isEmpty(sInfo)) {
            try {
                return new Gson().fromJson(sInfo, GetAppMessageResult.DatasBean.class);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }


}
