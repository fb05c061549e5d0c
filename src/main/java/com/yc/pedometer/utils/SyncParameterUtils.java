/*
 * Keeps one shared, ordered queue of integer command IDs that a phone sends to a wearable over BLE
 * one at a time, and fills it to suit the connected device. A builder method clears the queue,
 * then appends the commands that the device's feature bits (read through GetFunctionList), the
 * stored device type, the clock and network state allow. Most builders end the queue with
 * SYNC_NONE_COMMAND and start the exchange right away. writeFirstCommand or writeNextCommand takes
 * the head, passes it to WriteCommandToBLE and removes it, so each later call sends the next one.
 * addCommandIndex puts urgent commands at the front, and the remove methods drop commands that are
 * no longer needed.
 */
package com.yc.pedometer.utils;

import android.content.Context;

import com.yc.pedometer.ble.DevicePlatform;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.log.LogSync;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sdk.WriteCommandToBLE;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SyncParameterUtils {

    public static final String TAG = "SyncParameterUtils";

    /**
     * Each constant is a command ID passed to WriteCommandToBLE.writeCommandIndex. The values are
     * IDs, not queue positions: each builder chooses its own order. Some values sit out of
     * declaration order (for example 125 comes after 127, and 140 and 141 come much later), so no
     * code should assume the list rises one by one.
     */
    public static final int SYNC_TIME_COMMAND = 0;  //时间
    /**
     * The only negative ID. Builders append it last to mark the end of a queue, and removeCommand
     * returns it when nothing is left, so a caller that reads -1 knows the sequence is over.
     */
    public static final int SYNC_NONE_COMMAND = -1;  //无命令

    public static final int SYNC_VERSION_COMMAND = 1;  //版本号
    public static final int SYNC_CONTENT_PUSH_COMMAND = 2;  //内容推送
    public static final int SYNC_BAND_PARAMETER_COMMAND = 3;  //手环参数设置
    public static final int SYNC_STEPS_COMMAND = 4;  //计步
    public static final int SYNC_SLEEP_COMMAND = 5;  //历史睡眠
    public static final int SYNC_RATE_COMMAND = 6;  //历史心率
    public static final int SYNC_RATE24_COMMAND = 7;  //历史24h心率
    public static final int SYNC_BP_COMMAND = 8;  //历史血压
    public static final int SYNC_SWIM_COMMAND = 9;  //历史游泳
    public static final int SYNC_SKIP_COMMAND = 10;  //历史跳绳
    public static final int SYNC_RIDE_COMMAND = 11;  //历史骑行
    public static final int SYNC_GPS_COMMAND = 12;  //历史GPS
    public static final int SYNC_BALL_COMMAND = 13;  //历史球类运动
    public static final int SYNC_BODYFAT_COMMAND = 14;  //历史人体成分
    public static final int SYNC_ECG_COMMAND = 15;  //历史ECG运动
    public static final int SYNC_BATTERY_COMMAND = 16;  //手环电池电量
    public static final int SYNC_SIT_REMIND_COMMAND = 17;  //开启久坐提醒
    public static final int SYNC_UNIT_COMMAND = 18;  //单位设置
    /**
     * Alarm IDs do not form one run: alarms 1–3 are 19–21 and alarms 4–10 are 60–66. For this
     * reason getAlarmCommands maps an alarm number to its ID with a lookup list and not with
     * arithmetic.
     */
    public static final int SYNC_ALARM_COMMAND_01 = 19;  //第一个闹钟
    public static final int SYNC_ALARM_COMMAND_02 = 20;  //第二个闹钟
    public static final int SYNC_ALARM_COMMAND_03 = 21;  //第三个闹钟
    public static final int SYNC_DYNAMIC_RATE_COMMAND = 22;  //实时动态心率
    public static final int SYNC_TIMED_TEST_RATE_COMMAND = 23;  //定时测量心率
    public static final int SYNC_UV_COMMAND = 24;  //紫外线
    public static final int SYNC_DONOT_DISTURB_COMMAND = 25;  //免打扰
    public static final int SYNC_HV_SCREEN_COMMAND = 26;  //翻腕亮屏
    public static final int SYNC_FIND_PHONE_COMMAND = 27;  //查找手机
    public static final int SYNC_RATE24_STATUS_COMMAND = 28;  //24小时心率开关状态
    public static final int SYNC_PHYSIOLOGICAL_PERIOD_COMMAND = 29;  //生理周期

    public static final int SYNC_QUERY_BAND_LANGUAGE_COMMAND = 30;  //查询手表语言
    public static final int SYNC_BAND_LANGUAGE_COMMAND = 31;  //手环语言
    public static final int SYNC_WEATHER_COMMAND = 32;  //设置天气
    public static final int SYNC_FIND_BAND_COMMAND = 33;  //查找手环

    public static final int SYNC_PUSH_QQ_COMMAND = 34;  //同步QQ信息
    public static final int SYNC_PUSH_WECHAT_COMMAND = 35;  //微信
    public static final int SYNC_PUSH_OTHER_COMMAND = 36;  //其他
    public static final int SYNC_PUSH_PHONE_COMMAND = 37;  //电话
    public static final int SYNC_OFFHOOK_PHONE_COMMAND = 38;  //电话挂断推送
    public static final int SYNC_PUSH_SMS_CONTENT_COMMAND = 39;  //消息状态
    public static final int SYNC_PUSH_SMS_NAME_COMMAND = 40;  //消息状态
    public static final int SYNC_OPEN_SHAKE_MODE_COMMAND = 41;  //开启摇一摇模式
    public static final int SYNC_CLOSE_SHAKE_MODE_COMMAND = 42;  //关闭摇一摇模式

    public static final int SYNC_START_RATE_CALIBRATION_COMMAND = 43;  //开始心率矫正
    public static final int SYNC_STOP_RATE_CALIBRATION_COMMAND = 44;  //结束心率矫正
    public static final int SYNC_DEFAULT_RATE_CALIBRATION_COMMAND = 45;  //恢复默认心率校准值
    public static final int SYNC_START_TURNWRIST_CALIBRATION_COMMAND = 46;  //开始转腕校准
    public static final int SYNC_STOP_TURNWRIST_CALIBRATION_COMMAND = 47;  //结束转腕校准
    public static final int SYNC_DEFAULT_TURNWRIST_CALIBRATION_COMMAND = 48;  //恢复默认转腕校准
    public static final int SYNC_QUERY_BAND_INTERFACE_COMMAND = 49;  //查询手环界面
    public static final int SYNC_CONTROL_BAND_INTERFACE_COMMAND = 50;  //控制手环界面
    public static final int SYNC_START_TEST_RATE_COMMAND = 51;  //开始测量心率
    public static final int SYNC_STOP_TEST_RATE_COMMAND = 52;  //结束测量心率
    public static final int SYNC_START_TEST_BP_COMMAND = 53;  //开始血压测试
    public static final int SYNC_STOP_TEST_BP_COMMAND = 54;  //结束血压测试
    public static final int SYNC_START_TEST_BODY_COMMAND = 55;  //开始测量人体成分
    public static final int SYNC_SET_TEST_BODY_COMMAND = 56;  //设置测量人体成分参数
    public static final int SYNC_START_TEST_ECG_COMMAND = 57;  //开始心电测试
    public static final int SYNC_MESSAGE_VIBRATION_COMMAND = 58;  ////短信振动提醒（客户自带平台不可修改文字内容）
    public static final int SYNC_PHONE_VIBRATION_COMMAND = 59;  ////来电振动提醒（客户自带平台不可修改文字内容）
    public static final int SYNC_ALARM_COMMAND_04 = 60;  //第四个闹钟
    public static final int SYNC_ALARM_COMMAND_05 = 61;  //第五个闹钟
    public static final int SYNC_ALARM_COMMAND_06 = 62;  //第六个闹钟
    public static final int SYNC_ALARM_COMMAND_07 = 63;  //第七个闹钟
    public static final int SYNC_ALARM_COMMAND_08 = 64;  //第八个闹钟
    public static final int SYNC_ALARM_COMMAND_09 = 65;  //第九个闹钟
    public static final int SYNC_ALARM_COMMAND_10 = 66;  //第十个闹钟

    /**
     * The eight schedule IDs form one run, 67–74. getEventCommands returns them in order, so
     * position i holds schedule i+1.
     */
    public static final int SYNC_EVENT_COMMAND_01 = 67;  //第1个日程表
    public static final int SYNC_EVENT_COMMAND_02 = 68;  //第2个日程表
    public static final int SYNC_EVENT_COMMAND_03 = 69;  //第3个日程表
    public static final int SYNC_EVENT_COMMAND_04 = 70;  //第4个日程表
    public static final int SYNC_EVENT_COMMAND_05 = 71;  //第5个日程表
    public static final int SYNC_EVENT_COMMAND_06 = 72;  //第6个日程表
    public static final int SYNC_EVENT_COMMAND_07 = 73;  //第7个日程表
    public static final int SYNC_EVENT_COMMAND_08 = 74;  //第8个日程表

    public static final int SYNC_DILA_DEVICE_CONFIG = 75;  //设置录音设备配置
    public static final int SYNC_DILA_PREPARE_SEND = 76;  //通知目标设备开始录音
    public static final int SYNC_DILA_FINISH_SEND = 77;  //通知目标设备结束录音
    public static final int SYNC_MULTIPLE_SPORT_COMMAND = 78;  //多项运动数据同步
    public static final int QUERY_CURRENT_SPORT_OPEN_COMMAND = 79;//查询多项运动数据同步开关状态
    public static final int SET_MULTIPLE_SPORTS_MODE_COMMAND = 80;
    public static final int SET_MULTIPLE_SPORTS_MODE_COMMAND2 = 81;
    public static final int START_HRH_SPORT_MODE_COMMAND = 82;//开始采集运动心率
    public static final int STOP_HRH_SPORT_MODE_COMMAND = 83;//结束采集运动心率

    public static final int SYNC_SET_SMS_SWITCH_COMMAND = 84;//设置短信功能开关状态。
    public static final int SYNC_REQUEST_QUICK_SWITCH_SURPPORT_COMMAND = 85;//请求快捷开关列表
    public static final int SYNC_REQUEST_QUICK_SWITCH_STATUS_COMMAND = 86;//请求快捷开关列表 操作-开关的状态。

    public static final int CONTROL_BAND_MUSIC = 87;//控制手环音乐
    public static final int QUERY_CURRENT_TEMPERATURE_COMMAND = 88;//手环当前的体温检测状态


    public static final int SYNC_TEMPERATURE_TIME_PERIOD_COMMAND = 89;//同步体温检测时间范围间隔
    public static final int SYNC_TEMPERATURE_AUTOMATICTEST_INTERVAL_COMMAND = 90;//同步体温自动检测间隔
    public static final int DELETE_TEMPERATURE_HISTORICAL_DATA_COMMAND = 91;//删除体温历史数据
    public static final int SYNC_MAX_MIN_ALARM_TEMPERATURE_COMMAND = 92;//同步最大最小报警体温值
    public static final int SYNC_TEMPERATURE_COMMAND = 93;//历史体温


    public static final int SYNC_ECG_HISTORY_SAMPLING_COMMAND = 94;//A7ECG历史数据
    public static final int SYNC_ECG_HZ_COMMAND = 95;//A7ECG采样频率 (get)

    public static final int START_OXYGEN_COMMAND = 96;//开启血氧测量
    public static final int STOP_OXYGEN_COMMAND = 97;//关闭血氧测量
    public static final int QUERY_CURRENT_OXYGEN_COMMAND = 98;//血氧当前的测量状态
    public static final int SYNC_OXYGEN_COMMAND = 99;//历史血氧
    public static final int SYNC_OXYGEN_AUTOMATIC_TEST_COMMAND = 100;//同步血氧自动检测间隔
    public static final int SYNC_OXYGEN_TIME_PERIOD_COMMAND = 101;//同步血氧检测时间范围间隔

    public static final int QUERY_PUSH_MESSAGE_DISPLAY_COMMAND = 102;//查询推送消息显示
    public static final int CONTROL_BAND_MUSIC_VOLUME = 103;//控制音量
    public static final int SYNC_WRIST_DETECTION_SWITCH_COMMAND = 104;//手腕检测开关


    public static final int BP_BLE_WAKE_COMMAND = 105;//唤醒 (服务端可忽略)
    public static final int BP_BLE_START_TEST_BP_COMMAND = 106;//血压测试（开始血压测量）
    public static final int BP_BLE_STOP_TEST_BP_COMMAND = 107;//停止血压测量
    public static final int BP_BLE_GET_BP_HISTORY_COUNT_COMMAND = 108;//获取血压历史数据個數
    public static final int BP_BLE_SYNC_BP_HISTORY_DATA_COMMAND = 109;//同步血压历史数据
    public static final int BP_BLE_SYNC_STEP_HISTORY_DATA_COMMAND = 110;//同步计步历史数据
    public static final int BP_BLE_SET_TIMED_TEST_BP_COMMAND = 111;//定时测量血压
    public static final int BP_BLE_STATUS_BATTERY_COMMAND = 112;//电池电量/充电状态
    public static final int BP_BLE_VERSION_MAC_COMMAND = 113;//固件版本号/set mac

    public static final int CSBP_QUERY_WHETHER_CALIBRATION_COMMAND = 114;//查询是否已校准命令
    public static final int CSBP_START_CALIBRATION_COMMAND = 115;//开始校准命令
    public static final int CSBP_STOP_CALIBRATION_COMMAND = 116;//停止校准命令 （停止后，自动发送校准参数)
    public static final int CSBP_RESPONSE_PM_CRC_OK_COMMAND = 117;//当收到A6的校准参数，返回校验ok
    public static final int CSBP_RESPONSE_PM_CRC_FAIL_COMMAND = 118;//当收到A6的校准参数，返回校验error,APP执行crc重发步骤
    public static final int CSBP_SET_PERSONAL_INFO_COMMAND = 119;//设置个人信息
    public static final int CSBP_CALIBRATION_CO_COMMAND = 120;//返回CO气体浓度(校验结果)
    public static final int CSBP_RESET_CALIBRATE_PARAM_COMMAND = 121;//重置校准参数

    public static final int SYNC_UI_VERSION_COMMAND = 122;//UI版本号

    public static final int SYNC_DRINK_WATER_REMIND_COMMAND = 123;//喝水提醒
    /**
     * The daily-target IDs are not in order: step 124, calorie 125, exercise time 126, standing
     * time 127, distance 141. The start-up queue sends step, then distance, then calorie.
     */
    public static final int SET_TODAY_TARGET_COMMAND_STEP = 124;//设置今日目标步数
    public static final int SET_TODAY_TARGET_COMMAND_EXERCISE_TIME = 126;//设置今日目标运动时间（单位：s）
    public static final int SET_TODAY_TARGET_COMMAND_STANDING_TIME = 127;//设置今日目标站立时间（单位：H）
    public static final int SET_TODAY_TARGET_COMMAND_CAL = 125;//设置今日目标卡路里
    public static final int SET_TODAY_TARGET_COMMAND_DISTANCE = 141;//设置今日目标距离


    public static final int SYNC_WASH_HANDS_REMIND_COMMAND = 140;//洗手提醒

    public static final int SYNC_STANDING_TIME_HIISTORY = 128;//历史站立时间数据
    public static final int SEND_MUSIC_SONG_NAME_COMMAND = 129;//发送歌曲数据


    public static final int SEND_UNIVERSAL_INTERFACE_COMMAND = 130;//发送通用命令
    public static final int START_MOOD_COMMAND = 131;//开始情绪测试
    public static final int STOP_MOOD_COMMAND = 132;//停止情绪测试
    public static final int SYNC_MOOD_COMMAND = 133;//历史情绪
    public static final int SYNC_MOOD_AUTOMATIC_TEST_COMMAND = 134;//情绪自动检测间隔
    public static final int SYNC_MOOD_TIME_PERIOD_COMMAND = 135;//情绪检测时间范围间隔
    public static final int QUERY_MOOD_ALGORITHM_ACTIVATED_STATUS_COMMAND = 136;//查询情绪算法激活状态
    public static final int QUERY_MOOD_REQUEST_CODE_COMMAND = 137;//查询情绪算法查询请求码
    public static final int SYNC_MOOD_ACTIVATION_CODE_COMMAND = 138;//同步情绪算法激活码
    public static final int SEND_PHONE_RING_STATUS = 139;//发送来电状态


    public static final int SYNC_TIME_ZONE_COMMAND = 142;//同步时区
    public static final int DELETE_TIME_ZONE_COMMAND = 143;//删除时区
    public static final int SYNC_WEATHER_ENGLISH_CITY_NAME = 144;//同步天气英文城市名称

    public static final int SYNC_BT3_0_AGREEMENT_COMMAND = 145;//根据协议通知是否走3.0通道还是收到走的Eap通道协议 0表示3.0  1表示Eap
    public static final int SYNC_CUSTOMIZE_SPORTS_LISTS_SHOW_COMMADN = 146;//同步运动列表数据（APP->手环）
    public static final int SEND_CUSTOMIZE_SPORTS_LISTS_SHOW_COMMADN = 147;//发送运动列表运动是否显示给手环 （APP->手环），数据长度为n字节，表示n个运动的显示与否
    public static final int CSBP_QUERY_CHIP_INFO_COMMAND = 148;//查询芯片型号
    public static final int SEND_LABEL_ALARM_CLOCK_COMMADN = 149;//同步给手环的闹钟列表
    public static final int QUERY_LABEL_ALARM_CLOCK_COMMADN = 150;//查询手环自己标签式3.0闹钟

    public static final int QUERY_MOOD_SENSOR_TYPE_COMMAND = 151;//查询手环情绪传感器

    public static final int SEND_PHONE_NUMBER_COMMAND = 152;//发送手机号码
    public static final int SEND_CUSTOMIZE_SMS_COMMAND = 153;//发送自定义短信内容回复
    public static final int DELETE_CUSTOMIZE_SMS_COMMAND = 154;//删除自定义短信内容回复

    public static final int SYNC_END_CALL_REPLY_SMS_SWITCH_COMMAND = 155;//挂电话界面 回复短信开关
    public static final int SEND_SMS_WHETHER_SUCCESSFULLY_COMMAND = 156;//发送短信是否成功
    public static final int SYNC_SOS_CALL_COMMAND = 157;//设备紧急求救

    public static final int SYNC_CYWEE_SLEEP_COMMAND = 158;//同步赛微睡眠数据
    public static final int QUERY_DEVICE_DSP_VERSION_COMMAND = 159;//查询DSP核版本

    public static final int QUERY_FRK_DEVICE_CHIP_TYPE_COMMAND = 160;//查询赛微芯片型号 XSYC_LAYER_FRK_DEFS 参数查看
    public static final int QUERY_FRK_DEVICE_BASE_ADDRESS_COMMAND = 161;//查询赛微基本地址 XSYC_LAYER_FRK_DEFS 参数查看
    public static final int QUERY_FRK_DEVICE_ERASE_COMMAND = 162;//请求空间擦除
    public static final int QUERY_FRK_DEVICE_WRITE_COMMAND = 163;//请求指定地址写入

    public static final int START_TEST_BLOOD_SUGAR_COMMADN = 164;//开始测量血糖
    public static final int STOP_TEST_BLOOD_SUGAR_COMMADN = 165;//结束测量血糖
    public static final int SYNC_BLOOD_SUGAR_DATA_COMMADN = 166;//同步血糖历史数据

    public static final int QUERY_DEVICE_ALIPAY_ACTIVATE_STATUS_COMMAND = 167;//查询设备支付宝绑定状态
    public static final int ACTIVATE_DEVICE_ALIPAY_COMMAND = 168;//激活设备支付宝
    public static final int ACTIVATE_DEVICE_ALIPAY_FAIL_COMMAND = 169;//激活设备支付宝失败结果返回给设备

    public static final int SYNC_START_TEST_ELBP_COMMAND = 170;//开始测量电量感应血压 0001.电量感应血压测试指令集（开始、停止测试、测试结束后返回值）
    public static final int SYNC_STOP_TEST_ELBP_COMMAND = 171;//结束测量电量感应血压
    public static final int SYNC_START_TEST_MODEL_ELBP_COMMAND = 172;//开始校准电量感应血压 0002.电量感应血压校准指令集（开始、停止测试，测试结束后返回值）
    public static final int SYNC_STOP_TEST_MODEL_ELBP_COMMAND = 173;//结束校准电量感应血压
    public static final int SYNC_ELBP_MIDDLE_DATA_COMMAND = 174;//电感血：测试过程中 返回电量感应血压测试过程中，计算的中间数据和脉搏波 0004.延时上报
    public static final int SYNC_ELBP_PPG_DATA_COMMAND = 175;//电感血：测试过程中 返回电量感应血压，编号为 PPG 的脉搏波 0005.延时上报

    public static final int QUERY_BP_ALGORITHM_ACTIVATED_STATUS_COMMAND = 176;//查询血压算法激活状态
    public static final int QUERY_BP_REQUEST_CODE_COMMAND = 177;//查询血压算法请求码
    public static final int SYNC_BP_ACTIVATION_CODE_COMMAND = 178;//同步血压算法激活码
    public static final int SEND_ELBS_CALIBRATION_MODEL_COMMAND = 179;//发送电量感应血压的标定模式

    public static final int SYNC_CYWEE_SWIM_DATA_COMMAND = 180;//同步赛微游泳数据

    public static final int REQUEST_PHONE_MTU_COMMAND = 181;//请求手机MTU

    public static final int GET_WATCH_FACE_PARAMS = 182;//查询手表是否支持表盘,和获取支持的表盘个数和类型等（APP->设备）
    public static final int SYNC_DIAL_PREPARE_SEND_ACTS = 183;//从表盘发送通知手表准备接收数据，并发送接收数据的表盘类型和大小
    public static final int SYNC_IMAGE_DIAL_PREPARE_SEND_ACTS = 184;//从表盘发送通知手表准备接收压缩包，并发送接收数据的表盘类型和大小（APP->设备）

    public static final int GET_IMAGE_WATCH_FACE = 185;//获取当前手表上所有图片表盘zip id，一次最多5个（设备->APP）
    public static final int SET_IMAGE_WATCH_FACE = 186;//控制是否显示图片表盘（APP->设备）
    public static final int GET_WATCH_FACE_INFO = 187;//获取当前手表上表盘信息（设备->APP）
    public static final int APPLY_WATCH_FACE = 188;//应用表盘（APP->设备）
    public static final int BLOODPRESSURE_AUTO_DAY_COMMAND = 189;//白天血压自动检测间隔
    public static final int BLOODPRESSURE_MORNING_COMMAND = 190;//早晨血压检测时间范围间隔
    public static final int BLOODPRESSURE_AUTO_Night_COMMAND = 191;//夜间血压自动检测间隔

    public static final int BLOODPRESSURE_AUTO_COMMAND = 192;//血压全自动测量

    public static final int SUPER_COMMAND = 193;//超级命令

    public static final int SEND_ECG_HR = 194;//发送心电图数据到云侧（V3版本）

    public static final int SEND_GPS_COORDINATES = 195;//发送GPS坐标信息

    public static final int GET_EPHEMERIS_PARAMS = 196;//查询手表当前版本星历数据状态
    public static final int SET_EPHEMERIS_STATUS = 197;//同步星历数据情况

    public static final int QUERY_EPHEMERIS_STATE = 198;//套件通知手表是否同步过星历数据

    public static final int SEND_APP_LOCATION_STATUS_COMMAND = 199;//发送APP的位置信息+识别状态
    public static final int SEND_APP_LOCATION_DATA_COMMAND = 200;//发送APP的位置信息数据

    public static final int STOP_SEND_LOCATION_DATA_COMMAND = 201;//结束同步APP定位数据

    public static final int QUERY_WECHAT_PAY_AUTH_STATE_COMMAND = 202;//查询微信支付鉴权状态

    public static final int QUERY_AI_PROVIDER_COMMAND = 203;//查询AI服务商

    public static final int QUERY_OLV_DEVICE_AUTH_COMMAND = 204;//OLV查询设备鉴权结果

    public static final int SET_WHICH_WATCH_FACE = 205;//设置某个表盘为当前应用表盘

    public static final int DELETE_DEVICE_WATCH_FACE_ONLINE_COMMAND = 206;//云表盘删除手环本地的

    public static final int QUERY_ALL_WATCH_FACE_INFO = 207;//查询手环上所有表盘

    public static final int QUERY_IMAGE_WATCH_FACE_PARAMS = 208;//请求设备支持图片表盘的信息

    public static final int SET_IMAGE_WATCH_FACE_CONFIG_RK = 209;//图片表盘配置信息
    public static final int SWITCH_WATCH_FACE_RK = 210;//切换表盘

    public static final int SET_DIET_HEALTH_PLAN = 211;//同步饮食健康计划

    public static final int SYNC_HRV_COMMAND = 212;//历史HRV
    public static final int SET_HRV_AUTO_TEST_COMMAND = 213;//hrv自动检测
    public static final int SET_HRV_TIME_PERIOD_COMMAND = 214;//hrv检测
    public static final int QUERY_HRV_AUTO_TEST_COMMAND = 215;//查询hrv自动检测状态
    public static final int QUERY_HRV_AUTO_TEST_TIME_PERIOD = 216;//查询hrv自动检测时间段
    public static final int START_HRV_TEST = 217;  //开始hrv测试
    public static final int STOP_HRV_TEST = 218;  //结束hrv测试
    public static final int QUERY_HRV_TEST_STATUS = 219;  //查询hrv测试状态

    public static final int SYNC_DEVICE_POWER_OFF_COMMAND = 220;    //关机
    public static final int SYNC_DEVICE_RESTART_COMMAND = 221;     //重启

    // 12-血压精准专业测量
    public static final int SYNC_BP_AUTOMATIC_TEST_COMMAND = 223;  //血压自动检测
    public static final int SYNC_BP_TIME_PERIOD_COMMAND = 224;  //血压检测时间
    public static final int SYNC_RATE_TIMED_TEST_COMMAND = 225;  //定时测量心率
    public static final int SYNC_RATE_TIME_PERIOD_COMMAND = 226;  // 定时检测时间段


    /**
     * Held for the collaborators that need a Context: WriteCommandToBLE, UTESQLOperate and
     * NetworkUtils.
     */
    private Context mContext;

    /**
     * Singleton built on the first getInstance call. It keeps the Context from that first call for
     * its whole life.
     */
    private static SyncParameterUtils instance;


    /**
     * The shared queue. Index 0 is always the next command to send. Every builder and mutator
     * changes this same list object, and the builders return it, so a caller holding the list sees
     * later changes as they happen.
     */
    public List<Integer> commandIndex = new ArrayList<Integer>();


    private SyncParameterUtils(Context Context) {
        mContext = Context;
    }


    /**
     * Lazy singleton accessor. Only the first call's context is stored; later calls return the
     * existing instance and ignore the argument they pass in.
     */
    public static SyncParameterUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SyncParameterUtils(context);
        }
        return instance;
    }

    /**
     * Builds the short queue used right after a link comes up, reusing the existing list. Unlike
     * the other builders it does not call writeFirstCommand, so the caller must start sending, for
     * example with writeNextCommand.
     */
    public synchronized List<Integer> connectCommandIndex() {
        if (commandIndex == null) {
            commandIndex = new ArrayList<>();
        } else {
            commandIndex.clear();
        }
        // Device type 1 gets its own fixed sequence of BP_BLE commands. It wakes the device first,
        // then sets the time, reads version and battery, syncs history and sets timed BP tests.
        // Only this branch ends with SYNC_NONE_COMMAND.
        int type = SPUtil.getInstance().getDeviceType();
        if (type == 1) {
            commandIndex.add(BP_BLE_WAKE_COMMAND);
            commandIndex.add(SYNC_TIME_COMMAND);
            commandIndex.add(BP_BLE_VERSION_MAC_COMMAND);
            commandIndex.add(BP_BLE_STATUS_BATTERY_COMMAND);
            commandIndex.add(BP_BLE_GET_BP_HISTORY_COUNT_COMMAND);
            commandIndex.add(BP_BLE_SYNC_BP_HISTORY_DATA_COMMAND);
            commandIndex.add(BP_BLE_SYNC_STEP_HISTORY_DATA_COMMAND);
            commandIndex.add(BP_BLE_SET_TIMED_TEST_BP_COMMAND);
            commandIndex.add(SYNC_NONE_COMMAND);
        } else {
            commandIndex.add(SYNC_TIME_COMMAND);
            // The mood-sensor query is added only when both tests pass: the device's Sixth-word
            // bit 0x00000020 is set and a stored flag says the query is supported. Either one
            // alone is not enough.
            if (GetFunctionList.isSupportFunction_Sixth(0x00000020)
                    && SPUtil.getInstance().getIsSupportMoodSensorInquire()) {
                commandIndex.add(QUERY_MOOD_SENSOR_TYPE_COMMAND);
            }
            if (GetFunctionList.isSupportFunction_Seven(0x00002000)) {
                commandIndex.add(QUERY_DEVICE_DSP_VERSION_COMMAND);
            }
            // In the non-type-1 branch the version query always comes last, after the time sync
            // and any optional queries placed before it.
            commandIndex.add(SYNC_VERSION_COMMAND);
        }
        for (int i = 0; i < commandIndex.size(); i++) {
            LogSync.i("需要执行的命令 = " + commandIndex.get(i));
        }
        // The list goes back to the caller unsent, with every queued command still in it.
        return commandIndex;
    }


    /**
     * 首次连接指令，需要知道设备的版本号
     */
    public synchronized List<Integer> addBeginVersionCommandIndex() {
        // Clears the old queue in place, not by replacing it, so every reference to commandIndex
        // sees the new start-up sequence.
        if (commandIndex == null) {
            commandIndex = new ArrayList<Integer>();
        } else {
            commandIndex.clear();
        }
        // When the device reports this capability, the channel-choice command is queued first,
        // ahead of all the others.
        boolean isSupportBt3 = GetFunctionList.isSupportFunction_Sixth(0x00040000);
        LogSync.i("是否支持  isSupportBt3= " + isSupportBt3);
        if (isSupportBt3) {
            commandIndex.add(SYNC_BT3_0_AGREEMENT_COMMAND);
        }

        // This one feature bit is read once and used three times. When it is set, the content-push
        // command, the whole sleep group and the per-alarm commands (through addAlarmCommand) are
        // all left out.
        boolean supportFunctionFourth = GetFunctionList.isSupportFunction_Fourth(0x00008000);
        if (!supportFunctionFourth) {
            commandIndex.add(SYNC_CONTENT_PUSH_COMMAND);
        }
        if (GetFunctionList.isSupportFunction_Third(0x00000100)) {
            // A device with the feature bit gets one of two watch-face setups. On the JX platform
            // it gets the watch-face parameter and info queries; on any other platform it gets
            // only the recording-device config command.
            boolean isBP02A = DevicePlatform.getInstance().isJXPlatform();
            if (isBP02A) {
                commandIndex.add(GET_WATCH_FACE_PARAMS);
                commandIndex.add(GET_WATCH_FACE_INFO);
            } else {
                commandIndex.add(SYNC_DILA_DEVICE_CONFIG);
            }
        }
        if (GetFunctionList.isSupportFunction_Fifth(0x00400000)) {
            commandIndex.add(SYNC_UI_VERSION_COMMAND);
        }
        if (GetFunctionList.isSupportFunction_Fourth(0x00010000)) {
            LogSync.i("支持快捷快关，添加查询快捷开关的指令");
            commandIndex.add(SYNC_REQUEST_QUICK_SWITCH_SURPPORT_COMMAND);
            commandIndex.add(SYNC_REQUEST_QUICK_SWITCH_STATUS_COMMAND);
        }
        // Sets the global flag to true just before queuing the band-parameter command. This has to
        // happen before that command is written, because addCommandIndex(command, isClearSync) and
        // syncCSBPPersonalInfo also set this flag for the same command.
        GlobalVariable.ONLY_SET_A9 = true;
        commandIndex.add(SYNC_BAND_PARAMETER_COMMAND);
        // The chip-info query depends on two bits: the outer Fifth bit and the inner Sixth bit.
        // Without the outer bit neither the personal-info nor the chip-info command is queued.
        if (GetFunctionList.isSupportFunction_Fifth(0x00100000)) {
            commandIndex.add(CSBP_SET_PERSONAL_INFO_COMMAND);
            if (GetFunctionList.isSupportFunction_Sixth(0x00000400)) {
                commandIndex.add(CSBP_QUERY_CHIP_INFO_COMMAND);
            }
        }
        commandIndex.add(SYNC_BATTERY_COMMAND);
        if (GetFunctionList.isSupportFunction_Fifth(0x00000800)) {
            commandIndex.add(QUERY_PUSH_MESSAGE_DISPLAY_COMMAND);
        }
        if (GetFunctionList.isSupportFunction_9(0x00200000)) {
            commandIndex.add(QUERY_AI_PROVIDER_COMMAND);
        }
        if (GetFunctionList.isSupportFunction_10(0x00000008)) {
            commandIndex.add(QUERY_OLV_DEVICE_AUTH_COMMAND);
        }
        // The step history is always queued for non-type-1 devices, whatever their feature bits.
        commandIndex.add(SYNC_STEPS_COMMAND);

        LogSync.i("isSleepTime = " + isSleepTime() + ",睡眠数据已同步成功过 = " + SPUtil.getInstance().getHasSyncAllData());
        // Sleep history is synced either between 01:00 and 08:59 or whenever today's full sync has
        // not yet been marked done. Calling isSleepTime also runs isNewDay, which clears that
        // marker when the date has changed, so the first build on a new day always adds sleep
        // unless the Fourth bit 0x00008000 is set.
        if (isSleepTime() || !SPUtil.getInstance().getHasSyncAllData()) {
            if (!supportFunctionFourth) {
                commandIndex.add(SYNC_SLEEP_COMMAND);
                if (GetFunctionList.isSupportFunction_8(0x00000020)) {
                    commandIndex.add(SYNC_CYWEE_SLEEP_COMMAND);//同步赛微睡眠数据
                }
            }
        }
        // The order of the two calls matters. isSupportHeartRateFunction runs first and, on its
        // fallback path, may store supportRate false. Only when it returns false does the
        // blood-pressure test run, and that test may then store supportRate true. Exactly one of
        // the 24-hour or plain heart-rate history commands is added.
        if (isSupportHeartRateFunction() || isSupportBloodPressureFunction()) {
            if (GetFunctionList.isSupportFunction_Second(0x00004000)) {
                commandIndex.add(SYNC_RATE24_COMMAND);
            } else {
                commandIndex.add(SYNC_RATE_COMMAND);
            }
        }
        // This second blood-pressure check runs again and repeats its stored writes. A device that
        // passes it gets both a heart-rate history command and the BP history command.
        if (isSupportBloodPressureFunction()) {
            commandIndex.add(SYNC_BP_COMMAND);
        }
        // Devices with the multi-sport bit sync every activity through
        // SYNC_MULTIPLE_SPORT_COMMAND, preceded by the open-state query. Devices without it get
        // one history command for each activity they support. Any one of three Second-word bits is
        // enough to add the ball-sport command.
        if (GetFunctionList.isSupportFunction_Third(0x00000001)) {
            commandIndex.add(QUERY_CURRENT_SPORT_OPEN_COMMAND);
            commandIndex.add(SYNC_MULTIPLE_SPORT_COMMAND);
            if (GetFunctionList.isSupportFunction_9(0x00000200)) {
                commandIndex.add(SYNC_CYWEE_SWIM_DATA_COMMAND);
            }
        } else {
            if (GetFunctionList.isSupportFunction(0x00000010)) {
                commandIndex.add(SYNC_SWIM_COMMAND);
            }
            if (GetFunctionList.isSupportFunction(0x00004000)) {
                commandIndex.add(SYNC_SKIP_COMMAND);
            }
            if (GetFunctionList.isSupportFunction_Second(0x00000100)) {
                commandIndex.add(SYNC_RIDE_COMMAND);
            }
            if (GetFunctionList.isSupportFunction_Second(0x00000200)
                    || GetFunctionList.isSupportFunction_Second(0x00000400)
                    || GetFunctionList.isSupportFunction_Second(0x00000800)) {
                commandIndex.add(SYNC_BALL_COMMAND);
            }
        }
        if (GetFunctionList.isSupportFunction_Second(0x00000002)) {
            commandIndex.add(SYNC_GPS_COMMAND);
        }
        if (GetFunctionList.isSupportFunction_Third(0x00000040)) {
            commandIndex.add(SYNC_BODYFAT_COMMAND);
        }
        if (GetFunctionList.isSupportFunction_Third(0x00002000)) {
            // The sampling-rate query is queued right before the ECG history, so the rate is
            // requested before that history is fetched.
            commandIndex.add(SYNC_ECG_HZ_COMMAND);
            commandIndex.add(SYNC_ECG_COMMAND);
        }

        // The temperature history is followed by its three settings syncs (interval, time range,
        // alarm thresholds). The whole group depends on one feature bit.
        if (GetFunctionList.isSupportFunction_Fifth(0x00000008)) {
            //体温
            commandIndex.add(SYNC_TEMPERATURE_COMMAND);
            commandIndex.add(SYNC_TEMPERATURE_AUTOMATICTEST_INTERVAL_COMMAND);
            commandIndex.add(SYNC_TEMPERATURE_TIME_PERIOD_COMMAND);
            commandIndex.add(SYNC_MAX_MIN_ALARM_TEMPERATURE_COMMAND);
        }
        if (GetFunctionList.isSupportFunction_Fifth(0x00000040)) {
            //血氧
            commandIndex.add(SYNC_OXYGEN_COMMAND);
            commandIndex.add(SYNC_OXYGEN_AUTOMATIC_TEST_COMMAND);
            commandIndex.add(SYNC_OXYGEN_TIME_PERIOD_COMMAND);
        }
        if (GetFunctionList.isSupportFunction(0x00010000)) {
            //久坐
            commandIndex.add(SYNC_SIT_REMIND_COMMAND);
        }
        //喝水提醒 洗手提醒
        if (GetFunctionList.isSupportFunction_Fifth(0x00080000)) {
            commandIndex.add(SYNC_DRINK_WATER_REMIND_COMMAND);
        }
        if (GetFunctionList.isSupportFunction_Sixth(0x00000004)) {
            commandIndex.add(SYNC_WASH_HANDS_REMIND_COMMAND);
        }

        //先同步  步数  距离  卡路里
        if (GetFunctionList.isSupportFunction_Fifth(0x00200000)) {
            commandIndex.add(SET_TODAY_TARGET_COMMAND_STEP);
            commandIndex.add(SET_TODAY_TARGET_COMMAND_DISTANCE);
            commandIndex.add(SET_TODAY_TARGET_COMMAND_CAL);
        }
        // Units are synced by this command only when quick-switch entry 16384 is not supported.
        // The same pattern is used for Do Not Disturb with entry 8192.
        if (!QuickSwitchUtils.isSupportQuickSwitchList(16384)) {
            commandIndex.add(SYNC_UNIT_COMMAND);
        }
        //同步闹钟
        if (GetFunctionList.isSupportFunction_Sixth(0x00020000)) {
            commandIndex.add(QUERY_LABEL_ALARM_CLOCK_COMMADN);
        } else {
            addAlarmCommand(supportFunctionFourth);
        }

        // Both dynamic-rate commands depend on a stored flag, not on a feature bit.
        if (SPUtil.getInstance().getSupportDynamicStatic()) {
            commandIndex.add(SYNC_DYNAMIC_RATE_COMMAND);
            commandIndex.add(SYNC_TIMED_TEST_RATE_COMMAND);
        }
        if (GetFunctionList.isSupportFunction(0x00200000)) {
            commandIndex.add(SYNC_UV_COMMAND);
        }
        if (GetFunctionList.isSupportFunction(0x00000008) &&
                !QuickSwitchUtils.isSupportQuickSwitchList(8192)) {
            commandIndex.add(SYNC_DONOT_DISTURB_COMMAND);
        }
        if (GetFunctionList.isSupportFunction(0x00000020)) {
            commandIndex.add(SYNC_HV_SCREEN_COMMAND);
        }
        if (GetFunctionList.isSupportFunction_Second(0x00000020)) {
            commandIndex.add(SYNC_FIND_PHONE_COMMAND);
        }
        if (GetFunctionList.isSupportFunction_Second(0x00004000)) {
            commandIndex.add(SYNC_RATE24_STATUS_COMMAND);
        }
        if (GetFunctionList.isSupportFunction_Third(0x00008000)) {
            commandIndex.add(SYNC_PHYSIOLOGICAL_PERIOD_COMMAND);
        }

        if (GetFunctionList.isSupportFunction_Fifth(0x00010000)) {
            commandIndex.add(SYNC_WRIST_DETECTION_SWITCH_COMMAND);
        }

        // At most one language command is queued. Querying the band's language takes priority over
        // setting it, and with neither bit set no language command is added.
        if (GetFunctionList.isSupportFunction_Third(0x00000020)) {
            commandIndex.add(SYNC_QUERY_BAND_LANGUAGE_COMMAND);
        } else if (GetFunctionList.isSupportFunction_Second(0x00000008)) {
            commandIndex.add(SYNC_BAND_LANGUAGE_COMMAND);
        }

        if (GetFunctionList.isSupportFunction_Sixth(0x00000020)) {
            commandIndex.add(SYNC_MOOD_COMMAND);
            commandIndex.add(SYNC_MOOD_AUTOMATIC_TEST_COMMAND);//同步情绪自动检测间隔
            commandIndex.add(SYNC_MOOD_TIME_PERIOD_COMMAND);//同步情绪检测时间范围间隔
            // The mood algorithm's activation status is queried only when the device has neither
            // the electrical BP feature nor the 8th-word bit 0x00400000. Devices with the
            // electrical BP feature query the BP algorithm's status instead, a few lines below.
            if (!GetFunctionList.isSupElBp() &&
                    !GetFunctionList.isSupportFunction_8(0x00400000)) {
                commandIndex.add(QUERY_MOOD_ALGORITHM_ACTIVATED_STATUS_COMMAND);//查询情绪算法激活状态
            }
        }
        //血糖
        if (GetFunctionList.isSupportFunction_8(0x00020000)) {
            commandIndex.add(SYNC_BLOOD_SUGAR_DATA_COMMADN);
        }
        if (GetFunctionList.isSupportFunction_11(0x00000020)) {
            commandIndex.add(SYNC_HRV_COMMAND);
        }

        if (GetFunctionList.isSupElBp()) {
            commandIndex.add(QUERY_BP_ALGORITHM_ACTIVATED_STATUS_COMMAND);//查询血压算法激活状态
        }
        if (GetFunctionList.isSupportFunction_Sixth(0x00000010)) {
            commandIndex.add(SYNC_TIME_ZONE_COMMAND);
        }
        if (GetFunctionList.isSupportFunction_Sixth(0x00000200)) {
            commandIndex.add(SEND_CUSTOMIZE_SMS_COMMAND);
            commandIndex.add(SYNC_END_CALL_REPLY_SMS_SWITCH_COMMAND);
        }
        if (GetFunctionList.isSupportFunction_Seven(0x00000002)) {
            //同步设备紧急救命
            commandIndex.add(SYNC_SOS_CALL_COMMAND);
        }
        if (GetFunctionList.isSupportFunction_Sixth(0x00002000)) {
            commandIndex.add(SYNC_CUSTOMIZE_SPORTS_LISTS_SHOW_COMMADN);
        }
        if (GetFunctionList.isSupportFunction_9(0x00000008)) {
            //查询设备绑定状态
            //如果有网络才走这个流程，没网络就不走
            if (NetworkUtils.getInstance(mContext).isNetworkAvailable()) {
                commandIndex.add(QUERY_DEVICE_ALIPAY_ACTIVATE_STATUS_COMMAND);
            }
        }
        if (GetFunctionList.isSupportFunction_9(0x00400000)) {
            commandIndex.add(SEND_GPS_COORDINATES);
            commandIndex.add(GET_EPHEMERIS_PARAMS);
        }
        if (GetFunctionList.isSupportFunction_10(0x00000002)) {//查询微信支付是否IsBtAuth
            if (NetworkUtils.getInstance(mContext).isNetworkAvailable()) {//有网络才走，没有网络不走了
                commandIndex.add(QUERY_WECHAT_PAY_AUTH_STATE_COMMAND);
            }
        }
        if (GetFunctionList.isSupportFunction_12(0x00000002)) {
            commandIndex.add(SYNC_BP_AUTOMATIC_TEST_COMMAND);//血压精准专业测量-主动检测开关
            commandIndex.add(SYNC_BP_TIME_PERIOD_COMMAND);//血压精准专业测量-主动检测时间范围间隔
        }

        if (GetFunctionList.isSupportFunction_11(0x00800000)) {
            commandIndex.add(SYNC_RATE_TIMED_TEST_COMMAND);//血压精准专业测量-定时测试
            commandIndex.add(SYNC_RATE_TIME_PERIOD_COMMAND);//血压精准专业测量-定时测试时间范围间隔
        }

        // The terminator goes in after every optional command, so it is always the last element of
        // the start-up queue.
        commandIndex.add(SYNC_NONE_COMMAND);

        // Sends the head of the queue right away and removes it. The list returned to the caller
        // therefore no longer holds that first command (for example the BT3 channel command, or
        // content push).
        writeFirstCommand();


        return commandIndex;
    }


    /**
     * 同步连接后指令
     */
    public synchronized List<Integer> syncCommandIndex() {
        // The shorter re-sync sequence mostly pulls history, without the settings, alarm and query
        // commands of the start-up sequence. It reuses the same list, ends with the terminator,
        // and starts sending at once.
        if (commandIndex == null) {
            commandIndex = new ArrayList<Integer>();
        } else {
            commandIndex.clear();
        }
        int type = SPUtil.getInstance().getDeviceType();
        // For device type 1 the re-sync skips the time and version/MAC commands that
        // connectCommandIndex sends. It keeps wake, battery and the history and timed-test
        // commands.
        if (type == 1) {
            commandIndex.add(BP_BLE_WAKE_COMMAND);
            commandIndex.add(BP_BLE_STATUS_BATTERY_COMMAND);
            commandIndex.add(BP_BLE_GET_BP_HISTORY_COUNT_COMMAND);
            commandIndex.add(BP_BLE_SYNC_BP_HISTORY_DATA_COMMAND);
            commandIndex.add(BP_BLE_SYNC_STEP_HISTORY_DATA_COMMAND);
            commandIndex.add(BP_BLE_SET_TIMED_TEST_BP_COMMAND);
        } else {
            // Same gating as in addBeginVersionCommandIndex, including the sleep-window and
            // daily-reset logic and the order of the heart-rate and BP checks.
            commandIndex.add(SYNC_STEPS_COMMAND);
            if (isSleepTime() || !SPUtil.getInstance().getHasSyncAllData()) {
                if (!GetFunctionList.isSupportFunction_Fourth(0x00008000)) {
                    commandIndex.add(SYNC_SLEEP_COMMAND);
                    if (GetFunctionList.isSupportFunction_8(0x00000020)) {
                        commandIndex.add(SYNC_CYWEE_SLEEP_COMMAND);//同步赛微睡眠数据
                    }
                }
            }
            if (isSupportHeartRateFunction() || isSupportBloodPressureFunction()) {
                if (GetFunctionList.isSupportFunction_Second(0x00004000)) {
                    commandIndex.add(SYNC_RATE24_COMMAND);
                } else {
                    commandIndex.add(SYNC_RATE_COMMAND);
                }
            }
            if (isSupportBloodPressureFunction()) {
                commandIndex.add(SYNC_BP_COMMAND);
            }
            // Unlike the start-up queue, this one fetches multi-sport data without first querying
            // the open state.
            if (GetFunctionList.isSupportFunction_Third(0x00000001)) {
                commandIndex.add(SYNC_MULTIPLE_SPORT_COMMAND);
                if (GetFunctionList.isSupportFunction_9(0x00000200)) {
                    commandIndex.add(SYNC_CYWEE_SWIM_DATA_COMMAND);
                }
            } else {
                if (GetFunctionList.isSupportFunction(0x00000010)) {
                    commandIndex.add(SYNC_SWIM_COMMAND);
                }
                if (GetFunctionList.isSupportFunction(0x00004000)) {
                    commandIndex.add(SYNC_SKIP_COMMAND);
                }
                if (GetFunctionList.isSupportFunction_Second(0x00000100)) {
                    commandIndex.add(SYNC_RIDE_COMMAND);
                }
                if (GetFunctionList.isSupportFunction_Second(0x00000200)
                        || GetFunctionList.isSupportFunction_Second(0x00000400)
                        || GetFunctionList.isSupportFunction_Second(0x00000800)) {
                    commandIndex.add(SYNC_BALL_COMMAND);
                }
            }
            if (GetFunctionList.isSupportFunction_Second(0x00000002)) {
                commandIndex.add(SYNC_GPS_COMMAND);
            }
            if (GetFunctionList.isSupportFunction_Third(0x00000040)) {
                commandIndex.add(SYNC_BODYFAT_COMMAND);
            }
            // Here ECG history is fetched without the sampling-rate query that the start-up queue
            // places before it.
            if (GetFunctionList.isSupportFunction_Third(0x00002000)) {
                commandIndex.add(SYNC_ECG_COMMAND);
            }
            if (GetFunctionList.isSupportFunction_Fifth(0x00000008)) {
                //体温
                commandIndex.add(SYNC_TEMPERATURE_COMMAND);
            }

            if (GetFunctionList.isSupportFunction_Fifth(0x00000040)) {
                //血氧
                commandIndex.add(SYNC_OXYGEN_COMMAND);
            }
            if (GetFunctionList.isSupportFunction_Sixth(0x00000020)) {
                commandIndex.add(SYNC_MOOD_COMMAND);
            }
            if (GetFunctionList.isSupportFunction_8(0x00020000)) {
                //同步血糖历史数据
                commandIndex.add(SYNC_BLOOD_SUGAR_DATA_COMMADN);
            }
            if (GetFunctionList.isSupportFunction_11(0x00000020)) {
                commandIndex.add(SYNC_HRV_COMMAND);
            }
        }
        // Both branches end with SYNC_NONE_COMMAND, the type-1 branch included.
        commandIndex.add(SYNC_NONE_COMMAND);

        writeFirstCommand();

        return commandIndex;
    }


    /**
     * Returns the live list, not a copy, without synchronizing. It may be null only if a caller
     * has assigned null to the public field.
     */
    public List<Integer> getCommandIndex() {
        return commandIndex;
    }

    /**
     * 添加命令
     */
    public synchronized List<Integer> addCommandIndex(int command) {
        // Moves a command to the front so it is sent next, and keeps a single copy. For example,
        // with [4, 5, -1] a call with 5 gives [5, 4, -1]; with 9 it gives [9, 4, 5, -1].
        LogSync.i("添加命令 = " + command);
        if (commandIndex == null) {
            commandIndex = new ArrayList<>();
        }
        if (commandIndex.contains(command)) {
            LogSync.i("命令已存在，移除再添加 = " + command);
            // The cast to Integer chooses List.remove(Object), which removes by value. Without it
            // remove(int) would remove the element at that index; for example command 3 would
            // remove the fourth entry.
            commandIndex.remove((Integer) command);
        }
        commandIndex.add(0, command);
        return commandIndex;
    }

    /**
     * 添加命令
     */
    public synchronized List<Integer> addCommandIndex(int command, boolean isClearSync) {
        LogSync.i("添加命令 = " + command);
        if (commandIndex == null) {
            commandIndex = new ArrayList<>();
        }
        // Only the band-parameter command (3) changes the global flag, which it sets to the
        // caller's value. For any other command this overload acts exactly like
        // addCommandIndex(int).
        if (command == SYNC_BAND_PARAMETER_COMMAND) {
            GlobalVariable.ONLY_SET_A9 = isClearSync;
        }
        if (commandIndex.contains(command)) {
            LogSync.i("命令已存在，移除再添加 = " + command);
            commandIndex.remove((Integer) command);
        }
        commandIndex.add(0, command);
        return commandIndex;
    }

    /**
     * 移除指定的命令
     */
    public synchronized boolean removeTheCommand(int command) {
        // Returns true only when the command was present and removed. For a null or empty list, or
        // an absent command, it returns false. Removing one copy is enough, because the add
        // methods keep one copy while the builders add each command once.
        boolean isRemove = false;
        if (commandIndex != null && commandIndex.size() > 0) {
            if (commandIndex.contains(command)) {
                LogSync.i("存在不再需要执行的命令，移除 = " + command);
                isRemove = commandIndex.remove((Integer) command);
            }
            LogSync.i("移除的命令 = " + command + ",还剩 =" + commandIndex.size() + "个命令");
        }
        return isRemove;
    }

    /**
     * 移除最前面的那个命令，没有命令时返回 SYNC_NONE_COMMAND
     */
    public synchronized int removeCommand() {
        int removeCommand = 0;
        if (commandIndex != null && commandIndex.size() > 0) {
            // Takes the head. Any queued value, -1 included, is returned as is, so a caller
            // reading the terminator this way sees the same value as for an empty queue.
            removeCommand = commandIndex.remove(0);
            LogSync.i("移除的命令 = " + removeCommand + ",还剩 =" + commandIndex.size() + "个命令");
        } else {
            LogSync.i("没有命令可以移除");
            // An empty or null queue returns -1, the same end-of-sequence value the builders
            // append.
            removeCommand = SYNC_NONE_COMMAND;
        }
        return removeCommand;
    }

    /**
     * 移除所有的指令
     */
    public synchronized boolean removeCommandAll() {
        // Clears the list but keeps the object, so held references see it empty. It returns false
        // only when the field is null.
        boolean isRemoveCommand = false;
        if (commandIndex != null) {
            commandIndex.clear();
            isRemoveCommand = true;
            LogSync.i("移除所有命令");
        } else {
            LogSync.i("没有命令可以移除All");
        }
        return isRemoveCommand;
    }


    /**
     * 是否是该同步睡眠数据的时间
     */
    public boolean isSleepTime() {
        // True for local hours 1 to 8 only. The test is hour > 0 and hour < 9, so 00:30 gives
        // false, 01:00 gives true and 08:59 gives true.
        boolean isSleepTime = false;
        // Run first for its side effect: it may reset the stored 'all data synced' marker before
        // callers read it.
        isNewDay();
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if ((hour > 0 && hour < 9)) {
            isSleepTime = true;
        }
        return isSleepTime;
    }

    private void isNewDay() {
        // Formats today's date with a fixed US locale, so the stored string uses ASCII digits
        // whatever the phone's locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        String time = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        // When the stored date differs from today, or none has been stored yet, the 'all data
        // synced' marker is cleared so sleep is synced again. The date is then saved, which makes
        // the next call on the same day leave the marker alone.
        if (!time.equals(SPUtil.getInstance().getLastSyncSleepDate())) {
            SPUtil.getInstance().setHasSyncAllData(false);
        }
        SPUtil.getInstance().setLastSyncSleepDate(time);
    }

    /**
     * 是否支持血压功能
     */
    public boolean isSupportBloodPressureFunction() {
        // Decides BP support and stores the result (and heart-rate support when BP is supported)
        // in SPUtil as a side effect.
        boolean isSupportBP = false;
        // When the feature bit is set the result is true and the version string is never read.
        // Heart-rate support is stored as true too.
        if (GetFunctionList.isSupportFunction(0x00100000)) {
            isSupportBP = true;
            SPUtil.getInstance().setSupportRate(true);
            SPUtil.getInstance().setSupportBp(isSupportBP);
            return isSupportBP;
        }
        String ImgLocalVersion = SPUtil.getInstance().getImgLocalVersion();
        String bleVersion = null;
        // Falls back to the stored firmware image version. Everything before the first 'V' is the
        // prefix; for example "RB123V1.0" gives "RB123". A string without 'V', or of length 2 or
        // less, leaves the prefix null.
        if (ImgLocalVersion.contains("V") && ImgLocalVersion.length() > 2) {
            int index = ImgLocalVersion.indexOf("V");
            bleVersion = ImgLocalVersion.substring(0, index);
        }
        if (bleVersion != null) {
            if (bleVersion.length() > 0) {
                // Builds the first one- and two-character slices of the prefix. When the prefix is
                // one character long, bpBTN2 stays "AA" so the "RB" test cannot match. "RB123"
                // gives "R" and "RB", which passes; "B5" gives "B" and passes.
                String bpBTN1 = bleVersion.substring(0, 1);
                String bpBTN2 = "AA";
                if (bleVersion.length() > 1) {
                    bpBTN2 = bleVersion.substring(0, 2);
                }
                if (bpBTN1.contains("B") || bpBTN2.contains("RB")) {
                    isSupportBP = true;
                }
                LogSync.i("bleVersion", "bpBTN1= " + bpBTN1 + ",bpBTN2= " + bpBTN2 + ",isSupportBP= " + isSupportBP);
                // A prefix of exactly "RB112TEE" is forced to false even though it starts with
                // "RB".
                if (bleVersion.equals("RB112TEE")) {
                    isSupportBP = false;
                }
            }

            // Once a prefix has been found, BP support is always stored, even when false.
            // Heart-rate support is only ever raised here, never cleared. An empty prefix (version
            // starting with 'V') stores false.
            if (isSupportBP) {
                SPUtil.getInstance().setSupportRate(true);
                SPUtil.getInstance().setSupportBp(isSupportBP);
            } else {
                SPUtil.getInstance().setSupportBp(isSupportBP);
            }
            return isSupportBP;
        }
        // When no prefix could be parsed the method returns false and writes nothing to SPUtil.
        return false;
    }

    /**
     * 是否支持心率度功能
     */
    public boolean isSupportHeartRateFunction() {
        boolean isSupportHR = false;
        // When the feature bit is set, heart-rate support is stored as true and the version string
        // is never read.
        if (GetFunctionList.isSupportFunction(0x00080000)) {
            SPUtil.getInstance().setSupportRate(true);
            isSupportHR = true;
            return isSupportHR;
        }
        String ImgLocalVersion = SPUtil.getInstance().getImgLocalVersion();
        String bleVersion = null;
        // Uses the same prefix parsing as the BP check: the text before the first 'V', when the
        // string contains 'V' and is longer than 2.
        if (ImgLocalVersion.contains("V") && ImgLocalVersion.length() > 2) {
            int index = ImgLocalVersion.indexOf("V");
            bleVersion = ImgLocalVersion.substring(0, index);
        }
        if (bleVersion != null) {
            if (bleVersion.length() > 0) {
                // The marker may appear anywhere in the prefix. For example "XRH9" passes, while
                // "MXH" does not.
                if (bleVersion.contains("MH")
                        || bleVersion.contains("RH")
                        || bleVersion.contains("UH")) {
                    isSupportHR = true;
                }
            }
        }
        // The fallback path always stores its result, false included, so it can clear a heart-rate
        // flag that an earlier BP check had set to true.
        SPUtil.getInstance().setSupportRate(isSupportHR);
        return isSupportHR;
    }

    /**
     * 写第一条指令
     */
    private synchronized void writeFirstCommand() {
        // Logs the whole queue, sends the head and removes it. It does nothing when the queue is
        // empty.
        List<Integer> list = getCommandIndex();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                LogSync.i("需要执行的命令 = " + list.get(i));
            }
            int command = 0;
            try {
                command = list.get(0);
            } catch (Exception e) {
                LogSync.i("正在执行的命令 Exception = " + e);
            }
            LogSync.i("正在执行的命令 = " + command);
            // The write is issued before removeCommand, and both run under the same lock, so the
            // command passed to WriteCommandToBLE is always the one taken off the front.
            WriteCommandToBLE.getInstance(mContext).writeCommandIndex(command);
            //移除该条指令
            removeCommand();
        }
    }

    /**
     * 写下一条指令
     */
    public synchronized void writeNextCommand() {
        // Called to move the queue along one step: it sends the current head and removes it. Once
        // the terminator has been sent and removed, later calls only log that nothing is pending.
        List<Integer> list = getCommandIndex();
        if (list != null && list.size() > 0) {
            int command = 0;
            try {
                command = list.get(0);
            } catch (Exception e) {
                LogSync.i("正在执行的命令 Exception = " + e);
            }
            LogSync.i("正在执行的命令 = " + command);
            WriteCommandToBLE.getInstance(mContext).writeCommandIndex(command);
            //移除该条指令
            removeCommand();
        } else {
            LogSync.i("没有待执行的指令");
        }
    }

    private synchronized void addAlarmCommand(boolean supportFunctionFourth) {
        // Adds nothing when the Fourth bit passed in is set, or when the Sixth-word bit 0x00000001
        // is set.
        if (supportFunctionFourth || GetFunctionList.isSupportFunction_Sixth(0x00000001)) {
            return;
        }
        // Reads the alarm numbers stored in the local database and appends one command per alarm,
        // in the order the query returns them. This is called while commandIndex is being built,
        // so the commands land before the dynamic-rate and later groups.
        ArrayList<Integer> pacts = UTESQLOperate.getInstance(mContext).queryAlarmId();
        ArrayList<Integer> commands = getAlarmCommands();
        for (int i = 0; i < pacts.size(); i++) {
            int pact = pacts.get(i);
            // Alarm numbers are 1-based. For example, number 3 reads index 2 and gives 21, and
            // number 4 gives 60. Each stored number must lie between 1 and 10, because the lookup
            // list holds ten entries.
            int command = commands.get(pact - 1);
            commandIndex.add(command);
        }
    }

    /**
     * Builds a new ten-entry list on each call, where index i holds the ID for alarm i+1. This
     * bridges the gap between 21 and 60.
     */
    public ArrayList<Integer> getAlarmCommands() {
        ArrayList<Integer> commands = new ArrayList<Integer>();
        commands.add(SYNC_ALARM_COMMAND_01);
        commands.add(SYNC_ALARM_COMMAND_02);
        commands.add(SYNC_ALARM_COMMAND_03);
        commands.add(SYNC_ALARM_COMMAND_04);
        commands.add(SYNC_ALARM_COMMAND_05);
        commands.add(SYNC_ALARM_COMMAND_06);
        commands.add(SYNC_ALARM_COMMAND_07);
        commands.add(SYNC_ALARM_COMMAND_08);
        commands.add(SYNC_ALARM_COMMAND_09);
        commands.add(SYNC_ALARM_COMMAND_10);
        return commands;
    }

    /**
     * Builds a new eight-entry list on each call, where index i holds the ID for schedule i+1 (67
     * to 74).
     */
    public ArrayList<Integer> getEventCommands() {
        ArrayList<Integer> commands = new ArrayList<Integer>();
        commands.add(SYNC_EVENT_COMMAND_01);
        commands.add(SYNC_EVENT_COMMAND_02);
        commands.add(SYNC_EVENT_COMMAND_03);
        commands.add(SYNC_EVENT_COMMAND_04);
        commands.add(SYNC_EVENT_COMMAND_05);
        commands.add(SYNC_EVENT_COMMAND_06);
        commands.add(SYNC_EVENT_COMMAND_07);
        commands.add(SYNC_EVENT_COMMAND_08);
        return commands;
    }

    /**
     * 更新CSBP个人信息校准使用
     */
    public synchronized void syncCSBPPersonalInfo() {
        // Replaces the whole queue with [band parameters, CSBP personal info, terminator]. The
        // flag set here controls the band-parameter write. writeFirstCommand sends the
        // band-parameter command at once, which leaves [119, -1] for later writeNextCommand calls.
        if (commandIndex == null) {
            commandIndex = new ArrayList<Integer>();
        } else {
            commandIndex.clear();
        }
        GlobalVariable.ONLY_SET_A9 = true;
        commandIndex.add(SYNC_BAND_PARAMETER_COMMAND);
        commandIndex.add(CSBP_SET_PERSONAL_INFO_COMMAND);
        commandIndex.add(SYNC_NONE_COMMAND);
        writeFirstCommand();
    }
}
