/*
 * Defines the integer status codes that identify which band operation finished, which device event
 * occurred, or which data transfer started or ended when a callback fires. Every field is a public
 * static final int with a literal value, so receivers can compare the incoming code against these
 * names or use them as switch case labels. Codes are grouped by feature, but numbers do not follow
 * declaration order. Some groups sit in separate high ranges (1241 to 1245, 744 and 745), and two
 * pairs of names share one value each.
 */
package com.yc.pedometer.sdk;

/**
 * Each field is a compile-time constant, so javac copies its value into every class that reads it.
 * Changing a number here has no effect on already compiled callers until they are rebuilt too.
 * Values run from 0 to 1245, and no field in this class uses 11, 29 to 37, 53 to 57, 86, 92 or
 * 132.
 */
public class ICallbackStatus {
	//实时数据
	/**实时步数传输*/
	public final static int REAL_TIME_STEP=0;
	/**延时数据-步数*/
	public final static int OFFLINE_STEP_SYNCING=1;
	/**
	 * Offline transfers are reported as a pair: the SYNCING code when a batch starts and the
	 * SYNC_OK code when it ends, here 1 then 2. In most pairs the start is one below the end, but
	 * GPS below declares 58 as the end and 59 as the start, so handlers should match on names, not
	 * on which number is lower.
	 */
	public final static int OFFLINE_STEP_SYNC_OK=2;
	/**实时睡眠*/
	public final static int REAL_TIME_SLEEP=3;
	/**延时数据-睡眠*/
	public final static int OFFLINE_SLEEP_SYNCING=4;
	/**
	 * Sleep uses the same start and end pairing as steps: 4 marks the start of a batch and 5 marks
	 * its end.
	 */
	public final static int OFFLINE_SLEEP_SYNC_OK=5;
	/**同步时间命令回调**/
	public final static int SYNC_TIME_OK=6;
	/**发送查询版本命令回调**/
	public final static int GET_BLE_VERSION_OK=7;
	/**设置计步长度，体重或者是目标步数完成回调*/
	public final static int SET_STEPLEN_WEIGHT_OK=8;
	/**
	 * 发送查询运动状态回调
	 */
	public final static int GET_SPORT_STATUS_OK=9;
	/**
	 * 发送查询电池电量回调
	 */
	public final static int GET_BLE_BATTERY_OK=10;

	/**
	 *发送查询UI版本号回调
	 */
	public final static int GET_BLE_UI_VERSION_OK=172;

	/**
	 * 发送来电号码名称信息完成回调
	 */
	public final static int SEND_INCALL_OR_SMS_NAME_OK=12;
	/**
	 * 发送来电号码信息完成回调
	 */
	public final static int SENG_INCALL_NUMBER_OK=13;
	/**
	 * 发送短信号码信息完成回调
	 */
	public final static int SEND_SMS_NUMBER_OK=14;
	/**
	 * 发送更新手机接听状态回调
	 */
	public final static int SENG_OFFHOOK_OK=15;
	/**
	 * 发送更新QQ信息回调
	 */
	public final static int SENG_QQ_COMMAND_OK=16;
	/**
	 * 发送更新微信信息回调
	 */
	public final static int SENG_WECHAT_COMMAND_OK=17;
	/**
	 * 设置未发现手环回调
	 */
	public final static int OPERATION_FAILE=18;
	/**
	 * 手机于蓝牙断开回调
	 */
	public final static int DISCONNECT_STATUS=19;
	/**
	 * 手机于蓝牙连接回调
	 */
	public final static int CONNECTED_STATUS=20;
	/**
	 * 发送查找手环回调
	 */
	public final static int DISCOVERY_DEVICE_SHAKE=21;

	/**
	 * 延时数据-心率
	 */
	public final static int OFFLINE_RATE_SYNCING=22;
	/**
	 * Ends the heart rate transfer begun by 22. RATE_TEST_FAILE, 24, reports a failed test, not a
	 * failed transfer.
	 */
	public final static int OFFLINE_RATE_SYNC_OK=23;
	/**心率测试失败回调*/
	public final static int RATE_TEST_FAILE=24;


	/**设置久坐提醒开关回调*/
	public final static int SEDENTARY_REMIND_OPEN=25;
	/**
	 * Open and close come as two separate codes, 25 and 26, rather than one code with a flag, so a
	 * handler tracking the reminder state must handle both.
	 */
	public final static int SEDENTARY_REMIND_CLOSE=26;

