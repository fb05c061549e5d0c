package standin.watch;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusDecoder;
import io.github.jaredmdobson.concentus.OpusEncoder;

/**
 * Stands in for the watch end of the AI voice SDK's message link (the watch's provider 3). The app
 * carries each of the SDK's frames to the watch in one 01EF AB0C segmented transfer and brings the
 * watch's frames back in 01EF AC07 transfers. A frame is flags (bit 0 split), msgId LE16, for a split
 * message lastIndex and index, then cmdType (whole message or first frame) and its data.
 * The watch answers the link's init handshake (config, device info), acknowledges split messages,
 * asks for the time, announces its product key and device name and signs the authentication
 * steps with its own key; its wearer records (72) and talks to the assistant (74) with Opus from
 * its microphone. It shows the texts the phone syncs (75) and decodes and plays the answer's speech
 * (74, 0x16), saying how long it is and which packets fail to decode.
 */
public class WatchAiLink {
    public static final String PRODUCT_KEY = "pkStandIn01";
    private static final int MTU = 240;
    private static final int PACKET = 40;

    private final StandInWatch watch;
    public final String deviceName;
    private final byte[] key;
    private final ByteArrayOutputStream inbound = new ByteArrayOutputStream();
    private final Map<Integer, byte[][]> parts = new HashMap<>();
    private final Map<Integer, Integer> partCmd = new HashMap<>();
    private int msgId = 0x100;
    private boolean announced;
    private int dialogId = 7;
    private OpusDecoder speaker;
    private int spokenPackets;
    private int badPackets;
    /** Samples (48 kHz) of the answer played, and up to its last sound. */
    private int played;
    private int heard;
    /** Of the last answer played: its speech in ms, and the packets that did not decode (-1 before one). */
    public volatile int answerSpeechMs = -1;
    public volatile int answerBadPackets = -1;
    private int speechSeconds = 1;
    /** Token the phone had signed last (the watch is authenticated once it holds one). */
    public volatile String token;
    /** Each message the phone sent over the link: cmdType, then its data. */
    public final List<byte[]> messages = new java.util.concurrent.CopyOnWriteArrayList<>();

    WatchAiLink(StandInWatch watch) {
        this.watch = watch;
        deviceName = "standin-" + StandInWatch.ADDRESS.replace(":", "").toLowerCase();
        key = (StandInWatch.ADDRESS + "/" + watch.version).getBytes(StandardCharsets.UTF_8);
    }

    /** One 01EF AB0C segment the app wrote; at its end (FD) the frame it carried is answered. */
    List<byte[]> onSegment(byte[] segment) {
        List<byte[]> out = new ArrayList<>();
        int index = segment[4] & 0xFF;
        if (index == 0xFD && segment.length == 6) {
            for (byte[] frame : onFrame(inbound.toByteArray())) {
                out.addAll(carry(frame));
            }
            inbound.reset();
        } else {
            if (index == 0) {
                inbound.reset();
            }
            inbound.write(segment, 5, segment.length - 5);
        }
        return out;
    }

    private List<byte[]> onFrame(byte[] f) {
        List<byte[]> out = new ArrayList<>();
        if (f.length < 4) {
            return out;
        }
        int id = (f[1] & 0xFF) | (f[2] & 0xFF) << 8;
        if ((f[0] & 0x01) == 0) {
            answer(f[3] & 0xFF, copy(f, 4, f.length), id, out);
            return out;
        }
        int last = f[3] & 0xFF;
        int index = f[4] & 0xFF;
        byte[][] held = parts.computeIfAbsent(id, k -> new byte[last + 1][]);
        if (index == 0) {
            partCmd.put(id, f[5] & 0xFF);
        }
        held[index] = copy(f, index == 0 ? 6 : 5, f.length);
        for (byte[] part : held) {
            if (part == null) {
                return out;
            }
        }
        parts.remove(id);
        int cmd = partCmd.remove(id);
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        for (byte[] part : held) {
            joined.write(part, 0, part.length);
        }
        // every frame arrived: group 00, seq = last index, a bitmap of ones
        byte[] ack = new byte[3 + (last + 8) / 8];
        ack[0] = (byte) cmd;
        ack[1] = (byte) last;
        ack[2] = (byte) ((last >> 8) & 0x3F);
        for (int i = 3; i < ack.length; i++) {
            ack[i] = (byte) 0xFF;
        }
        out.add(frame(id, 255, ack));
        answer(cmd, joined.toByteArray(), id, out);
        return out;
    }

