package standin.watch;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * Stands in for the smartwatch (a BLE device). It keeps plain state (firmware version, battery,
 * password, feature bitmap, MTU), reads every frame the app writes, and answers in the frames the
 * app's parsers read: [A5, cmd, status, data...] replies, EC01/EC02/EC03 step history, [A6, event,
 * data...] live values. History records are made up from its own clock.
 * ShadowWatchGatt attaches it where Android's BluetoothGatt meets the app under Robolectric.
 */
public class StandInWatch {
    public static final UUID SERVICE_UUID = UUID.fromString("0000fe10-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000fe11-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000fe12-0000-1000-8000-00805f9b34fb");
    public static final UUID OLV_WRITE_UUID = UUID.fromString("0000fe13-0000-1000-8000-00805f9b34fb");
    public static final UUID WECHAT_PAY_UUID = UUID.fromString("0000fe14-0000-1000-8000-00805f9b34fb");
    public static final UUID CCC_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public static final String ADDRESS = "C0:FF:EE:00:00:01";
    public static final String NAME = Boolean.getBoolean("watch.headset") ? "StandIn Buds" : "StandIn Watch"; // -Dwatch.headset=true: earphones

    private static StandInWatch current = new StandInWatch();

    /** Firmware version; a "TM" prefix (before its "V") marks a call watch. -Dwatch.version sets it for the start. */
    public String version = System.getProperty("watch.version", "RH08V0102");
    public int battery = 87;
    public volatile String password = "";
    public int maxMtu = 247;
    /** The wearer's bedtime (minute of the evening, -Dwatch.bedtime=HH:MM), lowest heart rate (-Dwatch.restingRate) and systolic pressure (-Dwatch.systolic) the made-up records start from. */
    public int bedtime = minuteOf(System.getProperty("watch.bedtime", "23:00"));
    public int restingRate = Integer.getInteger("watch.restingRate", 58);
    public int systolic = Integer.getInteger("watch.systolic", 112);
    /** Heart-rate variability (ms) the watch measures in an HRV test. */
    public int hrv = 48;
    /** 13 capability words, the order the app's function-list getters read them: blood pressure (word 1, 0x100000), dynamic and static heart-rate tests (word 1, 0x02), do not disturb, raise to wake and the sedentary reminder (word 1, 0x08, 0x20 and 0x40, 0x10000), drink reminder and wear detection (word 5, 0x80000 and 0x10000), hand-washing reminder (word 6, 0x04), 24-hour heart rate (word 2, 0x4000), body temperature and blood oxygen (word 5, 0x08 and 0x40), multi-sport and watch faces (word 3, 0x01 and 0x100), blood sugar (word 8, 0x20000), AI watch faces and AI agents (word 10, 0x04 and 0x10), HRV (word 11, 0x20), body fat and ECG (word 3, 0x40 and 0x2000), mood (word 6, 0x20), event reminders (word 1, 0x40000), its language reported (word 3, 0x20), BP settings (word 4, 0x1000), contacts (word 5, 0x2000), time zones and SMS replies (word 6, 0x10 and 0x200), BP auto test (word 12, 0x02), AGPS (word 9, 0x00400000); -Dwatch.functionSixth adds bits to word 6 for the start (0x40000: a classic BT 3.0 side for calls), -Dwatch.functionEighth to word 8 (0x800000: blood pressure by the El algorithm), -Dwatch.functionEleventh to word 11 (0x800000: the scheduled heart-rate test), -Dwatch.functionSecond sets word 2 (0: no 24-hour heart rate), -Dwatch.headset=true word 4 (0x8000: earphones). */
    public int[] functionList = {0x0015006A, Integer.getInteger("watch.functionSecond", 0x00004000), 0x00002161, 0x00001000 | (Boolean.getBoolean("watch.headset") ? 0x00008000 : 0), 0x00092048, 0x00000234 | Integer.getInteger("watch.functionSixth", 0), 0, 0x00020000 | Integer.getInteger("watch.functionEighth", 0), 0x00400000, 0x00000014 | (Boolean.getBoolean("watch.offlineVoice") ? 0x08 : 0), 0x00000020 | Integer.getInteger("watch.functionEleventh", 0), 0x00000002, 0};
    /** Clock the made-up history is taken from. */
    public Calendar clock = Calendar.getInstance();
    public boolean poweredOn = true;
    /** Online watch faces: display index and the store's id. */
    public final List<String[]> watchFaces = new ArrayList<>(java.util.Arrays.asList(new String[]{"0", "1001"}, new String[]{"1", "1002"}));
    public int maxWatchFaces = Integer.getInteger("watch.maxWatchFaces", 4);
    /** The days, today and those before, on which its wearer went for the morning run it holds. */
    public int runDays = Integer.getInteger("watch.runDays", 1);
    public int maxDialBytes = 512 * 1024;
    /** Screen the watch faces are drawn for: width, height, shape (1 square, 2 round), rounded corner. */
    public int screenWidth = 240;
    public int screenHeight = 240;
    public int screenShape = 2;
    public int screenCorner = 0;
    public int compatibleLevel = 0;
    public boolean imageWatchFace = true;
    public int currentWatchFace = 0;
    /** AI provider the watch reports (01EF AA01): 0, 1/2 or 3; -Dwatch.aiProvider sets it for the start. */
    public int aiProvider = Integer.getInteger("watch.aiProvider", 0);
    /** The watch end of the AI voice SDK's link, carried in 01EF AB0C / AC07 (provider 3). */
    public final WatchAiLink aiLink = new WatchAiLink(this);
    /** Chip platform the watch advertises (first byte of its manufacturer data): 1 JX, 2 normal, 3 RK, 4 ZK; -Dwatch.platform sets it for the start. */
    public int platform = Integer.getInteger("watch.platform", 2);
    /** Body composition the watch measures (%) and the wearer's gender it was set for. */
    public float bodyFat = 18.5f;
    public float bodyWater = 56.2f;
    public boolean male = true;
    /** AGPS ephemeris files by name, as the phone sent them (null: not yet had; 196 asks for the set while one is null, 197 packets fill them). */
    public final java.util.Map<String, byte[]> ephemeris = new java.util.LinkedHashMap<>(java.util.Collections.singletonMap("ephemeris_gps", null));
    /** Offline voice (speech recognition on the watch): the licence the phone wrote (01F1 AB01), null while unlicensed; -Dwatch.offlineVoice=true adds the feature (word 10, 0x08) for the start. */
    public byte[] olvLicence;
    /** Heart-rate calibration: "default", "calibrating" (after 43) or "calibrated" (44 ends a calibration; 45 restores the default). */
    public String rateCalibration = "default";
    /** Whether the phone is paired with the watch's classic (BT 3.0) side for calls. */
    public boolean bt3Paired = false;
    /** Its language (31 sets it; 30 reports it with the languages it shows: types 1-7, Chinese to French). */
    public int language = 2;
    /** Its world clock (142 sets the list, 143 deletes one) and the SMS replies it offers after a call (153, 154), by id. */
    public final java.util.Map<Integer, String> timeZones = new java.util.TreeMap<>();
    public final java.util.Map<Integer, String> smsReplies = new java.util.TreeMap<>();

