package com.yc.pedometer.net.http;

import com.yc.pedometer.net.NetServiceApi;
import com.yc.pedometer.net.interceptor.ResponseInterceptor;
import com.yc.pedometer.net.interceptor.StravaTokenInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the app's Retrofit service once. The routes in ApiV1 are absolute URLs, so the base URL
 * only has to be valid; ServerSetting may send them all to another server.
 */
public class HttpModule {

    private NetServiceApi netServiceApi;

    public HttpModule() {
    }

    public synchronized NetServiceApi provideServiceApi() {
        if (netServiceApi == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    // the token goes on while the URL still names Strava's host, before ServerSetting may move it
                    .addInterceptor(new StravaTokenInterceptor())
                    .addInterceptor(ServerSetting.INTERCEPTOR)
                    .addInterceptor(new ResponseInterceptor())
                    .build();
            netServiceApi = new Retrofit.Builder()
                    .baseUrl("https://www.vendor-api.example/ci3/index.php/api/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(NetServiceApi.class);
        }
        return netServiceApi;
    }
}
