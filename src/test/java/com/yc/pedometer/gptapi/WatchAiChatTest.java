package com.yc.pedometer.gptapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.DataProcessing;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.utils.SyncParameterUtils;
import com.yc.pedometer.sdk.data.ChatGPTProcessing;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StarburstSdkUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusEncoder;
import com.obmetor.rsvad.verify.LicenseServerStandIn;
import com.obmetor.rsvad.verify.ModernLicenseRequest;
import com.pellanex.sdk.StarBurstSdk;
import com.pellanex.sdk.core.auth.AuthApiImpl;
import com.pellanex.sdk.core.network.NetworkConstants;
import com.pellanex.sdk.stub.SdkCloudStandIn;
import standin.agent.LocalAgentService;
import standin.baidu.LocalBaiduAi;
import standin.watch.ShadowWatchGatt;
import standin.watch.StandInWatch;
import standin.watch.WatchHost;

/** The watch asks by voice (ChatGPTProcessing): its Opus is heard, the question goes back, and once confirmed the answer reaches it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class WatchAiChatTest {
    private Application app;
    private StandInWatch watch;
    private ShadowWatchGatt link;
    private LocalBaiduAi baidu;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        for (Class<?> singleton : new Class<?>[]{BLEServiceOperate.class, ChatGPTProcessing.class}) {
            ReflectionHelpers.setStaticField(singleton, "instance", null);
        }
        baidu = LocalBaiduAi.start();
        watch = WatchHost.install(app, BluetoothLeService.class);
        watch.functionList[8] |= 0x200000;
        SPUtil.getInstance().setRKPlatform(true);
        BLEServiceOperate operate = BLEServiceOperate.getInstance(app);
        shadowOf(Looper.getMainLooper()).idle();
        BluetoothLeService service = operate.getBleService();
        assertTrue(service.connect(StandInWatch.ADDRESS, 20));
        waitFor(() -> SPUtil.getInstance().getCharacterisicFunctionList9() != 0);
        link = Shadow.extract(service.mBluetoothGatt);
    }

    @After
    public void tearDown() throws Exception {
        baidu.close();
        BluetoothLeService service = BLEServiceOperate.getInstance(app).getBleService();
        service.disconnectOnly();
        waitFor(() -> service.mBluetoothGatt == null);
        // what this watch left in the settings goes, as later tests expect a phone that met no watch
        SPUtil.getInstance().setRKPlatform(false);
        SPUtil.getInstance().setWatchFaceParams(null);
        // later tests get the BLE layer afresh, bound to their own application
        for (Class<?> singleton : new Class<?>[]{BLEServiceOperate.class, DataProcessing.class, WriteCommandToBLE.class, SyncParameterUtils.class}) {
            ReflectionHelpers.setStaticField(singleton, "instance", null);
        }
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last text the app sent to the watch under 01EF with this flag (segments of UTF-16BE) whose end frame went out. */
    private String textSent(int flag) {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        String last = null;
        for (byte[] f : watch.received()) {
            if (f.length > 5 && (f[0] & 0xFF) == 0x01 && (f[1] & 0xFF) == 0xEF && (f[2] & 0xFF) == 0xAB && f[3] == flag) {
                if ((f[4] & 0xFF) == 0xFD && f.length == 6) {
                    last = new String(text.toByteArray(), StandardCharsets.UTF_16BE);
                    text.reset();
                } else {
                    text.write(f, 5, f.length - 5);
                }
            }
        }
        return last;
    }

    /** The watch's voice: 40-byte Opus packets of a 300 Hz tone, 20 ms each, behind a 4-byte length, in AC02 segments. */
    private void watchSpeaks(int packets) throws Exception {
        OpusEncoder encoder = new OpusEncoder(16000, 1, OpusApplication.OPUS_APPLICATION_VOIP);
        encoder.setBitrate(16000);
        encoder.setUseVBR(false);
        ByteArrayOutputStream opus = new ByteArrayOutputStream();
        short[] frame = new short[320];
        byte[] packet = new byte[4000];
        for (int p = 0; p < packets; p++) {
            for (int i = 0; i < 320; i++) frame[i] = (short) (6000 * Math.sin(2 * Math.PI * 300 * (p * 320 + i) / 16000.0));
            opus.write(packet, 0, encoder.encode(frame, 0, 320, packet, 0, packet.length));
        }
        int n = opus.size();
        byte[] voice = opus.toByteArray();
        byte[] all = new byte[4 + n];
        all[0] = (byte) (n >> 24); all[1] = (byte) (n >> 16); all[2] = (byte) (n >> 8); all[3] = (byte) n;
        System.arraycopy(voice, 0, all, 4, n);
        for (int index = 0, off = 0; off < all.length; index++, off += 200) {
            int len = Math.min(200, all.length - off);
            byte[] seg = new byte[6 + len];
            seg[0] = 0x01; seg[1] = (byte) 0xEF; seg[2] = (byte) 0xAC; seg[3] = 0x02; seg[4] = (byte) (index >> 8); seg[5] = (byte) index;
            System.arraycopy(all, off, seg, 6, len);
            link.notifyFromWatch(seg);
        }
        link.notifyFromWatch(new byte[]{0x01, (byte) 0xEF, (byte) 0xAC, 0x02, (byte) 0xFD, (byte) 0xFD, 0});
    }

    @Test
    public void provider0HearsTheWatchAndAnswersItThroughTheBaiduCloud() throws Exception {
        link.notifyFromWatch(new byte[]{0x01, (byte) 0xEF, (byte) 0xAA, 0x01, 0x01, 0x00});
        watchSpeaks(50);
        waitFor(() -> textSent(0x02) != null);
        String question = textSent(0x02);
        assertTrue(question, question.startsWith("speech of 1000 ms"));

        link.notifyFromWatch(new byte[]{0x01, (byte) 0xEF, (byte) 0xAC, 0x01, 0x01, 0x08});
        waitFor(() -> textSent(0x03) != null);
        assertEquals("You asked: " + question, textSent(0x03));
        assertEquals(0, GptApiUtils.getAIProviderType());
    }

    @Test
    public void provider0TranslatesWhatTheWatchHearsBetweenTheLanguagesItReports() throws Exception {
        link.notifyFromWatch(new byte[]{0x01, (byte) 0xEF, (byte) 0xAA, 0x01, 0x01, 0x00});
        link.notifyFromWatch(new byte[]{0x01, (byte) 0xEF, (byte) 0xAC, 0x04, 0x02, 0x05, 0x02});
        watchSpeaks(50);
        waitFor(() -> textSent(0x03) != null);
        assertEquals("[de->en] " + textSent(0x02), textSent(0x03));
    }

    @Test
    public void provider1HearsTheWatchAndAnswersItThroughTheAgentService() throws Exception {
        LocalAgentService agents = LocalAgentService.start();
        SPUtil.getInstance().setBindDeviceStatus(1);
        link.notifyFromWatch(new byte[]{0x01, (byte) 0xEF, (byte) 0xAA, 0x01, 0x01, 0x02});
        waitFor(() -> GptApiUtils.getAIProviderTypeClass() == 2);
        // the next connection's sync ends in the AI provider's initialisation
        BluetoothLeService service = BLEServiceOperate.getInstance(app).getBleService();
        service.disconnectOnly();
        waitFor(() -> service.mBluetoothGatt == null);
        GlobalVariable.SYNC_CLICK_ENABLE = true;
        service.connect(StandInWatch.ADDRESS, 20);
        waitFor(() -> ReflectionHelpers.<Boolean>getStaticField(GptApiAdFlaStreamUtils.class, "initSuccess"));
        link = Shadow.extract(service.mBluetoothGatt);
        watchSpeaks(50);
        waitFor(() -> textSent(0x02) != null);
        assertEquals("Heard 1000 ms of audio", textSent(0x02));
        link.notifyFromWatch(new byte[]{0x01, (byte) 0xEF, (byte) 0xAC, 0x01, 0x01, 0x08});
        waitFor(() -> textSent(0x03) != null);
        assertEquals("You said: Heard 1000 ms of audio", textSent(0x03));
        assertEquals(1, GptApiUtils.getAIProviderType());

        // the watch turns to agent 1 and asks it by voice (chatWithVoice2: speech, then the agent)
        link.notifyFromWatch(new byte[]{0x01, (byte) 0xEF, (byte) 0xAC, 0x03, 0x01, 0x01});
        watchSpeaks(25);
        waitFor(() -> "You said: Heard 500 ms of audio".equals(textSent(0x03)));
        assertEquals("Heard 500 ms of audio", textSent(0x02));
        assertEquals("You said: Heard 500 ms of audio", textSent(0x03));
    }

    /**
     * The watch reports provider 3: the voice SDK's link comes up through the app's passthrough and the
     * watch signs its way in against the cloud stand-in; then a voice chat the wearer starts on the watch
     * is heard by the cloud and marked recognised on the watch. The VAD licence stays refused.
     */
    @Test
    public void provider3AuthenticatesTheWatchOverItsLinkAndHearsItsVoiceChat() throws Exception {
        // a fresh install: no device authenticated yet (other tests' sign-ins stay in the SDK's statics)
        AuthApiImpl.setIsAuthSuccess(false);
        NetworkConstants.setCustomDomain(new SdkCloudStandIn().start().domain());
        LicenseServerStandIn licence = new LicenseServerStandIn().start();
        ModernLicenseRequest.primaryUrl = licence.url();
        ModernLicenseRequest.backupUrl = licence.url();
        link.notifyFromWatch(new byte[]{0x01, (byte) 0xEF, (byte) 0xAA, 0x01, 0x01, 0x03});
        waitFor(() -> StarburstSdkUtils.getInstance().checkAuthentication());
        assertEquals(3, GptApiUtils.getAIProviderType());
        assertTrue(GptApiUtils.getInstance().isInitSuccess());
        assertEquals(AuthApiImpl.token, watch.aiLink.token);

        for (byte[] frame : watch.act("ai:chat")) link.notifyFromWatch(frame);
        // what the watch said is recognised: the phone tells it so (74, 0C)
        waitFor(() -> watch.aiLink.messages.stream().anyMatch(m -> (m[0] & 0xFF) == 74 && m[1] == 0x0C));
        assertTrue(watch.aiLink.messages.stream().anyMatch(m -> (m[0] & 0xFF) == 74 && m[1] == 0x0C));
        assertFalse(ReflectionHelpers.<Boolean>getField(StarBurstSdk.getInstance(), "isVadInited"));
        // the SDK's refused VAD init retries stop here, before later tests use the VAD; later tests begin unauthenticated
        ReflectionHelpers.<android.os.Handler>getField(StarBurstSdk.getInstance(), "handler").removeCallbacksAndMessages(null);
        AuthApiImpl.setIsAuthSuccess(false);
    }
}
