/*
 * Presenter for the memo list of chat entries. getAllNoteChatGptDao hands the model's note entries
 * to the view, and saveChatGptDao passes an edit to the model. syncChatGptMemoToDevice sends the
 * same note list to the watch when it is connected. The sync's Boolean result and its state and
 * progress callbacks are only logged, so the view is not told how the sync went. subscribe does
 * nothing, so no call order is needed before these methods.
 */
package com.yc.pedometer.presenter.home;

import com.google.gson.Gson;
import com.yc.pedometer.dao.bean.ChatGptDao;
import com.yc.pedometer.listener.ChatGptMemoSyncListener;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.model.home.ChatGptReminderModel;
import com.yc.pedometer.net.BaseDisposableObserver;
import com.yc.pedometer.presenter.base.BasePresenter;
import com.yc.pedometer.ui.view.home.ChatGptReminderView;

import java.util.List;

public class ChatGptReminderPresenter extends BasePresenter<ChatGptReminderModel, ChatGptReminderView> {

    public ChatGptReminderPresenter(ChatGptReminderModel model, ChatGptReminderView view) {
        super(model, view);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        mCompositeDisposable.clear();
    }

    public void getAllNoteChatGptDao() {
        mView.todoListResult(mModel.getNoteChatGptDao());
    }

    public void saveChatGptDao(ChatGptDao chatGptDao) {
        mModel.saveChatGptDao(chatGptDao);
    }

    public void syncChatGptMemoToDevice() {
        // Returns silently when not connected, so the caller gets no failure signal.
        if (!mModel.isConnect()) return;
        List<ChatGptDao> noteDaoList = mModel.getNoteChatGptDao();
        mModel.syncChatGptMemoToDevice(noteDaoList, mCompositeDisposable, new BaseDisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                // Gson is used only to print the Boolean in the log.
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
