/*
 * Parses cmd 75 messages from the device and builds some of the phone's cmd 75 payloads.
 * ParseCmdBtEcase first offers the message to AsrToAigcBtDataManager, then reads the rest of the
 * payload with a little-endian ByteBuffer placed after the sub-type byte. It dispatches to
 * FeedManager for file and content requests, or to BluetoothConfigManager for device config. Any
 * read past the end of a short payload throws inside the try and is only logged. When the device
 * accepts a file start with status 0, the file path that FeedManager returns is streamed back as
 * packets that FeedManager also builds.
 */
package com.pellanex.sdk.core.feed.bt;

import com.pellanex.sdk.core.asr.BleCommandSender;
import com.pellanex.sdk.core.device.bt.BleMsgManager;
import com.pellanex.sdk.core.device.bt.entity.BleData;
import com.pellanex.sdk.core.feed.FeedManager;
import com.pellanex.sdk.core.feed.deviceconfig.BluetoothConfigManager;
import com.pellanex.sdk.utils.SobLog;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Device messages of cmd 75 (all little-endian, datas[0] is the sub-type):
 * 20 fileType idLen(4) id index(1)             the device asks for a feed file
 * 23 fileType status                           answer to the phone's 22 (start of a file)
 * 25 fileType status                           the device has the whole file
 * 26 fileType tagIdLen tagId idLen id split(2) audio of a feed item, sent in splits (27)
 * 28 fileType tagIdLen tagId idLen id          play the audio of a feed item over A2DP (29 answers)
 * 2A fileType status                           stop the A2DP audio
 * 30 count {type len value}*                    device config
 * 40..42                                       voice to picture (AsrToAigcBtDataManager)
 * The phone answers a failed file request with 21 fileType reason.
 */
public class FeedBleDataUtils {
    private static final String TAG = "FeedBleDataUtils";
    /**
     * These values are the sub-type byte, datas[0], of the table in the class comment.
     */
    public static final int TYPE_FILE_UPDATE_REQ = 0x20;
    public static final int TYPE_FILE_UPDATE_RSP = 0x21;
    public static final int TYPE_DOWN_START_RSP = 0x23;
    public static final int TYPE_DOWN_DONE_RSP = 0x25;
    public static final int TYPE_CONTENT_TTS_REQ = 0x26;
    public static final int TYPE_CONTENT_TTS_DATA = 0x27;
    public static final int TYPE_CONTENT_TTS_A2DP_REQ = 0x28;
    public static final int TYPE_CONTENT_TTS_A2DP_START_RSP = 0x29;
    public static final int TYPE_CONTENT_TTS_A2DP_STOP = 0x2A;
    public static final int TYPE_DEVICE_CONFIG = 0x30;

    /**
     * splitIndex is filled only for 0x26 requests; for 0x28 it stays 0.
     */
    public static class ParsedContentTtsHeader {
        public int fileType;
        public String tagId;
        public String contentId;
        public int splitIndex;
    }