	/**设置公制*/
	public final static int SET_METRICE_OK=27;
	/**设置英制*/
	public final static int SET_INCH_OK=28;


	/**是否支持推送内容**/
	public final static int IS_SUPPOERT_PUSH_CONTENT=38;

	//血压
	/**血压发送接受蓝牙数据完成回调*/
	public final static int BLE_SERVICE_START_OK=39;
	/**设置密码返回消息*/
	public final static int PASSWORD_SET=40;
	/**输入密码返回消息*/
	public final static int PASSWORD_INPUT=41;
	/**密码验证通过返回消息*/
	public final static int PASSWORD_AUTHENTICATION_OK=42;
	/**确认密码返回消息*/
	public final static int PASSWORD_INPUT_AGAIN=43;
	/**离线血压开始同步回调*/
	public final static int OFFLINE_BLOOD_PRESSURE_SYNCING=44;
	/**离线血压同步完成回调*/
	public final static int OFFLINE_BLOOD_PRESSURE_SYNC_OK=45;
	/**血压设备返回数据超时回调*/
	public final static int BLOOD_PRESSURE_TEST_TIME_OUT=46;
	/**血压启动测试失败回调*/
	public final static int BLOOD_PRESSURE_TEST_ERROR=47;
	/**启动血压测试命令返回*/
	public final static int BLOOD_PRESSURE_TEST_START=48;
	//游泳
	/**游泳开始同步回调*/
	public final static int OFFLINE_SWIM_SYNCING=49;
	/**游泳同步完成回调*/
	public final static int OFFLINE_SWIM_SYNC_OK=50;
	//跳绳
	/**跳绳开始同步回调*/
	public final static int OFFLINE_SKIP_SYNCING=51;
	/**跳绳同步完成回调*/
	public final static int OFFLINE_SKIP_SYNC_OK=52;
	//GPS
	/**GPS同步完成回调*/
	public final static int OFFLINE_GPS_SYNC_OK=58;
	/**GPS开始同步回调*/
	public final static int OFFLINE_GPS_SYNCING=59;
	/**按下挂断电话按钮*/
	public final static int PRESS_END_CALL_BUTTON=60;
	//骑行
	/**骑行开始同步回调*/
	public final static int OFFLINE_RIDE_SYNCING=61;
	/**骑行同步完成回调*/
	public final static int OFFLINE_RIDE_SYNC_OK=62;
	//跑步-多模式
	public static final int OFFLINE_SPORTS_MODE_SYNCING = 63;//开始
	/**
	 * Sports mode transfer follows the start/end pairing: 63 starts it and 64 ends it.
	 */
	public static final int OFFLINE_SPORTS_MODE_SYNC_OK = 64;//结束

	//24小时心率
	public static final int OFFLINE_24_HOUR_RATE_SYNCING = 65;//开始
	/**
	 * The 24-hour heart rate transfer is separate from the offline heart rate pair 22 and 23. It
	 * starts with 65 and ends with 66.
	 */
	public static final int OFFLINE_24_HOUR_RATE_SYNC_OK = 66;//结束

	/**
	 * The band language can also arrive as SYNC_STATUS_BAND_LANGUAGE, 93, so code that tracks the
	 * language needs to handle both 67 and 93.
	 */
	public static final int QUERY_BAND_LANGUAGE_OK = 67;//查询手环设置语言返回回调
	//bodtData
	public static final int BODY_DATA_SYNCING = 68;//开始
	public static final int BODY_DATA_SYNC_OK = 69;//结束
	/**
	 * Body data has three outcomes: 68 starts, 69 ends and 70 fails. A handler that waits for 69
	 * to close a transfer must also accept 70, or it keeps waiting after a failed sync.
	 */
	public static final int BODY_DATA_SYNC_FAIL = 70;//同步失败

	public static final int BODY_TEST_STATUS = 71;//身体测量状态回调
	/**
	 * 71 and 72 report a body measurement's status and result. They are independent of the 68 to
	 * 70 transfer codes.
	 */
	public static final int BODY_TEST_RESULTS = 72;//身体测量结果回调
	//心电数据
	public static final int ECG_DATA_SYNCING = 73;//开始
	public static final int ECG_DATA_SYNC_OK = 74;//结束
	/**
	 * The ECG transfer repeats the body data pattern: 73 starts, 74 ends, 75 fails.
	 */
	public static final int ECG_DATA_SYNC_FAIL = 75;//同步失败

