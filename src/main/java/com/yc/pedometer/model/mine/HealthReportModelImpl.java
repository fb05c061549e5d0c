/*
 * Backs the health report with two sources. Storage and lookup of analysis and advice records go
 * to the DAO helper inherited from BaseModel, while the report, the step count and the request
 * text come from the HealthAnalysisUtil singleton. Report generation builds the request text there
 * and hands it, together with the step value and the view, to GptApiUtils, and returns nothing
 * itself.
 */
package com.yc.pedometer.model.mine;

import com.yc.pedometer.bean.HealthDataAnalysisReport;
import com.yc.pedometer.dao.bean.HealthAnalysisAdviceDao;
import com.yc.pedometer.dao.bean.HealthDataAnalysisDao;
import com.yc.pedometer.gptapi.GptApiUtils;
import com.yc.pedometer.gptapi.HealthAnalysisUtil;
import com.yc.pedometer.model.base.BaseModel;
import com.yc.pedometer.ui.view.device.HealthReportView;

import java.util.List;

public class HealthReportModelImpl extends BaseModel implements HealthReportModel {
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
    public List<HealthAnalysisAdviceDao> queryHealthAnalysisAdviceDao() {
        return getDaoHelper().queryHealthAnalysisAdviceDao();
    }

    @Override
    public HealthDataAnalysisReport getHealthDataAnalysisReport() {
        return HealthAnalysisUtil.getInstance().getHealthDataAnalysisReport();
    }

    @Override
    public int getStepCount() {
        return HealthAnalysisUtil.getInstance().getStep();
    }

    @Override
    public void healthDataAnalysisReport(int step, HealthReportView healthReportView) {
        String content = HealthAnalysisUtil.getInstance().getHealthDataRequest();
        // The step argument is forwarded as given and getStepCount is not consulted here, so
        // callers that want the stored count must pass it in themselves.
        GptApiUtils.getInstance().healthDataAnalysisReport(step, content, healthReportView);
    }
}
