/*
 * Starts the SDK the way the app does, with its cloud and licence servers on loopback, and offers
 * helpers to bind or unbind a device and to wait on latches. The two servers are created on the
 * first start only and then kept in static fields. Every call to start points the licence URLs and
 * the cloud domain at them again and calls init.
 */
package com.pellanex.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.obmetor.rsvad.verify.LicenseServerStandIn;
import com.obmetor.rsvad.verify.ModernLicenseRequest;
import com.pellanex.sdk.core.auth.AuthApiImpl;
import com.pellanex.sdk.core.auth.AuthInfoManager;
import com.pellanex.sdk.core.device.bt.BluetoothDeviceBean;
import com.pellanex.sdk.core.device.bt.BluetoothDeviceType;
import com.pellanex.sdk.core.network.NetworkConstants;
import com.pellanex.sdk.stub.SdkCloudStandIn;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The SDK as the app starts it, pointed at the loopback cloud. */
public final class SdkTestEnv {
    public static SdkCloudStandIn cloud;
    public static LicenseServerStandIn licence;

    public static Application start() throws Exception {
        // Only the first call starts the servers; later tests reuse the same two.
        if (cloud == null) {
            cloud = new SdkCloudStandIn().start();
            licence = new LicenseServerStandIn().start();
        }
        ModernLicenseRequest.primaryUrl = licence.url();
        ModernLicenseRequest.backupUrl = licence.url();
        NetworkConstants.setCustomDomain(cloud.domain());
        Application app = RuntimeEnvironment.getApplication();
        StarBurstSdk.getInstance().init(app, true, "app-test");
        return app;
    }

    /** Where the watch's binding ends: the device's token and sign are in place. */
    public static void bindDevice() {
        // The expiry is one hour ahead (3,600,000 ms) and the timestamp is the current time, so
        // the auth stays valid through a test.
        AuthApiImpl.getInstance(RuntimeEnvironment.getApplication()).hasAuth(
                new BluetoothDeviceBean("aa:bb:cc:dd:ee:ff", BluetoothDeviceType.MASTER),
                "pk-test", "dn-test", "secret", System.currentTimeMillis() + 3600_000L,
                "sign-test", "token-test", String.valueOf(System.currentTimeMillis()), "app-test");
    }

    public static void unbind() {
        AuthInfoManager.clearAuthInfo(RuntimeEnvironment.getApplication());
    }

    /** Waits with the main looper's clock kept in step with the wall clock. */
    public static void await(CountDownLatch latch) throws InterruptedException {
        // Waits for up to 15 s; each pass moves the main looper's clock on by 10 ms, so delayed
        // posts fall due as real time passes.
        long end = System.currentTimeMillis() + 15000;
        while (!latch.await(10, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("timed out", latch.getCount() == 0);
    }
}
