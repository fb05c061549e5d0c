/*
 * Declares saving and lookup of health data analysis records and advice records, by device key or,
 * for analysis records, as a full list, along with an asynchronous content update that reports
 * success to a Boolean observer.
 */
package com.yc.pedometer.model.mine;

import com.yc.pedometer.bean.HealthDataAnalysisContent;
import com.yc.pedometer.dao.bean.HealthAnalysisAdviceDao;
import com.yc.pedometer.dao.bean.HealthDataAnalysisDao;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public interface HealthDataAnalysisModel {
    void saveHealthDataAnalysisDao(HealthDataAnalysisDao dao);

    HealthDataAnalysisDao queryHealthDataAnalysisDao(String devKey);

    List<HealthDataAnalysisDao> queryHealthDataAnalysisDao();

    void saveHealthAnalysisAdviceDao(HealthAnalysisAdviceDao dao);

    HealthAnalysisAdviceDao queryHealthAnalysisAdviceDao(String devKey);

    void setHealthDataAnalysisContent(HealthDataAnalysisContent content, CompositeDisposable compositeDisposable, DisposableObserver<Boolean> observer);
}