    private void answer(int cmd, byte[] d, int id, List<byte[]> out) {
        byte[] message = new byte[d.length + 1];
        message[0] = (byte) cmd;
        System.arraycopy(d, 0, message, 1, d.length);
        messages.add(message);
        if (d.length == 0) {
            return;
        }
        int type = d[0] & 0xFF;
        if (cmd == 79 && type == 0xF1 && d.length > 1 && d[1] == 0) {
            announced = false;
            // link config: F0 00, mtu LE16, window, interval, queue LE32, group interval, cache LE32
            out.add(frame(++msgId, 79, new byte[]{(byte) 0xF0, 0, (byte) MTU, 0, 1, 8, 16, 0, 0, 0, 1, 0, 0x10, 0, 0}));
        } else if (cmd == 79 && type == 0 && d.length == 2) {
            out.add(frame(++msgId, 79, deviceInfo()));
            if (!announced) {
                announced = true;
                out.add(frame(++msgId, 79, new byte[]{2}));
                out.add(frame(++msgId, 79, concat(new byte[]{1, 0}, lv(PRODUCT_KEY), lv(deviceName))));
                // its device config (75/30): no A2DP, so spoken answers come over this link
                out.add(frame(++msgId, 75, new byte[]{0x30, 1, 37, 2, 0, 0}));
            }
        } else if (cmd == 79 && type == 2 && d.length >= 9) {
            long time = 0;
            for (int i = 1; i < 9; i++) {
                time = time << 8 | (d[i] & 0xFF);
            }
            watch.clock.setTimeInMillis(time);
        } else if (cmd == 65 && type == 1) {
            int tsLen = d[1] & 0xFF;
            String ts = new String(d, 2, tsLen, StandardCharsets.UTF_8);
            String sonce = new String(d, 3 + tsLen, d[2 + tsLen] & 0xFF, StandardCharsets.UTF_8);
            out.add(frame(++msgId, 65, concat(new byte[]{1}, lv(PRODUCT_KEY), lv(deviceName), lv(sign(PRODUCT_KEY + deviceName + ts + sonce)))));
        } else if (cmd == 65 && type == 2) {
            int tokenLen = (d[1] & 0xFF) | (d[2] & 0xFF) << 8;
            String given = new String(d, 3, tokenLen, StandardCharsets.UTF_8);
            int p = 3 + tokenLen;
            String ts = new String(d, p + 1, d[p] & 0xFF, StandardCharsets.UTF_8);
            p += 1 + (d[p] & 0xFF);
            String appId = new String(d, p + 1, d[p] & 0xFF, StandardCharsets.UTF_8);
            token = given;
            out.add(frame(++msgId, 65, concat(new byte[]{2}, lv(sign(given + ts + appId)))));
        } else if (cmd == 72 && type == 1 && d.length > 1 && d[1] == 0) {
            // the phone takes the recording: the microphone's audio follows, then stop
            out.addAll(speak(72, new byte[]{24}));
            out.add(frame(++msgId, 72, new byte[]{2}));
        } else if (cmd == 74 && type == 1 && d.length > 1 && d[1] == 0) {
            out.addAll(speak(74, new byte[]{2}));
            out.add(frame(++msgId, 74, concat(new byte[]{4, 0}, le32(dialogId))));
        } else if (cmd == 75 && d.length > 19) {
            // text sync: a 9-byte head (0, kind, 0, time), fields, the text's length LE16 at 17, the text
            System.out.println("watch: shows \"" + new String(d, 19, Math.min(d.length - 19, (d[17] & 0xFF) | (d[18] & 0xFF) << 8), StandardCharsets.UTF_8) + "\"");
        } else if (cmd == 74 && type == 0x16 && d.length > 2) {
            play(d);
        }
    }

    /**
     * The answer spoken: last, packet count, then each Opus packet behind its length LE16. They are
     * decoded at 48 kHz (Concentus gives silence for hybrid packets at lower rates); at the last one
     * the watch says how long the speech was, and how long with the silence that may end it.
     */
    private void play(byte[] d) {
        short[] pcm = new short[5760];
        for (int i = 0, p = 3, len; i < (d[2] & 0xFF); i++, p += 2 + len) {
            spokenPackets++;
            len = (d[p] & 0xFF) | (d[p + 1] & 0xFF) << 8;
            try {
                if (speaker == null) {
                    speaker = new OpusDecoder(48000, 1);
                }
                int n = speaker.decode(copy(d, p + 2, p + 2 + len), 0, len, pcm, 0, pcm.length, false);
                for (int s = 0; s < n; s++) {
                    if (Math.abs(pcm[s]) > 500) {
                        heard = played + s + 1;
                    }
                }
                played += n;
            } catch (Exception e) {
                badPackets++;
                System.out.println("watch: packet " + spokenPackets + " of the answer does not decode: " + e);
            }
        }
        if (d[1] == 1) {
            System.out.println("watch: plays the answer, " + heard / 48 + " ms of speech (" + played / 48 + " ms with the silence after it), "
                    + spokenPackets + " packets, " + badPackets + " not decoded");
            answerSpeechMs = heard / 48;
            answerBadPackets = badPackets;
            speaker = null;
            spokenPackets = badPackets = played = heard = 0;
        }
    }

