/*
 * Finds an unsent sport through StravaModelImpl, then picks the upload path from the returned
 * error code: 100000 fetches the GPS track file and sends it as a multipart upload, and any other
 * code creates an activity from duration and distance. A GPX path that is empty or missing on disk
 * falls back to the activity path. Both paths end in an observer that logs the outcome and asks
 * the model to mark the sport only on success. The GPX and activity requests are all handed the
 * one CompositeDisposable held by the singleton.
 */
package com.yc.pedometer.utils.strava;

import android.text.TextUtils;

import com.yc.pedometer.bpprotocol.el.net.result.strava.StravaOauthTokenResult;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.model.mine.StravaModelImpl;
import com.yc.pedometer.net.BaseDisposableObserver;
import com.yc.pedometer.sports.entity.ExerciseData;
import com.yc.pedometer.utils.Response;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import io.reactivex.disposables.CompositeDisposable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Sends the sports not yet on Strava: a sport with a GPS track goes up as a GPX file, one without
 * as a plain activity; each is marked uploaded once Strava has taken it.
 */
public class StravaUploadUtils {
    private static final String TAG = "StravaUploadUtils";
    private static StravaUploadUtils instance;
    private final StravaModelImpl mModel = new StravaModelImpl();
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public static synchronized StravaUploadUtils getInstance() {
        if (instance == null) {
            instance = new StravaUploadUtils();
        }
        return instance;
    }

    public void uploadSportData() {
        mModel.checkSportGpsData(new BaseDisposableObserver<Response<ExerciseData>>() {
            @Override
            public void onNext(Response<ExerciseData> response) {
                ExerciseData exerciseData = response.getData();
                // Error code 100000 takes the GPX path; every other code goes to a plain activity.
                if (response.getErrorCode() == 100000) {
                    uploadGpx(exerciseData);
                } else {
                    createActivity(exerciseData);
                }
            }
        });
    }

    private void uploadGpx(ExerciseData exerciseData) {
        mModel.getSportHistoryGpsData(mCompositeDisposable, exerciseData, new BaseDisposableObserver<Response<String>>() {
            @Override
            public void onNext(Response<String> response) {
                String path = response.getData();
                // A null, empty or vanished path still sends the sport, as a plain activity.
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    createActivity(exerciseData);
                    return;
                }
                File file = new File(path);
                // The form field is named "file" and carries the file's own name with the GPX
                // media type.
                MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/gpx+xml"), file));
                mModel.createStravaUploadsGps(part, activityName(exerciseData), sportType(exerciseData), "", mCompositeDisposable, uploaded(exerciseData));
            }
        });
    }

    private void createActivity(ExerciseData exerciseData) {
        // Duration and distance are passed as stored in the sport, with no unit conversion.
        mModel.createStravaActivity(activityName(exerciseData), sportType(exerciseData), startDateLocal(exerciseData),
                exerciseData.getDuration(), exerciseData.getDistance(), "", mCompositeDisposable, uploaded(exerciseData));
    }

    /**
     * Built fresh for each sport, so the callback knows which record to mark.
     */
    private BaseDisposableObserver<StravaOauthTokenResult> uploaded(ExerciseData exerciseData) {
        return new BaseDisposableObserver<StravaOauthTokenResult>() {
            @Override
            public void onNext(StravaOauthTokenResult result) {
                UteLog.i(TAG, "strava 上传成功 " + exerciseData.getStartDate());
                // Marking happens only here, after success, so a failed upload is never marked as
                // sent.
                mModel.updateSportStravaData(exerciseData);
            }

            @Override
            public void onError(Throwable e) {
                UteLog.e(TAG, "strava 上传失败 " + exerciseData.getStartDate() + " " + e);
            }
        };
    }

    private String activityName(ExerciseData exerciseData) {
        // The name is the Strava type, a space, then the converted start time.
        return sportType(exerciseData) + " " + startDateLocal(exerciseData);
    }

    /** Strava's sport type for the app's sport ids (see R.array.sportType). */
    private String sportType(ExerciseData exerciseData) {
        // Several app ids share one Strava type, e.g. 0, 3 and 20 all give Run; any id not listed
        // gives Workout.
        switch (exerciseData.getSportsType()) {
            case 0:
            case 3:
            case 20:
                return "Run";
            case 1:
            case 15:
                return "Ride";
            case 2:
            case 12:
                return "Hike";
            case 8:
                return "Walk";
            case 14:
                return "Yoga";
            case 24:
                return "Swim";
            default:
                return "Workout";
        }
    }

    /** "yyyyMMddHHmmss" start as Strava's local ISO time. */
    private String startDateLocal(ExerciseData exerciseData) {
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            // The clock time is copied unchanged and 'Z' is only a literal, so no time zone shift
            // happens: the watch's local time is sent marked as Z.
            SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            return out.format(in.parse(exerciseData.getStartDate()));
        } catch (ParseException | NullPointerException e) {
            return exerciseData.getStartDate();
        }
    }
}
