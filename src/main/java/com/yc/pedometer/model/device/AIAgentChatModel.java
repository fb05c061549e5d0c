/*
 * Defines the model contract for AI agent chat. Storage calls read and write AIAgentChatDao
 * records: history, ids, lookups by question, session or smart code, unfinished records, and
 * notes. The device calls push status, voice content, answer content or memos and report the
 * outcome asynchronously. In AIAgentChatModelImpl each storage call goes to DaoHelper, and each
 * device call runs ChatGPTProcessing on an IO thread and delivers a Boolean to the given observer.
 */
package com.yc.pedometer.model.device;

import com.yc.pedometer.bean.ChatGptAnswerContent;
import com.yc.pedometer.bean.ChatGptStatus;
import com.yc.pedometer.bean.ChatGptVoiceContent;
import com.yc.pedometer.dao.bean.AIAgentChatDao;
import com.yc.pedometer.listener.AIAgentMemoSyncListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public interface AIAgentChatModel {
    /***
     * 获取历史记录
     *
     * @return
     */
    List<AIAgentChatDao> queryAllChatGptDao(int type);

    /**
     * The id generators come from the DAO helper in the implementation, so new records get ids
     * from the stored data rather than from memory.
     */
    long createChatGptId();

    long createChatSessionId();

    void saveAIAgentChatDao(AIAgentChatDao aiAgentChatDao);

    void saveAIAgentChatDaos(List<AIAgentChatDao> aiAgentChatDaos);

    long getChatGptDaoCount();

    boolean isConnect();


    AIAgentChatDao queryAIAgentChatDaoByQuestionId(long questionId);

    List<AIAgentChatDao> queryAIAgentChatDaoBySessionId(long sessionId, int type);
    /***
     * 查询所有没完成的Ai
     * @return
     */
    List<AIAgentChatDao> queryNoFinishAIAgentChatDao();



    long getChatGptNoteCount();

    List<AIAgentChatDao> getNoteChatGptDao();


    /**
     * In the implementation, true means some unfinished record is still awaiting or receiving a
     * reply. Checking also marks stale waiting records and saves them.
     */
    boolean isChatGpting();

    List<AIAgentChatDao> queryAIAgentChatDaoByAiSmartCode(String aiSmartCode,int type);
    void deleteAIAgentByAiSmartCode(String smartCode);
    /**
     * The three set methods share one pattern: the subscription is added to compositeDisposable so
     * the caller can cancel it, and disposableObserver receives the device call's success flag on
     * the main thread.
     */
    void setChatGptStatus(ChatGptStatus chatGptStatus, CompositeDisposable compositeDisposable,
                          DisposableObserver<Boolean> disposableObserver);

    void setChatGptVoiceContent(ChatGptVoiceContent chatGptVoiceContent, CompositeDisposable compositeDisposable,
                                DisposableObserver<Boolean> disposableObserver);

    void setChatGptAnswerContent(ChatGptAnswerContent chatGptAnswerContent, CompositeDisposable compositeDisposable,
                                 DisposableObserver<Boolean> disposableObserver);

    /**
     * syncListener is passed to ChatGPTProcessing along with the memo list, while
     * disposableObserver gets only the final success flag.
     */
    void syncChatGptMemoToDevice(List<AIAgentChatDao> aiAgentChatDaos, CompositeDisposable compositeDisposable,
                                 DisposableObserver<Boolean> disposableObserver, AIAgentMemoSyncListener syncListener);
}
