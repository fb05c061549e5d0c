/*
 * Declares the Retrofit service. Each method maps to one POST on an ApiV1 URL and returns an
 * RxJava Observable of the decoded response; nothing is sent until something subscribes. Vendor
 * endpoints take a single prebuilt RequestBody, so the request format is set by callers:
 * NotifyMessageModel, for example, passes formData of an RSA-encrypted string. The ASR
 * authorization call sends form fields, the Strava calls carry their parameters in the query
 * string, and the GPS upload adds a multipart file part. Every Strava method, including
 * deauthorize and activity creation, decodes its reply as StravaOauthTokenResult.
 */
package com.yc.pedometer.net;

import com.yc.pedometer.bpprotocol.el.net.result.strava.StravaOauthTokenResult;
import com.yc.pedometer.net.entity.result.BaseResultBean;
import com.yc.pedometer.net.entity.result.BaseRetBean;
import com.yc.pedometer.net.entity.result.CountryIsoCodeInfo;
import com.yc.pedometer.net.entity.result.GetAppMessageResult;
import com.yc.pedometer.net.entity.result.GetYaMeiProductResult;
import com.yc.pedometer.net.entity.result.SetAppMessageStatusResult;
import com.yc.pedometer.net.entity.result.SevenDayWeatherResult;
import com.yc.pedometer.olv.BaseOlvYjDataBean;
import com.yc.pedometer.watchface.bean.ImageWatchFaceResult;
import com.yc.pedometer.watchface.bean.ResultWatchFaceIsSet;
import com.yc.pedometer.watchface.bean.WatchFaceAll;
import com.yc.pedometer.watchface.bean.WatchFaceByClass;
import com.yc.pedometer.watchface.result.QueryHistoryOrdersResult;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit generates the implementation at runtime; NotifyMessageModel obtains it through
 * getNetServiceApi(). Annotations here must stay constant expressions, which is why they refer to
 * ApiV1 fields.
 */
public interface NetServiceApi {

    /**
     * Retrofit needs a converter able to build ImageWatchFaceResult from the response body, or the
     * call fails when the Observable is subscribed.
     */
    @POST(ApiV1.GET_IMAGE_WATCH_FACE_DEFAULT_BG)
    Observable<ImageWatchFaceResult> getImageWatchFaceDefaultBg(@Body RequestBody requestBody);

    @POST(ApiV1.GET_COUNTRY_ISOCODE)
    Observable<CountryIsoCodeInfo> requestCountryIsoCode(@Body RequestBody requestBody);

    /**
     * Catalog lookup; getWatchFaceByIds and getUserBoughtWatchFace decode into the same
     * WatchFaceAll type, so a change to that class affects all three.
     */
    @POST(ApiV1.GET_WATCH_FACE)
    Observable<WatchFaceAll> getWatchFace(@Body RequestBody requestBody);

    /**
     * The method name says Ids, but the URL is getWatchsByBleId; search by the ApiV1 constant
     * rather than the method name.
     */
    @POST(ApiV1.GET_WATCHS_BY_BLE_ID)
    Observable<WatchFaceAll> getWatchFaceByIds(@Body RequestBody requestBody);

    @POST(ApiV1.GET_WATCH_ISSETWATCH)
    Observable<ResultWatchFaceIsSet> getWatchFaceIsSet(@Body RequestBody requestBody);

    @POST(ApiV1.GET_WATCH_FACE_BY_CLASS)
    Observable<WatchFaceByClass> getWatchFaceByClass(@Body RequestBody requestBody);

    /**
     * Every order operation from here to createRefundOrder except queryHistoryOrders returns the
     * generic BaseRetBean, so callers must interpret its contents according to which call they
     * made.
     */
    @POST(ApiV1.CREATE_ORDER)
    Observable<BaseRetBean> createOrder(@Body RequestBody requestBody);

    @POST(ApiV1.QUERY_SIGN_ORDER)
    Observable<BaseRetBean> querySignOrder(@Body RequestBody requestBody);

    @POST(ApiV1.QUERY_ORDER_PAY_STATE)
    Observable<BaseRetBean> queryOrderPayState(@Body RequestBody requestBody);

    @POST(ApiV1.CANCEL_ORDER)
    Observable<BaseRetBean> cancelOrder(@Body RequestBody requestBody);

    @POST(ApiV1.DELETE_ORDER)
    Observable<BaseRetBean> deleteOrder(@Body RequestBody requestBody);

