/*
 * Declares the Strava operations the app uses: obtaining a token from an authorization code,
 * refreshing it, cancelling authorization, uploading a GPS file as a multipart part, and creating
 * an activity from plain fields. Every network call takes the caller's CompositeDisposable and an
 * observer typed to StravaOauthTokenResult, while getSportData returns local exercise data
 * synchronously.
 */
package com.yc.pedometer.model.mine;

import com.yc.pedometer.bpprotocol.el.net.result.strava.StravaOauthTokenResult;
import com.yc.pedometer.sports.entity.ExerciseData;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

import okhttp3.MultipartBody;

public interface StravaModel {
    void getStravaToken(String code, CompositeDisposable compositeDisposable, DisposableObserver<StravaOauthTokenResult> observer);

    void getStravaRefreshToken(String code, CompositeDisposable compositeDisposable, DisposableObserver<StravaOauthTokenResult> observer);

    void cancelStravaOauth(CompositeDisposable compositeDisposable, DisposableObserver<StravaOauthTokenResult> observer);

    List<ExerciseData> getSportData();

    /**
     * dataType, externalId and name accompany the uploaded part, and the response is still
     * delivered as a StravaOauthTokenResult.
     */
    void createStravaUploadsGps(MultipartBody.Part part, String dataType, String externalId, String name, CompositeDisposable compositeDisposable, DisposableObserver<StravaOauthTokenResult> observer);

    void createStravaActivity(String name, String type, String startDateLocal, long elapsedTime,
                              float distance, String description, CompositeDisposable compositeDisposable, DisposableObserver<StravaOauthTokenResult> observer);
}
