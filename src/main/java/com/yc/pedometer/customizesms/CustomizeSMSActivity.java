package com.yc.pedometer.customizesms;

import com.yc.gloryfit.R;
import com.yc.pedometer.BaseTitleActivity;

/**
 * The quick SMS replies the watch offers.
 */
public class CustomizeSMSActivity extends BaseTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_customize_sms;
    }
}
