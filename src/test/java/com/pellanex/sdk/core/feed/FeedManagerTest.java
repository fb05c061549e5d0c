/*
 * Runs the feed file transfer from start to end. A TestWatch finishes the init handshake, then
 * sends a device config and a news file request as cmd 75 frames. The phone's start message gives
 * the file size and the chunk count, and the test acknowledges it. Each following cmd 75 packet is
 * checked for its chunk total, its index and its CRC16 before its bytes are appended. The rebuilt
 * text must hold the served news item, and the cloud must have been asked for the content list.
 */
package com.pellanex.sdk.core.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellanex.sdk.core.CloudTestBase;
import com.pellanex.sdk.core.device.bt.TestWatch;
import com.pellanex.sdk.core.device.bt.entity.BleData;
import com.pellanex.sdk.core.feed.utils.CRC16Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FeedManagerTest extends CloudTestBase {

    /**
     * Returns the payload of the first cmd 75 frame, dropping any frames of other cmd types that
     * arrive before it.
     */
    private static byte[] nextFeed(TestWatch watch) throws InterruptedException {
        while (true) {
            BleData data = next(watch.received, 15);
            if (data.getBlePayload().getCmdType() == 75) return data.getBlePayload().getDatas();
        }
    }

    @Test
    public void watchAsksForNewsAndGetsTheFileInCheckedPackets() throws Exception {
        TestWatch watch = new TestWatch();
        BlockingQueue<String> initState = new LinkedBlockingQueue<>();
        watch.connect(initState);
        assertEquals("success AA:BB", next(initState, 10));
        // With the auto answer cleared, the watch sends nothing by itself from here on, so only
        // the test's own frames follow.
        watch.autoAnswer = null;
        // device config: one item, type 1 (news count) = 3
        watch.send(watch.frame(75, new byte[]{0x30, 1, 1, 2, 3, 0}));
        // file update request: news, empty id, index 0
        watch.send(watch.frame(75, new byte[]{0x20, 1, 0, 0, 0, 0, 0}));

        // The start message is little endian: tag 0x22, type 1, an id with a length prefix
        // (skipped), the file size, one int that is not checked, then the chunk count.
        ByteBuffer start = ByteBuffer.wrap(nextFeed(watch)).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(0x22, start.get());
        assertEquals(1, start.get());
        int idLen = start.getInt();
        start.position(start.position() + idLen);
        int fileSize = start.getInt();
        start.getInt();
        int chunks = start.getInt();
        // Answers the start with 0x23 for type 1 before any packet is read.
        watch.send(watch.frame(75, new byte[]{0x23, 1, 0}));

        ByteArrayOutputStream file = new ByteArrayOutputStream();
        for (int i = 0; i < chunks; i++) {
            // Each packet holds tag 0x24, the chunk total, its own index, a data length, the data
            // and a CRC16 of that data.
            ByteBuffer packet = ByteBuffer.wrap(nextFeed(watch)).order(ByteOrder.LITTLE_ENDIAN);
            assertEquals(0x24, packet.get());
            assertEquals(chunks, packet.getInt());
            assertEquals(i, packet.getInt());
            byte[] data = new byte[packet.getInt()];
            packet.get(data);
            // The CRC is masked to 16 bits so the signed short compares as an unsigned value with
            // calculate.
            assertEquals(CRC16Util.calculate(data), packet.getShort() & 0xFFFF);
            file.write(data);
        }
        // The bytes of all chunks together must equal the size that the start message announced.
        assertEquals(fileSize, file.size());
        String text = new String(file.toByteArray(), StandardCharsets.UTF_8);
        assertTrue(text.contains("news news-1 #0") && text.contains("Item 0 of news-1."));
        assertTrue(cloud.requests.contains("POST /tis/ai/interest/content/list"));
    }
}
