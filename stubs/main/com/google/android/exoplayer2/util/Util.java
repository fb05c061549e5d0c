// Stand-in for the old ExoPlayer 2 API (<= 2.11, not served): TransPlayer's calls, played through android.media.MediaPlayer.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

public final class Util {
    private Util() {
    }

    public static String getUserAgent(Context context, String applicationName) {
        return applicationName + " (Android " + Build.VERSION.RELEASE + ")";
    }
}
