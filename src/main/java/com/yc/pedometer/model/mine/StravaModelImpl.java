/*
 * Connects the app's Strava sync to the network API and the local exercise database. Each network
 * call (token exchange, token refresh, deauthorization, activity creation, GPX upload) subscribes
 * on the IO scheduler, delivers on the main thread, and is added to the caller's
 * CompositeDisposable so the caller can cancel it. On the local side, checkSportGpsData reads the
 * records from getSportData and tags each one with code 100000 (has GPS) or 701 (no GPS).
 * getSportHistoryGpsData turns one record's stored track JSON into GPX text for
 * createStravaUploadsGps. Records with an unusable start date go to updateSportStravaData instead
 * of being emitted.
 */
package com.yc.pedometer.model.mine;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.bpprotocol.el.net.result.strava.StravaOauthTokenResult;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.model.base.BaseModel;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sports.entity.ExerciseData;
import com.yc.pedometer.sports.entity.GPSData;
import com.yc.pedometer.utils.Response;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.strava.gpxlib.GpsToGpxUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import org.apache.commons.lang3.math.NumberUtils;

public class StravaModelImpl extends BaseModel implements StravaModel {
    private final String TAG = "StravaModelImpl";


    @Override
    public void getStravaToken(String code, CompositeDisposable compositeDisposable, DisposableObserver<StravaOauthTokenResult> disposableObserver) {
        // Exchanges the OAuth authorization code for tokens using grant type "authorization_code".
        // Disposing the caller's CompositeDisposable cancels the request, and the result or error
        // reaches the observer on the main thread.
        compositeDisposable.add(getNetServiceApi()
                .getStravaToken("YOUR_STRAVA_CLIENT_ID",
                        "YOUR_STRAVA_CLIENT_SECRET",
                        code, "authorization_code")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(disposableObserver));
    }

    @Override
    public void getStravaRefreshToken(String refreshToken, CompositeDisposable compositeDisposable, DisposableObserver<StravaOauthTokenResult> disposableObserver) {
        // Follows the same flow as getStravaToken, but with grant type "refresh_token", so a
        // stored refresh token is traded for a new token pair.
        compositeDisposable.add(getNetServiceApi()
                .getStravaRefreshToken("YOUR_STRAVA_CLIENT_ID",
                        "YOUR_STRAVA_CLIENT_SECRET", refreshToken, "refresh_token")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(disposableObserver));
    }

