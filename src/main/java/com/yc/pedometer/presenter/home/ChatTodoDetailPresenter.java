/*
 * Presenter linking a ChatTodoDetailModel to a ChatTodoDetailView. Its one action passes a
 * ChatGptDao unchanged to the model for saving, and unSubscribe clears the disposables the base
 * presenter holds.
 */
package com.yc.pedometer.presenter.home;

import com.yc.pedometer.dao.bean.ChatGptDao;
import com.yc.pedometer.model.home.ChatTodoDetailModel;
import com.yc.pedometer.presenter.base.BasePresenter;
import com.yc.pedometer.ui.view.home.ChatTodoDetailView;

public class ChatTodoDetailPresenter extends BasePresenter<ChatTodoDetailModel, ChatTodoDetailView> {

    public ChatTodoDetailPresenter(ChatTodoDetailModel model, ChatTodoDetailView view) {
        super(model, view);
    }

    /**
     * No work starts when the presenter subscribes.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        mCompositeDisposable.clear();
    }

    public void saveChatGptDao(ChatGptDao chatGptDao) {
        mModel.saveChatGptDao(chatGptDao);
    }
}
