/*
 * Screen that requests two kinds of AI-generated health result for today: a data analysis report
 * (type 1) and health advice (type 2). A button click checks that enough data exists, asks the
 * presenter to run the request and shows a loading dialog. The presenter replies through onSuccess
 * or onFail, which post a message to a main-looper Handler. The handler parses and saves the
 * result, opens its result screen and closes the loading dialog. Each button is disabled once
 * today's result of its type has been saved, and refreshReportButtonState re-checks this on init
 * and every resume.
 */
package com.yc.pedometer.ui.activity.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.ActivityHealthReportBinding;
import com.yc.pedometer.bean.HealthAnalysisAdviceResult;
import com.yc.pedometer.bean.HealthDataAnalysisReportResult;
import com.yc.pedometer.customview.CustomCardProgressDialog;
import com.yc.pedometer.dao.bean.HealthAnalysisAdviceDao;
import com.yc.pedometer.dao.bean.HealthDataAnalysisDao;
import com.yc.pedometer.gptapi.GptApiAdFlaStreamUtils;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.model.mine.HealthReportModelImpl;
import com.yc.pedometer.presenter.mine.HealthReportPresenter;
import com.yc.pedometer.ui.activity.base.BaseVActivity;
import com.yc.pedometer.ui.dialog.HealthReportDataLessDialog;
import com.yc.pedometer.ui.view.device.HealthReportView;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.GsonUtil;
import com.yc.pedometer.utils.StringUtil;

import java.util.Calendar;

public class HealthReportActivity extends BaseVActivity<ActivityHealthReportBinding, HealthReportPresenter> implements HealthReportView {

    /**
     * A request is refused only when both limits fail, that is fewer than this many steps and a
     * time earlier than MIN_HOUR.
     */
    private static final int MIN_STEP_COUNT = 2000;
    /**
     * Hour of day on the 24-hour clock; from this hour on, requests are allowed whatever the step
     * count.
     */
    private static final int MIN_HOUR = 18;

    /**
     * The builder is created once and reused, so later loading dialogs come from the same builder.
     */
    private CustomCardProgressDialog.Builder mGetAccountBalanceDialog;

