/*
 * Single-method callback that hands back a path string; it has no failure method.
 */
package com.yc.pedometer.gptapi.chat;

/**
 * media 资源，例如图片，回调
 */
public interface AISimpleCallback {
    void onSuccess(String path);
}
