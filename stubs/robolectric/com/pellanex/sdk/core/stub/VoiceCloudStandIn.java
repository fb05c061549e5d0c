/*
 * A daemon accept thread hands each connection to its own thread. serve reads the request line and
 * headers and logs the call in requests and lastHeaders. It then either upgrades to a WebSocket,
 * handled by a fresh WsSession, or reads the body and dispatches it in route. A plain connection
 * carries one HTTP exchange and is then closed, while a WebSocket session lasts until a close
 * frame, the end of the stream, an error or a handler returning false. The AIGC maps are shared by
 * all connections, so a task id from the gen call answers processing on its first query and
 * success, with an image URL, on later ones. Image and audio URLs point back at this server's own
 * /img and /audio routes, and domain() needs start() to have run first.
 */
package com.pellanex.sdk.core.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stands in for the AI voice cloud of com.pellanex.sdk.core on loopback: one HTTP/1.1 server with
 * WebSocket upgrade and SSE. Speech and language models are not rebuilt; every answer is made from
 * what was sent: ASR text from the length and level of the audio, translations and summaries from
 * the words of the input, TTS audio as tones made from the characters of the text, images drawn
 * from the prompt. Point the SDK at it with NetworkConstants.setCustomDomain(domain()).
 */
public class VoiceCloudStandIn {
    private static final String WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private final Gson gson = new Gson();
    private ServerSocket serverSocket;
    private volatile boolean running;
    /** "METHOD path" of every request, in arrival order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** Headers of the last request on each path. */
    public final Map<String, Map<String, String>> lastHeaders = Collections.synchronizedMap(new HashMap<>());
    private final Map<String, Integer> aigcPolls = Collections.synchronizedMap(new HashMap<>());

