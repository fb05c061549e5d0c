/*
 * Before each test, starts the local voice cloud and licence server and points the licence request
 * URLs and the SDK's network domain at them. It then initialises the SDK on the Robolectric
 * application and fills the AuthApiImpl statics as a signed-in device holds them. After each test
 * it stops both servers, cancels any pending VAD licence activation and clears the custom domain.
 * The next helper lets subclasses wait for callbacks while work queued on the main looper still
 * runs.
 */
package com.pellanex.sdk.core;

import android.app.Application;

import com.obmetor.rsvad.verify.LicenseServerStandIn;
import com.obmetor.rsvad.verify.ModernLicenseRequest;
import com.obmetor.rsvad.verify.SDKLicenseManager;
import com.pellanex.sdk.StarBurstSdk;
import com.pellanex.sdk.core.auth.AliAgentImpl;
import com.pellanex.sdk.core.auth.AuthApiImpl;
import com.pellanex.sdk.core.network.NetworkConstants;
import com.pellanex.sdk.core.stub.VoiceCloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Starts the SDK as the app does, against the local stand-in of the voice cloud, with the auth
 * statics of a device that has authenticated.
 */
public abstract class CloudTestBase {
    /**
     * Protected so tests can check the requests and headers the cloud recorded.
     */
    protected VoiceCloudStandIn cloud;
    private LicenseServerStandIn licenceServer;
    protected Application app;

    @Before
    public void startCloud() throws Exception {
        cloud = new VoiceCloudStandIn().start();
        licenceServer = new LicenseServerStandIn().start();
        // Primary and backup both point at the local server, so a fallback to the backup also
        // stays local.
        ModernLicenseRequest.primaryUrl = licenceServer.url();
        ModernLicenseRequest.backupUrl = licenceServer.url();
        NetworkConstants.setCustomDomain(cloud.domain());
        app = RuntimeEnvironment.getApplication();
        StarBurstSdk.getInstance().init(app, false, "app-pk");
        AuthApiImpl.productKey = "pk";
        AuthApiImpl.deviceName = "dn";
        AuthApiImpl.appId = "app-pk";
        AuthApiImpl.token = "token";
        AuthApiImpl.businessSign = "sign";
        // One hour (3600_000 ms) ahead, so the token stays valid for the test; a test sets it to 0
        // to make it expired.
        AuthApiImpl.expireTime = System.currentTimeMillis() + 3600_000L;
        AliAgentImpl.sGetSignTimestamp = String.valueOf(System.currentTimeMillis());
        AuthApiImpl.setIsAuthSuccess(true);
    }

    @After
    public void stopCloud() {
        cloud.stop();
        // the SDK's VAD licence activation (refused) must not outlive the test
        if (SDKLicenseManager.instance != null) SDKLicenseManager.instance.cancelActivation();
        licenceServer.stop();
        NetworkConstants.setCustomDomain("");
    }

    /** Waits for the next item while letting the main looper run. */
    protected static <T> T next(BlockingQueue<T> queue, long seconds) throws InterruptedException {
        // Each round idles the main looper for 100 ms, so callbacks posted to the main thread run,
        // then polls 20 ms; the first item returns at once, and none by the deadline fails the
        // test.
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            T item = queue.poll(20, TimeUnit.MILLISECONDS);
            if (item != null) return item;
        }
        throw new AssertionError("nothing arrived in " + seconds + " s");
    }
}
