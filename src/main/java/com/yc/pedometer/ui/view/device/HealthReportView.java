/*
 * Result callbacks for an analysis request, each tagged with analysisType and requestId so replies
 * can be matched.
 */
package com.yc.pedometer.ui.view.device;

import com.yc.pedometer.ui.base.BaseView;

public interface HealthReportView extends BaseView {
    void onSuccess(int analysisType, String requestId, String content);

    void onFail(int analysisType, String requestId, int code, String msg);
}
