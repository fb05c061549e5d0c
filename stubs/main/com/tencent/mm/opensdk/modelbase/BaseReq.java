// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk:wechat-sdk-android): a request to the messenger.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
