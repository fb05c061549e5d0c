/*
 * Main chat model: text and MP3 requests go to the NebulaAI client, and note records are converted
 * and sent through ChatGPTProcessing. Each async method wraps its work in Observable.defer so
 * nothing runs until subscription. The work runs on the IO scheduler, the emitted Boolean is
 * delivered on the Android main thread, and the subscription is added to the caller's
 * CompositeDisposable. Storage queries delegate to the DAO helper from BaseModel.
 */
package com.yc.pedometer.model.home;

import com.google.gson.Gson;
import com.palmzen.NebulaAi.Result.RecognizerResult;
import com.palmzen.NebulaAi.Result.RecordGptResult;
import com.yc.pedometer.bean.ChatGptMemoInfo;
import com.yc.pedometer.dao.bean.ChatGptDao;
import com.yc.pedometer.gptapi.MemoUtils;
import com.yc.pedometer.listener.ChatGptMemoSyncListener;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.sdk.data.ChatGPTProcessing;
import com.yc.pedometer.utils.Response;
import com.yc.pedometer.utils.chatgpt.NebulaAIUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatGPTModelImpl extends ChatGptBaseModelImpl implements ChatGPTModel {

    @Override
    public void chatWithBody(String content, RecordGptResult recordGptResult, CompositeDisposable mCompositeDisposable, DisposableObserver<Boolean> mCurrentDisposableObserver) {
        // The true emitted here only means that chatWithText returned; the chat reply comes back
        // through recordGptResult, not through the observer. A DisposableObserver can be
        // subscribed only once, so each call needs a fresh observer.
        mCompositeDisposable.add(Observable.defer(() -> {
            NebulaAIUtil.getAi().chatWithText("YOUR_NEBULA_AI_KEY", "YOUR_NEBULA_AI_SN", content, recordGptResult);
            return Observable.just(true);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(mCurrentDisposableObserver));
    }

    @Override
    public void startRecognizerFromMP3File(File filePath, RecognizerResult recordGptResult, CompositeDisposable mCompositeDisposable, DisposableObserver<Boolean> mCurrentDisposableObserver) {
        mCompositeDisposable.add(Observable.defer(() -> {
            // The recognition language is fixed to "zh-CN". Recognized text comes through the
            // RecognizerResult callback, and the emitted true only signals that the call returned.
            NebulaAIUtil.getAi().startRecognizerFromMP3File("YOUR_NEBULA_AI_KEY", "YOUR_NEBULA_AI_SN", "zh-CN", filePath, false,
                    false, false, recordGptResult);

            return Observable.just(true);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(mCurrentDisposableObserver));
    }

    @Override
    public void syncChatGptMemoToDevice(List<ChatGptDao> downloadList, CompositeDisposable mCompositeDisposable, DisposableObserver<Boolean> mCurrentDisposableObserver, ChatGptMemoSyncListener listener) {
        mCompositeDisposable.add(Observable.defer(() -> {
            UteLog.d("同步chatGpt备忘录  开始 ");

            // Each note becomes one ChatGptMemoInfo, in list order. Its question and prompt are
            // passed through MemoUtils.cutString and its note timestamp is copied. An empty list
            // still leads to a sync call with no entries, and a null list throws inside defer and
            // reaches the observer's onError.
            List<ChatGptMemoInfo> chatGptMemoInfos = new ArrayList<>();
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
            // The observer receives only the Response's success flag; the listener was handed to
            // ChatGPTProcessing together with the list.
            return Observable.just(response.isSuccess());
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(mCurrentDisposableObserver));
    }

    @Override
    public List<ChatGptDao> queryAllChatGptDao(int sendOrRecipient) {
        // sendOrRecipient is passed through unchanged, and the helper interprets its values.
        return getDaoHelper().queryAllChatGptDao(sendOrRecipient);
    }

    @Override
    public long getChatGptNoteCount() {
        return getDaoHelper().getChatGptNoteCount();
    }

    @Override
    public List<ChatGptDao> getNoteChatGptDao() {
        return getDaoHelper().getNoteChatGptDao();
    }

}
