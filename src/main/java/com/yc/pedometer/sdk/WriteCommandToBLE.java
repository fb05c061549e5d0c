/*
 * Builds and sends every command the app writes to the watch. Each command becomes a frame of the
 * 0xA5 head byte, a one-byte command number and a payload, which sendCommand passes to
 * NotifyUtils. Most public methods pack their arguments with a static payload builder and send at
 * once. The *Param variants instead store the payload in mQueuedParams under its command number,
 * for the sync queue to take later with takeQueuedParam. Weather goes through a network request
 * first, and watch-face files are split into numbered packets followed by a CRC32/length trailer.
 */
package com.yc.pedometer.sdk;

import android.content.Context;
import android.content.Intent;

import com.yc.pedometer.hrv.HrvIntervalInfo;
import com.yc.pedometer.hrv.HrvTimePeriodInfo;
import com.yc.pedometer.info.SevenDayWeatherInfo;
import com.yc.pedometer.info.SosCallInfo;
import com.yc.pedometer.net.BaseDisposableObserver;
import com.yc.pedometer.net.entity.result.SevenDayWeatherResult;
import com.yc.pedometer.net.exceptions.BaseException;
import com.yc.pedometer.net.model.NetRequestModelImpl;
import com.yc.pedometer.onlinedial.WatchSyncProgressListener;
import com.yc.pedometer.weather.CityInfo;
import com.yc.pedometer.watchface.bean.ImageWatchFaceConfigRk;
import com.yc.pedometer.watchface.bean.WatchFaceSerialNumberInfo;
import com.yc.pedometer.log.LogSync;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.SyncParameterUtils;
import com.yc.pedometer.utils.GBUtils;
import com.yc.pedometer.utils.NotifyUtils;
import com.yc.pedometer.utils.UUIDUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;
import java.util.zip.CRC32;

import io.reactivex.disposables.CompositeDisposable;

/**
 * APP 发给手表的所有指令。帧格式 [A5, 指令号, 参数...]，指令号即 SyncParameterUtils 的命令序号，
 * 队列之外的指令使用队列序号(最大 226 = 0xE2)以上的指令号。
 */
public class WriteCommandToBLE {
    private static final String TAG = "WriteCommandToBLE";
    public static final int HEAD_COMMAND = 0xA5;
    public static final int HEAD_EVENT = 0xA6;

    /**
     * Command numbers for commands outside the sync queue; each is written as byte 1 of the frame.
     */
    public static final int CMD_PASSWORD = 0xEB;
    public static final int CMD_TEXT = 0xEC;
    public static final int CMD_RATE_TEST = 0xED;
    public static final int CMD_DYNAMIC_STATIC_RATE = 0xE3;
    public static final int CMD_RATE24_SWITCH = 0xE4;
    public static final int CMD_BT3_OPEN = 0xE7;
    public static final int CMD_DELETE_ALL_DATA = 0xE8;
    public static final int CMD_BP_PROTOCOL = 0xE9;
    public static final int CMD_SOS_CONTACTS = 0xEA;
    public static final int CMD_DIAL_DATA = 0xEE;
    public static final int CMD_DIAL_END = 0xEF;
    //表盘指令(SyncParameterUtils 序号)
    public static final int SYNC_DIAL_PREPARE_SEND_ACTS = 183;
    public static final int SYNC_BT3_0_AGREEMENT_COMMAND = 145;
    public static final int SET_WHICH_WATCH_FACE = 205;
    public static final int DELETE_DEVICE_WATCH_FACE_ONLINE_COMMAND = 206;
    public static final int QUERY_ALL_WATCH_FACE_INFO = 207;
    public static final int SET_IMAGE_WATCH_FACE_CONFIG_RK = 209;
    public static final int SWITCH_WATCH_FACE_RK = 210;

    /**
     * Single shared sender; the first caller's context fixes mContext for the life of the process.
     */
    private static WriteCommandToBLE instance;
    private final Context mContext;
    //同步中排队的表盘指令的参数
    private final java.util.Map<Integer, byte[]> mQueuedParams = new java.util.HashMap<>();
    /**
     * Notified of the percentage sent during sendOnlineDialData; when it is null, no progress is
     * reported.
     */
    private WatchSyncProgressListener mWatchSyncProgressListener;

