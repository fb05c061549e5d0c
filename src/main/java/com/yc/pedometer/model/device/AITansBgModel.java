/*
 * Adds device commands and an unfinished-record count to the AI translation model contract.
 */
package com.yc.pedometer.model.device;

import com.yc.pedometer.bean.ChatGptAnswerContent;
import com.yc.pedometer.bean.ChatGptStatus;
import com.yc.pedometer.bean.ChatGptVoiceContent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Extends AITranslateBaseModel, so implementations also provide the translation record lookups and
 * saves.
 */
public interface AITansBgModel extends AITranslateBaseModel {

    void setChatGptStatus(ChatGptStatus chatGptStatus, CompositeDisposable compositeDisposable,
                          DisposableObserver<Boolean> disposableObserver);

    void setChatGptVoiceContent(ChatGptVoiceContent chatGptVoiceContent, CompositeDisposable compositeDisposable,
                                DisposableObserver<Boolean> disposableObserver);

    void setChatGptAnswerContent(ChatGptAnswerContent chatGptAnswerContent, CompositeDisposable compositeDisposable,
                                 DisposableObserver<Boolean> disposableObserver);

    /**
     * AITransBgModelImpl answers this from the DAO helper's count of unfinished records.
     */
    long getChatGptNoFinishCount();

}
