/*
 * Callback that receives a Bitmap on success, or a code and message on failure.
 */
package com.yc.pedometer.gptapi.chat;

import android.graphics.Bitmap;

public interface AIPictureCallback {
    void onSuccess(Bitmap bitmap);

    void onFail(int code, String message);
}