    private WriteCommandToBLE(Context context) {
        mContext = context;
    }

    public static synchronized WriteCommandToBLE getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context when there is one, so the long-lived singleton does
            // not hold a shorter-lived context such as an activity.
            instance = new WriteCommandToBLE(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 发送一条指令
     */
    public boolean sendCommand(int cmd, byte[] payload) {
        // A null payload counts as empty, so the frame is just the two header bytes; e.g.
        // CMD_RATE_TEST with {2} gives A5 ED 02.
        int length = payload == null ? 0 : payload.length;
        byte[] frame = new byte[2 + length];
        frame[0] = (byte) HEAD_COMMAND;
        // Only the low 8 bits of cmd survive, so command numbers must stay in 0–255.
        frame[1] = (byte) cmd;
        if (length > 0) {
            System.arraycopy(payload, 0, frame, 2, length);
        }
        LogSync.i(TAG, "sendCommand " + GBUtils.getInstance().bytes2HexString(frame));
        // Returns whatever the BLE write reports; nothing is retried here.
        return NotifyUtils.getInstance().writeCharaBle5(frame);
    }

    /**
     * 执行同步队列里的一条指令，-1 表示队列结束
     */
    public void writeCommandIndex(int commandIndex) {
        LogSync.i(TAG, "writeCommandIndex " + commandIndex);
        // The end marker finishes the queue without writing anything to the watch.
        switch (commandIndex) {
            case SyncParameterUtils.SYNC_NONE_COMMAND:
                DataProcessing.getInstance(mContext).onSyncQueueEnd();
                return;
            default:
                break;
        }
        // The queue is told which command is going out before its payload is built and written.
        DataProcessing.getInstance(mContext).onQueueCommandWritten(commandIndex);
        sendCommand(commandIndex, DataProcessing.getInstance(mContext).commandPayload(commandIndex));
    }

    /**
     * Seven bytes: year as a big-endian 16-bit value, then month, day, hour, minute and second.
     * Calendar.MONTH counts from 0, hence the +1.
     */
    public static byte[] timePayload(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        return new byte[]{(byte) (year >> 8), (byte) year, (byte) (calendar.get(Calendar.MONTH) + 1),
                (byte) calendar.get(Calendar.DAY_OF_MONTH), (byte) calendar.get(Calendar.HOUR_OF_DAY),
                (byte) calendar.get(Calendar.MINUTE), (byte) calendar.get(Calendar.SECOND)};
    }

    /**
     * 发送密码校验，密码为 4 位数字
     */
    public void sendSecretKey() {
        String passWord = SPUtil.getInstance().getLastPassWord();
        // With no stored password the frame carries no payload; otherwise each character becomes
        // one ASCII byte.
        sendCommand(CMD_PASSWORD, passWord == null ? new byte[0] : passWord.getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * 推送文本(短信等)，type 3 = 短信
     */
    public void sendTextToBle(String text, int type) {
        // A null text is dropped without sending; an empty string still sends the type byte.
        if (text == null) {
            return;
        }
        sendCommand(CMD_TEXT, textPayload(text, type));
    }

    /**
     * 推送文本：[类型(1 QQ, 2 微信, 3 短信, 4 其他或应用类型), 文本(UTF-16BE)]
     */
    static byte[] textPayload(String text, int type) {
        // UTF-16BE gives two bytes per character: type 3 with "Hi" yields 03 00 48 00 69.
        byte[] content = text.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(type);
        out.write(content, 0, content.length);
        return out.toByteArray();
    }

    /**
     * 来电状态(TelephonyManager 的 CALL_STATE_*)
     */
    public void sendPhoneRingStatus(int state) {
        // Only the low byte of the state value is sent.
        sendCommand(SyncParameterUtils.SEND_PHONE_RING_STATUS, new byte[]{(byte) state});
    }

    /**
     * 微信支付鉴权数据，写到独立的特征值
     */
    public void writeCharaWeChatPay(byte[] data) {
        // Writes the bytes unframed (no A5 head or command number) to their own characteristic;
        // when no service is available nothing is written and nothing is reported.
        BluetoothLeService service = BluetoothLeService.getStressTestService();
        if (service != null) {
            service.writeCharacteristic(UUIDUtils.WECHAT_PAY_AUTH_READ_WRITE_UUID, data);
        }
    }

    public void requestPhoneMtu() {
        // Fixed command number with no payload, so the frame is two bytes; the same holds for the
        // power-off, restart and HRV start/stop senders.
        sendCommand(181, null);
    }

    public void devicePowerOff() {
        sendCommand(220, null);
    }

    public void deviceRestart() {
        sendCommand(221, null);
    }

    public void deleteDevicesAllData() {
        sendCommand(CMD_DELETE_ALL_DATA, null);
    }

    public void sendBt3AgreementCommand() {
        sendCommand(SYNC_BT3_0_AGREEMENT_COMMAND, null);
    }

    public void openDeviceBt3(boolean open) {
        sendCommand(CMD_BT3_OPEN, new byte[]{(byte) (open ? 1 : 0)});
    }

    /**
     * @param status 2 开始测量，3 结束测量
     */
    public void sendRateTestCommand(int status) {
        sendCommand(CMD_RATE_TEST, new byte[]{(byte) status});
    }

    /**
     * @param type 1 静态心率，2 动态心率
     */
    public void sendKeyOpenDynamicOrStaticRate(int type) {
        sendCommand(CMD_DYNAMIC_STATIC_RATE, new byte[]{(byte) type});
    }

    public void set24HourRate(boolean open) {
        sendCommand(CMD_RATE24_SWITCH, new byte[]{(byte) (open ? 1 : 0)});
    }

    public void syncRateTimedTest(boolean open, int interval) {
        // The interval goes out as a big-endian 16-bit value after the switch byte.
        sendCommand(SyncParameterUtils.SYNC_RATE_TIMED_TEST_COMMAND, hrvAutoTestPayload(open, interval));
    }

    public void syncRateTimedTestTimePeriod(boolean open, int startMinute, int endMinute) {
        sendCommand(SyncParameterUtils.SYNC_RATE_TIME_PERIOD_COMMAND, timePeriodPayload(open, startMinute, endMinute));
    }

    /**
     * 时间段：[开关, 开始分钟(2), 结束分钟(2)]
     */
    static byte[] timePeriodPayload(boolean open, int startMinute, int endMinute) {
        // Example: open from 480 to 1320 minutes gives 01 01 E0 05 28.
        return new byte[]{(byte) (open ? 1 : 0), (byte) (startMinute >> 8), (byte) startMinute,
                (byte) (endMinute >> 8), (byte) endMinute};
    }

    /**
     * 自动测试(HRV、血氧、体温、定时心率)：[开关, 间隔(2)]
     */
    static byte[] hrvAutoTestPayload(boolean open, int interval) {
        // Intervals above 65535 keep only their low 16 bits; 60 gives 01 00 3C when open.
        return new byte[]{(byte) (open ? 1 : 0), (byte) (interval >> 8), (byte) interval};
    }

    /**
     * 开关(翻腕亮屏、佩戴检测、血压自动测量、挂断回复短信)：[开关]
     */
    static byte[] switchPayload(boolean open) {
        return new byte[]{(byte) (open ? 1 : 0)};
    }

    /**
     * 久坐、喝水、洗手提醒：[开关, 间隔分钟(2), 开始分钟(2), 结束分钟(2), 午休开关]
     */
    static byte[] remindPayload(boolean open, int interval, int fromHour, int fromMinute, int toHour, int toMinute, boolean lunchBreak) {
        // Hours and minutes are folded into minutes of the day: 9:00 to 18:00 every 60 minutes, no
        // lunch break, gives 01 00 3C 02 1C 04 38 00.
        int start = fromHour * 60 + fromMinute;
        int end = toHour * 60 + toMinute;
        return new byte[]{(byte) (open ? 1 : 0), (byte) (interval >> 8), (byte) interval, (byte) (start >> 8), (byte) start,
                (byte) (end >> 8), (byte) end, (byte) (lunchBreak ? 1 : 0)};
    }

    /**
     * 勿扰：[时间段开关, 开始分钟(2), 结束分钟(2), 消息, 振动, 亮屏]
     */
    static byte[] doNotDisturbPayload(SPUtil sp) {
        // Reuses the time-period layout for the first five bytes, then appends the message,
        // vibration and screen switches, for eight bytes in all.
        byte[] period = timePeriodPayload(sp.getDoNotDisturbTimeSwitch(), sp.getDoNotDisturbFromHour() * 60 + sp.getDoNotDisturbFromMinute(),
                sp.getDoNotDisturbToHour() * 60 + sp.getDoNotDisturbToMinute());
        return new byte[]{period[0], period[1], period[2], period[3], period[4], (byte) (sp.getDoNotDisturbMessageSwitch() ? 1 : 0),
                (byte) (sp.getDoNotDisturbMotorSwitch() ? 1 : 0), (byte) (sp.getDoNotDisturbScreenSwitch() ? 1 : 0)};
    }

    /**
     * 体温报警：[开关, 高温×10(2)]
     */
    static byte[] temperatureAlarmPayload(boolean open, float high) {
        // Scales by ten and rounds before using the two-byte field: 37.5 becomes 375, sent as 01
        // 01 77 when on.
        return hrvAutoTestPayload(open, Math.round(high * 10));
    }

    public void setHrvAutoTest(HrvIntervalInfo info) {
        sendCommand(SyncParameterUtils.SET_HRV_AUTO_TEST_COMMAND, hrvAutoTestPayload(info.getOpen(), info.getInterval()));
    }

    public void setHrvTimePeriod(HrvTimePeriodInfo info) {
        sendCommand(SyncParameterUtils.SET_HRV_TIME_PERIOD_COMMAND, timePeriodPayload(info.getOpen(), info.getStartTime(), info.getEndTime()));
    }

    /**
     * 记下定位到的城市，向天气服务获取它的七天天气，保存后发给手表并通知界面；获取失败时通知失败(错误码和说明)
     */
    public void syncWeatherToBLE(CityInfo cityInfo) {
        // The city is stored before the request, so it is kept even when fetching the weather
        // fails.
        SPUtil.getInstance().setLastCityInfo(cityInfo);
        new NetRequestModelImpl().requestSevenDayWeather(cityInfo, new CompositeDisposable(), new BaseDisposableObserver<SevenDayWeatherResult>() {
            @Override
            public void onNext(SevenDayWeatherResult result) {
                SevenDayWeatherInfo info = result.getRet();
                // A result counts as valid only with flag 1 and a non-null body; anything else
                // goes to the failure broadcast with the server's flag and message.
                if (result.getFlag() != 1 || info == null) {
                    weatherFailed(result.getFlag(), result.getMsg());
                    return;
                }
                // Order: save to the database, record the update time, write to the watch, then
                // tell the UI.
                UTESQLOperate.getInstance(mContext).saveSevenDayWeather(info);
                SPUtil.getInstance().setWeatherUpdateTime(System.currentTimeMillis());
                sendCommand(SyncParameterUtils.SYNC_WEATHER_COMMAND, weatherPayload(info));
                mContext.sendBroadcast(new Intent("get_weather_ok_action_gloryfit").setPackage(mContext.getPackageName()));
            }

            @Override
            public void onError(Throwable e) {
                // Errors that are not BaseException are reported with code -2.
                weatherFailed(e instanceof BaseException ? ((BaseException) e).getCode() : -2, e.getMessage());
            }
        });
    }

    private void weatherFailed(int code, String desc) {
        LogSync.i(TAG, "syncWeatherToBLE 获取天气失败 " + code + "," + desc);
        // setPackage keeps the broadcast inside this app's package.
        mContext.sendBroadcast(new Intent("get_weather_fail_action_gloryfit").setPackage(mContext.getPackageName())
                .putExtra("get_weather_error_code_key", code).putExtra("get_weather_error_des_key", desc));
    }

    /**
     * 天气：[当前温度, 天气代码(2), 紫外线, pm2.5(2), 七天的(最高温度, 最低温度)]，温度为有符号字节
     */
    static byte[] weatherPayload(SevenDayWeatherInfo info) {
        int code;
        try {
            // A missing or non-numeric weather code becomes 0 instead of throwing.
            code = info.getNowWeatherCode() == null ? 0 : Integer.parseInt(info.getNowWeatherCode().trim());
        } catch (NumberFormatException e) {
            code = 0;
        }
        int pm25 = info.getTodayPm25();
        // Twenty bytes; temperatures are cast to signed bytes, so -5 is sent as FB. Example start:
        // 25 degrees with code "101" gives 19 00 65.
        return new byte[]{(byte) info.getTodayTmpCurrent(), (byte) (code >> 8), (byte) code, (byte) info.getUv(), (byte) (pm25 >> 8), (byte) pm25,
                (byte) info.getTodayTmpMax(), (byte) info.getTodayTmpMin(),
                (byte) info.getSecondDayTmpMax(), (byte) info.getSecondDayTmpMin(),
                (byte) info.getThirdDayTmpMax(), (byte) info.getThirdDayTmpMin(),
                (byte) info.getFourthDayTmpMax(), (byte) info.getFourthDayTmpMin(),
                (byte) info.getFifthDayTmpMax(), (byte) info.getFifthDayTmpMin(),
                (byte) info.getSixthDayTmpMax(), (byte) info.getSixthDayTmpMin(),
                (byte) info.getSeventhDayTmpMax(), (byte) info.getSeventhDayTmpMin()};
    }

    public void syncBpProtocol(int dataType) {
        sendCommand(CMD_BP_PROTOCOL, new byte[]{(byte) dataType});
    }

    public void startHrvTest() {
        sendCommand(217, null);
    }

    public void stopHrvTest() {
        sendCommand(218, null);
    }

    /**
     * 同步紧急联系人：每个联系人 [序号, 名字长度, 名字(UTF-16BE), 号码长度, 号码(ASCII)]
     */
    public void syncSosCallContacts(List<SosCallInfo> list) {
        sendCommand(CMD_SOS_CONTACTS, sosPayload(list));
    }

    /**
     * A null list gives an empty payload. Each length byte counts encoded bytes, not characters:
     * the name "Al" is 4 UTF-16BE bytes. write(int) keeps only the low 8 bits of each value.
     */
    static byte[] sosPayload(List<SosCallInfo> list) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (list != null) {
            for (SosCallInfo info : list) {
                byte[] name = info.getName() == null ? new byte[0] : info.getName().getBytes(StandardCharsets.UTF_16BE);
                byte[] phone = info.getPhone() == null ? new byte[0] : info.getPhone().getBytes(StandardCharsets.US_ASCII);
                out.write(info.getSosCallId());
                out.write(name.length);
                out.write(name, 0, name.length);
                out.write(phone.length);
                out.write(phone, 0, phone.length);
            }
        }
        return out.toByteArray();
    }

    /**
     * 同步中排队的指令先保存参数，轮到时取出
     */
    byte[] takeQueuedParam(int commandIndex) {
        // Removes as it reads, so each stored payload is handed out once; with nothing stored the
        // result is null.
        synchronized (mQueuedParams) {
            return mQueuedParams.remove(commandIndex);
        }
    }

    private void putQueuedParam(int commandIndex, byte[] payload) {
        synchronized (mQueuedParams) {
            mQueuedParams.put(commandIndex, payload);
        }
    }

    /**
     * 查询手表上所有在线表盘的序号
     */
    public void queryAllWatchFaceInfo() {
        sendCommand(QUERY_ALL_WATCH_FACE_INFO, null);
    }

    public void setWhichWatchFace(int displayIndex) {
        sendCommand(SET_WHICH_WATCH_FACE, new byte[]{(byte) displayIndex});
    }

    public void setWhichWatchFaceParam(int displayIndex) {
        putQueuedParam(SET_WHICH_WATCH_FACE, new byte[]{(byte) displayIndex});
    }

    public void switchWatchFace(WatchFaceSerialNumberInfo info) {
        sendCommand(SWITCH_WATCH_FACE_RK, new byte[]{(byte) info.getDisplayIndex()});
    }

    public void switchWatchFaceParam(WatchFaceSerialNumberInfo info) {
        putQueuedParam(SWITCH_WATCH_FACE_RK, new byte[]{(byte) info.getDisplayIndex()});
    }

    /**
     * Count byte first, then one byte per index: [3, 5] gives 02 03 05.
     */
    private static byte[] indexes(List<Integer> displayIndexList) {
        byte[] payload = new byte[displayIndexList.size() + 1];
        payload[0] = (byte) displayIndexList.size();
        for (int i = 0; i < displayIndexList.size(); i++) {
            payload[i + 1] = (byte) (int) displayIndexList.get(i);
        }
        return payload;
    }

    public void deleteDeviceWatchFaceOnline(List<Integer> displayIndexList) {
        sendCommand(DELETE_DEVICE_WATCH_FACE_ONLINE_COMMAND, indexes(displayIndexList));
    }

    public void deleteDeviceWatchFaceOnlineParam(List<Integer> displayIndexList) {
        putQueuedParam(DELETE_DEVICE_WATCH_FACE_ONLINE_COMMAND, indexes(displayIndexList));
    }

    /**
     * 相册表盘配置：[图片序号, 样式, 位置, 字体颜色(4), 预览大小(4), 背景大小(4), crc32(4)]
     */
    private static byte[] imageConfig(ImageWatchFaceConfigRk config) {
        // Three single bytes followed by four big-endian 32-bit values, which is 19 bytes in all.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(config.getPicIndex());
        out.write(config.getStyleIndex());
        out.write(config.getPositionIndex());
        for (int value : new int[]{config.getFontColor(), config.getPreviewFileSize(), config.getBgFileSize(), config.getCrc32()}) {
            out.write(value >> 24);
            out.write(value >> 16);
            out.write(value >> 8);
            out.write(value);
        }
        return out.toByteArray();
    }

    public void setImageWatchFaceConfigRk(ImageWatchFaceConfigRk config) {
        sendCommand(SET_IMAGE_WATCH_FACE_CONFIG_RK, imageConfig(config));
    }

    public void setImageWatchFaceConfigRkParam(ImageWatchFaceConfigRk config) {
        putQueuedParam(SET_IMAGE_WATCH_FACE_CONFIG_RK, imageConfig(config));
    }

    /**
     * 通知手表准备接收表盘数据，手表应答后 onlineDialStatus(1) 开始发送
     */
    public void prepareSendOnlineDialData() {
        sendCommand(SYNC_DIAL_PREPARE_SEND_ACTS, null);
    }

    /**
     * 表盘数据分包：[A5, EE, 包序号(2), 数据...]，最后 [A5, EF, crc32(4), 总长度(4)]
     */
    public void setWatchSyncProgressListener(WatchSyncProgressListener listener) {
        // The listener set here replaces any earlier one.
        mWatchSyncProgressListener = listener;
    }

    /**
     * 一包能带的数据长度：MTU 减去 ATT 头(3)与帧头和包序号所占的 headerLength 字节
     */
    public int packetDataSize(int headerLength) {
        BluetoothLeService service = BluetoothLeService.getStressTestService();
        // With no service the BLE default MTU of 23 is used, so a 4-byte header leaves 16 data
        // bytes; the floor of 1 keeps the packet count's divisor from reaching zero.
        return Math.max(1, (service == null ? 23 : service.getMtu()) - 3 - headerLength);
    }

    public void sendOnlineDialData(byte[] data) {
        // The 4 header bytes are the head byte, the command number and the two-byte packet index.
        int size = packetDataSize(4);
        // Rounds up: 100 bytes at 16 per packet gives 7 packets, the last one carrying 4 bytes.
        // Empty data gives 0 packets, so only the trailer is sent.
        int count = (data.length + size - 1) / size;
        for (int i = 0; i < count; i++) {
            int length = Math.min(size, data.length - i * size);
            byte[] payload = new byte[2 + length];
            payload[0] = (byte) (i >> 8);
            payload[1] = (byte) i;
            System.arraycopy(data, i * size, payload, 2, length);
            sendCommand(CMD_DIAL_DATA, payload);
            if (mWatchSyncProgressListener != null) {
                // Progress after each packet: with 7 packets the first reports 14 and the last
                // 100.
                mWatchSyncProgressListener.WatchSyncProgress((i + 1) * 100 / count);
            }
        }
        CRC32 crc32 = new CRC32();
        crc32.update(data);
        // CRC32 yields an unsigned 32-bit value in a long; the shifts below send its low four
        // bytes, most significant first.
        long crc = crc32.getValue();
        int total = data.length;
        sendCommand(CMD_DIAL_END, new byte[]{(byte) (crc >> 24), (byte) (crc >> 16), (byte) (crc >> 8), (byte) crc,
                (byte) (total >> 24), (byte) (total >> 16), (byte) (total >> 8), (byte) total});
    }

    /**
     * 手环参数：[身高, 体重(2, 0.1kg), 年龄, 性别(1 男), 步长(cm)]
     */
    byte[] bandParameterPayload() {
        // Weight goes out in tenths (65.5 kg gives 655, i.e. 02 8F), and step length is estimated
        // as height × 0.415 rounded (170 gives 71).
        SPUtil sp = SPUtil.getInstance();
        int height = sp.getPersonageHeight();
        int weight = Math.round(sp.getPersonageWeight() * 10);
        int stepLength = Math.round(height * 0.415f);
        return new byte[]{(byte) height, (byte) (weight >> 8), (byte) weight, (byte) sp.getPersonageAge(),
                (byte) (sp.getPersonageGender() ? 1 : 0), (byte) stepLength};
    }

    /**
     * 闹钟：[序号, 时, 分, 周期, 开关, 振动次数]，没有该闹钟时开关为 0
     */
    byte[] alarmPayload(int alarmId) {
        int[] alarm = UTESQLOperate.getInstance(mContext).queryAlarmClock(alarmId);
        // A missing alarm still sends its id, with all other fields zero, six bytes in all.
        if (alarm == null) {
            return new byte[]{(byte) alarmId, 0, 0, 0, 0, 0};
        }
        return new byte[]{(byte) alarm[0], (byte) alarm[1], (byte) alarm[2], (byte) alarm[3], (byte) alarm[4], (byte) alarm[5]};
    }

    /**
     * 日程：[序号, 时, 分, 周期, 开关, 振动次数, 描述(UTF-16BE)]，没有该日程时开关为 0
     */
    byte[] eventPayload(int eventId) {
        UTESQLOperate sql = UTESQLOperate.getInstance(mContext);
        int[] event = sql.queryEvent(eventId);
        if (event == null) {
            return new byte[]{(byte) eventId, 0, 0, 0, 0, 0};
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Every element of the stored array is written as one byte, in order, before the
        // description text.
        for (int value : event) {
            out.write(value);
        }
        String des = sql.queryEventDes(eventId);
        byte[] text = des == null ? new byte[0] : des.getBytes(StandardCharsets.UTF_16BE);
        out.write(text, 0, text.length);
        return out.toByteArray();
    }

    /**
     * 血压定时测试：[个数, (序号, 开关, 时, 分)...]
     */
    static byte[] bpTimedTestPayload(List<com.yc.pedometer.bpprotocol.BpTimedTestInfo> list) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Count first, then id, status, hour and minute for each entry.
        out.write(list.size());
        for (com.yc.pedometer.bpprotocol.BpTimedTestInfo info : list) {
            out.write(info.getTimedTestId());
            out.write(info.getTimedTestStatus());
            out.write(info.getTimedTestHour());
            out.write(info.getTimedTestMinute());
        }
        return out.toByteArray();
    }

    /**
     * 白天的血压测量(BpDayUtil 保存的 JSON)：[个数, (时, 分, 开关)...]
     */
    static byte[] bpDayPayload(String json) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A null or empty string gives zero entries, so the payload is the single byte 00.
        com.yc.gloryfit.bean.BpDayBean[] beans = json == null || json.isEmpty() ? new com.yc.gloryfit.bean.BpDayBean[0]
                : new com.google.gson.Gson().fromJson(json, com.yc.gloryfit.bean.BpDayBean[].class);
        out.write(beans.length);
        for (com.yc.gloryfit.bean.BpDayBean bean : beans) {
            // The stored minute of the day is split into hour and minute: 510 gives 8 and 30.
            out.write(bean.getMinute() / 60);
            out.write(bean.getMinute() % 60);
            out.write(bean.isOpen() ? 1 : 0);
        }
        return out.toByteArray();
    }

    /**
     * 几个时间，每个为当天的分钟(2)
     */
    static byte[] minutesPayload(int... minutes) {
        byte[] payload = new byte[minutes.length * 2];
        for (int i = 0; i < minutes.length; i++) {
            // Each time is a big-endian 16-bit value: (480, 1320) gives 01 E0 05 28.
            payload[2 * i] = (byte) (minutes[i] >> 8);
            payload[2 * i + 1] = (byte) minutes[i];
        }
        return payload;
    }

    /**
     * 单位：[距离(1 公里, 0 英里), 温度(0 摄氏, 1 华氏)]
     */
    byte[] unitPayload() {
        // Two bytes: the distance flag, then the stored temperature unit status.
        return new byte[]{(byte) (SPUtil.getInstance().isKmType() ? 1 : 0), (byte) SPUtil.getInstance().getTemperatureUnitStatus()};
    }

    /**
     * 手表语言：[语言类型]，0(跟随系统)时发手机系统的语言
     */
    byte[] bandLanguagePayload() {
        int language = SPUtil.getInstance().getBandLanguageType();
        // A stored value of 0 is replaced by the phone's own language type before sending.
        return new byte[]{(byte) (language == 0 ? com.yc.pedometer.gptapi.LanguageUtils.getInstance().systemLanguageType() : language)};
    }

    /**
     * 世界时钟：[个数, (序号, 与 UTC 的分钟差(2, 有符号), 时区名长度, 时区名)...]
     */
    static byte[] timeZonePayload(java.util.Map<Integer, String> timeZones) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(timeZones.size());
        for (java.util.Map.Entry<Integer, String> zone : timeZones.entrySet()) {
            // The offset is taken at the current instant, so daylight saving is included;
            // milliseconds become minutes. +8 h gives 480 (01 E0) and -5 h gives -300 (FE D4). An
            // unknown zone id falls back to GMT, offset 0. Entries follow the map's iteration
            // order.
            int offset = java.util.TimeZone.getTimeZone(zone.getValue()).getOffset(System.currentTimeMillis()) / 60000;
            byte[] name = zone.getValue().getBytes(StandardCharsets.US_ASCII);
            out.write(zone.getKey());
            out.write(offset >> 8);
            out.write(offset);
            out.write(name.length);
            out.write(name, 0, name.length);
        }
        return out.toByteArray();
    }

