/*
 * Implements AIAgentModel with RxJava. Each call is deferred to the IO scheduler and its Boolean
 * is delivered on the main thread to the caller's observer, whose subscription joins the caller's
 * CompositeDisposable.
 */
package com.yc.pedometer.model.device;

import com.palmzen.NebulaAi.Result.RecordGptResult;
import com.yc.pedometer.model.base.BaseModel;
import com.yc.pedometer.sdk.data.ChatGPTProcessing;
import com.yc.pedometer.utils.Response;
import com.yc.pedometer.utils.chatgpt.NebulaAIUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AIAgentModelImpl extends BaseModel implements AIAgentModel {
    @Override
    public void chatWithBody(String question, RecordGptResult recordGptResult,CompositeDisposable compositeDisposable, DisposableObserver<Boolean> disposableObserver) {
        compositeDisposable.add(Observable.defer(() -> {
            // The smart code and the colon-separated identifier are fixed literals, not taken from
            // the caller. The observer receives true once chatWithText returns, whatever the chat
            // outcome; recordGptResult is passed to chatWithText and is where anything beyond that
            // flag goes.
            NebulaAIUtil.getAi().chatWithText("AI_SMART_CODE_PLACEHOLDER","27:22:64:51:90:75",question,recordGptResult);
            return Observable.just(true);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(disposableObserver));
    }

    @Override
    public void setAIAgentType(List<Integer> agentTypes, CompositeDisposable compositeDisposable, DisposableObserver<Boolean> disposableObserver) {
        compositeDisposable.add(Observable.defer(() -> {
            // The observer gets the success flag of the device call that sends the list of agent
            // types.
            Response response = ChatGPTProcessing.getInstance().setAIAgentType(agentTypes);
            return Observable.just(response.isSuccess());
        })
                       .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(disposableObserver));
    }
}
