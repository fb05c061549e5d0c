/*
 * Sends a stored health analysis conclusion or health advice text to the watch under command head
 * 0x01F7, and handles the watch's replies and requests on that head. Raw frames go into
 * doAIWatchData01F7. An 0xAB01 or 0xAB02 acknowledgement releases the blocking wait in
 * setHealthDataAnalysisContent, while an 0xAC01 or 0xAC02 report starts
 * mySetHealthDataAnalysisContent. That method sends today's stored conclusion through the
 * presenter, or asks GptApiUtils for a report when none is stored. The report's success hops to
 * the main looper, where the result is saved and mySetHealthDataAnalysisContent runs again to send
 * it. The result code is shared between the sending thread and the reply handler.
 */
package com.yc.pedometer.sdk.data;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.yc.pedometer.bean.HealthAnalysisAdviceResult;
import com.yc.pedometer.bean.HealthDataAnalysisContent;
import com.yc.pedometer.bean.HealthDataAnalysisReportResult;
import com.yc.pedometer.dao.bean.HealthAnalysisAdviceDao;
import com.yc.pedometer.dao.bean.HealthDataAnalysisDao;
import com.yc.pedometer.gptapi.GptApiUtils;
import com.yc.pedometer.gptapi.HealthAnalysisUtil;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.model.mine.HealthDataAnalysisModelImpl;
import com.yc.pedometer.presenter.mine.HealthDataAnalysisBgPresenter;
import com.yc.pedometer.ui.view.device.HealthReportView;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.CountDownLatchUtil;
import com.yc.pedometer.utils.GBUtils;
import com.yc.pedometer.utils.GsonUtil;
import com.yc.pedometer.utils.Response;
import com.yc.pedometer.utils.SubPackageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class HealthDataAnalysisProcessing {
    /**
     * Message.what values for mHandler; in this class only UPDATE_UI_SUCCESS_MSG is posted and
     * handled.
     */
    public static final int UPDATE_UI_SUCCESS_MSG = 1;
    public static final int UPDATE_UI_FAIL_MSG = 2;
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile HealthDataAnalysisProcessing instance;
    private final int head01F7 = 0x01F7;
    /**
     * Shared result code: reset to 408 before each send, and set to 100000 only by an 0xAB01 or
     * 0xAB02 acknowledgement whose byte 4 is 0xFD.
     */
    private int mErrorCode = 408;
    /**
     * Both command types wait on this one list, and either acknowledgement signals it.
     */
    private final List<CountDownLatch> setHealthDataAnalysisContentLatchList = new ArrayList<>();
    private HealthDataAnalysisBgPresenter mHealthDataAnalysisBgPresenter;

    private HealthDataAnalysisProcessing() {

    }

    /**
     * The outer null check keeps later calls lock-free; the inner check, under the lock, stops two
     * first callers from each creating an instance.
     */
    public static HealthDataAnalysisProcessing getInstance() {
        if (instance == null) {
            synchronized (HealthDataAnalysisProcessing.class) {
                if (instance == null) {
                    instance = new HealthDataAnalysisProcessing();
                }
            }
        }
        return instance;
    }


    /**
     * 下发健康数据分析
     */
    public Response<?> setHealthDataAnalysisContent(HealthDataAnalysisContent healthDataAnalysisContent) {
        // A null payload returns 701 without touching the device or mErrorCode.
        byte[] data = getContentData(healthDataAnalysisContent.getContent());
        if (data == null) {
            return new Response<>(701);
        }
        // Reset before sending so a code left by an earlier acknowledgement cannot leak into this
        // call; with no matching reply the response carries 408.
        mErrorCode = 408;
        LogUtils.e("setHealthDataAnalysisContent = " + new GBUtils().bytes2HexString(data));
        int commandType;
        // Type 1 maps to 0xAB01 and type 2 to 0xAB02; any other type, e.g. 0, falls back to
        // 0xAB01.
        if (healthDataAnalysisContent.getAnalysisType() == 1) {
            commandType = 0xAB01;
        } else if (healthDataAnalysisContent.getAnalysisType() == 2) {
            commandType = 0xAB02;
        } else {
            commandType = 0xAB01;
        }
        SubPackageUtil.getInstance().sendDataSegments(head01F7, commandType, data);
        // Blocks until doAIWatchData01F7 signals this list on a 0xFD acknowledgement; the latch is
        // then removed before the code is read.
        CountDownLatchUtil.getInstance().myWait(setHealthDataAnalysisContentLatchList);
        CountDownLatchUtil.getInstance().removeCountDownLatch(setHealthDataAnalysisContentLatchList);
        return new Response<>(mErrorCode);
    }


    /**
     * The text is cut to its first 122 characters (61 * 2), turned into hex by string2unicode, and
     * prefixed with its byte count. Null or empty text skips both steps.
     */
    private byte[] getContentData(String content) {
        StringBuilder data = new StringBuilder();
        if (!TextUtils.isEmpty(content)) {
            if (content.length() > 61 * 2) {
                content = content.substring(0, 61 * 2);
            }
            LogUtils.e("content = " + content);
            content = GBUtils.getInstance().string2unicode(content);
            // length()/2 counts bytes, since two hex digits make one byte; %04X pads the count to
            // two bytes, so a 122-digit body gets 003D (61) and a 488-digit body gets 00F4 (244).
            data.append(String.format("%04X", content.length() / 2)).append(content);
        
        }
        return GBUtils.getInstance().hexStringToBytes(data.toString());
    }

    /**
     * 健康数据分析指令处理
     */
    public void doAIWatchData01F7(byte[] data) {
        // Shorter frames carry no command id and are dropped.
        if (data == null || data.length < 4) {
            return;
        }
        // Big-endian id from bytes 2-3; the masks strip sign extension from Java's signed bytes,
        // so AB 01 gives 0xAB01 rather than a negative number.
        int cmdId = ((data[2] << 8) & 0x0000FF00) | (data[3] & 0x000000FF);
        switch (cmdId) {
            case 0xAB01:
            case 0xAB02:
                // Bytes 4 and 5 are read below, so shorter frames are ignored and do not release
                // the waiting send.
                if (data.length < 6) {
                    break;
                }
                int sync = data[4] & 0XFF;
                // Only a 0xFD sync byte counts as completion; any other value leaves 408 and the
                // latch unsignalled. Byte 5 is only logged.
                if (sync == 0XFD) {
                    int bleCrc = data[5] & 0XFF;
                    LogUtils.i("下发健康数据分析/健康建议 完成 bleCrc =" + bleCrc);
                    mErrorCode = 100000;
                    CountDownLatchUtil.getInstance().mySignal(setHealthDataAnalysisContentLatchList);
                }
                break;
            case 0xAC01:
                if (data.length < 6) {
                    break;
                }
                // The status byte is only logged; any status starts sending type 1 content, the
                // analysis conclusion.
                int status1 = data[5] & 0XFF;
                LogUtils.i("健康数据分析 设备上报状态 status1 =" + status1 + "线程ID = " + Thread.currentThread().getId());
                mySetHealthDataAnalysisContent(1);
                break;
            case 0xAC02:
                if (data.length < 6) {
                    break;
                }
                // Same as 0xAC01, but for type 2, the advice conclusion.
                int status2 = data[5] & 0XFF;
                LogUtils.i("健康建议 设备上报状态 status2 =" + status2 + "线程ID = " + Thread.currentThread().getId());
                mySetHealthDataAnalysisContent(2);
                break;
            default:
                break;
        }
    }
    
    private HealthDataAnalysisBgPresenter getHealthDataAnalysisBgPresenter() {
        if (mHealthDataAnalysisBgPresenter == null) {
            mHealthDataAnalysisBgPresenter = new HealthDataAnalysisBgPresenter(new HealthDataAnalysisModelImpl());
        }
        return mHealthDataAnalysisBgPresenter;
    }
    
    /**
     * Reads the type 1 analysis record or type 2 advice record stored under
     * CalendarUtil.getCalendar2(0). A non-empty conclusion goes straight to the presenter;
     * otherwise a request built by HealthAnalysisUtil goes to GptApiUtils. Any other type finds no
     * content and always takes the request path.
     */
    private void mySetHealthDataAnalysisContent(int type) {
        String content = null;
        if (type == 1) {
            HealthDataAnalysisDao healthDataAnalysisDao = getHealthDataAnalysisBgPresenter().queryHealthDataAnalysisDao(CalendarUtil.getCalendar2(0));
            if (healthDataAnalysisDao != null) {
                content = healthDataAnalysisDao.getConclusion();
            }
        } else if (type == 2) {
            HealthAnalysisAdviceDao healthAnalysisAdviceDao = getHealthDataAnalysisBgPresenter().queryHealthAnalysisAdviceDao(CalendarUtil.getCalendar2(0));
            if (healthAnalysisAdviceDao != null) {
                content = healthAnalysisAdviceDao.getConclusion();
            }
        }
        LogUtils.i("mySetHealthDataAnalysisContent 线程ID = " + Thread.currentThread().getId());
        if (!TextUtils.isEmpty(content)) {
            LogUtils.e("直接发送");
            getHealthDataAnalysisBgPresenter().setHealthDataAnalysisContent(new HealthDataAnalysisContent(type, content));
        } else {
            LogUtils.e("content = " + content + ",需要去访问服务器获取后再发送");
            String healthDataRequest = HealthAnalysisUtil.getInstance().getHealthDataRequest();
            GptApiUtils.getInstance().healthDataAnalysisReport(type, healthDataRequest, mHealthReportView);
        }
    }

    /**
     * Success forwards the type and raw JSON to mHandler; failure is only logged, so nothing
     * reaches the device.
     */
    private final HealthReportView mHealthReportView = new HealthReportView() {
        @Override
        public void onSuccess(int type, String userId, String content) {
            LogUtils.i("mHealthReportView onSuccess 线程ID = " + Thread.currentThread().getId());
            // mHandler is declared after this field but is read only when onSuccess runs, after
            // both fields are set.
            Message message = new Message();
            message.obj = content;
            message.arg1 = type;
            message.what = UPDATE_UI_SUCCESS_MSG;
            mHandler.sendMessage(message);
        }

        @Override
        public void onFail(int code, String message, int httpCode, String errorMessage) {
            LogUtils.i("mHealthReportView onFail 线程ID = " + Thread.currentThread().getId() + ",code =" + httpCode + ",message =" + errorMessage);
        }
    };
    /**
     * Runs on the main looper: parses the server JSON, stores it with its type under today's date,
     * then re-enters mySetHealthDataAnalysisContent when the stored conclusion is not empty.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_UI_SUCCESS_MSG) {
                int type = msg.arg1;
                String conclusion = null;
                try {
                    // Missing or null parts of the JSON return without saving or sending.
                    if (type == 1) {
                        String content = (String) msg.obj;
                        Gson gson = new Gson();
                        HealthDataAnalysisReportResult analysisReportResult = gson.fromJson(content, HealthDataAnalysisReportResult.class);
                        if (analysisReportResult == null || analysisReportResult.getHealthDataAnalysisReport() == null) {
                            return;
                        }
                        HealthDataAnalysisReportResult.HealthDataAnalysisReportBean report = analysisReportResult.getHealthDataAnalysisReport();
                        // GsonUtil re-maps the report bean into the DAO, which is then stamped
                        // with its type and the same date key mySetHealthDataAnalysisContent
                        // queries with.
                        HealthDataAnalysisDao healthDataAnalysisDao = GsonUtil.getInstance().fromJson(report, HealthDataAnalysisDao.class);
                        if (healthDataAnalysisDao == null) {
                            return;
                        }
                        healthDataAnalysisDao.setAnalysisType(type);
                        healthDataAnalysisDao.setDate(CalendarUtil.getCalendar2(0));
                        getHealthDataAnalysisBgPresenter().saveHealthDataAnalysisDao(healthDataAnalysisDao);
                        conclusion = healthDataAnalysisDao.getConclusion();
                    } else if (type == 2) {
                        String content = (String) msg.obj;
                        Gson gson = new Gson();
                        HealthAnalysisAdviceResult analysisReportResult = gson.fromJson(content, HealthAnalysisAdviceResult.class);
                        // Type 2 follows the same steps with the recommendations object and
                        // HealthAnalysisAdviceDao.
                        if (analysisReportResult == null || analysisReportResult.getHealthAnalysisRecommendations() == null) {
                            return;
                        }
                        HealthAnalysisAdviceResult.HealthAnalysisRecommendationsBean report = analysisReportResult.getHealthAnalysisRecommendations();
                        HealthAnalysisAdviceDao healthAnalysisAdviceDao = GsonUtil.getInstance().fromJson(report, HealthAnalysisAdviceDao.class);
                        if (healthAnalysisAdviceDao == null) {
                            return;
                        }
                        healthAnalysisAdviceDao.setAnalysisType(type);
                        healthAnalysisAdviceDao.setDate(CalendarUtil.getCalendar2(0));
                        getHealthDataAnalysisBgPresenter().saveHealthAnalysisAdviceDao(healthAnalysisAdviceDao);
                        conclusion = healthAnalysisAdviceDao.getConclusion();
                    }
                } catch (JsonParseException e) {
                    LogUtils.e("healthDataAnalysisReport parse error = " + e.getMessage());
                    return;
                }
                // An empty conclusion stops here, since re-entering would only start another
                // server request.
                if (!TextUtils.isEmpty(conclusion)) {
                    mySetHealthDataAnalysisContent(type);
                }
            }
        }
    };
}
