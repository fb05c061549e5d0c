// Stand-in for the Umeng analytics SDK (com.umeng.umsdk:common), which reports to the vendor's
// servers: events are written to Logcat, nothing is sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static PageMode pageMode = PageMode.AUTO;

    public enum PageMode {AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL}

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
        Log.d(TAG, "event " + eventId + (values == null ? "" : " " + values));
    }

    public static void onResume(Context context) {
        if (pageMode == PageMode.AUTO) Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }
}