	//ECG Test
	public static final int ECG_TEST_STATUS = 76;//心电测量状态回调
	/**
	 * During an ECG test, 77 and 78 distinguish a test still waiting for data from one that is
	 * returning real samples. Both follow the status code 76.
	 */
	public static final int ECG_TEST_RESULTS = 77;//测量心电中回调--数据未返回
	public static final int ECG_TESTING = 78;//测量心电中回调--获取到正式数据
	public static final int ECG_TESTING_GET_OFF = 79;//测量心电中回调--手指脱离brn
	/**
	 * 79 and 80 mark contact being lost and regained during a test, so a handler may see them
	 * alternate any number of times before the test ends.
	 */
	public static final int ECG_TESTING_WEAR = 80;//测量心电中回调--手指重新接触brn


	//同步设备参数状态
	/**查询设备参数是否初始化完成*/
	public static final int SYNC_STATUS_24_HOUR_SYSTEM_AND_INCH = 81;//查询参数回调
	/**查询设备心率动态测量的时间间隔*/
	public static final int SYNC_STATUS_DYNAMIC_RATE = 82;//查询参数回调
	/**查询设备心率静态测量的时间间隔*/
	public static final int SYNC_STATUS_STATIC_RATE = 83;//查询参数回调
	/**查询定时测量心率*/
	public static final int SYNC_STATUS_TIMED_TEST_RATE = 84;//查询参数回调
	/**查询紫外线开关状态*/
	public static final int SYNC_STATUS_UV = 85;//查询参数回调
	/**设备横竖屏设置*/
	public static final int SYNC_STATUS_HOR_VER_SCREEN = 87;//查询参数回调
	/**手环寻找手机设置查询*/
	public static final int SYNC_STATUS_BAND_FIND_PHONE = 88;//查询参数回调
	/**显示心率*/
	public static final int SYNC_STATUS_24_HOUR_RATE = 89;//查询参数回调
	/**注册成功，初始化生理信息***/
	public static final int SYNC_STATUS_PHYSIOLOGICAL = 90;//查询参数回调
	/**设备7天天气开关状态**/
	public static final int SYNC_STATUS_SEVEN_DAY_WEATHER = 91;//查询参数回调
	/**手环发来设备语言回调*/
	public final static int SYNC_STATUS_BAND_LANGUAGE=93;
	//AB命令回调

	/**设备电池电量*/
	public static final int SYNC_AB_COMMAND_OK=94;
	/**同步设备支持的按钮命令回调*/
	public static final int SYNC_D1_COMMAND_OK=95;
	/**开启勿扰模式回调*/
	public static final int DO_NOT_DISTURB_OPEN=96;
	/**关闭勿扰模式回调*/
	public static final int DO_NOT_DISTURB_CLOSE=97;
	/**F8命令回调*/
	public static final int SYNC_F8_COMMAND_OK=98;
	/**C4命令回调*/
	public static final int SYNC_C4_COMMAND_OK=99;
	/**获取设备静息心率和运动心率回调*/
	public static final int SYNC_BB_COMMAND_OK=100;
	/**发送message数据回调*/
	public static final int SYNC_MESSAGE_COMMAND_OK=101;
	/**同步手环历史数据支持的数据回调*/
	public final static int SYNC_QUERY_BAND_INTERFACE_OK=102;
	/**同步设备支持的运动序列*/
	public static final int SYNC_CONTROL_BAND_INTERFACE_OK=103;
	/**同步开始心率校准回调*/
	public final static int SYNC_START_RATE_CALIBRATION_OK=104;
	/**同步结束心率校准回调*/
	public final static int SYNC_STOP_RATE_CALIBRATION_OK=105;
	/**同步设置/读取心率默认校准值*/
	public final static int SYNC_DEFAULT_RATE_CALIBRATION_OK=106;
	/**同步开始抬腕测量心率校准回调*/
	public final static int SYNC_START_TURNWRIST_CALIBRATION_OK=107;
	/**同步结束抬腕测量心率校准回调*/
	public final static int SYNC_STOP_TURNWRIST_CALIBRATION_OK=108;
	/**同步设置/读取抬腕测量心率默认校准值*/
	public final static int SYNC_DEFAULT_TURNWRIST_CALIBRATION_OK=109;
	/**同步通话状态回调*/
	public final static int SYNC_OFFHOOK_PHONE_COMMAND_OK=110;
	/**同步开始动态测量心率回调*/
	public final static int SYNC_START_TEST_RATE_COMMAND_OK=111;
	/**同步结束动态测量心率回调*/
	public final static int SYNC_STOP_TEST_RATE_COMMAND_OK=112;
	/**同步开始血压测试回调*/
	public final static int SYNC_START_TEST_BP_COMMAND_OK=113;
	/**同步结束血压测试回调*/
	public final static int SYNC_STOP_TEST_BP_COMMAND_OK=114;
	/**同步开始测试身体数据回调**/
	public static final int SYNC_START_TEST_BODY_COMMAND_OK=115;
	/**同步身体测试是否可以开始回调**/
	public static final int SYNC_SET_TEST_BODY_COMMAND_OK=116;
	/**同步开始测试心电数据回调**/
	public static final int SYNC_START_TEST_ECG_COMMAND_OK=117;
	/**查询/同步多运动模式命令回调**/
	public final static int SYNC_DIAL_COMMAND_OK=118;
	/**控制多运动数据返回**/
	public final static int CONTROL_MULTIPLE_SPORTS_MODES=119;
	/**选择/控制运动心率模式**/
	public final static int CONTROL_MULTIPLE_SPORTS_MODES2=120;
	/**查询设备发送过来的运动类型**/
	public final static int INQUIRE_MULTIPLE_SPORTS_MODES=121;
	/**历史数据传输**/
	public final static int MULTIPLE_SPORTS_MODES_REAL=122;
	/**运动模式开始**/
	public final static int SYNC_MULTIPLE_SPORTS_MODES_START=123;
	/**运动模式结束**/
	public final static int SYNC_MULTIPLE_SPORTS_MODES=124;
	/**离线数据传输开始**/
	public final static int OFFLINE_MULTIPLE_SPORTS_SYNCING=125;
	/**离线数据传输结束**/
	public final static int OFFLINE_MULTIPLE_SPORTS_SYNC_OK=126;

