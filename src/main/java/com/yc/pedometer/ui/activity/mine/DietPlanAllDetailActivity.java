/*
 * Shows one day's three-meal diet plan and lets the user step between days, open one meal's
 * details, or open the settings page to regenerate the plan. On init it subscribes the presenter
 * and registers the settings result callback. It then either requests a fresh plan, showing the
 * "generating" layout under a 60-second timeout, or goes straight to the success path when
 * DietPlanUtil says no new request is needed. The presenter's success and fail callbacks are
 * posted to a main-looper Handler, which cancels the timeout and either shows the plan layout or a
 * retry dialog. The plan last passed to onUpdateUiData is kept for the per-meal screen.
 */
package com.yc.pedometer.ui.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.ActivityDietPlanAllDetailBinding;
import com.yc.pedometer.MainActivity;
import com.yc.pedometer.bean.DietPlanResponse;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.model.device.DietPlanAllDetailModelImpl;
import com.yc.pedometer.presenter.device.DietPlanAllDetailPresenter;
import com.yc.pedometer.ui.activity.base.BaseVActivity;
import com.yc.pedometer.ui.dialog.NormalTitleDialog;
import com.yc.pedometer.ui.view.device.DietPlanAllDetailView;
import com.yc.pedometer.utils.DietPlanUtil;
import com.yc.pedometer.utils.ShowAlphaDialog;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.ToastUtils;