    private ByteArrayOutputStream dialBuffer = new ByteArrayOutputStream();
    /** JX album face: the pictures' names it was given, and the indexes of those it still asks the phone for. */
    private final java.util.Set<String> albumPictures = new java.util.HashSet<>();
    private final java.util.Deque<Integer> albumWanted = new java.util.ArrayDeque<>();
    private byte[] lastDial;

    private final List<byte[]> received = new ArrayList<>();
    private byte[] lastPayloadOfText;
    private byte[] lastWeather;
    private final ByteArrayOutputStream shownText = new ByteArrayOutputStream();
    /** The AI agents the phone put on the watch (their types). */
    public final List<Integer> agents = new ArrayList<>();
    /** The AI chat notes the phone synced, each "yyyy-MM-dd HH:mm question: answer". */
    public final List<String> notes = new ArrayList<>();
    private final ByteArrayOutputStream notePacket = new ByteArrayOutputStream();

    private static int minuteOf(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    public static StandInWatch get() {
        return current;
    }

    /** A fresh watch for each test. */
    public static StandInWatch reset() {
        current = new StandInWatch();
        return current;
    }

    public synchronized List<byte[]> received() {
        return new ArrayList<>(received);
    }

    /** The payload of the last command with this number the app wrote, or null. */
    public synchronized byte[] lastPayload(int cmd) {
        for (int i = received.size() - 1; i >= 0; i--) {
            byte[] frame = received.get(i);
            if (frame.length >= 2 && (frame[0] & 0xFF) == 0xA5 && (frame[1] & 0xFF) == cmd) {
                byte[] payload = new byte[frame.length - 2];
                System.arraycopy(frame, 2, payload, 0, payload.length);
                return payload;
            }
        }
        return null;
    }

    public BluetoothGattService newService() {
        BluetoothGattService service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        service.addCharacteristic(new BluetoothGattCharacteristic(OLV_WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        for (UUID uuid : new UUID[]{NOTIFY_UUID, WECHAT_PAY_UUID}) {
            BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(uuid,
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE,
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            notify.addDescriptor(new BluetoothGattDescriptor(CCC_UUID,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(notify);
        }
        return service;
    }

    /** Reads one frame the app wrote and returns the frames the watch sends back, in order. */
    public synchronized List<byte[]> onWrite(UUID characteristic, byte[] frame) {
        received.add(frame.clone());
        List<byte[]> out = new ArrayList<>();
        if (frame.length < 2) {
            return out;
        }
        int head = frame[0] & 0xFF;
        if (head == 0x01) {
            if (frame.length > 4 && (frame[1] & 0xFF) == 0xEF && (frame[2] & 0xFF) == 0xAB && (frame[3] == 2 || frame[3] == 3 || frame[3] == 7)) {
                // the question (AB02) or answer (AB03) the phone sends, in UTF-16BE segments: the watch shows it;
                // its AI agents (AB07): [count, agent type...]
                if ((frame[4] & 0xFF) == 0xFD && frame.length == 6 && frame[3] == 7) {
                    byte[] types = shownText.toByteArray();
                    agents.clear();
                    for (int i = 1; i < types.length && i <= (types[0] & 0xFF); i++) {
                        agents.add(types[i] & 0xFF);
                    }
                    System.out.println("watch: its AI agents " + agents);
                    shownText.reset();
                } else if ((frame[4] & 0xFF) == 0xFD && frame.length == 6) {
                    System.out.println("watch: shows the " + (frame[3] == 2 ? "question" : "answer") + " \"" + new String(shownText.toByteArray(), StandardCharsets.UTF_16BE) + "\"");
                    shownText.reset();
                } else {
                    shownText.write(frame, 5, frame.length - 5);
                }
            }
            segmentAck(frame, out);
            if (frame.length > 4 && (frame[1] & 0xFF) == 0xEF && (frame[2] & 0xFF) == 0xAB && (frame[3] == 4 || frame[3] == 5)) {
                notes(frame, out);
            }
            if (frame.length >= 4 && (frame[1] & 0xFF) == 0xF1) { // offline voice: licence state [tag 1 state, 2 device id, 4 language], or the licence written
                if ((frame[2] & 0xFF) == 0xAA) {
                    out.add(new byte[]{0x01, (byte) 0xF1, (byte) 0xAA, 0x02, 0x00, 1, 1, (byte) (olvLicence == null ? 0 : 1), 2, 4, 'S', 'W', '0', '1', 4, 2, 'e', 'n'});
                } else if ((frame[2] & 0xFF) == 0xAB && frame.length > 5) {
                    olvLicence = java.util.Arrays.copyOfRange(frame, 5, frame.length);
                    System.out.println("watch: offline voice licensed (" + olvLicence.length + " bytes)");
                    out.add(new byte[]{0x01, (byte) 0xF1, (byte) 0xAB, 0x01, 0x01, 0x00});
                }
            }
            if (frame.length > 4 && (frame[1] & 0xFF) == 0xEF && (frame[2] & 0xFF) == 0xAB && frame[3] == 0x0C) { // the AI voice SDK's link
                out.addAll(aiLink.onSegment(frame));
            }
            return out;
        }
        if (head != 0xA5) {
            return out;
        }
        int cmd = frame[1] & 0xFF;
        byte[] payload = new byte[frame.length - 2];
        System.arraycopy(frame, 2, payload, 0, payload.length);
        switch (cmd) {
            case 0xEB: // password
                String given = new String(payload, StandardCharsets.US_ASCII);
                int status = password.isEmpty() || password.equals(given) ? 0 : (given.isEmpty() ? 2 : 1);
                out.add(reply(cmd, status, null));
                break;
            case 0: // time
                if (payload.length >= 7) {
                    clock.set((payload[0] & 0xFF) << 8 | (payload[1] & 0xFF), payload[2] - 1, payload[3],
                            payload[4], payload[5], payload[6]);
                }
                out.add(reply(cmd, 0, null));
                break;
            case 1: // version + function list
                ByteArrayOutputStream v = new ByteArrayOutputStream();
                byte[] ver = version.getBytes(StandardCharsets.US_ASCII);
                v.write(ver.length);
                v.write(ver, 0, ver.length);
                for (int word : functionList) {
                    v.write(word >> 24);
                    v.write(word >> 16);
                    v.write(word >> 8);
                    v.write(word);
                }
                out.add(reply(cmd, 0, v.toByteArray()));
                break;
            case 16: // battery
                out.add(reply(cmd, 0, new byte[]{(byte) battery}));
                break;
            case 4: // step history of today
                stepHistory(out);
                out.add(reply(cmd, 0, null));
                break;
            case 5: // sleep of last night
                out.add(reply(cmd, 1, sleepRecords()));
                out.add(reply(cmd, 0, null));
                break;
            case 78: // sport records: the morning runs, this morning's and those of the runDays - 1 days before
                for (int daysAgo = 0; daysAgo < runDays; daysAgo++) {
                    out.add(reply(cmd, 1, morningRun(daysAgo)));
                }
                out.add(reply(cmd, 0, null));
                break;
            case 14: // body fat: one measurement, now
                int year = clock.get(Calendar.YEAR);
                int fat = Math.round(bodyFat * 10);
                int water = Math.round(bodyWater * 10);
                out.add(reply(cmd, 1, new byte[]{(byte) (year >> 8), (byte) year, (byte) (clock.get(Calendar.MONTH) + 1),
                        (byte) clock.get(Calendar.DAY_OF_MONTH), (byte) clock.get(Calendar.HOUR_OF_DAY), (byte) clock.get(Calendar.MINUTE),
                        (byte) (male ? 1 : 0), (byte) (fat >> 8), (byte) fat, (byte) (water >> 8), (byte) water}));
                out.add(reply(cmd, 0, null));
                break;
            case 15: // ECG: one recording, now
                out.add(reply(cmd, 1, ecgRecord()));
                out.add(reply(cmd, 0, null));
                break;
            case 6:
            case 7: // heart rate of today
            case 8: // blood pressure of today
            case 93: // body temperature
            case 99: // blood oxygen
            case 166: // blood sugar
            case 212: // HRV
            case 133: // mood, pressure, fatigue
                out.add(reply(cmd, 1, dayRecords(cmd)));
                out.add(reply(cmd, 0, null));
                break;
            case 0xEC: // text
            case 34: // QQ, WeChat, other apps' message, queued during a sync: [type, text]
            case 35:
            case 36:
                lastPayloadOfText = payload;
                System.out.println("watch: shows the message (type " + (payload.length > 0 ? payload[0] & 0xFF : -1) + ") \""
                        + new String(payload, Math.min(1, payload.length), Math.max(0, payload.length - 1), StandardCharsets.UTF_16BE) + "\"");
                out.add(reply(cmd, 0, null));
                break;
            case 0xEA: // SOS contacts [(id, name length, name UTF-16BE, number length, number)...]
            case 157:
                System.out.println("watch: SOS contacts [" + sosContacts(payload) + "]");
                out.add(reply(cmd, 0, null));
                break;
            case 37: // incoming call: the caller
                System.out.println("watch: rings for \"" + new String(payload, StandardCharsets.UTF_16BE) + "\"");
                out.add(reply(cmd, 0, null));
                break;
            case 139: // the phone's call state: 0 ended, 2 answered
                System.out.println("watch: the call " + (payload.length > 0 && payload[0] == 2 ? "is answered" : "ended"));
                out.add(reply(cmd, 0, null));
                break;
            case 32: // weather [now °C, code(2), UV, pm2.5(2), (high, low) x 7 days]
                lastWeather = payload;
                System.out.println("watch: shows the weather " + (payload.length > 7 ? payload[0] + "°, code " + word(payload, 1) + ", today " + payload[6] + "°/" + payload[7] + "°" : "(none)"));
                out.add(reply(cmd, 0, null));
                break;
            case 0xE3: // heart-rate mode: 1 static, 2 dynamic (the live rate follows)
                out.add(reply(cmd, 0, null));
                if (payload.length > 0 && payload[0] == 2) {
                    out.add(new byte[]{(byte) 0xA6, 0x03, (byte) liveRate()});
                }
                break;
            case 0xED: // heart-rate test: 2 start, 3 stop
                out.add(reply(cmd, 0, null));
                if (payload.length > 0 && payload[0] == 2) {
                    out.add(new byte[]{(byte) 0xA6, 0x03, (byte) liveRate()});
                }
                break;
            case 217: // HRV test: the result follows
                out.add(reply(cmd, 0, null));
                out.add(new byte[]{(byte) 0xA6, 0x07, 0x01, (byte) hrv});
                break;
            case 220: // power off
            case 221: // restart
                out.add(reply(cmd, 0, null));
                poweredOn = cmd == 221;
                break;
            case 145: // BT 3.0 agreement: is the classic side paired
                out.add(reply(cmd, 0, new byte[]{(byte) (bt3Paired ? 1 : 0)}));
                break;
            case 75: // watch-face parameters (182 on the JX platform)
            case 182:
                out.add(reply(cmd, 0, new byte[]{(byte) (screenWidth >> 8), (byte) screenWidth, (byte) (screenHeight >> 8),
                        (byte) screenHeight, (byte) screenShape, (byte) compatibleLevel, (byte) screenCorner,
                        (byte) (maxDialBytes >> 24), (byte) (maxDialBytes >> 16), (byte) (maxDialBytes >> 8), (byte) maxDialBytes,
                        (byte) maxWatchFaces, (byte) (imageWatchFace ? 1 : 0)}));
                break;
            case 207: // all online watch faces
                ByteArrayOutputStream faces = new ByteArrayOutputStream();
                faces.write(watchFaces.size());
                for (String[] face : watchFaces) {
                    byte[] id = face[1].getBytes(StandardCharsets.US_ASCII);
                    faces.write(Integer.parseInt(face[0]));
                    faces.write(id.length);
                    faces.write(id, 0, id.length);
                }
                out.add(reply(cmd, 0, faces.toByteArray()));
                break;
            case 205: // set which watch face (slot)
            case 210: // switch watch face
                boolean inRange = payload.length > 0 && (payload[0] & 0xFF) < maxWatchFaces;
                if (inRange) {
                    currentWatchFace = payload[0] & 0xFF;
                }
                out.add(reply(cmd, inRange ? 0 : 1, null));
                break;
            case 206: // delete watch faces
                for (int i = 1; i < payload.length; i++) {
                    String index = String.valueOf(payload[i] & 0xFF);
                    watchFaces.removeIf(face -> face[0].equals(index));
                }
                out.add(reply(cmd, 0, null));
                break;
            case 186: // JX album face [position, count, (index, name length, name)...]: it asks for each new picture (event 0x0A)
                albumWanted.clear();
                for (int at = 2; at + 1 < payload.length; at += 2 + (payload[at + 1] & 0xFF)) {
                    if (albumPictures.add(new String(payload, at + 2, payload[at + 1] & 0xFF, StandardCharsets.UTF_8))) {
                        albumWanted.add(payload[at] & 0xFF);
                    }
                }
                out.add(reply(cmd, 0, null));
                askForAlbumPicture(out);
                break;
            case 183: // prepare to receive a watch face
            case 209: // image watch face configuration, then its data
                dialBuffer = new ByteArrayOutputStream();
                out.add(reply(cmd, 0, null));
                break;
            case 0xEE: // watch face data packet [seq(2), data]
                if (payload.length > 2) {
                    dialBuffer.write(payload, 2, payload.length - 2);
                }
                break;
            case 0xEF: // end of watch face data [crc32(4), length(4)]
                byte[] dial = dialBuffer.toByteArray();
                long crc = (payload[0] & 0xFFL) << 24 | (payload[1] & 0xFF) << 16 | (payload[2] & 0xFF) << 8 | (payload[3] & 0xFF);
                java.util.zip.CRC32 check = new java.util.zip.CRC32();
                check.update(dial);
                int result = dial.length > maxDialBytes ? 2 : (check.getValue() == crc ? 0 : 1);
                if (result == 0) {
                    lastDial = dial;
                    System.out.println("watch: face received, " + dial.length + " bytes, CRC " + String.format("%08X", crc));
                    askForAlbumPicture(out);
                    String fileHead = new String(dial, 0, Math.min(dial.length, 16), StandardCharsets.US_ASCII);
                    if (fileHead.startsWith("ID:") && fileHead.indexOf(';') > 3) { // a store face names its bleID; the slot now holds it
                        String slot = String.valueOf(currentWatchFace);
                        watchFaces.removeIf(face -> face[0].equals(slot));
                        watchFaces.add(new String[]{slot, fileHead.substring(3, fileHead.indexOf(';'))});
                    }
                }
                out.add(reply(cmd, result, null));
                break;
            case 196: // AGPS: [version, count, (length, name)...], the whole ephemeris set while a file of it is missing
                ByteArrayOutputStream needed = new ByteArrayOutputStream();
                needed.write(1);
                needed.write(ephemeris.containsValue(null) ? ephemeris.size() : 0);
                for (String name : ephemeris.containsValue(null) ? ephemeris.keySet() : new java.util.HashSet<String>()) {
                    needed.write(name.length());
                    needed.write(name.getBytes(StandardCharsets.US_ASCII), 0, name.length());
                }
                out.add(reply(cmd, 0, needed.toByteArray()));
                break;
            case 197: // AGPS status [1 prepare, 3 done] or a file packet [2, file, seq(2), data]
                out.add(reply(cmd, 0, null));
                if (payload.length > 4 && payload[0] == 2) {
                    String name = new ArrayList<>(ephemeris.keySet()).get(payload[1]);
                    ByteArrayOutputStream file = new ByteArrayOutputStream();
                    byte[] had = ephemeris.get(name);
                    if (had != null && ((payload[2] & 0xFF) << 8 | (payload[3] & 0xFF)) > 0) {
                        file.write(had, 0, had.length);
                    }
                    file.write(payload, 4, payload.length - 4);
                    ephemeris.put(name, file.toByteArray());
                } else if (payload.length > 0 && payload[0] == 3 && ephemeris.containsValue(null)) {
                    out.add(new byte[]{(byte) 0xA6, 0x08, 0x01}); // the phone has the files: send them
                }
                break;
            case 30: // its language and the languages it shows: [language, five pages of 24 bits]
                out.add(reply(cmd, 0, new byte[]{(byte) language, 0, 0, 0x7F, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}));
                break;
            case 31: // language [type]
                if (payload.length > 0) {
                    language = payload[0] & 0xFF;
                }
                System.out.println("watch: language " + language);
                out.add(reply(cmd, 0, null));
                break;
            case 142: // world clock [count, (id, UTC offset minutes(2), name length, name)...]
            case 153: // SMS replies [count, (id, length, UTF-16BE text)...]
                java.util.Map<Integer, String> list = cmd == 142 ? timeZones : smsReplies;
                list.clear();
                for (int i = 0, off = 1; payload.length > 0 && i < (payload[0] & 0xFF); i++) {
                    int length = payload[off + (cmd == 142 ? 3 : 1)] & 0xFF;
                    list.put(payload[off] & 0xFF, cmd == 142 ? new String(payload, off + 4, length, StandardCharsets.US_ASCII)
                            + " (UTC " + (short) ((payload[off + 1] & 0xFF) << 8 | (payload[off + 2] & 0xFF)) / 60.0 + " h)"
                            : new String(payload, off + 2, length, StandardCharsets.UTF_16BE));
                    off += (cmd == 142 ? 4 : 2) + length;
                }
                System.out.println("watch: " + (cmd == 142 ? "time zones " : "SMS replies ") + list);
                out.add(reply(cmd, 0, null));
                break;
            case 143: // delete a time zone [id]
            case 154: // delete an SMS reply [id]
                java.util.Map<Integer, String> from = cmd == 143 ? timeZones : smsReplies;
                if (payload.length > 0) {
                    from.remove(payload[0] & 0xFF);
                }
                System.out.println("watch: " + (cmd == 143 ? "time zones " : "SMS replies ") + from);
                out.add(reply(cmd, 0, null));
                break;
            case 67: // events 1-8 [id, hour, minute, cycle, on, vibrations, UTF-16BE text]
            case 68:
            case 69:
            case 70:
            case 71:
            case 72:
            case 73:
            case 74:
                if (payload.length >= 6) {
                    System.out.println(String.format(java.util.Locale.US, "watch: event %d at %02d:%02d %s \"%s\"", payload[0], payload[1], payload[2],
                            payload[4] == 1 ? "on" : "off", new String(payload, 6, payload.length - 6, StandardCharsets.UTF_16BE)));
                }
                out.add(reply(cmd, 0, null));
                break;
            case 43: // heart-rate calibration: start, stop (only while calibrating), default
            case 44:
            case 45:
                boolean done = cmd != 44 || rateCalibration.equals("calibrating");
                if (done) {
                    rateCalibration = cmd == 43 ? "calibrating" : cmd == 44 ? "calibrated" : "default";
                }
                System.out.println("watch: heart-rate calibration " + (done ? rateCalibration : "not started, nothing to stop"));
                out.add(reply(cmd, done ? 0 : 1, null));
                break;
            default:
                String setting = setting(cmd, payload);
                if (setting != null) {
                    System.out.println("watch: " + setting);
                }
                out.add(reply(cmd, 0, null));
                break;
        }
        return out;
    }

    /** What a settings frame tells the watch to do, or null for other frames. */
    private static String setting(int cmd, byte[] p) {
        String on = p.length > 0 && p[0] != 0 ? "on" : "off";
        switch (cmd) {
            case 17: // [on, interval(2), from(2), to(2), lunch break]
            case 123:
            case 140:
                return p.length < 8 ? null : (cmd == 17 ? "sedentary" : cmd == 123 ? "drink" : "hand-washing") + " reminder " + on + ", every "
                        + word(p, 1) + " min, " + time(word(p, 3)) + "-" + time(word(p, 5)) + (p[7] != 0 ? ", not at lunch" : "");
            case 25: // [on, from(2), to(2), messages, vibration, screen]
                return p.length < 8 ? null : "do not disturb " + on + " " + time(word(p, 1)) + "-" + time(word(p, 3)) + ", silent notifications "
                        + (p[5] != 0) + ", no vibration " + (p[6] != 0) + ", dark screen " + (p[7] != 0);
            case 26: // [on]
            case 104:
                return p.length < 1 ? null : (cmd == 26 ? "raise to wake " : "wear detection ") + on;
            case 22:
                return p.length < 1 ? null : "heart rate " + (p[0] == 2 ? "dynamic" : "static");
            case 23: // [on, interval(2)]
            case 90:
            case 100:
            case 213:
                return p.length < 3 ? null : (cmd == 23 ? "timed heart rate test " + on + ", every " + word(p, 1) + " h"
                        : (cmd == 90 ? "temperature" : cmd == 100 ? "blood oxygen" : "HRV") + " auto test " + on + ", every " + word(p, 1) + " min");
            case 89: // [on, start(2), end(2)]
            case 101:
            case 214:
                return p.length < 5 ? null : (cmd == 89 ? "temperature" : cmd == 101 ? "blood oxygen" : "HRV") + " test period " + on + " "
                        + time(word(p, 1)) + "-" + time(word(p, 3));
            case 92: // [on, high x10 (2)]
                return p.length < 3 ? null : "temperature alarm " + on + " above " + word(p, 1) / 10f;
            case 18: // [distance 1 km / 0 mi, temperature 0 C / 1 F]
                return p.length < 2 ? null : "units " + (p[0] == 1 ? "km" : "mi") + ", " + (p[1] == 1 ? "F" : "C");
            case 111: // [count, (id, on, hour, minute)...]
            case 189: // [count, (hour, minute, on)...]
                StringBuilder tests = new StringBuilder(cmd == 111 ? "timed BP tests" : "day BP tests");
                for (int i = 1, size = cmd == 111 ? 4 : 3; i + size <= p.length; i += size) {
                    tests.append(' ').append(cmd == 111 ? time(p[i + 2] * 60 + p[i + 3]) + (p[i + 1] == 1 ? " on;" : " off;")
                            : time(p[i] * 60 + p[i + 1]) + (p[i + 2] == 1 ? " on;" : " off;"));
                }
                return tests.toString();
            case 155: // [on]
            case 190:
            case 192:
                return p.length < 1 ? null : (cmd == 155 ? "SMS reply after a call " : cmd == 190 ? "morning BP test " : "fully automatic BP ") + on;
            case 191: // [start(2), end(2)]
                return p.length < 4 ? null : "night BP window " + time(word(p, 0)) + "-" + time(word(p, 2));
            case 223: // [on, interval(2)]
            case 225:
                return p.length < 3 ? null : (cmd == 223 ? "BP" : "scheduled heart rate") + " auto test " + on + ", every " + word(p, 1) + " min";
            case 224: // [on, start(2), end(2)]
            case 226:
                return p.length < 5 ? null : (cmd == 224 ? "BP" : "scheduled heart rate") + " test period " + on + " " + time(word(p, 1)) + "-" + time(word(p, 3));
            case 134: // 68 03 [on, type(2)]
                return p.length < 5 || p[0] != 68 ? null : "mood auto test " + (p[2] != 0 ? "on" : "off");
            case 135: // 68 04 [on, start hour, minute, end hour, minute]
                return p.length < 7 || p[0] != 68 ? null : "mood test period " + (p[2] != 0 ? "on" : "off") + " "
                        + time(p[3] * 60 + p[4]) + "-" + time(p[5] * 60 + p[6]);
            default:
                return null;
        }
    }

    private static int word(byte[] p, int at) {
        return (p[at] & 0xFF) << 8 | (p[at + 1] & 0xFF);
    }

    private static String time(int minutes) {
        return String.format(java.util.Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /** Frames the watch sends of its own when its wearer does this (the start's -Dclick=watch:ACTION); none for an action it lacks. */
    public synchronized List<byte[]> act(String action) {
        List<byte[]> out = new ArrayList<>();
        // ACTION:N: the wearer speaks for N seconds (ask, translate, agent, aiface, ai:chat), else for one
        int seconds = 1;
        if (action.matches(".*:\\d+")) {
            seconds = Integer.parseInt(action.substring(action.lastIndexOf(':') + 1));
            action = action.substring(0, action.lastIndexOf(':'));
        }
        switch (action) {
            case "ai": // the wearer opens the watch's AI: it reports its provider
                out.add(new byte[]{0x01, (byte) 0xEF, (byte) 0xAA, 0x01, 0x01, (byte) aiProvider});
                break;
            case "ai:record": // provider 3: the wearer records on the watch (live recognition); the audio follows the phone's go-ahead
                out.addAll(aiLink.startRecording());
                break;
            case "ai:chat": // provider 3: the wearer talks to the assistant on the watch
                out.addAll(aiLink.startChat(seconds));
                break;
            case "aiface": // the wearer asks for an AI face by voice, in 01F0 AC02 segments
                out.addAll(voice(0xF0, seconds));
                break;
            case "aidraw": // the wearer confirms the words the phone heard: the face is drawn
                out.add(new byte[]{0x01, (byte) 0xF0, (byte) 0xAC, 0x01, 0x01, 0x08});
                break;
            case "ask": // the wearer starts a question (AC01 status 1) and speaks it
            case "translate": // the wearer translates what is said, German to English (AC04 from, to)
            case "agent": // the wearer asks the watch's agent 1 (AC03 type)
                out.add(action.equals("ask") ? new byte[]{0x01, (byte) 0xEF, (byte) 0xAC, 0x01, 0x01, 0x01}
                        : action.equals("translate") ? new byte[]{0x01, (byte) 0xEF, (byte) 0xAC, 0x04, 0x02, 0x05, 0x02}
                        : new byte[]{0x01, (byte) 0xEF, (byte) 0xAC, 0x03, 0x01, 0x01});
                out.addAll(voice(0xEF, seconds));
                break;
            case "confirm": // the wearer confirms the question the watch shows (AC01 status 8)
                out.add(new byte[]{0x01, (byte) 0xEF, (byte) 0xAC, 0x01, 0x01, 0x08});
                break;
            case "play": // the wearer has the translation spoken (AC05 play)
                out.add(new byte[]{0x01, (byte) 0xEF, (byte) 0xAC, 0x05, 0x01, 0x01});
                break;
            case "gps": // the wearer starts a sport that takes the phone's location: the watch asks for it (gps:stop when the sport ends)
            case "gps:stop":
                out.add(new byte[]{(byte) 0xA6, 0x09, (byte) (action.equals("gps") ? 1 : 0)});
                break;
            case "agps": // the wearer starts a GPS sport: a watch lacking ephemeris asks the phone for its status
                if (ephemeris.containsValue(null)) {
                    out.add(new byte[]{(byte) 0xA6, 0x08, 0x02});
                }
                break;
            default:
                break;
        }
        return out;
    }

    /** What the watch's microphone hears when its wearer speaks (for seconds), as the watch sends it after an AC01/AC03/AC04 (head 01EF) or for an AI face (01F0). */
    private static List<byte[]> voice(int head, int seconds) {
        List<byte[]> out = new ArrayList<>();
        // its microphone: the wearer's voice (PhoneMic.voice, as the phone's user speaks) as 40-byte
        // Opus packets of 20 ms, behind a 4-byte length, in AC02 segments of 200 bytes and an end frame
        io.github.jaredmdobson.concentus.OpusEncoder encoder;
        try {
            encoder = new io.github.jaredmdobson.concentus.OpusEncoder(16000, 1, io.github.jaredmdobson.concentus.OpusApplication.OPUS_APPLICATION_VOIP);
        } catch (io.github.jaredmdobson.concentus.OpusException e) {
            throw new IllegalStateException(e);
        }
        encoder.setBitrate(16000);
        encoder.setUseVBR(false);
        ByteArrayOutputStream voice = new ByteArrayOutputStream();
        short[] pcm = new short[320];
        byte[] packet = new byte[4000];
        for (int p = 0; p < 50 * seconds; p++) {
            for (int i = 0; i < 320; i++) {
                pcm[i] = standin.phone.PhoneMic.voice(p * 320 + i);
            }
            try {
                voice.write(packet, 0, encoder.encode(pcm, 0, 320, packet, 0, packet.length));
            } catch (io.github.jaredmdobson.concentus.OpusException e) {
                throw new IllegalStateException(e);
            }
        }
        int n = voice.size();
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        all.write(n >> 24);
        all.write(n >> 16);
        all.write(n >> 8);
        all.write(n);
        all.write(voice.toByteArray(), 0, n);
        byte[] bytes = all.toByteArray();
        for (int index = 0, off = 0; off < bytes.length; index++, off += 200) {
            int len = Math.min(200, bytes.length - off);
            byte[] seg = new byte[6 + len];
            seg[0] = 0x01;
            seg[1] = (byte) head;
            seg[2] = (byte) 0xAC;
            seg[3] = 0x02;
            seg[4] = (byte) (index >> 8);
            seg[5] = (byte) index;
            System.arraycopy(bytes, off, seg, 6, len);
            out.add(seg);
        }
        out.add(new byte[]{0x01, (byte) head, (byte) 0xAC, 0x02, (byte) 0xFD, (byte) 0xFD, 0});
        return out;
    }

    /** The SOS contacts of such a frame, as "name number, name number". */
    public static String sosContacts(byte[] payload) {
        StringBuilder sos = new StringBuilder();
        for (int i = 0; payload != null && i + 2 < payload.length; ) {
            int nameLength = payload[i + 1] & 0xFF;
            int numberLength = payload[i + 2 + nameLength] & 0xFF;
            sos.append(sos.length() == 0 ? "" : ", ").append(new String(payload, i + 2, nameLength, StandardCharsets.UTF_16BE))
                    .append(' ').append(new String(payload, i + 3 + nameLength, numberLength, StandardCharsets.US_ASCII));
            i += 3 + nameLength + numberLength;
        }
        return sos.toString();
    }

    public synchronized byte[] lastDial() {
        return lastDial;
    }

    public synchronized byte[] lastText() {
        return lastPayloadOfText;
    }

    public synchronized byte[] lastWeather() {
        return lastWeather;
    }

    /** The next album picture this watch lacks, asked of the phone (its data follows as a watch face's). */
    private void askForAlbumPicture(List<byte[]> out) {
        if (!albumWanted.isEmpty()) {
            dialBuffer = new ByteArrayOutputStream();
            out.add(new byte[]{(byte) 0xA6, 0x0A, (byte) (int) albumWanted.poll()});
        }
    }

    private static byte[] reply(int cmd, int status, byte[] data) {
        int length = data == null ? 0 : data.length;
        byte[] frame = new byte[3 + length];
        frame[0] = (byte) 0xA5;
        frame[1] = (byte) cmd;
        frame[2] = (byte) status;
        if (length > 0) {
            System.arraycopy(data, 0, frame, 3, length);
        }
        return frame;
    }

    /** Made-up steps of the day so far: [hour, minute, mode(1 walk, 2 run), steps(3)] per hour. */
    private void stepHistory(List<byte[]> out) {
        int year = clock.get(Calendar.YEAR);
        out.add(new byte[]{(byte) 0xEC, 0x01, (byte) (year >> 8), (byte) year,
                (byte) (clock.get(Calendar.MONTH) + 1), (byte) clock.get(Calendar.DAY_OF_MONTH), 0});
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        records.write(0xEC);
        records.write(0x02);
        int hourNow = clock.get(Calendar.HOUR_OF_DAY);
        for (int hour = 0; hour <= hourNow; hour++) {
            int steps = hourSteps(hour);
            if (steps == 0) {
                continue;
            }
            records.write(hour);
            records.write(0);
            records.write(hour % 5 == 0 ? 2 : 1);
            records.write(steps >> 16);
            records.write(steps >> 8);
            records.write(steps);
        }
        out.add(records.toByteArray());
        out.add(new byte[]{(byte) 0xEC, 0x03});
    }

    /** Steps the watch counted in one hour of the day: none at night, some by day. */
    public int hourSteps(int hour) {
        if (hour < 7) {
            return 0;
        }
        return 300 + (hour * 137) % 700;
    }

    public int stepsToday() {
        int total = 0;
        for (int hour = 0; hour <= clock.get(Calendar.HOUR_OF_DAY); hour++) {
            total += hourSteps(hour);
        }
        return total;
    }

    /** Last night: date of the wake-up day, then [hour, minute, state(1 awake, 2 light, 3 deep), minutes(2)]; light sleep from bedtime to midnight. */
    private byte[] sleepRecords() {
        int[][] segments = {{bedtime / 60, bedtime % 60, 2, 1440 - bedtime}, {0, 0, 3, 90}, {1, 30, 2, 120}, {3, 30, 3, 60}, {4, 30, 1, 10}, {4, 40, 2, 140}};
        ByteArrayOutputStream b = today();
        for (int[] s : segments) {
            b.write(s[0]);
            b.write(s[1]);
            b.write(s[2]);
            b.write(s[3] >> 8);
            b.write(s[3]);
        }
        return b.toByteArray();
    }

    /** A record buffer that starts with today's date: year(2), month, day. */
    private ByteArrayOutputStream today() {
        int year = clock.get(Calendar.YEAR);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(year >> 8);
        b.write(year);
        b.write(clock.get(Calendar.MONTH) + 1);
        b.write(clock.get(Calendar.DAY_OF_MONTH));
        return b;
    }

    /**
     * Today's date, then every half hour so far: [hour, minute, value], the value by command: heart
     * rate (6, 7), blood pressure (8) high and low, temperature (93) x10 in 2 bytes, SpO2 % (99), blood sugar (166)
     * mmol/L x10 in 2 bytes, HRV (212) ms, mood (133) mood, pressure and fatigue.
     */
    private byte[] dayRecords(int cmd) {
        ByteArrayOutputStream b = today();
        int now = clock.get(Calendar.HOUR_OF_DAY) * 60 + clock.get(Calendar.MINUTE);
        for (int minute = 0; minute <= now; minute += 30) {
            b.write(minute / 60);
            b.write(minute % 60);
            switch (cmd) {
                case 6:
                case 7:
                    b.write(rateAt(minute));
                    break;
                case 8:
                    b.write(highPressureAt(minute));
                    b.write(highPressureAt(minute) - 40);
                    break;
                case 93:
                case 166:
                    int tenths = Math.round((cmd == 93 ? temperatureAt(minute) : bloodSugarAt(minute)) * 10);
                    b.write(tenths >> 8);
                    b.write(tenths);
                    break;
                case 99:
                    b.write(oxygenAt(minute));
                    break;
                case 133:
                    b.write(moodAt(minute));
                    b.write(pressureAt(minute));
                    b.write(pressureAt(minute) / 2 + 10);
                    break;
                default:
                    b.write(hrvAt(minute));
                    break;
            }
        }
        return b.toByteArray();
    }

    /** A run (sport type 0) at 07:00 that many days ago: [date(4), h, m, s, type, seconds(2), steps(3), metres(3), kcal(2), avg/max/min heart]. */
    private byte[] morningRun(int daysAgo) {
        Calendar day = (Calendar) clock.clone();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        int year = day.get(Calendar.YEAR);
        return new byte[]{(byte) (year >> 8), (byte) year, (byte) (day.get(Calendar.MONTH) + 1), (byte) day.get(Calendar.DAY_OF_MONTH),
                7, 0, 0, 0, (byte) (RUN_SECONDS >> 8), (byte) RUN_SECONDS, 0, (byte) (RUN_STEPS >> 8), (byte) RUN_STEPS,
                0, (byte) (RUN_METRES >> 8), (byte) RUN_METRES, 0, (byte) 180, (byte) 138, (byte) 162, (byte) 101};
    }

    /** An ECG taken now: [date(4), h, m, average rate, HRV, samples...], one beat every 50 samples. */
    private byte[] ecgRecord() {
        ByteArrayOutputStream b = today();
        b.write(clock.get(Calendar.HOUR_OF_DAY));
        b.write(clock.get(Calendar.MINUTE));
        b.write(liveRate());
        b.write(hrv);
        for (int i = 0; i < 200; i++) {
            int phase = i % 50;
            b.write(phase == 10 ? 220 : phase == 11 ? 60 : phase >= 25 && phase < 32 ? 140 : 120);
        }
        return b.toByteArray();
    }

    /** 0 negative, 1 calm, 2 positive. */
    public int moodAt(int minuteOfDay) {
        return minuteOfDay / 30 % 3;
    }

    public int pressureAt(int minuteOfDay) {
        return 30 + (minuteOfDay / 30 * 7) % 40;
    }

    public static final int RUN_SECONDS = 1800;
    public static final int RUN_STEPS = 4800;
    public static final int RUN_METRES = 5100;

    public float bloodSugarAt(int minuteOfDay) {
        return 5.1f + (minuteOfDay / 30 % 8) / 10f;
    }

    public int hrvAt(int minuteOfDay) {
        return 40 + (minuteOfDay / 30 * 5) % 25;
    }

    public int highPressureAt(int minuteOfDay) {
        return systolic + (minuteOfDay / 30 * 3) % 20;
    }

    public int oxygenAt(int minuteOfDay) {
        return 94 + (minuteOfDay / 30) % 5;
    }

    public float temperatureAt(int minuteOfDay) {
        return 36.2f + (minuteOfDay / 30 % 6) / 10f;
    }

    public int rateAt(int minuteOfDay) {
        return restingRate + (minuteOfDay / 30 * 7) % 30;
    }

    public int liveRate() {
        return rateAt(clock.get(Calendar.HOUR_OF_DAY) * 60 + clock.get(Calendar.MINUTE)) + 5;
    }

    /** Segmented channel: a frame [head(2), mid(2), FD, crc] ends a send; the watch acknowledges it. */
    /**
     * The notes sync: 01EF AB04 [packets] starts it (the notes kept so far go), then each packet comes in
     * AB05 segments: length(2), then per note 04, time(4, s), question length(1) and text, answer length(2)
     * and text, UTF-16BE. The watch asks for the first packet (AB04 01) and, each one kept, the next (AB04 02).
     */
    private void notes(byte[] frame, List<byte[]> out) {
        if (frame[3] == 4) {
            notes.clear();
            notePacket.reset();
        } else if ((frame[4] & 0xFF) != 0xFD || frame.length != 6) {
            notePacket.write(frame, 5, frame.length - 5);
            return;
        } else {
            java.nio.ByteBuffer packet = java.nio.ByteBuffer.wrap(notePacket.toByteArray());
            notePacket.reset();
            packet.getShort();
            while (packet.remaining() > 0) {
                packet.get();
                long time = (packet.getInt() & 0xFFFFFFFFL) * 1000;
                byte[] question = new byte[packet.get() & 0xFF];
                packet.get(question);
                byte[] answer = new byte[packet.getShort() & 0xFFFF];
                packet.get(answer);
                String note = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US).format(new java.util.Date(time)) + " "
                        + new String(question, StandardCharsets.UTF_16BE) + ": " + new String(answer, StandardCharsets.UTF_16BE);
                notes.add(note);
                System.out.println("watch: keeps the note " + note);
            }
        }
        out.add(new byte[]{0x01, (byte) 0xEF, (byte) 0xAB, 0x04, 0x01, (byte) (frame[3] == 4 ? 1 : 2)});
    }

    private void segmentAck(byte[] frame, List<byte[]> out) {
        if (frame.length == 6 && (frame[4] & 0xFF) == 0xFD) {
            out.add(new byte[]{frame[0], frame[1], frame[2], frame[3], (byte) 0xFD, 0x00});
        }
    }
}
