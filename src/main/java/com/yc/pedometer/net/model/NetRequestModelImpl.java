/*
 * Implements both network calls the same way. The request object is serialized to JSON with Gson
 * and logged. It is then passed through RSAUtils.encryptByPublicKeyForSplitForChinese, wrapped by
 * formData from BaseModel and sent through getNetServiceApi().
 */
package com.yc.pedometer.net.model;

import com.google.gson.Gson;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.model.base.BaseModel;
import com.yc.pedometer.net.entity.request.RequestCountryIsoCodeInfo;
import com.yc.pedometer.net.entity.result.CountryIsoCodeInfo;
import com.yc.pedometer.net.entity.result.SevenDayWeatherResult;
import com.yc.pedometer.weather.CityInfo;
import com.yc.pedometer.wechat.RSAUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class NetRequestModelImpl extends BaseModel implements NetRequestModel {

    @Override
    public void requestCountryIsoCode(CompositeDisposable compositeDisposable, DisposableObserver<CountryIsoCodeInfo> disposableObserver) {
        RequestCountryIsoCodeInfo requestCountryIsoCodeInfo = new RequestCountryIsoCodeInfo("YOUR_APP_KEY");

        // A new Gson with default settings is used, so null fields are left out of the JSON.
        Gson gson = new Gson();
        String content = gson.toJson(requestCountryIsoCodeInfo);
        LogUtils.i("requestCountryIsoCode 访问参数 content =" + content);

        String requestContent = RSAUtils.encryptByPublicKeyForSplitForChinese(content);

        // The request runs on the RxJava io scheduler and results arrive on the Android main
        // thread. The returned disposable goes into the caller's CompositeDisposable, so disposing
        // or clearing it stops delivery to the observer.
        compositeDisposable.add(getNetServiceApi().requestCountryIsoCode(formData(requestContent))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(disposableObserver));
    }

    @Override
    public void requestSevenDayWeather(CityInfo cityInfo, CompositeDisposable compositeDisposable, DisposableObserver<SevenDayWeatherResult> disposableObserver) {
        // The located city as it is stored (district, city, province, country code, coordinates).
        String content = new Gson().toJson(cityInfo);
        LogUtils.i("requestSevenDayWeather 访问参数 content =" + content);
        // Same pipeline as the country-code call, with the whole CityInfo serialized as the
        // payload, so every non-transient CityInfo field is sent.
        compositeDisposable.add(getNetServiceApi().getSevenDayWeather(formData(RSAUtils.encryptByPublicKeyForSplitForChinese(content)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(disposableObserver));
    }
}
