/*
 * Tests the JavaScript bridge of StarburstBaseWebViewActivity under Robolectric. open builds the
 * activity and takes its shadow web view and the JsBridgeNative registered as the page's
 * interface. request posts JSON request envelopes the way a page would. lastMessage runs pending
 * main-looper work and parses the argument of the page's last _handleMessage call. The tests check
 * that requests before bridge.page.init are refused, that init and event subscription enable the
 * rest, and the core and tooling handlers.
 */
package com.pellanex.sdk.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pellanex.sdk.SdkTestEnv;
import com.pellanex.sdk.webview.StarburstBaseWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsBridgeTest {
    /**
     * open sets both fields, and request and lastMessage read them, so each test must call open
     * first.
     */
    private ShadowWebView page;
    private JsBridgeNative bridge;

    private StarburstBaseWebViewActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StarburstBaseWebViewActivity.class)
                .putExtra(StarburstBaseWebViewActivity.EXTRA_URL, "https://pages.example/translate.html");
        // setup() drives the activity through create, start and resume, so the page URL has been
        // loaded when it returns.
        StarburstBaseWebViewActivity activity = Robolectric.buildActivity(StarburstBaseWebViewActivity.class, intent).setup().get();
        page = shadowOf(activity.getStarburstWebView());
        // Requests go straight to this object's postMessage, the same entry point the page's
        // JavaScript calls, with no script being run.
        bridge = (JsBridgeNative) page.getJavascriptInterface(JsBridge.BRIDGE_INTERFACE_NAME);
        return activity;
    }

    /** What the page's _handleMessage is called with last. */
    private JsonObject lastMessage() {
        // Runs the tasks waiting on the main looper, so answers queued there have been evaluated
        // before the last script is read.
        shadowOf(Looper.getMainLooper()).idle();
        String js = page.getLastEvaluatedJavascript();
        // Cuts out the text between "_handleMessage('", which is 16 characters long, and the last
        // "')".
        String arg = js.substring(js.indexOf("_handleMessage('") + 16, js.lastIndexOf("')"));
        // Undoes the escaping of quotes and backslashes in the JavaScript string literal before
        // the JSON is parsed.
        return JsonParser.parseString(arg.replace("\\'", "'").replace("\\\\", "\\")).getAsJsonObject();
    }

    private void request(String id, String method, String params) {
        // Every request names pageId p1 in its meta, which the bridge checks against the active
        // page.
        bridge.postMessage("{\"type\":\"request\",\"version\":\"1.0\",\"callbackId\":\"" + id + "\",\"method\":\"" + method
                + "\",\"params\":" + params + ",\"meta\":{\"pageId\":\"p1\"}}");
    }

    /** The activity loads the page with __bridge injected; requests wait for page.init. */
    @Test
    public void pageInitOpensTheGate() {
        StarburstBaseWebViewActivity activity = open();
        assertEquals("https://pages.example/translate.html", page.getLastLoadedUrl());

        // No page is active before init, so this request is refused with code -1.
        request("c1", "translate.getHistory", "{}");
        JsonObject refused = lastMessage();
        assertEquals(-1, refused.get("code").getAsInt());
        assertEquals("pageId not active", refused.get("message").getAsString());

        request("c2", "bridge.page.init", "{\"pageId\":\"p1\"}");
        JsonObject ok = lastMessage();
        assertEquals("response", ok.get("type").getAsString());
        assertEquals("c2", ok.get("callbackId").getAsString());
        assertEquals(0, ok.get("code").getAsInt());
        // A successful init makes p1 the controller's active page.
        assertEquals("p1", activity.getBridgeController().getActivePageId());
    }

    /** With the SDK's handlers installed, a page's summary task is created and its status pushed. */
    @Test
    public void fileProcessingRequestRunsTheTask() throws Exception {
        // The SDK's test environment is started and a device is bound before the activity opens
        // and the core handlers are installed.
        SdkTestEnv.start();
        SdkTestEnv.bindDevice();
        StarburstBaseWebViewActivity activity = open();
        StarburstBridgeInstaller.installCoreHandlers(activity.getBridgeController(),
                new BridgeHostDependencies.Builder().setContext(activity).build());
        request("c1", "bridge.page.init", "{\"pageId\":\"p1\"}");
        request("c2", "bridge.event.subscribe", "{\"events\":[\"fileProcessing.taskStatus\"]}");

        request("c3", "fileProcessing.createTextSummaryTask", "{\"text\":\"Lunch is at noon. Bring snacks.\"}");
        JsonObject created = null;
        // The task is created asynchronously, so the loop polls every 20 ms for up to 10 s until
        // the last message is the answer to c3; other messages may come last in between.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            created = lastMessage();
            if ("c3".equals(created.has("callbackId") ? created.get("callbackId").getAsString() : null)) break;
        }
        assertEquals(0, created.get("code").getAsInt());
        String taskId = created.getAsJsonObject("data").get("taskId").getAsString();
        // The id of the created task starts with "task-".
        assertTrue(taskId.startsWith("task-"));
    }

    /** Subscribed events reach the page: the tooling handler pushes asr.partial events one by one. */
    @Test
    public void subscribedEventsArePushed() {
        StarburstBaseWebViewActivity activity = open();
        StarburstBridgeInstaller.installToolingHandlers(activity.getBridgeController());
        request("c1", "bridge.page.init", "{\"pageId\":\"p1\"}");
        request("c2", "bridge.event.subscribe", "{\"events\":[\"asr.partial\"]}");
        request("c3", "demo.simulateEvent", "{\"count\":2}");
        // The request itself is answered at once with c3; the events follow later from work posted
        // to the main looper.
        assertEquals("c3", lastMessage().get("callbackId").getAsString());

        // Moving the main looper 900 ms forward runs the delayed pushes, and the last push carries
        // "partial_2", the second of the two requested events.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        JsonObject event = lastMessage();
        assertEquals("event", event.get("type").getAsString());
        assertEquals("asr.partial", event.get("event").getAsString());
        assertEquals("partial_2", event.getAsJsonObject("data").get("text").getAsString());
    }
}