public class DietPlanAllDetailActivity extends BaseVActivity<ActivityDietPlanAllDetailBinding, DietPlanAllDetailPresenter> implements DietPlanAllDetailView {
    /**
     * Result code that DietPlanAllSetting sets when the user confirms changed settings; the
     * launcher callback answers it with a new request.
     */
    public static final int REGENERATE_DATA = 101;
    /**
     * Extra keys shared with DietPlanEachMealDetailActivity, which reads the plan JSON and the
     * meal type under these names.
     */
    public static final String DIET_PLAN_BEAN_KEY = "diet_plan_bean_key";
    public static final String DIET_PLAN_MEAL_TYPE_KEY = "diet_plan_meal_type_key";
    /**
     * Meal types sent to the per-meal screen; that screen falls back to breakfast for a missing
     * extra or for any value other than lunch or dinner.
     */
    public static final int MEAL_TYPE_BREAKFAST = 0;
    public static final int MEAL_TYPE_LUNCH = 1;
    public static final int MEAL_TYPE_DINNER = 2;
    private static final int UPDATE_UI_SUCCESS_MSG = 0;
    private static final int UPDATE_UI_FAIL_MSG = 1;
    /**
     * Posted 60 s after each requestData and removed when a success or fail message arrives or the
     * activity is destroyed.
     */
    public static final int DOWNLOAD_TIMEOUT_MSG = 3;
    private String TAG = "DietPlanAllDetailActivity--";
    /**
     * Null until onUpdateUiData runs; it is serialized as-is when a meal detail is opened.
     */
    private DietPlanResponse curBean;
    private ActivityResultLauncher<Intent> resultLauncher = null;
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // Used both after a real request and when init skips the request: the timeout is
                // cancelled, the plan layout is shown, and the presenter is asked to refresh.
                case UPDATE_UI_SUCCESS_MSG:
                    removeTimeout();
                    showView(true);
                    mPresenter.refreshData();
                    break;
                case UPDATE_UI_FAIL_MSG:
                    removeTimeout();
                    showFailDialog();
                    break;
                // Only hides the progress dialog and shows a toast; the generating layout stays,
                // and a success or fail message that arrives later is still handled.
                case DOWNLOAD_TIMEOUT_MSG:
                    UteLog.i(TAG, "DOWNLOAD_TIMEOUT_MSG");
                    dismissLoading();
                    ToastUtils.showShort(mContext, StringUtil.getInstance().getStringResources(R.string.adflash_error_code_1101));
                    break;
            }
        }
    };

    @Override
    public void init() {
        // Each of these ids is handled in onClick.
        addClickListener(R.id.back, R.id.ivMore, R.id.calendar_back, R.id.calendar_ahead, R.id.tvBreakfastDetail, R.id.tvLunchDetail, R.id.tvDinnerDetail);
        //1.注册观察者
        mPresenter.subscribe();
        //2.注册页面数据返回监听
        initActivityResult();
        //3.请求数据 或者 更新UI数据
        if (DietPlanUtil.getInstance().requestDataAgain())
            requestData();
        else
            onRequestSuccess("");
    }

    /**
     * Registration happens in init because registerForActivityResult must be called before the
     * activity reaches STARTED.
     */
    private void initActivityResult() {
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    UteLog.i(TAG, "initActivityResult .getResultCode = " + result.getResultCode());
                    //返回此页面后，如需重新生成数据则刷新页面数据
                    if (result.getResultCode() == REGENERATE_DATA) {
                        // Any other result code, including a plain back press from settings, keeps
                        // the current plan.
                        requestData();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Stops a pending timeout from firing its toast after the activity is gone.
        removeTimeout();
        super.onDestroy();
    }

    /**
     * startTimeout first clears any earlier timer, so a retry or a regenerate keeps a single 60 s
     * timeout.
     */
    private void requestData() {
        //超时处理
        startTimeout();
        showView(false);
        //mPresenter去请求数据
        mPresenter.requestDietPlan(this);
    }

    /**
     * true shows the plan and hides the generating layout, false does the reverse, so exactly one
     * of the two is visible.
     */
    private void showView(boolean show) {
        if (show) {
            binding.layoutRecipesDetail.setVisibility(View.VISIBLE);
            binding.layoutGenerateRecipes.setVisibility(View.GONE);
        } else {
            binding.layoutRecipesDetail.setVisibility(View.GONE);
            binding.layoutGenerateRecipes.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public DietPlanAllDetailPresenter getPresenter() {
        return new DietPlanAllDetailPresenter(new DietPlanAllDetailModelImpl(), this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back://返回
                backToMain();
                break;
            case R.id.ivMore://点击进入更多配置 重新生成数据
                // Launched through resultLauncher so that the REGENERATE_DATA result reaches the
                // callback set up in initActivityResult.
                resultLauncher.launch(new Intent(this, DietPlanAllSetting.class));
                break;
            case R.id.calendar_back://上一天
                mPresenter.toLeft();
                break;
            case R.id.calendar_ahead://下一天
                mPresenter.toRight();
                break;
            case R.id.tvBreakfastDetail:
                startActivity(MEAL_TYPE_BREAKFAST);
                break;
            case R.id.tvLunchDetail:
                startActivity(MEAL_TYPE_LUNCH);
                break;
            case R.id.tvDinnerDetail:
                startActivity(MEAL_TYPE_DINNER);
                break;
        }
    }

    /**
     * Overload taking a meal type: sends curBean as Gson JSON together with the type to the
     * per-meal screen.
     */
    private void startActivity(int type) {
        Intent intent = new Intent(this, DietPlanEachMealDetailActivity.class);
        intent.putExtra(DIET_PLAN_BEAN_KEY, new Gson().toJson(curBean));
        intent.putExtra(DIET_PLAN_MEAL_TYPE_KEY, type);
        startActivity(intent);
    }

    @Override
    public void dismissLoading() {
        ShowAlphaDialog.dismissProgressDialog();

    }

    @Override
    public void showLoading() {
        ShowAlphaDialog.startProgressDialog("", this);
    }

    @Override
    public void onRequestSuccess(String data) {
        // The data string rides in msg.obj, but the handler does not read it.
        Message message = new Message();
        message.obj = data;
        message.what = UPDATE_UI_SUCCESS_MSG;
        mHandler.sendMessage(message);
    }

    @Override
    public void onRequestFail(String date, String msg) {
        Message message = new Message();
        message.what = UPDATE_UI_FAIL_MSG;
        mHandler.sendMessage(message);
    }

    @Override
    public void showCalendar(String date) {
        // A null date leaves the previous text in place.
        if (date != null)
            binding.tvCalendar.setText(date);
    }

    @Override
    public void onUpdateUiData(DietPlanResponse bean) {
        updateData(bean);
    }

    @SuppressLint("SetTextI18n")
    private void updateData(DietPlanResponse curBean) {
        // Each meal has one main and two side dishes; their calorie strings are parsed with
        // Integer.parseInt, so a value such as "12.5" or "" throws NumberFormatException.
        this.curBean = curBean;
        //更新早餐数据
        int breakfastCalories1 = Integer.parseInt(curBean.getBreakfast().getMainCalories());
        int breakfastCalories2 = Integer.parseInt(curBean.getBreakfast().getSideCalories1());
        int breakfastCalories3 = Integer.parseInt(curBean.getBreakfast().getSideCalories2());
        String breakfastFood1 = curBean.getBreakfast().getMainName();
        String breakfastFood2 = curBean.getBreakfast().getSideName1();
        String breakfastFood3 = curBean.getBreakfast().getSideName2();
        // The three ints are added before the + "" turns the result into text, so 300, 120 and 80
        // show "500", not "30012080".
        binding.includeBreakfast.tvBreakfastTotalCalories.setText(breakfastCalories1 + breakfastCalories2 + breakfastCalories3 + "");
        binding.includeBreakfast.tvBreakfastFood1.setText(breakfastFood1);
        binding.includeBreakfast.tvBreakfastCalories1.setText(breakfastCalories1 + "");
        binding.includeBreakfast.tvBreakfastFood2.setText(breakfastFood2);
        binding.includeBreakfast.tvBreakfastCalories2.setText(breakfastCalories2 + "");
        binding.includeBreakfast.tvBreakfastFood3.setText(breakfastFood3);
        binding.includeBreakfast.tvBreakfastCalories3.setText(breakfastCalories3 + "");

        //更新午餐数据
        int lunchCalories1 = Integer.parseInt(curBean.getLunch().getMainCalories());
        int lunchCalories2 = Integer.parseInt(curBean.getLunch().getSideCalories1());
        int lunchCalories3 = Integer.parseInt(curBean.getLunch().getSideCalories2());
        String lunchFood1 = curBean.getLunch().getMainName();
        String lunchFood2 = curBean.getLunch().getSideName1();
        String lunchFood3 = curBean.getLunch().getSideName2();
        binding.includeLunch.tvLunchTotalCalories.setText(lunchCalories1 + lunchCalories2 + lunchCalories3 + "");
        binding.includeLunch.tvLunchFood1.setText(lunchFood1);
        binding.includeLunch.tvLunchCalories1.setText(lunchCalories1 + "");
        binding.includeLunch.tvLunchFood2.setText(lunchFood2);
        binding.includeLunch.tvLunchCalories2.setText(lunchCalories2 + "");
        binding.includeLunch.tvLunchFood3.setText(lunchFood3);
        binding.includeLunch.tvLunchCalories3.setText(lunchCalories3 + "");

        //更新晚餐数据
        int dinnerCalories1 = Integer.parseInt(curBean.getDinner().getMainCalories());
        int dinnerCalories2 = Integer.parseInt(curBean.getDinner().getSideCalories1());
        int dinnerCalories3 = Integer.parseInt(curBean.getDinner().getSideCalories2());
        String dinnerFood1 = curBean.getDinner().getMainName();
        String dinnerFood2 = curBean.getDinner().getSideName1();
        String dinnerFood3 = curBean.getDinner().getSideName2();
        binding.includeDinner.tvDinnerTotalCalories.setText(dinnerCalories1 + dinnerCalories2 + dinnerCalories3 + "");
        binding.includeDinner.tvDinnerFood1.setText(dinnerFood1);
        binding.includeDinner.tvDinnerCalories1.setText(dinnerCalories1 + "");
        binding.includeDinner.tvDinnerFood2.setText(dinnerFood2);
        binding.includeDinner.tvDinnerCalories2.setText(dinnerCalories2 + "");
        binding.includeDinner.tvDinnerFood3.setText(dinnerFood3);
        binding.includeDinner.tvDinnerCalories3.setText(dinnerCalories3 + "");
    }

    /**
     * Confirm calls requestData again, which restarts the timeout and the generating layout;
     * cancel leaves for the main screen.
     */
    private void showFailDialog() {
        String tipText = StringUtil.getInstance().getStringResources(R.string.tip);
        String positiveStr = StringUtil.getInstance().getStringResources(R.string.confirm);
        String negativeStr = StringUtil.getInstance().getStringResources(R.string.cancel);
        String storeFail = StringUtil.getInstance().getStringResources(R.string.network_connection_is_unstable);

        NormalTitleDialog normalTitleDialog = new NormalTitleDialog(this);//普通弹框
        normalTitleDialog.show();
        normalTitleDialog.setPositiveButton(positiveStr, (dialog14, which) -> {
            dialog14.dismiss();
            //返回，进行数据重刷。
            requestData();
        });
        normalTitleDialog.setNegativeButton(negativeStr, (dialog12, which) -> {
            dialog12.dismiss();
            //返回主页面
            backToMain();
        });
        normalTitleDialog.setTitle(tipText);
        normalTitleDialog.setComment1(storeFail);
    }

    /**
     * 返回主页面
     */
    private void backToMain() {
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and drops the activities above
        // it instead of stacking a new copy; finish then closes this page.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    private void startTimeout() {
        removeTimeout();
        // 60 * 1000 ms gives a 60-second limit.
        mHandler.sendEmptyMessageDelayed(DOWNLOAD_TIMEOUT_MSG, 60 * 1000);
    }

    private void removeTimeout() {
        if (mHandler.hasMessages(DOWNLOAD_TIMEOUT_MSG)) {
            mHandler.removeMessages(DOWNLOAD_TIMEOUT_MSG);
        }
    }

}
