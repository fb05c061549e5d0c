/*
 * Fetches the app's message list from the server and sets the status of single messages, for a
 * message notification screen. Both requests carry the same device context: the BLE version name,
 * the last connected device address read from shared settings, and a fixed app key. A list result
 * is posted on the default EventBus and then handed to the view; a status result goes to the view
 * only. Failures of either call are only logged, so the view gets no callback on error.
 */
package com.yc.pedometer.presenter.home;

import com.google.gson.Gson;
import com.yc.pedometer.bean.eventbus.EventBusMessageNotify;
import com.yc.pedometer.gptapi.LanguageUtils;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.model.home.MessageNotifyModel;
import com.yc.pedometer.net.BaseDisposableObserver;
import com.yc.pedometer.net.entity.request.GetAppMessageRequest;
import com.yc.pedometer.net.entity.request.SetAppMessageStatusRequest;
import com.yc.pedometer.net.entity.result.GetAppMessageResult;
import com.yc.pedometer.net.entity.result.SetAppMessageStatusResult;
import com.yc.pedometer.presenter.base.BasePresenter;
import com.yc.pedometer.ui.view.home.MessageNotifyView;
import com.yc.pedometer.utils.BLEVersionUtils;
import com.yc.pedometer.utils.SPUtil;

import org.greenrobot.eventbus.EventBus;

public class MessageNotifyPresenter extends BasePresenter<MessageNotifyModel, MessageNotifyView> {

    private final String TAG = MessageNotifyPresenter.class.getSimpleName();

    public MessageNotifyPresenter(MessageNotifyModel mModel, MessageNotifyView view) {
        super(mModel, view);
    }

    /**
     * 获取消息列表
     */
    public void getMessageList(){
        GetAppMessageRequest appMessageRequest=getAppMessageRequest();
        UteLog.d(TAG,"messageRequest = "+new Gson().toJson(appMessageRequest));
        // The model receives the shared disposable container along with the observer; unSubscribe
        // clears that same container.
        mModel.getAppMessageList(appMessageRequest,mCompositeDisposable,new BaseDisposableObserver<GetAppMessageResult>(){
            @Override
            public void onNext(GetAppMessageResult getAppMessageResult) {
                 UteLog.d(TAG,"获取消息列表成功 = "+new Gson().toJson(getAppMessageResult));
                // A result with null datas posts an event built from 0 and returns early, so in
                // that case the view is not called at all.
                if(getAppMessageResult.getDatas()==null){
                    EventBus.getDefault().post(new EventBusMessageNotify(0));
                    return ;
                }
                // The event is posted before the view callback, so other EventBus subscribers
                // receive the new list before the screen does.
                EventBus.getDefault().post(new EventBusMessageNotify(getAppMessageResult));


                mView.getAppMessageListResult(getAppMessageResult);
            }

            @Override
            public void onError(Throwable e) {
                 UteLog.e(TAG,"获取消息列表失败 = "+e.getMessage());
            }
        });
    }

    /**
     * Unlike the status request, this one also carries the phone language.
     */
    private GetAppMessageRequest getAppMessageRequest(){
        GetAppMessageRequest request = new GetAppMessageRequest();
        request.setBtname(BLEVersionUtils.getInstance().getBleVersionName());
        request.setLanguage(LanguageUtils.getInstance().getPhoneLanguage());
        request.setMac(SPUtil.getInstance().getLastConnectDeviceAddress());
        request.setAppkey("YOUR_APP_KEY");
        return request;
    }


    /**
     * Sends a status for one message id; the id is passed through unchanged, with no check for
     * null or empty.
     */
    public void setMessageStatus(String messageId){
        SetAppMessageStatusRequest statusRequest=getAppMessageStatusRequest(messageId);
        UteLog.d(TAG,"setMessageStatus = "+new Gson().toJson(statusRequest));
        mModel.setAppMessageStatus(statusRequest,mCompositeDisposable,new BaseDisposableObserver<SetAppMessageStatusResult>(){

            @Override
            public void onNext(SetAppMessageStatusResult setAppMessageStatusResult) {
                 UteLog.d(TAG,"设置消息状态成功 = "+new Gson().toJson(setAppMessageStatusResult));
                mView.setAppMessageStatusResult(setAppMessageStatusResult);
            }

            @Override
            public void onError(Throwable e) {
                 UteLog.e(TAG,"设置消息状态失败 = "+e.getMessage());
            }
        });
    }

    private SetAppMessageStatusRequest getAppMessageStatusRequest(String messageId){
        SetAppMessageStatusRequest request = new SetAppMessageStatusRequest();
        request.setMessageId(messageId);
        request.setBtname(BLEVersionUtils.getInstance().getBleVersionName());
        request.setMac(SPUtil.getInstance().getLastConnectDeviceAddress());
        request.setAppkey("YOUR_APP_KEY");
        return request;
    }


    /**
     * Clearing the container given to each model call is the only teardown here, since subscribe
     * does nothing.
     */
    @Override
    public void unSubscribe() {
        mCompositeDisposable.clear();
    }

    @Override
    public void subscribe() {

    }
}
