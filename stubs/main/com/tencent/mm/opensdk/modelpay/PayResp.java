// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk:wechat-sdk-android): a payment answer.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public String prepayId;
}