    /** The wearer starts a recording on the watch (72/0: Opus, 40-byte packets of 320 samples) and speaks for a second. */
    List<byte[]> startRecording() {
        speechSeconds = 1;
        return carry(frame(++msgId, 72, new byte[]{0, 1, 1, PACKET, 0x40, 0x01}));
    }

    /** The wearer starts a voice chat on the watch (74/0: Opus as above, its dialog id) and talks for that many seconds. */
    List<byte[]> startChat(int seconds) {
        speechSeconds = seconds;
        dialogId++;
        return carry(frame(++msgId, 74, concat(new byte[]{0, 1, 1, PACKET, 0x40, 0x01}, le32(dialogId))));
    }

    /** Frames of what the microphone hears (a 300 Hz tone, speechSeconds long) as Opus, four packets a message behind sub. */
    private List<byte[]> speak(int cmd, byte[] sub) {
        List<byte[]> out = new ArrayList<>();
        try {
            OpusEncoder encoder = new OpusEncoder(16000, 1, OpusApplication.OPUS_APPLICATION_VOIP);
            encoder.setBitrate(16000);
            encoder.setUseVBR(false);
            short[] pcm = new short[320];
            byte[] packet = new byte[4000];
            ByteArrayOutputStream message = new ByteArrayOutputStream();
            message.write(sub, 0, sub.length);
            int packets = 50 * speechSeconds;
            for (int p = 0; p < packets; p++) {
                for (int i = 0; i < pcm.length; i++) {
                    pcm[i] = (short) (6000 * Math.sin(2 * Math.PI * 300 * (p * 320 + i) / 16000.0));
                }
                message.write(packet, 0, encoder.encode(pcm, 0, 320, packet, 0, packet.length));
                if (p % 4 == 3 || p == packets - 1) {
                    out.add(frame(++msgId, cmd, message.toByteArray()));
                    message.reset();
                    message.write(sub, 0, sub.length);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    /** product key (11), BLE version, OTA, has secret, connected, bound, mtu, block, interval, version, storage. */
    private byte[] deviceInfo() {
        byte[] info = new byte[33];
        info[1] = 0x01;
        byte[] pk = PRODUCT_KEY.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(pk, 0, info, 4, Math.min(11, pk.length));
        info[15] = 1;
        info[17] = 2;
        info[19] = 1;
        info[20] = 1;
        info[21] = 1;
        info[22] = (byte) MTU;
        info[26] = 8;
        info[27] = 1;
        System.arraycopy(le32(4096), 0, info, 29, 4);
        return info;
    }

    /** The frame in 01EF AC07 segments of 200 bytes, then the end segment with the XOR of all bytes sent. */
    private static List<byte[]> carry(byte[] frame) {
        List<byte[]> out = new ArrayList<>();
        int crc = 0;
        for (int index = 0, off = 0; off < frame.length; index++, off += 200) {
            int len = Math.min(200, frame.length - off);
            byte[] seg = new byte[5 + len];
            seg[0] = 0x01;
            seg[1] = (byte) 0xEF;
            seg[2] = (byte) 0xAC;
            seg[3] = 0x07;
            seg[4] = (byte) index;
            System.arraycopy(frame, off, seg, 5, len);
            for (byte b : seg) {
                crc ^= b;
            }
            out.add(seg);
        }
        out.add(new byte[]{0x01, (byte) 0xEF, (byte) 0xAC, 0x07, (byte) 0xFD, (byte) crc});
        return out;
    }

    private static byte[] frame(int id, int cmd, byte[] data) {
        return concat(new byte[]{0, (byte) id, (byte) (id >> 8), (byte) cmd}, data);
    }

    private String sign(String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(content.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] lv(String s) {
        return concat(new byte[]{(byte) s.getBytes(StandardCharsets.UTF_8).length}, s.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] le32(int v) {
        return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }

    private static byte[] copy(byte[] b, int from, int to) {
        byte[] out = new byte[Math.max(0, to - from)];
        System.arraycopy(b, from, out, 0, out.length);
        return out;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
