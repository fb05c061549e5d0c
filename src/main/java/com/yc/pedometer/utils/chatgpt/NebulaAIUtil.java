/*
 * Holds one process-wide speech recognizer delegate, created from the first non-null Activity
 * passed to getInstance and activated with the fixed client ID and MAC. getAi hands that delegate
 * to callers and logs an error when it has not been built yet. The activation callbacks only log
 * their results.
 */
package com.yc.pedometer.utils.chatgpt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.palmzen.NebulaAi.NebulaRecognizerAiDelegate;
import com.palmzen.NebulaAi.Result.RecordActiveResult;
import com.yc.pedometer.log.UteLog;

/**
 * Suppresses the lint warning about static fields that hold Context-bearing objects.
 */
@SuppressLint("StaticFieldLeak")
public class NebulaAIUtil {
    private String TAG = "NebulaAIUtil---";

    public static final String ClientId = "YOUR_CLIENT_ID";
    public static final String MAC = "YOUR_DEVICE_MAC";
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_FAIL = -1;
    private static NebulaAIUtil instance;
    private Context mContext;
    private static NebulaRecognizerAiDelegate nebulaRecognizerAiDelegate;

    private NebulaAIUtil(Activity activity) {
        UteLog.i(TAG, "NebulaAI 工具初始化 =" + nebulaRecognizerAiDelegate + ",activity=" + activity);
        initAi(activity);
    }

    /**
     * Later calls ignore the argument and return the existing instance. A null Activity before the
     * first creation is only logged, and null is returned.
     */
    public static synchronized NebulaAIUtil getInstance(Activity context) {
        if (instance == null) {
            if (context == null) {
                UteLog.i("The provided context must not be null!");
            } else {
                instance = new NebulaAIUtil(context);
            }
        }
        return instance;
    }


    //初始化AI对象
    public void initAi(Activity activity) {
        UteLog.i(TAG, "NebulaAI initAi =" + nebulaRecognizerAiDelegate + ",activity=" + activity);
        if (nebulaRecognizerAiDelegate == null) {
            nebulaRecognizerAiDelegate = new NebulaRecognizerAiDelegate(activity);
            UteLog.i(TAG, "nebulaRecognizerAiDelegate =" + nebulaRecognizerAiDelegate);
            //初始化
            nebulaRecognizerAiDelegate.initWithClientID(ClientId, MAC, "cn", new RecordActiveResult() {
                @Override
                public void recognizerSucResult(String result) {
                    UteLog.d("激活返回: " + result);
                }

                @Override
                public void recognizerErrorResult(String result) {
                    UteLog.d("激活报错: " + result);
                }
            });
        }
    }

    //AI对象获取
    public static NebulaRecognizerAiDelegate getAi() {
        if (null == nebulaRecognizerAiDelegate) {
            UteLog.e("nebulaRecognizerAiDelegate NULL ");
        }
        return nebulaRecognizerAiDelegate;
    }
}
