/*
 * Declares access to stored health analysis advice, either one entry by device key or all entries,
 * plus an asynchronous call that applies analysis content and reports success as a Boolean.
 */
package com.yc.pedometer.model.mine;

import com.yc.pedometer.bean.HealthDataAnalysisContent;
import com.yc.pedometer.dao.bean.HealthAnalysisAdviceDao;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public interface HealthAnalysisAdviceModel {

    HealthAnalysisAdviceDao queryHealthAnalysisAdviceDao(String devKey);

    List<HealthAnalysisAdviceDao> queryHealthAnalysisAdviceDao();

    void setHealthDataAnalysisContent(HealthDataAnalysisContent content, CompositeDisposable compositeDisposable, DisposableObserver<Boolean> observer);
}