    @Override
    public void cancelStravaOauth(CompositeDisposable compositeDisposable, DisposableObserver<StravaOauthTokenResult> disposableObserver) {
        // The token is not a parameter: it is read from SPUtil at call time, so whatever token was
        // last saved there is the one sent.
        String spToken = SPUtil.getInstance().getStravaToken();
        compositeDisposable.add(getNetServiceApi().cancelStravaOauth(spToken
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(disposableObserver));
    }

    @Override
    public void createStravaActivity(String accessToken, String name, String start_date_local, long elapsed_time, float distance, String description, CompositeDisposable compositeDisposable, DisposableObserver<StravaOauthTokenResult> disposableObserver) {
        // Distance is sent only when it is positive; a zero or negative value, such as 0f for a
        // workout without distance, uses the API overload that omits the distance field.
        if (distance > 0) {
            compositeDisposable.add(getNetServiceApi().createStravaActivity(accessToken, name,
                            start_date_local, elapsed_time, distance, description)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(disposableObserver));
        } else {
            compositeDisposable.add(getNetServiceApi().createStravaActivity(accessToken, name,
                            start_date_local, elapsed_time, description)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(disposableObserver));
        }

    }

    /**
     * Hands the record to the database singleton's Strava upload update; checkSportGpsData calls
     * it for records whose start date is not numeric, instead of emitting them.
     */
    public void updateSportStravaData(ExerciseData exerciseData) {
        UTESQLOperate.getInstance(MyApplication.getContext()).updateStravaIsUpload(exerciseData);
    }

    public void getSportHistoryGpsData(CompositeDisposable compositeDisposable, ExerciseData exerciseData, DisposableObserver<Response<String>> disposableObserver) {
        // Because of defer, the Gson parsing and GPX building run at subscription time on the IO
        // thread, not when this method is called.
        compositeDisposable.add(Observable.defer(() -> {
                    String gpsToGpx = "";
                    // With an empty start date nothing is parsed, and the Response carries an
                    // empty string.
                    if (!TextUtils.isEmpty(exerciseData.getStartDate())) {
                        List<GPSData> gpsDataList = new ArrayList<>();
                        Gson gson = new Gson();
                        // The stored JSON is a list of segments, each a list of points, and the
                        // loop flattens them in order, e.g. [[a,b],[c]] becomes [a,b,c]. A null
                        // parse result leaves the list empty, while malformed JSON throws inside
                        // defer and reaches the observer as onError.
                        List<List<GPSData>> exerciseGpsList = gson.fromJson(exerciseData.getGpsDataList(),
                                new TypeToken<List<List<GPSData>>>() {
                                }.getType());
                        if (exerciseGpsList != null) {
                            for (int j = 0; j < exerciseGpsList.size(); j++) {
                                gpsDataList.addAll(exerciseGpsList.get(j));
                            }
                        }
                        gpsToGpx = GpsToGpxUtils.exportGpsToGpx(exerciseData, gpsDataList);
                    }

                    String finalGpsToGpx = gpsToGpx;
                    // The code is 100000 even when the GPX text is empty, the same code
                    // checkSportGpsData uses for records with GPS.
                    return Observable.just(new Response<String>(100000, finalGpsToGpx));
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(disposableObserver));
    }

    /**
     * 检查运动数据是否有GPS数据段
     */
    public void checkSportGpsData(DisposableObserver<Response<ExerciseData>> disposableObserver) {
        Observable.create((ObservableOnSubscribe<Response<ExerciseData>>) emitter -> {
            UteLog.d("checkSportGpsData 检查运动数据是否有GPS");
            // If there are no records, the stream completes without emitting anything.
            List<ExerciseData> sportData = getSportData();
            if (sportData == null || sportData.isEmpty()) {
                UteLog.i(TAG, "strava 需要的数据 没有运动数据 ");
                emitter.onComplete();
                return;
            }
            int sportSize = sportData.size();
            for (int i = 0; i < sportSize; i++) {
                ExerciseData exerciseData = sportData.get(i);
                // isCreatable accepts only numeric strings, so a null, empty or non-numeric start
                // date makes the record be logged, passed to updateSportStravaData and skipped;
                // the observer never sees it.
                if (!NumberUtils.isCreatable(exerciseData.getStartDate())) {
                    Gson gson = new Gson();
                    UteLog.i(TAG, "strava 需要的数据 数据异常 = " + gson.toJson(exerciseData));
                    updateSportStravaData(exerciseData);
                    continue;
                }
                boolean isContainGps = false;
                if (!TextUtils.isEmpty(exerciseData.gpsDataList)) {
                    // 反序列化为 List<List<GPSData>> 类型
                    Gson gson = new Gson();
                    List<List<GPSData>> gpsDataList = null;
                    // A parse failure is swallowed and leaves gpsDataList null, so that record is
                    // emitted with code 701.
                    try {
                        gpsDataList = gson.fromJson(exerciseData.gpsDataList,
                                new TypeToken<List<List<GPSData>>>() {
                                }.getType());
                    } catch (Exception e) {
                    }
                    if (gpsDataList != null) {
                        int headSize = gpsDataList.size();
                        int validGpsCount = 0;
                        for (int j = 0; j < headSize; j++) {
                            List<GPSData> trackData = gpsDataList.get(j);
                            int trackSize = trackData.size();
                            for (int k = 0; k < trackSize; k++) {
                                GPSData gpsData = trackData.get(k);
                                // A point counts only when both latitude and longitude are
                                // nonzero, so a point on the equator or on the prime meridian is
                                // not counted.
                                if (gpsData.getLatitude() != 0 && gpsData.getLongitude() != 0) {
                                    validGpsCount++;
                                }
                                // More than 5 valid points are needed, so at least 6; a record
                                // with exactly 5 still gets 701. The check runs after every point,
                                // and the two breaks stop both loops at the sixth valid point.
                                if (validGpsCount > 5) {
                                    LogUtils.i("GPS DATA IS EXIST");
                                    isContainGps = true;
                                    break;
                                }
                            }
                            if (isContainGps) {
                                break;
                            }
                        }
                    }
                }
                // 100000 marks a record with a usable GPS track and 701 one without; exactly one
                // Response is emitted per record with a numeric start date.
                int responseCode = isContainGps ? 100000 : 701;
                emitter.onNext(new Response<ExerciseData>(responseCode, exerciseData));
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(disposableObserver)
                .isDisposed();
    }


    @Override
    public void createStravaUploadsGps(MultipartBody.Part part, String accessToken, String name, String description, CompositeDisposable compositeDisposable, DisposableObserver<StravaOauthTokenResult> disposableObserver) {
        // The file part goes up with data type "gpx", matching the text getSportHistoryGpsData
        // produces.
        compositeDisposable.add(getNetServiceApi().createStravaUploadsGps(part, accessToken, name, "gpx", description)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(disposableObserver));
    }

    @Override
    public List<ExerciseData> getSportData() {
        // This is the record source that checkSportGpsData scans.
        return UTESQLOperate.getInstance(MyApplication.getContext())
                .getNoStraveExciseList();
    }
}