	//心率耳机回调
	/**心率耳机发送手机数据回调*/
	public final static int HEART_RATE_HEADSET_SPORT_STATUS=127;
	/**心率耳机实时心率数据回调*/
	public final static int HEART_RATE_HEADSET_RATE_INTERVAL=128;
	/**心率耳机离线数据回调*/
	public final static int HEART_RATE_HEADSET_SPORT_DATA=129;
	/**控制音乐*/
	public final static int CONTROL_BAND_MUSIC_STATUS=130;
	/**控制音乐声音大小*/
	public final static int CONTROL_BAND_MUSIC_VOLUME=131;
	/**查询系统快捷开关是否支持**/
	public static final int SYNC_REQUEST_QUICK_SWITCH_SURPPORT_COMMAND_OK=133;
	/**查询系统快捷开关状态**/
	public static final int SYNC_REQUEST_QUICK_SWITCH_STATUS_COMMAND_OK=134;
	/**设置快速快捷开关状态回调**/
	public static final int SYNC_SET_SMS_SWITCH_COMMAND_OK=135;

	//心率血压
	public static final int VERIFY_PAIRING_SUCCESS = 136;//校验通过


	/**
	 * The temperature replies occupy the run 137 to 142, one code per query, setting or delete.
	 */
	public static final int QUERY_CURRENT_TEMPERATURE_COMMAND_OK = 137;//查询当前温度
	public static final int SYNC_TEMPERATURE_TIME_PERIOD_COMMAND_OK = 138;//查询温度测量时间段回调
	public static final int SYNC_TEMPERATURE_AUTOMATICTEST_INTERVAL_COMMAND_OK = 139;//查询温度自动检测间隔回调
	public static final int DELETE_TEMPERATURE_HISTORICAL_DATA_COMMAND_OK = 140;//删除温度历史数据回调
	public static final int SYNC_MAX_MIN_ALARM_TEMPERATURE_COMMAND_OK = 141;//同步最大值，最小值温度回调
	public static final int SYNC_TEMPERATURE_COMMAND_OK = 142;//同步单个温度


	/**
	 * 143 carries live readings while measuring, separate from 142, which reports one synced
	 * value.
	 */
	public final static int TEMPERATURE_DATA_SYNCING=143;//测温实时数据
	public final static int TEMPERATURE_UNIT_CHANGE=144;//修改温度单位回调


	public static final int START_OXYGEN_COMMAND_OK = 145;//开启血氧
	public static final int STOP_OXYGEN_COMMAND_OK = 146;//关闭血氧
	public static final int QUERY_CURRENT_OXYGEN_COMMAND_OK = 147;//查询当前血氧
	/**
	 * This is 149, but OXYGEN_DATA_SYNCING, declared after it, is 148. Declaration order is not
	 * numeric order anywhere in this class, so search every value before assigning a new one.
	 */
	public static final int SYNC_OXYGEN_COMMAND_OK = 149;//同步当前血氧（实时血氧测量值）

