/*
 * Reads saved health analysis records for the analysis page, either one day by date string or the
 * full list, and forwards analysis content to the model as an async call. The reads return
 * synchronously from the model; only the content call uses the disposable container that
 * unSubscribe clears.
 */
package com.yc.pedometer.presenter.mine;

import com.yc.pedometer.bean.HealthDataAnalysisContent;
import com.yc.pedometer.dao.bean.HealthDataAnalysisDao;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.model.mine.HealthDataAnalysisModel;
import com.yc.pedometer.net.BaseDisposableObserver;
import com.yc.pedometer.presenter.base.BasePresenter;
import com.yc.pedometer.ui.base.BaseView;

import java.util.List;

public class HealthDataAnalysisPresenter  extends BasePresenter<HealthDataAnalysisModel, BaseView> {


    public HealthDataAnalysisPresenter(HealthDataAnalysisModel mModel, BaseView baseView) {
        super(mModel, baseView);
    }

    @Override
    public void unSubscribe() {
        mCompositeDisposable.clear();
    }

    public HealthDataAnalysisDao queryHealthDataAnalysisDao(String date){
        return mModel.queryHealthDataAnalysisDao(date);
    }

    /**
     * This overload takes no date and returns every record the model gives, not a single day.
     */
    public List<HealthDataAnalysisDao> queryHealthDataAnalysisDao(){
        return mModel.queryHealthDataAnalysisDao();
    }

    public void setHealthDataAnalysisContent(HealthDataAnalysisContent healthDataAnalysisContent){
        // The result is logged only; the view gets no callback on success or failure.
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
