/*
 * Builds the byte commands for the device's mood, temperature and blood-oxygen test protocol.
 * Every command starts with 68, followed by a sub-command byte, and the methods add one-byte
 * switches, split hour/minute fields, big-endian 16-bit values or a length-prefixed payload. The
 * class keeps no state besides its lazily created singleton. Only the sync command depends on
 * something outside: the device function list decides whether a timestamp is appended.
 */
package com.yc.pedometer.mood;

import android.text.TextUtils;

import com.yc.pedometer.column.GetFunctionList;

/**
 * 情绪测试格式:[68]+参数类型+内容;
 */
public class MoodCommandUtil {

    /**
     * This is created on the first getInstance call and reused afterwards.
     */
    private static MoodCommandUtil Instance = null;

    public static MoodCommandUtil getInstance() {
        if (Instance == null) {
            Instance = new MoodCommandUtil();
        }
        return Instance;
    }


    /**
     * 开始测试 68 11 00(测试中，返回设备当前测试的情绪测试时间) / 01(int 体温测试，实时)  /02（FC 血氧测试，实时)
     *
     * @param moodTestType 0: 情绪    1: 体温      2：FC血氧
     * @return
     */
    public byte[] getMoodComandStartTest(int moodTestType) {
        byte[] cmd = new byte[3];
        cmd[0] = 68;
        cmd[1] = 0x11;
        // Any other type leaves cmd[2] at 0, the same bytes as a mood test.
        if (moodTestType == 0) {
            cmd[2] = 0x00;
        } else if (moodTestType == 1) {
            cmd[2] = 0x01;
        } else if (moodTestType == 2) {
            cmd[2] = 0x02;
        }
        return cmd;
    }


    /**
     * 测试结束并上报数据 [68] 00 [参数1]心情值 [参数2]压力值 [参数3]疲劳值 [参数4]参数2-4的状态
     *
     * @param moodPressureInfo 情绪测试结果
     * @return
     */
    public byte[] getMoodComandStopTest(MoodPressureFatigueInfo moodPressureInfo) {
        byte[] cmd = new byte[6];
        cmd[0] = 68;
        cmd[1] = 0x00;
        // -1 means no value and is sent as 0xff; any other value keeps only its low 8 bits, e.g.
        // 300 is sent as 44.
        if (moodPressureInfo.getMoodValue() == -1) {
            cmd[2] = (byte) 0xff;
        } else {
            cmd[2] = (byte) moodPressureInfo.getMoodValue();
        }
        if (moodPressureInfo.getPressureValue() == -1) {
            cmd[3] = (byte) 0xff;
        } else {
            cmd[3] = (byte) moodPressureInfo.getPressureValue();
        }
        if (moodPressureInfo.getFatigueValue() == -1) {
            cmd[4] = (byte) 0xff;
        } else {
            cmd[4] = (byte) moodPressureInfo.getFatigueValue();
        }

        // The status byte is 0x00 only for status 0; any other status becomes 0xf1.
        if (moodPressureInfo.getTestResultStatus() == 0) {
            cmd[5] = 0x00;
        } else {
            cmd[5] = (byte) 0xf1;
        }
        return cmd;
    }

    /**
     * 查询测试状态 68 aa状态(返回 11 00 测试中,返回 aa 00 未测试)
     *
     * @return
     */
    public byte[] getMoodComandQueryTestStatus() {
        byte[] cmd = new byte[2];
        cmd[0] = 68;
        cmd[1] = (byte) 0xaa;
        return cmd;
    }

    /**
     * 开关设置自动测试,测试类型：0:心情 1:体温 2:血氧 3:FC血氧
     *
     * @param isOpen   开关
     * @param testType 测试类型
     * @return
     */
    public byte[] getMoodComandAutoTest(boolean isOpen, int testType) {
        byte[] cmd = new byte[5];
        cmd[0] = 68;
        cmd[1] = 0x03;
        if (isOpen) {
            cmd[2] = 0x01;
        } else {
            cmd[2] = 0x00;
        }

        // The test type is sent as 16-bit big-endian, e.g. 3 gives 00 03; bits above 16 are
        // dropped.
        cmd[3] = (byte) ((testType & 0xff00) >> 8);
        cmd[4] = (byte) (testType & 0xff);
        return cmd;
    }