	public final static int OXYGEN_DATA_SYNCING=148;//血氧实时数据
	public static final int SET_OXYGEN_AUTOMATIC_TEST_COMMAND_OK = 150;//血氧自动检测开关回调
	public static final int SYNC_OXYGEN_TIME_PERIOD_COMMAND_OK = 151;//血氧自动检测开时间段回调

	public final static int QUERY_PUSH_MESSAGE_DISPLAY_COMMAND_OK=152;//查询推送消息显示回调
	public final static int SYNC_WRIST_DETECTION_SWITCH_COMMAND_OK=153;//同步抬腕检测开关状态

	/**
	 * Codes 154 to 162 form one contiguous block for the standalone blood pressure device. Each
	 * command gets its own reply code.
	 */
	public final static int BP_BLE_WAKE_COMMAND_OK=154;//唤醒指令回调
	public final static int BP_BLE_START_TEST_BP_COMMAND_OK=155;//开始血压测量回调
	public final static int BP_BLE_STOP_TEST_BP_COMMAND_OK=156;//结束血压测量回调
	public final static int BP_BLE_GET_BP_HISTORY_COUNT_COMMAND_OK=157;//查询血压历史数据条数回调
	public final static int BP_BLE_SYNC_BP_HISTORY_DATA_COMMAND_OK=158;//查询血压历史数据回调
	public final static int BP_BLE_SYNC_STEP_HISTORY_DATA_COMMAND_OK=159;//查询步数历史数据回调
	public final static int BP_BLE_SET_TIMED_TEST_BP_COMMAND_OK=160;//血压间隔时间定时测量设置回调
	public final static int BP_BLE_STATUS_BATTERY_COMMAND_OK=161;//查询电池状态回调
	public final static int BP_BLE_VERSION_MAC_COMMAND_OK=162;//查询版本号和MAC回调


	/**完成拍照闭合*/
	public static final int FINISH_CAMERA=163;

	/**
	 * Codes 164 to 171 form the CSBP calibration block. 171 continues the run without its own
	 * description.
	 */
	public static final int CSBP_QUERY_WHETHER_CALIBRATION_COMMAND_OK=164;//查询是否是校准状态回调
	public static final int CSBP_START_CALIBRATION_COMMAND_OK=165;//开始校准回调
	public static final int CSBP_STOP_CALIBRATION_COMMAND_OK=166;//停止校准回调
	public static final int CSBP_RESPONSE_PM_CRC_OK_COMMAND_OK=167;//PM校验成功回调
	public static final int CSBP_RESPONSE_PM_CRC_FAIL_COMMAND_OK=168;//PM校验失败回调
	public static final int CSBP_SET_PERSONAL_INFO_COMMAND_OK=169;//设置个人信息成功回调
	public static final int CSBP_CALIBRATION_CO_COMMAND_OK=170;//设置一氧化氮校准回调
	public static final int CSBP_RESET_CALIBRATE_PARAM_COMMAND_OK=171;

	/**
	 * 175 is declared before 173 and 174. The daily target replies are 175, 176, 177, 178 and,
	 * further down, 198 for distance.
	 */
	public static final int SET_TODAY_TARGET_STEP_OK=175;//设置计步目标回调

	public static final int DRINK_WATER_REMIND_OPEN=173;
	public static final int DRINK_WATER_REMIND_CLOSE=174;
	/**
	 * The calorie target reply is 176, between the step target's 175 and the exercise time
	 * target's 177.
	 */
	public static final int SET_TODAY_TARGET_CAL_OK=176;//设置今日卡路里目标回调

	public static final int SET_TODAY_TARGET_EXERCISE_TIME_OK=177;//设置今日运动目标回调
	public static final int SET_TODAY_TARGET_STANDING_TIME_OK=178;//设置今日立起目标回调
	/**
	 * 179 closes the run of target and standing replies that starts at 173.
	 */
	public final static int SYNC_STANDING_TIME_OK=179;//同步待机时间回调

