package com.yc.pedometer.net.http;

import android.text.TextUtils;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * The setting that points the app's server hosts at one server: the system property
 * "gloryfit.server", e.g. http://127.0.0.1:8090. When it is set, every call keeps its path and
 * query and goes to that server; when it is not, calls go to the hosts written in the code.
 */
public class ServerSetting {

    public static final String PROPERTY = "gloryfit.server";

    public static final Interceptor INTERCEPTOR = chain -> {
        Request request = chain.request();
        HttpUrl url = redirect(request.url());
        return chain.proceed(url.equals(request.url()) ? request : request.newBuilder().url(url).build());
    };

    public static String redirect(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url.trim());
        return httpUrl == null ? url : redirect(httpUrl).toString();
    }

    public static HttpUrl redirect(HttpUrl url) {
        String server = System.getProperty(PROPERTY);
        HttpUrl target = TextUtils.isEmpty(server) ? null : HttpUrl.parse(server);
        if (target == null) {
            return url;
        }
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }
}
