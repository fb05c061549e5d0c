package com.yc.pedometer;

import com.yc.gloryfit.R;

/**
 * Contacts kept on the watch.
 */
public class ContactsActivity extends BaseTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_contacts;
    }
}