    //成功时，更新界面
    public static final int UPDATE_UI_SUCCESS_MSG = 1;
    //失败时，更新界面
    public static final int UPDATE_UI_FAIL_MSG = 2;
    /**
     * Bound to the main looper, so the saving, navigation and dialog code below runs on the UI
     * thread whatever thread posts the messages from onSuccess or onFail.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_UI_SUCCESS_MSG:
                    // 保存分析结果到本地
                    int analysisType = msg.arg1;
                    // Type 1 is the data analysis report, as sent by the analysis button; its JSON
                    // is parsed into the report result.
                    if(analysisType == 1){
                        String stringContent1 = (String) msg.obj;
                        HealthDataAnalysisReportResult result = null;
                        try {
                            // Malformed JSON is only logged, which leaves result null; nothing is
                            // then saved and no screen opens, but the loading dialog is still
                            // closed below.
                            result = new Gson().fromJson(stringContent1, HealthDataAnalysisReportResult.class);
                        } catch (JsonSyntaxException e) {
                            LogUtils.i("HealthDataAnalysisReportResult parse error：" + e.getMessage());
                        }
                        HealthDataAnalysisReportResult.HealthDataAnalysisReportBean healthDataAnalysisReportBean = result == null ? null : result.getHealthDataAnalysisReport();
                        // The report section is converted into the database record, which gets the
                        // type and today's date before it is saved; that date is the key
                        // HealthDataAnalysisActivity reads when it opens with no date extra.
                        HealthDataAnalysisDao dao = healthDataAnalysisReportBean == null ? null : GsonUtil.getInstance().fromJson(healthDataAnalysisReportBean, HealthDataAnalysisDao.class);
                        if (dao != null) {
                            dao.setAnalysisType(analysisType);
                            dao.setDate(CalendarUtil.getCalendar2(0));
                            mPresenter.saveHealthDataAnalysisDao(dao);
                            //跳转到测量报告
                            startActivity(new Intent(HealthReportActivity.this,HealthDataAnalysisActivity.class));
                        }
                    }else if(analysisType == 2){
                        // Type 2 is health advice, as sent by the advice button; it follows the
                        // same parse, save and open steps, but uses the recommendations section
                        // and opens the advice screen.
                        String stringContent2 = (String) msg.obj;
                        HealthAnalysisAdviceResult result = null;
                        try {
                            result = new Gson().fromJson(stringContent2, HealthAnalysisAdviceResult.class);
                        } catch (JsonSyntaxException e) {
                            LogUtils.i("HealthAnalysisAdviceResult parse error：" + e.getMessage());
                        }
                        HealthAnalysisAdviceResult.HealthAnalysisRecommendationsBean healthAnalysisRecommendationsBean = result == null ? null : result.getHealthAnalysisRecommendations();
                        HealthAnalysisAdviceDao dao = healthAnalysisRecommendationsBean == null ? null : GsonUtil.getInstance().fromJson(healthAnalysisRecommendationsBean, HealthAnalysisAdviceDao.class);
                        if (dao != null) {
                            dao.setAnalysisType(analysisType);
                            dao.setDate(CalendarUtil.getCalendar2(0));
                            mPresenter.saveHealthAnalysisAdviceDao(dao);
                            //跳转到健康建议
                            startActivity(new Intent(HealthReportActivity.this,HealthAdviceActivity.class));
                        }
                    }

                    // Reached for every success message, including ones whose content could not be
                    // parsed or whose type is neither 1 nor 2.
                    dismissLoading();
                    break;
                case UPDATE_UI_FAIL_MSG:
                    dismissLoading();
                    // The failure text shows the code in brackets, for example content "Error"
                    // with code 500 gives "Error(500)". arg1, which holds the analysis type, is
                    // not used here.
                    String content = (String) msg.obj;
                    int code = msg.arg2;
                    showNormalDialog(content+"("+code+")");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void init() {
        // Gets the stream helper's shared instance here; the returned value is not kept.
        GptApiAdFlaStreamUtils.getInstance();
        addClickListener(R.id.back, R.id.bt_health_data_analysis, R.id.bt_health_advice, R.id.tv_record);
        // Called after the click listeners are set, so a button whose result already exists ends
        // up not clickable.
        refreshReportButtonState();
    }

    /**
     * 功能描述：更新按钮状态
     */
    private void refreshReportButtonState() {
        //查询保存的健康数据分析结果是否存在
        if (mPresenter.isHealthDataAnalysisDaoExit(CalendarUtil.getCalendar2(0))) {
            //设置成不可以点击
            binding.btHealthDataAnalysis.setClickable(false);
            // A saved result for today turns the button into a not-clickable "today analyzed"
            // state; only a day with no saved result of that type offers the action again.
            binding.btHealthDataAnalysis.setBackgroundResource(R.drawable.fillet_button_light_green2_selector);
            binding.btHealthDataAnalysis.setText(StringUtil.getInstance().getStringResources(R.string.today_analyzed));
        }else{
            //设置成可以点击
            binding.btHealthDataAnalysis.setClickable(true);
            binding.btHealthDataAnalysis.setBackgroundResource(R.drawable.fillet_button_theme_color_selector);
            binding.btHealthDataAnalysis.setText(StringUtil.getInstance().getStringResources(R.string.immediate_experience));
        }

        //查询保存的健康数据分析建议是否存在
        if (mPresenter.isHealthAnalysisAdviceDaoExit(CalendarUtil.getCalendar2(0))) {
            //设置成不可以点击
            binding.btHealthAdvice.setClickable(false);
            binding.btHealthAdvice.setBackgroundResource(R.drawable.fillet_button_light_green2_selector);
            binding.btHealthAdvice.setText(StringUtil.getInstance().getStringResources(R.string.today_analyzed));
        }else{
            //设置成可以点击
            binding.btHealthAdvice.setClickable(true);
            binding.btHealthAdvice.setBackgroundResource(R.drawable.fillet_button_theme_color_selector);
            binding.btHealthAdvice.setText(StringUtil.getInstance().getStringResources(R.string.immediate_experience));
        }
    }

