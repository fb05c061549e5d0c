/*
 * Reads health analysis advice records through the DAO helper inherited from BaseModel and runs
 * HealthDataAnalysisProcessing off the main thread. The two queries return their results directly,
 * so the database read happens on whatever thread calls them.
 */
package com.yc.pedometer.model.mine;

import com.yc.pedometer.bean.HealthDataAnalysisContent;
import com.yc.pedometer.dao.bean.HealthAnalysisAdviceDao;
import com.yc.pedometer.model.base.BaseModel;
import com.yc.pedometer.sdk.data.HealthDataAnalysisProcessing;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HealthAnalysisAdviceModelImpl extends BaseModel implements HealthAnalysisAdviceModel {

    @Override
    public HealthAnalysisAdviceDao queryHealthAnalysisAdviceDao(String devKey) {
        return getDaoHelper().queryHealthAnalysisAdviceDao(devKey);
    }

    @Override
    public List<HealthAnalysisAdviceDao> queryHealthAnalysisAdviceDao() {
        return getDaoHelper().queryHealthAnalysisAdviceDao();
    }

    @Override
    public void setHealthDataAnalysisContent(HealthDataAnalysisContent content, CompositeDisposable compositeDisposable, DisposableObserver<Boolean> observer) {
        // defer postpones setHealthDataAnalysisContent until subscription, so it executes on the
        // io scheduler; just alone would run it at once on the calling thread. The single Boolean
        // from isSuccess reaches the observer on the main thread.
        compositeDisposable.add(Observable.defer(() -> Observable.just(HealthDataAnalysisProcessing.getInstance()
                        .setHealthDataAnalysisContent(content).isSuccess()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }
}
