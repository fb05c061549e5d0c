/*
 * Exercises two pieces of main-frame logic under Robolectric: the delayed pop-up of server
 * messages in ShowFloatWinProjectChecker, and the SOS contact adapter's delete marks and drag
 * reordering. Each test records what reaches a listener in a local list and asserts on that list.
 * The order of calls and of looper advances therefore decides what the assertions see.
 */
package com.yc.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.pedometer.info.SosCallInfo;
import com.yc.pedometer.net.entity.result.GetAppMessageResult;
import com.yc.zhichi.ShowFloatWinProjectChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainFrameTest {

    @Test
    public void serverMessagePopsUpAfterItsDelayAndNullIsIgnored() {
        // Only the second bean is flagged as shown and given a read type and one pop-up. The first
        // keeps its defaults, and the final assertion expects it to cause no callback at all.
        GetAppMessageResult.DatasBean hidden = new GetAppMessageResult.DatasBean();
        GetAppMessageResult.DatasBean shown = new GetAppMessageResult.DatasBean();
        shown.setAndroidIsShowed(true);
        shown.setReadType("1");
        GetAppMessageResult.DatasBean.PopUpsBean popUp = new GetAppMessageResult.DatasBean.PopUpsBean();
        // A half-second delay. The test later advances the looper by 600 ms, which is past it, so
        // the delayed callback must have fired by then.
        popUp.setDelayTime("0.5S");
        shown.setPopUps(Arrays.asList(popUp));
        GetAppMessageResult result = new GetAppMessageResult();
        result.setDatas(Arrays.asList(hidden, shown));
        List<String> calls = new ArrayList<>();
        ShowFloatWinProjectChecker.DialogListener listener = new ShowFloatWinProjectChecker.DialogListener() {
            @Override
            public void show(GetAppMessageResult.DatasBean bean) {
                calls.add("show");
            }

            @Override
            public void showDelay(GetAppMessageResult.DatasBean bean) {
                calls.add(bean == shown ? "delayed shown" : "delayed other");
            }
        };
        // A null result goes in first and must add no call. The list is checked empty right after
        // both calls, before any time passes, so nothing may be shown synchronously.
        ShowFloatWinProjectChecker.showFloatDialog(null, listener);
        ShowFloatWinProjectChecker.showFloatDialog(result, listener);
        assertTrue(calls.isEmpty());
        // Advances the main looper's clock by 600 ms and runs everything that falls due, which
        // releases the 0.5 s pop-up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(Arrays.asList("delayed shown"), calls);
    }

    @Test
    public void sosDeleteMarksAndDragOrderReachTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<List<SosCallInfo>> reported = new ArrayList<>();
        // reported::add collects each list the adapter hands to its listener, so reported.get(0)
        // is the first list reported.
        SosCallRecyclerAdapter adapter = new SosCallRecyclerAdapter(activity,
                Arrays.asList(new SosCallInfo("Ann", "111"), new SosCallInfo("Bob", "222")), reported::add);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Sizes and lays out the list at 600x800 so that both rows exist as children before
        // performClick is called on them.
        activity.setContentView(list, new FrameLayout.LayoutParams(600, 800));
        list.measure(600, 800);
        list.layout(0, 0, 600, 800);

        // Outside edit mode a click must not mark the row. Only after setEditMode(true) does the
        // same click set isDelete on the second contact.
        list.getChildAt(1).performClick();
        assertFalse(adapter.getList().get(1).isDelete());
        adapter.setEditMode(true);
        list.getChildAt(1).performClick();
        assertTrue(adapter.getList().get(1).isDelete());

        // Moving row 0 to position 1 puts Bob ahead of Ann, and once the drag ends the first
        // reported list must start with Bob.
        adapter.onItemMove(0, 1);
        adapter.onItemDragEnd();
        assertEquals("Bob", reported.get(0).get(0).getName());
    }
}
