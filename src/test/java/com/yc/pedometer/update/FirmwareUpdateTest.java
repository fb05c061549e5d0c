/*
 * Each status check builds a new FirmwareActivity and waits until its second row stops showing the
 * checking text, then returns that row's text. setUp clears the Updates singleton and sets the
 * watch's local version before LocalBackend serves anything. The test then adds firmware between
 * two checks, so the second check sees a different answer from the same server.
 */
package com.yc.pedometer.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.FirmwareActivity;
import com.yc.pedometer.MainLooperAwait;
import com.yc.pedometer.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.backend.LocalBackend;

/** The firmware screen asks the server for the watch's newest firmware; a newer one is downloaded and marks the update. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {
    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        // Clearing the static instance keeps version statuses from an earlier test out of this
        // one.
        ReflectionHelpers.setStaticField(Updates.class, "instance", null);
        backend = LocalBackend.start();
        SPUtil.getInstance().setImgLocalVersion("RH08V0102");
    }

    private String status() {
        Activity screen = Robolectric.setupActivity(FirmwareActivity.class);
        TextView status = (TextView) ((ViewGroup) screen.findViewById(R.id.ll_rows)).getChildAt(1);
        // The row starts with the checking text, so any other text means the server's answer has
        // been shown.
        MainLooperAwait.await(5000, () -> !status.getText().toString().equals(screen.getString(R.string.firmware_checking)));
        return status.getText().toString();
    }

    @Test
    public void aNewerFirmwareOfTheWatchsModelIsDownloadedAndMarkedAndNoneLeavesNothingWaiting() {
        assertEquals("The watch has the latest firmware", status());
        assertEquals(0, Updates.getInstance(null).getBLEVersionStatus("RH08V0102"));

        // Two entries are added, but only one shares the watch's model and is newer than its
        // version. The other must not be picked.
        backend.addFirmware("RH08V0103", "Steps are counted more exactly");
        backend.addFirmware("TM08V0200", "Calls");
        assertEquals("New firmware RH08V0103: Steps are counted more exactly (downloaded)", status());
        assertTrue(SPUtil.getInstance().getImgDownloadPath().endsWith("RH08V0103.bin"));
        // The old version now reports status 1, an update waiting. The downloaded version itself
        // reports 0.
        assertEquals(1, Updates.getInstance(null).getBLEVersionStatus("RH08V0102"));
        assertEquals(0, Updates.getInstance(null).getBLEVersionStatus("RH08V0103"));
    }
}
