/*
 * Saves and reads daily health analysis records and advice records through the model, each keyed
 * by a date string, and sends analysis content through an async model call. A second constructor
 * passes a null view, so the presenter can run with no screen attached. None of its methods touch
 * the view, which is what keeps that mode working.
 */
package com.yc.pedometer.presenter.mine;

import com.yc.pedometer.bean.HealthDataAnalysisContent;
import com.yc.pedometer.dao.bean.HealthAnalysisAdviceDao;
import com.yc.pedometer.dao.bean.HealthDataAnalysisDao;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.model.mine.HealthDataAnalysisModel;
import com.yc.pedometer.net.BaseDisposableObserver;
import com.yc.pedometer.presenter.base.BasePresenter;
import com.yc.pedometer.ui.base.BaseView;

public class HealthDataAnalysisBgPresenter  extends BasePresenter<HealthDataAnalysisModel, BaseView> {

    public HealthDataAnalysisBgPresenter(HealthDataAnalysisModel mModel, BaseView baseView) {
        super(mModel, baseView);
    }

    /**
     * Passes null as the view, so no method in this class may call mView if this constructor is
     * used.
     */
    public HealthDataAnalysisBgPresenter(HealthDataAnalysisModel mModel) {
        super(mModel, null);
    }

    @Override
    public void unSubscribe() {
        mCompositeDisposable.clear();
    }

    public void saveHealthDataAnalysisDao(HealthDataAnalysisDao dao){
        mModel.saveHealthDataAnalysisDao(dao);
    }

    public HealthDataAnalysisDao queryHealthDataAnalysisDao(String date){
        return mModel.queryHealthDataAnalysisDao(date);
    }

    public void saveHealthAnalysisAdviceDao(HealthAnalysisAdviceDao dao){
        mModel.saveHealthAnalysisAdviceDao(dao);
    }

    public HealthAnalysisAdviceDao queryHealthAnalysisAdviceDao(String date){
        return mModel.queryHealthAnalysisAdviceDao(date);
    }


    /**
     * Same fire-and-forget pattern as the other analysis presenters: the Boolean reply is only
     * logged, and no screen is updated.
     */
    public void setHealthDataAnalysisContent(HealthDataAnalysisContent healthDataAnalysisContent){
        mModel.setHealthDataAnalysisContent(healthDataAnalysisContent,mCompositeDisposable,new BaseDisposableObserver<Boolean>(){

            @Override
            public void onNext(Boolean aBoolean) {
                UteLog.e("setHealthDataAnalysisContent result ="+aBoolean);
            }
        });
    }

    @Override
    public void subscribe() {

    }

}
