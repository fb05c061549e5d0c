package com.pellanex.sdk.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pellanex.sdk.core.stub.VoiceCloudStandIn;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in, on loopback, for the AI voice cloud routes of the SDK's public managers: the TTS
 * REST call, the object-storage sign and upload, the file ASR/summary tasks and their queries,
 * and the podcast stream. Every other route (auth, ASR, chat, LLM, feed, images) goes on to the
 * engine's stand-in, VoiceCloudStandIn, so one domain serves the whole SDK. Nothing is canned:
 * audio is tones made from the text, transcripts are made from the uploaded audio's length and
 * summaries from the words sent. Point the SDK at it with NetworkConstants.setCustomDomain(domain()).
 */
public class SdkCloudStandIn {
    private final Gson gson = new Gson();
    private final VoiceCloudStandIn engine = new VoiceCloudStandIn();
    private ServerSocket serverSocket;
    private volatile boolean running;
    /** "METHOD path" of each request this stand-in answered itself, in arrival order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, byte[]> objects = Collections.synchronizedMap(new HashMap<>());
    private final Map<String, JsonObject> tasks = Collections.synchronizedMap(new HashMap<>());
    private final Map<String, Integer> taskPolls = Collections.synchronizedMap(new HashMap<>());

    public synchronized SdkCloudStandIn start() throws IOException {
        engine.start();
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        running = true;
        Thread accept = new Thread(() -> {
            while (running) {
                try {
                    Socket socket = serverSocket.accept();
                    new Thread(() -> serve(socket), "SdkCloudStandIn-conn").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "SdkCloudStandIn");
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    public synchronized void stop() {
        running = false;
        engine.stop();
        try {
            if (serverSocket != null) serverSocket.close();
        } catch (IOException ignored) {
        }
    }

    public String domain() {
        return "http://127.0.0.1:" + serverSocket.getLocalPort();
    }

    public VoiceCloudStandIn engine() {
        return engine;
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            byte[] head = readHead(in);
            if (head == null) return;
            String headText = new String(head, StandardCharsets.ISO_8859_1);
            String[] lines = headText.split("\r\n");
            String[] requestLine = lines[0].split(" ");
            String method = requestLine[0];
            String target = requestLine[1];
            String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
            Map<String, String> headers = new HashMap<>();
            for (int i = 1; i < lines.length; i++) {
                int colon = lines[i].indexOf(':');
                if (colon > 0) headers.put(lines[i].substring(0, colon).trim().toLowerCase(Locale.ROOT), lines[i].substring(colon + 1).trim());
            }
            if (!isMine(path)) {
                forward(s, head, in);
                return;
            }
            requests.add(method + " " + path);
            if ("websocket".equalsIgnoreCase(headers.get("upgrade"))) {
                guiControl(s, in, headers.get("sec-websocket-key"), path.endsWith("/voiceclone"));
                return;
            }
            int length = Integer.parseInt(headers.getOrDefault("content-length", "0"));
            byte[] body = readFully(in, length);
            OutputStream out = s.getOutputStream();
            if (path.equals("/starburst/ai/tts")) {
                tts(out, body);
            } else if (path.equals("/starburst/ai/tos/sign")) {
                JsonObject sign = new JsonObject();
                sign.addProperty("host", "127.0.0.1:" + serverSocket.getLocalPort() + "/tos");
                sign.addProperty("path", "audio/" + System.nanoTime() + "/");
                sign.addProperty("policy", "policy-" + headers.getOrDefault("token", ""));
                sign.addProperty("algorithm", "TOS4-HMAC-SHA256");
                sign.addProperty("credential", headers.getOrDefault("deviceName", "") + "/tos");
                sign.addProperty("date", String.valueOf(System.currentTimeMillis()));
                sign.addProperty("signature", Integer.toHexString((headers.getOrDefault("sign", "")).hashCode()));
                respond(out, 200, "application/json", gson.toJson(sign).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/tos")) {
                upload(out, headers.getOrDefault("content-type", ""), body);
            } else if (path.startsWith("/tis/ai/audio/device/asr/byfile/create")) {
                createTask(out, JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
            } else if (path.startsWith("/tis/ai/audio/device/asr/byfile/query")) {
                queryTask(out, JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
            } else {
                podcast(out, new String(body, StandardCharsets.UTF_8));
            }
        } catch (IOException ignored) {
        }
    }

    private static boolean isMine(String path) {
        return path.equals("/starburst/ai/tts") || path.equals("/starburst/ai/tos/sign") || path.equals("/tos")
                || path.equals("/starburst/ai/ws/gui/control") || path.equals("/tis/ai/ws/audio/device/voiceclone")
                || path.startsWith("/tis/ai/audio/device/asr/byfile/") || path.equals("/tis/ai/device/podcast/stream");
    }

    /** Hands the connection as it came to the engine's stand-in and pipes both ways. */
    private void forward(Socket client, byte[] head, InputStream clientIn) throws IOException {
        try (Socket upstream = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(engine.domain().substring(engine.domain().lastIndexOf(':') + 1)))) {
            OutputStream upOut = upstream.getOutputStream();
            upOut.write(head);
            upOut.flush();
            Thread up = new Thread(() -> pipe(clientIn, upOut), "SdkCloudStandIn-up");
            up.start();
            pipe(upstream.getInputStream(), client.getOutputStream());
            try {
                client.shutdownOutput();
                up.join(200);
            } catch (IOException | InterruptedException ignored) {
            }
        }
    }

    private static void pipe(InputStream in, OutputStream out) {
        byte[] buffer = new byte[8192];
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        }
    }

    private void tts(OutputStream out, byte[] body) throws IOException {
        JsonObject outer = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject request = JsonParser.parseString(outer.get("RequestJson").getAsString()).getAsJsonObject();
        String text = request.getAsJsonObject("request").get("text").getAsString();
        JsonObject resp = new JsonObject();
        resp.addProperty("code", 3000);
        resp.addProperty("message", "Success");
        resp.addProperty("reqid", request.getAsJsonObject("request").get("reqid").getAsString());
        resp.addProperty("data", Base64.getEncoder().encodeToString(tones(text)));
        JsonObject answer = new JsonObject();
        answer.add("resp", resp);
        respond(out, 200, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** Keeps the "file" part of a multipart form under its "key" field; answers 204 as the storage does. */
    private void upload(OutputStream out, String contentType, byte[] body) throws IOException {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String key = null;
        byte[] file = null;
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String partHead = part.substring(0, split);
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            if (partHead.contains("name=\"key\"")) {
                key = value;
            } else if (partHead.contains("filename=")) {
                file = value.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        if (key == null || file == null) {
            respond(out, 400, "text/plain", "missing key or file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        objects.put(key, file);
        respond(out, 204, null, new byte[0]);
    }

    private void createTask(OutputStream out, JsonObject req) throws IOException {
        String source;
        if (req.has("fileId")) {
            byte[] audio = objects.get(req.get("fileId").getAsString());
            if (audio == null) {
                respond(out, 404, "application/json", "{\"code\":404,\"msg\":\"no such file\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            source = transcript(audio);
        } else {
            source = req.get("text").getAsString();
        }
        String taskId = "task-" + Integer.toHexString((source + System.nanoTime()).hashCode());
        JsonObject task = new JsonObject();
        task.addProperty("text", source);
        task.addProperty("summary", req.has("summary") && req.get("summary").getAsBoolean() || req.has("text") ? summary(source) : "");
        tasks.put(taskId, task);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("taskId", taskId);
        respond(out, 200, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** The first query of a task finds it processing (2000), the next one done (200). */
    private void queryTask(OutputStream out, JsonObject req) throws IOException {
        String taskId = req.get("taskId").getAsString();
        JsonObject task = tasks.get(taskId);
        JsonObject answer = new JsonObject();
        answer.addProperty("taskId", taskId);
        answer.addProperty("requestId", "req-" + taskId);
        if (task == null) {
            answer.addProperty("code", 404);
            answer.addProperty("msg", "no such task");
        } else if (taskPolls.merge(taskId, 1, Integer::sum) < 2) {
            answer.addProperty("code", 2000);
            answer.addProperty("msg", "processing");
        } else {
            answer.addProperty("code", 200);
            answer.addProperty("msg", "success");
            answer.addProperty("text", task.get("text").getAsString());
            answer.addProperty("summary", task.get("summary").getAsString());
            answer.add("pieces", new com.google.gson.JsonArray());
        }
        respond(out, 200, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** One round per sentence of the input, the two speakers taking turns, each with its audio. */
    private void podcast(OutputStream out, String body) throws IOException {
        String text = textOf(JsonParser.parseString(body));
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/event-stream\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        String taskId = "podcast-" + Integer.toHexString(text.hashCode());
        event(out, "EventType_SessionStarted", "{\"task_id\":\"" + taskId + "\"}");
        String[] sentences = text.split("(?<=[.!?。！？])\\s*");
        int round = 0;
        for (String sentence : sentences) {
            if (sentence.trim().isEmpty()) continue;
            JsonObject start = new JsonObject();
            start.addProperty("round_id", round);
            start.addProperty("speaker", round % 2 == 0 ? "host_a" : "host_b");
            start.addProperty("text", sentence.trim());
            event(out, "EventType_PodcastRoundStart", gson.toJson(start));
            event(out, "EventType_PodcastRoundResponse", Base64.getEncoder().encodeToString(tones(sentence)));
            event(out, "EventType_PodcastRoundEnd", "{\"round_id\":" + round + ",\"is_error\":false}");
            round++;
        }
        event(out, "EventType_PodcastEnd", "{\"meta_info\":{\"audio_url\":\"" + domain() + "/audio/" + taskId + ".pcm\"}}");
        event(out, "EventType_SessionFinished", "{}");
        out.flush();
    }

    /**
     * The GUI agent: each start/next names one step from the instruction (opening a listed app
     * it mentions, else tapping its first word); reset clears the rounds.
     */
    private void guiControl(Socket socket, InputStream in, String key, boolean clone) throws IOException {
        OutputStream out = socket.getOutputStream();
        String accept;
        try {
            accept = Base64.getEncoder().encodeToString(java.security.MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IOException(e);
        }
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
        java.io.DataInputStream data = new java.io.DataInputStream(in);
        int round = 0;
        ByteArrayOutputStream voice = new ByteArrayOutputStream();
        while (true) {
            int b0 = data.readUnsignedByte();
            int b1 = data.readUnsignedByte();
            long len = b1 & 0x7F;
            if (len == 126) len = data.readUnsignedShort();
            else if (len == 127) len = data.readLong();
            byte[] mask = new byte[4];
            if ((b1 & 0x80) != 0) data.readFully(mask);
            byte[] payload = new byte[(int) len];
            data.readFully(payload);
            for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
            int opcode = b0 & 0x0F;
            if (opcode == 8) {
                wsFrame(out, 8, payload);
                return;
            } else if (opcode == 9) {
                wsFrame(out, 10, payload);
                continue;
            } else if (opcode != 1) {
                continue;
            }
            JsonObject req = JsonParser.parseString(new String(payload, StandardCharsets.UTF_8)).getAsJsonObject();
            String type = req.has("type") ? req.get("type").getAsString() : "";
            if (clone) {
                cloneVoice(out, voice, type, req);
                continue;
            }
            JsonObject resp = new JsonObject();
            resp.addProperty("code", 200);
            resp.addProperty("msg", "ok");
            if ("reset".equals(type)) {
                round = 0;
                resp.addProperty("action", "none");
                resp.addProperty("summary", "reset");
            } else {
                round++;
                String instruction = req.has("instruction") ? req.get("instruction").getAsString() : "";
                String action = null;
                if (req.has("appList") && req.get("appList").isJsonArray()) {
                    for (JsonElement app : req.getAsJsonArray("appList")) {
                        String name = app.getAsJsonObject().has("appName") ? app.getAsJsonObject().get("appName").getAsString() : "";
                        if (!name.isEmpty() && instruction.toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT))) {
                            action = "open_app:" + app.getAsJsonObject().get("packageName").getAsString();
                        }
                    }
                }
                if (action == null) action = "tap:" + (instruction.isEmpty() ? "screen" : instruction.split("\\s+")[0]);
                resp.addProperty("action", action);
                resp.addProperty("summary", "round " + round + ": " + instruction);
                resp.addProperty("needUserConfirm", false);
            }
            wsFrame(out, 1, gson.toJson(resp).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Voice clone: keeps the recording; on stop names the new voice after what was recorded. */
    private void cloneVoice(OutputStream out, ByteArrayOutputStream voice, String type, JsonObject req) throws IOException {
        if ("data".equals(type)) {
            voice.write(Base64.getDecoder().decode(req.get("data").getAsString()));
            return;
        }
        if (!"stop".equals(type)) return;
        JsonObject resp = new JsonObject();
        if (voice.size() == 0) {
            resp.addProperty("code", 4001);
            resp.addProperty("msg", "no audio recorded");
        } else {
            resp.addProperty("code", 200);
            resp.addProperty("speakerId", "clone-" + voice.size() + "-" + Integer.toHexString(java.util.Arrays.hashCode(voice.toByteArray())));
        }
        wsFrame(out, 1, gson.toJson(resp).getBytes(StandardCharsets.UTF_8));
    }

    private static void wsFrame(OutputStream out, int opcode, byte[] payload) throws IOException {
        out.write(0x80 | opcode);
        if (payload.length < 126) {
            out.write(payload.length);
        } else {
            out.write(126);
            out.write(payload.length >> 8);
            out.write(payload.length & 0xFF);
        }
        out.write(payload);
        out.flush();
    }

    private static String textOf(JsonElement element) {
        if (element.isJsonPrimitive()) return element.getAsString();
        StringBuilder sb = new StringBuilder();
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                if (entry.getValue().isJsonPrimitive() && entry.getValue().getAsJsonPrimitive().isString()
                        && entry.getValue().getAsString().contains(" ")) {
                    sb.append(entry.getValue().getAsString()).append(' ');
                } else if (!entry.getValue().isJsonPrimitive()) {
                    sb.append(textOf(entry.getValue())).append(' ');
                }
            }
        } else if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) sb.append(textOf(item)).append(' ');
        }
        return sb.toString().trim();
    }

    private static void event(OutputStream out, String name, String data) throws IOException {
        out.write(("event: " + name + "\ndata: " + data + "\n\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** Words for the audio: one per half second of 16 kHz 16-bit speech above a quiet floor. */
    private static String transcript(byte[] audio) {
        int loud = 0;
        for (int i = 0; i + 1 < audio.length; i += 2) {
            int sample = (short) ((audio[i] & 0xFF) | (audio[i + 1] << 8));
            if (Math.abs(sample) > 500) loud++;
        }
        int words = Math.max(1, loud / 8000);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < words; i++) sb.append(i == 0 ? "word" : " word").append(i + 1);
        return sb.toString();
    }

    /** The first sentence, cut to twelve words. */
    private static String summary(String text) {
        String first = text.split("(?<=[.!?。！？])")[0].trim();
        String[] words = first.split("\\s+");
        return words.length <= 12 ? first : String.join(" ", java.util.Arrays.copyOf(words, 12));
    }

    /** 16 kHz 16-bit mono: 60 ms of tone per character, its pitch from the character. */
    private static byte[] tones(String text) {
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        for (char c : text.toCharArray()) {
            double freq = 200 + (c % 40) * 15;
            for (int i = 0; i < 960; i++) {
                short v = Character.isWhitespace(c) ? 0 : (short) (6000 * Math.sin(2 * Math.PI * freq * i / 16000));
                pcm.write(v & 0xFF);
                pcm.write((v >> 8) & 0xFF);
            }
        }
        return pcm.toByteArray();
    }

    private static void respond(OutputStream out, int code, String type, byte[] body) throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(code).append(code == 200 ? " OK" : code == 204 ? " No Content" : " Error").append("\r\n");
        if (type != null) head.append("Content-Type: ").append(type).append("\r\n");
        head.append("Content-Length: ").append(body.length).append("\r\nConnection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }

    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        int b;
        while ((b = in.read()) != -1) {
            head.write(b);
            matched = (b == '\r' && (matched == 0 || matched == 2)) || (b == '\n' && (matched == 1 || matched == 3)) ? matched + 1 : 0;
            if (matched == 4) return head.toByteArray();
        }
        return null;
    }

    private static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] body = new byte[length];
        int read = 0;
        while (read < length) {
            int n = in.read(body, read, length - read);
            if (n == -1) break;
            read += n;
        }
        return body;
    }
}
