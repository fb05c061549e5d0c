/*
 * Writes a debug log line made of a text prefix followed by an integer.
 */
package com.pellanex.sdk.core.asr;

import com.pellanex.sdk.utils.SobLog;

public final class AsrLogger {

  public static void logDebug(String text, int value, String TAG) {
    SobLog.d(TAG, new StringBuilder(text).append(value).toString());
  }
}
