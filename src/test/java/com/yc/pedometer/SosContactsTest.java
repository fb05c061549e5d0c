/*
 * Follows SOS contacts from the SOS screen to the watch. pick() answers the screen's ACTION_PICK
 * request with a contact URI chosen by the test, the screen saves the contact and sends its list,
 * and contacts() reads the CMD_SOS_CONTACTS payload the watch last received. The watch is
 * connected and synced before the screen opens and is disconnected after each test.
 */
package com.yc.pedometer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.ViewGroup;

import com.yc.gloryfit.R;
import com.yc.pedometer.sdk.FreshWatch;
import com.yc.pedometer.sdk.WriteCommandToBLE;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.contacts.ContactsHost;
import standin.watch.ShadowWatchGatt;
import standin.watch.StandInWatch;

/** SOS contacts picked from the phone's contacts are kept and reach the watch; a deleted one leaves it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class SosContactsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        // Drops the watch connection so that the next test starts by installing its own.
        FreshWatch.disconnect(app, 500);
    }

    /** Adds the contact the picker's user taps (the i-th). */
    private void pick(Activity sos, int contact) {
        sos.findViewById(R.id.tv_sos_call_add).performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The result carries the Contacts URI with the chosen id appended. The assertions below
        // show ids 1 and 2 yielding Alice and Bob, in the order they were given to ContactsHost.
        shadowOf(sos).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact)));
        // Runs the posted work so that this contact is added before the next pick.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void twoPickedContactsReachTheWatchAndADeletedOneLeavesIt() throws Exception {
        StandInWatch watch = FreshWatch.install(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Two contacts, each given as name:number, separated by a semicolon.
        ContactsHost.install(app, "Alice:+15550101;Bob:+15550102");
        // Connects and completes the first sync before the screen opens, so later sends from the
        // screen go to a live link.
        FreshWatch.connectAndSync(app, watch);

        Activity sos = Robolectric.setupActivity(SosCallActivity.class);
        pick(sos, 1);
        pick(sos, 2);
        // Waits until Bob appears. The whole list is sent each time, since the payload then holds
        // both contacts in pick order.
        FreshWatch.waitFor(500, () -> contacts(watch).contains("Bob"));
        assertEquals("Alice +15550101, Bob +15550102", contacts(watch));

        // The first delete click turns on delete mode, and clicking a row then marks it. The
        // second delete click removes the marked row and sends the shorter list.
        sos.findViewById(R.id.tv_sos_call_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup list = sos.findViewById(R.id.mRecyclerView);
        list.getChildAt(0).performClick();
        sos.findViewById(R.id.tv_sos_call_delete).performClick();
        FreshWatch.waitFor(500, () -> !contacts(watch).contains("Alice"));
        assertEquals("Bob +15550102", contacts(watch));
    }

    /**
     * Renders the last SOS payload as name and number pairs, separated by a comma and a space.
     */
    private static String contacts(StandInWatch watch) {
        return StandInWatch.sosContacts(watch.lastPayload(WriteCommandToBLE.CMD_SOS_CONTACTS));
    }
}
