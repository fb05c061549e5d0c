/*
 * Backs the health report screen by forwarding saves and date-keyed lookups of analysis and advice
 * records to the model, plus report and step count reads. The two existence checks are built on
 * the lookups: a record counts as present exactly when the model returns non-null for that date
 * string. Report generation is delegated with an explicit view argument rather than the
 * presenter's own view.
 */
package com.yc.pedometer.presenter.mine;

import com.yc.pedometer.bean.HealthDataAnalysisReport;
import com.yc.pedometer.dao.bean.HealthAnalysisAdviceDao;
import com.yc.pedometer.dao.bean.HealthDataAnalysisDao;
import com.yc.pedometer.model.mine.HealthReportModel;
import com.yc.pedometer.presenter.base.BasePresenter;
import com.yc.pedometer.ui.view.device.HealthReportView;

public class HealthReportPresenter extends BasePresenter<HealthReportModel, HealthReportView> {

    public HealthReportPresenter(HealthReportModel mModel, HealthReportView mView) {
        super(mModel, mView);
    }

    @Override
    public void subscribe() {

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

    /**
     * Runs a full query just to test for null, so it costs the same as queryHealthDataAnalysisDao.
     */
    public boolean isHealthDataAnalysisDaoExit(String strDate) {
        HealthDataAnalysisDao healthDataAnalysisDao =queryHealthDataAnalysisDao(strDate);
        return healthDataAnalysisDao!=null;
    }

    public void saveHealthAnalysisAdviceDao(HealthAnalysisAdviceDao dao){
        mModel.saveHealthAnalysisAdviceDao(dao);
    }

    public HealthAnalysisAdviceDao queryHealthAnalysisAdviceDao(String date){
        return mModel.queryHealthAnalysisAdviceDao(date);
    }

    /**
     * Same rule for advice records: a date whose lookup returns null from the model gives false
     * here.
     */
    public boolean isHealthAnalysisAdviceDaoExit(String strDate) {
        HealthAnalysisAdviceDao healthAnalysisAdviceDao =queryHealthAnalysisAdviceDao(strDate);
        return healthAnalysisAdviceDao!=null;
    }

    public HealthDataAnalysisReport getHealthDataAnalysisReport() {
        return mModel.getHealthDataAnalysisReport();
    }

    public int getStepCount() {
        return mModel.getStepCount();
    }

    /**
     * The view is supplied by the caller and may differ from the one given to the constructor.
     */
    public void healthDataAnalysisReport(int type, HealthReportView v) {
        mModel.healthDataAnalysisReport(type,v);
    }
}
