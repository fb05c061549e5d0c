/*
 * Four result callbacks: OAuth authorisation succeeded or failed, and its cancellation succeeded
 * or failed.
 */
package com.yc.pedometer.ui.view.mime;

import com.yc.pedometer.ui.base.BaseView;

public interface StravaView extends BaseView {
    void oauthSuccess();

    void oauthFailed();

    void cancelOauthSuccess();

    void cancelOFailed();
}
