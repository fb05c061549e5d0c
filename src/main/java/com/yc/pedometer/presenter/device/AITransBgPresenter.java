package com.yc.pedometer.presenter.device;

import android.text.TextUtils;

import com.yc.pedometer.MyApplication;
import com.yc.pedometer.alipay.ByteDataUtil;
import com.yc.pedometer.bean.ChatGptAnswerContent;
import com.yc.pedometer.bean.ChatGptStatus;
import com.yc.pedometer.bean.ChatGptVoiceContent;
import com.yc.pedometer.bean.GptVoiceInfo;
import com.yc.pedometer.dao.bean.AITranslateDao;
import com.yc.pedometer.gptapi.AIProviderType;
import com.yc.pedometer.gptapi.GptApiUtils;
import com.yc.pedometer.gptapi.chat.AIText2AudioListener;
import com.yc.pedometer.gptapi.chat.AITranslateListener;
import com.yc.pedometer.gptapi.chat.Audio2TextBean;
import com.yc.pedometer.gptapi.chat.Audio2TextListener;
import com.yc.pedometer.gptapi.chat.ChatGptReplyState;
import com.yc.pedometer.gptapi.error.GptErrorMsgUtils;
import com.yc.pedometer.gptapi.translate.AITransResult;
import com.yc.pedometer.gptapi.translate.Text2AudioResult;
import com.yc.pedometer.gptapi.translate.TranLanType;
import com.yc.pedometer.gptapi.translate.TransPlayer;
import com.yc.pedometer.gptapi.translate.TransUtils;
import com.yc.pedometer.gptapi.voice.VoiceDecodeBean;
import com.yc.pedometer.gptapi.voice.VoiceDecodeUtils;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.model.device.AITansBgModel;
import com.yc.pedometer.net.BaseDisposableObserver;
import com.yc.pedometer.presenter.base.BasePresenter;
import com.yc.pedometer.ui.base.BaseView;
import com.yc.pedometer.utils.CalendarUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The watch's voice translation, without a screen: the watch's speech is recognised and translated
 * between the languages it reports, both texts go back to the watch, and the translation is spoken
 * on the phone when the watch asks to play it.
 */
public class AITransBgPresenter extends BasePresenter<AITansBgModel, BaseView> {

    private final String TAG = "AITransBgPresenter--";
    private String mFromLan = TranLanType.zh;
    private String mToLan = TranLanType.en;
    private AITranslateDao mCurrentDao;
    private byte[] mAudioData = new byte[0];

    public AITransBgPresenter(AITansBgModel model) {
        super(model, null);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        mCompositeDisposable.clear();
    }

    public void setLanguage(int fromLan, int toLan) {
        mFromLan = TransUtils.transDevice2BdLan(fromLan);
        mToLan = TransUtils.transDevice2BdLan(toLan);
        UteLog.d(TAG, "setLanguage fromLan = " + mFromLan + ",toLan = " + mToLan);
    }

    public void byteDataToPcmFile(GptVoiceInfo info) {
        UteLog.d(TAG, "dataLength = " + info.getDataLength() + ",length =" + info.getVoiceOpusData().length);
        VoiceDecodeUtils.decode(info.getVoiceOpusData(), new BaseDisposableObserver<VoiceDecodeBean>() {
            @Override
            public void onNext(VoiceDecodeBean bean) {
                if (bean.getState() == 1) {
                    GptApiUtils.getInstance().audio2TextByJson(true, new File(bean.getMsg()), textListener);
                } else if (bean.getState() == 2) {
                    setChatGptStatus(6);
                }
            }
        });
    }

    private final Audio2TextListener textListener = new Audio2TextListener() {
        @Override
        public void onSuccess(boolean finish, Audio2TextBean result) {
            UteLog.e(TAG, "onSuccess 语音识别 message = " + result.getAudioMessage());
            ChatGptVoiceContent voiceContent = new ChatGptVoiceContent();
            voiceContent.setContent(result.getAudioMessage());
            mModel.setChatGptVoiceContent(voiceContent, mCompositeDisposable, new BaseDisposableObserver<Boolean>() {
                @Override
                public void onNext(Boolean aBoolean) {
                    UteLog.d(TAG, "setChatGptVoiceContent result =" + aBoolean);
                }
            });
            translate(result.getAudioMessage());
        }

        @Override
        public void onFail(boolean needRequestChat, int code, String message) {
            UteLog.e(TAG, "onFail message = " + message);
            setChatGptStatus(6);
        }
    };