	//科学研究
	/**科学研究SDK发送设备成功回调**/
	public final static int UNIVERSAL_INTERFACE_SDK_TO_BLE_SUCCESS=180;
	/**科学研究SDK发送设备失败回调**/
	public final static int UNIVERSAL_INTERFACE_SDK_TO_BLE_FAIL=181;
	/**科学研究SDK收到设备回复成功回调**/
	public final static int UNIVERSAL_INTERFACE_BLE_TO_SDK_SUCCESS=182;
	/**科学研究SDK收到设备回复失败回调**/
	public final static int UNIVERSAL_INTERFACE_BLE_TO_SDK_FAIL=183;


	/***通知设备当前正在播放音乐的歌曲***/
	public static final int SEND_MUSIC_SONG_NAME_OK=184;
	/***通知设备，开放API通用代码指令***/
	public static final int SEND_UNIVERSAL_INTERFACE_COMMAND_OK=185;

	/***开启情绪压力检测回调***/
	public static final int START_MOOD_COMMAND_OK=186;
	/***停止情绪压力检测回调***/
	public static final int STOP_MOOD_COMMAND_OK=187;
	/***同步情绪压力对应的参数回调***/
	public static final int SYNC_MOOD_COMMAND_OK=188;
	/***同步情绪数据回调***/
	public static final int MOOD_DATA_SYNCING=189;
	/***同步情绪自动检测回调***/
	public static final int SYNC_MOOD_AUTOMATIC_TEST_COMMAND_OK=190;
	/***查询情绪自动检测的时间段回调***/
	public static final int SYNC_MOOD_TIME_PERIOD_COMMAND_OK=191;
	/***查询情绪算法是否被激活回调***/
	public static final int QUERY_MOOD_ALGORITHM_ACTIVATED_STATUS_COMMAND_OK=192;
	/***查询版本号和方案后获取激活码请求码回调（情绪与血压公用的回调）***/
	public static final int QUERY_MOOD_REQUEST_CODE_COMMAND_OK=193;
	/**
	 * Same value as QUERY_MOOD_REQUEST_CODE_COMMAND_OK, 193. A receiver cannot tell mood from
	 * blood pressure by code alone, and a switch cannot list both names as case labels, because
	 * Java rejects duplicate case constants.
	 */
	public static final int QUERY_BP_REQUEST_CODE_COMMAND_OK=193;
	/***发送激活码回调（情绪与血压公用的回调）***/
	public static final int SYNC_MOOD_ACTIVATION_CODE_COMMAND_OK=194;
	/**
	 * Shares 194 with SYNC_MOOD_ACTIVATION_CODE_COMMAND_OK, with the same switch restriction as
	 * the 193 pair above.
	 */
	public static final int SYNC_BP_ACTIVATION_CODE_COMMAND_OK=194;

	/***同步游泳数据***/
	public static final int SYNC_CYWEE_SWIM_DATA_COMMAND_OK=195;
	/***手机响铃状态***/
	public static final int PHONE_RING_STATUS=263;

	/***开启洗手检测命令回调***/
	public static final int WASH_HANDS_REMIND_OPEN=196;
	/***关闭洗手检测命令回调***/
	public static final int WASH_HANDS_REMIND_CLOSE=197;
	/***发送今日运动目标里程***/
	public static final int SET_TODAY_TARGET_DISTANCE_OK=198;
	/**
	 * Time zone set and delete replies are the consecutive codes 199 and 200.
	 */
	public static final int SYNC_TIME_ZONE_COMMAND_OK=199;
	public static final int DELETE_TIME_ZONE_COMMAND_OK=200;
	/***同步天气英文城市名***/
	public static final int SYNC_WEATHER_ENGLISH_CITY_NAME_OK=201;

	/**
	 * 202 reports the reply that carries the Bluetooth version and band configuration.
	 */
	public final static int SYNC_BT3_0_AGREEMENT_COMMAND_OK=202;//查询蓝牙版本和手环配置回调

	public final static int SYNC_CUSTOMIZE_SPORTS_LISTS_SHOW_COMMADN_OK=203;//同步自定义列表显示回调
	/**
	 * 203 and 204 separate syncing the custom sports list from sending it, so each direction has
	 * its own reply.
	 */
	public final static int SEND_CUSTOMIZE_SPORTS_LISTS_SHOW_COMMADN_OK=204;//发送自定义列表显示回调
	public final static int CSBP_QUERY_CHIP_INFO_COMMAND_OK=205;//查询芯片信息回调

