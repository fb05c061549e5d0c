/*
 * Keeps one lazily created manager that remembers the Application passed to init and may hold a
 * floating view. Hiding removes that view through the window service and then drops it, and it
 * does nothing until init has supplied the application.
 */
package com.yc.zhichi;

import android.app.Application;
import android.view.View;
import android.view.WindowManager;

import com.yc.pedometer.log.LogUtils;

/**
 * The floating customer-service (Sobot) button over the app's screens.
 */
public class ZhiChiFloatWindowManager {
    private static ZhiChiFloatWindowManager instance;
    private Application application;
    private View floatView;

    public static synchronized ZhiChiFloatWindowManager getInstance() {
        if (instance == null) {
            instance = new ZhiChiFloatWindowManager();
        }
        return instance;
    }

    public static void init(Application application) {
        getInstance().application = application;
    }

    public void hideZhiChiFloatWindow() {
        LogUtils.i("hideZhiChiFloatWindow shown=" + (floatView != null));
        // Both checks are needed: with no view there is nothing to remove, and with no application
        // the window service can't be reached.
        if (floatView != null && application != null) {
            WindowManager windowManager = (WindowManager) application.getSystemService(Application.WINDOW_SERVICE);
            windowManager.removeView(floatView);
            floatView = null;
        }
    }
}
