/*
 * Handles voice translation for the watch with no view attached. byteDataToPcmFile turns the
 * watch's audio into text, sends that text back and starts translate, which saves a new entry and
 * requests the translation between mFromLan and mToLan. The translation listener saves each
 * streamed result and sends the final translation or error text to the watch as the answer.
 * playTransText, called separately, synthesises speech for the current translation. It gathers the
 * chunks in mAudioData and plays them from a cache file once the last chunk arrives.
 */
package com.yc.pedometer.presenter.device;

import android.text.TextUtils;

import com.yc.pedometer.MyApplication;
import com.yc.pedometer.alipay.ByteDataUtil;
import com.yc.pedometer.bean.GptVoiceInfo;
import com.yc.pedometer.dao.bean.AITranslateDao;
import com.yc.pedometer.gptapi.AIProviderType;
import com.yc.pedometer.gptapi.GptApiUtils;
import com.yc.pedometer.gptapi.chat.AIText2AudioListener;
import com.yc.pedometer.gptapi.chat.AITranslateListener;
import com.yc.pedometer.gptapi.chat.ChatGptReplyState;
import com.yc.pedometer.gptapi.error.GptErrorMsgUtils;
import com.yc.pedometer.gptapi.translate.AITransResult;
import com.yc.pedometer.gptapi.translate.Text2AudioResult;
import com.yc.pedometer.gptapi.translate.TranLanType;
import com.yc.pedometer.gptapi.translate.TransPlayer;
import com.yc.pedometer.gptapi.translate.TransUtils;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.model.device.AITansBgModel;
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
    /**
     * Defaults used until setLanguage is called.
     */
    private String mFromLan = TranLanType.zh;
    private String mToLan = TranLanType.en;
    /**
     * Stays set after a translation finishes, so playTransText can still read its result.
     */
    private AITranslateDao mCurrentDao;
    /**
     * Audio chunks appended in arrival order; emptied at the start of each playback request.
     */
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

    /**
     * Device language codes are mapped through TransUtils before they are stored.
     */
    public void setLanguage(int fromLan, int toLan) {
        mFromLan = TransUtils.transDevice2BdLan(fromLan);
        mToLan = TransUtils.transDevice2BdLan(toLan);
        UteLog.d(TAG, "setLanguage fromLan = " + mFromLan + ",toLan = " + mToLan);
    }

    public void byteDataToPcmFile(GptVoiceInfo info) {
        AIBgUtils.voiceToText(TAG, info, text -> {
            // The recognised text is sent to the watch first, and is sent even when translate then
            // drops it because a translation is running.
            AIBgUtils.sendVoice(TAG, mModel::setChatGptVoiceContent, mCompositeDisposable, text);
            translate(text);
        }, () -> setChatGptStatus(6));
    }

    private void translate(String text) {
        // One translation at a time; speech arriving meanwhile is dropped with only a log line.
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
        // Saved before the request, so the entry exists even if no reply ever comes.
        mModel.saveAITranslateDao(dao);
        GptApiUtils.getInstance().aiTranslate(dao, translateListener);
    }

    private final AITranslateListener translateListener = new AITranslateListener() {
        @Override
        public void onSuccess(AITransResult result) {
            AITranslateDao dao = mCurrentDao;
            // The id is matched as a number; replies for older entries are ignored.
            if (dao == null || dao.getQid() != result.getQid()) return;
            boolean isEnd = result.getEnded() == 1;
            dao.setIsEnded(isEnd);
            dao.setReplyState(isEnd ? ChatGptReplyState.REPLY_SUCCESS : ChatGptReplyState.REPLY_ING);
            dao.setResultTranslate(result.getResultTranslate());
            mModel.saveAITranslateDao(dao);
            // Only the finished translation is sent to the watch.
            if (isEnd) {
                setChatGptAnswerContent(dao.getResultTranslate());
            }
        }

        @Override
        public void onFail(int code, String message) {
            UteLog.e(TAG, "onFail code = " + code + " message = " + message);
            AITranslateDao dao = mCurrentDao;
            // There is no id check on failure. The entry keeps any partial translation, while the
            // watch receives the error text.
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
        // Nothing plays until the current entry has non-empty result text.
        if (dao == null || TextUtils.isEmpty(dao.getResultTranslate())) {
            UteLog.e(TAG, "playTransText 没有翻译结果");
            return;
        }
        // Cleared before the request so chunks from an earlier playback are not mixed in.
        mAudioData = new byte[0];
        // Speech is made in the entry's target language; the listener does not check the isTest
        // flag.
        GptApiUtils.getInstance().aiText2Audio(false, dao.getResultTranslate(), dao.getToLan(), text2AudioListener);
    }

    private final AIText2AudioListener text2AudioListener = new AIText2AudioListener() {
        @Override
        public void onSuccess(boolean isTest, Text2AudioResult result) {
            // Every chunk is appended, including the last, before the end check runs.
            mAudioData = ByteDataUtil.getInstance().copyTwoArrays(mAudioData, result.getData());
            // 豆包SDK自己播放合成的PCM
            if (result.getEnd() != 1 || GptApiUtils.getAIProviderType() == AIProviderType.AI_PROVIDER_DOU_BAO) return;
            // One fixed file in the cache's chat folder, overwritten on each playback.
            File file = new File(MyApplication.getContext().getExternalCacheDir() + "/chat", "tempTransVoice.mp3");
            // The result of mkdirs is not checked; a failing write is caught below.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(mAudioData);
            } catch (Exception e) {
                UteLog.e(TAG, "保存翻译语音失败 " + e);
                // On a write failure nothing is played.
                return;
            }
            TransPlayer.getInstance().playVoice(file.getAbsolutePath());
        }

        @Override
        public void onFail(boolean isTest, int code, String message) {
            UteLog.e(TAG, "text2Audio onFail code = " + code + " message = " + message);
        }
    };

    /**
     * No consumer is passed, so the send result is only logged.
     */
    private void setChatGptAnswerContent(String content) {
        AIBgUtils.sendAnswer(TAG, mModel::setChatGptAnswerContent, mCompositeDisposable, content, null);
    }

    private void setChatGptStatus(int status) {
        AIBgUtils.sendStatus(TAG, mModel::setChatGptStatus, mCompositeDisposable, status);
    }
}
