/*
 * Sends an AI watch-face status byte or a voice text to the watch and blocks the caller until
 * doAIWatchData01F0 sees the matching 01F0 reply. The reply handler sets the shared mErrorCode and
 * signals the latch list of that command. Each send resets the code first, so a wait that ends
 * with no reply returns 408. The same handler also gathers the watch's recorded voice segments and
 * gives them to the presenter when the end marker arrives.
 */
package com.yc.pedometer.sdk.data;

import com.yc.pedometer.alipay.ByteDataUtil;
import com.yc.pedometer.bean.AIWatchStatus;
import com.yc.pedometer.bean.AIWatchVoiceInfo;
import com.yc.pedometer.bean.AIWatchVoiceContent;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.utils.CountDownLatchUtil;
import com.yc.pedometer.utils.GBUtils;
import com.yc.pedometer.utils.Response;
import com.yc.pedometer.utils.SubPackageUtil;
import com.yc.pedometer.watchface.model.AIWatchBgModelImpl;
import com.yc.pedometer.watchface.presenter.AIWatchBgPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * AI 表盘(01F0)：把状态和识别出的语音文字发给手表，阻塞等待手表应答
 */
public class AIWatchProcessing {
    private static final String TAG = "AIWatchProcessing";
    private static final int CMD_HEAD = 0x01F0;
    private static AIWatchProcessing instance;
    /**
     * One latch list per command, so a status reply never releases a caller that is waiting for
     * the voice text reply.
     */
    private final List<CountDownLatch> setAIWatchStatusLatchList = new ArrayList<>();
    private final List<CountDownLatch> setAIWatchVoiceContentLatchList = new ArrayList<>();
    /**
     * Shared by both send methods; 408 is returned when no reply sets it, and 100000 when one
     * does.
     */
    private int mErrorCode = 408;
    private final AIWatchBgPresenter aiWatchBgPresenter = new AIWatchBgPresenter(new AIWatchBgModelImpl());
    /**
     * The watch's voice being received: segments are joined here; the first 4 bytes are a
     * big-endian length, followed by opus data.
     */
    private byte[] mVoiceOpusData = new byte[0];

    public static synchronized AIWatchProcessing getInstance() {
        if (instance == null) {
            instance = new AIWatchProcessing();
        }
        return instance;
    }

    /**
     * 01F0 AB01 状态
     */
    public Response<?> setAIWatchStatus(AIWatchStatus aiWatchStatus) {
        mErrorCode = 408;
        // The status is masked to one byte as two uppercase hex digits, e.g. status 3 gives
        // "01F0AB0103".
        String data = "01F0AB01" + String.format("%02X", aiWatchStatus.getStatus() & 0xFF);
        SubPackageUtil.getInstance().sendDataNoSub(data);
        // Blocks until the reply handler signals this list; the latch is then removed so the next
        // call waits on a fresh one.
        CountDownLatchUtil.getInstance().myWait(setAIWatchStatusLatchList);
        CountDownLatchUtil.getInstance().removeCountDownLatch(setAIWatchStatusLatchList);
        return new Response<>(mErrorCode);
    }

    /**
     * 01F0 AB02 语音文字(Unicode)，分包发送
     */
    public Response<?> setAIWatchVoiceContent(AIWatchVoiceContent content) {
        mErrorCode = 408;
        String text = content.getContent() == null ? "" : content.getContent();
        byte[] data = GBUtils.getInstance().hexStringToBytes(GBUtils.getInstance().string2unicode(text));
        // With nothing to send, 701 is returned at once and no wait takes place.
        if (data == null || data.length == 0) {
            return new Response<>(701);
        }
        SubPackageUtil.getInstance().sendDataSegments(CMD_HEAD, 0xAB02, data);
        CountDownLatchUtil.getInstance().myWait(setAIWatchVoiceContentLatchList);
        CountDownLatchUtil.getInstance().removeCountDownLatch(setAIWatchVoiceContentLatchList);
        return new Response<>(mErrorCode);
    }

    /**
     * 手表的 01F0 应答
     */
    public void doAIWatchData01F0(byte[] data) {
        String hex = GBUtils.getInstance().bytes2HexString(data);
        LogUtils.i(TAG, "doAIWatchData01F0 " + hex);
        // The status reply only needs the command and flag, while the voice text reply below must
        // also carry FD after the flag.
        if (hex.startsWith("01F0AB01")) {
            mErrorCode = 100000;
            CountDownLatchUtil.getInstance().mySignal(setAIWatchStatusLatchList);
        } else if (hex.startsWith("01F0AB02FD")) {
            mErrorCode = 100000;
            CountDownLatchUtil.getInstance().mySignal(setAIWatchVoiceContentLatchList);
        } else if (hex.startsWith("01F0AC01") && data.length > 5 && (data[5] & 0xFF) == 8) {
            // 手表确认语音文字，生成 AI 表盘
            aiWatchBgPresenter.aiImageWithBodyV3Overseas();
        } else if (hex.startsWith("01F0AC02FDFD") && mVoiceOpusData.length > 4) {
            // 手表语音结束：[长度(4), opus]
            int length = (mVoiceOpusData[0] & 0xFF) << 24 | (mVoiceOpusData[1] & 0xFF) << 16 | (mVoiceOpusData[2] & 0xFF) << 8 | (mVoiceOpusData[3] & 0xFF);
            // Bytes 00 00 01 00 give a length of 256; the opus data is everything after those 4
            // bytes.
            aiWatchBgPresenter.byteDataToPcmFile(new AIWatchVoiceInfo(length, Arrays.copyOfRange(mVoiceOpusData, 4, mVoiceOpusData.length)));
        } else if (hex.startsWith("01F0AC02") && data.length > 6) {
            // 手表语音分包 [序号(2), 数据]
            byte[] segment = Arrays.copyOfRange(data, 6, data.length);
            // The segment starts after the 2-byte command, 2-byte flag and 2-byte sequence;
            // sequence 0000 starts a new buffer and any other is appended. The end marker is
            // tested first so that it is not appended as data.
            mVoiceOpusData = hex.startsWith("01F0AC020000") ? segment : ByteDataUtil.getInstance().copyTwoArrays(mVoiceOpusData, segment);
        }
    }
}
