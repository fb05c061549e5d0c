/*
 * Contract for the chat reminder model: saving a ChatGptDao, reading note records, checking
 * connection, and syncing memos to the device with results going to the caller's observer,
 * disposable container and listener.
 */
package com.yc.pedometer.model.home;

import com.yc.pedometer.dao.bean.ChatGptDao;
import com.yc.pedometer.listener.ChatGptMemoSyncListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public interface ChatGptReminderModel {
    void saveChatGptDao(ChatGptDao dao);

    List<ChatGptDao> getNoteChatGptDao();
    boolean isConnect();
    void syncChatGptMemoToDevice(List<ChatGptDao> downloadList, CompositeDisposable mCompositeDisposable,
                                 DisposableObserver<Boolean> mCurrentDisposableObserver, ChatGptMemoSyncListener listener);
}
