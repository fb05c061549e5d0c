/*
 * Drives the watch's own AI chat in two steps with no view attached. byteDataToPcmFile recognises
 * the audio, sends the text to the watch and keeps it in mQuestion, and confirmChatGpt later turns
 * mQuestion into a saved entry and asks it with the session's history. The listener saves streamed
 * answers and sends the final answer or error text. replyChatGptStatue resends the last answer
 * when it is finished but marked unsent. A failure or error result starts a new session id for
 * later questions.
 */
package com.yc.pedometer.presenter.home;

import android.text.TextUtils;

import com.yc.pedometer.bean.GptVoiceInfo;
import com.yc.pedometer.dao.bean.ChatGptDao;
import com.yc.pedometer.gptapi.ChatBaseResult;
import com.yc.pedometer.gptapi.GptApiUtils;
import com.yc.pedometer.gptapi.chat.ChatGptReplyState;
import com.yc.pedometer.gptapi.chat.ChatResultListener;
import com.yc.pedometer.gptapi.error.GptErrorMsgUtils;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.model.home.ChatGptBgModel;
import com.yc.pedometer.presenter.base.BasePresenter;
import com.yc.pedometer.presenter.device.AIBgUtils;
import com.yc.pedometer.ui.base.BaseView;
import com.yc.pedometer.utils.CalendarUtil;

import java.util.List;

/**
 * The watch's own AI chat, without a screen: its voice is recognised, the text goes back to the
 * watch, and once the watch confirms (status 8) the question is asked and the answer sent to it.
 */
public class ChatGptBgPresenter extends BasePresenter<ChatGptBgModel, BaseView> {

    private final String TAG = "ChatGptBgPresenter--";
    /**
     * Replaced after any failure or error result, so later questions start without the old
     * history.
     */
    private long sessionId;
    /**
     * Pending recognised text; cleared when asked, so a second confirm without new speech does
     * nothing.
     */
    private String mQuestion = "";
    private ChatGptDao mCurrentDao;

    public ChatGptBgPresenter(ChatGptBgModel model) {
        super(model, null);
        subscribe();
    }

    @Override
    public void subscribe() {
        sessionId = mModel.createChatSessionId();
    }

    @Override
    public void unSubscribe() {
        mCompositeDisposable.clear();
    }

    public void byteDataToPcmFile(GptVoiceInfo info) {
        AIBgUtils.voiceToText(TAG, info, text -> {
            // A newer recognition overwrites an unconfirmed one.
            mQuestion = text;
            AIBgUtils.sendVoice(TAG, mModel::setChatGptVoiceContent, mCompositeDisposable, mQuestion);
        }, () -> setChatGptStatus(6));
    }

    /**
     * 手表确认提问内容，开始提问
     */
    public void confirmChatGpt() {
        // No pending text, or an answer in progress, ends here with only a log line; the watch
        // gets no status.
        if (TextUtils.isEmpty(mQuestion) || mModel.isChatGpting()) {
            UteLog.e(TAG, "confirmChatGpt 没有问题或正在回答 question = " + mQuestion);
            return;
        }
        ChatGptDao currentQuestion = new ChatGptDao();
        currentQuestion.setQid(mModel.createChatGptId());
        currentQuestion.setCalendarTimeStamp(System.currentTimeMillis());
        currentQuestion.setCalendarTime(CalendarUtil.getCalendarAndTime3());
        currentQuestion.setSessionId(sessionId);
        currentQuestion.setQuestion(mQuestion);
        currentQuestion.setIsDeviceNotify(true);
        // Cleared before the request so the same text can't be asked twice.
        mQuestion = "";
        mCurrentDao = currentQuestion;
        // The history is read before the new entry is saved.
        List<ChatGptDao> chatGptDaoList = mModel.queryChatGptDaoBySessionId(sessionId, 2);
        mModel.saveChatGptDao(currentQuestion);
        GptApiUtils.getInstance().chatWithBody(currentQuestion, chatGptDaoList, listener);
    }

    /**
     * 手表等待回答：回答完成但还没发给手表时补发
     */
    public void replyChatGptStatue() {
        long noFinishCount = mModel.getChatGptNoFinishCount();
        UteLog.d(TAG, "replyChatGptStatue noFinishCount = " + noFinishCount);
        // Resends only when the model counts no unfinished entries and the last answer is not
        // marked as sent; a send whose result was false is retried this way.
        if (noFinishCount == 0 && mCurrentDao != null && !mCurrentDao.getIsSendToDevice()) {
            sendAnswerToDevice(mCurrentDao);
        }
    }

    private final ChatResultListener listener = new ChatResultListener() {
        @Override
        public void onSuccess(ChatBaseResult result) {
            // The session resets before the id check, so an error result renews it even for a
            // reply to an older question.
            if (result.isErrResult()) {
                sessionId = mModel.createChatSessionId();
            }
            ChatGptDao dao = mCurrentDao;
            if (dao == null || !String.valueOf(dao.getQid()).equals(result.getQid())) return;
            boolean isEnd = result.getEnded() == 1;
            dao.setIsEnded(isEnd);
            dao.setReplyState(isEnd ? ChatGptReplyState.REPLY_SUCCESS : ChatGptReplyState.REPLY_ING);
            dao.setPrompt(result.getAnswerMessage());
            dao.setContentId(result.getContentId());
            // A non-empty question in the result replaces the stored text.
            if (!TextUtils.isEmpty(result.getQuestion())) {
                dao.setQuestion(result.getQuestion());
            }
            mModel.saveChatGptDao(dao);
            if (isEnd) {
                sendAnswerToDevice(dao);
            }
        }

        @Override
        public void onFail(int code, String message) {
            UteLog.e(TAG, "onFail code = " + code + " message = " + message);
            // A new session starts before the null check, so it happens even when no question is
            // current.
            sessionId = mModel.createChatSessionId();
            ChatGptDao dao = mCurrentDao;
            if (dao == null) return;
            dao.setIsEnded(true);
            dao.setReplyState(ChatGptReplyState.REPLY_FAILED);
            dao.setPrompt(GptErrorMsgUtils.getMessageByCode(code));
            mModel.saveChatGptDao(dao);
            // The error text is always saved and sent here, since a confirmed question always has
            // text.
            sendAnswerToDevice(dao);
        }
    };

    private void sendAnswerToDevice(ChatGptDao dao) {
        // Counts every attempt, including resends from replyChatGptStatue.
        dao.setSendToDeviceCount(dao.getSendToDeviceCount() + 1);
        AIBgUtils.sendAnswer(TAG, mModel::setChatGptAnswerContent, mCompositeDisposable, dao.getPrompt(), result -> {
            dao.setIsSendToDevice(result);
            mModel.saveChatGptDao(dao);
        });
    }

    private void setChatGptStatus(int status) {
        AIBgUtils.sendStatus(TAG, mModel::setChatGptStatus, mCompositeDisposable, status);
    }
}
