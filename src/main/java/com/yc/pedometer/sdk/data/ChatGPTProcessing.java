/*
 * Exchanges AI chat, AI agent, voice translation and third-party data with a connected device over
 * the 0x01EF command family, as one shared singleton. Each outgoing request sends its payload
 * through SubPackageUtil and then blocks on its own CountDownLatch list. doChatGptData01EF, which
 * receives every device reply and report, sets the shared mErrorCode to 100000 and signals the
 * matching list. Incoming voice packets are stitched together and, on the end marker, handed to
 * one of three presenters, picked by gptDeviceType; reports AC01, AC03 and AC04 set that value.
 * Conversation history sync splits records into chunks, and a HandlerThread sends them one at a
 * time as the device's AB04/AB08 replies ask for the first chunk, the next one or a resend.
 */
package com.yc.pedometer.sdk.data;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.yc.pedometer.alipay.ByteDataUtil;
import com.yc.pedometer.bean.AIAgentMemoInfo;
import com.yc.pedometer.bean.AIAgentType;
import com.yc.pedometer.bean.AITranslateLan;
import com.yc.pedometer.bean.AITranslatePlay;
import com.yc.pedometer.bean.ChatGptAnswerContent;
import com.yc.pedometer.bean.ChatGptMemoInfo;
import com.yc.pedometer.bean.ChatGptStatus;
import com.yc.pedometer.bean.ChatGptVoiceContent;
import com.yc.pedometer.bean.GptVoiceInfo;
import com.yc.pedometer.bean.eventbus.EventLargeModeType;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.gptapi.GptApiUtils;
import com.yc.pedometer.gptapi.RkSupportUtils;
import com.yc.pedometer.gptapi.chat.LargeModeUtils;
import com.yc.pedometer.listener.AIAgentMemoSyncListener;
import com.yc.pedometer.listener.ChatGptMemoSyncListener;
import com.yc.pedometer.listener.ThirdPartyDataListener;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.model.device.AIAgentChatModelImpl;
import com.yc.pedometer.model.device.AITransBgModelImpl;
import com.yc.pedometer.model.home.ChatGptBgModelImpl;
import com.yc.pedometer.presenter.device.AIAgentChatBgPresenter;
import com.yc.pedometer.presenter.device.AITransBgPresenter;
import com.yc.pedometer.presenter.home.ChatGptBgPresenter;
import com.yc.pedometer.utils.CountDownLatchUtil;
import com.yc.pedometer.utils.GBUtils;
import com.yc.pedometer.utils.Response;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StarburstSdkUtils;
import com.yc.pedometer.utils.SubPackageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;

public class ChatGPTProcessing {

    private final String TAG = "ChatGPTProcessing";
    private final int head01EF = 0x1EF;
    /**
     * One result code shared by every request: each request sets it to 408 before sending, a
     * matching reply case sets it to 100000, and the request returns whatever it holds once its
     * wait ends. Because the field is shared, the value reflects whichever reply last wrote it.
     */
    private int mErrorCode = 408;
    /**
     * Each latch list belongs to one request and is signalled by one reply case: status by AB01,
     * voice content by AB02, answer by AB03, language by AB06, agent type by AB07 and large mode
     * by AB0A.
     */
    private final List<CountDownLatch> setChatGptStatusLatchList = new ArrayList<>();
    private final List<CountDownLatch> setChatGptVoiceContentLatchList = new ArrayList<>();
    private final List<CountDownLatch> ChatGptAnswerContentLatchList = new ArrayList<>();
    private final List<CountDownLatch> setChatGptLanguageEnvironmentLatchList = new ArrayList<>();
    private final List<CountDownLatch> setAIAgentTypeLatchList = new ArrayList<>();
    private final List<CountDownLatch> setLargeModeTypeLatchList = new ArrayList<>();
    private final int SEND_DATA_SEG_AB04 = 0x01;//指令id为AB04上报固件的消息开始同步
    private final int SEND_DATA_SEG_AB08 = 0x02;//指令id为AB08上报固件的智能体消息开始同步
    /**
     * volatile is required for the double-checked locking in getInstance, so a thread that sees a
     * non-null reference also sees the fully built object.
     */
    private static volatile ChatGPTProcessing instance;
    private ChatGptMemoSyncListener mChatGptMemoSyncListener;
    private AIAgentMemoSyncListener mAIAgentMemoSyncListener;
    /**
     * Runs on its own HandlerThread; memo chunk sending, which blocks on latches, happens on that
     * thread rather than on the thread delivering replies.
     */
    private Handler mHandler;
    private final List<CountDownLatch> mChatGptMemoSyncLatchList = new ArrayList<>();
    private final List<CountDownLatch> mAIAgentMemoSyncLatchList = new ArrayList<>();
    /**
     * Index of the chat memo chunk being sent: arg1 1 resets it to 0, 2 increments it and 3 reuses
     * it. Only the handler thread changes it.
     */
    public int NOSectionOnline = 0x00;
    public int NOSectionAIAgent = 0x00;
    /**
     * Filled by getChatGptMemoData inside syncChatGptMemoToDevice; the handler reads it, so chunk
     * messages must not arrive before a sync has built it.
     */
    private List<byte[]> subChatGptMemoInfoList = null;
    private List<byte[]> subAIAgentMemoInfoList = null;
    /**
     * Byte total of all built chunks and the divisor for progress; it starts at 100 and is
     * recomputed only when a non-empty record list is converted.
     */
    private int totalContactsDataLength = 100;
    private int totalAIAgentDataLength = 100;
    /**
     * Bytes counted as acknowledged so far; each AB05 reply adds the maximum communication length
     * minus 5, and a new conversion resets it to 0.
     */
    private int currentContactsDataLength = 0;
    private int currentAIAgentDataLength = 0;
    /**
     * Reassembly buffer for incoming voice packets: packet index 0 replaces it and later indexes
     * append to it.
     */
    private byte[] mGptVoiceOpusData = new byte[0];
    private GptVoiceInfo mGptVoiceInfo;
    private int mAIProviderType = 0;
    private final List<CountDownLatch> queryAIProviderLatchList = new ArrayList<>();
    private int gptDeviceType = 0;//0是gpt设备，1是AI智能体，2是语音翻译
    private int mAIProviderAuthStatus = 0;
    private final List<CountDownLatch> queryAIProviderAuthLatchList = new ArrayList<>();
    private final List<CountDownLatch> sendThirdPartyDataLatchList = new ArrayList<>();
    private final List<CountDownLatch> startBleAuthLatchList = new ArrayList<>();
    /**
     * Reassembly buffer for AC07 third-party packets, filled the same way as the voice buffer but
     * with a one-byte index.
     */
    private byte[] mThirdPartyRecvData = new byte[0];
    private ThirdPartyDataListener mThirdPartyDataListener;
    private ChatGptBgPresenter gptBgPresenter;
    private AIAgentChatBgPresenter aiAgentChatBgPresenter;
    private AITransBgPresenter aiTransBgPresenter;

