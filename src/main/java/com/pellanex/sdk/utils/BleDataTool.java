package com.pellanex.sdk.utils;

import com.pellanex.sdk.common.utils.ByteTools;
import com.pellanex.sdk.core.device.bt.entity.BleData;
import com.pellanex.sdk.core.device.bt.entity.BleDeviceInfo;
import com.pellanex.sdk.core.device.bt.entity.BleFileDataAck;
import com.pellanex.sdk.core.device.bt.entity.BleHeader;
import com.pellanex.sdk.core.device.bt.entity.BlePayload;
import com.pellanex.sdk.core.device.bt.http.HttpRequestBean;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Frames of the SDK's BLE message link. A frame is a 3-byte head (flags: bit 1 encrypted, bit 0
 * split; then the msgId, low byte first), then for a whole message cmdType(1) and its data, whose
 * first byte is the dataType; a split message's frames add lastIndex(1) and index(1) after the
 * head, and only frame 0 carries the cmdType.
 */
public class BleDataTool {
    private static final String TAG = "BleDataTool";
    public static final int HEADER_LENGTH = 3;

    public static StringBuffer getMsgHeader(int msgId, boolean encrypt, boolean split) {
        int flags = (encrypt ? 0x02 : 0) | (split ? 0x01 : 0);
        StringBuffer sb = new StringBuffer();
        sb.append(ByteTools.byteArrToHex(new byte[]{(byte) flags}));
        sb.append(ByteTools.byteArrToHex(ByteTools.little_intToByte(msgId, 2)));
        return sb;
    }

    public static BleData byte2BleData(byte[] frame) {
        if (frame == null || frame.length < HEADER_LENGTH + 1) {
            SobLog.e(TAG, "byte2BleData: frame too short");
            return null;
        }
        BleHeader header = new BleHeader();
        header.setVersion(String.valueOf((frame[0] >> 4) & 0x0F));
        header.setEncrypt((frame[0] >> 1) & 0x01);
        header.setMsgSplit(frame[0] & 0x01);
        header.setMsgId(ByteTools.little_bytesToInt(Arrays.copyOfRange(frame, 1, 3)));
        BlePayload payload = new BlePayload();
        int offset = HEADER_LENGTH;
        if (header.getMsgSplit() != 0) {
            if (frame.length < HEADER_LENGTH + 2) {
                return null;
            }
            header.setFrameTotal(ByteTools.byte2Int(frame[offset]) + 1);
            header.setFrameSeq(ByteTools.byte2Int(frame[offset + 1]));
            offset += 2;
            if (header.getFrameSeq() != 0) {
                payload.setDatas(Arrays.copyOfRange(frame, offset, frame.length));
                BleData bleData = new BleData();
                bleData.setHeader(header);
                bleData.setBlePayload(payload);
                return bleData;
            }
        } else {
            header.setFrameTotal(1);
        }
        if (frame.length <= offset) {
            return null;
        }
        payload.setCmdType(ByteTools.byte2Int(frame[offset]));
        byte[] datas = Arrays.copyOfRange(frame, offset + 1, frame.length);
        payload.setDatas(datas);
        payload.setDataType(datas.length > 0 ? ByteTools.byte2Int(datas[0]) : 0);
        BleData bleData = new BleData();
        bleData.setHeader(header);
        bleData.setBlePayload(payload);
        return bleData;
    }

    /**
     * datas: ackCmdType, then two bytes whose bits (second byte first) are the 2-bit group and
     * the 14-bit seq, then one byte per eight frames, '0' for a frame that did not arrive.
     */
    public static BleFileDataAck byteToDataAck(byte[] datas) {
        BleFileDataAck ack = new BleFileDataAck();
        if (datas == null || datas.length < 3) {
            ack.setAckGroup("");
            ack.setAckSeq("");
            ack.setAckFlag(new ArrayList<String>());
            return ack;
        }
        ack.setAckCmdType(ByteTools.byte2Int(datas[0]));
        String bits = toBits(datas[2]) + toBits(datas[1]);
        ack.setAckGroup(bits.substring(0, 2));
        ack.setAckSeq(bits.substring(2));
        ArrayList<String> flags = new ArrayList<>();
        for (int i = 3; i < datas.length; i++) {
            flags.add(toBits(datas[i]));
        }
        ack.setAckFlag(flags);
        return ack;
    }

    /**
     * datas (27 bytes or more): dataType, vid(2), subtype(1), productKey(11), bleVersion(3),
     * supportOta, hasDeviceSecretKey, connectState, bindState, mtu(2), block(2), connectInterval,
     * then optionally deviceVersion(2) and storage(4).
     */
    public static BleDeviceInfo getDeviceInfoByBytes(byte[] datas) {
        BleDeviceInfo info = new BleDeviceInfo();
        info.setDeviceInfoVID(ByteTools.byteArrToHex(Arrays.copyOfRange(datas, 1, 3)));
        info.setDeviceInfoSubtype(ByteTools.byteArrToHex(Arrays.copyOfRange(datas, 3, 4)));
        info.setDeviceInfoProductKey(new String(Arrays.copyOfRange(datas, 4, 15), StandardCharsets.UTF_8).trim());
        info.setDeviceInfoBleVersion(ByteTools.byte2Int(datas[15]) + "." + ByteTools.byte2Int(datas[16]) + "." + ByteTools.byte2Int(datas[17]));
        info.setDeviceInfoSupportOta(datas[18] != 0);
        info.setDeviceInfoHasDeviceSecretKey(ByteTools.byte2Int(datas[19]));
        info.setDeviceInfoBleConnectState(ByteTools.byte2Int(datas[20]));
        info.setDeviceInfoBleBindState(ByteTools.byte2Int(datas[21]));
        info.setDeviceInfoBleDeviceMtu(ByteTools.little_bytesToInt(Arrays.copyOfRange(datas, 22, 24)));
        info.setDeviceInfoBleDeviceBlock(ByteTools.little_bytesToInt(Arrays.copyOfRange(datas, 24, 26)));
        info.setDeviceConnectInterval(ByteTools.byte2Int(datas[26]));
        if (datas.length >= 29) {
            info.setDeviceVersion(ByteTools.little_bytesToInt(Arrays.copyOfRange(datas, 27, 29)));
        }
        if (datas.length >= 33) {
            info.setDeviceStoryage(ByteTools.little_bytesToInt(Arrays.copyOfRange(datas, 29, 33)));
        }
        return info;
    }

    /**
     * datas: dataType, then the request as UTF-8 JSON {method, url, headers, body}.
     */
    public static HttpRequestBean analysisHttp(byte[] datas) {
        String json = datas == null || datas.length < 2 ? "" : new String(datas, 1, datas.length - 1, StandardCharsets.UTF_8);
        HttpRequestBean bean = JsonUtils.stringToObject(json, HttpRequestBean.class);
        return bean == null ? new HttpRequestBean() : bean;
    }

    private static String toBits(byte b) {
        String s = Integer.toBinaryString(b & 0xFF);
        while (s.length() < 8) {
            s = "0" + s;
        }
        return s;
    }
}
