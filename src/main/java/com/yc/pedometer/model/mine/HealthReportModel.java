/*
 * Declares what the health report screen needs: saving and querying analysis and advice records,
 * reading the current report and step count, and starting report generation for a given step
 * value, with a HealthReportView passed along for the output.
 */
package com.yc.pedometer.model.mine;

import com.yc.pedometer.bean.HealthDataAnalysisReport;
import com.yc.pedometer.dao.bean.HealthAnalysisAdviceDao;
import com.yc.pedometer.dao.bean.HealthDataAnalysisDao;
import com.yc.pedometer.ui.view.device.HealthReportView;

import java.util.List;

public interface HealthReportModel {

    void saveHealthDataAnalysisDao(HealthDataAnalysisDao dao);

    HealthDataAnalysisDao queryHealthDataAnalysisDao(String devKey);

    List<HealthDataAnalysisDao> queryHealthDataAnalysisDao();

    void saveHealthAnalysisAdviceDao(HealthAnalysisAdviceDao dao);

    HealthAnalysisAdviceDao queryHealthAnalysisAdviceDao(String devKey);

    List<HealthAnalysisAdviceDao> queryHealthAnalysisAdviceDao();

    HealthDataAnalysisReport getHealthDataAnalysisReport();

    int getStepCount();

    void healthDataAnalysisReport(int step, HealthReportView healthReportView);
}
