/*
 * Stores and retrieves health data analysis records and advice records by passing each call
 * straight to the DAO helper inherited from BaseModel. It also applies analysis content through
 * HealthDataAnalysisProcessing in the background. Saves and queries run synchronously on the
 * calling thread, and the content update uses the same deferred pattern as
 * HealthAnalysisAdviceModelImpl.
 */
package com.yc.pedometer.model.mine;

import com.yc.pedometer.bean.HealthDataAnalysisContent;
import com.yc.pedometer.dao.bean.HealthAnalysisAdviceDao;
import com.yc.pedometer.dao.bean.HealthDataAnalysisDao;
import com.yc.pedometer.model.base.BaseModel;
import com.yc.pedometer.sdk.data.HealthDataAnalysisProcessing;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HealthDataAnalysisModelImpl extends BaseModel implements HealthDataAnalysisModel {
    @Override
    public void saveHealthDataAnalysisDao(HealthDataAnalysisDao dao) {
        getDaoHelper().saveHealthDataAnalysisDao(dao);
    }

    @Override
    public HealthDataAnalysisDao queryHealthDataAnalysisDao(String devKey) {
        return getDaoHelper().queryHealthDataAnalysisDao(devKey);
    }

    @Override
    public List<HealthDataAnalysisDao> queryHealthDataAnalysisDao() {
        return getDaoHelper().queryHealthDataAnalysisDao();
    }

    @Override
    public void saveHealthAnalysisAdviceDao(HealthAnalysisAdviceDao dao) {
        getDaoHelper().saveHealthAnalysisAdviceDao(dao);
    }

    @Override
    public HealthAnalysisAdviceDao queryHealthAnalysisAdviceDao(String devKey) {
        return getDaoHelper().queryHealthAnalysisAdviceDao(devKey);
    }

    @Override
    public void setHealthDataAnalysisContent(HealthDataAnalysisContent content, CompositeDisposable compositeDisposable, DisposableObserver<Boolean> observer) {
        // Because of defer, the processing call runs once per subscription on the io scheduler
        // instead of while the chain is being built. The Boolean from isSuccess is emitted once
        // and delivered on the main thread, and the subscription is tracked in the caller's
        // composite.
        compositeDisposable.add(Observable.defer(() -> Observable.just(HealthDataAnalysisProcessing.getInstance()
                .setHealthDataAnalysisContent(content).isSuccess()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }
}
