/*
 * Receives, as result entity objects, the outcome of fetching the app message list and the outcome
 * of setting a message's status.
 */
package com.yc.pedometer.ui.view.home;

import com.yc.pedometer.net.entity.result.GetAppMessageResult;
import com.yc.pedometer.net.entity.result.SetAppMessageStatusResult;
import com.yc.pedometer.ui.base.BaseView;

public interface MessageNotifyView extends BaseView {
    void getAppMessageListResult(GetAppMessageResult result);

    void setAppMessageStatusResult(SetAppMessageStatusResult result);
}
