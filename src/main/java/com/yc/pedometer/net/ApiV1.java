/*
 * Holds absolute endpoint URLs as compile-time constants on an interface, so they can be used as
 * annotation values such as Retrofit's @POST, which accept only constant expressions. Each value
 * is a full https URL, so Retrofit calls it as written and ignores whatever base URL the client
 * was built with. The vendor URLs fall under two path roots: ci3 for order and product calls, and
 * ci-yc for watch face, message, weather and device calls. Strava OAuth and activity endpoints
 * follow.
 */
package com.yc.pedometer.net;

public interface ApiV1 {
    /**
     * The trailing slash matters if this is used as a Retrofit base URL: Retrofit rejects base
     * URLs that do not end in '/', and relative paths resolve under api/.
     */
    String BASE_URL = "https://www.vendor-api.example/ci3/index.php/api/";
    String GET_IMAGE_WATCH_FACE_DEFAULT_BG = "https://www.vendor-api.example/ci-yc/index.php/api/client/getWatchZips";
    String GET_COUNTRY_ISOCODE = "https://www.vendor-api.example/ci-yc/index.php/api/client/getIsoCode";
    String GET_WATCH_FACE = "https://www.vendor-api.example/ci-yc/index.php/api/client/getWatchs";
    String GET_WATCH_FACE_BY_CLASS = "https://www.vendor-api.example/ci-yc/index.php/api/client/getWatchsByClass";
    /**
     * The order endpoints from here through CREATE_REFUND_ORDER all sit under ci3's order
     * controller, while the watch face lookups around them use ci-yc.
     */
    String CREATE_ORDER = "https://www.vendor-api.example/ci3/index.php/api/order/createOrderForWatch";
    String CANCEL_ORDER = "https://www.vendor-api.example/ci3/index.php/api/order/cancelOrder";
    String DELETE_ORDER = "https://www.vendor-api.example/ci3/index.php/api/order/deleteOrder";
    String UPDATE_ORDER = "https://www.vendor-api.example/ci3/index.php/api/order/updateOrder";
    String QUERY_HISTORY_ORDERS = "https://www.vendor-api.example/ci3/index.php/api/order/userHistoryOrders";
    String QUERY_SIGN_ORDER="https://www.vendor-api.example/ci3/index.php/api/order/getOrderSign";
    String QUERY_ORDER_PAY_STATE="https://www.vendor-api.example/ci3/index.php/api/order/queryOrder";
    String QUERY_REFUND_ORDER="https://www.vendor-api.example/ci3/index.php/api/order/queryRefund";
    String GET_USER_BOUGHT_WATCH_FACE = "https://www.vendor-api.example/ci3/index.php/api/order/userPurchasedWatchs";
    String CREATE_REFUND_ORDER = "https://www.vendor-api.example/ci3/index.php/api/order/createRefund";
    /**
     * Paired with GET_WATCH_FACE in NetServiceApi; both responses are decoded into the same
     * WatchFaceAll type.
     */
    String GET_WATCHS_BY_BLE_ID = "https://www.vendor-api.example/ci-yc/index.php/api/client/getWatchsByBleId";
    String GET_WATCH_ISSETWATCH = "https://www.vendor-api.example/ci-yc/index.php/api/client/issetWatch";

    String GET_BT_PRODUCT = "https://vendor-api.example/ci3/index.php/api/btproduct/get_list";
    String GET_APP_MESSAGE = "https://www.vendor-api.example/ci-yc/index.php/api/client/getAppMessage";
    String SET_APP_MESSAGE_STATUS = "https://www.vendor-api.example/ci-yc/index.php/api/client/setAppMessageStatus";
    String UNBIND_DEVICE_ON_USER = "https://www.vendor-api.example/ci-yc/index.php/api/client/unbindDeviceOnUser";
    //手表固件的最新版本(在线升级)
    String GET_BLE_VERSION = "https://www.vendor-api.example/ci-yc/index.php/api/client/getBleVersion";
    /**
     * Called by getSevenDayWeather with an opaque body, like the other ci-yc calls.
     */
    String GET_SEVEN_DAY_WEATHER = "https://www.vendor-api.example/ci-yc/index.php/api/client/getSevenDayWeather";

    //获取易佳ASR授权信息
    String REQUEST_YJ_ASR_AUTH_DATA = "https://www.aieliteai.com.cn:60443/word/dev_auth/aReportDevice.php";

    //乐心血压算法接口
    String elBaseUrl = "https://api.aicaring.com/api/v0/";
    //登录
    String elLogin = elBaseUrl + "entrance/user/login";
    //激活
    String elActivation = elBaseUrl + "sinklib/activation";
    //激活上报
    String elActivationFeedback = elActivation + "/feedback";
    //建模
    String elSink = elBaseUrl + "health/bp/model/sink";
    // 删除模型
    String elDeleteModel = elBaseUrl + "health/bp/model/delete";
    //查询
    String elGetModel = elBaseUrl + "health/bp/model/list";
    // 创建模型
    String elCreateModel = elBaseUrl + "health/bp/model";
    //测量
    String elMeasurement = elBaseUrl + "health/bp/measurement";
    //校准
    String elCalibrate = elBaseUrl + "health/bp/calibration";
    //情绪监测
    String elEmotionMeasurement = elBaseUrl + "health/emotion/measurement";

    /**
     * The token URL serves both the authorization-code exchange and the refresh-token call in
     * NetServiceApi; only the query parameters differ.
     */
    String STRAVA_OAUTH_TOKEN = "https://www.strava.com/oauth/token";
    String STRAVA_DEAUTHORIZE = "https://www.strava.com/oauth/deauthorize";
    String STRAVA_CREATE_ACTIVITY = "https://www.strava.com/api/v3/activities";
    String STRAVA_UPLOADS = "https://www.strava.com/api/v3/uploads";


}
