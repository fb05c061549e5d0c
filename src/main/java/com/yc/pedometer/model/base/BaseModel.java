/*
 * Base for the app's model classes, supplying the network service API from the application's HTTP
 * module, the shared DAO helper, and two ways to wrap a JSON string as a request body.
 */
package com.yc.pedometer.model.base;

import com.yc.pedometer.MyApplication;
import com.yc.pedometer.ble.DevicePlatform;
import com.yc.pedometer.dao.DaoHelper;
import com.yc.pedometer.dao.GreenDaoHelper;
import com.yc.pedometer.net.NetServiceApi;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class BaseModel {
    protected NetServiceApi getNetServiceApi() {
        return MyApplication.getMyApp().getHttpModule().provideServiceApi();
    }

    public DaoHelper getDaoHelper() {
        return GreenDaoHelper.getInstance();
    }

    /**
     * Sends the JSON as a multipart form with one part named "content".
     */
    protected RequestBody formData(String json) {
        final MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("content", json);
        return builder.build();
    }

    /**
     * Sends the JSON unwrapped as an application/json body, unlike formData.
     */
    protected RequestBody formDataELbp(String json) {
        return RequestBody.create(MediaType.parse("application/json"), json);
    }

    /***
     * 是否处于链接状态
     * @return
     */
    public boolean isConnect() {
        // Both branches return true, so isConnect reports connected on every platform.
        if (DevicePlatform.getInstance().isRKPlatform()) {//做个屏蔽
            return true;
        } else {
            return true;
        }
    }
}
