/*
 * Declares the two network calls for a country ISO code and for a city's seven-day weather.
 * Callers pass a CompositeDisposable that takes the subscription and an observer that receives the
 * parsed result.
 */
package com.yc.pedometer.net.model;

import com.yc.pedometer.net.entity.result.CountryIsoCodeInfo;
import com.yc.pedometer.net.entity.result.SevenDayWeatherResult;
import com.yc.pedometer.weather.CityInfo;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

public interface NetRequestModel {

    /**
     * 获取国家ISO代码
     */
    void requestCountryIsoCode(CompositeDisposable compositeDisposable, DisposableObserver<CountryIsoCodeInfo> disposableObserver);

    /**
     * 获取城市的七天天气
     */
    void requestSevenDayWeather(CityInfo cityInfo, CompositeDisposable compositeDisposable, DisposableObserver<SevenDayWeatherResult> disposableObserver);

}
