/*
 * Runs the Bluetooth sign-in against a scripted watch. The watch is an IBtMsgCallback registered
 * on AiAgentSdk: the SDK hands it outgoing frames through toSend and gives it a receiver callback,
 * through which the watch answers. After the watch announces its product key and device name with
 * command 79, it answers command 65 step 1 with its keys and a registration sign. It answers step
 * 2, which carries the token, with a business sign. The test then waits for AuthApiImpl to report
 * success and compares its statics with what the watch saw and sent.
 */
package com.pellanex.sdk.core.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pellanex.sdk.common.utils.ByteTools;
import com.pellanex.sdk.core.AiAgentSdk;
import com.pellanex.sdk.core.CloudTestBase;
import com.pellanex.sdk.core.device.bt.BleMsgManager;
import com.pellanex.sdk.core.device.bt.BluetoothDeviceBean;
import com.pellanex.sdk.core.device.bt.BluetoothDeviceType;
import com.pellanex.sdk.core.device.bt.api.IBtMsgCallback;
import com.pellanex.sdk.core.device.bt.api.IBtReceiverCallback;
import com.pellanex.sdk.core.device.bt.entity.BleData;
import com.pellanex.sdk.utils.BleDataTool;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceAuthTest extends CloudTestBase {

    /**
     * One length byte, then the UTF-8 bytes: "pk1" becomes {3, 'p', 'k', '1'}. The length is cast
     * to a byte, so only strings up to 255 bytes keep their length.
     */
    private static byte[] lv(String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        return ByteTools.concatAll(new byte[]{(byte) b.length}, b);
    }

    @After
    public void unplugWatch() {
        AiAgentSdk.getInstance().setBtMsgCallback(null); // it answers any sign-in: a later test's would reach it
    }

    @Test
    public void watchAnnouncingItsKeysGetsTokenAndBusinessSign() throws Exception {
        // Cleared so that success can only come from this exchange.
        AuthInfoManager.clearAuthInfo(app);
        BluetoothDeviceBean bean = new BluetoothDeviceBean("CC:DD", BluetoothDeviceType.MASTER);
        BlockingQueue<String> signs = new LinkedBlockingQueue<>();
        // One-element arrays let the anonymous watch set the receiver and advance the message id.
        final IBtReceiverCallback[] receiver = new IBtReceiverCallback[1];
        final int[] id = {0x500};
        IBtMsgCallback watch = new IBtMsgCallback() {
            byte[] frame(int cmd, byte[] payload) {
                // Each answer takes the next message id, from 0x501 on, and is laid out as header,
                // command byte, payload.
                byte[] head = ByteTools.hexToByteArr(BleDataTool.getMsgHeader(++id[0], false, false).toString());
                return ByteTools.concatAll(head, new byte[]{(byte) cmd}, payload);
            }

            @Override
            public void toSend(BluetoothDeviceBean b, byte[] bytes) {
                BleData data = BleDataTool.byte2BleData(bytes);
                byte[] d = data.getBlePayload().getDatas();
                // Only command 65 is answered, and the first payload byte tells the step.
                if (data.getBlePayload().getCmdType() != 65) return;
                if (d[0] == 1) {
                    receiver[0].onReceicerData(bean, frame(65, ByteTools.concatAll(new byte[]{1}, lv("pk1"), lv("dn1"), lv("regsign"))));
                } else if (d[0] == 2) {
                    // The token length is two bytes, low byte first: {0x20, 0x00} gives 32.
                    int tokenLen = (d[1] & 0xFF) | (d[2] & 0xFF) << 8;
                    String token = new String(d, 3, tokenLen, StandardCharsets.UTF_8);
                    signs.add(token);
                    // The business sign uses the token's first six characters, so the token must
                    // be at least six long.
                    receiver[0].onReceicerData(bean, frame(65, ByteTools.concatAll(new byte[]{2}, lv("biz-" + token.substring(0, 6)))));
                }
            }

            @Override
            public void setReceivedCallBack(IBtReceiverCallback callback) {
                receiver[0] = callback;
            }
        };
        AiAgentSdk.getInstance().setBtMsgCallback(watch);
        // Marks the link initialised directly, as no handshake runs here.
        BleMsgManager.getInstance().btInitSuccess = true;
        // cmd 79, dataType 1: the watch announces product key and device name
        byte[] announce = ByteTools.concatAll(new byte[]{1, 0}, lv("pk1"), lv("dn1"));
        byte[] head = ByteTools.hexToByteArr(BleDataTool.getMsgHeader(0x4FF, false, false).toString());
        receiver[0].onReceicerData(bean, ByteTools.concatAll(head, new byte[]{79}, announce));

        String token = next(signs, 10);
        // Waits up to 5 s; each round calls next on a queue that already holds an item, which only
        // idles the main looper for 100 ms and returns.
        long end = System.currentTimeMillis() + 5000;
        while (!AuthApiImpl.isAuthSuccess() && System.currentTimeMillis() < end) next(new LinkedBlockingQueue<>(java.util.List.of("")), 1);
        assertTrue(AuthApiImpl.isAuthSuccess());
        assertEquals(token, AuthApiImpl.token);
        assertEquals("app-pk1", AuthApiImpl.appId);
        assertEquals("biz-" + token.substring(0, 6), AuthApiImpl.businessSign);
        assertFalse(AuthApiImpl.deviceSecret.isEmpty());
    }
}
