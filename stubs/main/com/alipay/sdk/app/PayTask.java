// Stand-in for the Alipay SDK (com.alipay.sdk:alipaysdk-android): the payment task. There is no
// payment app or server here, so every payment comes back cancelled by the user and nothing is paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String CANCELLED = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", CANCELLED);
        result.put("result", "");
        result.put("memo", "payment cancelled");
        return result;
    }
}
