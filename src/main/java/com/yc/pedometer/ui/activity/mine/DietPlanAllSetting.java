/*
 * Settings page for the diet plan: target weight, liked foods, disliked foods and allergenic
 * foods. updateUiValue reads the stored values through DietPlanUtil and SPUtil. It runs on every
 * onResume and after a food dialog is confirmed, so edits made on the weight page or in the
 * dialogs show up here. The dataChange flag records whether anything may have been edited. Done
 * asks for confirmation only when the flag is set, and confirming returns REGENERATE_DATA to
 * DietPlanAllDetailActivity so the plan is requested again. Back finishes without setting a result
 * code.
 */
package com.yc.pedometer.ui.activity.mine;

import android.content.Intent;
import android.view.View;

import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.ActivityDietPlanSettingBinding;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.model.device.DietPlanSettingModelImpl;
import com.yc.pedometer.presenter.device.DietPlanSettingPresenter;
import com.yc.pedometer.ui.activity.base.BaseVActivity;
import com.yc.pedometer.ui.dialog.DietPlanFoodDialog;
import com.yc.pedometer.ui.dialog.NormalTitleDialog;
import com.yc.pedometer.ui.view.device.DietPlanSettingView;
import com.yc.pedometer.utils.DietPlanUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.ShowAlphaDialog;
import com.yc.pedometer.utils.StringUtil;

public class DietPlanAllSetting extends BaseVActivity<ActivityDietPlanSettingBinding, DietPlanSettingPresenter> implements DietPlanSettingView {
    /**
     * Set when the weight page is opened, even if nothing is changed there, or when a food dialog
     * is confirmed; cancelling a dialog leaves it as it was.
     */
    private boolean dataChange = false;//数据变化

    @Override
    public void init() {
        addClickListener(R.id.back, R.id.rlTargetWeight, R.id.rlLikeFood, R.id.rlDislikeFood, R.id.rlAllergenicFood, R.id.tvDone);
        initView();
    }

    private void initView() {
        dataChange = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        UteLog.i("onResume");
        updateUiValue();
    }

    @Override
    public DietPlanSettingPresenter getPresenter() {
        return new DietPlanSettingPresenter(new DietPlanSettingModelImpl(), this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.rlTargetWeight://目标体重 跳转到设置目标体重的页面
                // Marked before leaving, because on return onResume only re-reads the stored
                // values and cannot tell whether they changed.
                dataChange = true;
                startActivity(new Intent(this, DietPlanWeightSettingActivity.class));
                break;
            case R.id.rlLikeFood://喜欢食物 进行弹框设置
                // Types 0, 1 and 2 select liked, disliked and allergenic foods in
                // DietPlanFoodDialog.
                showFoodDialog(0);
                break;
            case R.id.rlDislikeFood://不喜欢的食物
                showFoodDialog(1);
                break;
            case R.id.rlAllergenicFood://过敏原食物
                showFoodDialog(2);
                break;
            case R.id.tvDone://完成
                // With no change, Done does nothing and the page stays open.
                if (dataChange)
                    showConfirmDialog();
                break;
        }
    }

    private void showFoodDialog(int type) {
        DietPlanFoodDialog.Builder builder = new DietPlanFoodDialog.Builder(this);
        // Confirming marks a change and re-reads the stored lists so the labels show the new
        // choices.
        builder.setConfirmButton((dialog, which) -> {
            dataChange = true;
            dialog.dismiss();
            updateUiValue();
        });
        builder.setCancelButton((dialog, which) -> {
            dialog.dismiss();
        });
        builder.setType(type);
        builder.create().show();
    }

    @Override
    public void dismissLoading() {
        ShowAlphaDialog.dismissProgressDialog();

    }

    @Override
    public void showLoading() {
        ShowAlphaDialog.startProgressDialog("", this);
    }

    private void updateUiValue() {
        // Stored values are re-read on each call; DietPlanUtil.getFoodList turns each stored food
        // string into the displayed text.
        binding.tvTargetWeightValue.setText(DietPlanUtil.getInstance().getTargetWeight());
        String likeFood = SPUtil.getInstance().getLikeFood();
        binding.tvLikeFoodValue.setText(DietPlanUtil.getInstance().getFoodList(likeFood));
        String dislikeFood = SPUtil.getInstance().getDislikeFood();
        binding.tvDislikeFoodValue.setText(DietPlanUtil.getInstance().getFoodList(dislikeFood));
        String allergiesFood = SPUtil.getInstance().getAllergiesFood();
        binding.tvAllergenicFoodValue.setText(DietPlanUtil.getInstance().getFoodList(allergiesFood));
    }

    private void showConfirmDialog() {
        String tipText = StringUtil.getInstance().getStringResources(R.string.tip);
        String positiveStr = StringUtil.getInstance().getStringResources(R.string.confirm);
        String negativeStr = StringUtil.getInstance().getStringResources(R.string.cancel);
        String storeFail = StringUtil.getInstance().getStringResources(R.string.diet_plan_reset_tip);

        NormalTitleDialog normalTitleDialog = new NormalTitleDialog(this);//普通弹框
        normalTitleDialog.show();
        normalTitleDialog.setPositiveButton(positiveStr, (dialog1, which) -> {
            dialog1.dismiss();
            //返回，进行数据重刷。
            setResult(DietPlanAllDetailActivity.REGENERATE_DATA);
            finish();
        });
        normalTitleDialog.setNegativeButton(negativeStr, (dialog12, which) -> dialog12.dismiss());
        normalTitleDialog.setTitle(tipText);
        normalTitleDialog.setComment1(storeFail);
    }
}
