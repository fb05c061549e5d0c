/*
 * Binds the views of the fragment_smartplay_bottom layout to typed, final fields so callers can
 * reach each one directly. Every instance is built through bind. The inflate overloads create the
 * layout and pass its root to bind, or a caller can pass an already-inflated root to bind
 * directly. bind looks up each ID in a fixed order, stops and throws at the first one that is
 * absent, and otherwise passes every reference to the private constructor, which stores them. No
 * field changes after construction, so a binding always reflects the view tree it was built from,
 * and getRoot returns that tree's root.
 */
package com.yc.gloryfit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yc.gloryfit.R;

public final class FragmentSmartplayBottomBinding implements ViewBinding {

  /**
   * Root of the bound tree: the same object that was given to bind, cast to RelativeLayout. It is
   * private and reachable only through getRoot.
   */
  @NonNull private final RelativeLayout rootView;

  /**
   * Bound from R.id.alarm_remind, the first ID that bind checks. When several required views are
   * absent at once and this one is among them, the error message names this ID.
   */
  @NonNull public final TextView alarmRemind;

  /**
   * TextView from R.id.alarm_remind_status. The XML view under that ID must be a TextView or
   * subclass; otherwise bind fails with a ClassCastException at the lookup instead of the
   * missing-view error.
   */
  @NonNull public final TextView alarmRemindStatus;

  /**
   * ImageView from R.id.alarm_settings_right. Its ID stem differs from the alarm_remind pair
   * above, so search the layout by the ID rather than by the field name.
   */
  @NonNull public final ImageView alarmSettingsRight;

  /**
   * TextView from R.id.app_remind. It, appRemindStatus and appSettingsRight are looked up back to
   * back, in the same pattern as the alarm trio.
   */
  @NonNull public final TextView appRemind;

  @NonNull public final TextView appRemindStatus;

  @NonNull public final ImageView appSettingsRight;

  /**
   * TextView from R.id.ble_update. The fields iconBleUpdate and rlBleUpdate share this ID stem but
   * are checked in later sections of bind, so any of the three can be the one reported missing.
   */
  @NonNull public final TextView bleUpdate;

  /**
   * TextView from R.id.blood_pressure_setting. In lookup order it is followed by its _right
   * ImageView and then its _status TextView.
   */
  @NonNull public final TextView bloodPressureSetting;

  @NonNull public final ImageView bloodPressureSettingRight;

  @NonNull public final TextView bloodPressureSettingStatus;

  /**
   * TextView from R.id.bp_time_setting. It is separate from rlAddBpTimedTest, a RelativeLayout
   * bound from R.id.rl_add_bp_timed_test.
   */
  @NonNull public final TextView bpTimeSetting;

  @NonNull public final ImageView bpTimeSettingRight;

  @NonNull public final TextView bpTimeSettingStatus;

  /**
   * TextView from R.id.bt_call. The ImageView and RelativeLayout bound from
   * R.id.icon_device_bt_call and R.id.rl_device_bt_call use a longer stem, so renaming one does
   * not rename the others.
   */
  @NonNull public final TextView btCall;

  /**
   * The only field typed Button, bound from R.id.btn_bind_status. Button extends TextView, so
   * TextView methods such as setText work on it, but the XML element must itself be a Button or
   * subclass for the cast in bind to succeed.
   */
  @NonNull public final Button btnBindStatus;

  /**
   * TextView from R.id.call_remind, checked directly after the Button. It starts the call trio,
   * which ends with callSettingsRight.
   */
  @NonNull public final TextView callRemind;

  @NonNull public final TextView callRemindStatus;

  @NonNull public final ImageView callSettingsRight;

  /**
   * TextView from R.id.clear_data. Its icon and RelativeLayout come from R.id.icon_clear_data and
   * R.id.rl_clear_data.
   */
  @NonNull public final TextView clearData;

  /**
   * TextView from R.id.contacts. An ID has one app-wide value, so any other layout that uses the
   * name contacts shares it. Only a match found below this binding's root is used here.
   */
  @NonNull public final TextView contacts;

  /**
   * TextView from R.id.dial_setting. Unlike most text rows here, it has no _status or _right
   * companion bound under the same stem.
   */
  @NonNull public final TextView dialSetting;

  /**
   * TextView from R.id.do_not_disturb. Its ImageView uses the _settings_right suffix, like the
   * alarm, app, call and event entries, not the plain _right suffix used by heart_rate_monitoring,
   * hrv_setting and others.
   */
  @NonNull public final TextView doNotDisturb;

  @NonNull public final ImageView doNotDisturbSettingsRight;

  @NonNull public final TextView doNotDisturbStatus;

  /**
   * TextView from R.id.drinking_remind, paired with drinkingStatus from R.id.drinking_status. The
   * nearest-named ImageView is sitDrinkingRight, bound from R.id.sit_drinking_right.
   */
  @NonNull public final TextView drinkingRemind;

  @NonNull public final TextView drinkingStatus;

  /**
   * TextView from R.id.event_remind, first of the event trio, which ends with eventSettingsRight.
   */
  @NonNull public final TextView eventRemind;

  @NonNull public final TextView eventRemindStatus;

  @NonNull public final ImageView eventSettingsRight;

  /**
   * TextView from R.id.general_setting, in the singular. Its RelativeLayout field comes from the
   * plural R.id.rl_general_settings.
   */
  @NonNull public final TextView generalSetting;

  /**
   * TextView from R.id.heart_rate_monitoring, checked before its _right and _status companions.
   */
  @NonNull public final TextView heartRateMonitoring;

  @NonNull public final ImageView heartRateMonitoringRight;

  @NonNull public final TextView heartRateMonitoringStatus;

  /**
   * TextView from R.id.hrv_setting. The hrv trio is the last group checked before the icon block
   * starts.
   */
  @NonNull public final TextView hrvSetting;

  @NonNull public final ImageView hrvSettingRight;

  @NonNull public final TextView hrvSettingStatus;

  /**
   * First of the icon ImageViews, bound from R.id.icon_alarm_remind. bind checks all icon_ IDs in
   * one consecutive run.
   */
  @NonNull public final ImageView iconAlarmRemind;

  @NonNull public final ImageView iconAppRemind;

  @NonNull public final ImageView iconBleUpdate;

  @NonNull public final ImageView iconBloodPressureSetting;

  @NonNull public final ImageView iconBpTimeSetting;

  /**
   * ImageView from R.id.icon_bt_bluetooth_not_connect. It shares its stem with
   * rlBtBluetoothNotConnect, which is checked much later in the rl run.
   */
  @NonNull public final ImageView iconBtBluetoothNotConnect;

  /**
   * ImageView from R.id.icon_bt_bluetooth_refresh. No rl field uses this stem, and ivRefresh is a
   * separate view bound from R.id.iv_refresh.
   */
  @NonNull public final ImageView iconBtBluetoothRefresh;

  @NonNull public final ImageView iconCallRemind;

  @NonNull public final ImageView iconClearData;

  /**
   * ImageView from R.id.icon_connect_help. Its RelativeLayout comes from R.id.rl_connect_help, and
   * no text field here uses the connect_help stem.
   */
  @NonNull public final ImageView iconConnectHelp;

  @NonNull public final ImageView iconContacts;

  @NonNull public final ImageView iconDeviceBtCall;

  @NonNull public final ImageView iconDialSetting;

  @NonNull public final ImageView iconDoNotDisturb;

  @NonNull public final ImageView iconDrinkingRemind;

  @NonNull public final ImageView iconEventRemind;

  @NonNull public final ImageView iconGeneralSetting;

  @NonNull public final ImageView iconHeartRateMonitoring;

  @NonNull public final ImageView iconHrvSetting;

  @NonNull public final ImageView iconMoodSetting;

  @NonNull public final ImageView iconOxygenSetting;

  @NonNull public final ImageView iconRaiseHandBrightScreen;

  @NonNull public final ImageView iconSitRemind;

  @NonNull public final ImageView iconSmsRemind;

  @NonNull public final ImageView iconSmsReply;

  @NonNull public final ImageView iconSosCall;

  /**
   * ImageView from R.id.icon_sos_call_right, the only icon_ ID ending in _right. It shares the
   * sos_call stem with iconSosCall and rlSosCall, and no TextView here is bound under that stem.
   */
  @NonNull public final ImageView iconSosCallRight;

  /**
   * ImageView from R.id.icon_systemOperation. The ID mixes snake case and camel case, so the XML
   * android:id must match that spelling exactly.
   */
  @NonNull public final ImageView iconSystemOperation;

  @NonNull public final ImageView iconTemperatureSetting;

  @NonNull public final ImageView iconTimeZone;

  @NonNull public final ImageView iconWashHandsRemind;

  /**
   * Last ImageView of the icon block, from R.id.icon_wrist_detection_switch.
   */
  @NonNull public final ImageView iconWristDetectionSwitch;

  /**
   * ImageView from R.id.iv_ai_agent. The ai_agent stem also names rightAiAgent, rlAiAgent and
   * tvAiAgent, and each of those is checked in a different section of bind.
   */
  @NonNull public final ImageView ivAiAgent;

  @NonNull public final ImageView ivAiTranslate;

  @NonNull public final ImageView ivAiWatch;

