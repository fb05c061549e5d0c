/*
 * Answers every request on one loopback HttpServer. handle deals with a few requests straight from
 * the exchange: any PUT as an object upload, and GETs for AGPS, firmware and watch-face files and
 * for the Strava authorise redirect. Everything else has its form fields parsed and goes to route,
 * which picks a handler by path and last path segment; the handler's reply is sent as JSON, with
 * 404 when none matches, 401 for an Unauthorized and 500 with the exception text. Instances come
 * only from start(), which starts the server before building the watch-face catalogue, because the
 * catalogue's URLs need the bound port. Handlers and tests share the maps held here, many of them
 * under the instance lock.
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

/**
 * Stands in for the servers the app calls over HTTP: the vendor's client API (app messages,
 * country code, product list, watch faces and orders), its AGPS file service and its log-storage
 * token service, the object storage the logs go to, the offline-voice device-authorisation
 * server, Strava, and the blood-pressure calibration server. One server on loopback answers them
 * all by path; start() points the app at it through the "gloryfit.server" setting.
 *
 * Vendor requests carry a form field "content": the JSON the app encrypted with the public key of
 * wechat.RSAUtils; it is decrypted here with the matching private key. Replies come from what was
 * sent and from the state kept here (messages and who read them, files, stored objects, tokens,
 * calibration data). Orders are never paid here.
 */
public final class LocalBackend implements Closeable {

    public static final String SETTING = "gloryfit.server";
    private static final String PRIVATE_KEY = "MIICeAIBADANBgkqhkiG9w0BAQEFAASCAmIwggJeAgVBXbAFNSu+UxORn7oe6LdMW2yg7lD5JVhJ1yhPH5cevsnYGdcZAim5TIKd6WmX5v5NGpincT6u87tdU/uM7T7riiYQj9jTv72Sst/lfeYP/1Knjb13yISY8QdVN11C8zAKJVvIQ7E8NH+dCFRoq2Uis/WOmaIiCinFeEJO9S8Mqs0CZcB7TzEQQSMGjEWXdp9dZRzWxBV42afN2MH13CFy4BDwFSZIfqSHYHyt2w0fiE8OY5beitOYerdg7VC8vyEutgv0c3TqL2dX1lno6o398RaYEi0a6MCslbRnENtDjIydN6uD6nVE/JJeFC1cDWLe1kLtrHklp3kTLA1cvexsVvInvO3sQINBHs5RkwTMXCMsjW5akl49jnWIgSnT56ZX81Yof0fsY2BYHWnA79dXN6NMVDUFRRad5vQYoosUfk+tKepyPkJZj7vVLU4T2eKPQrPS9Uq0q67gSuu/pcXHIXr4uUTHMgp2LpWg7zfRWOGq6/mJSl1n+CFhISRnn5/f1A1MKgsuytlJ5tTwr9dZHch+2xOCWCbghyjvBXWGQ8Lck9Mbe7KdPxauPtGwINFA4IrJad+NiIMXpYsiSQCVZRB87s+UWKqJ86Jnznh/qVx273VxLROMWEAMKbaAnM58aGY3nfUVdlXnUlQ7nLz3JY6z22L2OOd4314AlsbOaMnVR1fHnc+KvhMK+G3H8WHIrhN0Q1BHFA1APnTF76EiS5fRUupQu1BJCmqL5IHyJDKRJQbUUkYmMEdncQFcc1s8hsmGYuPjWbxotV5mB0cO43/z7wWjgNKkHnSQ";
    private static final String STS_SALT = "SIGN_SALT_PLACEHOLDER";

    private final HttpServer server;
    private final Gson gson = new Gson();

