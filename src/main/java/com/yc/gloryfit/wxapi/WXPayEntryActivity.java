/*
 * Receives the payment result that the WeChat SDK delivers in this activity's launch intent. It
 * rebroadcasts the result's errCode on the default EventBus as a watch-face pay event, for
 * whichever screen is subscribed.
 */
package com.yc.gloryfit.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.watchface.eventbus.EventBusWatchFace;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调：结果交给 WatchDisplayPriceActivity（EventBusWatchFace 类型1）
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true).handleIntent(getIntent(), this);
        // The activity has no layout and closes right after handing its intent to the SDK.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.i("OrderConstant", "微信支付回调 errCode = " + resp.errCode);
        // errCode is passed on unchanged; reading its meaning is left to the subscriber.
        EventBus.getDefault().post(new EventBusWatchFace(EventBusWatchFace.EVENT_BUS_WATCH_FACE_PAY, resp.errCode));
    }
}