    private void translate(String text) {
        if (mModel.isTranslating()) {
            UteLog.e(TAG, "正在翻译");
            return;
        }
        AITranslateDao dao = new AITranslateDao();
        dao.setQid(mModel.getTransId());
        dao.setCalendarTimeStamp(System.currentTimeMillis());
        dao.setCalendarTime(CalendarUtil.getCalendarAndTime3());
        dao.setFromLan(mFromLan);
        dao.setToLan(mToLan);
        dao.setNeedTranslate(text);
        mCurrentDao = dao;
        mModel.saveAITranslateDao(dao);
        GptApiUtils.getInstance().aiTranslate(dao, translateListener);
    }

    private final AITranslateListener translateListener = new AITranslateListener() {
        @Override
        public void onSuccess(AITransResult result) {
            AITranslateDao dao = mCurrentDao;
            if (dao == null || dao.getQid() != result.getQid()) return;
            boolean isEnd = result.getEnded() == 1;
            dao.setIsEnded(isEnd);
            dao.setReplyState(isEnd ? ChatGptReplyState.REPLY_SUCCESS : ChatGptReplyState.REPLY_ING);
            dao.setResultTranslate(result.getResultTranslate());
            mModel.saveAITranslateDao(dao);
            if (isEnd) {
                setChatGptAnswerContent(dao.getResultTranslate());
            }
        }

        @Override
        public void onFail(int code, String message) {
            UteLog.e(TAG, "onFail code = " + code + " message = " + message);
            AITranslateDao dao = mCurrentDao;
            if (dao == null) return;
            dao.setIsEnded(true);
            dao.setReplyState(ChatGptReplyState.REPLY_FAILED);
            mModel.saveAITranslateDao(dao);
            setChatGptAnswerContent(GptErrorMsgUtils.getMessageByCode(code));
        }
    };

    /**
     * 手表要求播放翻译结果
     */
    public void playTransText() {
        AITranslateDao dao = mCurrentDao;
        if (dao == null || TextUtils.isEmpty(dao.getResultTranslate())) {
            UteLog.e(TAG, "playTransText 没有翻译结果");
            return;
        }
        mAudioData = new byte[0];
        GptApiUtils.getInstance().aiText2Audio(false, dao.getResultTranslate(), dao.getToLan(), text2AudioListener);
    }

    private final AIText2AudioListener text2AudioListener = new AIText2AudioListener() {
        @Override
        public void onSuccess(boolean isTest, Text2AudioResult result) {
            mAudioData = ByteDataUtil.getInstance().copyTwoArrays(mAudioData, result.getData());
            // 豆包SDK自己播放合成的PCM
            if (result.getEnd() != 1 || GptApiUtils.getAIProviderType() == AIProviderType.AI_PROVIDER_DOU_BAO) return;
            File file = new File(MyApplication.getContext().getExternalCacheDir() + "/chat", "tempTransVoice.mp3");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(mAudioData);
            } catch (Exception e) {
                UteLog.e(TAG, "保存翻译语音失败 " + e);
                return;
            }
            TransPlayer.getInstance().playVoice(file.getAbsolutePath());
        }

        @Override
        public void onFail(boolean isTest, int code, String message) {
            UteLog.e(TAG, "text2Audio onFail code = " + code + " message = " + message);
        }
    };

    private void setChatGptAnswerContent(String content) {
        ChatGptAnswerContent answerContent = new ChatGptAnswerContent();
        answerContent.setContent(content);
        mModel.setChatGptAnswerContent(answerContent, mCompositeDisposable, new BaseDisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                UteLog.d(TAG, "setChatGptAnswerContent result =" + result);
            }
        });
    }

    private void setChatGptStatus(int status) {
        ChatGptStatus chatGptStatus = new ChatGptStatus();
        chatGptStatus.setStatus(status);
        UteLog.d(TAG, "setChatGptStatus 发送状态 status =" + status);
        mModel.setChatGptStatus(chatGptStatus, mCompositeDisposable, new BaseDisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                UteLog.d(TAG, "setChatGptStatus result =" + result);
            }
        });
    }
}