    /**
     * 开关设置测试的时间 68 [04] [开关] [起始时] [起始分] [结束时] [结束分]
     * @param isOpen
     * @param startMinutes
     * @param endMinutes
     * @return
     */
    public byte[] getMoodComandTimePeriod(boolean isOpen,int startMinutes,int endMinutes) {
        byte[] cmd = new byte[7];
        cmd[0] = 68;
        cmd[1] = 0x04;
        if (isOpen) {
            cmd[2] = 0x01;
        } else {
            cmd[2] = 0x00;
        }
        // Example: 1350 minutes gives hour 22 and minute 30, and 480 gives 8 and 0. Inputs of 1440
        // or more give hours above 23, which are sent unchanged.
        int startH = startMinutes / 60;
        int startM = startMinutes % 60;

        int endH = endMinutes / 60;
        int endM = endMinutes % 60;
        cmd[3] = (byte) (startH & 0xff);
        cmd[4] = (byte) (startM & 0xff);
        cmd[5] = (byte) (endH & 0xff);
        cmd[6] = (byte) (endM & 0xff);
        return cmd;
    }
    /**
     * 读取传感器上传参数范围 68 0f
     * @return
     */
    public byte[] getMoodComandSensorType() {
        byte[] cmd = new byte[2];
        cmd[0] = 68;
        cmd[1] = 0x0f;
        return cmd;
    }

    /**
     * 当前激活状态 （保留）
     * @return
     */
    public byte[] getMoodComandQueryAlgorithmActivated() {
        byte[] cmd = new byte[2];
        cmd[0] = 68;
        cmd[1] = 0x0d;
        return cmd;
    }

    /**
     * 读取设备激活码 上报激活码 [01] 激活码[前6位]+设备唯一ID[后6位]+版本[1位]+激活长度[2位] (获取设备唯一ID前6位和后6位个位数: 如设备的ID是0102030405060708 则前6位是000102，后6位是060708)
     * @return
     */
    public byte[] getMoodComandRequestCode() {
        byte[] cmd = new byte[3];
        cmd[0] = 68;
        cmd[1] = 0x0e;
        cmd[2] = 0x11;//协议版本1
        return cmd;
    }

    /**
     * 激活码数据
     *
     * @return
     */
    public byte[] getMoodActivationCode(byte[] bArr) {
        byte[] startArray = new byte[3];
        startArray[0] = 68;
        startArray[1] = 0x0e;
        // A null payload is treated as empty, giving the header 68 0e 00. The length lives in one
        // byte, so a payload longer than 255 has its count wrap.
        if (bArr == null) {
            bArr = new byte[0];
        }
        startArray[2] = (byte) bArr.length;
        // The 3-byte header is followed directly by the payload bytes.
        byte[] resultArr = new byte[startArray.length + bArr.length];
        System.arraycopy(startArray, 0, resultArr, 0, startArray.length);
        System.arraycopy(bArr, 0, resultArr, startArray.length, bArr.length);
        return resultArr;
    }

    /**
     * 删除数据 68 0c
     * @return
     */
    public byte[] getMoodComandDeleteData() {
        byte[] cmd = new byte[2];
        cmd[0] = 68;
        cmd[1] = 0x0c;
        return cmd;
    }

    /**
     * 同步数据 DATA: 68-fa-[完整年-2字节][月][日][时][分]
     * 备注：协议没有文档中没有说，通过功能列表来确定
     * @return
     */
    public byte[] getMoodComandSyncData(String testTime) {
        byte[] time = getSyncTimestampByte(testTime);
        byte[] data;
        // The timestamp is appended only when exactly 6 bytes come back; otherwise the bare 2-byte
        // command 68 fa is sent.
        if (time != null && time.length == 6) {
            data = new byte[2 + 6];
            System.arraycopy(time, 0, data, 2, time.length);
        } else {
            data = new byte[2];
        }
        data[0] = 68;
        data[1] = (byte) 0xfa;
        return data;
    }

    private byte[] getSyncTimestampByte(String testTime) {
        byte[] data = new byte[0];
        // testTime must be exactly 12 digits: a four-digit year, then two digits each for month,
        // day, hour and minute. Any non-digit makes parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(testTime) && testTime.length() == 12) {
            // Without bit 8192 in the device's fourth function list, an empty array is returned
            // and the caller sends the short form.
            boolean isSupport = GetFunctionList.isSupportFunction_Fourth(8192);
            if (isSupport) {
                int year = Integer.parseInt(testTime.substring(0,4));
                data = new byte[6];
                // The year is split high byte first, e.g. 2000 (0x07D0) gives 0x07, 0xD0.
                data[0] = (byte) ((year & 0xff00) >> 8);
                data[1] = (byte) (year & 0xff);
                int month = Integer.parseInt(testTime.substring(4,6));
                data[2] = (byte) (month & 0xff);
                int day = Integer.parseInt(testTime.substring(6,8));
                data[3] = (byte) (day & 0xff);
                int hour = Integer.parseInt(testTime.substring(8,10));
                data[4] = (byte) (hour & 0xff);
                int minute = Integer.parseInt(testTime.substring(10,12));
                data[5] = (byte) (minute & 0xff);
            }
        }
        return data;
    }
}
