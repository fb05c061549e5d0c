/*
 * Checks each watch setting screen in three steps: a row click or time pick, the command payload
 * the watch then receives, and the row text shown when the screen is built again. setUp installs,
 * connects and syncs the watch before every test. row() finds a row by its exact text, pickTime()
 * drives the latest time dialog, and assertSent() waits for a command's last payload to match.
 * tearDown disconnects and restores the unit and language preferences that some tests change.
 */
package com.yc.pedometer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.bpprotocol.BpTimedTestInfo;
import com.yc.pedometer.customizesms.CustomizeSMSActivity;
import com.yc.pedometer.event.EventActivity;
import com.yc.pedometer.sdk.FreshWatch;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.SyncParameterUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import standin.watch.ShadowWatchGatt;
import standin.watch.StandInWatch;

/**
 * The device tab's setting screens with the stand-in watch connected: what a row sets is saved,
 * reaches the watch in its command, and shows again when the screen opens anew.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class WatchSettingScreensTest {
    private Application app;
    private StandInWatch watch;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        watch = FreshWatch.install(app);
        watch.functionList[8] = 0; // no AGPS to fetch
        // Connected and synced before any screen opens. The sync already sends some commands, so
        // the checks compare payloads instead of waiting for any arrival.
        FreshWatch.connectAndSync(app, watch);
    }

    @After
    public void tearDown() throws Exception {
        FreshWatch.disconnect(app, 500);
        SPUtil.getInstance().setMetriceUnit(true); // settings later tests read through the same SPUtil
        SPUtil.getInstance().setBandLanguageType(0);
    }

    private static View row(Activity screen, String text) {
        // Every child of ll_rows is cast to TextView, including the switch rows read as
        // CompoundButton. Matching is on the whole text, spaces included, as in Night tests from
        // 21:00.
        ViewGroup rows = screen.findViewById(R.id.ll_rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (text.contentEquals(((TextView) rows.getChildAt(i)).getText())) return rows.getChildAt(i);
        }
        // Fails when no row has that text. Calls that ignore the return value use this as the
        // check that a saved value is shown.
        throw new AssertionError("no row " + text);
    }

    /** Turns the open time dialog's wheels and confirms. */
    private static void pickTime(int hour, int minute) {
        // Takes the most recently shown dialog, so it must be called right after the click that
        // opened the time dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.wheel_hour)).setValue(hour);
        ((NumberPicker) dialog.findViewById(R.id.wheel_minute)).setValue(minute);
        dialog.findViewById(R.id.dialog_confirm).performClick();
    }

    /** Waits for the watch to get this command with this payload (the sync at connection sent some of them already). */
    private void assertSent(int command, byte[] payload) throws InterruptedException {
        // Waits for an equal payload rather than any payload, because an older one from the sync
        // may already be stored for the command. The assertion reports the mismatch if the wait
        // runs out.
        FreshWatch.waitFor(300, () -> java.util.Arrays.equals(payload, watch.lastPayload(command)));
        assertArrayEquals(payload, watch.lastPayload(command));
    }

    @Test
    public void bpSettingsAndTimedTestsReachTheWatch() throws Exception {
        Activity screen = Robolectric.setupActivity(BpSettingActivity.class);
        // The click sends 0 for the automatic-measurement command. The rebuilt screen below shows
        // the switch unchecked.
        row(screen, "Fully automatic measurement").performClick();
        assertSent(SyncParameterUtils.BLOODPRESSURE_AUTO_COMMAND, new byte[]{0});
        // The double space before the time is part of the row text.
        row(screen, "Night tests from  21:00").performClick();
        pickTime(22, 15);
        assertSent(SyncParameterUtils.BLOODPRESSURE_AUTO_Night_COMMAND, new byte[]{0x05, 0x37, 0x01, (byte) 0xE0}); // 22:15 to 08:00
        // Rebuilding the screen shows that the switch state and the new night start were saved,
        // not only sent.
        screen = Robolectric.setupActivity(BpSettingActivity.class);
        assertEquals(false, ((CompoundButton) row(screen, "Fully automatic measurement")).isChecked());
        row(screen, "Night tests from  22:15");
        // the day's plan (189) and the auto test's start (224) are kept under keys of their own
        row(screen, "Noon measurement  12:00").performClick();
        assertSent(SyncParameterUtils.BLOODPRESSURE_AUTO_DAY_COMMAND, new byte[]{3, 8, 0, 1, 12, 0, 0, 16, 0, 1});
        // The start time on the time-period screen moves from 08:00 to 09:30, and a fresh screen
        // shows 09:30.
        row(Robolectric.setupActivity(BpTimeSettingActivity.class), "Start time  08:00").performClick();
        pickTime(9, 30);
        assertSent(SyncParameterUtils.SYNC_BP_TIME_PERIOD_COMMAND, new byte[]{0, 0x02, 0x3A, 0x04, (byte) 0xEC}); // 09:30 to 21:00
        row(Robolectric.setupActivity(BpTimeSettingActivity.class), "Start time  09:30");
        // The earlier noon click sent the day plan, and the rebuilt screen shows that row
        // unchecked.
        assertEquals(false, ((CompoundButton) row(Robolectric.setupActivity(BpSettingActivity.class), "Noon measurement  12:00")).isChecked());

        // a timed test saved on its screen goes out (111) once the BP protocol command is answered, as the device tab sends them
        UTESQLOperate.getInstance(app).saveBpTimedTest(Collections.singletonList(new BpTimedTestInfo(1, 1, 9, 45)));
        // The test repeats by hand the steps of the device tab: the BP protocol query first, then
        // queueing the timed-test command.
        WriteCommandToBLE.getInstance(app).syncBpProtocol(0);
        SyncParameterUtils.getInstance(app).addCommandIndex(SyncParameterUtils.BP_BLE_SET_TIMED_TEST_BP_COMMAND);
        // The payload ends with the four values given to BpTimedTestInfo: 1, 1, 9 and 45.
        assertSent(SyncParameterUtils.BP_BLE_SET_TIMED_TEST_BP_COMMAND, new byte[]{1, 1, 1, 9, 45});
    }

    @Test
    public void anEventReachesTheWatchOnlyWhileItIsConnected() throws Exception {
        Activity screen = Robolectric.setupActivity(EventActivity.class);
        ((EditText) screen.findViewById(R.id.et_text)).setText("Dentist");
        // The text typed into et_text before the add click becomes the event's title.
        row(screen, "Add event  09:00").performClick();
        pickTime(14, 30);
        // Waits for any payload for this command. Its first six bytes and the title after them are
        // then checked separately, with the picked 14 and 30 among the first six.
        FreshWatch.waitFor(300, () -> watch.lastPayload(SyncParameterUtils.SYNC_EVENT_COMMAND_01) != null);
        byte[] event = watch.lastPayload(SyncParameterUtils.SYNC_EVENT_COMMAND_01);
        assertArrayEquals(new byte[]{1, 14, 30, 127, 1, 3}, java.util.Arrays.copyOf(event, 6));
        // The bytes after the first six decode as UTF-16 big-endian to the typed title.
        assertEquals("Dentist", new String(event, 6, event.length - 6, StandardCharsets.UTF_16BE));
        // A fresh screen lists the event as 14:30  Dentist with its switch on.
        assertTrue(((CompoundButton) row(Robolectric.setupActivity(EventActivity.class), "14:30  Dentist")).isChecked());

        // With the connection flag cleared, the second add is refused. The database still holds
        // only event id 1, and a dialog says the watch is not connected.
        SPUtil.getInstance().setBleConnectStatus(false);
        screen = Robolectric.setupActivity(EventActivity.class);
        row(screen, "Add event  09:00").performClick();
        pickTime(7, 0);
        assertEquals(Collections.singletonList(1), UTESQLOperate.getInstance(app).queryEventId());
        assertEquals("The watch is not connected", textOf(ShadowDialog.getLatestDialog()));
    }

    /**
     * Returns the text of the first non-empty TextView in the dialog's window.
     */
    private static String textOf(Dialog dialog) {
        return ((TextView) findText(dialog.getWindow().getDecorView())).getText().toString();
    }

    /**
     * Depth-first search that returns the first TextView with text, or null. Visibility is not
     * checked.
     */
    private static View findText(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void smsRepliesReachTheWatchButNotAnEmptyOne() throws Exception {
        Activity screen = Robolectric.setupActivity(CustomizeSMSActivity.class);
        // An add with an empty field is refused with a toast.
        row(screen, "Add reply").performClick();
        assertEquals("The content cannot be empty", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_text)).setText("I am driving");
        row(screen, "Add reply").performClick();
        // The watch's smsReplies is keyed from 1: after the first add its size is 1, and key 1
        // holds the text.
        FreshWatch.waitFor(300, () -> watch.smsReplies.size() == 1);
        assertEquals("I am driving", watch.smsReplies.get(1));

        // Clicking the reply row opens a confirm dialog. Its positive button sends the delete for
        // reply 1, after which the watch's replies are empty.
        row(screen, "I am driving").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertSent(SyncParameterUtils.DELETE_CUSTOMIZE_SMS_COMMAND, new byte[]{1});
        assertTrue(watch.smsReplies.isEmpty());
        // Clicking the after-call reply switch must send payload 1.
        row(screen, "Offer SMS replies after a call").performClick();
        assertSent(SyncParameterUtils.SYNC_END_CALL_REPLY_SMS_SWITCH_COMMAND, new byte[]{1});
    }

    @Test
    public void unitsLanguageAndTimeZonesReachTheWatch() throws Exception {
        Activity screen = Robolectric.setupActivity(GeneralSettingActivity.class);
        // The distance unit click sends two zero bytes. tearDown turns metric back on in SPUtil
        // afterwards.
        row(screen, "Distance unit  km").performClick();
        assertSent(SyncParameterUtils.SYNC_UNIT_COMMAND, new byte[]{0, 0});
        row(screen, "Watch language  English").performClick(); // the languages the watch reported at the sync
        ShadowAlertDialog languages = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
        // The item is chosen by the index of its label, so the test does not depend on where
        // German sits in the list. German must be sent as 5.
        languages.clickOnItem(java.util.Arrays.asList(languages.getItems()).indexOf("German"));
        assertSent(SyncParameterUtils.SYNC_BAND_LANGUAGE_COMMAND, new byte[]{5});
        // A rebuilt screen shows German as the saved language.
        row(Robolectric.setupActivity(GeneralSettingActivity.class), "Watch language  German");

        screen = Robolectric.setupActivity(TimeZoneActivity.class);
        ((EditText) screen.findViewById(R.id.et_text)).setText("new york");
        // The city is typed as free text. The watch's entry 1 must then start with the zone id
        // America/New_York.
        row(screen, "Add time zone").performClick();
        FreshWatch.waitFor(300, () -> !watch.timeZones.isEmpty());
        assertTrue(watch.timeZones.get(1).startsWith("America/New_York"));
    }

    /** A Spanish phone whose watch language follows the system sets the watch to Spanish (6), not English. */
    @Test
    public void followSystemOnASpanishPhoneSetsTheWatchToSpanish() throws Exception {
        // The default locale is process-wide, so it is swapped for Spanish here and restored in
        // finally.
        java.util.Locale saved = java.util.Locale.getDefault();
        java.util.Locale.setDefault(new java.util.Locale("es", "ES"));
        try {
            row(Robolectric.setupActivity(GeneralSettingActivity.class), "Watch language  English").performClick();
            ShadowAlertDialog languages = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
            // Follow system is chosen by its label, and the value sent must be the phone's
            // language at that moment.
            languages.clickOnItem(java.util.Arrays.asList(languages.getItems()).indexOf("Follow system"));
            assertSent(SyncParameterUtils.SYNC_BAND_LANGUAGE_COMMAND, new byte[]{6});
        } finally {
            java.util.Locale.setDefault(saved);
        }
    }

    /** A watch set to Czech (22) shows its name on the language row. */
    @Test
    public void aCzechWatchShowsItsLanguageName() {
        // Set straight in SPUtil with no command sent, so only the label shown for 22 is checked.
        // tearDown sets the type back to 0.
        SPUtil.getInstance().setBandLanguageType(22);
        row(Robolectric.setupActivity(GeneralSettingActivity.class), "Watch language  Czech");
    }

    @Test
    public void contactsAreKeptOnceEach() {
        Activity screen = Robolectric.setupActivity(ContactsActivity.class);
        // The same name and number are added twice. The second add must be refused with a toast,
        // the number must be in SPUtil's selected contact list, and a fresh screen must show the
        // row.
        for (int i = 0; i < 2; i++) {
            ((EditText) screen.findViewById(R.id.et_text)).setText("Alice");
            ((EditText) screen.findViewById(R.id.et_number)).setText("5551234");
            row(screen, "Add contact").performClick();
        }
        assertEquals("This number is already in the list", ShadowToast.getTextOfLatestToast());
        row(Robolectric.setupActivity(ContactsActivity.class), "Alice  5551234");
        assertTrue(SPUtil.getInstance().getSelectContactList().contains("5551234"));
    }
}