    @POST(ApiV1.UPDATE_ORDER)
    Observable<BaseRetBean> updateOrder(@Body RequestBody requestBody);

    /**
     * The only order call with its own result type; the history list needs more structure than
     * BaseRetBean.
     */
    @POST(ApiV1.QUERY_HISTORY_ORDERS)
    Observable<QueryHistoryOrdersResult> queryHistoryOrders(@Body RequestBody requestBody);

    @POST(ApiV1.QUERY_REFUND_ORDER)
    Observable<BaseRetBean> queryRefundOrder(@Body RequestBody requestBody);

    @POST(ApiV1.GET_USER_BOUGHT_WATCH_FACE)
    Observable<WatchFaceAll> getUserBoughtWatchFace(@Body RequestBody requestBody);

    @POST(ApiV1.CREATE_REFUND_ORDER)
    Observable<BaseRetBean> createRefundOrder(@Body RequestBody requestBody);

    /**
     * The method is named for the product line, while the URL is the generic btproduct get_list
     * endpoint.
     */
    @POST(ApiV1.GET_BT_PRODUCT)
    Observable<GetYaMeiProductResult> getYaMeiProduct(@Body RequestBody requestBody);

    @POST(ApiV1.GET_APP_MESSAGE)
    Observable<GetAppMessageResult> getAppMessage(@Body RequestBody requestBody);

    @POST(ApiV1.SET_APP_MESSAGE_STATUS)
    Observable<SetAppMessageStatusResult> setAppMessageStatus(@Body RequestBody requestBody);

    /**
     * Returns BaseResultBean, a separate type from the BaseRetBean used by the order calls.
     */
    @POST(ApiV1.UNBIND_DEVICE_ON_USER)
    Observable<BaseResultBean> unbindDeviceOnUser(@Body RequestBody requestBody);

    @POST(ApiV1.GET_SEVEN_DAY_WEATHER)
    Observable<SevenDayWeatherResult> getSevenDayWeather(@Body RequestBody requestBody);

    @FormUrlEncoded
    @POST(ApiV1.REQUEST_YJ_ASR_AUTH_DATA)
    Observable<BaseOlvYjDataBean> requestYjAsrAuthData(@Field("custName") String custName,
                                                       @Field("custSalt") String custSalt,
                                                       @Field("langType") String langType,
                                                       @Field("deviceId") String deviceId,
                                                       @Field("mac") String mac);

    // Strava授权码获取access_token
    @POST(ApiV1.STRAVA_OAUTH_TOKEN)
    Observable<StravaOauthTokenResult> getStravaToken(@Query("client_id") String clientId,
                                                      @Query("client_secret") String clientSecret,
                                                      @Query("code") String code,
                                                      @Query("grant_type") String grantType);

    // Strava通过refresh_token获取access_token
    @POST(ApiV1.STRAVA_OAUTH_TOKEN)
    Observable<StravaOauthTokenResult> getStravaRefreshToken(@Query("client_id") String clientId,
                                                             @Query("client_secret") String clientSecret,
                                                             @Query("refresh_token") String refreshToken,
                                                             @Query("grant_type") String grantType);

    // 通过access_token撤销授权
    @POST(ApiV1.STRAVA_DEAUTHORIZE)
    Observable<StravaOauthTokenResult> cancelStravaOauth(@Query("access_token")String accessToken);

    // 创建无gps运动数据的活动
    @POST(ApiV1.STRAVA_CREATE_ACTIVITY)
    Observable<StravaOauthTokenResult> createStravaActivity(@Query("name") String name,
                                                            @Query("sport_type") String sportType,
                                                            @Query("start_date_local") String startDateLocal,
                                                            @Query("elapsed_time") long elapsedTime,
                                                            @Query("distance") float distance,
                                                            @Query("description") String description);

    //创建无gps数据的活动
    @POST(ApiV1.STRAVA_CREATE_ACTIVITY)
    Observable<StravaOauthTokenResult> createStravaActivity(@Query("name") String name,
                                                            @Query("sport_type") String sportType,
                                                            @Query("start_date_local") String startDateLocal,
                                                            @Query("elapsed_time") long elapsedTime,
                                                            @Query("description") String description);

    //创建活动 上传gps
    @Multipart
    @POST(ApiV1.STRAVA_UPLOADS)
    Observable<StravaOauthTokenResult> createStravaUploadsGps(@Part MultipartBody.Part file,
                                                            @Query("name") String name,
                                                            @Query("sport_type") String sportType,
                                                            @Query("data_type") String dataType,
                                                            @Query("description") String description);
}
