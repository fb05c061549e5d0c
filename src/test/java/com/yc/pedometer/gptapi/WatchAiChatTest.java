package com.yc.pedometer.gptapi;

import com.yc.pedometer.sdk.FreshWatch;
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
        FreshWatch.disconnect(app, 1000);
        // what this watch left in the settings goes, as later tests expect a phone that met no watch
        SPUtil.getInstance().setRKPlatform(false);
        SPUtil.getInstance().setWatchFaceParams(null);
        SPUtil.getInstance().setLastConnectDeviceAddress(SPUtil.LAST_CONNECT_DEVICE_ADDRESS_DEFAULT);
        // later tests get the BLE layer afresh, bound to their own application
        for (Class<?> singleton : new Class<?>[]{BLEServiceOperate.class, DataProcessing.class, WriteCommandToBLE.class, SyncParameterUtils.class}) {
            ReflectionHelpers.setStaticField(singleton, "instance", null);
        }
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        FreshWatch.waitFor(3000, done);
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

    /** The watch's wearer does this (StandInWatch.act): its frames go over the link. */
    private void wearer(String action) {
        for (byte[] frame : watch.act(action)) link.notifyFromWatch(frame);
    }

    /** How many texts under this flag the app has finished sending to the watch. */
    private long textsSent(int flag) {
        return watch.received().stream().filter(f -> f.length == 6 && (f[0] & 0xFF) == 0x01 && (f[2] & 0xFF) == 0xAB && f[3] == flag && (f[4] & 0xFF) == 0xFD).count();
    }

    @Test
    public void provider0HearsTheWatchAndAnswersItThroughTheBaiduCloud() throws Exception {
        wearer("ai");
        wearer("ask");
        waitFor(() -> textSent(0x02) != null);
        String question = textSent(0x02);
        assertTrue(question, question.startsWith("speech of 1000 ms"));

        wearer("confirm");
        waitFor(() -> textSent(0x03) != null);
        assertEquals("You asked: " + question, textSent(0x03));
        assertEquals(0, GptApiUtils.getAIProviderType());
    }

    @Test
    public void provider0TranslatesWhatTheWatchHearsBetweenTheLanguagesItReports() throws Exception {
        wearer("ai");
        wearer("translate");
        waitFor(() -> textSent(0x03) != null);
        assertEquals("[de->en] " + textSent(0x02), textSent(0x03));
    }

    @Test
    public void provider1HearsTheWatchAndAnswersItThroughTheAgentService() throws Exception {
        LocalAgentService agents = LocalAgentService.start();
        // bound: the agent service's initialisation is kept for this watch's address (an empty one asks for it again on every call)
        SPUtil.getInstance().setBindDeviceStatus(1);
        SPUtil.getInstance().setLastConnectDeviceAddress(StandInWatch.ADDRESS);
        watch.aiProvider = 2;
        wearer("ai");
        waitFor(() -> GptApiUtils.getAIProviderTypeClass() == 2);
        // the next connection's sync ends in the AI provider's initialisation
        BluetoothLeService service = BLEServiceOperate.getInstance(app).getBleService();
        service.disconnectOnly();
        waitFor(() -> service.mBluetoothGatt == null);
        GlobalVariable.SYNC_CLICK_ENABLE = true;
        service.connect(StandInWatch.ADDRESS, 20);
        waitFor(() -> ReflectionHelpers.<Boolean>getStaticField(GptApiAdFlaStreamUtils.class, "initSuccess"));
        link = Shadow.extract(service.mBluetoothGatt);
        wearer("ask");
        waitFor(() -> textSent(0x02) != null);
        assertEquals("Heard 1000 ms of audio", textSent(0x02));
        wearer("confirm");
        waitFor(() -> textSent(0x03) != null);
        assertEquals("You said: Heard 1000 ms of audio", textSent(0x03));
        assertEquals(1, GptApiUtils.getAIProviderType());

        // the watch turns to agent 1 and asks it by voice (chatWithVoice2: speech, then the agent)
        wearer("agent");
        waitFor(() -> textsSent(0x03) == 2);
        assertEquals(2, textsSent(0x02));
        assertEquals("You said: Heard 1000 ms of audio", textSent(0x03));

        // the watch translates what it hears, German to English, through the translator the setting names
        wearer("translate");
        waitFor(() -> textsSent(0x03) == 3);
        assertEquals("[de->en] Heard 1000 ms of audio", textSent(0x03));

        // the wearer has the translation read aloud: the read-aloud agent speaks it (300 ms a word), the phone plays it
        java.io.File spoken = new java.io.File(app.getExternalCacheDir() + "/chat", "tempTransVoice.mp3");
        wearer("play");
        // a WAV of 16 kHz 16-bit mono behind its 44-byte header: 32 bytes a millisecond; it is written as it comes
        waitFor(() -> (spoken.length() - 44) / 32 >= 6 * 300);
        assertEquals(6 * 300, (spoken.length() - 44) / 32);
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
        watch.aiProvider = 3;
        wearer("ai");
        waitFor(() -> StarburstSdkUtils.getInstance().checkAuthentication());
        assertEquals(3, GptApiUtils.getAIProviderType());
        assertTrue(GptApiUtils.getInstance().isInitSuccess());
        assertEquals(AuthApiImpl.token, watch.aiLink.token);

        wearer("ai:chat");
        // what the watch said is recognised: the phone tells it so (74, 0C)
        waitFor(() -> watch.aiLink.messages.stream().anyMatch(m -> (m[0] & 0xFF) == 74 && m[1] == 0x0C));
        assertTrue(watch.aiLink.messages.stream().anyMatch(m -> (m[0] & 0xFF) == 74 && m[1] == 0x0C));
        // the answer reaches the watch: its text by text sync (75), its speech as Opus (74, 16), whole: every packet
        // decodes and the watch plays as much speech as the cloud made (40 ms a character), to within a 20 ms frame
        java.util.function.BooleanSupplier answered = () -> watch.aiLink.messages.stream().anyMatch(m -> (m[0] & 0xFF) == 75
                && new String(m, StandardCharsets.UTF_8).endsWith("You said something: heard 2000 bytes of opus"));
        // its 25 messages go through the passthrough at the pace of the main looper this test turns (about 0.5 s each)
        FreshWatch.waitFor(3000, () -> answered.getAsBoolean() && watch.aiLink.answerBadPackets >= 0);
        assertTrue(answered.getAsBoolean());
        assertEquals(0, watch.aiLink.answerBadPackets);
        assertEquals(44 * 40, watch.aiLink.answerSpeechMs, 20);
        assertFalse(ReflectionHelpers.<Boolean>getField(StarBurstSdk.getInstance(), "isVadInited"));
        // the SDK's refused VAD init retries stop here, before later tests use the VAD; later tests begin unauthenticated
        ReflectionHelpers.<android.os.Handler>getField(StarBurstSdk.getInstance(), "handler").removeCallbacksAndMessages(null);
        AuthApiImpl.setIsAuthSuccess(false);
    }
}
