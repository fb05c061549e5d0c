/*
 * Result callbacks for AI watch-face screens. Every method has an empty default body, so an
 * implementer overrides only the results it uses.
 */
package com.yc.pedometer.watchface.view;

import com.yc.pedometer.ui.base.BaseView;
import com.yc.pedometer.utils.Response;
import com.yc.pedometer.watchface.bean.ImageWatchFaceResult;
import com.yc.pedometer.watchface.bean.aiwatch.AIWatchStyleInfo;

import java.util.List;

public interface AIWatchView extends BaseView {

    default void getImageWatchFaceResult(Response<?> httpResult) {
    }

    default void getAIWatchStyleOverseasResult(boolean isOk, List<AIWatchStyleInfo> aiWatchStyleInfoList) {
    }

    default void getImageWatchFaceDefaultBgResult(boolean isOk, ImageWatchFaceResult imageWatchFaceResult) {
    }
}
