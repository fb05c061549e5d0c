/*
 * Robolectric tests that call the agent SDK the way the app does: the OTek singleton, the agent
 * and ASR factories, the uploader and the audio converter, with a LocalAgentService started before
 * each test. Most tests first call initialize, which blocks for up to 30 s and turns the Kotlin
 * success and failure callbacks into one string, either "ok" or "code message". Agent runs report
 * through Turn, which gathers the streamed parts and completes a future at the part of status 1.
 * Catalogue calls go through answer, which completes a future or fails it with the error code. The
 * oa.channel_id and oa.app_key system properties change the credentials that initialize uses.
 */
package com.peldenix.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import com.peldenix.oa.agent.AgentApi;
import com.peldenix.oa.asr.AsrCallback;
import com.peldenix.oa.asr.AsrFactory;
import com.peldenix.oa.asr.IAsr;
import com.peldenix.oa.contracts.asr.AsrConfig;
import com.peldenix.oa.contracts.asr.AsrError;
import com.peldenix.oa.contracts.asr.AsrResult;
import com.peldenix.oa.agent.AgentCallback;
import com.peldenix.oa.agent.AgentFactory;
import com.peldenix.oa.contracts.agent.AgentConfig;
import com.peldenix.oa.contracts.agent.AgentError;
import com.peldenix.oa.contracts.agent.AgentInfo;
import com.peldenix.oa.contracts.agent.AgentRequest;
import com.peldenix.oa.contracts.agent.AgentResult;
import com.peldenix.oa.contracts.common.DepotType;
import com.peldenix.oa.contracts.common.InputType;
import com.peldenix.oa.contracts.common.OperateType;
import com.peldenix.oa.contracts.init.DeviceConfig;
import com.peldenix.oa.contracts.init.InitConfig;
import com.peldenix.oa.ffmpeg.FFmpegAudioConverter;
import com.peldenix.oa.upload.UploadFileType;
import com.peldenix.oa.upload.UploadResult;
import com.peldenix.oa.upload.Uploader;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import kotlin.Unit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import standin.agent.LocalAgentService;

