/*
 * Shared contract for chat models. It covers counting, saving and querying ChatGptDao records by
 * id or session, creating new chat and session ids, reporting whether a reply is still pending,
 * and sending status, voice text and answer text, each with a success flag delivered to a
 * caller-supplied observer.
 */
package com.yc.pedometer.model.home;

import com.yc.pedometer.bean.ChatGptAnswerContent;
import com.yc.pedometer.bean.ChatGptStatus;
import com.yc.pedometer.bean.ChatGptVoiceContent;
import com.yc.pedometer.dao.bean.ChatGptDao;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public interface ChatGptBaseModel {

    long getChatGptDaoCount();

    void saveChatGptDao(ChatGptDao dao);

    long createChatGptId();

    long createChatSessionId();

    ChatGptDao queryChatGptDaoByGptId(long gptId);

    List<ChatGptDao> queryChatGptDaoBySessionId(long sessionId, int sendOrReceive);

    /**
     * Implementations may change stored records while answering, so this is not a pure query.
     */
    boolean isChatGpting();

    void setChatGptStatus(final ChatGptStatus status, final CompositeDisposable mCompositeDisposable, final DisposableObserver<Boolean> mCurrentDisposableObserver);

    void setChatGptVoiceContent(final ChatGptVoiceContent status, final CompositeDisposable mCompositeDisposable, final DisposableObserver<Boolean> mCurrentDisposableObserver);

    void setChatGptAnswerContent(final ChatGptAnswerContent status, final CompositeDisposable mCompositeDisposable, final DisposableObserver<Boolean> mCurrentDisposableObserver);

    List<ChatGptDao> queryNoFinishChatGptDao();

    void saveChatGptDao(List<ChatGptDao> daos);

    boolean isConnect();
}
