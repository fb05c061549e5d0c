/*
 * Handles one voice question at a time for the AI agent with no view attached. byteDataToPcmFile
 * decodes the watch's audio to a file, and chatWithVoice records a question entry and sends the
 * file with the session's history and the agent code. The listener fills in the recognised text
 * and the streamed answer, saving after each step, then sends the final answer or error text to
 * the watch. mCurrentDao links a request to its callbacks, and success replies carrying another
 * question id are dropped.
 */
package com.yc.pedometer.presenter.device;

import android.text.TextUtils;

import com.yc.pedometer.bean.AIAgentBean;
import com.yc.pedometer.bean.GptVoiceInfo;
import com.yc.pedometer.dao.bean.AIAgentChatDao;
import com.yc.pedometer.gptapi.ChatBaseResult;
import com.yc.pedometer.gptapi.GptApiUtils;
import com.yc.pedometer.gptapi.chat.Audio2ChatListener;
import com.yc.pedometer.gptapi.chat.ChatGptReplyState;
import com.yc.pedometer.gptapi.error.GptErrorMsgUtils;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.model.device.AIAgentChatModel;
import com.yc.pedometer.presenter.base.BasePresenter;
import com.yc.pedometer.ui.base.BaseView;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.chatgpt.ChatGptUtil;

import java.io.File;
import java.util.List;

/**
 * The watch's AI agent chat, without a screen: the agent the watch reports is asked the watch's
 * voice question; the recognised question and then the answer are sent back to the watch.
 */
public class AIAgentChatBgPresenter extends BasePresenter<AIAgentChatModel, BaseView> {

    private final String TAG = "AIAgentChatBgPresenter--";
    /**
     * Shared by all questions until the agent code changes; a new one is made at construction and
     * on each change of code.
     */
    private long sessionId;
    /**
     * Replaced on every setAIAgentType call by a new bean that carries only the agent code.
     */
    private AIAgentBean mAIAgentBean = new AIAgentBean();
    /**
     * The question in flight; the callbacks read it to match replies.
     */
    private AIAgentChatDao mCurrentDao;

    /**
     * The view is null, and nothing here uses mView; calling subscribe gives the first session id.
     */
    public AIAgentChatBgPresenter(AIAgentChatModel model) {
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

    public void setAIAgentType(int type) {
        String code = ChatGptUtil.getInstance().aiAgentType2Code(type);
        UteLog.d(TAG, "setAIAgentType type = " + type + ",code = " + code);
        // equals is called on the mapped code, so it must not be null. The same code keeps the
        // session and its history, while any other code starts a new session.
        if (!code.equals(mAIAgentBean.getAismartCode())) {
            sessionId = mModel.createChatSessionId();
        }
        mAIAgentBean = new AIAgentBean();
        mAIAgentBean.setAismartCode(code);
    }

    public void byteDataToPcmFile(GptVoiceInfo info) {
        // A decode failure sends status 6 to the watch. There is no separate recognition step
        // because the file goes straight to the agent.
        AIBgUtils.decode(TAG, info, this::chatWithVoice, () -> setChatGptStatus(6));
    }

    private void chatWithVoice(File file) {
        // While the model reports an answer in progress, new audio is logged and dropped without
        // telling the watch.
        if (mModel.isChatGpting()) {
            UteLog.e(TAG, "智能体正在回答");
            return;
        }
        AIAgentChatDao dao = new AIAgentChatDao();
        dao.setQid(mModel.createChatGptId());
        dao.setCalendarTimeStamp(System.currentTimeMillis());
        dao.setCalendarTime(CalendarUtil.getCalendarAndTime3());
        dao.setSessionId(sessionId);
        dao.setAiSmartCode(mAIAgentBean.getAismartCode());
        dao.setIsDeviceNotify(true);
        // Set before the request so callbacks for this qid find it.
        mCurrentDao = dao;
        List<AIAgentChatDao> list = mModel.queryAIAgentChatDaoBySessionId(sessionId, 2);
        GptApiUtils.getInstance().chatWithVoice2(dao.getQid(), file, list, mAIAgentBean, listener);
    }

    private final Audio2ChatListener listener = new Audio2ChatListener() {
        @Override
        public void resultQuestion(long questionId, String requestText) {
            UteLog.e(TAG, "resultQuestion 语音识别 message = " + requestText);
            AIAgentChatDao dao = mCurrentDao;
            // The id is compared as a number here, while onSuccess compares the String form of the
            // id with the result's qid.
            if (dao == null || dao.getQid() != questionId) return;
            dao.setQuestion(requestText);
            // The entry is first saved here, once the question text is known, and the recognised
            // text is then sent to the watch.
            mModel.saveAIAgentChatDao(dao);
            AIBgUtils.sendVoice(TAG, mModel::setChatGptVoiceContent, mCompositeDisposable, requestText);
        }

        @Override
        public void onSuccess(ChatBaseResult result) {
            AIAgentChatDao dao = mCurrentDao;
            if (dao == null || !String.valueOf(dao.getQid()).equals(result.getQid())) return;
            // ended == 1 marks the last chunk; earlier chunks save REPLY_ING with the answer so
            // far.
            boolean isEnd = result.getEnded() == 1;
            dao.setIsEnded(isEnd);
            dao.setReplyState(isEnd ? ChatGptReplyState.REPLY_SUCCESS : ChatGptReplyState.REPLY_ING);
            dao.setPrompt(result.getAnswerMessage());
            dao.setContentId(result.getContentId());
            mModel.saveAIAgentChatDao(dao);
            // Only the final chunk is sent, so the watch gets one complete answer.
            if (isEnd) {
                sendAnswerToDevice(dao);
            }
        }

        @Override
        public void onFail(int code, String message) {
            UteLog.e(TAG, "onFail code = " + code + " message = " + message);
            AIAgentChatDao dao = mCurrentDao;
            // There is no id check on failure, so any failure applies to the current question.
            if (dao == null) return;
            dao.setIsEnded(true);
            dao.setReplyState(ChatGptReplyState.REPLY_FAILED);
            dao.setPrompt(GptErrorMsgUtils.getMessageByCode(code));
            // Without recognised text the entry was never saved; it stays unsaved and the watch
            // gets status 6 instead of an error text.
            if (TextUtils.isEmpty(dao.getQuestion())) {
                // 语音识别失败，没有提问内容
                setChatGptStatus(6);
                return;
            }
            // Otherwise the error text replaces the answer and is saved and sent like a normal
            // reply.
            mModel.saveAIAgentChatDao(dao);
            sendAnswerToDevice(dao);
        }
    };

    private void sendAnswerToDevice(AIAgentChatDao dao) {
        // The count rises on every attempt before the result is known; the Boolean result is saved
        // afterwards as isSendToDevice.
        dao.setSendToDeviceCount(dao.getSendToDeviceCount() + 1);
        AIBgUtils.sendAnswer(TAG, mModel::setChatGptAnswerContent, mCompositeDisposable, dao.getPrompt(), result -> {
            dao.setIsSendToDevice(result);
            mModel.saveAIAgentChatDao(dao);
        });
    }

    private void setChatGptStatus(int status) {
        AIBgUtils.sendStatus(TAG, mModel::setChatGptStatus, mCompositeDisposable, status);
    }
}
