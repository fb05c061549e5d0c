package com.yc.pedometer;

import com.yc.gloryfit.R;

/**
 * Which apps' notifications the watch shows.
 */
public class AppRemindActivity extends BaseTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_app_remind;
    }
}
