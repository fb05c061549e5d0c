/*
 * Contract for the AI agent calls: send a text question for an answer, and set the agent types.
 * Both report completion as a Boolean to a caller-supplied observer registered in a
 * CompositeDisposable.
 */
package com.yc.pedometer.model.device;

import com.palmzen.NebulaAi.Result.RecordGptResult;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public interface AIAgentModel {
    void chatWithBody(String question, RecordGptResult recordGptResult,
                      CompositeDisposable compositeDisposable, DisposableObserver<Boolean> disposableObserver);

    void setAIAgentType(List<Integer> agentTypes, CompositeDisposable compositeDisposable,
                        DisposableObserver<Boolean> disposableObserver);
}