/** The agent SDK's jobs as the app calls them, against the local stand-in service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OTekTest {
    /**
     * The Robolectric application, fetched again in setUp before each test.
     */
    private Context context;
    /**
     * Tests read this service's channelId, appKey, storagePort and storedObjects.
     */
    private LocalAgentService service;
    // The app's own placeholders, which fail the SDK's credential check.
    private final InitConfig appConfig = new InitConfig("YOUR_CHANNEL_ID", "YOUR_APP_KEY", new DeviceConfig("aa:bb:cc:dd:ee:ff"));

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        service = LocalAgentService.start();
    }

    /**
     * Each lambda returns Unit.INSTANCE because the SDK takes Kotlin function types. get waits at
     * most 30 s and throws TimeoutException if neither callback fires.
     */
    private String initialize() throws Exception {
        CompletableFuture<String> done = new CompletableFuture<>();
        OTek.INSTANCE.initialize(context, appConfig, () -> {
            done.complete("ok");
            return Unit.INSTANCE;
        }, (code, message) -> {
            done.complete(code + " " + message);
            return Unit.INSTANCE;
        });
        return done.get(30, TimeUnit.SECONDS);
    }

    @Test
    public void initializeRejectsThePlaceholderKeyAndRunsWithTheLocalService() throws Exception {
        LocalAgentService.clearSettings();
        // With the service settings cleared, the placeholder config is refused at the channel id
        // check with code 1000.
        String refused = initialize();
        assertTrue(refused, refused.startsWith("1000 channelId must encode to a valid AES key length"));
        // A channel without its key leaves the app's own credentials in place.
        System.setProperty("oa.channel_id", service.channelId);
        assertEquals(refused, initialize());

        // A key not sealed for the channel fails too, and until initialize succeeds a run fails
        // with 1000, the code the app re-initialises on.
        System.setProperty("oa.app_key", LocalAgentService.start().appKey.substring(4) + "AAAA");
        assertEquals("1000 appKey validation failed", initialize());
        AgentApi agent = AgentFactory.INSTANCE.create(context, new AgentConfig("sttwhyPaVwFubhob", "en"));
        Turn turn = new Turn();
        agent.setCallback(turn);
        agent.run(AgentRequest.Companion.builder().setData("hi".getBytes(StandardCharsets.UTF_8)).build());
        try {
            // The future must fail, so get throws ExecutionException whose cause carries code
            // 1000; reaching the next line means the run was answered.
            turn.text.get(30, TimeUnit.SECONDS);
            throw new AssertionError("run before initialize succeeded");
        } catch (java.util.concurrent.ExecutionException e) {
            assertTrue(e.getCause().getMessage(), e.getCause().getMessage().startsWith("1000 "));
        }
        agent.destroy();

        // After the service has been started once more, initialize answers ok.
        LocalAgentService.start();
        assertEquals("ok", initialize());
    }

    @Test
    public void loadAgentsReturnsThePageAskedFor() throws Exception {
        assertEquals("ok", initialize());
        CompletableFuture<List<AgentInfo>> page = new CompletableFuture<>();
        int[] counts = new int[2];
        // Asks for page 2 with 4 agents per page in German; the callback gets the total, the page
        // number and that page's list.
        OTek.INSTANCE.loadAgents("de", 2, 4, (total, pageNum, agents) -> {
            counts[0] = total;
            counts[1] = pageNum;
            page.complete(agents);
            return Unit.INSTANCE;
        }, (code, message) -> {
            page.completeExceptionally(new AssertionError(code + " " + message));
            return Unit.INSTANCE;
        });
        List<AgentInfo> agents = page.get(30, TimeUnit.SECONDS);
        // Trace: 8 agents in all, page 2 returned with 4 entries, and the name suffix "(de)" shows
        // the language reached the service.
        assertEquals(8, counts[0]);
        assertEquals(2, counts[1]);
        assertEquals(4, agents.size());
        assertEquals("jkfxYaBXgmSJvU", agents.get(0).getAgentCode());
        assertEquals("Health analysis (de)", agents.get(0).getAgentName());
        assertEquals(InputType.TEXT_BLOCK_BYTES, agents.get(0).getInputTypes().get(0));

        // queryProducts takes only the callbacks, and the service answers with an empty list here.
        CompletableFuture<Integer> products = new CompletableFuture<>();
        OTek.INSTANCE.queryProducts(list -> {
            products.complete(list.size());
            return Unit.INSTANCE;
        }, (code, message) -> {
            products.completeExceptionally(new AssertionError(code + " " + message));
            return Unit.INSTANCE;
        });
        assertEquals(0, (int) products.get(30, TimeUnit.SECONDS));
    }

    /** Runs one catalogue call: it completes the future, and its onFailure fails the test. */
    private static <T> T answer(java.util.function.BiConsumer<CompletableFuture<T>, kotlin.jvm.functions.Function2<Integer, String, Unit>> call) throws Exception {
        // A failure completes the future exceptionally, so get throws ExecutionException and the
        // test fails with the code and message. If no answer comes within 30 s, get throws
        // TimeoutException.
        CompletableFuture<T> done = new CompletableFuture<>();
        call.accept(done, (code, message) -> {
            done.completeExceptionally(new AssertionError(code + " " + message));
            return Unit.INSTANCE;
        });
        return done.get(30, TimeUnit.SECONDS);
    }

    /**
     * Reads the first page of up to 10 HOME depot agents in English and returns their codes in
     * order; reset goes straight to loadDepotAgents.
     */
    private static List<String> home(boolean reset) throws Exception {
        List<AgentInfo> agents = answer((done, failed) -> OTek.INSTANCE.loadDepotAgents("en", 1, 10, DepotType.HOME, reset, (total, pageNum, list) -> {
            done.complete(list);
            return Unit.INSTANCE;
        }, failed));
        List<String> codes = new ArrayList<>();
        for (AgentInfo agent : agents) codes.add(agent.getAgentCode());
        return codes;
    }

    /**
     * Sends one add, delete or sort with the codes in the order given and returns the boolean the
     * SDK reports.
     */
    private static boolean operate(OperateType type, String... codes) throws Exception {
        return answer((done, failed) -> OTek.INSTANCE.operateAgent(type, java.util.Arrays.asList(codes), ok -> {
            done.complete(ok);
            return Unit.INSTANCE;
        }, failed));
    }

    @Test
    public void depotKeepsWhatOperateAddsDeletesAndSortsAndDetailDescribesOneAgent() throws Exception {
        assertEquals("ok", initialize());
        // Loading with reset true empties the depot first, so the order checked below comes only
        // from these operations.
        assertTrue(home(true).isEmpty());
        // Trace: ADD gives eng, why, jkfx, cyber; DELETE leaves eng, jkfx, cyber; SORT of cyber
        // then jkfx puts those two first in that order, and the unlisted eng follows.
        assertTrue(operate(OperateType.ADD, "sttengDNGtHwxmdt", "sttwhyPaVwFubhob", "jkfxYaBXgmSJvU", "sttcyberFoQctbFEIz"));
        assertTrue(operate(OperateType.DELETE, "sttwhyPaVwFubhob"));
        assertTrue(operate(OperateType.SORT, "sttcyberFoQctbFEIz", "jkfxYaBXgmSJvU"));
        assertEquals(java.util.Arrays.asList("sttcyberFoQctbFEIz", "jkfxYaBXgmSJvU", "sttengDNGtHwxmdt"), home(false));

        // The detail is fetched in French for one code and carries that agent's name with the
        // "(fr)" suffix, plus its type.
        AgentInfo detail = answer((done, failed) -> OTek.INSTANCE.loadAgentDetail("fr", "sttcyberFoQctbFEIz", agent -> {
            done.complete(agent);
            return Unit.INSTANCE;
        }, failed));
        assertEquals("Cyber (fr)", detail.getAgentName());
        assertEquals(com.peldenix.oa.contracts.agent.AgentType.DRAW, detail.getAgentType());
    }

    /** Collects one request's streamed parts until the part of status 1. */
    private static final class Turn implements AgentCallback {
        /**
         * Parts are kept in arrival order because the text is only built once the last part
         * arrives.
         */
        final List<AgentResult> parts = new ArrayList<>();
        final CompletableFuture<String> text = new CompletableFuture<>();

        @Override
        public void onResult(AgentResult result) {
            parts.add(result);
            // The part of status 1 closes the turn; the data of every part, that one included, is
            // joined and read as UTF-8.
            if (result.getStatus() == 1) {
                StringBuilder all = new StringBuilder();
                for (AgentResult part : parts) all.append(new String(part.getData(), StandardCharsets.UTF_8));
                text.complete(all.toString());
            }
        }

        @Override
        public void onError(AgentError error) {
            // An error fails the future with the code and message, so a waiting get throws
            // ExecutionException.
            text.completeExceptionally(new AssertionError(error.getCode() + " " + error.getMessage()));
        }

        @Override
        public void onRecognitionStopped() {
        }
    }

    @Test
    public void agentRunStreamsTheAnswerAndKeepsTheContext() throws Exception {
        assertEquals("ok", initialize());
        AgentApi agent = AgentFactory.INSTANCE.create(context, new AgentConfig("sttwhyPaVwFubhob", "en"));
        Turn first = new Turn();
        agent.setCallback(first);
        // run returns the message id at once, and the first streamed part must carry the same id.
        String messageId = agent.run(AgentRequest.Companion.builder()
                .setInputType(InputType.TEXT_BLOCK_BYTES)
                .setData("why is the sky blue".getBytes(StandardCharsets.UTF_8))
                .build());
        assertEquals("You said: why is the sky blue", first.text.get(30, TimeUnit.SECONDS));
        // More than one part shows the answer arrived streamed rather than whole.
        assertTrue(first.parts.size() > 1);
        assertEquals(messageId, first.parts.get(0).getMessageId());
        // The context id from the first turn goes into the second run, whose parts must carry the
        // same id.
        String contextId = first.parts.get(0).getContextId();
        assertFalse(contextId.isEmpty());

        Turn second = new Turn();
        agent.setCallback(second);
        agent.run(AgentRequest.Companion.builder()
                .setData("and at night".getBytes(StandardCharsets.UTF_8))
                .setContextId(contextId)
                .build());
        assertEquals("You said: and at night", second.text.get(30, TimeUnit.SECONDS));
        assertEquals(contextId, second.parts.get(0).getContextId());

        Turn tooLarge = new Turn();
        agent.setCallback(tooLarge);
        // 10 × 1024 × 1024 + 1 = 10,485,761 bytes, one byte over 10 MiB, is refused with 1102
        // instead of being answered.
        agent.run(AgentRequest.Companion.builder().setData(new byte[10 * 1024 * 1024 + 1]).build());
        try {
            tooLarge.text.get(30, TimeUnit.SECONDS);
            throw new AssertionError("oversized request was sent");
        } catch (java.util.concurrent.ExecutionException e) {
            assertTrue(e.getCause().getMessage(), e.getCause().getMessage().startsWith("1102 "));
        }
        agent.destroy();
    }

    @Test
    public void speechFileRunSendsWavAsOggOpus() throws Exception {
        assertEquals("ok", initialize());
        AgentApi agent = AgentFactory.INSTANCE.create(context, new AgentConfig("sttcfMXJVWqmnLA", "en"));
        Turn turn = new Turn();
        agent.setCallback(turn);
        // One second of a 440 Hz tone at 16 kHz: 16000 samples of amplitude 8000, wrapped as mono
        // WAV.
        short[] second = new short[16000];
        for (int i = 0; i < second.length; i++) second[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000));
        agent.run(AgentRequest.Companion.builder()
                .setInputType(InputType.AUDIO_FILE_BYTES)
                .setInputFormat(com.peldenix.oa.contracts.common.InputFormat.WAV)
                .setData(com.valvotor.codec.OpusFileUtils.buildWavBytes(second, 16000, 1))
                .build());
        // The service reports 1000 ms, which matches the 16000 samples sent at 16 kHz.
        assertEquals("Heard 1000 ms of audio", turn.text.get(30, TimeUnit.SECONDS));
        agent.destroy();
    }

    @Test
    public void textToSpeechRunDeliversTheAudioAsWav() throws Exception {
        assertEquals("ok", initialize());
        AgentApi agent = AgentFactory.INSTANCE.create(context, new AgentConfig("ttsReadAloudStandIn", "en"));
        Turn turn = new Turn();
        agent.setCallback(turn);
        agent.run(AgentRequest.Companion.builder().setData("read this aloud".getBytes(StandardCharsets.UTF_8)).build());
        turn.text.get(30, TimeUnit.SECONDS);
        // The first part holds the whole audio as WAV, which the RIFF tag at its start confirms.
        AgentResult audio = turn.parts.get(0);
        assertEquals(com.peldenix.oa.contracts.common.OutputFormat.WAV, audio.getOutputFormat());
        assertEquals("RIFF", new String(audio.getData(), 0, 4, StandardCharsets.US_ASCII));
        // Three words of 300 ms at 16 kHz mono 16-bit, after the 44-byte header.
        assertEquals(3 * 4800 * 2, audio.getData().length - 44, 1920);
        agent.destroy();

        // Streamed Opus packets come out as PCM parts, then an empty part of status 1.
        AgentApi streamed = AgentFactory.INSTANCE.create(context, new AgentConfig("ttsStreamStandIn", "en"));
        Turn pcm = new Turn();
        streamed.setCallback(pcm);
        streamed.run(AgentRequest.Companion.builder().setData("read this aloud".getBytes(StandardCharsets.UTF_8)).build());
        pcm.text.get(30, TimeUnit.SECONDS);
        int bytes = 0;
        // Every part must be PCM, and their sizes must add up to exactly 28,800 bytes, with no
        // header and no tolerance.
        for (AgentResult part : pcm.parts) {
            assertEquals(com.peldenix.oa.contracts.common.OutputFormat.PCM, part.getOutputFormat());
            bytes += part.getData().length;
        }
        assertEquals(3 * 4800 * 2, bytes);
        // The final empty part reports the full duration, 3 × 300 = 900 ms.
        assertEquals(900, pcm.parts.get(pcm.parts.size() - 1).getDurationMs());
        streamed.destroy();
    }

    @Test
    public void uploadPutsTheOggFileIntoTheStorageTheServiceNames() throws Exception {
        assertEquals("ok", initialize());
        // A small text file whose name ends in .ogg is enough for this upload to succeed.
        File ogg = new File(context.getCacheDir(), "note.ogg");
        Files.write(ogg.toPath(), "OggS stand-in page".getBytes(StandardCharsets.UTF_8));
        CompletableFuture<UploadResult> uploaded = new CompletableFuture<>();
        // Progress is ignored, and both success and failure complete the same future.
        Uploader.INSTANCE.uploadFile(context, "", ogg, UploadFileType.Audio, com.peldenix.oa.upload.OSSConfig.Companion.builder().build(),
                (current, total) -> Unit.INSTANCE,
                result -> {
                    uploaded.complete(result);
                    return Unit.INSTANCE;
                },
                (code, message) -> {
                    uploaded.completeExceptionally(new AssertionError(code + " " + message));
                    return Unit.INSTANCE;
                });
        UploadResult result = uploaded.get(30, TimeUnit.SECONDS);
        assertTrue(result.isSuccess());
        // The URL must start with the service's loopback storage address; the rest is the object
        // path, which the service keys with /standin in front.
        String path = result.getUrl().substring(("http://127.0.0.1:" + service.storagePort).length());
        assertNotNull(path, service.storedObjects.get("/standin" + path));

        // Audio other than OGG is refused before anything is sent.
        File mp3 = new File(context.getCacheDir(), "note.mp3");
        Files.write(mp3.toPath(), new byte[] {1, 2, 3});
        CompletableFuture<String> refused = new CompletableFuture<>();
        // The success callback does nothing, since only the refusal is expected here.
        Uploader.INSTANCE.uploadFile(context, "", mp3, UploadFileType.Audio, com.peldenix.oa.upload.OSSConfig.Companion.builder().build(),
                (current, total) -> Unit.INSTANCE,
                done -> Unit.INSTANCE,
                (code, message) -> {
                    refused.complete(code + " " + message);
                    return Unit.INSTANCE;
                });
        // The .mp3 file is refused with code 1500.
        assertEquals("1500 Only OGG audio upload is supported", refused.get(30, TimeUnit.SECONDS));
    }

    @Test
    public void convertPcmToOggWritesAnOggOpusFileOfTheSameLength() throws Exception {
        short[] tone = new short[16000];
        for (int i = 0; i < tone.length; i++) tone[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000));
        byte[] pcm = com.valvotor.codec.OpusFileUtils.shortArrayToPcmBytes(tone);
        File in = new File(context.getCacheDir(), "voice.pcm");
        File out = new File(new File(context.getExternalCacheDir(), "chat"), "tempVoice.ogg");
        Files.write(in.toPath(), pcm);
        // The arguments after the two paths are the sample rate, 16000, and one channel.
        assertTrue(FFmpegAudioConverter.convertPcmToOgg(in.getAbsolutePath(), out.getAbsolutePath(), 16000, 1));
        byte[] ogg = Files.readAllBytes(out.toPath());
        assertEquals("OggS", new String(ogg, 0, 4, StandardCharsets.US_ASCII));
        short[] back = com.valvotor.codec.OggOpusFileConverter.oggToPcmWithFileBytes(ogg).getData();
        // The decoded length may differ from the 16000 samples by up to 960, which is 60 ms at 16
        // kHz.
        assertEquals(tone.length, back.length, 960);
    }

    @Test
    public void asrStreamsMicrophonePcmAndReportsTheRecognitionAndItsStop() throws Exception {
        assertEquals("ok", initialize());
        // The recogniser is set up for 16 kHz mono PCM input.
        IAsr<AsrConfig, AsrCallback> asr = AsrFactory.INSTANCE.create(context, new AsrConfig("sttcfMXJVWqmnLA", "en", com.peldenix.oa.contracts.common.AudioSetting.Companion.pcm(16000, 1)));
        CompletableFuture<String> text = new CompletableFuture<>();
        CompletableFuture<Boolean> stopped = new CompletableFuture<>();
        asr.setCallback(new AsrCallback() {
            @Override
            public void onResult(AsrResult result) {
                if (result.getStatus() == 1) text.complete(result.getText());
            }

            @Override
            public void onError(AsrError error) {
                text.completeExceptionally(new AssertionError(error.getCode() + " " + error.getMessage()));
            }

            @Override
            public void onRecognitionStopped() {
                stopped.complete(true);
            }
        });
        asr.startRecognition();
        // 32000 zero bytes are one second of 16-bit samples at 16 kHz, written as four chunks of
        // 8000 bytes, 250 ms each.
        byte[] second = new byte[16000 * 2];
        for (int i = 0; i < 4; i++) asr.write(java.util.Arrays.copyOfRange(second, i * 8000, (i + 1) * 8000));
        asr.stopRecognition();
        // 50 packets for 1000 ms means 20 ms packets; only the first 33 characters are compared,
        // so the text after the comma goes unchecked.
        assertEquals("Heard 50 audio packets (1000 ms, ", text.get(30, TimeUnit.SECONDS).substring(0, 33));
        // stopRecognition must also lead to onRecognitionStopped, not only to the final result.
        assertTrue(stopped.get(30, TimeUnit.SECONDS));
        asr.destroy();
    }
}
