/*
 * Background AI translation model. It inherits translation storage from AITranslateBaseModelImpl
 * and adds three device commands and a DAO count. Each command defers its ChatGPTProcessing call
 * to the RxJava IO scheduler and reports Response.isSuccess() to the caller's observer on the
 * Android main thread. The subscription is added to the caller's CompositeDisposable so it can be
 * disposed with the caller.
 */
package com.yc.pedometer.model.device;

import com.yc.pedometer.bean.ChatGptAnswerContent;
import com.yc.pedometer.bean.ChatGptStatus;
import com.yc.pedometer.bean.ChatGptVoiceContent;
import com.yc.pedometer.sdk.data.ChatGPTProcessing;
import com.yc.pedometer.utils.Response;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class AITransBgModelImpl extends AITranslateBaseModelImpl implements AITansBgModel {


    @Override
    public long getChatGptNoFinishCount() {
        // This is a direct DAO count and does not check record age, unlike isChatGpting in
        // AIAgentChatModelImpl.
        return getDaoHelper().getChatGptNoFinishCount();
    }

    @Override
    public void setChatGptStatus(ChatGptStatus chatGptStatus, CompositeDisposable compositeDisposable, DisposableObserver<Boolean> disposableObserver) {
        // Because of defer, the device call runs only when subscribed and only on the IO thread.
        // The Boolean result then moves to the main thread for the observer.
        compositeDisposable.add(Observable.defer(() -> {
            Response response = ChatGPTProcessing.getInstance().setChatGptStatus(chatGptStatus);
            return Observable.just(response.isSuccess());
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(disposableObserver));
    }

    @Override
    public void setChatGptVoiceContent(ChatGptVoiceContent chatGptVoiceContent, CompositeDisposable compositeDisposable, DisposableObserver<Boolean> disposableObserver) {
        // Same pattern as setChatGptStatus, for voice content.
        compositeDisposable.add(Observable.defer(() -> {
            Response response = ChatGPTProcessing.getInstance().setChatGptVoiceContent(chatGptVoiceContent);
            return Observable.just(response.isSuccess());
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(disposableObserver));
    }


    @Override
    public void setChatGptAnswerContent(ChatGptAnswerContent chatGptAnswerContent, CompositeDisposable compositeDisposable, DisposableObserver<Boolean> disposableObserver) {
        // Same pattern again, for answer content.
        compositeDisposable.add(Observable.defer(() -> {
            Response response = ChatGPTProcessing.getInstance().setChatGptAnswerContent(chatGptAnswerContent);
            return Observable.just(response.isSuccess());
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(disposableObserver));
    }


}
