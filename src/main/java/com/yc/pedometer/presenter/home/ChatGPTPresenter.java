/*
 * Runs a chat screen that sends questions to a GPT API, writes streamed answers into stored
 * ChatGptDao records, and relays status and memos to a connected device. subscribe seeds a tip on
 * an empty store, starts a session ID and loads the history. chatWithBodyBd saves a question and
 * sends it together with earlier records of the session. The listener then updates the matching
 * record as answer parts arrive. A main-looper handler stops a reply that gets no further part
 * within ten seconds, and a failure starts a new session and closes unfinished records.
 */
package com.yc.pedometer.presenter.home;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.yc.gloryfit.R;
import com.yc.pedometer.bean.ChatGptStatus;
import com.yc.pedometer.bean.GptVoiceInfo;
import com.yc.pedometer.dao.bean.ChatGptDao;
import com.yc.pedometer.gptapi.ChatBaseResult;
import com.yc.pedometer.gptapi.GptApiUtils;
import com.yc.pedometer.gptapi.chat.Audio2TextBean;
import com.yc.pedometer.gptapi.chat.Audio2TextListener;
import com.yc.pedometer.gptapi.chat.ChatResultListener;
import com.yc.pedometer.gptapi.voice.VoiceDecodeBean;
import com.yc.pedometer.gptapi.voice.VoiceDecodeUtils;
import com.yc.pedometer.listener.ChatGptMemoSyncListener;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.model.home.ChatGPTModel;
import com.yc.pedometer.net.BaseDisposableObserver;
import com.yc.pedometer.presenter.base.BasePresenter;
import com.yc.pedometer.ui.view.home.ChatGPTView;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatGPTPresenter extends BasePresenter<ChatGPTModel, ChatGPTView> {

    private String TAG = "ChatGPTPresenter--";
    /**
     * Attached to each new question. It is replaced on subscribe, on an error result and on
     * failure, so later questions are grouped under a new ID.
     */
    private long sessionId;
    /**
     * Questions created here. The list is only ever added to, and getTempDao searches it before
     * going to the database.
     */
    private List<ChatGptDao> daoTempList = new ArrayList<>();
    private final int CHAT_GPT_TIMEOUT_10000 = 10 * 1000;
    private final int CHAT_REPLY_TIMEOUT = 1108;
    /**
     * Runs on the main thread. For a timeout message whose obj is a Long qid, it reloads that
     * record. If the record is still at reply state 1, a partial answer, it is set to state 3,
     * flagged as sent to the device, and saved.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CHAT_REPLY_TIMEOUT) {
                if (msg.obj instanceof Long) {
                    long gptId = (long) msg.obj;
                    ChatGptDao chatGptDao = mModel.queryChatGptDaoByGptId(gptId);
                    if (chatGptDao != null && chatGptDao.getReplyState() == 1) {
                        UteLog.e("chatGpt 出现回复到一半，不回复了");
                        chatGptDao.setReplyState(3);
                        chatGptDao.setIsSendToDevice(true);
                        saveChatGptDao(chatGptDao);
                    }
                }
            }
        }
    };

    public ChatGPTPresenter(ChatGPTModel model, ChatGPTView view) {
        super(model, view);
    }


    @Override
    public void subscribe() {
        setDefaultTips();
        createNewSessionId();
        queryAllChatGptDao();
    }

    private void createNewSessionId() {
        sessionId = mModel.createChatSessionId();
    }

    @Override
    public void unSubscribe() {
        mCompositeDisposable.clear();
    }

    private final ChatResultListener listener = new ChatResultListener() {
        @Override
        public void onSuccess(ChatBaseResult chatBaseResult) {
            UteLog.e(TAG, "onSuccess ChatBaseResult = " + new Gson().toJson(chatBaseResult));
            // An error result starts a new session, but the matching record is still updated
            // below.
            if (chatBaseResult.isErrResult()) {
                createNewSessionId();
            }

            // qid stays -1 when the result's qid is missing or not numeric, and -1 is then the
            // value looked up.
            long qid = -1;
            try {
                qid = Long.parseLong(chatBaseResult.getQid());
            } catch (Exception ignored) {
            }

            ChatGptDao chatGptDao = getTempDao(qid);
            if (chatGptDao != null) {
                int ended = chatBaseResult.getEnded();
                // ended == 1 gives reply state 2, a complete answer. Any other value leaves state
                // 1, a partial answer, which keeps the timeout running.
                boolean isEnd = ended == 1;
                chatGptDao.setIsEnded(isEnd);

                int state = 1;
                if (isEnd) {
                    state = 2;
                }

                chatGptDao.setReplyState(state);
                // Each result replaces the stored prompt with its own answer message.
                chatGptDao.setPrompt(chatBaseResult.getAnswerMessage());
                //id
                chatGptDao.setContentId(chatBaseResult.getContentId());
                //question
                if (!TextUtils.isEmpty(chatBaseResult.getQuestion())) {
                    chatGptDao.setQuestion(chatBaseResult.getQuestion());
                }
                mView.newQuestionResult(chatGptDao);
                saveChatGptDao(chatGptDao);

                // Called after every part, so each new part restarts the ten-second window.
                recordReplyChatTimeout(chatGptDao);
            }
        }

        @Override
        public void onFail(int code, String message) {
            UteLog.e(TAG, "onFail message = " + message);
            // 创建一个新的会话ID，以便下次聊天时使用
            createNewSessionId();
            // 设置回答完成标志，表示已经完成回答
            setAnswerFinish();
        }
    };

    private void recordReplyChatTimeout(ChatGptDao chatGptDao) {
        //10秒内没有回复完，不回复了
        handler.removeMessages(CHAT_REPLY_TIMEOUT);
        if (chatGptDao.getReplyState() != 1) return;
        Message message = handler.obtainMessage();
        message.what = CHAT_REPLY_TIMEOUT;
        message.obj = chatGptDao.getQid();
        handler.sendMessageDelayed(message, CHAT_GPT_TIMEOUT_10000);
    }

    /**
     * Searches from the newest entry, so the latest question with this qid wins. Otherwise it
     * falls back to the model's lookup, and the caller skips the update when that gives null.
     */
    private ChatGptDao getTempDao(long qid) {
        if (daoTempList.size() > 0) {
            for (int i = daoTempList.size() - 1; i >= 0; i--) {
                if (daoTempList.get(i).getQid() == qid) {
                    return daoTempList.get(i);
                }
            }
        }
        return mModel.queryChatGptDaoByGptId(qid);
    }

    private final Audio2TextListener textListener = new Audio2TextListener() {
        /**
         * 成功
         *
         * @param audio2TextBean 语音结果
         */
        @Override
        public void onSuccess(boolean isDevice, Audio2TextBean audio2TextBean) {
            UteLog.e(TAG, "onSuccess 语音识别 message = " + audio2TextBean.getAudioMessage());
            mView.onRecordingResult(isDevice, audio2TextBean.getAudioMessage(), 1);
        }

        @Override
        public void onFail(boolean isDevice, int code, String message) {
            mView.onRecordingResult(isDevice, message, -1);
            UteLog.e(TAG, "onFail message = " + message);
            // Only a failure on audio that came from the device sends status 6 to the device.
            if (isDevice) setChatGptStatus(6);
        }
    };

    /**
     * Every unfinished record is marked ended, but only records with a non-empty prompt get reply
     * state 2. Records with no answer text keep their state. All of them are saved in one call.
     */
    private void setAnswerFinish() {
        List<ChatGptDao> chatGptDaos = mModel.queryNoFinishChatGptDao();
        if (chatGptDaos.size() > 0) {
            for (ChatGptDao item : chatGptDaos) {
                item.setIsEnded(true);
                if (!TextUtils.isEmpty(item.getPrompt())) {
                    item.setReplyState(2);
                }
            }
            mModel.saveChatGptDao(chatGptDaos);
        }
    }

    public long getChatGptNoteCount() {
        return mModel.getChatGptNoteCount();
    }

    public void saveChatGptDao(ChatGptDao chatGptDao) {
        mModel.saveChatGptDao(chatGptDao);
    }

    public void setDefaultTips() {
        // A count of zero or less means an empty store. In that case a single role-2 record
        // holding the tip string is saved before subscribe loads the history.
        long count = mModel.getChatGptDaoCount();
        boolean isFirst = count <= 0;
        if (isFirst) {
            String s = StringUtil.getInstance().getStringResources(R.string.gpt_helper_tip);
            ChatGptDao chatGptDao = new ChatGptDao();
            chatGptDao.setRole(2);
            chatGptDao.setPrompt(s);

            saveChatGptDao(chatGptDao);
        }
    }

    public void queryAllChatGptDao() {
        List<ChatGptDao> daoList = mModel.queryAllChatGptDao(1);
        mView.queryAllChatGptDaoResult(daoList);
    }

    public void updateAllChatGptDao() {
        List<ChatGptDao> daoList = mModel.queryAllChatGptDao(1);
        // Unlike queryAllChatGptDao, the view is not called when there are no records.
        if (daoList.size() > 0) mView.updateAllChatGptDaoResult(daoList);
    }

    public void resultCheckTodo() {
        List<ChatGptDao> daoList = mModel.queryAllChatGptDao(1);
        mView.resultCheckTodo(daoList);
    }

    public boolean isChatGpting() {
        boolean chatGpting = mModel.isChatGpting();
        return chatGpting;
    }

    /**
     * bd提问
     */
    public void chatWithBodyBd(boolean isDeviceNotify, String question) {
        // A new question is refused while the model reports a chat in progress, and the view is
        // told instead.
        if (mModel.isChatGpting()) {
            mView.isChatGpting();
            return;
        }
        long chatGptId = mModel.createChatGptId();
        ChatGptDao currentQuestion = new ChatGptDao();
        currentQuestion.setQid(chatGptId);
        currentQuestion.setCalendarTimeStamp(System.currentTimeMillis());
        currentQuestion.setCalendarTime(CalendarUtil.getCalendarAndTime3());
        currentQuestion.setSessionId(sessionId);
        currentQuestion.setQuestion(question);
        currentQuestion.setIsDeviceNotify(isDeviceNotify);
        // The question is kept in memory so listener callbacks find it by qid. The session history
        // is queried before this question is saved, so the history sent to the API leaves out the
        // current question.
        daoTempList.add(currentQuestion);

        // 查询同一个会话 ID 的聊天记录
        List<ChatGptDao> chatGptDaoList = mModel.queryChatGptDaoBySessionId(sessionId, 2);

        // 将当前问题保存到数据库中
        saveChatGptDao(currentQuestion);

        // 在界面上显示新问题
        mView.newQuestion(currentQuestion);

        // 将问题发送给 GPT API，等待回答
        GptApiUtils.getInstance().chatWithBody(currentQuestion, chatGptDaoList, listener);

    }

    public void audio2TextByJsonBd(File opusFile) {
        // Passes false as the device flag, so a recognition failure here does not send status 6 to
        // the device.
        GptApiUtils.getInstance().audio2TextByJson(false, opusFile, textListener);
    }

    public void byteDataToPcmFile(GptVoiceInfo gptInfo) {
        // The opus data from the device is decoded by VoiceDecodeUtils. The view receives the
        // decode state and message from each emitted bean.
        VoiceDecodeUtils.decode(gptInfo.getVoiceOpusData(), new BaseDisposableObserver<VoiceDecodeBean>() {
            @Override
            public void onNext(VoiceDecodeBean bean) {
                mView.byteDataToPcmFileResult(bean.getState(), bean.getMsg());
            }
        });
    }


    public void setChatGptStatus(int status) {
        ChatGptStatus chatGptStatus = new ChatGptStatus();
        chatGptStatus.setStatus(status);
        UteLog.d(TAG, "setChatGptStatus 发送状态 status =" + status);
        // The result is only logged. The shared disposable container lets unSubscribe cancel the
        // request.
        mModel.setChatGptStatus(chatGptStatus, mCompositeDisposable, new BaseDisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                UteLog.d(TAG, "setChatGptStatus result =" + result);
            }
        });
    }

    public void syncChatGptMemoToDevice() {
        // Does nothing without a device connection. Otherwise it sends the memo records from the
        // model and logs the result, the sync state and the progress.
        if (!mModel.isConnect()) return;
        List<ChatGptDao> noteDaoList = mModel.getNoteChatGptDao();
        mModel.syncChatGptMemoToDevice(noteDaoList, mCompositeDisposable, new BaseDisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                UteLog.d("同步chatGpt备忘录  result = " + new Gson().toJson(result));
            }
        }, new ChatGptMemoSyncListener() {
            @Override
            public void onChatGptMemoSyncState(int status) {
                UteLog.d("onChatGptMemoSyncState  state = " + status);
            }

            @Override
            public void onChatGptMemoSyncProgress(int progress) {
                UteLog.d("onChatGptMemoSyncProgress  progress = " + progress);
            }
        });
    }
}