  /**
   * ImageView from R.id.iv_has_new_version_ble. Lookup matches by ID alone, so this view is bound
   * even when the layout starts it out hidden.
   */
  @NonNull public final ImageView ivHasNewVersionBle;

  @NonNull public final ImageView ivOffLineVoice;

  /**
   * ImageView from R.id.iv_refresh, the last of the iv_ IDs before the two LinearLayout lookups.
   */
  @NonNull public final ImageView ivRefresh;

  /**
   * One of the two LinearLayout fields, bound from R.id.layout_custom_blood_pressure. bind casts
   * to LinearLayout, so changing the XML container type also means changing this field's type.
   */
  @NonNull public final LinearLayout layoutCustomBloodPressure;

  /**
   * The second LinearLayout, from R.id.layout_device_function, checked directly after
   * layoutCustomBloodPressure.
   */
  @NonNull public final LinearLayout layoutDeviceFunction;

  /**
   * The only RecyclerView, bound from R.id.mRecyclerView, whose ID matches the field name rather
   * than following snake case. This class sets neither an adapter nor a layout manager on it.
   */
  @NonNull public final RecyclerView mRecyclerView;

  /**
   * TextView from R.id.mood_setting, followed in lookup order by moodSettingRight and
   * moodSettingStatus.
   */
  @NonNull public final TextView moodSetting;

  @NonNull public final ImageView moodSettingRight;

  @NonNull public final TextView moodSettingStatus;

  /**
   * TextView from R.id.oxygen_setting, the first of the oxygen trio, whose other two use the
   * _right and _status suffixes.
   */
  @NonNull public final TextView oxygenSetting;

  @NonNull public final ImageView oxygenSettingRight;

  @NonNull public final TextView oxygenSettingStatus;

  /**
   * TextView from R.id.raise_hand_bright. Its icon and RelativeLayout use the longer stem
   * raise_hand_bright_screen, and its arrow ImageView uses R.id.raise_hand_settings_right.
   */
  @NonNull public final TextView raiseHandBright;

  @NonNull public final TextView raiseHandBrightStatus;

  @NonNull public final ImageView raiseHandSettingsRight;

  /**
   * ImageView from R.id.right0. right0, right01, right1, right2, right22 and right3 are checked
   * consecutively, in that order.
   */
  @NonNull public final ImageView right0;

  @NonNull public final ImageView right01;

  @NonNull public final ImageView right1;

  @NonNull public final ImageView right2;

  @NonNull public final ImageView right22;

  @NonNull public final ImageView right3;

  /**
   * ImageView from R.id.right_ai_agent, the first of four right_ IDs that end the ImageView run
   * before the RelativeLayouts.
   */
  @NonNull public final ImageView rightAiAgent;

  @NonNull public final ImageView rightAiTranslate;

  @NonNull public final ImageView rightAiWatch;

  @NonNull public final ImageView rightOffLineVoice;

  /**
   * First RelativeLayout looked up below the root, from R.id.rl_add_bp_timed_test. It begins the
   * rl run that ends with rlWristDetectionSwitch.
   */
  @NonNull public final RelativeLayout rlAddBpTimedTest;

  @NonNull public final RelativeLayout rlAiAgent;

  @NonNull public final RelativeLayout rlAiTranslate;

  @NonNull public final RelativeLayout rlAiWatch;

  @NonNull public final RelativeLayout rlAlarmRemind;

  @NonNull public final RelativeLayout rlAppRemind;

  @NonNull public final RelativeLayout rlBleUpdate;

  @NonNull public final RelativeLayout rlBloodPressureSetting;

  @NonNull public final RelativeLayout rlBpTimeSetting;

  /**
   * RelativeLayout from R.id.rl_bt_bluetooth_not_connect, sharing its stem with
   * iconBtBluetoothNotConnect.
   */
  @NonNull public final RelativeLayout rlBtBluetoothNotConnect;

  @NonNull public final RelativeLayout rlCallRemind;

  @NonNull public final RelativeLayout rlClearData;

  @NonNull public final RelativeLayout rlConnectHelp;

  @NonNull public final RelativeLayout rlContacts;

  @NonNull public final RelativeLayout rlDeviceBtCall;

  @NonNull public final RelativeLayout rlDialSetting;

  @NonNull public final RelativeLayout rlDoNotDisturb;

  @NonNull public final RelativeLayout rlDrinkingRemind;

  @NonNull public final RelativeLayout rlEventRemind;

  /**
   * RelativeLayout from the plural R.id.rl_general_settings, though its text and icon fields use
   * the singular general_setting stem.
   */
  @NonNull public final RelativeLayout rlGeneralSettings;

  @NonNull public final RelativeLayout rlHeartRateMonitoring;

  @NonNull public final RelativeLayout rlHrvSetting;

  @NonNull public final RelativeLayout rlMoodSetting;

  /**
   * RelativeLayout from R.id.rl_off_line_voice. The fields ivOffLineVoice, rightOffLineVoice and
   * tvOffLineVoice use the same off_line_voice stem.
   */
  @NonNull public final RelativeLayout rlOffLineVoice;

  @NonNull public final RelativeLayout rlOxygenSetting;

  @NonNull public final RelativeLayout rlRaiseHandBrightScreen;

  @NonNull public final RelativeLayout rlSitRemind;

  @NonNull public final RelativeLayout rlSmsRemind;

  @NonNull public final RelativeLayout rlSmsReply;

  @NonNull public final RelativeLayout rlSosCall;

  /**
   * RelativeLayout from R.id.rlSystemOperation, an ID in camel case with no underscore after rl,
   * unlike every other rl ID here.
   */
  @NonNull public final RelativeLayout rlSystemOperation;

  @NonNull public final RelativeLayout rlTemperatureSetting;

  @NonNull public final RelativeLayout rlTimeZone;

  @NonNull public final RelativeLayout rlWashHandsRemind;

  @NonNull public final RelativeLayout rlWristDetectionSwitch;

  /**
   * ImageView from R.id.sit_drinking_right, checked just before the sit_remind pair.
   */
  @NonNull public final ImageView sitDrinkingRight;

  @NonNull public final TextView sitRemind;

  @NonNull public final TextView sitRemindStatus;

  @NonNull public final ImageView sitSettingsRight;

  /**
   * ImageView from R.id.sit_wash_hands_right. The wash_hands text fields use the stems
   * wash_hands_remind and wash_hands_status.
   */
  @NonNull public final ImageView sitWashHandsRight;

  @NonNull public final TextView smsRemind;

  @NonNull public final TextView smsRemindStatus;

  /**
   * TextView from R.id.sms_reply, followed by smsReplySettingsRight and smsReplyStatus, in that
   * order.
   */
  @NonNull public final TextView smsReply;

  @NonNull public final ImageView smsReplySettingsRight;

  @NonNull public final TextView smsReplyStatus;

  @NonNull public final ImageView smsSettingsRight;

  /**
   * TextView from R.id.systemOperation, also in camel case. It sits between the sms entries and
   * the temperature entries in lookup order.
   */
  @NonNull public final TextView systemOperation;

  @NonNull public final TextView temperatureSetting;

  @NonNull public final ImageView temperatureSettingRight;

  @NonNull public final TextView temperatureSettingStatus;

  /**
   * Typed as plain View, so any element under R.id.thick_dividing_line1 satisfies bind, but only
   * View methods are available without a further cast.
   */
  @NonNull public final View thickDividingLine1;

  /**
   * Second plain View, from R.id.thick_dividing_line2, checked directly after thickDividingLine1.
   */
  @NonNull public final View thickDividingLine2;

  /**
   * TextView from R.id.time_zone, followed by timeZoneRight and timeZoneStatus.
   */
  @NonNull public final TextView timeZone;

  @NonNull public final ImageView timeZoneRight;

  @NonNull public final TextView timeZoneStatus;

  /**
   * TextView from R.id.tv_ai_agent, the first of four tv_ IDs checked consecutively near the end
   * of bind.
   */
  @NonNull public final TextView tvAiAgent;

  @NonNull public final TextView tvAiTranslate;

  @NonNull public final TextView tvAiWatch;

  @NonNull public final TextView tvOffLineVoice;

  /**
   * ImageView from R.id.version_status_settings_right. It and versionUpdateStatus are bound under
   * a version stem that differs from ivHasNewVersionBle.
   */
  @NonNull public final ImageView versionStatusSettingsRight;

  @NonNull public final TextView versionUpdateStatus;

  @NonNull public final TextView washHandsRemind;

  @NonNull public final TextView washHandsStatus;

  /**
   * TextView from R.id.wrist_detection_switch, the next-to-last lookup.
   */
  @NonNull public final TextView wristDetectionSwitch;

  /**
   * ImageView from R.id.wrist_detection_switch_right, the last ID that bind checks. If this one is
   * reported missing, every earlier ID was found.
   */
  @NonNull public final ImageView wristDetectionSwitchRight;

