/*
 * Writes three keys into the old SharedPreferences file and runs the move twice. The first move
 * copies the values and empties the old file. The second move finds nothing left to move, so the
 * height set between the two calls survives it.
 */
package com.yc.pedometer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Preferences: SPUtil over the MMKV store "SettingSP", and the move from old SharedPreferences. */
@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

    @Test
    public void oldPreferencesMoveIntoTheStoreOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // MMKV must be initialized before SPUtil opens its store.
        MMKV.initialize(app);
        SharedPreferences old = app.getSharedPreferences("SettingSP", Context.MODE_PRIVATE);
        old.edit().putInt("personage_height", 182).putBoolean("is_metric_unit_sp", false)
                .putString("last_connect_device_address", "AA:BB:CC:DD:EE:FF").commit();

        SPUtil sp = SPUtil.getInstance();
        sp.moveOldDataToMmkv();

        assertEquals(182, sp.getPersonageHeight());
        assertEquals("AA:BB:CC:DD:EE:FF", sp.getLastConnectDeviceAddress());
        assertTrue(old.getAll().isEmpty());

        sp.setPersonageHeight(175);
        sp.moveOldDataToMmkv();
        assertEquals(175, sp.getPersonageHeight());
        // The false moved by the first call is still read back even though the default asked for
        // is true, so the moved boolean was kept.
        assertFalse(sp.getSp().getBoolean("is_metric_unit_sp", true));
        sp.getSp().clear(); // later tests read the same SPUtil: miles and this address are not theirs
    }
}