	public final static int SEND_LABEL_ALARM_CLOCK_COMMADN_OK=206;//发送具有标签属性的闹钟回调
	/**
	 * Label alarm clocks have separate send and query replies, 206 and 207.
	 */
	public final static int QUERY_LABEL_ALARM_CLOCK_COMMADN_OK=207;//查询具有标签属性的闹钟回调
	/***查询情绪算法芯片型号回调***/
	public static final int QUERY_MOOD_SENSOR_TYPE_COMMAND_OK=208;

	public final static int SEND_PHONE_NUMBER_COMMAND_OK =209;//发送来电号码
	public final static int SEND_CUSTOMIZE_SMS_COMMAND_OK =210;//发送短信自定义回复回调
	public final static int DELETE_CUSTOMIZE_SMS_COMMAND_OK =211;//删除短信自定义回复回调
	public final static int SYNC_END_CALL_REPLY_SMS_SWITCH_COMMAND_OK =212;//同步结束通话时回复短信开关回调
	public final static int SEND_SMS_WHETHER_SUCCESSFULLY_COMMAND_OK =213;//设置手环接收短信是否成功回调
	/**
	 * Codes 209 to 214 cover call and SMS features, from sending a number to the SOS switch, one
	 * code per command.
	 */
	public final static int SYNC_SOS_CALL_COMMAND_OK =214;//开启关闭SOS紧急拨打电话回调

	/**
	 * 215 reports sleep data from the heart rate chip, separate from the sleep pair 4 and 5.
	 */
	public final static int CYWEE_SLEEP_SYNC_OK =215;//心跳芯片睡眠数据同步回调

	/**
	 * 216 is a separate code from FINISH_CAMERA, 163, so camera handling may need both.
	 */
	public final static int CAMERA_ATIVITY=216;//照相

	/**
	 * 217 reports the DSP version together with the version code in one reply.
	 */
	public final static int QUERY_DEVICE_DSP_VERSION_OK=217;//查询设备DSP版本和VERSION_CODE
	public final static int QUERY_FRK_DEVICE_CHIP_TYPE_COMMAND_OK=218;//查询芯片类型指令回调
	public final static int QUERY_FRK_DEVICE_BASE_ADDRESS_COMMAND_OK=219;//查询Flash基地址指令回调
	public final static int QUERY_FRK_DEVICE_ERASE_COMMAND_OK=220;//擦除固件指令回调
	/**
	 * Codes 218 to 221 are the firmware update steps. Chip type, flash base address, erase and
	 * write each report their own code, so a caller driving the update can move on to the next
	 * step when the matching code arrives.
	 */
	public final static int QUERY_FRK_DEVICE_WRITE_COMMAND_OK=221;//传输固件

	public final static int START_BLOOD_SUGAR_COMMAND_OK=222;//开启血糖测量回调
	public final static int STOP_BLOOD_SUGAR_COMMAND_OK=223;//停止血糖测量回调
	public final static int BLOOD_SUGAR_DATA_SYNCING =224;//血糖实时测量值
	/**
	 * Blood sugar uses 222 and 223 for start and stop, 224 for live values and 225 for history.
	 */
	public final static int SYNC_BLOOD_SUGAR_COMMAND_OK=225;//血糖历史数据
	public final static int QUERY_DEVICE_ALIPAY_ACTIVATE_STATUS_COMMAND_OK=226;//查询设备支付宝激活状态回调
	public final static int ACTIVATE_DEVICE_ALIPAY_COMMAND_OK=227;//激活设备支付宝回调
	/**
	 * Device payment activation reports success and failure as separate codes, 227 and 228, after
	 * the status query 226.
	 */
	public final static int ACTIVATE_DEVICE_ALIPAY_FAIL_COMMAND_OK=228;//激活设备支付宝失败回调
	/**
	 * 264 sits among 222 to 229 but sits above every other value in the 0 to 264 range.
	 * PHONE_RING_STATUS, 263, is declared far above, near the swim data code.
	 */
	public final static int QUERY_BP_ALGORITHM_ACTIVATED_STATUS_COMMAND_OK=264;//查询血压算法是否被激活回调

	/**
	 * 229 is the reply after the phone's MTU is set.
	 */
	public static final int REQUEST_PHONE_MTU_COMMAND_OK = 229;//设置手机MTU回调

	public final static int BLE_SPORTS_START=1243;
	public final static int BLE_SPORTS_STOP=1242;
	public final static int BLE_SPORTS_PAUSE=1244;
	/**
	 * The band sports events use 1241 to 1245, far outside the other codes. Stop is 1242, start is
	 * 1243, pause is 1244 and continue is 1245, so the declaration order here does not follow the
	 * numbers.
	 */
	public final static int BLE_SPORTS_CONTINUE=1245;
	/**某个运动过程中需要APP实时获取位置信息*/
	public final static int BLE_REQUEST_APP_START_LOCATION=1241;

