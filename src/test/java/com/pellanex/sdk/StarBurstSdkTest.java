/*
 * Robolectric tests of the StarBurstSdk client API, each started with SdkTestEnv.start. They check
 * that init wires the API to the manager singletons and that an unauthenticated homework request
 * is refused. A simulated watch on a fake BLE link completes binding and authentication, and a
 * bound client gets text-to-image results from the loopback cloud. The watch test captures the
 * SDK's receive callback and answers each outgoing frame by command and payload, so binding runs
 * as request and reply. Latches are awaited with SdkTestEnv.await so that callbacks posted on the
 * main looper can run.
 */
package com.pellanex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pellanex.sdk.api.IAuthInfoCallback;
import com.pellanex.sdk.api.IConnectionCallback;
import com.pellanex.sdk.api.IQuestionSolveCallback;
import com.pellanex.sdk.api.IStarBurstClientApi;
import com.pellanex.sdk.api.ITextToImageCallback;
import com.pellanex.sdk.business.DeviceManager;
import com.pellanex.sdk.business.FileProcessingManager;
import com.pellanex.sdk.business.PodcastManager;
import com.pellanex.sdk.business.SpeechProcessingManager;
import com.pellanex.sdk.business.VoiceChatManager;
import com.pellanex.sdk.common.utils.ByteTools;
import com.pellanex.sdk.core.device.bt.BluetoothDeviceBean;
import com.pellanex.sdk.core.device.bt.BluetoothDeviceType;
import com.pellanex.sdk.core.device.bt.api.IBtMsgCallback;
import com.pellanex.sdk.core.device.bt.api.IBtReceiverCallback;
import com.pellanex.sdk.core.device.bt.api.IOnBtInitStateListener;
import com.pellanex.sdk.core.device.bt.entity.BleData;
import com.pellanex.sdk.core.feed.aigc.TextToImageManager;
import com.pellanex.sdk.resp.AuthInfoRes;
import com.pellanex.sdk.resp.QuestionSolveResult;
import com.pellanex.sdk.utils.BleDataTool;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StarBurstSdkTest {

    @After
    public void unplugWatch() {
        com.pellanex.sdk.core.AiAgentSdk.getInstance().setBtMsgCallback(null); // its watch answers any sign-in: a later test's would reach it
    }

    /** init joins the client API to the real managers; nothing is authenticated yet. */
    @Test
    public void initJoinsClientApiToItsManagers() throws Exception {
        Application app = SdkTestEnv.start();
        // unbind removes any auth an earlier test left, so hasAuthentication starts false.
        SdkTestEnv.unbind();
        IStarBurstClientApi api = StarBurstSdk.getInstance().getClientApi();

        assertTrue(api instanceof StarBurstClientApiImpl);
        assertTrue(StarBurstSdk.getInstance().hasSdkContext());
        // assertSame shows the API hands out the same singletons rather than new instances.
        assertSame(SpeechProcessingManager.getInstance(app), api.getSpeechProcessingManager());
        assertSame(DeviceManager.getInstance(), api.getDeviceManager());
        assertSame(VoiceChatManager.getInstance(app), api.getVoiceChatManager());
        assertSame(FileProcessingManager.INSTANCE, api.getFileProcessingManager());
        assertSame(PodcastManager.getInstance(app), api.getPodcastManager());
        assertSame(TextToImageManager.getInstance(), api.getTextToImageManager());
        assertNotNull(api.getQuestionSolveManager());
        assertFalse(api.hasAuthentication());

        int[] refused = new int[1];
        api.getQuestionSolveManager().correctHomework(new byte[]{1, 2, 3}, new IQuestionSolveCallback() {
            @Override
            public void onError(int code, String message) {
                refused[0] = code;
            }

            @Override
            public void onImageChatResponse(int index, QuestionSolveResult result) {
            }
        });
        // The assert runs right after the call with no waiting, so the -1002 refusal is reported
        // before correctHomework returns.
        assertEquals(-1002, refused[0]);
    }

    /**
     * One length byte, then the UTF-8 bytes: lv("pk-w") is 5 bytes, 4 followed by p, k, -, w.
     * Strings must stay under 256 bytes to fit the length byte.
     */
    private static byte[] lv(String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        return ByteTools.concatAll(new byte[]{(byte) b.length}, b);
    }

    /**
     * Binding through the watch as the app joins it: the BLE link is handed to the device manager,
     * the watch answers the link handshake, announces its keys and signs; the connection callback
     * then reports authentication and the auth info is served.
     */
    @Test
    public void watchBindingAuthenticatesTheClient() throws Exception {
        SdkTestEnv.start();
        SdkTestEnv.unbind();
        IStarBurstClientApi api = StarBurstSdk.getInstance().getClientApi();
        BluetoothDeviceBean bean = new BluetoothDeviceBean("AA:BB:CC:00:11:22", BluetoothDeviceType.MASTER);
        // The array lets the callback store the SDK's receive callback for the replies sent later.
        IBtReceiverCallback[] phone = new IBtReceiverCallback[1];
        // Ids start at 0x300 and frame increments before use, so the first frame uses 0x301 and
        // each later frame the next id.
        int[] msgId = {0x300};
        // A frame is the header from BleDataTool turned from hex into bytes, then one command
        // byte, then the payload.
        java.util.function.BiFunction<Integer, byte[], byte[]> frame = (cmd, payload) -> ByteTools.concatAll(
                ByteTools.hexToByteArr(BleDataTool.getMsgHeader(++msgId[0], false, false).toString()), new byte[]{(byte) (int) cmd}, payload);
        api.getDeviceManager().setBtMsgCallBack(new IBtMsgCallback() {
            @Override
            public void setReceivedCallBack(IBtReceiverCallback callback) {
                phone[0] = callback;
            }

            @Override
            public void toSend(BluetoothDeviceBean device, byte[] bytes) {
                BleData data = BleDataTool.byte2BleData(bytes);
                int cmd = data.getBlePayload().getCmdType();
                byte[] d = data.getBlePayload().getDatas();
                byte[] answer = null;
                // The reply is chosen by command 79 or 65 and by the payload's first byte; any
                // other frame gets no answer.
                if (cmd == 79 && (d[0] & 0xFF) == 0xF1) {
                    answer = frame.apply(79, new byte[]{(byte) 0xF0, 0, (byte) 200, 0, 1, 8, 16, 0, 0, 0, 1, 0, 0x10, 0, 0});
                } else if (cmd == 79 && d[0] == 0 && d.length == 2) {
                    byte[] info = new byte[32];
                    info[22] = (byte) 200;
                    answer = frame.apply(79, info);
                } else if (cmd == 65 && d[0] == 1) {
                    answer = frame.apply(65, ByteTools.concatAll(new byte[]{1}, lv("pk-w"), lv("dn-w"), lv("regsign")));
                } else if (cmd == 65 && d[0] == 2) {
                    answer = frame.apply(65, ByteTools.concatAll(new byte[]{2}, lv("biz-sign")));
                }
                // Replies are fed in through the captured receive callback, as if the watch had
                // sent them.
                if (answer != null) phone[0].onReceicerData(bean, answer);
            }
        });
        CountDownLatch authenticated = new CountDownLatch(1);
        api.setConnectionCallback(new IConnectionCallback() {
            @Override
            public void onIotConnected(BluetoothDeviceBean devices) {
            }

            @Override
            public void onIotDisconnected(BluetoothDeviceBean devices) {
            }

            @Override
            public void onAuthentication(BluetoothDeviceBean devices) {
                authenticated.countDown();
            }

            @Override
            public void onIotConnectFailure(BluetoothDeviceBean devices, String errorMessage, int errorCode) {
            }
        });
        CountDownLatch linked = new CountDownLatch(1);
        // initBtHandler brings up the link for the bean, and its onSuccess releases the first
        // latch.
        api.getDeviceManager().initBtHandler(bean, new IOnBtInitStateListener() {
            @Override
            public void onSuccess(BluetoothDeviceBean device) {
                linked.countDown();
            }

            @Override
            public void onFail(BluetoothDeviceBean device) {
            }
        });
        SdkTestEnv.await(linked);
        // Once the link is up, the watch sends an unprompted command 79 frame carrying pk-w and
        // dn-w, which starts the sign exchange answered in toSend.
        phone[0].onReceicerData(bean, frame.apply(79, ByteTools.concatAll(new byte[]{1, 0}, lv("pk-w"), lv("dn-w"))));
        SdkTestEnv.await(authenticated);
        assertTrue(api.hasAuthentication());

        AuthInfoRes[] info = new AuthInfoRes[1];
        CountDownLatch loaded = new CountDownLatch(1);
        // The auth info must carry dn-w and biz-sign from the watch replies, not the values
        // bindDevice would set.
        api.getAuthInfo(new IAuthInfoCallback() {
            @Override
            public void onSuccess(AuthInfoRes res) {
                info[0] = res;
                loaded.countDown();
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        SdkTestEnv.await(loaded);
        assertEquals("dn-w", info[0].getDeviceName());
        assertEquals("biz-sign", info[0].getBusinessSign());
    }

    /** The client API's text-to-image takes (width, height, batch) and hands the task over in order. */
    @Test
    public void textToImageThroughClientApiReturnsImages() throws Exception {
        SdkTestEnv.start();
        // bindDevice gives the client auth directly, with no watch exchange.
        SdkTestEnv.bindDevice();
        String[] result = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        // The image is 320 wide and 240 high, with a batch of one.
        StarBurstSdk.getInstance().getClientApi().startTextToImage("a red kite", 320, 240, 1, new ITextToImageCallback() {
            @Override
            public void onCreated(String taskId) {
            }

            @Override
            public void onProcessing(String taskId, int time) {
            }

            @Override
            public void onSuccess(String taskId, List<String> urls) {
                // Success and error both write result and release the latch, so a failure shows
                // its message in the assert.
                result[0] = urls.size() + " " + urls.get(0);
                done.countDown();
            }

            @Override
            public void onError(String taskId, int code, String message) {
                result[0] = "error " + code + " " + message;
                done.countDown();
            }

            @Override
            public void onCanceled(String taskId, boolean cancelSuccess) {
            }
        });
        SdkTestEnv.await(done);
        // One URL comes back, and it contains the prompt form-encoded, with spaces as +.
        assertTrue(result[0], result[0].startsWith("1 ") && result[0].contains("a+red+kite"));
    }
}
