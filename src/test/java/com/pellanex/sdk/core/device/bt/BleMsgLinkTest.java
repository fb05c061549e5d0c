package com.pellanex.sdk.core.device.bt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;

import com.pellanex.sdk.StarBurstSdk;
import com.pellanex.sdk.common.utils.ByteTools;
import com.pellanex.sdk.core.CloudTestBase;
import com.pellanex.sdk.core.device.bt.entity.BleData;
import com.pellanex.sdk.core.feed.tts.TtsBtDataManager;
import com.pellanex.sdk.core.feed.tts.TtsCacheQueue;
import com.pellanex.sdk.core.opus.BaseOpusEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BleMsgLinkTest extends CloudTestBase {
    private final TestWatch watch = new TestWatch();
    private final BlockingQueue<String> initState = new LinkedBlockingQueue<>();
    private final BaseOpusEncoder appEncoder = StarBurstSdk.getInstance().getOpusEncoder();

    @Before
    public void connectWatch() throws Exception {
        watch.connect(initState);
        assertEquals("success AA:BB", next(initState, 10));
        watch.autoAnswer = null;
        // the SDK tells its listener before it sets btInitSuccess, and its send thread may still be
        // at the handshake: the tests go on once its threads have done what they hold (the
        // receiver's maps are plain collections that a caller's clear would race)
        shadowOf(ReflectionHelpers.<Handler>getField(BtMsgReceiverHandler.getInstance(), "mDataHandler").getLooper()).idle();
        shadowOf(ReflectionHelpers.<Handler>getField(BleMsgManager.getInstance(), "mSendMsgHandle").getLooper()).idle();
        watch.received.clear();
    }

    @After
    public void restoreEncoder() {
        StarBurstSdk.getInstance().setOpusEncoder(appEncoder);
        ReflectionHelpers.setStaticField(TtsBtDataManager.class, "sInstance", null);
    }

    private BleData nextFrom(int cmd) throws InterruptedException {
        while (true) {
            BleData data = next(watch.received, 10);
            if (data.getBlePayload().getCmdType() == cmd) return data;
        }
    }

    @Test
    public void handshakeTakesTheWatchMtuAndSplitsLongMessages() throws Exception {
        assertTrue(BleMsgManager.getInstance().btInitSuccess);
        assertEquals(200, BleMsgManager.getInstance().getMsgMtu());

        byte[] payload = new byte[450];
        for (int i = 0; i < payload.length; i++) payload[i] = (byte) i;
        BleMsgManager.getInstance().sendRequestMsgNoEncryption(watch.bean, 75, payload);
        List<BleData> frames = new ArrayList<>();
        frames.add(next(watch.received, 10));
        int total = frames.get(0).getHeader().getFrameTotal();
        while (frames.size() < total) frames.add(next(watch.received, 10));
        assertEquals(3, total);
        assertEquals(75, frames.get(0).getBlePayload().getCmdType());
        byte[] joined = new byte[0];
        for (BleData f : frames) {
            assertTrue(f.getHeader().getMsgSplit() != 0);
            joined = ByteTools.addBytes(joined, f.getBlePayload().getDatas());
        }
        assertArrayEquals(payload, joined);
    }

    @Test
    public void afterInitThroughCommand96LargeFileDataGoesOutAsOnePage() throws Exception {
        BleMsgManager.getInstance().closeAllTask();
        BtMsgReceiverHandler.getInstance().clear();
        watch.send(watch.frame(96, new byte[]{0}));
        assertArrayEquals(new byte[]{1, 0}, nextFrom(96).getBlePayload().getDatas());
        // the SDK answers 96 before it marks the link initialised (on its receive looper): go on once it has
        shadowOf(ReflectionHelpers.<Handler>getField(BtMsgReceiverHandler.getInstance(), "mDataHandler").getLooper()).idle();

        byte[] payload = new byte[600];
        Arrays.fill(payload, (byte) 7);
        com.pellanex.sdk.core.asr.BleCommandSender.send(BleMsgManager.getInstance(), 75, payload);
        BleData first = nextFrom(75);
        byte[] joined = first.getBlePayload().getDatas();
        for (int i = 1; i < first.getHeader().getFrameTotal(); i++) {
            joined = ByteTools.addBytes(joined, next(watch.received, 10).getBlePayload().getDatas());
        }
        assertArrayEquals(payload, joined);
    }

    /** File data larger than the watch's 4096-byte memory arrives with its first page whole, to the page's last byte. */
    @Test
    public void pagedFileDataReachesTheWatchWithEveryByteOfItsFirstFullPage() throws Exception {
        byte[] payload = new byte[5000];
        for (int i = 0; i < payload.length; i++) payload[i] = (byte) i;
        com.pellanex.sdk.core.asr.BleCommandSender.send(BleMsgManager.getInstance(), 75, payload);
        BleData first = nextFrom(75);
        byte[] joined = first.getBlePayload().getDatas();
        for (int i = 1; i < first.getHeader().getFrameTotal(); i++) {
            joined = ByteTools.addBytes(joined, next(watch.received, 10).getBlePayload().getDatas());
        }
        assertArrayEquals(Arrays.copyOf(payload, 4096), joined);
    }

    /** The app's Opus encoder as the SDK meets it (a packet of its own length, 1 to 40 bytes, per 20 ms of PCM), with a fresh TtsBtDataManager. */
    private List<byte[]> encodeTts() {
        List<byte[]> packets = new ArrayList<>();
        ReflectionHelpers.setStaticField(TtsBtDataManager.class, "sInstance", null);
        StarBurstSdk.getInstance().setOpusEncoder(new BaseOpusEncoder() {
            @Override
            public void encode(String tag, byte[] pcm) {
                for (int i = 0; i < pcm.length / 640; i++) {
                    byte[] packet = new byte[1 + packets.size() % 40];
                    Arrays.fill(packet, (byte) packets.size());
                    packets.add(packet);
                    opusDataListener.onOpusDataSuccess(tag, packet);
                }
            }
        });
        return packets;
    }

    @Test
    public void ttsAnswerEndingInAnEmptyPieceIsEncodedToItsLastShortFrame() {
        List<byte[]> packets = encodeTts();
        TtsCacheQueue queue = new TtsCacheQueue(16000);
        queue.enqueuePcm(new byte[48000], false);
        // the voice chat's answer ends with an empty piece: the half second left is padded to a frame of 1 s
        queue.enqueuePcm(new byte[0], true);
        assertEquals(100, packets.size());
        assertEquals(0, queue.getPcmCacheSize());
    }

    @Test
    public void ttsPacketsReachTheWatchWholeUpToOneMarkedLast() throws Exception {
        List<byte[]> packets = encodeTts();
        // 2 s fill 25 messages of four packets exactly; the last still goes out marked when the empty last piece comes
        TtsBtDataManager.getInstance().enqueuePcmData(new byte[64000], false);
        TtsBtDataManager.getInstance().enqueuePcmData(new byte[0], true);
        List<byte[]> got = new ArrayList<>();
        while (got.size() < packets.size()) {
            byte[] d = nextFrom(74).getBlePayload().getDatas();
            for (int i = 0, p = 3; i < d[2]; i++, p += 2 + d[p]) got.add(Arrays.copyOfRange(d, p + 2, p + 2 + d[p]));
            assertEquals(got.size() == packets.size() ? 1 : 0, d[1]);
        }
        assertTrue(Arrays.deepEquals(packets.toArray(), got.toArray()));
    }

    @Test
    public void splitMessageFromTheWatchIsJoinedAnsweredAndAcknowledged() throws Exception {
        // time sync request (cmd 79, dataType 2) sent in two frames
        watch.send(watch.splitFrame(0x300, 1, 1, 79, new byte[]{0}));
        watch.send(watch.splitFrame(0x300, 1, 0, 79, new byte[]{2}));
        BleData ack = nextFrom(255);
        assertEquals(0x300, ack.getHeader().getMsgId());
        BleData time = nextFrom(79);
        assertEquals(2, time.getBlePayload().getDatas()[0]);
    }

    @Test
    public void missingFrameIsAskedForAgain() throws Exception {
        watch.send(watch.splitFrame(0x301, 2, 0, 79, new byte[]{2}));
        watch.send(watch.splitFrame(0x301, 2, 2, 79, new byte[]{0}));
        BleData ask = nextFrom(255);
        byte[] d = ask.getBlePayload().getDatas();
        // bitmap of the frames held, '0' for frame 1
        assertEquals("10111111", String.format("%8s", Integer.toBinaryString(d[d.length - 1] & 0xFF)).replace(' ', '0'));
        watch.send(watch.splitFrame(0x301, 2, 1, 79, new byte[]{0}));
        assertEquals(2, nextFrom(79).getBlePayload().getDatas()[0]);
    }
}
