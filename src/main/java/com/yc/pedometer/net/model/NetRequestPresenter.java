/*
 * Exposes one shared presenter that owns a NetRequestModelImpl and starts the country ISO code
 * request, logging the result as JSON when it arrives.
 */
package com.yc.pedometer.net.model;

import com.google.gson.Gson;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.net.BaseDisposableObserver;
import com.yc.pedometer.net.entity.result.CountryIsoCodeInfo;

import io.reactivex.disposables.CompositeDisposable;

public class NetRequestPresenter {
    private final NetRequestModel mModel;

    //---------------------------------------------------------------------------------------------

    private static volatile NetRequestPresenter instance = null;
    /**
     * Double-checked locking: the volatile field and the second null check inside the lock make
     * sure only one instance is built even when threads race on first use.
     */
    public static NetRequestPresenter getInstance(){
        if(instance==null){
            synchronized (NetRequestPresenter.class){
                if(instance==null){
                    instance = new NetRequestPresenter();
                }
            }
        }
        return instance;
    }
    //---------------------------------------------------------------------------------------------

    private NetRequestPresenter(){
        this.mModel = new NetRequestModelImpl();
    }


    //---------------------------------------------------------------------------------------------

    /**
     * 获取国家ISO代码
     */
    public void requestCountryIsoCode() {
        // Each call makes a fresh CompositeDisposable that the presenter does not keep. Only
        // onNext is overridden, so error and completion handling come from BaseDisposableObserver.
        mModel.requestCountryIsoCode(new CompositeDisposable(), new BaseDisposableObserver<CountryIsoCodeInfo>() {
            @Override
            public void onNext(CountryIsoCodeInfo countryIsoCodeInfo) {
                LogUtils.i("onNext CountryIsoCodeInfo1111 =" + new Gson().toJson(countryIsoCodeInfo));
                countryIsoCodeInfo.getFlag();
            }
        });
    }

}
