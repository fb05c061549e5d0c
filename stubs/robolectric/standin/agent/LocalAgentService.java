package standin.agent;

import agentConfig.AgentConfigGrpc;
import agentConfig.AgentConfigOuterClass;
import aiAgent.AgentGrpc;
import aiAgent.AiAgent;
import com.google.protobuf.ByteString;
import com.sun.net.httpserver.HttpServer;
import device.DeviceGrpc;
import device.DeviceOuterClass;
import io.grpc.Context;
import io.grpc.Contexts;
import io.grpc.Metadata;
import io.grpc.Server;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptor;
import io.grpc.ServerInterceptors;
import io.grpc.Status;
import io.grpc.TlsServerCredentials;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.StreamObserver;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import router.RouterGrpc;
import router.RouterOuterClass;
import thirdConfig.ThirdConfigGrpc;
import thirdConfig.ThirdConfigOuterClass;

/**
 * Stands in for the AI agent cloud service the com.peldenix SDK talks to: the router, the agent
 * catalogue, agent runs (a bidirectional stream), the device subscription query and the storage
 * config, over gRPC with TLS on loopback; plus a small OSS-like storage endpoint (HTTP PUT/GET of
 * objects by path) that the storage config points to.
 *
 * <p>The TLS certificate is self-signed and made when the service starts (keytool); the JVM's
 * trust store setting points at it, so the SDK's own useTransportSecurity() channel accepts it.
 * The service issues its own channel id and app key (the app key is the channel's JSON
 * {channel_id, domain} sealed with AES-GCM under the channel id, the form the SDK checks), and
 * the SDK is pointed at it through the settings oa.channel_id, oa.app_key and oa.port.
 *
 * <p>No model runs here: a text run is answered from the text sent, streamed back word by word
 * with a final part of status 1 (a translator answers with it marked by the languages it goes
 * between, and the setting agent.translate gives the app its code; a read-aloud agent answers
 * with a tone per word as Ogg Opus); streamed audio is answered with what arrived when the stream
 * stops; other inputs with a plain description of what arrived.
 */
public final class LocalAgentService {
    public static final String HOST = "localhost";
    private static final String STORE_PASSWORD = "standin";
    private static LocalAgentService instance;

    public final String channelId;
    public final String appKey;
    public final int port;
    public final int storagePort;
    public final String storageKey = "key-" + UUID.randomUUID();
    public final String storageSecret = "secret-" + UUID.randomUUID();
    /** Objects put into the storage endpoint, by path. */
    public final Map<String, byte[]> storedObjects = new ConcurrentHashMap<>();
    /** Text inputs received by agent runs, in order. */
    public final List<String> receivedTexts = new ArrayList<>();

    private final Server server;
    private final HttpServer storage;
    private static final Context.Key<String> CHANNEL = Context.key("channel_id");
    private static final Context.Key<String> AGENT = Context.key("agentCode");
    private static final Context.Key<String> LANGUAGE = Context.key("inputLanguage");
    private static final Metadata.Key<String> CHANNEL_HEADER = Metadata.Key.of("channel_id", Metadata.ASCII_STRING_MARSHALLER);
    private static final Metadata.Key<String> AUTH_HEADER = Metadata.Key.of("authorization", Metadata.ASCII_STRING_MARSHALLER);

    /** Starts the service once per class loader and points the SDK's settings at it. */
    public static synchronized LocalAgentService start() throws Exception {
        if (instance == null) {
            instance = new LocalAgentService();
            // Under Robolectric gRPC takes the host for Android and looks only for its Android
            // transport; the host offers the JVM one instead.
            io.grpc.ManagedChannelRegistry.getDefaultRegistry().register(new io.grpc.netty.shaded.io.grpc.netty.NettyChannelProvider());
        }
        System.setProperty("oa.channel_id", instance.channelId);
        System.setProperty("oa.app_key", instance.appKey);
        System.setProperty("oa.port", String.valueOf(instance.port));
        System.setProperty("agent.translate", "sttengDNGtHwxmdt");
        return instance;
    }

    /** Removes the settings, so the SDK sees the app's own credentials again. */
    public static void clearSettings() {
        System.clearProperty("oa.channel_id");
        System.clearProperty("oa.app_key");
        System.clearProperty("oa.port");
        System.clearProperty("agent.translate");
    }