    @Override
    public HealthReportPresenter getPresenter() {
        return new HealthReportPresenter(new HealthReportModelImpl(), this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bt_health_advice:
                //校验总步数和当前时间
                int calendarHour =  Calendar.getInstance().get(Calendar.HOUR_OF_DAY);//24小时制
                // Both conditions must hold to block: for example, 1500 steps at hour 10 shows the
                // too-little-data dialog, while 1500 steps at hour 19 or 3000 steps at hour 10
                // goes ahead.
                if(mPresenter.getStepCount()<MIN_STEP_COUNT &&  calendarHour<MIN_HOUR){
                    showNormalDialog(StringUtil.getInstance().getStringResources(R.string.too_little_health_data));
                    return;
                }
                // The type sent here (2) comes back as analysisType in onSuccess or onFail and
                // decides how the handler stores the result.
                mPresenter.healthDataAnalysisReport(2, this);
                // The loading dialog is shown after the request starts and is closed by the
                // handler on success or failure.
                showLoading();
                break;
            case R.id.bt_health_data_analysis:
                //校验总步数和当前时间
                int hour =  Calendar.getInstance().get(Calendar.HOUR_OF_DAY);//24小时制
                if(mPresenter.getStepCount()<MIN_STEP_COUNT &&  hour<MIN_HOUR){
                    showNormalDialog(StringUtil.getInstance().getStringResources(R.string.too_little_health_data));
                    return;
                }
                // Type 1 requests the data analysis report; the result is saved under today's date
                // and then disables this button on the next resume.
                mPresenter.healthDataAnalysisReport(1, this);
                showLoading();
                break;
            case R.id.tv_record:
                startActivity(new Intent(this,HealthHistoryEnterActivity.class));
                break;
            default:
                break;
        }
    }


    @Override
    public void onSuccess(int analysisType, String msg, String content) {
        // Only moves the result onto the main thread; the type goes in arg1 and the raw JSON in
        // obj for the handler to parse.
        LogUtils.i("HealthDataAnalysisReportResult onSuccess analysisType："+analysisType+"，content = "+content);
        Message msg2 = new Message();
        msg2.obj = content;
        msg2.arg1 = analysisType;
        msg2.what = UPDATE_UI_SUCCESS_MSG;
        mHandler.sendMessage(msg2);
    }

    @Override
    public void onFail(int analysisType, String msg, int code, String content) {
        // The failure code goes in arg2 and the message text in obj, which the handler joins into
        // the dialog text.
        LogUtils.i("HealthDataAnalysisReportResult onFail："+code);
        Message msg2 = new Message();
        msg2.arg1 = analysisType;
        msg2.arg2 = code;
        msg2.obj = content;
        msg2.what = UPDATE_UI_FAIL_MSG;
        mHandler.sendMessage(msg2);
    }

    /**
     * Shows a one-button notice dialog: the positive button just closes it, and the cancel button
     * is hidden.
     */
    private void showNormalDialog(String noticesStr) {
        HealthReportDataLessDialog dialog = new HealthReportDataLessDialog(this);
        dialog.show();

        dialog.setPositiveButton(StringUtil.getInstance().getStringResources(R.string.got_it), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setComment1(noticesStr);
        dialog.setCancelButton(View.GONE, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityResume = true;
        // Re-checks both buttons on every resume, so coming back from a result screen shows the
        // "today analyzed" state straight away.
        refreshReportButtonState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared while paused so showLoading opens no dialog for a screen that is not in front.
        isActivityResume = false;
    }

    @Override
    public void showLoading() {
        // When the activity is not resumed, nothing is shown; dismissLoading can still be called
        // safely because it only acts on an existing builder.
        if (isActivityResume) {
            if (mGetAccountBalanceDialog == null) {
                mGetAccountBalanceDialog = new CustomCardProgressDialog.Builder(this);
            }
            mGetAccountBalanceDialog.create().show();
            mGetAccountBalanceDialog.setMessage("");
        }
    }

    @Override
    public void dismissLoading() {
        if (mGetAccountBalanceDialog != null) mGetAccountBalanceDialog.dismissDialog();
    }
}
