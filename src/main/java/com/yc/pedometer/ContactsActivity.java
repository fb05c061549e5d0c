/*
 * addRows builds the list from the stored JSON, where an empty or missing value gives an empty
 * list. Every row's listener shares that one list. Removing or adding a contact changes the list
 * and writes it back as JSON through save. save then calls reloadRows so the rows are rebuilt from
 * storage. The name field comes from textField, and the number field is the layout's et_number,
 * made visible here.
 */
package com.yc.pedometer;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.yc.gloryfit.R;
import com.yc.pedometer.info.SosCallInfo;
import com.yc.pedometer.ui.activity.SwitchSettingActivity;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The contacts chosen for the watch, kept as SPUtil's select contact list: each one listed (a click
 * removes it), and one added from the name and number typed above.
 */
public class ContactsActivity extends SwitchSettingActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_contacts;
    }

    @Override
    protected int getLayoutRes() {
        // This layout provides et_number, which addRows looks up.
        return R.layout.activity_switch_setting_text;
    }

    @Override
    protected void addRows() {
        final EditText name = textField(R.string.contacts_name_hint);
        final EditText phone = findViewById(R.id.et_number);
        phone.setHint(R.string.contacts_phone_hint);
        phone.setVisibility(View.VISIBLE);
        String saved = SPUtil.getInstance().getSelectContactList();
        final List<SosCallInfo> contacts = TextUtils.isEmpty(saved) ? new ArrayList<>()
                : new ArrayList<>(Arrays.asList(new Gson().fromJson(saved, SosCallInfo[].class)));
        for (SosCallInfo contact : contacts) {
            addValue(contact.getName() + "  " + contact.getPhone(), v -> confirm(R.string.contacts_delete, () -> {
                contacts.remove(contact);
                save(contacts);
            }));
        }
        addValue(getString(R.string.contacts_add), v -> {
            String number = phone.getText().toString().trim();
            // An empty number adds nothing, while an empty name is allowed.
            if (TextUtils.isEmpty(number)) {
                return;
            }
            // Duplicates are found by exact match of the trimmed typed number against each stored
            // number.
            for (SosCallInfo contact : contacts) {
                if (number.equals(contact.getPhone())) {
                    ToastUtils.showShort(this, StringUtil.getInstance().getStringResources(R.string.number_already_exists));
                    return;
                }
            }
            String text = name.getText().toString().trim();
            // The number doubles as the name when none is typed. The first argument is the list
            // size plus one, for example 3 when two contacts are stored.
            contacts.add(new SosCallInfo(contacts.size() + 1, TextUtils.isEmpty(text) ? number : text, number, SosCallInfo.SELECT_STATUS_YES));
            name.setText("");
            phone.setText("");
            save(contacts);
        });
    }

    private void save(List<SosCallInfo> contacts) {
        SPUtil.getInstance().setSelectContactList(new Gson().toJson(contacts));
        reloadRows();
    }
}
