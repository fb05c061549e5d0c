package com.yc.zhichi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.net.entity.result.GetAppMessageResult;

import java.util.List;

/**
 * Decides which server message pops up and when: the first unread message marked for Android is
 * shown at once, or after the delay of its pop-up rule ("0.5S", "60S"). Dismissing it marks it read
 * and reloads the list (MainActivity), so it does not pop up again.
 */
public class ShowFloatWinProjectChecker {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public interface DialogListener {
        void show(GetAppMessageResult.DatasBean result);

        void showDelay(GetAppMessageResult.DatasBean result);
    }

    public static void showFloatDialog(GetAppMessageResult result, final DialogListener listener) {
        if (result == null || result.getDatas() == null) {
            LogUtils.i("showFloatDialog no message");
            return;
        }
        for (final GetAppMessageResult.DatasBean bean : result.getDatas()) {
            if (!bean.isAndroidIsShowed() || !"1".equals(bean.getReadType())) continue;
            long delay = delayMillis(bean.getPopUps());
            if (delay > 0) {
                HANDLER.postDelayed(() -> listener.showDelay(bean), delay);
            } else {
                listener.show(bean);
            }
            return;
        }
    }

    private static long delayMillis(List<GetAppMessageResult.DatasBean.PopUpsBean> popUps) {
        if (popUps == null || popUps.isEmpty()) return 0;
        String delayTime = popUps.get(0).getDelayTime();
        if (TextUtils.isEmpty(delayTime)) return 0;
        try {
            return (long) (Float.parseFloat(delayTime.replace("S", "").trim()) * 1000);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