    private LocalAgentService() throws Exception {
        channelId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        appKey = seal("{\"channel_id\":\"" + channelId + "\",\"domain\":\"" + HOST + "\",\"sub_domain\":\"\"}", channelId);

        File keyStore = makeCertificate();
        System.setProperty("javax.net.ssl.trustStore", keyStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASSWORD.toCharArray());

        storage = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        storage.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            int status;
            byte[] body = new byte[0];
            if (auth == null || !auth.contains(storageKey)) {
                status = 403;
            } else if ("PUT".equals(exchange.getRequestMethod())) {
                storedObjects.put(path, readAll(exchange.getRequestBody()));
                status = 200;
            } else {
                byte[] stored = storedObjects.get(path);
                status = stored == null ? 404 : 200;
                body = stored == null ? body : stored;
            }
            exchange.getResponseHeaders().add("x-oss-request-id", UUID.randomUUID().toString());
            exchange.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(path.hashCode()) + "\"");
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            if (body.length > 0) exchange.getResponseBody().write(body);
            exchange.close();
        });
        storage.start();
        storagePort = storage.getAddress().getPort();

        ServerInterceptor channelCheck = new ServerInterceptor() {
            @Override
            public <Q, R> ServerCall.Listener<Q> interceptCall(ServerCall<Q, R> call, Metadata headers, ServerCallHandler<Q, R> next) {
                String channel = headers.get(CHANNEL_HEADER);
                String auth = headers.get(AUTH_HEADER);
                String session = auth == null ? null : open(auth, channelId);
                if (!channelId.equals(channel) || session == null) {
                    call.close(Status.UNAUTHENTICATED.withDescription("unknown channel or authorization"), new Metadata());
                    return new ServerCall.Listener<Q>() {};
                }
                java.util.regex.Matcher agent = java.util.regex.Pattern.compile("\"agentCode\":\"([^\"]*)\"").matcher(session);
                java.util.regex.Matcher language = java.util.regex.Pattern.compile("\"inputLanguage\":\"([^\"]*)\"").matcher(session);
                return Contexts.interceptCall(Context.current().withValue(CHANNEL, channel)
                        .withValue(AGENT, agent.find() ? agent.group(1) : "")
                        .withValue(LANGUAGE, language.find() ? language.group(1) : ""), call, headers, next);
            }
        };
        server = NettyServerBuilder.forAddress(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0),
                        TlsServerCredentials.newBuilder().keyManager(kmf.getKeyManagers()).build())
                .addService(new Router())
                .addService(ServerInterceptors.intercept(new Catalogue(), channelCheck))
                .addService(ServerInterceptors.intercept(new Agent(), channelCheck))
                .addService(ServerInterceptors.intercept(new Storage(), channelCheck))
                .addService(ServerInterceptors.intercept(new Subscriptions(), channelCheck))
                .build()
                .start();
        port = server.getPort();
    }

    private static File makeCertificate() throws Exception {
        File dir = java.nio.file.Files.createTempDirectory("standin-agent").toFile();
        File keyStore = new File(dir, "service.p12");
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "service", "-keyalg", "EC", "-groupname", "secp256r1",
                "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST + ",ip:127.0.0.1", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", keyStore.getAbsolutePath(),
                "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD)
                .redirectErrorStream(true).start();
        readAll(p.getInputStream());
        if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) throw new IllegalStateException("keytool failed");
        return keyStore;
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** AES-GCM with the channel id as key; Base64 of IV (12 bytes) followed by the ciphertext. */
    static String seal(String text, String key) throws Exception {
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(sealed, 0, out, iv.length, sealed.length);
        return Base64.getEncoder().encodeToString(out);
    }

    static String open(String sealed, String key) {
        try {
            byte[] all = Base64.getDecoder().decode(sealed);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new GCMParameterSpec(128, all, 0, 12));
            return new String(cipher.doFinal(all, 12, all.length - 12), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private final class Router extends RouterGrpc.RouterImplBase {
        @Override
        public void routerChoice(RouterOuterClass.RouterChoiceReq request, StreamObserver<RouterOuterClass.RouterChoiceRes> done) {
            RouterOuterClass.RouterChoiceRes.Builder res = RouterOuterClass.RouterChoiceRes.newBuilder();
            if (channelId.equals(request.getChannelId())) {
                res.setCode(0).setData(RouterOuterClass.RouterChoiceData.newBuilder().setRouter(HOST));
            } else {
                res.setCode(1001).setInfo("unknown channel " + request.getChannelId());
            }
            done.onNext(res.build());
            done.onCompleted();
        }
    }

    /** The agents this service offers; the codes are ones the app lists. */
    private static final Object[][] AGENTS = {
            {"sttwhyPaVwFubhob", "Why", AgentConfigOuterClass.AgentType.CHAT},
            {"sttstoryJcElbVyoVa", "Story", AgentConfigOuterClass.AgentType.CHAT},
            {"sttengDNGtHwxmdt", "English", AgentConfigOuterClass.AgentType.TRANSLATE},
            {"sttcfMXJVWqmnLA", "Speech to text", AgentConfigOuterClass.AgentType.STT},
            {"jkfxYaBXgmSJvU", "Health analysis", AgentConfigOuterClass.AgentType.HEALTH},
            {"sttcyberFoQctbFEIz", "Cyber", AgentConfigOuterClass.AgentType.DRAW},
            {"ttsReadAloudStandIn", "Read aloud", AgentConfigOuterClass.AgentType.TTS},
            {"ttsStreamStandIn", "Read aloud, streamed", AgentConfigOuterClass.AgentType.TTS},
    };

    /**
     * The catalogue: every agent (GetAllAgent, and a depot of type DEPOT), one agent's detail, and
     * each device's own agents (a depot of type HOME), which AgentOperate adds to, deletes from and
     * sorts, and depotReset empties. Answers carry both the older and the newer response fields.
     */
    private final class Catalogue extends AgentConfigGrpc.AgentConfigImplBase {
        /** Each device's own agent codes, in its order. */
        private final Map<String, List<String>> homes = new java.util.HashMap<>();

        @Override
        public void getAllAgent(AgentConfigOuterClass.GetAllAgentReq request, StreamObserver<AgentConfigOuterClass.GetAllAgentRes> done) {
            int size = Math.max(1, request.getPageSize());
            int page = Math.max(1, request.getPageNum());
            List<AgentConfigOuterClass.Agent> agents = page(allCodes(), request.getLanguage(), size, page);
            done.onNext(AgentConfigOuterClass.GetAllAgentRes.newBuilder().setCode(0).setInfo("success")
                    .setTotal(AGENTS.length).setPageNum(page).addAllAgents(agents)
                    .setCurrentPage(page).setTotalPage((AGENTS.length + size - 1) / size).addAllAgentConfigs(agents).build());
            done.onCompleted();
        }

        @Override
        public void getAgentDetailed(AgentConfigOuterClass.AgentDetailedReq request, StreamObserver<AgentConfigOuterClass.AgentDetailedRes> done) {
            AgentConfigOuterClass.AgentDetailedRes.Builder res = AgentConfigOuterClass.AgentDetailedRes.newBuilder();
            if (typeOf(request.getAgentCode()) == null) {
                res.setCode(1).setInfo("unknown agent " + request.getAgentCode());
            } else {
                AgentConfigOuterClass.Agent agent = agent(request.getAgentCode(), request.getLanguage());
                res.setCode(0).setInfo("success").setAgent(agent).setAgentDetailed(agent);
            }
            done.onNext(res.build());
            done.onCompleted();
        }

        @Override
        public synchronized void getAgentDepot(AgentConfigOuterClass.GetAgentDepotReq request, StreamObserver<AgentConfigOuterClass.AgentDepotRes> done) {
            if (request.getDepotReset()) homes.remove(request.getDeviceId());
            List<String> codes = request.getDepotType() == AgentConfigOuterClass.DepotType.HOME
                    ? new ArrayList<>(home(request.getDeviceId())) : allCodes();
            int size = Math.max(1, request.getPageSize());
            int page = Math.max(1, request.getPageNum());
            List<AgentConfigOuterClass.Agent> agents = page(codes, request.getLanguage(), size, page);
            done.onNext(AgentConfigOuterClass.AgentDepotRes.newBuilder().setCode(0).setInfo("success")
                    .setTotal(codes.size()).setPageNum(page).addAllAgents(agents)
                    .setCurrentPage(page).setTotalPage((codes.size() + size - 1) / size).addAllAgentDepot(agents).build());
            done.onCompleted();
        }

        /** ADD appends the codes not yet there, DELETE removes them, SORT puts them first in the order given; status tells whether every code was known. */
        @Override
        public synchronized void agentOperate(AgentConfigOuterClass.AgentOperateReq request, StreamObserver<AgentConfigOuterClass.AgentOperateRes> done) {
            List<String> home = home(request.getDeviceId());
            boolean known = true;
            List<String> sorted = new ArrayList<>();
            for (String code : request.getAgentCodeListList()) {
                if (typeOf(code) == null) {
                    known = false;
                } else if (request.getOperateType() == AgentConfigOuterClass.OperateType.ADD) {
                    if (!home.contains(code)) home.add(code);
                } else if (home.remove(code) && request.getOperateType() == AgentConfigOuterClass.OperateType.SORT) {
                    sorted.add(code);
                }
            }
            home.addAll(0, sorted);
            done.onNext(AgentConfigOuterClass.AgentOperateRes.newBuilder().setCode(0).setInfo("success").setStatus(known).build());
            done.onCompleted();
        }

        private List<String> home(String deviceId) {
            return homes.computeIfAbsent(deviceId, id -> new ArrayList<>());
        }

        private List<String> allCodes() {
            List<String> codes = new ArrayList<>();
            for (Object[] agent : AGENTS) codes.add((String) agent[0]);
            return codes;
        }

        private List<AgentConfigOuterClass.Agent> page(List<String> codes, String language, int size, int page) {
            List<AgentConfigOuterClass.Agent> agents = new ArrayList<>();
            for (int i = (page - 1) * size; i < Math.min(codes.size(), page * size); i++) agents.add(agent(codes.get(i), language));
            return agents;
        }

        private AgentConfigOuterClass.Agent agent(String code, String language) {
            for (Object[] agent : AGENTS) {
                if (!agent[0].equals(code)) continue;
                return AgentConfigOuterClass.Agent.newBuilder()
                        .setAgentCode(code)
                        .setAgentName(agent[1] + " (" + language + ")")
                        .setAgentType((AgentConfigOuterClass.AgentType) agent[2])
                        .addInput(AgentConfigOuterClass.MessageType.TEXT_BLOCK_BYTES)
                        .setPayType(AgentConfigOuterClass.PayType.NUM)
                        .build();
            }
            throw new IllegalArgumentException(code);
        }
    }

    private final class Agent extends AgentGrpc.AgentImplBase {
        @Override
        public StreamObserver<AiAgent.AgentStreamReq> streamAgentV2(StreamObserver<AiAgent.AgentStreamResp> out) {
            boolean speaks = typeOf(AGENT.get()) == AgentConfigOuterClass.AgentType.TTS;
            boolean draws = typeOf(AGENT.get()) == AgentConfigOuterClass.AgentType.DRAW;
            boolean translates = typeOf(AGENT.get()) == AgentConfigOuterClass.AgentType.TRANSLATE;
            String language = LANGUAGE.get();
            // The streamed read-aloud agent sends raw Opus packets instead of an Ogg file.
            boolean streams = "ttsStreamStandIn".equals(AGENT.get());
            return new StreamObserver<AiAgent.AgentStreamReq>() {
                // Streamed audio of the current recognition: packets and bytes so far.
                int packets;
                long audioBytes;

                @Override
                public void onNext(AiAgent.AgentStreamReq req) {
                    AiAgent.InputConfig in = req.getAgentReq().getInputConfig();
                    String contextId = in.getContextId().isEmpty() ? "ctx-" + UUID.randomUUID() : in.getContextId();
                    if (in.getMessageType() == AiAgent.MessageType.AUDIO_STREAM_BYTES) {
                        packets++;
                        audioBytes += in.getData().size();
                    } else if (in.getMessageType() == AiAgent.MessageType.STREAM_STOP) {
                        // Opus packets of the stream are 20 ms each.
                        out.onNext(part(req.getMessageId(), contextId, AiAgent.SourceType.STT, AiAgent.MessageType.TEXT_STREAM_BYTES,
                                "Heard " + packets + " audio packets (" + packets * 20 + " ms, " + audioBytes + " bytes)", 1));
                        out.onNext(part(req.getMessageId(), contextId, AiAgent.SourceType.STT, AiAgent.MessageType.STREAM_STOP, "", 1));
                        packets = 0;
                        audioBytes = 0;
                    } else if (speaks && in.getMessageType() == AiAgent.MessageType.TEXT_BLOCK_BYTES) {
                        try {
                            if (streams) {
                                byte[] pcm = com.valvotor.codec.OpusFileUtils.shortArrayToPcmBytes(tones(in.getData().toStringUtf8()));
                                List<byte[]> packets = com.valvotor.codec.StreamingPcmOpusEncoder.create(16000, 1, 64000, 20.0)
                                        .write(pcm, 0, pcm.length);
                                for (int i = 0; i < packets.size(); i++) {
                                    out.onNext(opusPart(req.getMessageId(), contextId, packets.get(i), i == 0, i == packets.size() - 1 ? 1 : 0));
                                }
                            } else {
                                out.onNext(speech(req.getMessageId(), contextId, in.getData().toStringUtf8()));
                            }
                        } catch (Exception e) {
                            out.onError(Status.INTERNAL.withDescription(String.valueOf(e.getMessage())).asRuntimeException());
                        }
                    } else if (in.getMessageType() == AiAgent.MessageType.AUDIO_FILE_BYTES && in.getMessageFormat() == AiAgent.MessageFormat.OGG) {
                        // An audio file is answered with how much audio it holds.
                        String heard;
                        try {
                            com.valvotor.codec.PCMData pcm = com.valvotor.codec.OggOpusFileConverter.oggToPcmWithFileBytes(in.getData().toByteArray());
                            heard = "Heard " + pcm.getData().length * 1000L / pcm.getSampleRate() / pcm.getChannels() + " ms of audio";
                        } catch (Exception e) {
                            heard = "Could not read the audio: " + e.getMessage();
                        }
                        out.onNext(part(req.getMessageId(), contextId, AiAgent.SourceType.STT, AiAgent.MessageType.TEXT_STREAM_BYTES, heard, 1));
                    } else if (draws && in.getMessageType() == AiAgent.MessageType.TEXT_BLOCK_BYTES) {
                        // A drawing: a solid PNG whose colour comes from the prompt.
                        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
                        int rgb = in.getData().toStringUtf8().hashCode() & 0xffffff;
                        for (int i = 0; i < 256; i++) image.setRGB(i % 16, i / 16, rgb);
                        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
                        try {
                            javax.imageio.ImageIO.write(image, "png", png);
                        } catch (java.io.IOException e) {
                            throw new java.io.UncheckedIOException(e);
                        }
                        out.onNext(AiAgent.AgentStreamResp.newBuilder().setMessageId(req.getMessageId()).setCode(0)
                                .setAgentResp(AiAgent.AgentResp.newBuilder().setUtteranceId(req.getMessageId()).setAgentOutput(AiAgent.AgentOutput.newBuilder()
                                        .setSourceType(AiAgent.SourceType.AGENT).setMessageType(AiAgent.MessageType.IMG_FILE_BYTES)
                                        .setMessageFormat(AiAgent.MessageFormat.PNG).setContextId(contextId).setStatus(1)
                                        .setData(ByteString.copyFrom(png.toByteArray())))).build());
                    } else if (translates && in.getMessageType() == AiAgent.MessageType.TEXT_BLOCK_BYTES) {
                        // A translation: the text sent, marked with the languages it goes between.
                        out.onNext(textPart(req.getMessageId(), contextId, "[" + language + "->"
                                + req.getAgentReq().getOutputConfig().getOutputLanguage() + "] " + in.getData().toStringUtf8(), 1));
                    } else if (in.getMessageType() == AiAgent.MessageType.TEXT_BLOCK_BYTES && HealthAgents.answers(AGENT.get())) {
                        out.onNext(textPart(req.getMessageId(), contextId, HealthAgents.answer(AGENT.get(), in.getData().toStringUtf8()), 1));
                    } else if (in.getMessageType() == AiAgent.MessageType.TEXT_BLOCK_BYTES) {
                        String text = in.getData().toStringUtf8();
                        synchronized (receivedTexts) {
                            receivedTexts.add(text);
                        }
                        String[] words = ("You said: " + text).split(" ");
                        for (int i = 0; i < words.length; i++) {
                            String part = i == 0 ? words[i] : " " + words[i];
                            out.onNext(textPart(req.getMessageId(), contextId, part, i == words.length - 1 ? 1 : 0));
                        }
                    } else {
                        out.onNext(textPart(req.getMessageId(), contextId,
                                "Received " + in.getMessageType() + " " + in.getMessageFormat() + ", " + in.getData().size() + " bytes", 1));
                    }
                }

                @Override
                public void onError(Throwable t) {
                }

                @Override
                public void onCompleted() {
                    out.onCompleted();
                }
            };
        }
    }

    private static AgentConfigOuterClass.AgentType typeOf(String agentCode) {
        for (Object[] agent : AGENTS) {
            if (agent[0].equals(agentCode)) return (AgentConfigOuterClass.AgentType) agent[2];
        }
        return null;
    }

    /**
     * A read-aloud agent answers with Ogg Opus audio built from the text: a 200 ms tone per word,
     * pitched by the word's length, then 100 ms of silence.
     */
    private static short[] tones(String text) {
        String[] words = text.trim().split("\\s+");
        short[] pcm = new short[words.length * 4800];
        for (int w = 0; w < words.length; w++) {
            double hz = 200 + 40 * words[w].length();
            for (int i = 0; i < 3200; i++) pcm[w * 4800 + i] = (short) (6000 * Math.sin(2 * Math.PI * hz * i / 16000));
        }
        return pcm;
    }

    /** One raw Opus packet of streamed speech; the first one says how the stream is framed. */
    private static AiAgent.AgentStreamResp opusPart(String messageId, String contextId, byte[] packet, boolean first, int status) {
        AiAgent.AgentOutput.Builder output = AiAgent.AgentOutput.newBuilder()
                .setSourceType(AiAgent.SourceType.TTS)
                .setMessageType(AiAgent.MessageType.AUDIO_STREAM_BYTES)
                .setMessageFormat(AiAgent.MessageFormat.OPUS)
                .setContextId(contextId)
                .setStatus(status)
                .setData(ByteString.copyFrom(packet));
        if (first) {
            output.setAudioConfig(AiAgent.AudioConfig.newBuilder().setSampleRate(16000).setChannelCount(1).setBitDepth(16)
                    .setPacketFraming(AiAgent.PacketFraming.PACKET_PER_WRITE));
        }
        return AiAgent.AgentStreamResp.newBuilder().setMessageId(messageId)
                .setAgentResp(AiAgent.AgentResp.newBuilder().setUtteranceId(messageId).setAgentOutput(output)).build();
    }

    private static AiAgent.AgentStreamResp speech(String messageId, String contextId, String text) throws Exception {
        byte[] ogg = com.valvotor.codec.OggOpusFileConverter.pcmToOggOpusWithFileBytes(tones(text), 16000, 1);
        return AiAgent.AgentStreamResp.newBuilder()
                .setMessageId(messageId)
                .setAgentResp(AiAgent.AgentResp.newBuilder()
                        .setUtteranceId(messageId)
                        .setAgentOutput(AiAgent.AgentOutput.newBuilder()
                                .setSourceType(AiAgent.SourceType.TTS)
                                .setMessageType(AiAgent.MessageType.AUDIO_FILE_BYTES)
                                .setMessageFormat(AiAgent.MessageFormat.OGG)
                                .setContextId(contextId)
                                .setStatus(1)
                                .setData(ByteString.copyFrom(ogg))))
                .build();
    }

    private static AiAgent.AgentStreamResp textPart(String messageId, String contextId, String text, int status) {
        return part(messageId, contextId, AiAgent.SourceType.AGENT, AiAgent.MessageType.TEXT_STREAM_BYTES, text, status);
    }

    private static AiAgent.AgentStreamResp part(String messageId, String contextId, AiAgent.SourceType source,
            AiAgent.MessageType type, String text, int status) {
        return AiAgent.AgentStreamResp.newBuilder()
                .setMessageId(messageId)
                .setCode(0)
                .setAgentResp(AiAgent.AgentResp.newBuilder()
                        .setUtteranceId(messageId)
                        .setAgentOutput(AiAgent.AgentOutput.newBuilder()
                                .setSourceType(source)
                                .setMessageType(type)
                                .setMessageFormat(AiAgent.MessageFormat.TEXT)
                                .setContextId(contextId)
                                .setStatus(status)
                                .setData(ByteString.copyFromUtf8(text))))
                .build();
    }

    private final class Storage extends ThirdConfigGrpc.ThirdConfigImplBase {
        @Override
        public void getOssConfig(ThirdConfigOuterClass.GetOssConfigReq request, StreamObserver<ThirdConfigOuterClass.GetOssConfigRes> done) {
            done.onNext(ThirdConfigOuterClass.GetOssConfigRes.newBuilder()
                    .setCode(0)
                    .addData(ThirdConfigOuterClass.OssConfig.newBuilder()
                            .setType(ThirdConfigOuterClass.OssType.ALI)
                            .setEndpoint("http://127.0.0.1:" + storagePort)
                            .setKey(storageKey)
                            .setSecret(storageSecret)
                            .setBucket(request.getAgentCode().isEmpty() ? "standin" : request.getAgentCode().toLowerCase()))
                    .build());
            done.onCompleted();
        }
    }

    /** A device of this service has bought nothing. */
    private final class Subscriptions extends DeviceGrpc.DeviceImplBase {
        @Override
        public void deviceSub(DeviceOuterClass.DeviceSubReq request, StreamObserver<DeviceOuterClass.DeviceSubRes> done) {
            done.onNext(DeviceOuterClass.DeviceSubRes.newBuilder().setCode(0)
                    .setData(DeviceOuterClass.DeviceSubData.getDefaultInstance()).build());
            done.onCompleted();
        }
    }

    /**
     * The health agents (data analysis, advice) and the diet-plan agent answer in the JSON their
     * app parses, worked out from the numbers sent: the day's readings against the usual adult
     * ranges, and a week of meals sized to the calorie need (Mifflin-St Jeor, light activity) less
     * the deficit the weight goal asks for, from a small table of foods without the ones disliked
     * or not tolerated.
     */
    static final class HealthAgents {
        static final String ANALYSIS = "jkfxYaBXgmSJvU";
        static final String ADVICE = "jkjyYHdhDEdjkE";
        static final String DIET_PLAN = "ysjyHeCUfCttkX";
        private static final com.google.gson.Gson GSON = new com.google.gson.Gson();

        static boolean answers(String agentCode) {
            return ANALYSIS.equals(agentCode) || ADVICE.equals(agentCode) || DIET_PLAN.equals(agentCode);
        }

        static String answer(String agentCode, String request) {
            if (DIET_PLAN.equals(agentCode)) return dietPlan(com.google.gson.JsonParser.parseString(request).getAsJsonObject());
            com.google.gson.JsonElement data = com.google.gson.JsonParser.parseString(request);
            com.google.gson.JsonObject day = data.isJsonArray() ? data.getAsJsonArray().get(0).getAsJsonObject() : data.getAsJsonObject();
            Map<String, String> out = ANALYSIS.equals(agentCode) ? analysis(day) : advice(day);
            Map<String, Object> root = new java.util.LinkedHashMap<>();
            root.put(ANALYSIS.equals(agentCode) ? "healthDataAnalysisReport" : "healthAnalysisRecommendations", out);
            return GSON.toJson(root);
        }

        private static String text(com.google.gson.JsonObject o, String key) {
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString().trim() : "";
        }

        private static double number(String s) {
            try {
                return Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** "max/min/median" (or "high/low") as numbers; empty when nothing was measured. */
        private static int[] group(String s) {
            if (s.isEmpty()) return new int[0];
            String[] parts = s.split("/");
            int[] values = new int[parts.length];
            for (int i = 0; i < parts.length; i++) values[i] = (int) number(parts[i]);
            return values;
        }

        private static String range(double value, double low, double high, String below, String within, String above) {
            return value < low ? below : value > high ? above : within;
        }

        private static Map<String, String> analysis(com.google.gson.JsonObject day) {
            Map<String, String> out = new java.util.LinkedHashMap<>();
            int steps = (int) number(text(day, "step"));
            double km = steps * number(text(day, "height")) * 0.415 / 100000;
            double kcal = number(text(day, "weight")) * km * 1.036;
            out.put("steps", String.format(java.util.Locale.US, "%d steps (about %.1f km, %.0f kcal), %d%% of the 10000-step goal.",
                    steps, km, kcal, steps / 100));
            double sleep = number(text(day, "sleep"));
            out.put("sleep", sleep <= 0 ? "No sleep recorded." : String.format(java.util.Locale.US, "%.1f h, %s the 7-9 h adults need.",
                    sleep, range(sleep, 7, 9, "below", "within", "above")));
            int[] hr = group(text(day, "hr"));
            if (hr.length == 3) out.put("heartRate", String.format(java.util.Locale.US, "Median %d bpm (%d-%d), %s the 60-100 bpm resting range.",
                    hr[2], hr[1], hr[0], range(hr[2], 60, 100, "below", "within", "above")));
            int[] sao2 = group(text(day, "sao2"));
            if (sao2.length == 3) out.put("bloodOxygen", String.format(java.util.Locale.US, "Median %d%% (%d-%d%%), %s.",
                    sao2[2], sao2[1], sao2[0], sao2[1] < 95 ? "with readings below the normal 95%" : "all within the normal 95-100%"));
            int[] bp = group(text(day, "pressureAvg"));
            if (bp.length == 2) out.put("bloodPressure", String.format(java.util.Locale.US, "Average %d/%d mmHg, %s.", bp[0], bp[1],
                    bp[0] >= 140 || bp[1] >= 90 ? "high" : bp[0] >= 120 || bp[1] >= 80 ? "elevated" : bp[0] < 90 || bp[1] < 60 ? "low" : "normal"));
            List<String> off = new ArrayList<>();
            if (steps < 6000) off.add("activity");
            if (sleep > 0 && (sleep < 7 || sleep > 9)) off.add("sleep");
            if (hr.length == 3 && (hr[2] < 60 || hr[2] > 100)) off.add("heart rate");
            if (sao2.length == 3 && sao2[1] < 95) off.add("blood oxygen");
            if (bp.length == 2 && (bp[0] >= 120 || bp[1] >= 80 || bp[0] < 90 || bp[1] < 60)) off.add("blood pressure");
            out.put("conclusion", off.isEmpty() ? "Today's readings are within the usual ranges."
                    : "Outside the usual ranges today: " + String.join(", ", off) + ".");
            return out;
        }

        private static Map<String, String> advice(com.google.gson.JsonObject day) {
            Map<String, String> out = new java.util.LinkedHashMap<>();
            int steps = (int) number(text(day, "step"));
            out.put("steps", steps >= 10000 ? "Goal reached; keep this level of activity."
                    : String.format(java.util.Locale.US, "Walk about %d more steps (%d minutes at a brisk pace) to reach 10000.", 10000 - steps, (10000 - steps) / 100));
            double sleep = number(text(day, "sleep"));
            out.put("sleep", sleep <= 0 ? "Wear the watch at night so that sleep can be assessed."
                    : sleep < 7 ? String.format(java.util.Locale.US, "Go to bed about %d minutes earlier to sleep at least 7 h.", (int) Math.round((7 - sleep) * 60))
                    : sleep > 9 ? "Long sleep; keep regular hours and see a doctor if you feel tired during the day."
                    : "Keep your sleeping hours regular.");
            int[] hr = group(text(day, "hr"));
            if (hr.length == 3) out.put("heartRate", hr[2] > 100 ? "Your resting heart rate is high: rest, limit caffeine and see a doctor if it stays above 100 bpm."
                    : hr[2] < 60 ? "Your resting heart rate is low; see a doctor if you feel dizzy or weak."
                    : "Regular aerobic exercise (150 minutes a week) keeps your heart rate in range.");
            int[] sao2 = group(text(day, "sao2"));
            if (sao2.length == 3) out.put("bloodOxygen", sao2[1] < 95 ? String.format(java.util.Locale.US,
                    "Readings down to %d%%: measure again at rest, and see a doctor if they stay below 95%%.", sao2[1])
                    : "Blood oxygen is normal; no action needed.");
            int[] bp = group(text(day, "pressureAvg"));
            if (bp.length == 2) out.put("bloodPressure", bp[0] >= 140 || bp[1] >= 90 ? "Cut down on salt and alcohol, and see a doctor about your blood pressure."
                    : bp[0] >= 120 || bp[1] >= 80 ? "Eat less salt and stay active to bring your blood pressure below 120/80."
                    : bp[0] < 90 || bp[1] < 60 ? "Drink enough water and stand up slowly; see a doctor if you feel faint."
                    : "Blood pressure is normal; keep measuring now and then.");
            out.put("conclusion", String.format(java.util.Locale.US, "%d of the day's readings need attention.",
                    (steps < 10000 ? 1 : 0) + (sleep > 0 && (sleep < 7 || sleep > 9) ? 1 : 0) + (hr.length == 3 && (hr[2] < 60 || hr[2] > 100) ? 1 : 0)
                            + (sao2.length == 3 && sao2[1] < 95 ? 1 : 0) + (bp.length == 2 && (bp[0] >= 120 || bp[1] >= 80 || bp[0] < 90 || bp[1] < 60) ? 1 : 0)));
            return out;
        }

        /** name, kcal per 100 g, meal (B breakfast, M main of lunch/dinner, S side), what it is or holds. */
        private static final Object[][] FOODS = {
                {"Oatmeal", 68, "B", "Wheat"},
                {"Whole-wheat toast", 247, "B", "Wheat"},
                {"Rice porridge", 46, "B", "Rice"},
                {"Boiled eggs", 155, "BS", "Eggs"},
                {"Greek yogurt", 59, "BS", "Milk"},
                {"Grilled chicken breast", 165, "M", "Chicken"},
                {"Lean beef stir-fry", 190, "M", "Beef"},
                {"Steamed fish", 128, "M", "Fish"},
                {"Pork loin", 143, "M", "Pork"},
                {"Shrimp", 99, "M", "Shellfish Seafood"},
                {"Braised tofu", 76, "M", "Soy"},
                {"Brown rice", 112, "S", "Rice"},
                {"Rice noodles", 109, "S", "Noodles Rice"},
                {"Steamed broccoli", 35, "S", "Vegetables"},
                {"Spinach", 23, "S", "Vegetables"},
                {"Tomato and cucumber salad", 18, "S", "Vegetables"},
                {"Apple", 52, "BS", "Fruit"},
                {"Banana", 89, "BS", "Fruit"},
        };

        private static String dietPlan(com.google.gson.JsonObject request) {
            boolean man = "1".equals(text(request, "gender"));
            double weight = number(text(request, "weight"));
            double target = number(text(request, "targetWeight"));
            int weeks = Math.max(1, (int) number(text(request, "weightLossCycle")));
            double need = (10 * weight + 6.25 * number(text(request, "height")) - 5 * number(text(request, "age")) + (man ? 5 : -161)) * 1.375;
            double deficit = Math.min(1000, Math.max(0, (weight - target) * 7700 / (weeks * 7)));
            int day = (int) Math.max(man ? 1500 : 1200, need - deficit);
            String avoid = (text(request, "dislikedFoods") + "," + text(request, "allergies")).toLowerCase(java.util.Locale.US);
            String liked = text(request, "preferredCuisine").toLowerCase(java.util.Locale.US);
            List<Object[]> foods = new ArrayList<>();
            for (Object[] food : FOODS) {
                boolean avoided = false;
                for (String what : ((String) food[3]).split(" ")) avoided |= avoid.contains(what.toLowerCase(java.util.Locale.US));
                if (!avoided) foods.add(food);
            }
            String note = String.format(java.util.Locale.US, "%d kcal a day: your need of %.0f kcal less %.0f kcal, to go from %.1f to %.1f kg in %d weeks.",
                    day, need, need - day, weight, target, weeks);
            List<Map<String, Object>> data = new ArrayList<>();
            java.time.LocalDate date = java.time.LocalDate.now();
            for (int d = 0; d < 7; d++) {
                Map<String, Object> plan = new java.util.LinkedHashMap<>();
                plan.put("Date", date.plusDays(d).toString());
                int total = 0;
                String[][] meals = {{"Breakfast", "B", "0.3"}, {"Lunch", "M", "0.4"}, {"Dinner", "M", "0.3"}};
                for (int m = 0; m < meals.length; m++) {
                    int kcal = (int) (day * Double.parseDouble(meals[m][2]));
                    Map<String, Object> meal = new java.util.LinkedHashMap<>();
                    String[] keys = {"main", "side", "side"};
                    double[] share = {0.6, 0.25, 0.15};
                    List<Object[]> used = new ArrayList<>();
                    for (int i = 0; i < 3; i++) {
                        Object[] food = pick(foods, liked, i == 0 ? meals[m][1] : "S", d + m + i, used);
                        if (food == null) continue;
                        used.add(food);
                        int grams = (int) Math.round(kcal * share[i] * 100 / (int) food[1] / 5) * 5;
                        int foodKcal = grams * (int) food[1] / 100;
                        total += foodKcal;
                        String suffix = i == 0 ? "" : String.valueOf(i);
                        meal.put(keys[i] + "Name" + suffix, food[0]);
                        meal.put(keys[i] + "Ingredients" + suffix, food[0] + " " + grams + " g");
                        meal.put(keys[i] + "Calories" + suffix, String.valueOf(foodKcal));
                    }
                    meal.put("illustrate", String.format(java.util.Locale.US, "%s: %s of the day's calories. %s",
                            meals[m][0], meals[m][2].equals("0.4") ? "40%" : "30%", note));
                    plan.put(meals[m][0], meal);
                }
                plan.put("DayTotalCalories", String.valueOf(total));
                data.add(plan);
            }
            Map<String, Object> root = new java.util.LinkedHashMap<>();
            root.put("data", data);
            return GSON.toJson(root);
        }

        /** The n-th (in turn) food for that meal not yet in it, among the liked ones when some fit. */
        private static Object[] pick(List<Object[]> foods, String liked, String meal, int n, List<Object[]> used) {
            List<Object[]> fit = new ArrayList<>();
            List<Object[]> likedFit = new ArrayList<>();
            for (Object[] food : foods) {
                if (!((String) food[2]).contains(meal) || used.contains(food)) continue;
                fit.add(food);
                if (liked.contains(((String) food[3]).split(" ")[0].toLowerCase(java.util.Locale.US))) likedFit.add(food);
            }
            if (!likedFit.isEmpty()) fit = likedFit;
            return fit.isEmpty() ? null : fit.get(n % fit.size());
        }
    }
}