    /** App messages in the order they were added; messageId -> fields. */
    private final Map<String, Map<String, Object>> messages = new LinkedHashMap<>();
    /** mac -> ids of the messages read on that watch. */
    private final Map<String, Set<String>> readMessages = new ConcurrentHashMap<>();
    private final Map<String, String> products = new LinkedHashMap<>();
    private final Map<String, byte[]> agpsFiles = new LinkedHashMap<>();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Set<String> stsKeys = new HashSet<>();
    /** Strava access token -> when it expires (ms); -Dbackend.stravaTokenSeconds sets their life (Strava's: six hours). */
    private final Map<String, Long> stravaTokens = new ConcurrentHashMap<>();
    private final long stravaTokenSeconds = Long.getLong("backend.stravaTokenSeconds", 21600);
    private final List<String> stravaActivities = new ArrayList<>();
    private final Map<String, String> calibrations = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> watchFaces = new ArrayList<>();
    /** city -> its weather now: temperature (°C), weather code, weather text. */
    private final Map<String, String[]> weather = new ConcurrentHashMap<>();
    /** openid -> the orders that user made, oldest first (orderNumber, orderStatus, watchID, amount, currency, payType). */
    private final Map<String, List<Map<String, Object>>> orders = new ConcurrentHashMap<>();
    private String isoCode = "US";
    private final Map<String, String[]> firmware = new ConcurrentHashMap<>();

