/*
 * Both tests run against a LocalBackend seeded with one unread message and a stored last-connected
 * address, under which the backend keeps read marks. The first test hosts FragmentMine in a bare
 * FragmentActivity and follows the intent it starts into MessageNotifyActivity. It then waits on
 * the RecyclerView and on the backend for the read mark. The second test starts MainActivity,
 * flags a connected watch, sends the version-read broadcast and walks two popups in order. Every
 * wait polls the main looper for up to ten seconds, because backend answers arrive asynchronously.
 */
package com.yc.pedometer.update.notify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.gloryfit.R;
import com.yc.pedometer.MainActivity;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.fragment.FragmentMine;
import com.yc.pedometer.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import standin.backend.LocalBackend;

/**
 * The message centre from the mine tab: the list comes from the backend; opening an unread message marks it read there.
 * The main screen fetches the list when a watch's version is read and pops up the unread message marked for Android.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageNotifyActivityTest {
    /**
     * setUp stores this as the last connected device, and isRead is asked under it. Marking a
     * message read must therefore carry this address to the backend.
     */
    private static final String MAC = "C0:FF:EE:00:00:01";
    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = LocalBackend.start();
        // The last argument is false, which keeps m1 out of the main-screen popup. The popup test
        // adds its own two messages with true.
        backend.addMessage("m1", "New dial", "Try the new watch faces", "", false);
        SPUtil.getInstance().setLastConnectDeviceAddress(MAC);
    }

    @After
    public void tearDown() {
        backend.close();
    }

    private static void await(BooleanSupplier done) {
        com.yc.pedometer.MainLooperAwait.await(10000, done);
    }

    @Test
    public void mineTabOpensTheListAndAMessageIsMarkedReadWhenOpened() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its message row exists when it is
        // clicked on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentMine()).commitNow();
        host.findViewById(R.id.rl_message).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(MessageNotifyActivity.class.getName(), open.getComponent().getClassName());

        // visible() attaches the window so the RecyclerView lays out and has child rows to count.
        MessageNotifyActivity list = Robolectric.buildActivity(MessageNotifyActivity.class, open).setup().visible().get();
        RecyclerView rows = list.findViewById(R.id.rv_message_list);
        await(() -> rows.getChildCount() == 1);
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.v_unread_indicator).getVisibility());

        // The click both opens the details screen and reports the read. The test waits for the
        // backend mark first, then for the row to drop its unread indicator.
        rows.getChildAt(0).performClick();
        assertEquals(NotifyMessageDetailsActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        await(() -> backend.isRead(MAC, "m1"));
        await(() -> rows.getChildAt(0).findViewById(R.id.v_unread_indicator).getVisibility() != View.VISIBLE);
    }

    @Test
    public void theWatchsVersionFetchesTheMessagesOnMainWhosePopupOnceDismissedIsReadAndGivesWayToTheNext() {
        backend.addMessage("p1", "Hello", "First message", "", true);
        backend.addMessage("p2", "Later", "Second message", "", true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The connection status is set before the broadcast so its handler sees a connected watch
        // when the version is read.
        SPUtil.getInstance().setBleConnectStatus(true);
        main.get().sendBroadcast(new Intent(GlobalVariable.READ_BLE_VERSION_ACTION));
        // The popup appears only after the fetched list arrives, so the latest dialog is polled
        // rather than read at once.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog popup = ShadowDialog.getLatestDialog();
        TextView title = popup.findViewById(R.id.tv_title);
        assertEquals("Hello", title.getText().toString());

        // Cancelling marks p1 read on the backend, and the same dialog then shows p2. That is why
        // the title view already held is read again instead of looking up a new dialog.
        popup.findViewById(R.id.bt_cancel).performClick();
        await(() -> backend.isRead(MAC, "p1"));
        await(() -> popup.isShowing() && "Later".contentEquals(title.getText()));
        // Destroying the activity keeps it from outliving this test.
        main.destroy();
    }
}
