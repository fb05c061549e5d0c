package com.pellanex.sdk.api;

/**
 * 设备录音功能监听
 */
public interface OnDeviceRecordStateListener {
    // 功能类型常量定义
    int FUNCTION_LIVE_RECORD = 0;          // 直播录音
    /**
     * FUNCTION values go in the function argument of onStateChange, onError and
     * onRemoteFunctionRequest.
     */
    int FUNCTION_CALL_RECORD = 1;          // 通话录音
    int FUNCTION_A2DP_RECORD = 2;          // A2dp录音
    int FUNCTION_SIMULTANEOUS_TRANSLATION = 3; // 同声传译
    int FUNCTION_FACE_TO_FACE_TRANSLATION = 4; // 面对面翻译

    // 状态类型常量定义
    int STATE_START = 1;        // 开始
    /**
     * STATE values are used only as the state argument of onStateChange.
     */
    int STATE_END = 2;          // 结束

    // 数据类型常量定义
    int TYPE_RECORD = 1;    // 录音
    /**
     * TYPE values are the type argument of onError. Their range overlaps FUNCTION values: 1 is
     * TYPE_RECORD here but FUNCTION_CALL_RECORD there.
     */
    int TYPE_CALL_RECORD = 2;   // 通话
    int TYPE_A2DP_TRANSLATE = 3; // A2DP

    /**
     * 功能状态变化通知
     * @param function 功能类型（参考FUNCTION_XXX常量）
     * @param state 状态类型（参考STATE_XXX常量）
     */
    void onStateChange(int function, int state);

    /**
     * 状态异常通知
     * @param function 功能类型（参考FUNCTION_XXX常量）
     * @param type 具体类型：{@link #TYPE_RECORD} 录音、{@link #TYPE_CALL_RECORD} 通话、{@link #TYPE_A2DP_TRANSLATE} 同传，
     */
    void onError(int function, int type);

    /**
     * remote 向本端发起功能请求。
     *
     * @param function 请求的功能
     */
    default void onRemoteFunctionRequest(int function) {
    }
}
