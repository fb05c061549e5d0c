package com.pellanex.sdk.core;

import android.content.Context;

import java.io.File;

/**
 * Entry of the engine: keeps the context and the SDK folder, and wires the BLE message link.
 */
public class AiAgentSdk {
    private static final String TAG = "AiAgentSdk";
    private static volatile AiAgentSdk sInstance;

    private Context mContext;
    private String sdkPath;
    private boolean debug;

    private AiAgentSdk() {
    }

    public static AiAgentSdk getInstance() {
        if (sInstance == null) {
            synchronized (AiAgentSdk.class) {
                if (sInstance == null) {
                    sInstance = new AiAgentSdk();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context, boolean debug, boolean logToFile) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.debug = debug;
        File root = mContext.getExternalFilesDir(null);
        if (root == null) {
            root = mContext.getFilesDir();
        }
        File dir = new File(root, "starburst");
        dir.mkdirs();
        sdkPath = dir.getAbsolutePath() + File.separator;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The SDK folder, ending in a separator; empty before init.
     */
    public String getSdkPath() {
        return sdkPath == null ? "" : sdkPath;
    }
}
