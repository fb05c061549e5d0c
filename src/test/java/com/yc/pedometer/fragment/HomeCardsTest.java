/*
 * Unticks the first card on HomeItemManageActivity, reads back the card list that screen saved as
 * JSON in SPUtil, then hosts a FragmentHomePage and expects its RecyclerView to hold as many items
 * as the statuses add up to. cardsBefore is read when the test instance is created and written
 * back in tearDown, so the changed cards do not carry into other tests.
 */
package com.yc.pedometer.fragment;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.gloryfit.R;
import com.yc.pedometer.HomeItemManageActivity;
import com.yc.pedometer.info.HomeItemInfo;
import com.yc.pedometer.utils.HomeItemManageUtil;
import com.yc.pedometer.utils.SPUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A card unticked on the manage screen is not on the home tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeCardsTest {
    private final String cardsBefore = SPUtil.getInstance().getHomeItemManageJson();

    @After
    public void tearDown() {
        SPUtil.getInstance().setHomeItemManageJson(cardsBefore);
    }

    @Test
    public void aCardUntickedOnTheManageScreenIsNotOnTheHomeTab() {
        HomeItemManageActivity manage = Robolectric.buildActivity(HomeItemManageActivity.class).setup().visible().get();
        manage.findViewById(R.id.mCheckBox).performClick(); // the first card
        List<HomeItemInfo> cards = HomeItemManageUtil.getInstance().stringToJson(SPUtil.getInstance().getHomeItemManageJson());
        // Status 0 marks the first card as unticked in the saved list.
        assertEquals(0, cards.get(0).getStatus());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its RecyclerView can be found on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentHomePage()).commitNow();
        RecyclerView home = host.findViewById(R.id.mRecyclerView);
        int shown = 0;
        for (HomeItemInfo card : cards) {
            // The expected count is the sum of the statuses, which equals the number of ticked
            // cards when each status is 0 or 1.
            shown += card.getStatus();
        }
        assertEquals(shown, home.getAdapter().getItemCount());
    }
}
