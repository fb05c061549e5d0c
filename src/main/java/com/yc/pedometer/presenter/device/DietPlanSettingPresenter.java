/*
 * Presenter for the diet plan settings screen with no logic of its own. subscribe does nothing and
 * unSubscribe only clears the base presenter's disposable container.
 */
package com.yc.pedometer.presenter.device;

import com.yc.pedometer.model.device.DietPlanSettingModel;
import com.yc.pedometer.presenter.base.BasePresenter;
import com.yc.pedometer.ui.view.device.DietPlanSettingView;

public class DietPlanSettingPresenter extends BasePresenter<DietPlanSettingModel, DietPlanSettingView> {
    private final String TAG = "StravaPresenter";


    public DietPlanSettingPresenter(DietPlanSettingModel model, DietPlanSettingView view) {
        super(model, view);
    }

    @Override
    public void unSubscribe() {
        mCompositeDisposable.clear();
    }

    @Override
    public void subscribe() {

    }
}
