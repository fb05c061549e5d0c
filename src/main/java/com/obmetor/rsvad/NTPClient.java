/*
 * Runs one SNTP exchange over UDP port 123. It converts between NTP timestamps (seconds since 1900
 * plus a 32-bit fraction) and Java milliseconds since 1970; 2208988800 is the number of seconds
 * between those two epochs. After requestTime returns true, the fields hold the estimated server
 * time, the elapsedRealtime tick it belongs to, and the round-trip delay. On false they keep their
 * previous values, which are zero before the first success.
 */
package com.obmetor.rsvad;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class NTPClient {
    public long ntpTime, ntpTimeReference, roundTripTime;

    public final long readTimestamp(byte[] buffer, int offset) {
        long seconds = readUint32(buffer, offset);
        long fraction = readUint32(buffer, offset + 4);
        // The fraction scales to milliseconds through 1000/2^32. For example, fraction 0x80000000
        // gives 500 ms.
        return ((seconds - 2208988800L) * 1000) + ((fraction * 1000) / 0x100000000L);
    }

    public final long readUint32(byte[] buffer, int offset) {
        int b1 = buffer[offset];
        int b2 = buffer[offset + 1];
        int b3 = buffer[offset + 2];
        int b4 = buffer[offset + 3];

        // This turns a signed byte into 0..255. For example, byte -1 (0xFF) becomes 0x7F + 0x80 =
        // 255.
        b1 = ((b1 & 0x80) == 0x80) ? (b1 & 0x7F) + 0x80 : b1;
        b2 = ((b2 & 0x80) == 0x80) ? (b2 & 0x7F) + 0x80 : b2;
        b3 = ((b3 & 0x80) == 0x80) ? (b3 & 0x7F) + 0x80 : b3;
        b4 = ((b4 & 0x80) == 0x80) ? (b4 & 0x7F) + 0x80 : b4;

        // Big-endian assembly in a long, so values above 2^31 stay positive.
        return ((long) b1 << 24) + ((long) b2 << 16) + ((long) b3 << 8) + b4;
    }

    public final void writeRequestTimestamp(byte[] buffer, long currentTime) {
        long seconds = currentTime / 1000;
        seconds += 2208988800L;
        // Offsets 40–47 are the transmit timestamp field. The server echoes it back in the
        // originate field at offset 24.
        buffer[40] = (byte) (seconds >> 24);
        buffer[41] = (byte) (seconds >> 16);
        buffer[42] = (byte) (seconds >> 8);
        buffer[43] = (byte) seconds;

        // The fraction comes from the millisecond remainder. For example, a remainder of 500 ms
        // gives 500 * 2^32 / 1000 = 0x80000000.
        long fraction = ((currentTime - (seconds - 2208988800L) * 1000) * 0x100000000L) / 1000;
        buffer[44] = (byte) (fraction >> 24);
        buffer[45] = (byte) (fraction >> 16);
        buffer[46] = (byte) (fraction >> 8);
        int random = (int) (Math.random() * 0xFF);
        // The lowest fraction byte carries a random value instead of time bits.
        buffer[47] = (byte) random;
    }

    public boolean requestTime(String server, int timeoutMillis) {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(timeoutMillis);
            InetAddress address = InetAddress.getByName(server);

            byte[] buffer = new byte[48];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, 123);

            int version = 3;
            int mode = 3;
            // (3 << 3) | 3 = 0x1B, which puts version 3 in bits 3–5 and mode 3 (client) in the low
            // bits.
            buffer[0] = (byte) ((version << 3) | mode);

            long requestTime = System.currentTimeMillis();
            long requestTicks = SystemClock.elapsedRealtime();
            writeRequestTimestamp(buffer, requestTime);

            socket.send(request);
            // The reply overwrites the request buffer, so the reads below see only server data.
            socket.receive(new DatagramPacket(buffer, buffer.length));

            long responseTicks = SystemClock.elapsedRealtime();
            // The receive time is derived from monotonic ticks, so a wall-clock change during the
            // exchange does not skew it.
            long responseTime = requestTime + (responseTicks - requestTicks);

            long originateTime = readTimestamp(buffer, 24);
            long receiveTime = readTimestamp(buffer, 32);
            long transmitTime = readTimestamp(buffer, 40);

            // This is ((T2−T1)+(T3−T4))/2. For example, T1=1000, T2=1600, T3=1610 and T4=1020 give
            // (600+590)/2 = 595.
            long clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
            ntpTime = responseTime + clockOffset;
            ntpTimeReference = responseTicks;
            // This is (T4−T1) minus the server's hold time. The same example gives 20 − 10 = 10.
            roundTripTime = (responseTicks - requestTicks) - (transmitTime - receiveTime);

            return true;
        } catch (Exception e) {
            L.e("",e);
            return false;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    public long getNtpTime() {
        return ntpTime;
    }

    public long getNtpTimeReference() {
        return ntpTimeReference;
    }

    public long getRoundTripTime() {
        return roundTripTime;
    }
}
