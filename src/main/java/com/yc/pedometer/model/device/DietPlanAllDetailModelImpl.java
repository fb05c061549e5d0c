/*
 * Diet plan detail model. The plan request is handed to the GptApiUtils singleton together with
 * the view. Setting a plan goes straight to DietHealthCommandUtil, or, while the global sync flag
 * is off, only records command index 211 with SyncParameterUtils.
 */
package com.yc.pedometer.model.device;

import com.yc.pedometer.MyApplication;
import com.yc.pedometer.bean.DietHealthDayBean;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.gptapi.GptApiUtils;
import com.yc.pedometer.model.base.BaseModel;
import com.yc.pedometer.sdk.data.DietHealthCommandUtil;
import com.yc.pedometer.ui.view.device.DietPlanAllDetailView;
import com.yc.pedometer.utils.SyncParameterUtils;

import java.util.List;

public class DietPlanAllDetailModelImpl extends BaseModel implements DietPlanAllDetailModel {
    private final String TAG = "DietPlanAllDetailModelImpl";

    @Override
    public void requestDietPlan(String url, DietPlanAllDetailView iView) {
        GptApiUtils.getInstance().requestDietPlan(url, iView);
    }

    @Override
    public void setDietHealthPlan(List<DietHealthDayBean> dataList) {
        // GlobalVariable.SYNC_CLICK_ENABLE is read at call time. In the else branch only the index
        // is recorded, and dataList is not used.
        if (GlobalVariable.SYNC_CLICK_ENABLE) {
            DietHealthCommandUtil.getInstance().setDietHealthPlan(dataList);
        } else {
            // queue the command to be sent once syncing is allowed
            SyncParameterUtils.getInstance(MyApplication.getContext()).addCommandIndex(211);
        }
    }
}