	/**运动模式-手表同步发送UI界面回调**/
	public final static int SYNC_DIAL_PREPARE_SEND_ACTS_OK=231;
	/**图片表盘准备发送回调**/
	public final static int SYNC_IMAGE_DIAL_PREPARE_SEND_ACTS_OK=232;

	/**
	 * The watch face codes are 230 and 233 to 236, split around the dial preparation codes 231 and
	 * 232 declared just above.
	 */
	public final static int GET_WATCH_FACE_PARAMS_OK=230;
	public final static int GET_IMAGE_WATCH_FACE_OK=233;
	public final static int SET_IMAGE_WATCH_FACE_OK=234;
	public final static int GET_WATCH_FACE_INFO_OK=235;
	public final static int APPLY_WATCH_FACE_OK=236;

	/**
	 * 237 reports the automatic blood pressure setting. The morning variants follow at 238 to 240.
	 */
	public static final int BLOODPRESSURE_AUTO_COMMAND_OK = 237;

	public static final int BLOODPRESSURE_MORNING_COMMAND_OK = 238;
	public static final int BLOODPRESSURE_MORNING_NIGHT_COMMAND_OK = 239;
	/**
	 * 238, 239 and 240 are three distinct replies that differ only in their MORNING, MORNING_NIGHT
	 * and MORNING_DAY suffix.
	 */
	public static final int BLOODPRESSURE_MORNING_DAY_COMMAND_OK = 240;

	/**
	 * 241 stands alone between the blood pressure run and the ECG heart rate code 242.
	 */
	public static final int SUPER_COMMAND_OK = 241;

	public static final int SEND_ECG_HR_OK = 242;

	public static final int SEND_GPS_COORDINATES_OK = 243;

	/**
	 * Codes 244 to 246 cover the ephemeris parameters, setting and state.
	 */
	public static final int GET_EPHEMERIS_PARAMS_OK = 244;
	public static final int SET_EPHEMERIS_STATUS_OK = 245;
	public static final int QUERY_EPHEMERIS_STATE_OK = 246;
	public static final int SEND_APP_LOCATION_STATUS_COMMAND_OK = 247;
	public static final int SEND_APP_LOCATION_DATA_COMMAND_OK = 248;
	/**
	 * Codes 247 to 249 cover the app location status, sending location data and stopping it, in
	 * that numeric order.
	 */
	public static final int STOP_SEND_LOCATION_DATA_COMMAND_OK = 249;

	public static final int QUERY_WECHAT_PAY_AUTH_STATE_COMMAND_OK = 250;//查询APP微信支付是否已经激活成功
	public static final int QUERY_AI_PROVIDER_COMMAND_OK = 251;//查询AI服务商代码
	/**
	 * Codes 250 to 252 are three independent queries, each with its own reply code.
	 */
	public static final int QUERY_OLV_DEVICE_AUTH_COMMAND_OK = 252;//查询设备是否已授权

	public final static int SET_DIET_HEALTH_PLAN_OK=253;
	public final static int SYNC_HRV_COMMAND_OK=254;
	/**
	 * 254 and 255 differ only in their OK and ING suffix. Like the GPS pair, the higher value 255
	 * is not the one ending in OK.
	 */
	public final static int SYNC_HRV_COMMAND_ING=255;
	public final static int SET_HRV_AUTO_TEST_COMMAND_OK=256;
	public final static int SET_HRV_TIME_PERIOD_COMMAND_OK=257;
	public final static int QUERY_HRV_AUTO_TEST_COMMAND_OK=258;
	public final static int QUERY_HRV_AUTO_TEST_TIME_PERIOD_OK=259;
	public final static int START_HRV_TEST_OK=260;
	public final static int STOP_HRV_TEST_OK=261;
	/**
	 * Codes 253 to 262 are consecutive: the diet plan reply, then the HRV sync, setting, query,
	 * start, stop and status replies.
	 */
	public final static int QUERY_HRV_TEST_STATUS_OK=262;

	public final static int ECG_GET_HZ_OK=745;
	/**
	 * The ECG sampling codes use a second high range, 744 and 745. 745 is declared first.
	 */
	public final static int ECG_HISTORY_SAMPLING_DATA_SYNC_OK=744;
}
