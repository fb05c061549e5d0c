package com.yc.pedometer.Friends;

import static org.junit.Assert.assertEquals;

import com.yc.pedometer.utils.SPUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.LocalBackend;

/** The server half of unbinding the watch (FragmentSmartPlay's unbind task), in the app as it starts. */
@RunWith(RobolectricTestRunner.class)
public class FriendsHttpPostUtilsTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start();
    }

    @Test
    public void unbindReportsTheServersFlagAndZeroWhenTheServerIsGone() {
        SPUtil.getInstance().setLastConnectDeviceAddress("AA:BB:CC:DD:EE:01");
        FriendsHttpPostUtils utils = FriendsHttpPostUtils.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(1, utils.unbindDeviceOnUser());
        backend.close();
        assertEquals(0, utils.unbindDeviceOnUser());
    }
}