    /**
     * 自定义短信回复：[个数, (序号, 长度, 内容(UTF-16BE))...]
     */
    static byte[] customizeSmsPayload(java.util.Map<Integer, String> replies) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(replies.size());
        for (java.util.Map.Entry<Integer, String> reply : replies.entrySet()) {
            // The length byte counts UTF-16BE bytes, two per character.
            byte[] text = reply.getValue().getBytes(StandardCharsets.UTF_16BE);
            out.write(reply.getKey());
            out.write(text.length);
            out.write(text, 0, text.length);
        }
        return out.toByteArray();
    }

    /**
     * 删除手表上的一个时区、一条短信回复：[序号]，轮到该指令时发出
     */
    public void deleteTimeZoneParam(int id) {
        // Stored for the queue rather than sent; a second call before the queue reaches this
        // command replaces the earlier id.
        putQueuedParam(SyncParameterUtils.DELETE_TIME_ZONE_COMMAND, new byte[]{(byte) id});
    }

    public void deleteCustomizeSmsParam(int id) {
        putQueuedParam(SyncParameterUtils.DELETE_CUSTOMIZE_SMS_COMMAND, new byte[]{(byte) id});
    }

    /**
     * 发送身高、体重、步长等个人参数
     */
    public void sendStepLenAndWeightToBLE(boolean onlySet) {
        // Sends immediately with the profile read from SPUtil at this moment.
        sendCommand(SyncParameterUtils.SYNC_BAND_PARAMETER_COMMAND, bandParameterPayload());
    }
}
