/*
 * Estimates the offset between the local clock and an SNTP server, so getAdjustedTime can return
 * corrected milliseconds. syncTime runs requestTime once on a new thread, and only when NTP_SERVER
 * is set. Until a query succeeds, the offset stays 0 and the adjusted time equals the system time.
 * The worker thread writes sOffset and sSynced while other threads read them, hence volatile.
 */
package com.pellanex.sdk.core.ntp;

import android.text.TextUtils;

import com.pellanex.sdk.utils.SobLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Clock corrected by SNTP. The server is a setting (NTP_SERVER); with none set, or when the query
 * fails, the system time is used.
 */
public class NtpTimeSync {
    private static final String TAG = "NtpTimeSync";
    private static final long NTP_EPOCH_OFFSET = 2208988800L;

    public static String NTP_SERVER = System.getProperty("pellanex.ntp.server", "");
    public static int NTP_PORT = Integer.getInteger("pellanex.ntp.port", 123);

    private static volatile long sOffset = 0;
    private static volatile boolean sSynced = false;

    public static long getAdjustedTime() {
        return System.currentTimeMillis() + sOffset;
    }

    public static boolean isSynced() {
        return sSynced;
    }

    public static void syncTime() {
        if (TextUtils.isEmpty(NTP_SERVER)) {
            return;
        }
        new Thread(NtpTimeSync::requestTime, "NtpTimeSync").start();
    }

    static boolean requestTime() {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(3000);
            byte[] buffer = new byte[48];
            // 0x1B sets leap indicator 0, version 3 and mode 3 (client) in the first header byte.
            buffer[0] = 0x1B;
            long t1 = System.currentTimeMillis();
            writeTime(buffer, 40, t1);
            socket.send(new DatagramPacket(buffer, buffer.length, InetAddress.getByName(NTP_SERVER), NTP_PORT));
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long t4 = System.currentTimeMillis();
            long t2 = readTime(buffer, 32);
            long t3 = readTime(buffer, 40);
            // This is the SNTP offset formula: t1=1000, t2=1600, t3=1610, t4=1020 gives (600 +
            // 590) / 2 = 595 ms, which is added to local time.
            sOffset = ((t2 - t1) + (t3 - t4)) / 2;
            sSynced = true;
            return true;
        } catch (Exception e) {
            SobLog.w(TAG, "ntp sync failed: " + e.getMessage());
            return false;
        }
    }

    private static long readTime(byte[] b, int offset) {
        long seconds = 0, fraction = 0;
        for (int i = 0; i < 4; i++) {
            seconds = (seconds << 8) | (b[offset + i] & 0xFF);
            fraction = (fraction << 8) | (b[offset + 4 + i] & 0xFF);
        }
        // The fraction counts units of 1/2^32 of a second, so 0x80000000 becomes 500 ms.
        return (seconds - NTP_EPOCH_OFFSET) * 1000 + fraction * 1000L / 0x100000000L;
    }

    private static void writeTime(byte[] b, int offset, long time) {
        long seconds = time / 1000 + NTP_EPOCH_OFFSET;
        // Milliseconds become a 32-bit fraction of a second: 250 ms gives 0x40000000.
        long fraction = (time % 1000) * 0x100000000L / 1000;
        for (int i = 3; i >= 0; i--) {
            b[offset + i] = (byte) seconds;
            b[offset + 4 + i] = (byte) fraction;
            seconds >>= 8;
            fraction >>= 8;
        }
    }
}
