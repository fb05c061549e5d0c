package com.yc.pedometer.ui.activity.device;

import com.yc.gloryfit.R;
import com.yc.pedometer.dao.bean.AITranslateDao;
import com.yc.pedometer.model.device.AITranslateModelImpl;
import com.yc.pedometer.ui.activity.RecordsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The watch's AI translations: each text and its translation.
 */
public class AITranslateActivity extends RecordsActivity {
    private final AITranslateModelImpl mModel = new AITranslateModelImpl();

    @Override
    protected int getTitleRes() {
        return R.string.title_ai_translate;
    }

    @Override
    protected List<String> queryRecords() {
        List<String> records = new ArrayList<>();
        for (AITranslateDao dao : mModel.getTransHistory()) {
            records.add(dao.getNeedTranslate() + "\n" + dao.getResultTranslate());
        }
        return records;
    }
}