    /**
     * Built once through getInstance: creates the three presenters that voice data is routed to
     * and starts the chunk-sending handler thread.
     */
    private ChatGPTProcessing() {
        gptBgPresenter = new ChatGptBgPresenter(new ChatGptBgModelImpl());
        aiAgentChatBgPresenter = new AIAgentChatBgPresenter(new AIAgentChatModelImpl());
        aiTransBgPresenter = new AITransBgPresenter(new AITransBgModelImpl());
        initHandler();
    }

    /**
     * Lazy double-checked singleton; the second null check inside the lock stops two racing
     * threads from each creating an instance.
     */
    public static ChatGPTProcessing getInstance() {
        if (instance == null) {
            synchronized (ChatGPTProcessing.class) {
                if (instance == null) {
                    instance = new ChatGPTProcessing();
                }
            }
        }
        return instance;
    }

    private void initHandler() {
        HandlerThread handlerThread = new HandlerThread("HandlerThread");
        handlerThread.start();
        // The handler uses the HandlerThread's looper, so handleMessage runs on that background
        // thread in the order messages were posted.
        mHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // arg1: 1 从第一包开始发送，2 发送下一包，3 重发当前包
                if (msg.what == SEND_DATA_SEG_AB04) {
                    switch (msg.arg1) {
                        case 1:
                            // Resetting the index before sending makes arg1 1 restart at the first
                            // chunk even after an earlier, unfinished run.
                            NOSectionOnline = 0;
                            sendChatGptMemoPacketData(NOSectionOnline);
                            break;
                        case 2:
                            NOSectionOnline++;
                            sendChatGptMemoPacketData(NOSectionOnline);
                            break;
                        case 3:
                            sendChatGptMemoPacketData(NOSectionOnline);
                            break;
                    }
                } else if (msg.what == SEND_DATA_SEG_AB08) {
                    switch (msg.arg1) {
                        case 1:
                            NOSectionAIAgent = 0;
                            sendAIAgentMemoPacketData(NOSectionAIAgent);
                            break;
                        case 2:
                            NOSectionAIAgent++;
                            sendAIAgentMemoPacketData(NOSectionAIAgent);
                            break;
                        case 3:
                            sendAIAgentMemoPacketData(NOSectionAIAgent);
                            break;
                    }
                }
            }
        };
    }

    /**
     * 设置GPT对话状态
     */
    public Response<?> setChatGptStatus(ChatGptStatus chatGptStatus) {
        // Reset to 408 so a missing AB01 reply is reported as 408; the wait ends when AB01 signals
        // setChatGptStatusLatchList.
        mErrorCode = 408;
        byte[] headMid = new byte[0];
        SubPackageUtil.getInstance().sendDataNoSub(headMid);
        CountDownLatchUtil.getInstance().myWait(setChatGptStatusLatchList);
        CountDownLatchUtil.getInstance().removeCountDownLatch(setChatGptStatusLatchList);
        return new Response<>(mErrorCode);
    }

    /**
     * @note 设置大模型类型
     */
    public Response<?> setLargeModeType(List<Integer> list) {
        // Encodes the list as a count byte followed by one byte per value; an encoding that gives
        // null is rejected with 701 before anything is sent.
        byte[] datas = getTypeData(list);
        if (datas == null)
            return new Response<>(701);
        mErrorCode = 408;
        LogUtils.e("setLargeModeType = " + new GBUtils().bytes2HexString(datas));
        // The payload goes out in segments under AB0A, and the device confirms the whole transfer
        // with an AB0A reply whose index byte is 0xFD.
        SubPackageUtil.getInstance().sendDataSegments(0x01EF, 0xAB0A, datas);
        CountDownLatchUtil.getInstance().myWait(setLargeModeTypeLatchList);
        CountDownLatchUtil.getInstance().removeCountDownLatch(setLargeModeTypeLatchList);
        return new Response<>(mErrorCode);
    }

    /**
     * @param voiceContent 本次收音提问内容
     */
    public Response<?> setChatGptVoiceContent(ChatGptVoiceContent voiceContent) {
        // The text is capped and hex-encoded by getContentData, then sent under AB02; only the
        // AB02 reply with index 0xFD releases the wait.
        byte[] datas = getContentData(voiceContent.getContent());
        if (datas == null)
            return new Response<>(701);
        mErrorCode = 408;
        LogUtils.e("setChatGptVoiceContent = " + new GBUtils().bytes2HexString(datas));
        SubPackageUtil.getInstance().sendDataSegments(0x01EF, 0xAB02, datas);
        CountDownLatchUtil.getInstance().myWait(setChatGptVoiceContentLatchList);
        CountDownLatchUtil.getInstance().removeCountDownLatch(setChatGptVoiceContentLatchList);
        return new Response<>(mErrorCode);
    }

    /**
     * @note 设置回答内容
     * @param answerContent
     * @return
     */
    public Response<?> setChatGptAnswerContent(ChatGptAnswerContent answerContent) {
        byte[] datas = getContentData(answerContent.getContent());
        if (datas == null)
            return new Response<>(701);
        mErrorCode = 408;
        LogUtils.e("setChatGptAnswerContent = " + new GBUtils().bytes2HexString(datas));
        // Sent in segments under AB03; the AB03 case in doChatGptData01EF ignores intermediate
        // indexes and signals only on 0xFD.
        SubPackageUtil.getInstance().sendDataSegments(0x01EF, 0xAB03, datas);
        CountDownLatchUtil.getInstance().myWait(ChatGptAnswerContentLatchList);
        CountDownLatchUtil.getInstance().removeCountDownLatch(ChatGptAnswerContentLatchList);
        return new Response<>(mErrorCode);
    }

    public Response<Integer> queryAIProvider() {
        // Cleared first so that, with no AA01 reply, the result is code 408 with provider 0 and
        // not a value left over from an earlier query.
        mAIProviderType = 0;
        LogUtils.d("");
        mErrorCode = 408;
        byte[] headMid = new byte[0];
        SubPackageUtil.getInstance().sendDataNoSub(headMid);
        CountDownLatchUtil.getInstance().myWait(queryAIProviderLatchList);
        CountDownLatchUtil.getInstance().removeCountDownLatch(queryAIProviderLatchList);
        return new Response<>(mErrorCode, mAIProviderType);
    }

    /**
     * @note 集合转byte数组
     */
    private byte[] getTypeData(List<Integer> list) {
        // Each value must be in 0 to 255 to fill exactly two hex digits. For example, list [1, 3]
        // builds "020103", which becomes bytes 02 01 03.
        StringBuilder sb = new StringBuilder();
        int count = list.size();
        sb.append(String.format("%02X", count));
        for (int i = 0; i < count; i++) {
            int value = list.get(i);
            sb.append(String.format("%02X", value));
        }
        return GBUtils.getInstance().hexStringToBytes(sb.toString());
    }

    /**
     * @note 处理ChatGPT发送过来的数据
     */
    public void doChatGptData01EF(byte[] value) {
        // Dispatches on the two-byte command id in bytes 2 and 3. Reply cases signal a waiting
        // request; report cases update state or forward data. Frames shorter than 4 bytes are
        // dropped, and each case checks the length it needs before indexing.
        if (value == null || value.length < 4) {
            return;
        }
        // Big-endian id: bytes 0xAB and 0x04 give 0xAB04. The masks stop sign extension of
        // negative bytes.
        int mid = (value[2] << 8) & 0xFF00 | value[3] & 0xFF;
        switch (mid) {
            case 0xAC01:
                //返回当前GPT状态
                if (value.length < 6) break;
                ChatGptStatus chatGptStatus = new ChatGptStatus();
                // Byte 5 holds the status. A status of 1 switches the voice routing back to chat
                // through setGptStatus.
                int chatGptStatusInt = value[5] & 0xFF;
                chatGptStatus.setStatus(chatGptStatusInt);
                setGptStatus(chatGptStatus);
                LogUtils.d(TAG, "" + new Gson().toJson(chatGptStatus));
                // Status 8 makes the chat presenter confirm the session and status 2 makes it
                // reply with its status; other values only update the routing mode.
                if (chatGptStatus.getStatus() == 8) {
                    gptBgPresenter.confirmChatGpt();
                } else if(chatGptStatus.getStatus() == 2){
                    gptBgPresenter.replyChatGptStatue();
                }
                break;
            case 0xAC02:
                if (value.length < 6) break;
                // Voice packets carry a two-byte big-endian index, so this path can tell the
                // 0xFDFD end marker apart from up to 0xFDFC ordinary packets.
                int currentIndex = (value[4] << 8) & 0xFF00 | value[5] & 0xFF;
                if (currentIndex == 0xFDFD) {
                    if (value.length < 7) break;
                    int dataCheck = (value[6] & 0xFF);
                    LogUtils.i("mGptVoiceOpusData =" + GBUtils.getInstance().bytes2HexString(mGptVoiceOpusData));
                    // On the end marker the whole buffer is parsed, with a 4-byte length and then
                    // opus data, and routed by gptDeviceType to the chat, agent or translation
                    // presenter.
                    mGptVoiceInfo = analyGptVoiceOpusData(mGptVoiceOpusData);
                    recognitionChatGptVoice(mGptVoiceInfo);
                } else {
                    // Payload starts at byte 6, after the id, a byte 4-5 index and byte 6 onward
                    // data; a 6-byte frame adds an empty piece.
                    byte[] subRecord = new byte[value.length - 6];
                    System.arraycopy(value, 6, subRecord, 0, subRecord.length);
                    if (currentIndex == 0) {
                        mGptVoiceOpusData = subRecord;
                    } else {
                        mGptVoiceOpusData = ByteDataUtil.getInstance().copyTwoArrays(mGptVoiceOpusData, subRecord);
                    }
                }
                break;
            case 0xAB01:
                // Bare acknowledgement: any AB01 frame counts as success, without looking at its
                // payload.
                mErrorCode = 100000;
                CountDownLatchUtil.getInstance().mySignal(setChatGptStatusLatchList);
                break;
            case 0xAB02:
                if (value.length < 6) break;
                // Segmented sends use a one-byte index; only 0xFD means the whole transfer is
                // done, and byte 5 is logged as the device's check value.
                currentIndex = (value[4] & 0xFF);
                if (currentIndex == 0xFD) {
                    LogUtils.i("setChatGptVoiceContent 完成 bleCrc =" + (value[5] & 0xFF));
                    mErrorCode = 100000;
                    CountDownLatchUtil.getInstance().mySignal(setChatGptVoiceContentLatchList);
                }
                break;
            case 0xAB03:
                if (value.length < 6) break;
                currentIndex = (value[4] & 0xFF);
                if (currentIndex == 0xFD) {
                    LogUtils.i("ChatGptAnswerContent 完成 bleCrc =" + (value[5] & 0xFF));
                    mErrorCode = 100000;
                    CountDownLatchUtil.getInstance().mySignal(ChatGptAnswerContentLatchList);
                }
                break;
            case 0xAB06:
                mErrorCode = 100000;
                CountDownLatchUtil.getInstance().mySignal(setChatGptLanguageEnvironmentLatchList);
                break;
            case 0xAB07:
                if (value.length < 5) break;
                currentIndex = (value[4] & 0xFF);
                if (currentIndex == 0xFD) {
                    mErrorCode = 100000;
                    CountDownLatchUtil.getInstance().mySignal(setAIAgentTypeLatchList);
                }
                break;
            case 0xAB0A:
                if (value.length < 5) break;
                currentIndex = (value[4] & 0xFF);
                if (currentIndex == 0xFD) {
                    mErrorCode = 100000;
                    CountDownLatchUtil.getInstance().mySignal(setLargeModeTypeLatchList);
                }
                break;
            case 0xAB04:
                // The first AB04 reply releases prepareSendChatGptMemoData; the same reply and
                // every later AB04 reply then steer chunk sending through byte 5.
                mErrorCode = 100000;
                CountDownLatchUtil.getInstance().mySignal(mChatGptMemoSyncLatchList);
                if (value.length < 6) break;
                int sectionNoConfigs = value[5] & 0xFF;
                // Posted to the handler rather than sending inline, because
                // sendChatGptMemoPacketData waits on mChatGptMemoSyncLatchList, which is signalled
                // from this receive path. Byte 5 becomes arg1: 1 first chunk, 2 next chunk, 3
                // resend.
                Message messageOnlineAck = new Message();
                messageOnlineAck.what = SEND_DATA_SEG_AB04;
                messageOnlineAck.arg1 = sectionNoConfigs;
                mHandler.sendMessage(messageOnlineAck);
                break;
            case 0xAB08:
                mErrorCode = 100000;
                CountDownLatchUtil.getInstance().mySignal(mAIAgentMemoSyncLatchList);
                if (value.length < 6) break;
                int sectionNoConfig = value[5] & 0xFF;
                Message message = new Message();
                message.what = SEND_DATA_SEG_AB08;
                message.arg1 = sectionNoConfig;
                mHandler.sendMessage(message);
                break;
            case 0xAB05:
                // Progress is estimated per acknowledged packet, not from the reply content. With
                // a maximum length of 244, each AB05 adds 239 bytes; against a 1492-byte total,
                // one ack gives 23900 / 1492 = 16 percent.
                int dataLen = SPUtil.getInstance().getMaxCommunicationLength() - 5;
                currentContactsDataLength += dataLen;
                updateContactsSyncProgress();
                break;
            case 0xAB09:
                int dataLenOnline = SPUtil.getInstance().getMaxCommunicationLength() - 5;
                currentAIAgentDataLength += dataLenOnline;
                updateAIAgentSyncProgress();
                break;
            case 0xAC03:
                // AI智能体类型上报  设备 -》 APP
                if (value.length < 6) break;
                AIAgentType aiAgentType = new AIAgentType();
                // Byte 4 acts as a length: when it is 2, type 0 (chat) carries a large-model byte
                // at index 6 that is read as well.
                int currentIndexAIAgentType = (value[4] & 0xFF);
                int aiAgentTypeInt = (value[5] & 0xFF);
                aiAgentType.setType(aiAgentTypeInt);
                if (currentIndexAIAgentType == 2 && aiAgentTypeInt == 0 && value.length > 6) {
                    int largeMode = value[6] & 0xFF;
                    aiAgentType.setLargeMode(largeMode);
                }
                LogUtils.d(TAG,"上报当前问答的智能体类型 = "+new Gson().toJson(aiAgentType));
                // Setting the agent type also switches voice routing: type 0 means chat and any
                // other type means agent.
                setAIAgentType(aiAgentType);
                break;
            case 0xAC04:
                // AI翻译语言上报  设备 -》 APP
                if (value.length < 7) break;
                AITranslateLan aiTranslateLan = new AITranslateLan();
                // Bytes 5 and 6 are the source and target languages; passing them on switches
                // voice routing to translation mode.
                int fromLan = value[5] & 0xFF;
                int toLan = value[6] & 0xFF;
                aiTranslateLan.setFromLan(fromLan);
                aiTranslateLan.setToLan(toLan);
                setTransLanguage(aiTranslateLan.getFromLan(),aiTranslateLan.getToLan());
                break;
            case 0xAC05:
                // AI翻译播放上报  设备 -》 APP
                if (value.length < 6) break;
                AITranslatePlay aiTranslatePlay = new AITranslatePlay();
                int playStatus = value[5] & 0xFF;
                aiTranslatePlay.setStatus(playStatus);
                // Only play status 1 triggers playback of the translated text; other values are
                // ignored.
                if(aiTranslatePlay.getStatus() == 1){
                    aiTransBgPresenter.playTransText();
                }
                break;
            case 0xAA01:
                // Byte 4 says how many big-endian value bytes follow; the decoded provider is
                // stored in SPUtil before the waiting queryAIProvider is released.
                mAIProviderType = getDataValue(value);
                SPUtil.getInstance().setDeviceAIProvider(mAIProviderType);
                mErrorCode = 100000;
                CountDownLatchUtil.getInstance().mySignal(queryAIProviderLatchList);
                GptApiUtils.getInstance();
                StarburstSdkUtils.getInstance().bleConnect();
                break;
            case 0xAA05:
                // The auth status is read only when byte 4 is at least 2 and byte 6 is at least 1;
                // otherwise the earlier stored status is kept, and the request is still signalled
                // as success.
                if(value.length > 6 && (value[4]&0xFF)>=2){
                    int queryType = value[5]&0xFF;
                    if(value.length > 7 && (value[6]&0xFF)>=1){
                        mAIProviderAuthStatus=value[7]&0xFF;
                    }
                }
                mErrorCode = 100000;
                CountDownLatchUtil.getInstance().mySignal(queryAIProviderAuthLatchList);
                break;
            case 0xAB0C:
                if (value.length < 6) break;
                currentIndex = (value[4] & 0xFF);
                if (currentIndex == 0xFD) {
                    LogUtils.i("sendThirdPartyData 完成 bleCrc =" + (value[5] & 0xFF));
                    mErrorCode = 100000;
                    CountDownLatchUtil.getInstance().mySignal(sendThirdPartyDataLatchList);
                }
                break;
            case 0xAB0D:
                mErrorCode = 100000;
                CountDownLatchUtil.getInstance().mySignal(startBleAuthLatchList);
                break;
            case 0xAC07:
                if (value.length < 5) break;
                // Third-party packets use a one-byte index at byte 4, so 0xFD ends the transfer
                // and data starts at byte 5.
                currentIndex = (value[4] & 0xFF);
                if (currentIndex == 0xFD) {
                    if (value.length < 6) break;
                    byte bleCrc = value[5];
                    LogUtils.i("mThirdPartyRecvData =" + GBUtils.getInstance().bytes2HexString(mThirdPartyRecvData));
                    // The assembled buffer goes first to StarburstSdkUtils and then, if one is
                    // set, to the registered listener.
                    StarburstSdkUtils.getInstance().onReceiveData(mThirdPartyRecvData);
                    if(mThirdPartyDataListener!=null){
                        mThirdPartyDataListener.onThirdPartyDataReceived(mThirdPartyRecvData);
                    }
                } else {
                    byte[] subThirdPartyRecord = new byte[value.length - 5];
                    System.arraycopy(value, 5, subThirdPartyRecord, 0, subThirdPartyRecord.length);
                    // Index 0 starts a new buffer, so a transfer that restarts drops earlier
                    // partial data.
                    if (currentIndex == 0) {
                        mThirdPartyRecvData = subThirdPartyRecord;
                    } else {
                        mThirdPartyRecvData = ByteDataUtil.getInstance().copyTwoArrays(mThirdPartyRecvData, subThirdPartyRecord);
                    }
                }
                break;
        }
    }

    /**
     * @Note 设置gpt设备类型
     * **/
    public void setAIAgentType(AIAgentType aiAgentType){
        // Type 0 selects chat routing and, when large mode is supported, stores the reported large
        // mode and posts it on EventBus; any other type selects agent routing. The presenter is
        // told the type in both cases.
        int type = aiAgentType.getType();
        if(type == 0){
            gptDeviceType = 0;
            if(RkSupportUtils.isSupLargeMode()){
                LargeModeUtils.setLargeModeType(aiAgentType.getLargeMode());
                EventBus.getDefault().post(new EventLargeModeType(aiAgentType.getLargeMode()));
            }
        } else{
            gptDeviceType = 1;
        }
        aiAgentChatBgPresenter.setAIAgentType(type);
    }

    /**
     * @Note 设置设备状态
     * **/
    private void setGptStatus(ChatGptStatus chatGptStatus) {
        // Only status 1, the start of a conversation, changes the routing; other statuses leave
        // gptDeviceType as it was.
        if(chatGptStatus.getStatus() == 1){//发起对话，代表对话开始
            gptDeviceType = 0;
        }
    }

    /**
     * @Note 设置语音翻译语言
     * **/
    public void setTransLanguage(int fromLan,int toLan) {
        // Any language report puts voice routing into translation mode until a status-1 report or
        // an agent type report changes it.
        gptDeviceType = 2;
        aiTransBgPresenter.setLanguage(fromLan,toLan);
    }

    public void recognitionChatGptVoice(GptVoiceInfo gptVoiceInfo){
        LogUtils.d(TAG,"gptDeviceType = "+gptDeviceType);
        // Values other than 0, 1 and 2 route nowhere, and the voice data is then dropped.
        if(gptDeviceType == 0){
            gptBgPresenter.byteDataToPcmFile(gptVoiceInfo);
        } else if(gptDeviceType == 1){
            aiAgentChatBgPresenter.byteDataToPcmFile(gptVoiceInfo);
        } else if(gptDeviceType == 2){
            aiTransBgPresenter.byteDataToPcmFile(gptVoiceInfo);
        }
    }

    /**
     * @note word转byte数组
     */
    private byte[] getContentData(String word) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(word)) {
            // Text is cut to 128 characters, or to 2000 when the device reports function flag
            // 1048576, before encoding.
            int length = 128;
            if (GetFunctionList.isSupportFunction_10(1048576)) {
                length = 2000;
            }

            if (word.length() > length) {
                word = word.substring(0, length);
            }
            String wordUnicode = GBUtils.getInstance().string2unicode(word);
            sb.append(String.format("", wordUnicode.length() / 2)).append(wordUnicode);
        }
        return GBUtils.getInstance().hexStringToBytes(sb.toString());
    }

    public Response<?> syncChatGptMemoToDevice(List<ChatGptMemoInfo> mChatGptMemoInfoList,
                                        ChatGptMemoSyncListener mChatGptMemoSyncListener) {
        // The listener is stored for the whole run: it gets state 1 here and state 2 from the
        // handler thread once the index passes the last chunk.
        this.mChatGptMemoSyncListener = mChatGptMemoSyncListener;
        subChatGptMemoInfoList = getChatGptMemoData(mChatGptMemoInfoList);
        if (mChatGptMemoSyncListener != null) {
            mChatGptMemoSyncListener.onChatGptMemoSyncState(1);
        }
        mErrorCode = 408;
        // The return value of the announcement call is ignored; the result comes from mErrorCode,
        // which the first AB04 reply sets. Chunks are then sent later, on the handler thread.
        prepareSendChatGptMemoData();
        return new Response<>(mErrorCode);
    }

    private Response<?> prepareSendChatGptMemoData() {
        mErrorCode = 408;
        // 01EF AB04 and how many packets follow (none: the watch keeps no note)
        byte[] headMid = {0x01, (byte) 0xEF, (byte) 0xAB, 0x04, (byte) subChatGptMemoInfoList.size()};
        SubPackageUtil.getInstance().sendDataNoSub(headMid);
        // Waits for the first AB04 reply; the byte 5 of that reply then starts chunk sending on
        // the handler thread.
        CountDownLatchUtil.getInstance().myWait(mChatGptMemoSyncLatchList);
        CountDownLatchUtil.getInstance().removeCountDownLatch(mChatGptMemoSyncLatchList);
        return new Response<>(mErrorCode);
    }

    /**
     * @note 将所有聊天信息转换合成byte数组
     *
     */
    private List<byte[]> getChatGptMemoData(List<ChatGptMemoInfo> list) {
        List<byte[]> subList = new ArrayList<>();
        if (list == null || list.isEmpty())
            return subList;

        // Reset only for a non-empty list, so an empty sync keeps the previous total.
        totalContactsDataLength = 0;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            //格式：04|时间戳|问题长度|问题内容|回答长度|回答内容
            ChatGptMemoInfo chatGptMemoInfo = list.get(i);
            int timestamp = chatGptMemoInfo.getTimestamp();
            String questionContent = chatGptMemoInfo.getQuestionContent();
            String answerContent = chatGptMemoInfo.getAnswerContent();
            // Records missing a question or an answer are skipped and add no bytes.
            if (TextUtils.isEmpty(questionContent) || TextUtils.isEmpty(answerContent))
                continue;
            // Each record starts with the tag 04 and a 4-byte big-endian timestamp, so 0x12345678
            // adds "0412345678".
            sb.append("04").append(String.format("%08X", timestamp));
            int questionlength = 127;
            int answerlength = 127;
            if (questionContent.length() > questionlength) {
                questionContent = questionContent.substring(0, questionlength);
            }
            String questionUnicode = GBUtils.getInstance().string2unicode(questionContent);
            // Hex length divided by 2 is the byte count: a 12-character hex question writes length
            // byte 06. Answers use a 2-byte length because they may reach 2000 characters.
            sb.append(String.format("%02X", questionUnicode.length() / 2)).append(questionUnicode);

            if (GetFunctionList.isSupportFunction_10(1048576))
                answerlength = 2000;
            if (answerContent.length() > answerlength) {
                answerContent = answerContent.substring(0, answerlength);
            }
            String answerUnicode = GBUtils.getInstance().string2unicode(answerContent);
            sb.append(String.format("%04X", answerUnicode.length() / 2)).append(answerUnicode);
            LogUtils.i("sb.length()  =" + sb.length());
            // 2970 hex characters is 1485 bytes, so a chunk is closed once it passes that size or
            // at the last record; a record that pushes it past the limit stays whole in that
            // chunk.
            if (sb.length() > 2970 || i == list.size() - 1) {
                byte[] subRecord = GBUtils.getInstance().hexStringToBytes(sb.toString());
                subList.add(subRecord);
                totalContactsDataLength += subRecord.length;
                sb = new StringBuilder();
                LogUtils.i("segData.length =" + subRecord.length);
            }
        }
        // An empty last entry is skipped before the flush above, so what it left is flushed here.
        if (sb.length() > 0) {
            byte[] subRecord = GBUtils.getInstance().hexStringToBytes(sb.toString());
            subList.add(subRecord);
            totalContactsDataLength += subRecord.length;
        }
        currentContactsDataLength = 0;

        for (int i = 0; i < subList.size(); i++) {
            byte[] subRecord = subList.get(i);
            LogUtils.i("subList.length =" + subRecord.length);
        }
        return subList;
    }

    /**
     * @note 发送数据 MemoData 到设备
     */
    private void sendChatGptMemoPacketData(int position) {
        // An index at or past the chunk count ends the sync, so the device's "next" request after
        // the last chunk produces state 2.
        if (position < subChatGptMemoInfoList.size()) {
            byte[] data = subChatGptMemoInfoList.get(position);
            byte[] head = new byte[2];
            // Two-byte big-endian length prefix: a 1490-byte chunk gets 05 D2, followed by the
            // chunk, sent in segments under AB05.
            head[0] = (byte) ((data.length >> 8) & 0xFF);
            head[1] = (byte) (data.length & 0xFF);
            byte[] headData = ByteDataUtil.getInstance().copyTwoArrays(head, data);
            SubPackageUtil.getInstance().sendDataSegments(0x01EF, 0xAB05, headData);
            // Blocks the handler thread until the next AB04 reply; the following chunk message is
            // posted only when that reply arrives.
            CountDownLatchUtil.getInstance().myWait(mChatGptMemoSyncLatchList);
            CountDownLatchUtil.getInstance().removeCountDownLatch(mChatGptMemoSyncLatchList);
        } else {
            if (mChatGptMemoSyncListener != null) {
                mChatGptMemoSyncListener.onChatGptMemoSyncState(2);
            }
        }
    }

    public Response<?> setChatGptLanguageEnvironment(int languageEnvironment) {
        mErrorCode = 408;
        byte[] headMid = new byte[0];
        SubPackageUtil.getInstance().sendDataNoSub(headMid);
        CountDownLatchUtil.getInstance().myWait(setChatGptLanguageEnvironmentLatchList);
        CountDownLatchUtil.getInstance().removeCountDownLatch(setChatGptLanguageEnvironmentLatchList);
        return new Response<>(mErrorCode);
    }


    /**
     * @note 更新聊天记录同步进度
     */
    private void updateContactsSyncProgress() {
        if (mChatGptMemoSyncListener != null) {
            // Integer percentage, capped at 100 because the per-ack estimate can pass the real
            // total: 1673 acknowledged of 1492 gives 112, reported as 100.
            int progress = currentContactsDataLength * 100 / totalContactsDataLength;
            progress = Math.min(progress, 100);
            mChatGptMemoSyncListener.onChatGptMemoSyncProgress(progress);
        }
    }


    /**
     * @note 解析语音数据：前4个字节为数据长度，其后为opus数据
     */
    private GptVoiceInfo analyGptVoiceOpusData(byte[] data) {
        GptVoiceInfo gptVoiceInfo = new GptVoiceInfo();
        // Returns an empty info object when there are no opus bytes after the 4-byte header.
        if (data == null || data.length <= 4)
            return gptVoiceInfo;
        // Big-endian length: bytes 00 00 01 00 give 256. The value is only stored and is not
        // checked against the data actually received.
        int dataLength = ((data[0] & 0xFF) << 24) | ((data[1] & 0xFF) << 16) | ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
        byte[] voiceOpusData = new byte[data.length - 4];
        System.arraycopy(data, 4, voiceOpusData, 0, voiceOpusData.length);
        gptVoiceInfo.setDataLength(dataLength);
        gptVoiceInfo.setVoiceOpusData(voiceOpusData);
        return gptVoiceInfo;
    }

    // 根据类型获取相应长度的值
    private int getDataValue(byte[] data) {
        // Byte 4 gives how many value bytes follow, 0 to 4, with anything larger read as 4, and
        // the value is big-endian from byte 5. For example, 02 00 03 gives 3.
        if (data == null || data.length < 5) {
            return 0;
        }
        int value = 0;
        int type = data[4] & 0xFF;
        // Ensures the needed value bytes exist: type 2 needs at least 7 bytes, and type 4 or more
        // needs 9. A short frame gives 0.
        if (data.length < 5 + Math.min(type, 4)) {
            return 0;
        }

        switch (type) {
            case 0:
                // 类型0：没有值
                break;
            case 1:
                value = data[5] & 0xFF;
                break;
            case 2:
                value = ((data[5] & 0xFF) << 8) | (data[6] & 0xFF);
                break;
            case 3:
                value = ((data[5] & 0xFF) << 16) | ((data[6] & 0xFF) << 8) | (data[7] & 0xFF);
                break;
            default:
                value = ((data[5] & 0xFF) << 24) | ((data[6] & 0xFF) << 16) | ((data[7] & 0xFF) << 8) | (data[8] & 0xFF);
                break;
        }
        return value;
    }

    /**
     * @note 设置智能体类型
     */
    public Response<?> setAIAgentType(List<Integer> list) {
        // Same count-prefixed encoding as the large-model request, sent under AB07 and released
        // only by the AB07 reply with index 0xFD.
        byte[] datas = getTypeData(list);
        if (datas == null)
            return new Response<>(701);
        mErrorCode = 408;
        LogUtils.e("setAIAgentType = " + new GBUtils().bytes2HexString(datas));
        SubPackageUtil.getInstance().sendDataSegments(0x01EF, 0xAB07, datas);
        CountDownLatchUtil.getInstance().myWait(setAIAgentTypeLatchList);
        CountDownLatchUtil.getInstance().removeCountDownLatch(setAIAgentTypeLatchList);
        return new Response<>(mErrorCode);
    }

    public Response<?> syncAIAgentMemoToDevice(List<AIAgentMemoInfo> mAIAgentMemoInfoList,
                                        AIAgentMemoSyncListener aiAgentMemoSyncListener) {
        // Mirrors the chat memo sync on separate state: AB08 replies steer the chunks and AB09
        // replies advance progress.
        this.mAIAgentMemoSyncListener = aiAgentMemoSyncListener;
        subAIAgentMemoInfoList = getAIAgentMemoData(mAIAgentMemoInfoList);
        if (mAIAgentMemoSyncListener != null) {
            mAIAgentMemoSyncListener.onAIAgentMemoSyncState(1);
        }
        mErrorCode = 408;
        prepareSendAIAgentMemoData();
        return new Response<>(mErrorCode);
    }

    private Response<?> prepareSendAIAgentMemoData() {
        mErrorCode = 408;
        byte[] headMid = new byte[0];
        SubPackageUtil.getInstance().sendDataNoSub(headMid);
        CountDownLatchUtil.getInstance().myWait(mAIAgentMemoSyncLatchList);
        CountDownLatchUtil.getInstance().removeCountDownLatch(mAIAgentMemoSyncLatchList);
        return new Response<>(mErrorCode);
    }

    /**
     * @note 将所有聊天信息转换合成byte数组
     *
     */
    private List<byte[]> getAIAgentMemoData(List<AIAgentMemoInfo> list) {
        List<byte[]> subList = new ArrayList<>();
        if (list == null || list.isEmpty())
            return subList;

        // Reset only for a non-empty list; the byte total is rebuilt from the chunks made below.
        totalAIAgentDataLength = 0;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            //格式：04|时间戳|问题长度|问题内容|回答长度|回答内容
            AIAgentMemoInfo aiAgentMemoInfo = list.get(i);
            int timestamp = aiAgentMemoInfo.getTimestamp();
            String questionContent = aiAgentMemoInfo.getQuestionContent();
            String answerContent = aiAgentMemoInfo.getAnswerContent();
            if (TextUtils.isEmpty(questionContent) || TextUtils.isEmpty(answerContent))
                continue;
            sb.append("04").append(String.format("", timestamp));
            int questionlength = 127;
            int answerlength = 127;
            if (questionContent.length() > questionlength) {
                questionContent = questionContent.substring(0, questionlength);
            }
            String questionUnicode = GBUtils.getInstance().string2unicode(questionContent);
            sb.append(String.format("", questionUnicode.length() / 2)).append(questionUnicode);

            if (GetFunctionList.isSupportFunction_10(1048576))
                answerlength = 2000;
            if (answerContent.length() > answerlength) {
                answerContent = answerContent.substring(0, answerlength);
            }
            String answerUnicode = GBUtils.getInstance().string2unicode(answerContent);
            sb.append(String.format("", answerUnicode.length() / 2)).append(answerUnicode);
            LogUtils.i("sb.length()  =" + sb.length());
            // Same 2970-hex-character threshold as the chat records: about 1485 bytes per chunk,
            // with the last record flushing the remainder.
            if (sb.length() > 2970 || i == list.size() - 1) {
                byte[] subRecord = GBUtils.getInstance().hexStringToBytes(sb.toString());
                subList.add(subRecord);
                totalAIAgentDataLength += subRecord.length;
                sb = new StringBuilder();
                LogUtils.i("segData.length =" + subRecord.length);
            }
        }
        // An empty last entry is skipped before the flush above, so what it left is flushed here.
        if (sb.length() > 0) {
            byte[] subRecord = GBUtils.getInstance().hexStringToBytes(sb.toString());
            subList.add(subRecord);
            totalAIAgentDataLength += subRecord.length;
        }
        currentAIAgentDataLength = 0;

        for (int i = 0; i < subList.size(); i++) {
            byte[] subRecord = subList.get(i);
            LogUtils.i("subList.length =" + subRecord.length);
        }
        return subList;
    }

    /**
     * @note 发送数据 MemoData 到设备
     */
    private void sendAIAgentMemoPacketData(int position) {
        // Past the last chunk, the agent listener gets state 2; otherwise the chunk is sent with a
        // two-byte length prefix under AB09.
        if (position < subAIAgentMemoInfoList.size()) {
            byte[] data = subAIAgentMemoInfoList.get(position);
            byte[] head = new byte[2];
            head[0] = (byte) ((data.length >> 8) & 0xFF);
            head[1] = (byte) (data.length & 0xFF);
            byte[] headData = ByteDataUtil.getInstance().copyTwoArrays(head, data);
            SubPackageUtil.getInstance().sendDataSegments(0x01EF, 0xAB09, headData);
            // Waits on the handler thread for the next AB08 reply, which signals this list and
            // posts the next step.
            CountDownLatchUtil.getInstance().myWait(mAIAgentMemoSyncLatchList);
            CountDownLatchUtil.getInstance().removeCountDownLatch(mAIAgentMemoSyncLatchList);
        } else {
            if (mAIAgentMemoSyncListener != null) {
                mAIAgentMemoSyncListener.onAIAgentMemoSyncState(2);
            }
        }
    }


    /**
     * @note 更新智能体聊天记录同步进度
     */
    private void updateAIAgentSyncProgress() {
        if (mAIAgentMemoSyncListener != null) {
            // Same capped integer percentage as the chat sync, using the agent totals.
            int progress = currentAIAgentDataLength * 100 / totalAIAgentDataLength;
            progress = Math.min(progress, 100);
            mAIAgentMemoSyncListener.onAIAgentMemoSyncProgress(progress);
        }
    }

    public Response<Integer> queryAIProviderAuth() {
        // mAIProviderAuthStatus is not reset here, so a reply without the status byte returns the
        // last stored value with code 100000.
        mErrorCode = 408;
        byte[] headMid = new byte[0];
        SubPackageUtil.getInstance().sendDataNoSub(headMid);
        CountDownLatchUtil.getInstance().myWait(queryAIProviderAuthLatchList);
        CountDownLatchUtil.getInstance().removeCountDownLatch(queryAIProviderAuthLatchList);
        return new Response<>(mErrorCode, mAIProviderAuthStatus);
    }

    public Response<?> sendThirdPartyData(byte[] datas) {
        // Null or empty data is rejected with 701. Otherwise the bytes are sent in segments under
        // AB0C, and the AB0C reply with index 0xFD releases the wait.
        if (datas == null || datas.length == 0)
            return new Response<>(701);
        mErrorCode = 408;
        LogUtils.e("sendThirdPartyData = " + new GBUtils().bytes2HexString(datas));
        SubPackageUtil.getInstance().sendDataSegments(0x01EF, 0xAB0C, datas);
        CountDownLatchUtil.getInstance().myWait(sendThirdPartyDataLatchList);
        CountDownLatchUtil.getInstance().removeCountDownLatch(sendThirdPartyDataLatchList);
        return new Response<>(mErrorCode);
    }

    public Response<?> startBleAuth() {
        // The wait is released by the AB0D reply, which sets the code to 100000 without looking at
        // its payload.
        mErrorCode = 408;
        byte[] headMid = new byte[0];
        SubPackageUtil.getInstance().sendDataNoSub(headMid);
        CountDownLatchUtil.getInstance().myWait(startBleAuthLatchList);
        CountDownLatchUtil.getInstance().removeCountDownLatch(startBleAuthLatchList);
        return new Response<>(mErrorCode);
    }

    public void setThirdPartyDataListener(ThirdPartyDataListener listener) {
        // The listener is called from doChatGptData01EF on the receiving thread each time an AC07
        // transfer completes; null disables the callback.
        this.mThirdPartyDataListener = listener;
    }
}
