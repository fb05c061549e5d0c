/*
 * Contract for the main chat model, adding to the shared chat base operations. It covers sending
 * text or an MP3 recording to the NebulaAI client with results delivered through callbacks,
 * syncing note records to the device as memos, and querying stored chats and notes.
 */
package com.yc.pedometer.model.home;

import com.palmzen.NebulaAi.Result.RecognizerResult;
import com.palmzen.NebulaAi.Result.RecordGptResult;
import com.yc.pedometer.dao.bean.ChatGptDao;
import com.yc.pedometer.listener.ChatGptMemoSyncListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.List;

public interface ChatGPTModel extends ChatGptBaseModel {
    /**
     * Each async method adds its subscription to the given CompositeDisposable and reports to the
     * given observer, so the caller owns disposal and decides when pending work is dropped.
     */
    void chatWithBody(String content, RecordGptResult recordGptResult, CompositeDisposable mCompositeDisposable, DisposableObserver<Boolean> mCurrentDisposableObserver);

    void startRecognizerFromMP3File(File filePath, RecognizerResult recordGptResult, CompositeDisposable mCompositeDisposable, DisposableObserver<Boolean> mCurrentDisposableObserver);

    void syncChatGptMemoToDevice(List<ChatGptDao> downloadList, CompositeDisposable mCompositeDisposable,
                                 DisposableObserver<Boolean> mCurrentDisposableObserver, ChatGptMemoSyncListener listener);
    List<ChatGptDao> queryAllChatGptDao(int sendOrRecipient);
    long getChatGptNoteCount();

    List<ChatGptDao> getNoteChatGptDao();
}
