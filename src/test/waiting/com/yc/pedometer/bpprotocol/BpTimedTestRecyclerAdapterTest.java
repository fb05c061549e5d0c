package com.yc.pedometer.bpprotocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.gloryfit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BpTimedTestRecyclerAdapterTest {

    @Test
    public void rowTapEditsAndSwitchTapToggles() {
        Application app = RuntimeEnvironment.getApplication();
        BpTimedTestRecyclerAdapter adapter = new BpTimedTestRecyclerAdapter(new ArrayList<>());
        List<int[]> clicks = new ArrayList<>();
        adapter.setOnItemClickListener((view, position, status) -> clicks.add(new int[]{position, status}));
        RecyclerView recyclerView = new RecyclerView(app);
        recyclerView.setLayoutManager(new LinearLayoutManager(app));
        recyclerView.setAdapter(adapter);
        adapter.notifyData(Arrays.asList(new BpTimedTestInfo(1, 0, 10, 0), new BpTimedTestInfo(2, 1, 16, 5)));
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);

        View second = recyclerView.getChildAt(1);
        assertEquals("16:05", ((TextView) second.findViewById(R.id.tv_time)).getText().toString());
        second.performClick();
        second.findViewById(R.id.iv_switch).performClick();
        assertEquals(2, clicks.size());
        assertArrayEquals(new int[]{1, 0}, clicks.get(0));
        assertArrayEquals(new int[]{1, 1}, clicks.get(1));
    }
}
