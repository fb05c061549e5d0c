/*
 * Implements the AI agent chat history contract on BaseModel. Saving and note reads go straight to
 * the DAO helper, and connection state comes from BaseModel.
 */
package com.yc.pedometer.model.device;

import com.yc.pedometer.dao.bean.ChatGptDao;
import com.yc.pedometer.listener.ChatGptMemoSyncListener;
import com.yc.pedometer.model.base.BaseModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class AiAgentChatHistoryModelImpl extends BaseModel implements AiAgentChatHistoryModel {
    @Override
    public void saveChatGptDao(ChatGptDao dao) {
        // There is no null check here, unlike ChatGptBaseModelImpl.saveChatGptDao, so a null dao
        // reaches the helper as it is.
        getDaoHelper().saveChatGptDao(dao);
    }

    @Override
    public List<ChatGptDao> getNoteChatGptDao() {
        return getDaoHelper().getNoteChatGptDao();
    }

    @Override
    public boolean isConnect() {
        // Returns BaseModel's connection state unchanged.
        return super.isConnect();
    }

    @Override
    public void syncChatGptMemoToDevice(List<ChatGptDao> list, CompositeDisposable mCompositeDisposable, DisposableObserver<Boolean> mCurrentDisposableObserver, ChatGptMemoSyncListener listener) {

    }
}
