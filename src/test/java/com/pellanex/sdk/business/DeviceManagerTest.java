/*
 * Exercises the device manager against a bound watch in a Robolectric run. After the SDK is
 * started and a device is bound, the test asks for the watch's plan feature list and waits on a
 * latch until either callback fires. It then checks that the plan id from the callback matches the
 * manager's current id. It also checks that a feature check answers true for that id and false for
 * another.
 */
package com.pellanex.sdk.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pellanex.sdk.SdkTestEnv;
import com.pellanex.sdk.StarBurstSdk;
import com.pellanex.sdk.api.IDeviceManagerApi;
import com.pellanex.sdk.api.ITcFeatureConfigCallback;
import com.pellanex.sdk.core.feature.TcFeatureResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceManagerTest {

    /** The plan of the bound watch is fetched; a feature check by tcId answers only for that watch's plan. */
    @Test
    public void planFeaturesFollowTheBoundWatch() throws Exception {
        SdkTestEnv.start();
        SdkTestEnv.bindDevice();
        IDeviceManagerApi device = StarBurstSdk.getInstance().getClientApi().getDeviceManager();
        // A one-slot array lets the anonymous callback write back a result, since captured locals
        // must be effectively final.
        String[] tcId = new String[1];
        CountDownLatch loaded = new CountDownLatch(1);
        device.getTcFeatureList(new ITcFeatureConfigCallback() {
            @Override
            public void onSuccess(String id, String tcName, List featureList, TcFeatureResponse response) {
                tcId[0] = id;
                loaded.countDown();
            }

            @Override
            public void onError(int code, String message) {
                // Recording the code rather than leaving the slot null makes the equality check
                // below fail with the error visible.
                tcId[0] = "error " + code;
                loaded.countDown();
            }
        });
        SdkTestEnv.await(loaded);
        assertEquals("tc-pk-test", tcId[0]);
        assertEquals("tc-pk-test", device.getCurrentTcId());
        assertTrue(device.isTcFeatureEnabled("tc-pk-test", "feature_ai_summary"));
        assertFalse(device.isTcFeatureEnabled("tc-other", "feature_ai_summary"));
    }
}
