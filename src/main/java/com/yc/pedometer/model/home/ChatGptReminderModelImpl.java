/*
 * Reminder model on BaseModel that saves and reads note records through the DAO helper and pushes
 * notes to the device as memos. The sync builds the same ChatGptMemoInfo list as ChatGPTModelImpl
 * and runs on the IO scheduler inside Observable.defer. It emits the device response's success
 * flag to the caller's observer on the main thread.
 */
package com.yc.pedometer.model.home;

import com.google.gson.Gson;
import com.yc.pedometer.bean.ChatGptMemoInfo;
import com.yc.pedometer.dao.bean.ChatGptDao;
import com.yc.pedometer.gptapi.MemoUtils;
import com.yc.pedometer.listener.ChatGptMemoSyncListener;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.model.base.BaseModel;
import com.yc.pedometer.sdk.data.ChatGPTProcessing;
import com.yc.pedometer.utils.Response;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ChatGptReminderModelImpl extends BaseModel implements ChatGptReminderModel {
    @Override
    public void saveChatGptDao(ChatGptDao dao) {
        // There is no null check here, unlike ChatGptBaseModelImpl.saveChatGptDao, so a null dao
        // goes to the helper.
        getDaoHelper().saveChatGptDao(dao);
    }

    @Override
    public List<ChatGptDao> getNoteChatGptDao() {
        return getDaoHelper().getNoteChatGptDao();
    }

    @Override
    public boolean isConnect() {
        return super.isConnect();
    }

    @Override
    public void syncChatGptMemoToDevice(List<ChatGptDao> downloadList, CompositeDisposable mCompositeDisposable, DisposableObserver<Boolean> mCurrentDisposableObserver, ChatGptMemoSyncListener listener) {
        mCompositeDisposable.add(Observable.defer(() -> {
            UteLog.d("同步chatGpt备忘录  开始 ");

            List<ChatGptMemoInfo> chatGptMemoInfos = new ArrayList<>();
            // List order is kept. Each entry's question and prompt pass through
            // MemoUtils.cutString before sending, and the note timestamp is copied as it is.
            for (ChatGptDao info : downloadList) {
                ChatGptMemoInfo chatGptMemoInfo = new ChatGptMemoInfo();
                chatGptMemoInfo.setQuestionContent(MemoUtils.cutString(info.getNoteQuestion()));
                chatGptMemoInfo.setAnswerContent(MemoUtils.cutString(info.getNotePrompt()));
                chatGptMemoInfo.setTimestamp(info.getNoteTimeStamp());


                chatGptMemoInfos.add(chatGptMemoInfo);
            }
            UteLog.d("同步chatGpt备忘录 数据 =  " + new Gson().toJson(chatGptMemoInfos));


            Response response = ChatGPTProcessing.getInstance().syncChatGptMemoToDevice(chatGptMemoInfos, listener);
            UteLog.d("同步chatGpt备忘录  progress = " + new Gson().toJson(response));
            // An exception from ChatGPTProcessing, or from a null list, is thrown inside defer and
            // reaches the observer's onError instead of this method's caller.
            return Observable.just(response.isSuccess());
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(mCurrentDisposableObserver));
    }
}
