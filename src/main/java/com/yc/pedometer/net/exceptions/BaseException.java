/*
 * Unchecked exception carrying a numeric code, a technical message and an optional user-facing
 * message, together with a table of named codes to compare getCode() against. The constants mix
 * HTTP-style success values, 200 and 201, with the server's negative error codes, each explained
 * by its trailing comment. ApiException uses the two-argument constructor, so displayMessage
 * starts null until setDisplayMessage is called.
 */
package com.yc.pedometer.net.exceptions;

public class BaseException extends RuntimeException {

    public static final int ERROR_API_NEGATIVE_100 = -100; //无推送通道
    /**
     * 200 here and 201 below are the same statuses ResponseInterceptor lets through as successful.
     */
    public static final int NET_API_SUCCESS = 200;
    /**
     * Success value 1, distinct from the 200 and 201 status values around it.
     */
    public static final int NET_FLAG_API_SUCCESS = 1;
    /**
     * Shares the value 201 with ERROR_API_OBJECT_CREATED, so a switch on the code cannot list both
     * as case labels; the compiler rejects duplicate labels.
     */
    public static final int NET_STRAVA_API_SUCCESS = 201;
    public static final int ERROR_API_NEGATIVE_1 = -1; //"服务器超时"
    public static final int ERROR_API_NEGATIVE_2 = -2; //"服务器异常"
    public static final int ERROR_API_NEGATIVE_3 = -3; //"无效的令牌"
    public static final int ERROR_API_NEGATIVE_4 = -4; //"未将对象设置到对象的实例"
    public static final int ERROR_API_NEGATIVE_5 = -5; //"数据库异常或无法找到指定记录"
    public static final int ERROR_API_NEGATIVE_6 = -6; //"输入异常"
    public static final int ERROR_API_NEGATIVE_7 = -7; //"需要添加id字段"
    public static final int ERROR_API_NEGATIVE_8 = -8; //"需要添加feedId字段"
    public static final int ERROR_API_NEGATIVE_9 = -9; //"需要添加context字段"
    public static final int ERROR_API_NEGATIVE_10 = -10; //"需要添加isLiked字段"
    public static final int ERROR_API_NEGATIVE_11 = -11; //"需要添加time字段"
    public static final int ERROR_API_NEGATIVE_12 = -12; //"需要添加name字段"
    public static final int ERROR_API_NEGATIVE_13 = -13; //"需要添加currentID字段"
    public static final int ERROR_API_NEGATIVE_14 = -14; //"需要添加newPassword字段"
    public static final int ERROR_API_NEGATIVE_15 = -15; //"需要添加currentID字段"
    public static final int ERROR_API_NEGATIVE_16 = -16; //"需要添加URL字段"
    public static final int ERROR_API_NEGATIVE_17 = -17; //"需要添加qrCodeSelect字段"
    public static final int ERROR_API_NEGATIVE_18 = -18; //"字段 “id” 应小于字段 “currentID”"
    public static final int ERROR_API_NEGATIVE_19 = -19; //"在数据库中找不到此ID"
    /**
     * Positive like the success codes: a code of 201 matches both this and NET_STRAVA_API_SUCCESS.
     */
    public static final int ERROR_API_OBJECT_CREATED = 201; //新创建一个对象
    public static final int ERROR_API_NEGATIVE_20 = -20; //"您无权执行这样的动作"
    public static final int ERROR_API_NEGATIVE_26 = -26; //"您无权执行这样的动作"
    public static final int ERROR_API_NEGATIVE_27 = -27; //"您无权执行这样的动作"
    public static final int ERROR_API_NEGATIVE_29 = -29; //"不可以使用空字符串"
    public static final int ERROR_API_NEGATIVE_30 = -30; //发送异常
    public static final int ERROR_API_NEGATIVE_31 = -31; //这串手机号码已经存在
    public static final int ERROR_API_NEGATIVE_32 = -32; //对不起，此用户名已被使用
    public static final int ERROR_API_NEGATIVE_33 = -33; //对于这个username/password组合，我们无法找到你的帐号
    public static final int ERROR_API_NEGATIVE_34 = -34; //"Email地址格式错误"
    public static final int ERROR_API_NEGATIVE_35 = -35; //"提供的Email地址无法找到用户"
    public static final int ERROR_API_NEGATIVE_36 = -36; //"这个用户已经认证了"
    public static final int ERROR_API_NEGATIVE_37 = -37; //"当前密码与Users表不见，请输入正确的旧密码。"
    public static final int ERROR_API_NEGATIVE_38 = -38; //jgPushId不能为null以信鸽
    public static final int ERROR_API_NEGATIVE_39 = -39; //trainingDate不能早于20170101
    public static final int ERROR_API_NEGATIVE_40 = -40; //oldpwd不能为空的值
    public static final int ERROR_API_NEGATIVE_41 = -41; //cid不能使空字符串
    public static final int ERROR_API_NEGATIVE_43 = -43; //appVersionName地址格式错误
    public static final int ERROR_API_NEGATIVE_45 = -45; //没有 id,但包含 trainingDate或 raceDate
    public static final int ERROR_API_NEGATIVE_46 = -46; //num超出范围限制(3..6)
    public static final int ERROR_API_NEGATIVE_47 = -47; //world超出范围限制(1..1000)
    public static final int ERROR_API_NEGATIVE_48 = -48; //status超出范围限制(0..4)
    public static final int ERROR_API_NEGATIVE_50 = -50; //平台队列异常
    public static final int ERROR_API_NEGATIVE_51 = -51; //平台队列异常
    public static final int ERROR_API_NEGATIVE_54 = -54; //此页码大于总页数，查询失败
    public static final int ERROR_API_NEGATIVE_55 = -55; //平台队列异常
    public static final int ERROR_API_NEGATIVE_56 = -56; //平台队列异常
    public static final int ERROR_API_NEGATIVE_60 = -60; //邮件已发送，请耐心等待
    public static final int ERROR_API_NEGATIVE_61 = -61; //请在2个工作日内付款
    public static final int ERROR_API_NEGATIVE_62 = -62; //产品还有存货
    public static final int ERROR_API_NEGATIVE_63 = -63; //云暂不支持高频数据上传
    public static final int ERROR_API_NEGATIVE_65 = -65; //购自由选择
    public static final int ERROR_API_NEGATIVE_70 = -70; //格式不能为空
    public static final int ERROR_API_NEGATIVE_71 = -71; //数据信息不能为空
    public static final int ERROR_API_NEGATIVE_75 = -75; //该用户没资格拥有 900C上数据
    public static final int ERROR_API_NEGATIVE_80 = -80; //邮箱地址已经存在
    public static final int ERROR_API_NEGATIVE_90 = -90; //不能再添加更多的朋友，因为朋友的最大数量20。

    /**
     * May hold an HTTP status, as ResponseInterceptor passes, or one of the constants above;
     * setCode can replace it after construction.
     */
    private int code;
    /**
     * Starts equal to getMessage(), but setErrMessage changes only this field; Throwable's message
     * stays what the constructor received.
     */
    private String errMessage;
    /**
     * Null unless given to the three-argument constructor or set through setDisplayMessage.
     */
    private String displayMessage;

    /**
     * Delegates with displayMessage set to null.
     */
    public BaseException(int code, String message) {
        this(code, message, (String) null);
    }

    public BaseException(int code, String errMessage, String displayMessage) {
        // Passing errMessage to super makes it what getMessage() returns and the text shown in
        // stack traces.
        super(errMessage);
        this.code = code;
        this.errMessage = errMessage;
        this.displayMessage = displayMessage;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrMessage() {
        return errMessage;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }
}
