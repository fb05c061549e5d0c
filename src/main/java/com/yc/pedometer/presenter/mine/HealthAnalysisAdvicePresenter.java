/*
 * Thin presenter for the health analysis advice page. The query methods read saved advice records
 * straight from the model and return them synchronously. setHealthDataAnalysisContent hands
 * content to the model as an async call whose Boolean result is only logged.
 */
package com.yc.pedometer.presenter.mine;

import com.yc.pedometer.bean.HealthDataAnalysisContent;
import com.yc.pedometer.dao.bean.HealthAnalysisAdviceDao;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.model.mine.HealthAnalysisAdviceModel;
import com.yc.pedometer.net.BaseDisposableObserver;
import com.yc.pedometer.presenter.base.BasePresenter;
import com.yc.pedometer.ui.base.BaseView;

import java.util.List;

/**
 * 健康数据分析页面建议
 */
public class HealthAnalysisAdvicePresenter extends BasePresenter<HealthAnalysisAdviceModel, BaseView> {

    public HealthAnalysisAdvicePresenter(HealthAnalysisAdviceModel mModel, BaseView bView) {
        super(mModel, bView);
    }

    @Override
    public void unSubscribe() {
        mCompositeDisposable.clear();
    }

    public HealthAnalysisAdviceDao queryHealthAnalysisAdviceDao(String date){
        return mModel.queryHealthAnalysisAdviceDao(date);
    }

    /**
     * This overload takes no date and returns the model's whole list rather than one day's record.
     */
    public List<HealthAnalysisAdviceDao> queryHealthAnalysisAdviceDao(){
        return mModel.queryHealthAnalysisAdviceDao();
    }

    public void setHealthDataAnalysisContent(HealthDataAnalysisContent healthDataAnalysisContent){
        // The Boolean outcome reaches only the log; the view is never told whether the content was
        // set.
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
