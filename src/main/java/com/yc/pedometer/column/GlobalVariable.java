package com.yc.pedometer.column;

import android.app.Activity;

/**
 * App-wide flags and keys shared by the screens, the BLE layer and SPUtil.
 */
public class GlobalVariable {
    public static final String APP_NANE = "GloryFit";
    /** Appended to the package name to make the FileProvider authority. */
    public static final String FILE_PROVIDER = ".fileprovider";

    // Broadcast actions sent by the BLE service
    public static final String READ_BLE_VERSION_ACTION = "read_ble_version_action_gloryfit";
    public static final String READ_BATTERY_ACTION = "read_battery_action_gloryfit";

    // SharedPreferences keys
    public static final String QQ_WX_LOGIN_STATUS = "qq_wx_login_status_sp";
    public static final String USER_IS_CHANGE = "user_is_change_sp";
    public static final String OPEN_ID = "open_id_sp";
    public static final String TOKEN = "token_sp";
    public static final String LAST_PASS_WORD = "last_pass_word_sp";
    public static final String HORIZONTAL_VERTICAL_SCREEN = "horizontal_vertical_screen_sp";
    public static final String DYNAMIC_RATE_VALUES = "dynamic_rate_values_sp";
    public static final String STRAVA_TOKEN = "strava_token_sp";
    public static final String STRAVA_TOKEN_TYPE = "strava_token_type_sp";
    public static final String STRAVA_REFRESH_TOKEN = "strava_refresh_token_sp";

    /** The activity last resumed; set by MyApplication's lifecycle callbacks. */
    public static Activity currentActivity;
    public static boolean IS_APP_RUNNING_BACKGROUND = false;

    /** 0 = not connected, 1 = connecting, 2 = connected */
    public static int CONNECTION_STATUS = 0;
    public static boolean isJustConnect = false;
    public static boolean isManualDisconnect = false;
    public static boolean IS_MANUAL_UNBIND = false;
    public static boolean isPopupDialog = false;
    public static boolean IS_BT3_PAIRING = false;

    /** false while a sync with the watch is running */
    public static boolean SYNC_CLICK_ENABLE = true;
    public static boolean RATE_CLICK_ENABLE = true;
    public static boolean BP_CLICK_ENABLE = true;
    public static boolean IS_MESSAGE_PUSH_FINISH_FLAG = true;
    public static boolean IS_LANGUAGE_PUSH_FINISH_FLAG = true;
    public static boolean IS_MUSIC_NAME_PUSH_FINISH_FLAG = true;
    public static boolean ONLY_SET_A9 = false;
    public static boolean PASS_WORD_VERIFICATION_TIME_OUT = false;
    public static int multipleSportSwitchStatus = 0;

    public static boolean BLE_UPDATE = false;
    public static boolean IS_RK_FIRWARE_UPDATING = false;
    public static boolean IS_APK_HAS_NEW_VERSION = false;
    public static boolean IS_BLE_HAS_NEW_VERSION = false;

    /** Watch text is sent encoded for these languages */
    public static boolean IS_NOT_DECOD = false;
    public static boolean IS_YUEYU_LANGUAGE = false;

    /** Days back from today shown by the detail screens */
    public static int rateDayPageCount = 0;
}