  /**
   * Private, so only bind can call it, after every reference has passed its null check. Parameter
   * order must match the argument order at the bind call exactly. Many neighbours share a type,
   * such as alarmRemind and alarmRemindStatus, so swapping two of them would still compile and
   * would bind each field to the other's view.
   */
  private FragmentSmartplayBottomBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView alarmRemind, @NonNull TextView alarmRemindStatus,
      @NonNull ImageView alarmSettingsRight, @NonNull TextView appRemind,
      @NonNull TextView appRemindStatus, @NonNull ImageView appSettingsRight,
      @NonNull TextView bleUpdate, @NonNull TextView bloodPressureSetting,
      @NonNull ImageView bloodPressureSettingRight, @NonNull TextView bloodPressureSettingStatus,
      @NonNull TextView bpTimeSetting, @NonNull ImageView bpTimeSettingRight,
      @NonNull TextView bpTimeSettingStatus, @NonNull TextView btCall, @NonNull Button btnBindStatus,
      @NonNull TextView callRemind, @NonNull TextView callRemindStatus,
      @NonNull ImageView callSettingsRight, @NonNull TextView clearData,
      @NonNull TextView contacts, @NonNull TextView dialSetting, @NonNull TextView doNotDisturb,
      @NonNull ImageView doNotDisturbSettingsRight, @NonNull TextView doNotDisturbStatus,
      @NonNull TextView drinkingRemind, @NonNull TextView drinkingStatus,
      @NonNull TextView eventRemind, @NonNull TextView eventRemindStatus,
      @NonNull ImageView eventSettingsRight, @NonNull TextView generalSetting,
      @NonNull TextView heartRateMonitoring, @NonNull ImageView heartRateMonitoringRight,
      @NonNull TextView heartRateMonitoringStatus, @NonNull TextView hrvSetting,
      @NonNull ImageView hrvSettingRight, @NonNull TextView hrvSettingStatus,
      @NonNull ImageView iconAlarmRemind, @NonNull ImageView iconAppRemind,
      @NonNull ImageView iconBleUpdate, @NonNull ImageView iconBloodPressureSetting,
      @NonNull ImageView iconBpTimeSetting, @NonNull ImageView iconBtBluetoothNotConnect,
      @NonNull ImageView iconBtBluetoothRefresh, @NonNull ImageView iconCallRemind,
      @NonNull ImageView iconClearData, @NonNull ImageView iconConnectHelp,
      @NonNull ImageView iconContacts, @NonNull ImageView iconDeviceBtCall,
      @NonNull ImageView iconDialSetting, @NonNull ImageView iconDoNotDisturb,
      @NonNull ImageView iconDrinkingRemind, @NonNull ImageView iconEventRemind,
      @NonNull ImageView iconGeneralSetting, @NonNull ImageView iconHeartRateMonitoring,
      @NonNull ImageView iconHrvSetting, @NonNull ImageView iconMoodSetting,
      @NonNull ImageView iconOxygenSetting, @NonNull ImageView iconRaiseHandBrightScreen,
      @NonNull ImageView iconSitRemind, @NonNull ImageView iconSmsRemind,
      @NonNull ImageView iconSmsReply, @NonNull ImageView iconSosCall,
      @NonNull ImageView iconSosCallRight, @NonNull ImageView iconSystemOperation,
      @NonNull ImageView iconTemperatureSetting, @NonNull ImageView iconTimeZone,
      @NonNull ImageView iconWashHandsRemind, @NonNull ImageView iconWristDetectionSwitch,
      @NonNull ImageView ivAiAgent, @NonNull ImageView ivAiTranslate, @NonNull ImageView ivAiWatch,
      @NonNull ImageView ivHasNewVersionBle, @NonNull ImageView ivOffLineVoice,
      @NonNull ImageView ivRefresh, @NonNull LinearLayout layoutCustomBloodPressure,
      @NonNull LinearLayout layoutDeviceFunction, @NonNull RecyclerView mRecyclerView,
      @NonNull TextView moodSetting, @NonNull ImageView moodSettingRight,
      @NonNull TextView moodSettingStatus, @NonNull TextView oxygenSetting,
      @NonNull ImageView oxygenSettingRight, @NonNull TextView oxygenSettingStatus,
      @NonNull TextView raiseHandBright, @NonNull TextView raiseHandBrightStatus,
      @NonNull ImageView raiseHandSettingsRight, @NonNull ImageView right0,
      @NonNull ImageView right01, @NonNull ImageView right1, @NonNull ImageView right2,
      @NonNull ImageView right22, @NonNull ImageView right3, @NonNull ImageView rightAiAgent,
      @NonNull ImageView rightAiTranslate, @NonNull ImageView rightAiWatch,
      @NonNull ImageView rightOffLineVoice, @NonNull RelativeLayout rlAddBpTimedTest,
      @NonNull RelativeLayout rlAiAgent, @NonNull RelativeLayout rlAiTranslate,
      @NonNull RelativeLayout rlAiWatch, @NonNull RelativeLayout rlAlarmRemind,
      @NonNull RelativeLayout rlAppRemind, @NonNull RelativeLayout rlBleUpdate,
      @NonNull RelativeLayout rlBloodPressureSetting, @NonNull RelativeLayout rlBpTimeSetting,
      @NonNull RelativeLayout rlBtBluetoothNotConnect, @NonNull RelativeLayout rlCallRemind,
      @NonNull RelativeLayout rlClearData, @NonNull RelativeLayout rlConnectHelp,
      @NonNull RelativeLayout rlContacts, @NonNull RelativeLayout rlDeviceBtCall,
      @NonNull RelativeLayout rlDialSetting, @NonNull RelativeLayout rlDoNotDisturb,
      @NonNull RelativeLayout rlDrinkingRemind, @NonNull RelativeLayout rlEventRemind,
      @NonNull RelativeLayout rlGeneralSettings, @NonNull RelativeLayout rlHeartRateMonitoring,
      @NonNull RelativeLayout rlHrvSetting, @NonNull RelativeLayout rlMoodSetting,
      @NonNull RelativeLayout rlOffLineVoice, @NonNull RelativeLayout rlOxygenSetting,
      @NonNull RelativeLayout rlRaiseHandBrightScreen, @NonNull RelativeLayout rlSitRemind,
      @NonNull RelativeLayout rlSmsRemind, @NonNull RelativeLayout rlSmsReply,
      @NonNull RelativeLayout rlSosCall, @NonNull RelativeLayout rlSystemOperation,
      @NonNull RelativeLayout rlTemperatureSetting, @NonNull RelativeLayout rlTimeZone,
      @NonNull RelativeLayout rlWashHandsRemind, @NonNull RelativeLayout rlWristDetectionSwitch,
      @NonNull ImageView sitDrinkingRight, @NonNull TextView sitRemind,
      @NonNull TextView sitRemindStatus, @NonNull ImageView sitSettingsRight,
      @NonNull ImageView sitWashHandsRight, @NonNull TextView smsRemind,
      @NonNull TextView smsRemindStatus, @NonNull TextView smsReply,
      @NonNull ImageView smsReplySettingsRight, @NonNull TextView smsReplyStatus,
      @NonNull ImageView smsSettingsRight, @NonNull TextView systemOperation,
      @NonNull TextView temperatureSetting, @NonNull ImageView temperatureSettingRight,
      @NonNull TextView temperatureSettingStatus, @NonNull View thickDividingLine1,
      @NonNull View thickDividingLine2, @NonNull TextView timeZone,
      @NonNull ImageView timeZoneRight, @NonNull TextView timeZoneStatus,
      @NonNull TextView tvAiAgent, @NonNull TextView tvAiTranslate, @NonNull TextView tvAiWatch,
      @NonNull TextView tvOffLineVoice, @NonNull ImageView versionStatusSettingsRight,
      @NonNull TextView versionUpdateStatus, @NonNull TextView washHandsRemind,
      @NonNull TextView washHandsStatus, @NonNull TextView wristDetectionSwitch,
      @NonNull ImageView wristDetectionSwitchRight) {
    // rootView is stored separately from the child fields and is reached only through getRoot.
    this.rootView = rootView;
    this.alarmRemind = alarmRemind;
    this.alarmRemindStatus = alarmRemindStatus;
    this.alarmSettingsRight = alarmSettingsRight;
    this.appRemind = appRemind;
    this.appRemindStatus = appRemindStatus;
    this.appSettingsRight = appSettingsRight;
    this.bleUpdate = bleUpdate;
    this.bloodPressureSetting = bloodPressureSetting;
    this.bloodPressureSettingRight = bloodPressureSettingRight;
    this.bloodPressureSettingStatus = bloodPressureSettingStatus;
    this.bpTimeSetting = bpTimeSetting;
    this.bpTimeSettingRight = bpTimeSettingRight;
    this.bpTimeSettingStatus = bpTimeSettingStatus;
    this.btCall = btCall;
    // The one Button reference. Its field keeps the Button type, so Button-specific API needs no
    // cast.
    this.btnBindStatus = btnBindStatus;
    this.callRemind = callRemind;
    this.callRemindStatus = callRemindStatus;
    this.callSettingsRight = callSettingsRight;
    this.clearData = clearData;
    this.contacts = contacts;
    this.dialSetting = dialSetting;
    this.doNotDisturb = doNotDisturb;
    this.doNotDisturbSettingsRight = doNotDisturbSettingsRight;
    this.doNotDisturbStatus = doNotDisturbStatus;
    this.drinkingRemind = drinkingRemind;
    this.drinkingStatus = drinkingStatus;
    this.eventRemind = eventRemind;
    this.eventRemindStatus = eventRemindStatus;
    this.eventSettingsRight = eventSettingsRight;
    this.generalSetting = generalSetting;
    this.heartRateMonitoring = heartRateMonitoring;
    this.heartRateMonitoringRight = heartRateMonitoringRight;
    this.heartRateMonitoringStatus = heartRateMonitoringStatus;
    this.hrvSetting = hrvSetting;
    this.hrvSettingRight = hrvSettingRight;
    this.hrvSettingStatus = hrvSettingStatus;
    this.iconAlarmRemind = iconAlarmRemind;
    this.iconAppRemind = iconAppRemind;
    this.iconBleUpdate = iconBleUpdate;
    this.iconBloodPressureSetting = iconBloodPressureSetting;
    this.iconBpTimeSetting = iconBpTimeSetting;
    this.iconBtBluetoothNotConnect = iconBtBluetoothNotConnect;
    this.iconBtBluetoothRefresh = iconBtBluetoothRefresh;
    this.iconCallRemind = iconCallRemind;
    this.iconClearData = iconClearData;
    this.iconConnectHelp = iconConnectHelp;
    this.iconContacts = iconContacts;
    this.iconDeviceBtCall = iconDeviceBtCall;
    this.iconDialSetting = iconDialSetting;
    this.iconDoNotDisturb = iconDoNotDisturb;
    this.iconDrinkingRemind = iconDrinkingRemind;
    this.iconEventRemind = iconEventRemind;
    this.iconGeneralSetting = iconGeneralSetting;
    this.iconHeartRateMonitoring = iconHeartRateMonitoring;
    this.iconHrvSetting = iconHrvSetting;
    this.iconMoodSetting = iconMoodSetting;
    this.iconOxygenSetting = iconOxygenSetting;
    this.iconRaiseHandBrightScreen = iconRaiseHandBrightScreen;
    this.iconSitRemind = iconSitRemind;
    this.iconSmsRemind = iconSmsRemind;
    this.iconSmsReply = iconSmsReply;
    this.iconSosCall = iconSosCall;
    this.iconSosCallRight = iconSosCallRight;
    this.iconSystemOperation = iconSystemOperation;
    this.iconTemperatureSetting = iconTemperatureSetting;
    this.iconTimeZone = iconTimeZone;
    this.iconWashHandsRemind = iconWashHandsRemind;
    this.iconWristDetectionSwitch = iconWristDetectionSwitch;
    this.ivAiAgent = ivAiAgent;
    this.ivAiTranslate = ivAiTranslate;
    this.ivAiWatch = ivAiWatch;
    this.ivHasNewVersionBle = ivHasNewVersionBle;
    this.ivOffLineVoice = ivOffLineVoice;
    this.ivRefresh = ivRefresh;
    this.layoutCustomBloodPressure = layoutCustomBloodPressure;
    this.layoutDeviceFunction = layoutDeviceFunction;
    // Stored as passed in, with whatever adapter or layout manager the view already has, which is
    // none unless the XML or other code sets one.
    this.mRecyclerView = mRecyclerView;
    this.moodSetting = moodSetting;
    this.moodSettingRight = moodSettingRight;
    this.moodSettingStatus = moodSettingStatus;
    this.oxygenSetting = oxygenSetting;
    this.oxygenSettingRight = oxygenSettingRight;
    this.oxygenSettingStatus = oxygenSettingStatus;
    this.raiseHandBright = raiseHandBright;
    this.raiseHandBrightStatus = raiseHandBrightStatus;
    this.raiseHandSettingsRight = raiseHandSettingsRight;
    this.right0 = right0;
    this.right01 = right01;
    this.right1 = right1;
    this.right2 = right2;
    this.right22 = right22;
    this.right3 = right3;
    this.rightAiAgent = rightAiAgent;
    this.rightAiTranslate = rightAiTranslate;
    this.rightAiWatch = rightAiWatch;
    this.rightOffLineVoice = rightOffLineVoice;
    this.rlAddBpTimedTest = rlAddBpTimedTest;
    this.rlAiAgent = rlAiAgent;
    this.rlAiTranslate = rlAiTranslate;
    this.rlAiWatch = rlAiWatch;
    this.rlAlarmRemind = rlAlarmRemind;
    this.rlAppRemind = rlAppRemind;
    this.rlBleUpdate = rlBleUpdate;
    this.rlBloodPressureSetting = rlBloodPressureSetting;
    this.rlBpTimeSetting = rlBpTimeSetting;
    this.rlBtBluetoothNotConnect = rlBtBluetoothNotConnect;
    this.rlCallRemind = rlCallRemind;
    this.rlClearData = rlClearData;
    this.rlConnectHelp = rlConnectHelp;
    this.rlContacts = rlContacts;
    this.rlDeviceBtCall = rlDeviceBtCall;
    this.rlDialSetting = rlDialSetting;
    this.rlDoNotDisturb = rlDoNotDisturb;
    this.rlDrinkingRemind = rlDrinkingRemind;
    this.rlEventRemind = rlEventRemind;
    this.rlGeneralSettings = rlGeneralSettings;
    this.rlHeartRateMonitoring = rlHeartRateMonitoring;
    this.rlHrvSetting = rlHrvSetting;
    this.rlMoodSetting = rlMoodSetting;
    this.rlOffLineVoice = rlOffLineVoice;
    this.rlOxygenSetting = rlOxygenSetting;
    this.rlRaiseHandBrightScreen = rlRaiseHandBrightScreen;
    this.rlSitRemind = rlSitRemind;
    this.rlSmsRemind = rlSmsRemind;
    this.rlSmsReply = rlSmsReply;
    this.rlSosCall = rlSosCall;
    this.rlSystemOperation = rlSystemOperation;
    this.rlTemperatureSetting = rlTemperatureSetting;
    this.rlTimeZone = rlTimeZone;
    this.rlWashHandsRemind = rlWashHandsRemind;
    this.rlWristDetectionSwitch = rlWristDetectionSwitch;
    this.sitDrinkingRight = sitDrinkingRight;
    this.sitRemind = sitRemind;
    this.sitRemindStatus = sitRemindStatus;
    this.sitSettingsRight = sitSettingsRight;
    this.sitWashHandsRight = sitWashHandsRight;
    this.smsRemind = smsRemind;
    this.smsRemindStatus = smsRemindStatus;
    this.smsReply = smsReply;
    this.smsReplySettingsRight = smsReplySettingsRight;
    this.smsReplyStatus = smsReplyStatus;
    this.smsSettingsRight = smsSettingsRight;
    this.systemOperation = systemOperation;
    this.temperatureSetting = temperatureSetting;
    this.temperatureSettingRight = temperatureSettingRight;
    this.temperatureSettingStatus = temperatureSettingStatus;
    this.thickDividingLine1 = thickDividingLine1;
    this.thickDividingLine2 = thickDividingLine2;
    this.timeZone = timeZone;
    this.timeZoneRight = timeZoneRight;
    this.timeZoneStatus = timeZoneStatus;
    this.tvAiAgent = tvAiAgent;
    this.tvAiTranslate = tvAiTranslate;
    this.tvAiWatch = tvAiWatch;
    this.tvOffLineVoice = tvOffLineVoice;
    this.versionStatusSettingsRight = versionStatusSettingsRight;
    this.versionUpdateStatus = versionUpdateStatus;
    this.washHandsRemind = washHandsRemind;
    this.washHandsStatus = washHandsStatus;
    this.wristDetectionSwitch = wristDetectionSwitch;
    // Last assignment. Once the constructor returns, every public field holds a checked, non-null
    // view and none can be reassigned.
    this.wristDetectionSwitchRight = wristDetectionSwitchRight;
  }

  /**
   * Implements ViewBinding.getRoot with a narrower RelativeLayout return type, so callers need no
   * cast to use RelativeLayout methods on the root.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same object that was passed to bind. When the binding came from inflate, this is
    // the freshly inflated layout root.
    return rootView;
  }

  /**
   * Inflates with no parent and attachment off. With a null parent, LayoutInflater cannot build
   * layout params for the root, so layout_ attributes on the XML root element are not applied. The
   * caller must add getRoot to a container itself.
   */
  @NonNull
  public static FragmentSmartplayBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the three-argument overload with parent null and attachToParent false, so
    // attachment never happens on this path.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with an optional parent that supplies layout params for the root. If attachToParent
   * is true, parent must not be null, because addView is called on it without a check and a null
   * parent throws a NullPointerException.
   */
  @NonNull
  public static FragmentSmartplayBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachment to the inflater, because with attachment on,
    // LayoutInflater returns the parent instead of the inflated root. bind needs the inflated
    // root, so attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_smartplay_bottom, parent, false);
    // Attachment is done here only when asked, after inflation, so the returned root is the
    // layout's own RelativeLayout in both cases.
    if (attachToParent) {
      // addView with no index appends the root as the parent's last child.
      parent.addView(root);
    }
    // If a required view is missing, bind throws after addView has already run, so when
    // attachToParent is true the root is left inside parent even though no binding is returned.
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a RelativeLayout containing every required ID below it.
   * Example: a root produced by inflating R.layout.fragment_smartplay_bottom elsewhere can be
   * passed here directly. Lookups run in a fixed order, and the first absent ID ends the method
   * with an exception.
   */
  @NonNull
  public static FragmentSmartplayBottomBinding bind(@NonNull View rootView) {
    // The first required view that is missing breaks out with its ID for the error message.
    int id;
    // Labeled block: on success the return inside exits the method. Each break skips to the code
    // after the block, where id still holds the ID whose lookup failed.
    missingId: {
      // id is assigned before every lookup so that, on a break, it always holds the ID that was
      // just searched for and not found.
      id = R.id.alarm_remind;
      // findChildViewById searches below rootView and yields null when no match exists. The
      // generic result is cast to the declared type on assignment, so a view of the wrong class
      // throws a ClassCastException here.
      TextView alarmRemind = ViewBindings.findChildViewById(rootView, id);
      // A null result breaks out immediately, so no later IDs are searched. Example: if bt_call is
      // absent, the lookups from alarm_remind through bp_time_setting_status succeed, id becomes
      // R.id.bt_call, the lookup returns null, and the error names bt_call.
      if (alarmRemind == null) {
        break missingId;
      }

      id = R.id.alarm_remind_status;
      TextView alarmRemindStatus = ViewBindings.findChildViewById(rootView, id);
      if (alarmRemindStatus == null) {
        break missingId;
      }

      id = R.id.alarm_settings_right;
      ImageView alarmSettingsRight = ViewBindings.findChildViewById(rootView, id);
      if (alarmSettingsRight == null) {
        break missingId;
      }

      id = R.id.app_remind;
      TextView appRemind = ViewBindings.findChildViewById(rootView, id);
      if (appRemind == null) {
        break missingId;
      }

      id = R.id.app_remind_status;
      TextView appRemindStatus = ViewBindings.findChildViewById(rootView, id);
      if (appRemindStatus == null) {
        break missingId;
      }

      id = R.id.app_settings_right;
      ImageView appSettingsRight = ViewBindings.findChildViewById(rootView, id);
      if (appSettingsRight == null) {
        break missingId;
      }

      id = R.id.ble_update;
      TextView bleUpdate = ViewBindings.findChildViewById(rootView, id);
      if (bleUpdate == null) {
        break missingId;
      }

      id = R.id.blood_pressure_setting;
      TextView bloodPressureSetting = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressureSetting == null) {
        break missingId;
      }

      id = R.id.blood_pressure_setting_right;
      ImageView bloodPressureSettingRight = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressureSettingRight == null) {
        break missingId;
      }

      id = R.id.blood_pressure_setting_status;
      TextView bloodPressureSettingStatus = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressureSettingStatus == null) {
        break missingId;
      }

      id = R.id.bp_time_setting;
      TextView bpTimeSetting = ViewBindings.findChildViewById(rootView, id);
      if (bpTimeSetting == null) {
        break missingId;
      }

      id = R.id.bp_time_setting_right;
      ImageView bpTimeSettingRight = ViewBindings.findChildViewById(rootView, id);
      if (bpTimeSettingRight == null) {
        break missingId;
      }

      id = R.id.bp_time_setting_status;
      TextView bpTimeSettingStatus = ViewBindings.findChildViewById(rootView, id);
      if (bpTimeSettingStatus == null) {
        break missingId;
      }

      id = R.id.bt_call;
      TextView btCall = ViewBindings.findChildViewById(rootView, id);
      if (btCall == null) {
        break missingId;
      }

      // Cast to Button on assignment. A TextView that is not a Button under this ID would fail
      // here with a ClassCastException, not the missing-view error.
      id = R.id.btn_bind_status;
      Button btnBindStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnBindStatus == null) {
        break missingId;
      }

      id = R.id.call_remind;
      TextView callRemind = ViewBindings.findChildViewById(rootView, id);
      if (callRemind == null) {
        break missingId;
      }

      id = R.id.call_remind_status;
      TextView callRemindStatus = ViewBindings.findChildViewById(rootView, id);
      if (callRemindStatus == null) {
        break missingId;
      }

      id = R.id.call_settings_right;
      ImageView callSettingsRight = ViewBindings.findChildViewById(rootView, id);
      if (callSettingsRight == null) {
        break missingId;
      }

      id = R.id.clear_data;
      TextView clearData = ViewBindings.findChildViewById(rootView, id);
      if (clearData == null) {
        break missingId;
      }

      id = R.id.contacts;
      TextView contacts = ViewBindings.findChildViewById(rootView, id);
      if (contacts == null) {
        break missingId;
      }

      id = R.id.dial_setting;
      TextView dialSetting = ViewBindings.findChildViewById(rootView, id);
      if (dialSetting == null) {
        break missingId;
      }

      id = R.id.do_not_disturb;
      TextView doNotDisturb = ViewBindings.findChildViewById(rootView, id);
      if (doNotDisturb == null) {
        break missingId;
      }

      id = R.id.do_not_disturb_settings_right;
      ImageView doNotDisturbSettingsRight = ViewBindings.findChildViewById(rootView, id);
      if (doNotDisturbSettingsRight == null) {
        break missingId;
      }

      id = R.id.do_not_disturb_status;
      TextView doNotDisturbStatus = ViewBindings.findChildViewById(rootView, id);
      if (doNotDisturbStatus == null) {
        break missingId;
      }

      id = R.id.drinking_remind;
      TextView drinkingRemind = ViewBindings.findChildViewById(rootView, id);
      if (drinkingRemind == null) {
        break missingId;
      }

      id = R.id.drinking_status;
      TextView drinkingStatus = ViewBindings.findChildViewById(rootView, id);
      if (drinkingStatus == null) {
        break missingId;
      }

      id = R.id.event_remind;
      TextView eventRemind = ViewBindings.findChildViewById(rootView, id);
      if (eventRemind == null) {
        break missingId;
      }

      id = R.id.event_remind_status;
      TextView eventRemindStatus = ViewBindings.findChildViewById(rootView, id);
      if (eventRemindStatus == null) {
        break missingId;
      }

      id = R.id.event_settings_right;
      ImageView eventSettingsRight = ViewBindings.findChildViewById(rootView, id);
      if (eventSettingsRight == null) {
        break missingId;
      }

      id = R.id.general_setting;
      TextView generalSetting = ViewBindings.findChildViewById(rootView, id);
      if (generalSetting == null) {
        break missingId;
      }

      id = R.id.heart_rate_monitoring;
      TextView heartRateMonitoring = ViewBindings.findChildViewById(rootView, id);
      if (heartRateMonitoring == null) {
        break missingId;
      }

      id = R.id.heart_rate_monitoring_right;
      ImageView heartRateMonitoringRight = ViewBindings.findChildViewById(rootView, id);
      if (heartRateMonitoringRight == null) {
        break missingId;
      }

      id = R.id.heart_rate_monitoring_status;
      TextView heartRateMonitoringStatus = ViewBindings.findChildViewById(rootView, id);
      if (heartRateMonitoringStatus == null) {
        break missingId;
      }

      id = R.id.hrv_setting;
      TextView hrvSetting = ViewBindings.findChildViewById(rootView, id);
      if (hrvSetting == null) {
        break missingId;
      }

      id = R.id.hrv_setting_right;
      ImageView hrvSettingRight = ViewBindings.findChildViewById(rootView, id);
      if (hrvSettingRight == null) {
        break missingId;
      }

      id = R.id.hrv_setting_status;
      TextView hrvSettingStatus = ViewBindings.findChildViewById(rootView, id);
      if (hrvSettingStatus == null) {
        break missingId;
      }

      // Start of the icon_ run. Everything above it in bind is TextView, ImageView or Button
      // lookups for the row entries.
      id = R.id.icon_alarm_remind;
      ImageView iconAlarmRemind = ViewBindings.findChildViewById(rootView, id);
      if (iconAlarmRemind == null) {
        break missingId;
      }

      id = R.id.icon_app_remind;
      ImageView iconAppRemind = ViewBindings.findChildViewById(rootView, id);
      if (iconAppRemind == null) {
        break missingId;
      }

      id = R.id.icon_ble_update;
      ImageView iconBleUpdate = ViewBindings.findChildViewById(rootView, id);
      if (iconBleUpdate == null) {
        break missingId;
      }

      id = R.id.icon_blood_pressure_setting;
      ImageView iconBloodPressureSetting = ViewBindings.findChildViewById(rootView, id);
      if (iconBloodPressureSetting == null) {
        break missingId;
      }

      id = R.id.icon_bp_time_setting;
      ImageView iconBpTimeSetting = ViewBindings.findChildViewById(rootView, id);
      if (iconBpTimeSetting == null) {
        break missingId;
      }

      id = R.id.icon_bt_bluetooth_not_connect;
      ImageView iconBtBluetoothNotConnect = ViewBindings.findChildViewById(rootView, id);
      if (iconBtBluetoothNotConnect == null) {
        break missingId;
      }

      id = R.id.icon_bt_bluetooth_refresh;
      ImageView iconBtBluetoothRefresh = ViewBindings.findChildViewById(rootView, id);
      if (iconBtBluetoothRefresh == null) {
        break missingId;
      }

      id = R.id.icon_call_remind;
      ImageView iconCallRemind = ViewBindings.findChildViewById(rootView, id);
      if (iconCallRemind == null) {
        break missingId;
      }

      id = R.id.icon_clear_data;
      ImageView iconClearData = ViewBindings.findChildViewById(rootView, id);
      if (iconClearData == null) {
        break missingId;
      }

      id = R.id.icon_connect_help;
      ImageView iconConnectHelp = ViewBindings.findChildViewById(rootView, id);
      if (iconConnectHelp == null) {
        break missingId;
      }

      id = R.id.icon_contacts;
      ImageView iconContacts = ViewBindings.findChildViewById(rootView, id);
      if (iconContacts == null) {
        break missingId;
      }

      id = R.id.icon_device_bt_call;
      ImageView iconDeviceBtCall = ViewBindings.findChildViewById(rootView, id);
      if (iconDeviceBtCall == null) {
        break missingId;
      }

      id = R.id.icon_dial_setting;
      ImageView iconDialSetting = ViewBindings.findChildViewById(rootView, id);
      if (iconDialSetting == null) {
        break missingId;
      }

      id = R.id.icon_do_not_disturb;
      ImageView iconDoNotDisturb = ViewBindings.findChildViewById(rootView, id);
      if (iconDoNotDisturb == null) {
        break missingId;
      }

      id = R.id.icon_drinking_remind;
      ImageView iconDrinkingRemind = ViewBindings.findChildViewById(rootView, id);
      if (iconDrinkingRemind == null) {
        break missingId;
      }

      id = R.id.icon_event_remind;
      ImageView iconEventRemind = ViewBindings.findChildViewById(rootView, id);
      if (iconEventRemind == null) {
        break missingId;
      }

      id = R.id.icon_general_setting;
      ImageView iconGeneralSetting = ViewBindings.findChildViewById(rootView, id);
      if (iconGeneralSetting == null) {
        break missingId;
      }

      id = R.id.icon_heart_rate_monitoring;
      ImageView iconHeartRateMonitoring = ViewBindings.findChildViewById(rootView, id);
      if (iconHeartRateMonitoring == null) {
        break missingId;
      }

      id = R.id.icon_hrv_setting;
      ImageView iconHrvSetting = ViewBindings.findChildViewById(rootView, id);
      if (iconHrvSetting == null) {
        break missingId;
      }

      id = R.id.icon_mood_setting;
      ImageView iconMoodSetting = ViewBindings.findChildViewById(rootView, id);
      if (iconMoodSetting == null) {
        break missingId;
      }

      id = R.id.icon_oxygen_setting;
      ImageView iconOxygenSetting = ViewBindings.findChildViewById(rootView, id);
      if (iconOxygenSetting == null) {
        break missingId;
      }

      id = R.id.icon_raise_hand_bright_screen;
      ImageView iconRaiseHandBrightScreen = ViewBindings.findChildViewById(rootView, id);
      if (iconRaiseHandBrightScreen == null) {
        break missingId;
      }

      id = R.id.icon_sit_remind;
      ImageView iconSitRemind = ViewBindings.findChildViewById(rootView, id);
      if (iconSitRemind == null) {
        break missingId;
      }

      id = R.id.icon_sms_remind;
      ImageView iconSmsRemind = ViewBindings.findChildViewById(rootView, id);
      if (iconSmsRemind == null) {
        break missingId;
      }

      id = R.id.icon_sms_reply;
      ImageView iconSmsReply = ViewBindings.findChildViewById(rootView, id);
      if (iconSmsReply == null) {
        break missingId;
      }

      id = R.id.icon_sos_call;
      ImageView iconSosCall = ViewBindings.findChildViewById(rootView, id);
      if (iconSosCall == null) {
        break missingId;
      }

      id = R.id.icon_sos_call_right;
      ImageView iconSosCallRight = ViewBindings.findChildViewById(rootView, id);
      if (iconSosCallRight == null) {
        break missingId;
      }

      // The ID spelling icon_systemOperation is taken as written. An XML id of
      // icon_system_operation would be a different ID and would end bind here.
      id = R.id.icon_systemOperation;
      ImageView iconSystemOperation = ViewBindings.findChildViewById(rootView, id);
      if (iconSystemOperation == null) {
        break missingId;
      }

      id = R.id.icon_temperature_setting;
      ImageView iconTemperatureSetting = ViewBindings.findChildViewById(rootView, id);
      if (iconTemperatureSetting == null) {
        break missingId;
      }

      id = R.id.icon_time_zone;
      ImageView iconTimeZone = ViewBindings.findChildViewById(rootView, id);
      if (iconTimeZone == null) {
        break missingId;
      }

      id = R.id.icon_wash_hands_remind;
      ImageView iconWashHandsRemind = ViewBindings.findChildViewById(rootView, id);
      if (iconWashHandsRemind == null) {
        break missingId;
      }

      id = R.id.icon_wrist_detection_switch;
      ImageView iconWristDetectionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (iconWristDetectionSwitch == null) {
        break missingId;
      }

      id = R.id.iv_ai_agent;
      ImageView ivAiAgent = ViewBindings.findChildViewById(rootView, id);
      if (ivAiAgent == null) {
        break missingId;
      }

      id = R.id.iv_ai_translate;
      ImageView ivAiTranslate = ViewBindings.findChildViewById(rootView, id);
      if (ivAiTranslate == null) {
        break missingId;
      }

      id = R.id.iv_ai_watch;
      ImageView ivAiWatch = ViewBindings.findChildViewById(rootView, id);
      if (ivAiWatch == null) {
        break missingId;
      }

      id = R.id.iv_has_new_version_ble;
      ImageView ivHasNewVersionBle = ViewBindings.findChildViewById(rootView, id);
      if (ivHasNewVersionBle == null) {
        break missingId;
      }

      id = R.id.iv_off_line_voice;
      ImageView ivOffLineVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivOffLineVoice == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      // Cast to LinearLayout on assignment. A different container type under this ID throws a
      // ClassCastException at this line.
      id = R.id.layout_custom_blood_pressure;
      LinearLayout layoutCustomBloodPressure = ViewBindings.findChildViewById(rootView, id);
      if (layoutCustomBloodPressure == null) {
        break missingId;
      }

      id = R.id.layout_device_function;
      LinearLayout layoutDeviceFunction = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeviceFunction == null) {
        break missingId;
      }

      // Cast to RecyclerView. The ID name mRecyclerView is used exactly as written.
      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.mood_setting;
      TextView moodSetting = ViewBindings.findChildViewById(rootView, id);
      if (moodSetting == null) {
        break missingId;
      }

      id = R.id.mood_setting_right;
      ImageView moodSettingRight = ViewBindings.findChildViewById(rootView, id);
      if (moodSettingRight == null) {
        break missingId;
      }

      id = R.id.mood_setting_status;
      TextView moodSettingStatus = ViewBindings.findChildViewById(rootView, id);
      if (moodSettingStatus == null) {
        break missingId;
      }

      id = R.id.oxygen_setting;
      TextView oxygenSetting = ViewBindings.findChildViewById(rootView, id);
      if (oxygenSetting == null) {
        break missingId;
      }

      id = R.id.oxygen_setting_right;
      ImageView oxygenSettingRight = ViewBindings.findChildViewById(rootView, id);
      if (oxygenSettingRight == null) {
        break missingId;
      }

      id = R.id.oxygen_setting_status;
      TextView oxygenSettingStatus = ViewBindings.findChildViewById(rootView, id);
      if (oxygenSettingStatus == null) {
        break missingId;
      }

      id = R.id.raise_hand_bright;
      TextView raiseHandBright = ViewBindings.findChildViewById(rootView, id);
      if (raiseHandBright == null) {
        break missingId;
      }

      id = R.id.raise_hand_bright_status;
      TextView raiseHandBrightStatus = ViewBindings.findChildViewById(rootView, id);
      if (raiseHandBrightStatus == null) {
        break missingId;
      }

      id = R.id.raise_hand_settings_right;
      ImageView raiseHandSettingsRight = ViewBindings.findChildViewById(rootView, id);
      if (raiseHandSettingsRight == null) {
        break missingId;
      }

      // Start of the right-prefixed run, which checks right0 through right3 and then the four
      // right_ IDs.
      id = R.id.right0;
      ImageView right0 = ViewBindings.findChildViewById(rootView, id);
      if (right0 == null) {
        break missingId;
      }

      id = R.id.right01;
      ImageView right01 = ViewBindings.findChildViewById(rootView, id);
      if (right01 == null) {
        break missingId;
      }

      id = R.id.right1;
      ImageView right1 = ViewBindings.findChildViewById(rootView, id);
      if (right1 == null) {
        break missingId;
      }

      id = R.id.right2;
      ImageView right2 = ViewBindings.findChildViewById(rootView, id);
      if (right2 == null) {
        break missingId;
      }

      id = R.id.right22;
      ImageView right22 = ViewBindings.findChildViewById(rootView, id);
      if (right22 == null) {
        break missingId;
      }

      id = R.id.right3;
      ImageView right3 = ViewBindings.findChildViewById(rootView, id);
      if (right3 == null) {
        break missingId;
      }

      id = R.id.right_ai_agent;
      ImageView rightAiAgent = ViewBindings.findChildViewById(rootView, id);
      if (rightAiAgent == null) {
        break missingId;
      }

      id = R.id.right_ai_translate;
      ImageView rightAiTranslate = ViewBindings.findChildViewById(rootView, id);
      if (rightAiTranslate == null) {
        break missingId;
      }

      id = R.id.right_ai_watch;
      ImageView rightAiWatch = ViewBindings.findChildViewById(rootView, id);
      if (rightAiWatch == null) {
        break missingId;
      }

      id = R.id.right_off_line_voice;
      ImageView rightOffLineVoice = ViewBindings.findChildViewById(rootView, id);
      if (rightOffLineVoice == null) {
        break missingId;
      }

      // Start of the rl run. All lookups from here through R.id.rl_wrist_detection_switch are cast
      // to RelativeLayout.
      id = R.id.rl_add_bp_timed_test;
      RelativeLayout rlAddBpTimedTest = ViewBindings.findChildViewById(rootView, id);
      if (rlAddBpTimedTest == null) {
        break missingId;
      }

      id = R.id.rl_ai_agent;
      RelativeLayout rlAiAgent = ViewBindings.findChildViewById(rootView, id);
      if (rlAiAgent == null) {
        break missingId;
      }

      id = R.id.rl_ai_translate;
      RelativeLayout rlAiTranslate = ViewBindings.findChildViewById(rootView, id);
      if (rlAiTranslate == null) {
        break missingId;
      }

      id = R.id.rl_ai_watch;
      RelativeLayout rlAiWatch = ViewBindings.findChildViewById(rootView, id);
      if (rlAiWatch == null) {
        break missingId;
      }

      id = R.id.rl_alarm_remind;
      RelativeLayout rlAlarmRemind = ViewBindings.findChildViewById(rootView, id);
      if (rlAlarmRemind == null) {
        break missingId;
      }

      id = R.id.rl_app_remind;
      RelativeLayout rlAppRemind = ViewBindings.findChildViewById(rootView, id);
      if (rlAppRemind == null) {
        break missingId;
      }

      id = R.id.rl_ble_update;
      RelativeLayout rlBleUpdate = ViewBindings.findChildViewById(rootView, id);
      if (rlBleUpdate == null) {
        break missingId;
      }

      id = R.id.rl_blood_pressure_setting;
      RelativeLayout rlBloodPressureSetting = ViewBindings.findChildViewById(rootView, id);
      if (rlBloodPressureSetting == null) {
        break missingId;
      }

      id = R.id.rl_bp_time_setting;
      RelativeLayout rlBpTimeSetting = ViewBindings.findChildViewById(rootView, id);
      if (rlBpTimeSetting == null) {
        break missingId;
      }

      id = R.id.rl_bt_bluetooth_not_connect;
      RelativeLayout rlBtBluetoothNotConnect = ViewBindings.findChildViewById(rootView, id);
      if (rlBtBluetoothNotConnect == null) {
        break missingId;
      }

      id = R.id.rl_call_remind;
      RelativeLayout rlCallRemind = ViewBindings.findChildViewById(rootView, id);
      if (rlCallRemind == null) {
        break missingId;
      }

      id = R.id.rl_clear_data;
      RelativeLayout rlClearData = ViewBindings.findChildViewById(rootView, id);
      if (rlClearData == null) {
        break missingId;
      }

      id = R.id.rl_connect_help;
      RelativeLayout rlConnectHelp = ViewBindings.findChildViewById(rootView, id);
      if (rlConnectHelp == null) {
        break missingId;
      }

      id = R.id.rl_contacts;
      RelativeLayout rlContacts = ViewBindings.findChildViewById(rootView, id);
      if (rlContacts == null) {
        break missingId;
      }

      id = R.id.rl_device_bt_call;
      RelativeLayout rlDeviceBtCall = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceBtCall == null) {
        break missingId;
      }

      id = R.id.rl_dial_setting;
      RelativeLayout rlDialSetting = ViewBindings.findChildViewById(rootView, id);
      if (rlDialSetting == null) {
        break missingId;
      }

      id = R.id.rl_do_not_disturb;
      RelativeLayout rlDoNotDisturb = ViewBindings.findChildViewById(rootView, id);
      if (rlDoNotDisturb == null) {
        break missingId;
      }

      id = R.id.rl_drinking_remind;
      RelativeLayout rlDrinkingRemind = ViewBindings.findChildViewById(rootView, id);
      if (rlDrinkingRemind == null) {
        break missingId;
      }

      id = R.id.rl_event_remind;
      RelativeLayout rlEventRemind = ViewBindings.findChildViewById(rootView, id);
      if (rlEventRemind == null) {
        break missingId;
      }

      // The plural rl_general_settings ID must match the XML exactly; rl_general_setting would not
      // be found.
      id = R.id.rl_general_settings;
      RelativeLayout rlGeneralSettings = ViewBindings.findChildViewById(rootView, id);
      if (rlGeneralSettings == null) {
        break missingId;
      }

      id = R.id.rl_heart_rate_monitoring;
      RelativeLayout rlHeartRateMonitoring = ViewBindings.findChildViewById(rootView, id);
      if (rlHeartRateMonitoring == null) {
        break missingId;
      }

      id = R.id.rl_hrv_setting;
      RelativeLayout rlHrvSetting = ViewBindings.findChildViewById(rootView, id);
      if (rlHrvSetting == null) {
        break missingId;
      }

      id = R.id.rl_mood_setting;
      RelativeLayout rlMoodSetting = ViewBindings.findChildViewById(rootView, id);
      if (rlMoodSetting == null) {
        break missingId;
      }

      id = R.id.rl_off_line_voice;
      RelativeLayout rlOffLineVoice = ViewBindings.findChildViewById(rootView, id);
      if (rlOffLineVoice == null) {
        break missingId;
      }

      id = R.id.rl_oxygen_setting;
      RelativeLayout rlOxygenSetting = ViewBindings.findChildViewById(rootView, id);
      if (rlOxygenSetting == null) {
        break missingId;
      }

      id = R.id.rl_raise_hand_bright_screen;
      RelativeLayout rlRaiseHandBrightScreen = ViewBindings.findChildViewById(rootView, id);
      if (rlRaiseHandBrightScreen == null) {
        break missingId;
      }

      id = R.id.rl_sit_remind;
      RelativeLayout rlSitRemind = ViewBindings.findChildViewById(rootView, id);
      if (rlSitRemind == null) {
        break missingId;
      }

      id = R.id.rl_sms_remind;
      RelativeLayout rlSmsRemind = ViewBindings.findChildViewById(rootView, id);
      if (rlSmsRemind == null) {
        break missingId;
      }

      id = R.id.rl_sms_reply;
      RelativeLayout rlSmsReply = ViewBindings.findChildViewById(rootView, id);
      if (rlSmsReply == null) {
        break missingId;
      }

      id = R.id.rl_sos_call;
      RelativeLayout rlSosCall = ViewBindings.findChildViewById(rootView, id);
      if (rlSosCall == null) {
        break missingId;
      }

      // R.id.rlSystemOperation breaks the rl_ naming used in this run, so an XML id of
      // rl_system_operation would not satisfy this lookup.
      id = R.id.rlSystemOperation;
      RelativeLayout rlSystemOperation = ViewBindings.findChildViewById(rootView, id);
      if (rlSystemOperation == null) {
        break missingId;
      }

      id = R.id.rl_temperature_setting;
      RelativeLayout rlTemperatureSetting = ViewBindings.findChildViewById(rootView, id);
      if (rlTemperatureSetting == null) {
        break missingId;
      }

      id = R.id.rl_time_zone;
      RelativeLayout rlTimeZone = ViewBindings.findChildViewById(rootView, id);
      if (rlTimeZone == null) {
        break missingId;
      }

      id = R.id.rl_wash_hands_remind;
      RelativeLayout rlWashHandsRemind = ViewBindings.findChildViewById(rootView, id);
      if (rlWashHandsRemind == null) {
        break missingId;
      }

      id = R.id.rl_wrist_detection_switch;
      RelativeLayout rlWristDetectionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (rlWristDetectionSwitch == null) {
        break missingId;
      }

      // After the rl run, the remaining lookups return to ImageView and TextView rows, starting
      // with sit_drinking_right.
      id = R.id.sit_drinking_right;
      ImageView sitDrinkingRight = ViewBindings.findChildViewById(rootView, id);
      if (sitDrinkingRight == null) {
        break missingId;
      }

      id = R.id.sit_remind;
      TextView sitRemind = ViewBindings.findChildViewById(rootView, id);
      if (sitRemind == null) {
        break missingId;
      }

      id = R.id.sit_remind_status;
      TextView sitRemindStatus = ViewBindings.findChildViewById(rootView, id);
      if (sitRemindStatus == null) {
        break missingId;
      }

      id = R.id.sit_settings_right;
      ImageView sitSettingsRight = ViewBindings.findChildViewById(rootView, id);
      if (sitSettingsRight == null) {
        break missingId;
      }

      id = R.id.sit_wash_hands_right;
      ImageView sitWashHandsRight = ViewBindings.findChildViewById(rootView, id);
      if (sitWashHandsRight == null) {
        break missingId;
      }

      id = R.id.sms_remind;
      TextView smsRemind = ViewBindings.findChildViewById(rootView, id);
      if (smsRemind == null) {
        break missingId;
      }

      id = R.id.sms_remind_status;
      TextView smsRemindStatus = ViewBindings.findChildViewById(rootView, id);
      if (smsRemindStatus == null) {
        break missingId;
      }

      id = R.id.sms_reply;
      TextView smsReply = ViewBindings.findChildViewById(rootView, id);
      if (smsReply == null) {
        break missingId;
      }

      id = R.id.sms_reply_settings_right;
      ImageView smsReplySettingsRight = ViewBindings.findChildViewById(rootView, id);
      if (smsReplySettingsRight == null) {
        break missingId;
      }

      id = R.id.sms_reply_status;
      TextView smsReplyStatus = ViewBindings.findChildViewById(rootView, id);
      if (smsReplyStatus == null) {
        break missingId;
      }

      id = R.id.sms_settings_right;
      ImageView smsSettingsRight = ViewBindings.findChildViewById(rootView, id);
      if (smsSettingsRight == null) {
        break missingId;
      }

      // R.id.systemOperation, in camel case like its icon and rl counterparts.
      id = R.id.systemOperation;
      TextView systemOperation = ViewBindings.findChildViewById(rootView, id);
      if (systemOperation == null) {
        break missingId;
      }

      id = R.id.temperature_setting;
      TextView temperatureSetting = ViewBindings.findChildViewById(rootView, id);
      if (temperatureSetting == null) {
        break missingId;
      }

      id = R.id.temperature_setting_right;
      ImageView temperatureSettingRight = ViewBindings.findChildViewById(rootView, id);
      if (temperatureSettingRight == null) {
        break missingId;
      }

      id = R.id.temperature_setting_status;
      TextView temperatureSettingStatus = ViewBindings.findChildViewById(rootView, id);
      if (temperatureSettingStatus == null) {
        break missingId;
      }

      // Declared as View, so any element under this ID passes. Only a missing ID can end bind at
      // this step.
      id = R.id.thick_dividing_line1;
      View thickDividingLine1 = ViewBindings.findChildViewById(rootView, id);
      if (thickDividingLine1 == null) {
        break missingId;
      }

      id = R.id.thick_dividing_line2;
      View thickDividingLine2 = ViewBindings.findChildViewById(rootView, id);
      if (thickDividingLine2 == null) {
        break missingId;
      }

      id = R.id.time_zone;
      TextView timeZone = ViewBindings.findChildViewById(rootView, id);
      if (timeZone == null) {
        break missingId;
      }

      id = R.id.time_zone_right;
      ImageView timeZoneRight = ViewBindings.findChildViewById(rootView, id);
      if (timeZoneRight == null) {
        break missingId;
      }

      id = R.id.time_zone_status;
      TextView timeZoneStatus = ViewBindings.findChildViewById(rootView, id);
      if (timeZoneStatus == null) {
        break missingId;
      }

      id = R.id.tv_ai_agent;
      TextView tvAiAgent = ViewBindings.findChildViewById(rootView, id);
      if (tvAiAgent == null) {
        break missingId;
      }

      id = R.id.tv_ai_translate;
      TextView tvAiTranslate = ViewBindings.findChildViewById(rootView, id);
      if (tvAiTranslate == null) {
        break missingId;
      }

      id = R.id.tv_ai_watch;
      TextView tvAiWatch = ViewBindings.findChildViewById(rootView, id);
      if (tvAiWatch == null) {
        break missingId;
      }

      id = R.id.tv_off_line_voice;
      TextView tvOffLineVoice = ViewBindings.findChildViewById(rootView, id);
      if (tvOffLineVoice == null) {
        break missingId;
      }

      id = R.id.version_status_settings_right;
      ImageView versionStatusSettingsRight = ViewBindings.findChildViewById(rootView, id);
      if (versionStatusSettingsRight == null) {
        break missingId;
      }

      id = R.id.version_update_status;
      TextView versionUpdateStatus = ViewBindings.findChildViewById(rootView, id);
      if (versionUpdateStatus == null) {
        break missingId;
      }

      id = R.id.wash_hands_remind;
      TextView washHandsRemind = ViewBindings.findChildViewById(rootView, id);
      if (washHandsRemind == null) {
        break missingId;
      }

      id = R.id.wash_hands_status;
      TextView washHandsStatus = ViewBindings.findChildViewById(rootView, id);
      if (washHandsStatus == null) {
        break missingId;
      }

      id = R.id.wrist_detection_switch;
      TextView wristDetectionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (wristDetectionSwitch == null) {
        break missingId;
      }

      // Final lookup. Reaching the constructor call below means every required ID was found with a
      // compatible type.
      id = R.id.wrist_detection_switch_right;
      ImageView wristDetectionSwitchRight = ViewBindings.findChildViewById(rootView, id);
      if (wristDetectionSwitchRight == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all child lookups have succeeded. A
      // root of another ViewGroup type therefore fails with a ClassCastException, not the
      // missing-view error.
      return new FragmentSmartplayBottomBinding((RelativeLayout) rootView, alarmRemind,
          alarmRemindStatus, alarmSettingsRight, appRemind, appRemindStatus, appSettingsRight,
          bleUpdate, bloodPressureSetting, bloodPressureSettingRight, bloodPressureSettingStatus,
          bpTimeSetting, bpTimeSettingRight, bpTimeSettingStatus, btCall, btnBindStatus, callRemind,
          callRemindStatus, callSettingsRight, clearData, contacts, dialSetting, doNotDisturb,
          doNotDisturbSettingsRight, doNotDisturbStatus, drinkingRemind, drinkingStatus, eventRemind,
          eventRemindStatus, eventSettingsRight, generalSetting, heartRateMonitoring,
          heartRateMonitoringRight, heartRateMonitoringStatus, hrvSetting, hrvSettingRight,
          hrvSettingStatus, iconAlarmRemind, iconAppRemind, iconBleUpdate, iconBloodPressureSetting,
          iconBpTimeSetting, iconBtBluetoothNotConnect, iconBtBluetoothRefresh, iconCallRemind,
          iconClearData, iconConnectHelp, iconContacts, iconDeviceBtCall, iconDialSetting, iconDoNotDisturb,
          iconDrinkingRemind, iconEventRemind, iconGeneralSetting, iconHeartRateMonitoring,
          iconHrvSetting, iconMoodSetting, iconOxygenSetting, iconRaiseHandBrightScreen, iconSitRemind,
          iconSmsRemind, iconSmsReply, iconSosCall, iconSosCallRight, iconSystemOperation,
          iconTemperatureSetting, iconTimeZone, iconWashHandsRemind, iconWristDetectionSwitch,
          ivAiAgent, ivAiTranslate, ivAiWatch, ivHasNewVersionBle, ivOffLineVoice, ivRefresh,
          layoutCustomBloodPressure, layoutDeviceFunction, mRecyclerView, moodSetting,
          moodSettingRight, moodSettingStatus, oxygenSetting, oxygenSettingRight, oxygenSettingStatus,
          raiseHandBright, raiseHandBrightStatus, raiseHandSettingsRight, right0, right01, right1,
          right2, right22, right3, rightAiAgent, rightAiTranslate, rightAiWatch, rightOffLineVoice,
          rlAddBpTimedTest, rlAiAgent, rlAiTranslate, rlAiWatch, rlAlarmRemind, rlAppRemind,
          rlBleUpdate, rlBloodPressureSetting, rlBpTimeSetting, rlBtBluetoothNotConnect, rlCallRemind,
          rlClearData, rlConnectHelp, rlContacts, rlDeviceBtCall, rlDialSetting, rlDoNotDisturb,
          rlDrinkingRemind, rlEventRemind, rlGeneralSettings, rlHeartRateMonitoring, rlHrvSetting,
          rlMoodSetting, rlOffLineVoice, rlOxygenSetting, rlRaiseHandBrightScreen, rlSitRemind,
          rlSmsRemind, rlSmsReply, rlSosCall, rlSystemOperation, rlTemperatureSetting, rlTimeZone,
          rlWashHandsRemind, rlWristDetectionSwitch, sitDrinkingRight, sitRemind, sitRemindStatus,
          sitSettingsRight, sitWashHandsRight, smsRemind, smsRemindStatus, smsReply,
          smsReplySettingsRight, smsReplyStatus, smsSettingsRight, systemOperation, temperatureSetting,
          temperatureSettingRight, temperatureSettingStatus, thickDividingLine1, thickDividingLine2,
          timeZone, timeZoneRight, timeZoneStatus, tvAiAgent, tvAiTranslate, tvAiWatch, tvOffLineVoice,
          versionStatusSettingsRight, versionUpdateStatus, washHandsRemind, washHandsStatus,
          wristDetectionSwitch, wristDetectionSwitchRight);
    }
    // Reached only through a break. getResourceName turns the int ID into its full name in the
    // form package:id/entry, for example package:id/bt_call, which is clearer in a stack trace
    // than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException with the resolved name appended. Code that wants to handle
    // a missing view must catch that exception type, and a failed type cast surfaces as a
    // ClassCastException instead.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
