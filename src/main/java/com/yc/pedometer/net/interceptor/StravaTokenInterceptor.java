/*
 * OkHttp interceptor that adds an Authorization header to requests aimed at the Strava site, built
 * from the token type and access token read from SPUtil on each call; other requests, and every
 * request while no access token is stored, pass through unchanged.
 */
package com.yc.pedometer.net.interceptor;

import android.text.TextUtils;

import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.utils.SPUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class StravaTokenInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        Request newRequest = originRequest;
        String requestUrl = chain.request().url().toString();
        final String keyTokenType = SPUtil.getInstance().getStravaTokenType();
        final String keyAccessToken = SPUtil.getInstance().getStravaToken();
        // Both tests must hold: the URL prefix and a non-empty stored token; an empty token type
        // alone does not block the header.
        if (!TextUtils.isEmpty(requestUrl) && requestUrl.startsWith("https://www.strava.com")
                && !TextUtils.isEmpty(keyAccessToken)) {
            UteLog.d("okhttp.OkHttpClient", "Strava intercept 请求路径 url : " + requestUrl);
            // Type and token joined by one space, so type T and token abc give "T abc"; an empty
            // type still leaves a leading space.
            String accessToken = keyTokenType + " " + keyAccessToken;
            UteLog.d("okhttp.OkHttpClient", "Strava intercept 请求路径 token type : " + keyTokenType);
            // addHeader appends rather than replaces, so an Authorization header already on the
            // request stays alongside this one.
            newRequest = originRequest.newBuilder()
                    .addHeader("Authorization", accessToken)
                    .build();
        }
        return chain.proceed(newRequest);
    }
}