    public synchronized VoiceCloudStandIn start() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        running = true;
        Thread accept = new Thread(() -> {
            while (running) {
                try {
                    Socket socket = serverSocket.accept();
                    new Thread(() -> serve(socket), "VoiceCloudStandIn-conn").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "VoiceCloudStandIn");
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    public synchronized void stop() {
        running = false;
        try {
            if (serverSocket != null) serverSocket.close();
        } catch (IOException ignored) {
        }
    }

    public String domain() {
        return "http://127.0.0.1:" + serverSocket.getLocalPort();
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) return;
            String[] parts = requestLine.split(" ");
            String method = parts[0];
            String target = parts[1];
            Map<String, String> headers = new HashMap<>();
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
            String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
            Map<String, String> query = parseQuery(target.contains("?") ? target.substring(target.indexOf('?') + 1) : "");
            requests.add(method + " " + path);
            lastHeaders.put(path, headers);
            if ("websocket".equalsIgnoreCase(headers.get("upgrade"))) {
                handshake(out, headers.get("sec-websocket-key"));
                new WsSession(path, new DataInputStream(in), out).run();
                return;
            }
            // Only a Content-Length body is read; a request sent with chunked transfer encoding
            // gets an empty body here, where an HTTP/1.1 server has to decode the chunks.
            byte[] body = new byte[headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0];
            new DataInputStream(in).readFully(body);
            String text = new String(body, StandardCharsets.UTF_8);
            route(method, path, query, text, out);
        } catch (Exception ignored) {
        }
    }

    private void route(String method, String path, Map<String, String> query, String body, OutputStream out) throws IOException {
        JsonObject req = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        switch (path) {
            case "/tis/ai/device/llm/stream":
                sse(out, req);
                return;
            case "/tis/device/register": {
                JsonObject data = new JsonObject();
                data.addProperty("productKey", str(req, "productKey"));
                data.addProperty("deviceName", str(req, "deviceName"));
                data.addProperty("deviceSecret", sha256Hex(str(req, "productKey") + "/" + str(req, "deviceName")).substring(0, 32));
                json(out, 200, wrap(data));
                return;
            }
            case "/tis/device/token/get": {
                JsonObject data = new JsonObject();
                data.addProperty("token", sha256Hex(str(req, "sign") + str(req, "timestamp")).substring(0, 40));
                data.addProperty("expireTime", System.currentTimeMillis() + 24 * 3600 * 1000L);
                data.addProperty("appId", "app-" + str(req, "productKey"));
                json(out, 200, wrap(data));
                return;
            }
            case "/tis/device/get/tc/feature": {
                JsonObject resp = new JsonObject();
                resp.addProperty("tcID", "tc-" + str(req, "productKey"));
                resp.add("featureList", new JsonArray());
                json(out, 200, resp);
                return;
            }
            case "/tis/ai/interest/tag/list":
                json(out, 200, tagList());
                return;
            case "/tis/ai/interest/content/list":
                json(out, 200, contentList(req));
                return;
            case "/starburst/ai/aigc/gen/async": {
                JsonObject resp = new JsonObject();
                String prompt = str(req, "prompt");
                resp.addProperty("success", !prompt.isEmpty());
                resp.addProperty("taskId", prompt.isEmpty() ? "" : "task-" + sha256Hex(prompt).substring(0, 12));
                resp.addProperty("msg", prompt.isEmpty() ? "prompt is empty" : "ok");
                if (!prompt.isEmpty()) aigcPolls.put(resp.get("taskId").getAsString(), 0);
                aigcPrompts.put(resp.get("taskId").getAsString(), prompt);
                json(out, 200, resp);
                return;
            }
            case "/starburst/ai/aigc/gen/async/query": {
                String taskId = str(req, "taskId");
                JsonObject resp = new JsonObject();
                Integer polls = aigcPolls.get(taskId);
                if (polls == null) {
                    resp.addProperty("statusCode", 3);
                    resp.addProperty("statusDesc", "unknown task " + taskId);
                } else if (polls == 0) {
                    aigcPolls.put(taskId, 1);
                    resp.addProperty("statusCode", 1);
                    resp.addProperty("statusDesc", "processing");
                } else {
                    resp.addProperty("statusCode", 2);
                    resp.addProperty("statusDesc", "success");
                    JsonArray images = new JsonArray();
                    images.add(domain() + "/img/" + java.net.URLEncoder.encode(aigcPrompts.get(taskId), "UTF-8") + ".png");
                    resp.add("imageList", images);
                }
                json(out, 200, resp);
                return;
            }
            default:
                if (path.startsWith("/img/")) {
                    png(out, URLDecoder.decode(path.substring(5, path.length() - 4), "UTF-8"),
                            intOr(query.get("w"), 64), intOr(query.get("h"), 64));
                } else if (path.startsWith("/audio/")) {
                    respond(out, 200, "audio/L16", tones(path.substring(7), 16000));
                } else {
                    json(out, 404, wrapError(404, "no route " + path));
                }
        }
    }

    private static final int CONTENTS_PER_TAG = 30;
    private final Map<String, String> aigcPrompts = Collections.synchronizedMap(new HashMap<>());

    // ---------- LLM over SSE ----------

    private void sse(OutputStream out, JsonObject req) throws IOException {
        String text = str(req, "text");
        String scene = str(req, "scene");
        String result;
        if ("translate".equals(scene)) {
            JsonObject param = req.has("translateParam") ? req.getAsJsonObject("translateParam") : new JsonObject();
            result = translate(text, str(param, "language"), str(param, "targetLanguage"));
        } else if ("travel_info_extraction".equals(scene)) {
            result = travelInfo(text);
        } else {
            result = summary(text);
        }
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/event-stream\r\nCache-Control: no-cache\r\n"
                + "Connection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        String requestId = "req-" + sha256Hex(text + scene).substring(0, 8);
        String[] pieces = result.split("(?<= )");
        for (int i = 0; i < pieces.length; i++) {
            JsonObject event = new JsonObject();
            event.addProperty("code", 200);
            event.addProperty("msg", "ok");
            event.addProperty("complete", false);
            event.addProperty("requestId", requestId);
            event.addProperty("llmResponse", pieces[i]);
            event.addProperty("inputToken", text.split("\\s+").length);
            event.addProperty("outputToken", i + 1);
            out.write(("data: " + gson.toJson(event) + "\n\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            pause(30);
        }
        JsonObject done = new JsonObject();
        done.addProperty("code", 200);
        done.addProperty("complete", true);
        done.addProperty("requestId", requestId);
        done.addProperty("llmResponse", "");
        out.write(("data: " + gson.toJson(done) + "\n\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** Marks each word with the target language and reverses the word order of each sentence. */
    static String translate(String text, String from, String to) {
        StringBuilder sb = new StringBuilder("[" + (from.isEmpty() ? "auto" : from) + "->" + to + "]");
        for (String word : text.trim().split("\\s+")) {
            if (!word.isEmpty()) sb.append(' ').append(new StringBuilder(word).reverse());
        }
        return sb.toString();
    }

    /** The first sentence and the word count. */
    static String summary(String text) {
        String t = text.trim();
        int end = t.indexOf('.');
        String first = end > 0 ? t.substring(0, end + 1) : t;
        return "Summary (" + t.split("\\s+").length + " words): " + first;
    }

    /** Capitalised words as places and words with digits as times. */
    static String travelInfo(String text) {
        JsonArray places = new JsonArray();
        JsonArray times = new JsonArray();
        String[] words = text.split("[\\s,;]+");
        for (int i = 0; i < words.length; i++) {
            String w = words[i].replaceAll("[.!?]$", "");
            if (w.isEmpty()) continue;
            if (w.matches(".*\\d.*")) times.add(w);
            else if (i > 0 && Character.isUpperCase(w.charAt(0))) places.add(w);
        }
        JsonObject info = new JsonObject();
        info.add("places", places);
        info.add("times", times);
        return info.toString();
    }

    // ---------- feed ----------

    private JsonObject tagList() {
        JsonObject resp = new JsonObject();
        resp.addProperty("success", true);
        resp.addProperty("msg", "ok");
        JsonArray results = new JsonArray();
        for (String type : new String[]{"news", "joke", "wallpaper"}) {
            JsonObject group = new JsonObject();
            group.addProperty("type", type);
            JsonArray tags = new JsonArray();
            for (int i = 1; i <= 2; i++) {
                JsonObject tag = new JsonObject();
                tag.addProperty("tagId", type + "-" + i);
                tag.addProperty("tagName", type + " " + i);
                tag.addProperty("date", "20260101");
                tag.addProperty("total", CONTENTS_PER_TAG);
                tags.add(tag);
            }
            group.add("tags", tags);
            results.add(group);
        }
        resp.add("results", results);
        return resp;
    }

    private JsonObject contentList(JsonObject req) {
        String type = str(req, "type");
        String tagId = str(req, "tagId");
        int pageNum = req.has("pageNum") ? req.get("pageNum").getAsInt() : 1;
        int pageSize = req.has("pageSize") ? req.get("pageSize").getAsInt() : 10;
        int total = CONTENTS_PER_TAG;
        JsonArray contents = new JsonArray();
        for (int i = 0; i < pageSize && (pageNum - 1) * pageSize + i < total; i++) {
            int index = (pageNum - 1) * pageSize + i;
            String id = tagId + "-" + index;
            JsonObject c = new JsonObject();
            c.addProperty("id", id);
            c.addProperty("index", index);
            c.addProperty("title", type + " " + tagId + " #" + index);
            c.addProperty("content", "Item " + index + " of " + tagId + ".");
            c.addProperty("from", "stand-in");
            c.addProperty("date", "20260101");
            c.addProperty("audioUrl", domain() + "/audio/" + id);
            if ("wallpaper".equals(type)) {
                c.addProperty("wallpaperUrl", domain() + "/img/" + id + ".png?w=" + intOr(str(req, "width"), 64) + "&h=" + intOr(str(req, "height"), 64));
            }
            contents.add(c);
        }
        JsonObject group = new JsonObject();
        group.addProperty("date", "20260101");
        group.addProperty("total", total);
        group.add("contents", contents);
        JsonArray results = new JsonArray();
        results.add(group);
        JsonObject resp = new JsonObject();
        resp.addProperty("success", true);
        resp.add("results", results);
        return resp;
    }

    private void png(OutputStream out, String text, int w, int h) throws IOException {
        BufferedImage image = new BufferedImage(Math.max(1, w), Math.max(1, h), BufferedImage.TYPE_INT_RGB);
        int seed = text.hashCode();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, new Color((seed >> 16 & 0xFF) ^ x & 0xFF, (seed >> 8 & 0xFF) ^ y & 0xFF, seed & 0xFF).getRGB());
            }
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        ImageIO.write(image, "png", buffer);
        respond(out, 200, "image/png", buffer.toByteArray());
    }

    /** 16-bit mono PCM: 40 ms of tone per character, its pitch taken from the character. */
    static byte[] tones(String text, int sampleRate) {
        int perChar = sampleRate / 25;
        ByteBuffer pcm = ByteBuffer.allocate(Math.max(1, text.length()) * perChar * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int c = 0; c < text.length(); c++) {
            double freq = 200 + (text.charAt(c) % 64) * 20;
            for (int i = 0; i < perChar; i++) {
                pcm.putShort((short) (Math.sin(2 * Math.PI * freq * i / sampleRate) * 8000));
            }
        }
        return pcm.array();
    }

    // ---------- WebSocket sessions ----------

    private class WsSession {
        final String path;
        final DataInputStream in;
        final OutputStream out;
        JsonObject startParams = new JsonObject();
        long segmentBytes;
        double segmentEnergy;
        long totalBytes;
        int sequence;
        int definiteIndex;
        int dialogId;
        String sessionId = "";

        WsSession(String path, DataInputStream in, OutputStream out) {
            this.path = path;
            this.in = in;
            this.out = out;
        }

        void run() throws IOException {
            while (true) {
                int b0 = in.read();
                if (b0 < 0) return;
                int b1 = in.readUnsignedByte();
                // Frames are taken one by one. The FIN bit is never read, and continuation frames
                // (opcode 0) match no branch, so fragmented messages are not reassembled as RFC
                // 6455 requires. Unmasked client frames are also accepted, where the RFC has the
                // server fail the connection.
                int opcode = b0 & 0x0F;
                long len = b1 & 0x7F;
                if (len == 126) len = in.readUnsignedShort();
                else if (len == 127) len = in.readLong();
                byte[] mask = new byte[4];
                if ((b1 & 0x80) != 0) in.readFully(mask);
                byte[] payload = new byte[(int) len];
                in.readFully(payload);
                for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
                if (opcode == 8) {
                    sendFrame(8, payload);
                    return;
                } else if (opcode == 9) {
                    sendFrame(10, payload);
                } else if (opcode == 1) {
                    if (!onText(new String(payload, StandardCharsets.UTF_8))) return;
                } else if (opcode == 2) {
                    if (!onBinary(payload)) return;
                }
            }
        }

        synchronized void sendFrame(int opcode, byte[] payload) throws IOException {
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            frame.write(0x80 | opcode);
            if (payload.length < 126) {
                frame.write(payload.length);
            } else if (payload.length < 65536) {
                frame.write(126);
                frame.write(payload.length >> 8);
                frame.write(payload.length);
            } else {
                frame.write(127);
                frame.write(ByteBuffer.allocate(8).putLong(payload.length).array());
            }
            frame.write(payload);
            out.write(frame.toByteArray());
            out.flush();
        }

        void sendText(JsonObject json) throws IOException {
            sendFrame(1, gson.toJson(json).getBytes(StandardCharsets.UTF_8));
        }

        void close() throws IOException {
            sendFrame(8, new byte[]{0x03, (byte) 0xE8});
        }

        boolean onText(String text) throws IOException {
            JsonObject msg = JsonParser.parseString(text).getAsJsonObject();
            String type = str(msg, "type");
            if (path.endsWith("/device/asr")) {
                return onAsr(type, msg);
            } else if (path.endsWith("/device/chat")) {
                return onChat(type, msg);
            } else if (path.endsWith("/device/voiceclone")) {
                return onClone(type, msg);
            }
            return true;
        }

        boolean onBinary(byte[] data) throws IOException {
            if (path.endsWith("/tts/bidirection")) {
                return onTts(data);
            } else if (path.endsWith("/device/chat")) {
                addAudio(data);
            }
            return true;
        }

        void addAudio(byte[] audio) {
            segmentBytes += audio.length;
            totalBytes += audio.length;
            if (!"opus".equals(str(startParams, "codec"))) {
                for (int i = 0; i + 1 < audio.length; i += 2) {
                    short sample = (short) ((audio[i] & 0xFF) | (audio[i + 1] << 8));
                    segmentEnergy += (double) sample * sample;
                }
            }
        }

        /** Text made from the audio heard so far in the segment: its length and level. */
        String heardText() {
            long ms = segmentBytes * 1000 / Math.max(1, 2L * intOr(str(startParams, "sampleRate"), 16000));
            if ("opus".equals(str(startParams, "codec"))) {
                return "heard " + segmentBytes + " bytes of opus";
            }
            double rms = Math.sqrt(segmentEnergy / Math.max(1, segmentBytes / 2));
            int db = rms < 1 ? -90 : (int) Math.round(20 * Math.log10(rms / 32768));
            return "heard " + ms + " ms at " + db + " dB";
        }

        boolean onAsr(String type, JsonObject msg) throws IOException {
            if ("start".equals(type)) {
                startParams = msg;
                segmentBytes = 0;
                segmentEnergy = 0;
                return true;
            }
            if ("data".equals(type)) {
                addAudio(Base64.getDecoder().decode(str(msg, "data")));
                sendText(asrResult(false));
                if (segmentBytes * 1000 / (2L * 16000) >= 1000) {
                    sendText(asrResult(true));
                    segmentBytes = 0;
                    segmentEnergy = 0;
                    definiteIndex++;
                }
                return true;
            }
            if ("stop".equals(type)) {
                JsonObject last = asrResult(true);
                last.addProperty("lastPackage", true);
                sendText(last);
                close();
                return false;
            }
            return true;
        }

        /** The cloned voice's id is made from the audio read to it. */
        boolean onClone(String type, JsonObject msg) throws IOException {
            if ("start".equals(type)) {
                startParams = msg;
                cloneAudio.reset();
            } else if ("data".equals(type)) {
                byte[] audio = Base64.getDecoder().decode(str(msg, "data"));
                addAudio(audio);
                cloneAudio.write(audio);
            } else if ("stop".equals(type)) {
                JsonObject res = new JsonObject();
                if (cloneAudio.size() == 0) {
                    res.addProperty("code", 4001);
                    res.addProperty("msg", "no audio");
                } else {
                    res.addProperty("code", 200);
                    res.addProperty("msg", heardText());
                    res.addProperty("speakerId", "clone-" + sha256Hex(Base64.getEncoder().encodeToString(cloneAudio.toByteArray())).substring(0, 12));
                }
                sendText(res);
            }
            return true;
        }

        final ByteArrayOutputStream cloneAudio = new ByteArrayOutputStream();

        JsonObject asrResult(boolean definite) {
            String heard = heardText();
            JsonObject res = new JsonObject();
            res.addProperty("code", 200);
            res.addProperty("msg", "ok");
            res.addProperty("requestId", "asr-" + Integer.toHexString(System.identityHashCode(this)));
            res.addProperty("sequence", ++sequence);
            res.addProperty("textResult", heard);
            res.addProperty("definite", definite);
            res.addProperty("definiteIndex", definiteIndex);
            if (startParams.has("translate") && startParams.get("translate").getAsBoolean()) {
                JsonObject tr = new JsonObject();
                tr.addProperty("text", translate(heard, str(startParams, "language"), str(startParams, "targetLanguage")));
                tr.addProperty("definite", definite);
                tr.addProperty("definiteIndex", definiteIndex);
                res.add("translateResult", tr);
                if (definite && startParams.has("tts") && startParams.get("tts").getAsBoolean()) {
                    JsonObject tts = new JsonObject();
                    tts.addProperty("streamPiece", Base64.getEncoder().encodeToString(tones(heard, 16000)));
                    tts.addProperty("translateIndex", definiteIndex);
                    res.add("ttsResult", tts);
                }
            }
            return res;
        }

        boolean onChat(String type, JsonObject msg) throws IOException {
            if (msg.has("dialogId")) dialogId = msg.get("dialogId").getAsInt();
            switch (type) {
                case "start":
                case "multi_start":
                    startParams = msg;
                    segmentBytes = 0;
                    segmentEnergy = 0;
                    return true;
                case "stop": {
                    String heard = heardText();
                    JsonObject asr = new JsonObject();
                    asr.addProperty("code", 200);
                    asr.addProperty("dialogId", dialogId);
                    asr.addProperty("textResult", heard);
                    asr.addProperty("definite", true);
                    asr.addProperty("definiteIndex", 0);
                    sendText(asr);
                    answer("You said something: " + heard);
                    return true;
                }
                case "ext_chat":
                    answer("You wrote " + str(msg, "text").length() + " characters: " + str(msg, "text"));
                    return true;
                default:
                    return true;
            }
        }

        void answer(String text) throws IOException {
            JsonObject resp = new JsonObject();
            resp.addProperty("code", 200);
            resp.addProperty("dialogId", dialogId);
            resp.addProperty("responseText", text);
            resp.addProperty("conversationFinish", true);
            sendText(resp);
            byte[] pcm = tones(text, 16000);
            System.out.println("voice cloud: speaks the answer, " + pcm.length / 32 + " ms of speech");
            ByteBuffer frame = ByteBuffer.allocate(16 + pcm.length).order(ByteOrder.LITTLE_ENDIAN);
            frame.putInt(dialogId).putInt(0).putLong(0).put(pcm);
            sendFrame(2, frame.array());
            // the speech ends with a frame that holds no audio
            sendFrame(2, ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).putInt(dialogId).putInt(1).putLong(0).array());
        }

        // TTS: 4-byte header, event (BE), [session id], payload length (BE), payload.
        boolean onTts(byte[] data) throws IOException {
            ByteBuffer buffer = ByteBuffer.wrap(data);
            buffer.position(4);
            int event = buffer.getInt();
            if (event >= 100) {
                byte[] sid = new byte[buffer.getInt()];
                buffer.get(sid);
                sessionId = new String(sid, StandardCharsets.UTF_8);
            }
            byte[] payload = new byte[buffer.getInt()];
            buffer.get(payload);
            String json = new String(payload, StandardCharsets.UTF_8);
            switch (event) {
                case 1:
                    sendFrame(2, ttsFrame(0x9, 50, "conn-" + sessionId.hashCode(), "{}".getBytes(StandardCharsets.UTF_8)));
                    return true;
                case 100:
                    sendFrame(2, ttsFrame(0x9, 150, sessionId, "{}".getBytes(StandardCharsets.UTF_8)));
                    return true;
                case 200: {
                    JsonObject params = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("req_params");
                    String text = str(params, "text");
                    int rate = params.getAsJsonObject("audio_params").get("sample_rate").getAsInt();
                    byte[] pcm = tones(text, rate);
                    int chunk = 3200;
                    for (int off = 0; off < pcm.length; off += chunk) {
                        byte[] piece = new byte[Math.min(chunk, pcm.length - off)];
                        System.arraycopy(pcm, off, piece, 0, piece.length);
                        sendFrame(2, ttsFrame(0xB, 352, sessionId, piece));
                    }
                    return true;
                }
                case 102:
                    sendFrame(2, ttsFrame(0x9, 152, sessionId, "{}".getBytes(StandardCharsets.UTF_8)));
                    return true;
                case 2:
                    sendFrame(2, ttsFrame(0x9, 52, "conn", "{}".getBytes(StandardCharsets.UTF_8)));
                    close();
                    return false;
                default:
                    return true;
            }
        }

        byte[] ttsFrame(int msgType, int event, String id, byte[] payload) {
            byte[] idBytes = id.getBytes(StandardCharsets.UTF_8);
            ByteBuffer frame = ByteBuffer.allocate(4 + 4 + 4 + idBytes.length + 4 + payload.length);
            frame.put((byte) 0x11).put((byte) (msgType << 4 | 0x4)).put((byte) 0x10).put((byte) 0);
            frame.putInt(event).putInt(idBytes.length).put(idBytes).putInt(payload.length).put(payload);
            return frame.array();
        }
    }

    // ---------- plumbing ----------

    private void handshake(OutputStream out, String key) throws IOException {
        // The key is hashed with the RFC 6455 GUID without checking Sec-WebSocket-Version or
        // whether the key is present. With no key, the text null followed by the GUID is hashed,
        // unlike the RFC, which has the server refuse such a handshake.
        String accept;
        try {
            accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + WS_GUID).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IOException(e);
        }
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private void json(OutputStream out, int code, JsonObject body) throws IOException {
        respond(out, code, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void respond(OutputStream out, int code, String type, byte[] body) throws IOException {
        // Every code but 200 gets the reason phrase Error, so a 404 goes out as 404 Error rather
        // than the standard Not Found.
        out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }

    private static JsonObject wrap(JsonObject data) {
        JsonObject resp = wrapError(200, "ok");
        resp.add("data", data);
        return resp;
    }

    private static JsonObject wrapError(int code, String msg) {
        JsonObject resp = new JsonObject();
        resp.addProperty("code", code);
        resp.addProperty("msg", msg);
        return resp;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') break;
            if (c != '\r') line.write(c);
        }
        return c == -1 && line.size() == 0 ? null : line.toString("UTF-8");
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return map;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static int intOr(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return fallback;
        }
    }

    private static String sha256Hex(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
