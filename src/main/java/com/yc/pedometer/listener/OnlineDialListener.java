/*
 * Callback contract for watch-face images, status changes and optional parameter callbacks.
 */
package com.yc.pedometer.listener;

public interface OnlineDialListener {

    <T> void onImageWatchFace(int what, T response);

    /**
     * 在线表盘参数回调，默认不处理
     */
    default <T> void onWatchFaceParams(int what,T response){

    }

    void onlineDialStatus(int state);//状态改变
}
