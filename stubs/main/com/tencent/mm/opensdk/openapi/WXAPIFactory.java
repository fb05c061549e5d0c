// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk:wechat-sdk-android). There is no messenger
// app here: a payment request is answered "cancelled by the user" and, as the messenger would, the
// answer is handed to the app's <package>.wxapi.WXPayEntryActivity, which reads it with handleIntent.
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {
    private static final String EXTRA_ERR_CODE = "wx_pay_err_code";
    private static final String EXTRA_ERR_STR = "wx_pay_err_str";
    private static final String EXTRA_PREPAY_ID = "wx_pay_prepay_id";

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private boolean registered;

            @Override
            public boolean registerApp(String id) {
                registered = true;
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!registered || !(req instanceof PayReq)) {
                    return false;
                }
                String pkg = context.getPackageName();
                Intent answer = new Intent().setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"))
                        .putExtra(EXTRA_ERR_CODE, BaseResp.ERR_USER_CANCEL)
                        .putExtra(EXTRA_ERR_STR, "payment cancelled")
                        .putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ERR_USER_CANCEL);
                resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
                resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
