/*
 * Tests NtpTimeSync through its static server and port fields. First it points them at a loopback
 * port with no server: requestTime fails and the adjusted time stays within a second of the local
 * clock. Then a one-shot UDP server on a loopback socket answers with a clock 5 s ahead, and the
 * adjusted time must lead the local clock by 5000 ms, within 200 ms.
 */
package com.pellanex.sdk.core.ntp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NtpTimeSyncTest {

    /** A loopback NTP server whose clock runs 5 s ahead answers once. */
    @Test
    public void clockFollowsTheNtpServerAndStaysLocalWithoutOne() throws Exception {
        NtpTimeSync.NTP_SERVER = "127.0.0.1";
        // Port 1 on loopback has no listener here, so the request gets no answer and fails.
        NtpTimeSync.NTP_PORT = 1;
        assertFalse(NtpTimeSync.requestTime());
        assertTrue(Math.abs(NtpTimeSync.getAdjustedTime() - System.currentTimeMillis()) < 1000);

        // Port 0 lets the system pick a free port, which is read back into NTP_PORT before the
        // request.
        try (DatagramSocket server = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            Thread answer = new Thread(() -> {
                try {
                    byte[] buf = new byte[48];
                    DatagramPacket request = new DatagramPacket(buf, buf.length);
                    server.receive(request);
                    long ahead = System.currentTimeMillis() + 5000;
                    // NTP counts seconds from 1900, so 2208988800 is added to the Unix seconds;
                    // the remaining milliseconds are scaled to a 32-bit fraction, for example 500
                    // ms gives 0x80000000.
                    long seconds = ahead / 1000 + 2208988800L;
                    long fraction = (ahead % 1000) * 0x100000000L / 1000;
                    // Writes the same big-endian timestamp into the receive field at 32 and the
                    // transmit field at 40, so the reply reads as 5 s ahead.
                    for (int offset : new int[]{32, 40}) {
                        for (int i = 0; i < 4; i++) {
                            buf[offset + i] = (byte) (seconds >> (24 - 8 * i));
                            buf[offset + 4 + i] = (byte) (fraction >> (24 - 8 * i));
                        }
                    }
                    // 0x1C sets leap indicator 0, version 3 and mode 4 (server) in the first byte.
                    buf[0] = 0x1C;
                    server.send(new DatagramPacket(buf, buf.length, request.getSocketAddress()));
                } catch (Exception ignored) {
                }
            });
            answer.start();
            NtpTimeSync.NTP_PORT = server.getLocalPort();
            assertTrue(NtpTimeSync.requestTime());
            long offset = NtpTimeSync.getAdjustedTime() - System.currentTimeMillis();
            assertTrue(String.valueOf(offset), Math.abs(offset - 5000) < 200);
        } finally {
            // Clears the server field set above, so later tests do not reach the loopback address.
            NtpTimeSync.NTP_SERVER = "";
        }
    }
}
