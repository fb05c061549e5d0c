/*
 * Single callback that passes an integer state value to the implementer.
 */
package com.yc.pedometer.listener;

public interface WeChatPayAuthStateListener {
    void onWeChatPayAuthState(int value);//状态改变
}
