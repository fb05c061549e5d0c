package com.yc.pedometer.sdk;

import android.content.Context;
import android.util.Log;

import com.yc.pedometer.info.SosCallInfo;
import com.yc.pedometer.utils.GBUtils;
import com.yc.pedometer.utils.NotifyUtils;
import com.yc.pedometer.utils.UUIDUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;

/**
 * APP 发给手表的所有指令。帧格式 [A5, 指令号, 参数...]，指令号即 SyncParameterUtils 的命令序号，
 * 队列之外的指令使用 0xE0 以上的指令号。
 */
public class WriteCommandToBLE {
    private static final String TAG = "WriteCommandToBLE";
    public static final int HEAD_COMMAND = 0xA5;
    public static final int HEAD_EVENT = 0xA6;

    public static final int CMD_PASSWORD = 0xE0;
    public static final int CMD_TEXT = 0xE1;
    public static final int CMD_RATE_TEST = 0xE2;
    public static final int CMD_DYNAMIC_STATIC_RATE = 0xE3;
    public static final int CMD_RATE24_SWITCH = 0xE4;
    public static final int CMD_RATE_TIMED_TEST = 0xE5;
    public static final int CMD_RATE_TIME_PERIOD = 0xE6;
    public static final int CMD_BT3_OPEN = 0xE7;
    public static final int CMD_DELETE_ALL_DATA = 0xE8;
    public static final int CMD_BP_PROTOCOL = 0xE9;
    public static final int CMD_SOS_CONTACTS = 0xEA;
    public static final int CMD_STEP_LEN_WEIGHT = 0xEB;

    private static WriteCommandToBLE instance;
    private final Context mContext;

    private WriteCommandToBLE(Context context) {
        mContext = context;
    }

    public static synchronized WriteCommandToBLE getInstance(Context context) {
        if (instance == null) {
            instance = new WriteCommandToBLE(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 发送一条指令
     */
    public boolean sendCommand(int cmd, byte[] payload) {
        int length = payload == null ? 0 : payload.length;
        byte[] frame = new byte[2 + length];
        frame[0] = (byte) HEAD_COMMAND;
        frame[1] = (byte) cmd;
        if (length > 0) {
            System.arraycopy(payload, 0, frame, 2, length);
        }
        Log.i(TAG, "sendCommand " + GBUtils.getInstance().bytes2HexString(frame));
        return NotifyUtils.getInstance().writeCharaBle5(frame);
    }

    /**
     * 执行同步队列里的一条指令，-1 表示队列结束
     */
    public void writeCommandIndex(int commandIndex) {
        Log.i(TAG, "writeCommandIndex " + commandIndex);
        if (commandIndex < 0) {
            DataProcessing.getInstance(mContext).onSyncQueueEnd();
            return;
        }
        sendCommand(commandIndex, DataProcessing.getInstance(mContext).commandPayload(commandIndex));
    }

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
        String passWord = DataProcessing.getInstance(mContext).getPassWord();
        sendCommand(CMD_PASSWORD, passWord == null ? new byte[0] : passWord.getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * 推送文本(短信等)，type 3 = 短信
     */
    public void sendTextToBle(String text, int type) {
        if (text == null) {
            return;
        }
        byte[] content = text.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(type);
        out.write(content, 0, content.length);
        sendCommand(CMD_TEXT, out.toByteArray());
    }

    /**
     * 微信支付鉴权数据，写到独立的特征值
     */
    public void writeCharaWeChatPay(byte[] data) {
        BluetoothLeService service = BluetoothLeService.getStressTestService();
        if (service != null) {
            service.writeCharacteristic(UUIDUtils.WECHAT_PAY_AUTH_READ_WRITE_UUID, data);
        }
    }

    public void requestPhoneMtu() {
        writeCommandIndex(181);
    }

    public void devicePowerOff() {
        writeCommandIndex(220);
    }

    public void deviceRestart() {
        writeCommandIndex(221);
    }

    public void deleteDevicesAllData() {
        sendCommand(CMD_DELETE_ALL_DATA, null);
    }

    public void sendBt3AgreementCommand() {
        writeCommandIndex(145);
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
        sendCommand(CMD_RATE_TIMED_TEST, new byte[]{(byte) (open ? 1 : 0), (byte) (interval >> 8), (byte) interval});
    }

    public void syncRateTimedTestTimePeriod(boolean open, int startMinute, int endMinute) {
        sendCommand(CMD_RATE_TIME_PERIOD, new byte[]{(byte) (open ? 1 : 0), (byte) (startMinute >> 8), (byte) startMinute,
                (byte) (endMinute >> 8), (byte) endMinute});
    }

    public void syncBpProtocol(int dataType) {
        sendCommand(CMD_BP_PROTOCOL, new byte[]{(byte) dataType});
    }

    public void startHrvTest() {
        writeCommandIndex(217);
    }

    public void stopHrvTest() {
        writeCommandIndex(218);
    }

    /**
     * 同步紧急联系人：每个联系人 [序号, 名字长度, 名字(UTF-16BE), 号码长度, 号码(ASCII)]
     */
    public void syncSosCallContacts(List<SosCallInfo> list) {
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
        sendCommand(CMD_SOS_CONTACTS, out.toByteArray());
    }
}
