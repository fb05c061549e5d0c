/*
 * Base screen that lists a subclass's records once, in onCreate, and shows a no-data note when
 * there are none.
 */
package com.yc.pedometer.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.yc.gloryfit.R;
import com.yc.pedometer.BaseTitleActivity;

import java.util.List;

/**
 * Stored records, one line each, or a note that there are none.
 */
public abstract class RecordsActivity extends BaseTitleActivity {

    protected abstract List<String> queryRecords();

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_records;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Queried once; the list does not refresh later. The result must be non-null, because
        // isEmpty() is called on it.
        List<String> records = queryRecords();
        ((ListView) findViewById(R.id.lv_records)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, records));
        findViewById(R.id.tv_no_data).setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
