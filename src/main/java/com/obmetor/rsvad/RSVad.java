/*
 * Static entry point for the detector. The first successful init builds the single RSVad instance
 * under a double-checked lock on the volatile field. Its constructor stores the application
 * context and a new VadImpl in static fields. Every later call forwards to that VadImpl after a
 * null check. Before init, the void methods log ERROR_INIT_NOT_CALLED and return, and the two
 * status queries return -1.
 */
package com.obmetor.rsvad;

import android.content.Context;

public class RSVad {

    public static Context mContext;
    public static VadImpl vadImpl;
    public static boolean debugEnabled = false;
    public static volatile RSVad instance;

    /**
     * The constructor writes static fields, so it runs only through init's locked path.
     */
    public RSVad(Context context) {
        this.mContext = context.getApplicationContext();

        vadImpl = new VadImpl();
    }

    /**
     * No callback is passed, so a null context is reported only through the log.
     */
    public static void init(Context context ,String key, Config config){
        init(context,key,config,null);
    }
    public static void init(Context context, String key, Config config, final InitCallback callback) {
        // A null context fails before any instance exists, so the other methods keep reporting
        // "not initialised".
        if (context == null) {
            if (callback != null) {
                callback.onFailure(Error.ERROR_INVALID_CONTEXT, Error.getErrorMessage(Error.ERROR_INVALID_CONTEXT));
            }
            L.e("RSVad","Error Code:" + Error.ERROR_INVALID_CONTEXT + ".Error Message:" + Error.getErrorMessage(Error.ERROR_INVALID_CONTEXT));
            return;
        }
        if (instance == null) {
            synchronized (RSVad.class) {
                if (instance == null) {
                    instance = new RSVad(context);
                }
            }
        }
        instance = instance;
        // Every init call forwards again to the same VadImpl, including repeated calls after the
        // first.
        vadImpl.init(mContext, key, config, callback);
    }

    /**
     * L copies debugEnabled into its own static field once, when L is first loaded. A change takes
     * effect in L only if it is made before L is first used.
     */
    public static void isDebug(boolean enabled) {
        debugEnabled = enabled;
    }
    public static boolean isDebug() {
        return debugEnabled;
    }

    public static void setConfig(Config config) {
        if(vadImpl == null) {
            L.e("RSVad","Error Code:" + Error.ERROR_INIT_NOT_CALLED + ".Error Message:" + Error.getErrorMessage(Error.ERROR_INIT_NOT_CALLED));
            return;
        }
       vadImpl.setConfig(config);
    }
    public static void acceptwaveform(byte[] pcm) {
        if(vadImpl == null) {
            L.e("RSVad","Error Code:" + Error.ERROR_INIT_NOT_CALLED + ".Error Message:" + Error.getErrorMessage(Error.ERROR_INIT_NOT_CALLED));
            return;
        }
        vadImpl.acceptwaveform(pcm);
    }


    public static void acceptwaveform(short[] pcm) {
        if(vadImpl == null) {
            L.e("RSVad","Error Code:" + Error.ERROR_INIT_NOT_CALLED + ".Error Message:" + Error.getErrorMessage(Error.ERROR_INIT_NOT_CALLED));
            return;
        }
        vadImpl.acceptwaveform(pcm);
    }

    public static void acceptwaveform(float[] pcm) {
        if(vadImpl == null) {
            L.e("RSVad","Error Code:" + Error.ERROR_INIT_NOT_CALLED + ".Error Message:" + Error.getErrorMessage(Error.ERROR_INIT_NOT_CALLED));
            return;
        }
        vadImpl.acceptwaveform(pcm);
    }


    public static int vad_status() {
        if(vadImpl == null) {
            L.e("RSVad","Error Code:" + Error.ERROR_INIT_NOT_CALLED + ".Error Message:" + Error.getErrorMessage(Error.ERROR_INIT_NOT_CALLED));
            // -1 tells the caller that init has not created the VadImpl yet.
            return -1;
        }
       return vadImpl.vad_status();
    }

    public static int vad_silence_status() {
        if(vadImpl == null) {
            L.e("RSVad","Error Code:" + Error.ERROR_INIT_NOT_CALLED + ".Error Message:" + Error.getErrorMessage(Error.ERROR_INIT_NOT_CALLED));
            return -1;
        }
       return vadImpl.vad_silence_status();
    }

    public static void vad_status_reset() {
        if(vadImpl == null) {
            L.e("RSVad","Error Code:" + Error.ERROR_INIT_NOT_CALLED + ".Error Message:" + Error.getErrorMessage(Error.ERROR_INIT_NOT_CALLED));
            return;
        }
        vadImpl.vad_status_reset();
    }

    public static void reset() {
        if(vadImpl == null) {
            L.e("RSVad","Error Code:" + Error.ERROR_INIT_NOT_CALLED + ".Error Message:" + Error.getErrorMessage(Error.ERROR_INIT_NOT_CALLED));
            return;
        }
        vadImpl.reset();
    }
}
