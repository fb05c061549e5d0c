/*
 * Contract for the AI agent chat history model: saving a ChatGptDao, reading note records,
 * checking connection state, and pushing a memo list to the device with results going to the
 * caller's observer, disposable container and listener.
 */
package com.yc.pedometer.model.device;

import com.yc.pedometer.dao.bean.ChatGptDao;
import com.yc.pedometer.listener.ChatGptMemoSyncListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public interface AiAgentChatHistoryModel {
    void saveChatGptDao(ChatGptDao dao);

    List<ChatGptDao> getNoteChatGptDao();

    boolean isConnect();
    void syncChatGptMemoToDevice(List<ChatGptDao> list, CompositeDisposable mCompositeDisposable,
                                 DisposableObserver<Boolean> mCurrentDisposableObserver, ChatGptMemoSyncListener listener);
}
