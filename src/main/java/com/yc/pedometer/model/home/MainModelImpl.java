/*
 * Fetches the app's message list from the network service and updates a message's status, then
 * reports the list to the rest of the app through the default EventBus. Both requests take the
 * same path: a request bean holding the BLE version name and the last connected device address is
 * turned to a string, passed through RSAUtils.encryptByPublicKeyForSplitForChinese, wrapped by
 * formData and sent on the io scheduler, with the response handled on the Android main thread. A
 * status update with flag 1 triggers a fresh list fetch, so callers only need to listen for
 * EventBusMessageNotify. Each subscription is held in this instance's CompositeDisposable.
 */
package com.yc.pedometer.model.home;

import com.google.gson.Gson;
import com.yc.pedometer.bean.eventbus.EventBusMessageNotify;
import com.yc.pedometer.gptapi.LanguageUtils;
import com.yc.pedometer.log.LogHome;
import com.yc.pedometer.model.base.BaseModel;
import com.yc.pedometer.net.BaseDisposableObserver;
import com.yc.pedometer.net.entity.request.GetAppMessageRequest;
import com.yc.pedometer.net.entity.request.SetAppMessageStatusRequest;
import com.yc.pedometer.net.entity.result.GetAppMessageResult;
import com.yc.pedometer.net.entity.result.SetAppMessageStatusResult;
import com.yc.pedometer.utils.BLEVersionUtils;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.wechat.RSAUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class MainModelImpl extends BaseModel {
    private final String TAG = "MainModelImpl";

    /**
     * Holds the disposable of every request started by setAppMessageStatus and getAppMessageList.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public MainModelImpl() {
    }

    /**
     * Sends the status update for messageId and logs the response as JSON; only a flag of 1 leads
     * to getAppMessageList, so any other flag leaves listeners without a new notification.
     */
    public void setAppMessageStatus(String messageId) {
        BaseDisposableObserver<SetAppMessageStatusResult> observer = new BaseDisposableObserver<SetAppMessageStatusResult>() {
            @Override
            public void onNext(SetAppMessageStatusResult result) {
                LogHome.d("setAppMessageStatus = " + new Gson().toJson(result));
                if (result.getFlag() == 1) {
                    getAppMessageList();
                }
            }
        };

        // The encrypted string of the request bean is what gets sent, so the bean's toString
        // output defines the payload format.
        final String content = RSAUtils.encryptByPublicKeyForSplitForChinese(getAppMessageStatusRequest(messageId).toString());

        // subscribeOn moves the network call to the io scheduler, and observeOn delivers onNext to
        // the main thread, which is where the follow-up list fetch is started.
        Disposable disposable = getNetServiceApi().setAppMessageStatus(formData(content))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer);
        compositeDisposable.add(disposable);
    }

    /**
     * Builds the status request from the message id plus the BLE version name and last connected
     * device address, the same device fields that getAppMessageRequest sends.
     */
    private SetAppMessageStatusRequest getAppMessageStatusRequest(String messageId) {
        SetAppMessageStatusRequest requestBean = new SetAppMessageStatusRequest();
        requestBean.setMessageId(messageId);
        requestBean.setBtname(BLEVersionUtils.getInstance().getBleVersionName());
        requestBean.setMac(SPUtil.getInstance().getLastConnectDeviceAddress());
        requestBean.setAppkey("YOUR_APP_KEY");
        return requestBean;
    }


    /**
     * Requests the message list and broadcasts the outcome instead of returning it; unlike the
     * status request, this request also carries the phone language.
     */
    public void getAppMessageList() {
        GetAppMessageRequest appMessageRequest = getAppMessageRequest();
        BaseDisposableObserver<GetAppMessageResult> observer = new BaseDisposableObserver<GetAppMessageResult>() {
            @Override
            public void onNext(GetAppMessageResult result) {
                LogHome.d(TAG, "GetAppMessageResult = " + new Gson().toJson(result));
                // A null data list is reported as EventBusMessageNotify(0), and otherwise the
                // whole result is posted, so subscribers must handle both constructor forms.
                if (result.getDatas() == null) {
                    EventBus.getDefault().post(new EventBusMessageNotify(0));
                } else {
                    EventBus.getDefault().post(new EventBusMessageNotify(result));
                }
            }
        };

        final String content = RSAUtils.encryptByPublicKeyForSplitForChinese(appMessageRequest.toString());

        Disposable disposable = getNetServiceApi().getAppMessage(formData(content))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer);
        compositeDisposable.add(disposable);
    }

    private GetAppMessageRequest getAppMessageRequest() {
        GetAppMessageRequest requestBean = new GetAppMessageRequest();
        requestBean.setBtname(BLEVersionUtils.getInstance().getBleVersionName());
        requestBean.setLanguage(LanguageUtils.getInstance().getPhoneLanguage());
        requestBean.setMac(SPUtil.getInstance().getLastConnectDeviceAddress());
        requestBean.setAppkey("YOUR_APP_KEY");
        return requestBean;
    }
}
