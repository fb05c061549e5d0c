/*
 * Marker view interface that adds no callbacks beyond those BaseView declares.
 */
package com.yc.pedometer.ui.view.device;

import com.yc.pedometer.ui.base.BaseView;

public interface DietPlanSettingView extends BaseView {
}
