/*
 * Callbacks a presenter uses to hand results to the AI watch chat screen: the stored chat records,
 * a recording result with its code, a new question and its answer, a busy notice, and the style
 * and background results.
 */
package com.yc.pedometer.watchface.view;

import com.yc.pedometer.dao.bean.AIWatchSmartDao;
import com.yc.pedometer.ui.base.BaseView;
import com.yc.pedometer.watchface.bean.ImageWatchFaceResult;
import com.yc.pedometer.watchface.bean.aiwatch.AIWatchStyleInfo;

import java.util.List;

public interface AIWatchSmartView extends BaseView {

    void queryAllAIWatchSmartDaoResult(List<AIWatchSmartDao> list);

    void onRecordingResult(String result, int code);

    void newQuestion(AIWatchSmartDao aiWatchSmartDao);

    void newQuestionResult(AIWatchSmartDao aiWatchSmartDao);

    void isChatGpting();

    void getAIWatchStyleOverseasResult(boolean isSuccess, List<AIWatchStyleInfo> list);

    void getImageWatchFaceDefaultBgResult(boolean isSuccess, ImageWatchFaceResult imageWatchFaceResult);
}