    public static void ParseCmdBtEcase(BleData bleData) {
        byte[] datas = bleData.getBlePayload().getDatas();
        if (datas == null || datas.length == 0) {
            return;
        }
        // Read before the hand-off so the failure log below can name the type.
        int type = datas[0] & 0xFF;
        // A true result means the message was consumed, as 0x40..0x42 are, and nothing else parses
        // it.
        if (AsrToAigcBtDataManager.getInstance().handMsg(bleData)) {
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(datas).order(ByteOrder.LITTLE_ENDIAN);
        buffer.position(1);
        try {
            switch (type) {
                case TYPE_FILE_UPDATE_REQ: {
                    int fileType = buffer.get() & 0xFF;
                    // The id length is a 4-byte little-endian int; a negative length or one longer
                    // than the remaining bytes throws and ends up in the catch below.
                    byte[] id = new byte[buffer.getInt()];
                    buffer.get(id);
                    // The trailing index byte is optional and defaults to 0 when the payload ends
                    // after the id.
                    int index = buffer.hasRemaining() ? buffer.get() & 0xFF : 0;
                    FeedManager.getInstance().handleFileUpdateReq(fileType, new String(id, StandardCharsets.UTF_8), index);
                    break;
                }
                case TYPE_DOWN_START_RSP: {
                    int fileType = buffer.get() & 0xFF;
                    int status = buffer.get() & 0xFF;
                    // FeedManager is told about the answer whatever the status, but the file is
                    // sent only when status is 0.
                    String path = FeedManager.getInstance().handleDownStartRsp(fileType, status);
                    if (status == 0) {
                        sendFile(path);
                    }
                    break;
                }
                case TYPE_DOWN_DONE_RSP: {
                    int fileType = buffer.get() & 0xFF;
                    FeedManager.getInstance().handleDownDoneRsp(fileType, buffer.get() & 0xFF);
                    break;
                }
                case TYPE_CONTENT_TTS_REQ: {
                    ParsedContentTtsHeader header = parseContentHeader(buffer);
                    // Read as an unsigned 16-bit value, so 0..65535.
                    header.splitIndex = buffer.getShort() & 0xFFFF;
                    FeedManager.getInstance().handleContentTtsReq(header);
                    break;
                }
                case TYPE_CONTENT_TTS_A2DP_REQ:
                    FeedManager.getInstance().handleContentTtsA2dpReq(parseContentHeader(buffer));
                    break;
                case TYPE_CONTENT_TTS_A2DP_STOP:
                    FeedManager.getInstance().handleContentTtsA2dpStopReq();
                    break;
                case TYPE_DEVICE_CONFIG:
                    // Gets the whole payload, sub-type byte included, not the positioned buffer.
                    BluetoothConfigManager.getInstance().parseDevConfig(datas);
                    break;
                default:
                    SobLog.d(TAG, "unknown cmd 75 type " + type);
                    break;
            }
        } catch (Exception e) {
            SobLog.e(TAG, "ParseCmdBtEcase failed, type " + type, e);
        }
    }

    /**
     * Both id lengths are single unsigned bytes, so each id holds at most 255 bytes; for example
     * 01 02 61 62 03 78 79 7A gives fileType 1, tagId "ab" and contentId "xyz".
     */
    private static ParsedContentTtsHeader parseContentHeader(ByteBuffer buffer) {
        ParsedContentTtsHeader header = new ParsedContentTtsHeader();
        header.fileType = buffer.get() & 0xFF;
        byte[] tagId = new byte[buffer.get() & 0xFF];
        buffer.get(tagId);
        header.tagId = new String(tagId, StandardCharsets.UTF_8);
        byte[] contentId = new byte[buffer.get() & 0xFF];
        buffer.get(contentId);
        header.contentId = new String(contentId, StandardCharsets.UTF_8);
        return header;
    }

    /**
     * A missing file is only logged, so the device receives nothing after its start answer.
     */
    private static void sendFile(String path) throws java.io.IOException {
        File file = new File(path);
        if (!file.exists()) {
            SobLog.d(TAG, "sendFile: no file " + path);
            return;
        }
        // Packets go out in list order through BleCommandSender.send, not sendCommand as the
        // single messages do.
        List<byte[]> packets = FeedManager.getInstance().buildFilePackets(file);
        for (byte[] packet : packets) {
            BleCommandSender.send(BleMsgManager.getInstance(), 75, packet);
        }
    }

    public static byte[] buildFileUpdateRspPacket(byte fileType, byte reason) {
        return new byte[]{(byte) TYPE_FILE_UPDATE_RSP, fileType, reason};
    }

    /**
     * The 4 fixed bytes are type, file type and the two length bytes, the layout
     * parseContentHeader reads; a null id is written with length 0, so type 0x29, file type 1,
     * "ab", "xyz" gives 29 01 02 61 62 03 78 79 7A.
     */
    static byte[] buildContentHeader(int type, byte fileType, String tagId, String contentId) {
        byte[] tag = tagId == null ? new byte[0] : tagId.getBytes(StandardCharsets.UTF_8);
        byte[] id = contentId == null ? new byte[0] : contentId.getBytes(StandardCharsets.UTF_8);
        ByteBuffer buffer = ByteBuffer.allocate(4 + tag.length + id.length);
        buffer.put((byte) type).put(fileType).put((byte) tag.length).put(tag).put((byte) id.length).put(id);
        return buffer.array();
    }
}
