/*
 * Runs an HTTP server on a free loopback port and picks each reply by how the request path ends,
 * building it from the request body. Any other path gets a 404 with no body. Chat answers come
 * back whole as one event-stream body of word chunks, and only the last chunk has is_end set to
 * true. Styles are a fixed list of four. close() stops the server without waiting.
 */
package standin.baidu;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * Stands in for the Baidu AI cloud of provider 0 (GptApiBaiDuUtils): speech recognition, streamed
 * ERNIE chat, text to image and its style list, translation and TTS. No model is rebuilt: each
 * answer is made plainly from what was sent. start() points the app at it through "baidu.ai.url".
 */
public class LocalBaiduAi implements Closeable {
    private final HttpServer server;

    private LocalBaiduAi() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static LocalBaiduAi start() throws IOException {
        LocalBaiduAi ai = new LocalBaiduAi();
        System.setProperty("baidu.ai.url", "http://127.0.0.1:" + ai.server.getAddress().getPort());
        return ai;
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] in = ex.getRequestBody().readAllBytes();
        String path = ex.getRequestURI().getPath();
        JsonObject out = new JsonObject();
        if (path.endsWith("/speech/asr")) {
            // 16 kHz 16-bit mono PCM: the transcript tells how long and how loud the speech was.
            int peak = 0;
            for (int i = 0; i + 1 < in.length; i += 2) {
                peak = Math.max(peak, Math.abs((short) ((in[i] & 0xff) | (in[i + 1] << 8))));
            }
            out.addProperty("result", in.length == 0 ? "" : "speech of " + in.length / 32 + " ms, peak " + peak);
        } else if (path.endsWith("/chat")) {
            String question = JsonParser.parseString(new String(in, StandardCharsets.UTF_8)).getAsJsonObject()
                    .get("question").getAsString();
            String[] words = ("You asked: " + question).split("(?<= )");
            StringBuilder sse = new StringBuilder();
            for (int i = 0; i < words.length; i++) {
                JsonObject chunk = new JsonObject();
                chunk.addProperty("result", words[i]);
                chunk.addProperty("is_end", i == words.length - 1);
                sse.append("data: ").append(chunk).append("\n\n");
            }
            send(ex, "text/event-stream", sse.toString().getBytes(StandardCharsets.UTF_8));
            return;
        } else if (path.endsWith("/txt2img")) {
            // A solid picture whose colour comes from the prompt and style.
            BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            int rgb = new String(in, StandardCharsets.UTF_8).hashCode() & 0xffffff;
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 16; y++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            out.addProperty("image", Base64.getEncoder().encodeToString(png.toByteArray()));
        } else if (path.endsWith("/styles")) {
            JsonArray styles = new JsonArray();
            String[] names = {"cartoon", "oil painting", "watercolor", "sketch"};
            for (int i = 0; i < names.length; i++) {
                JsonObject style = new JsonObject();
                style.addProperty("id", String.valueOf(i + 1));
                style.addProperty("name", names[i]);
                styles.add(style);
            }
            send(ex, "application/json", styles.toString().getBytes(StandardCharsets.UTF_8));
            return;
        } else if (path.endsWith("/texttrans/v1")) {
            JsonObject req = JsonParser.parseString(new String(in, StandardCharsets.UTF_8)).getAsJsonObject();
            out.addProperty("result", "[" + req.get("from").getAsString() + "->" + req.get("to").getAsString() + "] "
                    + req.get("q").getAsString());
        } else if (path.endsWith("/text2audio")) {
            // 16 kHz 16-bit PCM, 20 ms of tone per character, pitch from the character.
            String text = JsonParser.parseString(new String(in, StandardCharsets.UTF_8)).getAsJsonObject()
                    .get("tex").getAsString();
            ByteArrayOutputStream pcm = new ByteArrayOutputStream();
            for (char c : text.toCharArray()) {
                for (int i = 0; i < 320; i++) {
                    short s = (short) (8000 * Math.sin(2 * Math.PI * (200 + c % 600) * i / 16000.0));
                    pcm.write(s & 0xff);
                    pcm.write((s >> 8) & 0xff);
                }
            }
            send(ex, "audio/pcm", pcm.toByteArray());
            return;
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        send(ex, "application/json", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
