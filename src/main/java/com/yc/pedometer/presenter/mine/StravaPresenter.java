/*
 * Links the user's Strava account and unlinks it, showing a loading state around each network
 * call. Token exchange takes an authorization code; on success the access token, token type and
 * refresh token are saved to shared settings, the view is told, and a sport data upload is
 * started. Unlinking reports success when the reply holds a non-empty access token. Every path,
 * success or error, dismisses the loading state first.
 */
package com.yc.pedometer.presenter.mine;

import android.text.TextUtils;

import com.yc.pedometer.bpprotocol.el.net.result.strava.StravaOauthTokenResult;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.model.mine.StravaModel;
import com.yc.pedometer.net.BaseDisposableObserver;
import com.yc.pedometer.presenter.base.BasePresenter;
import com.yc.pedometer.ui.view.mime.StravaView;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.strava.StravaUploadUtils;

public class StravaPresenter extends BasePresenter<StravaModel, StravaView> {

    private final String TAG = "StravaPresenter";
    public StravaPresenter(StravaModel mModel, StravaView stravaView) {
        super(mModel, stravaView);
    }

    /**
     * 获取token
     */
    public void getStravaToken(String code){
        // This showLoading is matched by a dismissLoading as the first step of both onNext and
        // onError.
        mView.showLoading();
        mModel.getStravaToken(code, mCompositeDisposable, new BaseDisposableObserver<StravaOauthTokenResult>() {
            @Override
            public void onNext(StravaOauthTokenResult stravaOauthTokenResult) {
                mView.dismissLoading();
                // tokens are not written to the log, only whether one was returned
                UteLog.i("授权返回结果 = " + (stravaOauthTokenResult != null && !TextUtils.isEmpty(stravaOauthTokenResult.getAccess_token())));
                // Success needs both a non-null result and a non-empty access token; a null result
                // or blank token counts as a failed authorization.
                if (stravaOauthTokenResult != null && !TextUtils.isEmpty(stravaOauthTokenResult.getAccess_token())) {
                    // All three token values are saved before oauthSuccess is called and before
                    // the upload starts.
                    SPUtil.getInstance().setStravaToken(stravaOauthTokenResult.getAccess_token());
                    SPUtil.getInstance().setStravaTokenType(stravaOauthTokenResult.getToken_type());
                    SPUtil.getInstance().setStravaRefreshToken(stravaOauthTokenResult.getRefresh_token());
                    mView.oauthSuccess();
                    // The upload starts right after linking, and nothing here waits for its
                    // outcome.
                    StravaUploadUtils.getInstance().uploadSportData();
                } else {
                    mView.oauthFailed();
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.oauthFailed();
            }
        });

    }


    public void cancelStravaOauth(){
        mView.showLoading();
        mModel.cancelStravaOauth(mCompositeDisposable, new BaseDisposableObserver<StravaOauthTokenResult>() {
            @Override
            public void onNext(StravaOauthTokenResult stravaOauthTokenResult) {
                mView.dismissLoading();
                UteLog.i("取消授权返回结果 = " + (stravaOauthTokenResult != null && !TextUtils.isEmpty(stravaOauthTokenResult.getAccess_token())));
                // The reply is judged as in the link path: a non-empty access token leads to
                // cancelOauthSuccess, anything else to cancelOFailed.
                if(!TextUtils.isEmpty(stravaOauthTokenResult.getAccess_token())){
                    mView.cancelOauthSuccess();
                }else{
                    mView.cancelOFailed();
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                // Unlike the link error path, this one logs the throwable before reporting
                // failure.
                UteLog.i("取消授权返回失败 = " + e.toString());
                mView.cancelOFailed();
            }
        });

    }

    @Override
    public void unSubscribe() {
        mCompositeDisposable.clear();
    }

    @Override
    public void subscribe() {

    }
}