    private LocalBackend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        // today's GPS ephemeris, as the AGPS service keeps one: made-up orbit bytes seeded by the date
        byte[] ephemeris = new byte[1024];
        new java.util.Random(java.time.LocalDate.now().toEpochDay()).nextBytes(ephemeris);
        agpsFiles.put("ephemeris_gps.dat", ephemeris);
        // messages for the start: -Dbackend.messages="title|content;title2|content2|popup" (popup: it pops up)
        String[] given = System.getProperty("backend.messages", "").split(";");
        for (int i = 0; i < given.length; i++) {
            String[] m = given[i].split("\\|", 3);
            if (m.length >= 2) {
                addMessage(String.valueOf(i + 1), m[0], m[1], "", m.length == 3 && m[2].equals("popup"));
            }
        }
        // the weather service's cities: -Dbackend.weather="London|12|104|Overcast;Paris|21|100|Sunny" (city|°C now|code|text)
        for (String city : System.getProperty("backend.weather", "").split(";")) {
            String[] w = city.split("\\|");
            if (w.length == 4) {
                addWeather(w[0], Integer.parseInt(w[1]), w[2], w[3]);
            }
        }
    }

    /**
     * The newest firmware of a watch model (its version before "V", e.g. RH08 of RH08V0103), with what
     * it brings; the start's -Dbackend.firmware="RH08V0103|Steps are counted more exactly".
     */
    public void addFirmware(String version, String description) {
        firmware.put(version.substring(0, version.indexOf('V')), new String[]{version, description});
    }

    /** Starts on a free loopback port and points the app's hosts at it. */
    public static LocalBackend start() throws IOException {
        LocalBackend backend = new LocalBackend();
        backend.server.start();
        System.setProperty(SETTING, backend.url());
        backend.watchFaceCatalogue();
        String[] newest = System.getProperty("backend.firmware", "").split("\\|", 2);
        if (newest[0].contains("V")) {
            backend.addFirmware(newest[0], newest.length > 1 ? newest[1] : "");
        }
        return backend;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        System.clearProperty(SETTING);
        server.stop(0);
    }

    // state the tests and the start set up

    public synchronized void addMessage(String messageId, String title, String content, String contentUrl, boolean popUp) {
        Map<String, Object> m = new LinkedHashMap<>();
        long now = System.currentTimeMillis() / 1000;
        m.put("messageId", messageId);
        m.put("title", title);
        m.put("messageType", "1");
        m.put("messageLogo", "");
        m.put("publistTime", "");
        m.put("publistTimestamp", String.valueOf(now));
        m.put("content", content);
        m.put("contentUrl", contentUrl);
        m.put("contentImage", "");
        m.put("language", "");
        m.put("messageContent", content);
        m.put("readExplanation", "");
        m.put("showList", "1");
        m.put("activationTime", String.valueOf(now));
        m.put("popUp", popUp ? "1" : "0");
        m.put("androidIsShowed", popUp);
        messages.put(messageId, m);
    }

    public synchronized boolean isRead(String mac, String messageId) {
        Set<String> read = readMessages.get(mac);
        return read != null && read.contains(messageId);
    }

    public synchronized void addProduct(String btname, String localname) {
        products.put(btname, localname);
    }

    public void addWeather(String city, int temperature, String code, String text) {
        weather.put(city, new String[]{String.valueOf(temperature), code, text});
    }

    public synchronized void addAgpsFile(String filename, byte[] data) {
        agpsFiles.put(filename, data);
    }

    public synchronized void addWatchFace(Map<String, Object> watchFace) {
        watchFaces.add(watchFace);
    }

    public void setIsoCode(String isoCode) {
        this.isoCode = isoCode;
    }

    public byte[] object(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }

    public Set<String> objectKeys() {
        return objects.keySet();
    }

    public synchronized List<String> stravaActivities() {
        return new ArrayList<>(stravaActivities);
    }

    // routing

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            String method = exchange.getRequestMethod();
            if ("PUT".equals(method)) {
                putObject(exchange, path, body);
                return;
            }
            if ("GET".equals(method) && path.startsWith("/agps/files/")) {
                byte[] data;
                synchronized (this) {
                    data = agpsFiles.get(path.substring("/agps/files/".length()));
                }
                send(exchange, data == null ? 404 : 200, data == null ? new byte[0] : data, "application/octet-stream");
                return;
            }
            if ("GET".equals(method) && path.startsWith("/firmware/")) { // the image: its version, padded to 4 KiB
                byte[] image = java.util.Arrays.copyOf(("FIRMWARE " + path.substring("/firmware/".length())).getBytes(StandardCharsets.US_ASCII), 4096);
                send(exchange, 200, image, "application/octet-stream");
                return;
            }
            if ("GET".equals(method) && path.equals("/oauth/mobile/authorize")) {
                stravaAuthorize(exchange);
                return;
            }
            if ("GET".equals(method) && path.startsWith("/watchface/files/")) {
                byte[] data = watchFaceFiles.get(path.substring("/watchface/files/".length()));
                send(exchange, data == null ? 404 : 200, data == null ? new byte[0] : data, "application/octet-stream");
                return;
            }
            Map<String, String> form = form(exchange, body);
            Object reply = route(exchange, path, form);
            if (reply == null) {
                send(exchange, 404, "{}".getBytes(StandardCharsets.UTF_8), "application/json");
            } else if (reply instanceof Unauthorized) {
                send(exchange, 401, gson.toJson(((Unauthorized) reply).body).getBytes(StandardCharsets.UTF_8), "application/json");
            } else {
                send(exchange, 200, gson.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json");
            }
        } catch (Exception e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private Object route(HttpExchange exchange, String path, Map<String, String> form) throws Exception {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.contains("/api/client/") || path.contains("/api/order/") || path.contains("/api/btproduct/")) {
            JsonObject request = JsonParser.parseString(decrypt(form.get("content"))).getAsJsonObject();
            switch (name) {
                case "getAppMessage":
                    return appMessages(request);
                case "setAppMessageStatus":
                    return setMessageRead(request);
                case "unbindDeviceOnUser":
                    return result(request.has("mac") ? 1 : 0);
                case "getIsoCode":
                    return result(1, "isocode", isoCode, "chaucode", continent(isoCode));
                case "get_list":
                    return productList();
                case "getAgpsFile":
                    return agpsFileList(request);
                case "getWatchs":
                case "getWatchsByBleId":
                    return watchFaceList(request);
                case "getWatchsByClass":
                    return watchFaceClasses();
                case "issetWatch":
                    return result(1, "ret", watchFaces.isEmpty() ? 0 : 1);
                case "getWatchZips":
                    return watchFaceTemplates(request);
                case "getBleVersion":
                    return bleVersion(text(request, "version"));
                case "getSevenDayWeather":
                    return sevenDayWeather(request);
                default:
                    return order(name, request);
            }
        }
        if (name.equals("getpublicstskey")) {
            return stsToken(JsonParser.parseString(form.get("content")).getAsJsonObject());
        }
        if (name.equals("aReportDevice.php")) {
            return olvAuth(form);
        }
        if (path.startsWith("/oauth/") || path.startsWith("/api/v3/")) {
            return strava(exchange, name, query(exchange));
        }
        if (path.contains("/gromit/")) {
            return calibration(exchange, path, path.contains("fetchpar") ? query(exchange) : form);
        }
        return null;
    }

    // vendor client API

    private synchronized Object appMessages(JsonObject request) {
        String mac = text(request, "mac");
        String language = text(request, "language");
        List<Map<String, Object>> datas = new ArrayList<>();
        for (Map<String, Object> m : messages.values()) {
            String lang = (String) m.get("language");
            if (!lang.isEmpty() && !lang.equals(language)) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>(m);
            row.put("readType", isRead(mac, (String) m.get("messageId")) ? "0" : "1");
            datas.add(row);
        }
        Map<String, Object> reply = result(1);
        reply.put("datas", datas);
        return reply;
    }

    private synchronized Object setMessageRead(JsonObject request) {
        String messageId = text(request, "messageId");
        if (!messages.containsKey(messageId)) {
            return result(0, "msg", "no message " + messageId);
        }
        readMessages.computeIfAbsent(text(request, "mac"), k -> new HashSet<>()).add(messageId);
        return result(1);
    }

    /** Flag 1 with the newest firmware of the watch's model when it is newer than the version it runs, else flag 0. */
    private Object bleVersion(String version) {
        String[] newest = version.contains("V") ? firmware.get(version.substring(0, version.indexOf('V'))) : null;
        if (newest == null || newest[0].compareTo(version) <= 0) {
            return result(0);
        }
        return result(1, "version", newest[0], "description", newest[1], "url", "https://www.vendor-api.example/firmware/" + newest[0] + ".bin");
    }

    private synchronized Object productList() {
        List<Map<String, String>> ret = new ArrayList<>();
        for (Map.Entry<String, String> e : products.entrySet()) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("btname", e.getKey());
            row.put("localname", e.getValue());
            ret.add(row);
        }
        return result(1, "ret", ret);
    }

    /** The request is signed as agps MD5Sig does: md5 of its sorted "key=value" pairs. */
    private synchronized Object agpsFileList(JsonObject request) throws Exception {
        String sig = text(request, "sig");
        TreeMap<String, String> sorted = new TreeMap<>();
        for (String key : request.keySet()) {
            if (!key.equals("sig")) {
                sorted.put(key, request.get(key).isJsonNull() ? "null" : request.get(key).getAsString());
            }
        }
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            signed.append(signed.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        if (!md5(signed.toString()).equals(sig)) {
            return result(0, "msg", "bad sig");
        }
        List<Map<String, String>> datas = new ArrayList<>();
        for (String filename : agpsFiles.keySet()) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("filename", filename);
            row.put("url", url() + "/agps/files/" + filename);
            datas.add(row);
        }
        Map<String, Object> reply = result(1);
        reply.put("datas", datas);
        return reply;
    }

    /** getWatchs and getWatchsByBleId: the faces of the class asked for, or with the bleIDs asked for, rows start..end (inclusive). */
    private synchronized Object watchFaceList(JsonObject request) {
        List<Map<String, Object>> found = new ArrayList<>();
        String classId = text(request, "class");
        Set<String> bleIds = new HashSet<>();
        if (request.has("bleIds") && request.get("bleIds").isJsonArray()) {
            request.getAsJsonArray("bleIds").forEach(id -> bleIds.add(id.getAsString()));
        }
        for (Map<String, Object> face : watchFaces) {
            if ((classId.isEmpty() || classId.equals(face.get("classId"))) && (!request.has("bleIds") || bleIds.contains(face.get("bleID")))) {
                found.add(face);
            }
        }
        int start = request.has("start") ? request.get("start").getAsInt() : 0;
        int end = request.has("end") && request.get("end").getAsInt() > 0 ? request.get("end").getAsInt() + 1 : found.size();
        Map<String, Object> reply = result(1, "count", found.size());
        reply.put("list", new ArrayList<>(found.subList(Math.min(start, found.size()), Math.min(end, found.size()))));
        return reply;
    }

    private synchronized Object watchFaceClasses() {
        Map<String, Map<String, Object>> classes = new LinkedHashMap<>();
        for (Map<String, Object> face : watchFaces) {
            Map<String, Object> watchClass = classes.computeIfAbsent(String.valueOf(face.get("classId")), id -> new LinkedHashMap<>());
            watchClass.put("classId", face.get("classId"));
            watchClass.put("className", face.getOrDefault("className", "All"));
            ((List<Object>) watchClass.computeIfAbsent("watchList", k -> new ArrayList<>())).add(face);
        }
        return result(1, "list", new ArrayList<>(classes.values()));
    }

    // the store's catalogue at start: free and priced faces in two classes, each with a preview
    // (a plain PNG of one colour) and its face file (bytes the watch stores as they come)

    private final Map<String, byte[]> watchFaceFiles = new ConcurrentHashMap<>();

    private void watchFaceCatalogue() throws IOException {
        Object[][] faces = {
                {"1", "1001", "Ocean", "1", "Classic", 0xFF1E88E5, 0f},
                {"2", "1002", "Forest", "1", "Classic", 0xFF43A047, 0f},
                {"3", "1003", "Sunset", "1", "Classic", 0xFFFB8C00, 0f},
                {"4", "2001", "Gold", "2", "Premium", 0xFFFDD835, 1.99f},
                {"5", "2002", "Ruby", "2", "Premium", 0xFFD81B60, 0.99f}};
        for (Object[] f : faces) {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(120, 120, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 120; x++) {
                for (int y = 0; y < 120; y++) {
                    image.setRGB(x, y, (Integer) f[5]);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", png);
            byte[] bin = new byte[3000];
            for (int i = 0; i < bin.length; i++) {
                bin[i] = (byte) (i * 7 + Integer.parseInt((String) f[1]));
            }
            byte[] head = ("ID:" + f[1] + ";").getBytes(StandardCharsets.US_ASCII); // the stand-in watch reads a face's bleID from its file's head
            System.arraycopy(head, 0, bin, 0, head.length);
            watchFaceFiles.put(f[1] + ".png", png.toByteArray());
            watchFaceFiles.put(f[1] + ".bin", bin);
            Map<String, Object> face = new LinkedHashMap<>();
            face.put("id", f[0]);
            face.put("bleID", f[1]);
            face.put("title", f[2]);
            face.put("preview", url() + "/watchface/files/" + f[1] + ".png");
            face.put("capacity", String.valueOf(bin.length));
            face.put("download_num", "12");
            face.put("shape", "2");
            face.put("classId", f[3]);
            face.put("className", f[4]);
            face.put("resource", url() + "/watchface/files/" + f[1] + ".bin");
            face.put("useOf", 0);
            List<Map<String, Object>> price = new ArrayList<>();
            if ((Float) f[6] > 0) {
                Map<String, Object> usd = new LinkedHashMap<>();
                usd.put("amount", f[6]);
                usd.put("currency", "USD");
                usd.put("currencySym", "$");
                price.add(usd);
            }
            face.put("priceDetail", price);
            addWatchFace(face);
        }
        // a custom-face template: the app's own round 240x240 dial folder, zipped as the server's
        java.nio.file.Path dial = java.nio.file.Paths.get("src/main/assets/DialCustom/dial_1_circle_240x240");
        if (java.nio.file.Files.isDirectory(dial)) {
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip); java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(dial)) {
                for (java.nio.file.Path file : (Iterable<java.nio.file.Path>) files.filter(java.nio.file.Files::isRegularFile)::iterator) {
                    out.putNextEntry(new java.util.zip.ZipEntry(dial.getParent().relativize(file).toString().replace('\\', '/')));
                    out.write(java.nio.file.Files.readAllBytes(file));
                }
            }
            watchFaceFiles.put("template100.zip", zip.toByteArray());
        }
    }

    /** getWatchZips: the custom-face templates for the watch's screen type and size. */
    private Object watchFaceTemplates(JsonObject request) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (watchFaceFiles.containsKey("template100.zip") && "2".equals(text(request, "type")) && "240*240".equals(text(request, "dpi"))) {
            Map<String, Object> template = new LinkedHashMap<>();
            template.put("id", "100");
            template.put("type", "2");
            template.put("dpi", "240*240");
            template.put("file", url() + "/watchface/files/template100.zip");
            template.put("fileBg", url() + "/watchface/files/template100.zip");
            list.add(template);
        }
        return result(1, "list", list);
    }

    /** getSevenDayWeather: the asked city's weather now as the run set it, and its week: each day's high and low around it. */
    private Object sevenDayWeather(JsonObject request) {
        String city = text(request, "cityZh").isEmpty() ? text(request, "leaderZh") : text(request, "cityZh");
        String[] now = weather.get(city);
        if (now == null) {
            return result(0, "msg", "no weather for " + (city.isEmpty() ? "an unnamed place" : city));
        }
        int temperature = Integer.parseInt(now[0]);
        int code = Integer.parseInt(now[1]);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("cityName", city);
        info.put("updateTime", new java.text.SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.US).format(new java.util.Date()));
        info.put("nowWeatherCode", now[1]);
        info.put("nowWeatherTxt", now[2]);
        info.put("hum", code >= 300 && code < 500 ? "85" : "55");
        info.put("uv", code == 100 ? 7 : 2);
        info.put("todayTmpCurrent", temperature);
        info.put("todayPm25", code >= 500 ? 120 : 25);
        info.put("todaySunrise", "06:10");
        info.put("todaySunset", "18:40");
        String[] days = {"today", "secondDay", "thirdDay", "fourthDay", "fifthDay", "sixthDay", "seventhDay"};
        for (int i = 0; i < days.length; i++) {
            info.put((i == 5 ? "sixDay" : days[i]) + "Date", java.time.LocalDate.now().plusDays(i).toString());
            info.put(days[i] + "WeatherTxt", now[2]);
            info.put(days[i] + "TmpMax", temperature + 4 - i % 3);
            info.put(days[i] + "TmpMin", temperature - 5 + i % 2);
        }
        return result(1, "ret", info);
    }

    /** Orders: created, kept per user and looked up, never paid (payState 0); no refund without payment. */
    private synchronized Object order(String name, JsonObject request) throws Exception {
        Map<String, Object> ret = new LinkedHashMap<>();
        List<Map<String, Object>> made = orders.computeIfAbsent(text(request, "openid"), k -> new ArrayList<>());
        switch (name) {
            case "createOrderForWatch":
                ret.put("orderNumber", "GF" + System.currentTimeMillis() + made.size());
                ret.put("payState", 0);
                Map<String, Object> order = new LinkedHashMap<>();
                order.put("orderNumber", ret.get("orderNumber"));
                order.put("orderStatus", 0);
                for (String field : new String[]{"watchID", "amount", "currency", "payType"}) {
                    order.put(field, text(request, field));
                }
                made.add(order);
                break;
            case "getOrderSign":
            case "queryOrder":
                ret.put("orderNumber", text(request, "orderNumber"));
                ret.put("payState", 0);
                break;
            case "userHistoryOrders":
                Map<String, Object> history = result(1, "count", made.size());
                history.put("list", new ArrayList<>(made));
                return history;
            case "userPurchasedWatchs": // no order is paid here, so nothing is bought
                Map<String, Object> none = result(1, "count", 0);
                none.put("list", new ArrayList<>());
                return none;
            case "createRefund":
            case "queryRefund":
                return result(0, "msg", "order not paid");
            default:
                ret.put("orderNumber", text(request, "orderNumber"));
        }
        return result(1, "ret", encryptWithPrivateKey(gson.toJson(ret)));
    }

    private synchronized Object stsToken(JsonObject request) throws Exception {
        String appkey = text(request, "appkey");
        String time = text(request, "time");
        if (!md5("appkey=" + appkey + "&time=" + time + STS_SALT).equals(text(request, "sig"))) {
            return result(0, "msg", "bad sig");
        }
        String keyId = "STS." + UUID.randomUUID().toString().replace("-", "");
        // Issued key ids are never removed from stsKeys, so a key is still accepted by putObject
        // after the expiration stated in the reply; real temporary credentials stop working once
        // they expire.
        stsKeys.add(keyId);
        Map<String, Object> ret = new LinkedHashMap<>();
        ret.put("accessKeyId", keyId);
        ret.put("accessKeySecret", UUID.randomUUID().toString());
        ret.put("expiration", java.time.Instant.now().plusSeconds(3600).toString().replaceAll("\\.\\d+Z$", "Z"));
        ret.put("federatedUser", appkey);
        ret.put("requestId", UUID.randomUUID().toString());
        ret.put("securityToken", UUID.randomUUID().toString());
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("flag", "1");
        reply.put("ret", ret);
        return reply;
    }

    /** Object storage: PUT /bucket/key with a key this server issued. */
    private void putObject(HttpExchange exchange, String path, byte[] body) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        boolean known;
        synchronized (this) {
            // Only checks that the Authorization header contains some key id issued here. The
            // signature and the key secret are never verified, any path with a slash is taken as
            // bucket/key, and no bucket has to exist first, whereas real object storage rejects a
            // request whose signature does not match the key's secret.
            known = auth != null && stsKeys.stream().anyMatch(auth::contains);
        }
        String key = path.startsWith("/") ? path.substring(1) : path;
        exchange.getResponseHeaders().add("x-oss-request-id", UUID.randomUUID().toString());
        if (!known || key.indexOf('/') < 0) {
            send(exchange, 403, "<Error><Code>AccessDenied</Code></Error>".getBytes(StandardCharsets.UTF_8), "application/xml");
            return;
        }
        objects.put(key, body);
        exchange.getResponseHeaders().add("ETag", "\"" + md5Hex(body) + "\"");
        send(exchange, 200, new byte[0], "application/xml");
    }

    /** Offline-voice device authorisation: the device's info, bound to its id and MAC. */
    private Object olvAuth(Map<String, String> form) throws Exception {
        String deviceId = form.get("deviceId");
        String mac = form.get("mac");
        if (isEmpty(form.get("custName")) || isEmpty(deviceId) || isEmpty(mac)) {
            return result2("code", 400, "msg", "missing device");
        }
        Map<String, String> data = new LinkedHashMap<>();
        data.put("deviceId", deviceId);
        data.put("encryptInfo", md5(form.get("custName") + deviceId + mac + form.get("langType")).toUpperCase());
        return result2("code", 200, "data", gson.toJson(data));
    }

    private synchronized Object strava(HttpExchange exchange, String name, Map<String, String> query) {
        Map<String, Object> reply = new LinkedHashMap<>();
        if (name.equals("token")) {
            // Any non-empty code or refresh_token earns a new access token, and the client id and
            // secret are never looked at. Strava itself rejects a code or refresh token it did not
            // issue. The refresh_token handed back is not stored, so later refreshes are never
            // checked against it.
            if (isEmpty(query.get("code")) && isEmpty(query.get("refresh_token"))) {
                return result2("message", "Bad Request", "errors", new ArrayList<>());
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            stravaTokens.put(token, System.currentTimeMillis() + stravaTokenSeconds * 1000);
            reply.put("token_type", "Bearer");
            reply.put("access_token", token);
            reply.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
            reply.put("expires_in", stravaTokenSeconds);
            reply.put("expires_at", System.currentTimeMillis() / 1000 + stravaTokenSeconds);
            return reply;
        }
        if (name.equals("deauthorize")) {
            stravaTokens.remove(query.get("access_token"));
            reply.put("access_token", query.get("access_token"));
            return reply;
        }
        // Every other path under /oauth/ or /api/v3/, whatever its HTTP method, is treated as
        // creating an activity. Only the query's name is kept and any uploaded file or form body
        // is ignored. The id is the activity's place in the list, counting from 1, so the first
        // upload gets 1.
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        Long expires = auth == null ? null : stravaTokens.get(auth.substring(auth.indexOf(' ') + 1));
        if (expires == null || expires <= System.currentTimeMillis()) { // missing, unknown or expired: Strava answers 401
            return new Unauthorized(result2("message", "Authorization Error", "errors", new ArrayList<>()));
        }
        stravaActivities.add(query.get("name"));
        reply.put("id", stravaActivities.size());
        reply.put("name", query.get("name"));
        reply.put("status", name.equals("uploads") ? "Your activity is still being processed." : "created");
        return reply;
    }

    /** Strava's authorisation page, the athlete agreeing: back to the app's redirect_uri with its state and a code to exchange. */
    private void stravaAuthorize(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String redirect = query.get("redirect_uri");
        if (isEmpty(redirect)) {
            send(exchange, 400, "redirect_uri missing".getBytes(StandardCharsets.UTF_8), "text/plain");
            return;
        }
        // Redirects at once, without showing a page, and without checking client_id. The scope
        // sent back is always read,activity:write whatever was asked, whereas Strava returns the
        // scopes the athlete actually granted.
        exchange.getResponseHeaders().set("Location", redirect + (redirect.contains("?") ? "&" : "?") + "state="
                + java.net.URLEncoder.encode(query.getOrDefault("state", ""), StandardCharsets.UTF_8) + "&code="
                + UUID.randomUUID().toString().replace("-", "") + "&scope=read,activity:write");
        send(exchange, 302, new byte[0], "text/plain");
    }

    /** A reply sent with HTTP 401. */
    private static final class Unauthorized {
        final Object body;

        Unauthorized(Object body) {
            this.body = body;
        }
    }

    /** Blood-pressure calibration: login gives a pid; uploads store a calibration per pid. */
    private Object calibration(HttpExchange exchange, String path, Map<String, String> form) throws Exception {
        if (path.endsWith("enterpriselogin")) {
            if (isEmpty(form.get("thridloginname"))) {
                return result2("code", 1, "msg", "no user");
            }
            Map<String, String> data = new LinkedHashMap<>();
            data.put("pid", md5("pid" + form.get("thridloginname")).substring(0, 16));
            return result2("code", 0, "data", gson.toJson(data));
        }
        String pid = form.get("pid");
        if (isEmpty(pid)) {
            return result2("code", 2, "msg", "no pid");
        }
        if (path.contains("resetmc")) {
            calibrations.remove(pid);
            return result2("code", 0, "msg", "");
        }
        if (path.contains("updateload")) {
            calibrations.put(pid, md5(form.get("pco") + form.get("sys") + form.get("dia")));
        }
        String pco = calibrations.get(pid);
        if (pco == null) {
            return result2("code", 3, "msg", "not calibrated");
        }
        Map<String, String> data = new LinkedHashMap<>();
        data.put("pco", pco);
        return result2("code", 0, "data", gson.toJson(data));
    }

    // helpers

    private Map<String, Object> result(int flag, Object... pairs) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("flag", flag);
        reply.put("msg", "");
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            reply.put((String) pairs[i], pairs[i + 1]);
        }
        return reply;
    }

    private Map<String, Object> result2(Object... pairs) {
        Map<String, Object> reply = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            reply.put((String) pairs[i], pairs[i + 1]);
        }
        return reply;
    }

    private static String continent(String iso) {
        switch (iso) {
            case "CN": case "JP": case "KR": case "IN": case "SG": return "AS";
            case "DE": case "FR": case "GB": case "IT": case "ES": case "RU": return "EU";
            case "BR": case "AR": return "SA";
            case "AU": case "NZ": return "OC";
            default: return "NA";
        }
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static PrivateKey privateKey() throws Exception {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
    }

    static String decrypt(String content) throws Exception {
        byte[] data = Base64.getMimeDecoder().decode(content);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += 128) {
            out.write(cipher.doFinal(data, offset, Math.min(128, data.length - offset)));
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static String encryptWithPrivateKey(String text) throws Exception {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, privateKey());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += 117) {
            out.write(cipher.doFinal(data, offset, Math.min(117, data.length - offset)));
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private static String md5(String text) throws Exception {
        return md5Hex(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5Hex(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        return parseUrlEncoded(exchange.getRequestURI().getRawQuery());
    }

    /** The fields of a urlencoded or multipart form body. */
    private static Map<String, String> form(HttpExchange exchange, byte[] body) {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String text = new String(body, StandardCharsets.UTF_8);
        if (type != null && type.startsWith("multipart/")) {
            Map<String, String> fields = new LinkedHashMap<>();
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int nameAt = part.indexOf("name=\"");
                int split = part.indexOf("\r\n\r\n");
                if (nameAt < 0 || split < 0) {
                    continue;
                }
                String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                String value = part.substring(split + 4);
                fields.put(name, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
            return fields;
        }
        return parseUrlEncoded(text);
    }

    private static Map<String, String> parseUrlEncoded(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return fields;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
