/*
 * Covers three speech paths: REST text-to-speech, streamed text translation over SSE, and
 * microphone recognition fed by a Robolectric audio source. The tts helper waits for either
 * callback and returns a two-slot array, with the response in slot 0 or the error code in slot 1,
 * so callers read the slot they expect. Each test starts the SDK first. The recognition test also
 * grants the record permission and installs the audio source before binding and starting. It then
 * sleeps while audio is captured, stops the recorder, waits for text and clears the source at the
 * end.
 */
package com.pellanex.sdk.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.util.Base64;

import com.pellanex.sdk.SdkTestEnv;
import com.pellanex.sdk.StarBurstSdk;
import com.pellanex.sdk.api.ISpeechProcessingCallback;
import com.pellanex.sdk.api.ISpeechProcessingManager;
import com.pellanex.sdk.api.ISplitRequestCallback;
import com.pellanex.sdk.api.ITextToSpeechCallback;
import com.pellanex.sdk.req.AsrSse;
import com.pellanex.sdk.core.asr.AsrRes;
import com.pellanex.sdk.req.LanguageType;
import com.pellanex.sdk.req.TTsFormat;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeechProcessingManagerTest {

    /**
     * Only one slot is filled per call; the other stays null.
     */
    private static String[] tts(String text) throws Exception {
        String[] out = new String[2];
        CountDownLatch done = new CountDownLatch(1);
        StarBurstSdk.getInstance().getClientApi().getSpeechProcessingManager()
                .textToSpeech("YOUR_UID", text, "req-1", 1.0f, "voice-a", "pcm", new ITextToSpeechCallback() {
                    @Override
                    public void onResult(String response) {
                        out[0] = response;
                        done.countDown();
                    }

                    @Override
                    public void onError(int code, String message) {
                        out[1] = String.valueOf(code);
                        done.countDown();
                    }
                });
        SdkTestEnv.await(done);
        return out;
    }

    /** TTS over REST: refused before the device is bound, then audio made from the text. */
    @Test
    public void textToSpeechNeedsBindingThenReturnsAudio() throws Exception {
        SdkTestEnv.start();
        SdkTestEnv.unbind();
        // The unbound call must fail through onError with -1002 rather than produce audio.
        assertEquals("-1002", tts("hello")[1]);

        SdkTestEnv.bindDevice();
        String response = tts("hello")[0];
        // The audio is Base64 text under resp.data in the JSON response; decoding it gives the raw
        // PCM bytes.
        byte[] pcm = Base64.decode(new JSONObject(response).getJSONObject("resp").getString("data"), Base64.DEFAULT);
        // 5 * 960 * 2 = 9600 bytes is the exact length the test expects for "hello".
        assertEquals(5 * 960 * 2, pcm.length);
    }

    /** Text translation streams the LLM's pieces over SSE until complete. */
    @Test
    public void translateByTextWithSplitStreamsResult() throws Exception {
        SdkTestEnv.start();
        SdkTestEnv.bindDevice();
        StringBuilder text = new StringBuilder();
        CountDownLatch complete = new CountDownLatch(1);
        StarBurstSdk.getInstance().getClientApi().getSpeechProcessingManager().translateByTextWithSplit(
                "good morning friends", LanguageType.EN_US, LanguageType.ZH_CN, new ISplitRequestCallback() {
                    @Override
                    public void onResult(AsrSse asrSse) {
                        // Pieces without LLM text are skipped, and the latch is released only once
                        // a piece marks completion.
                        if (asrSse.getLlmResponse() != null) text.append(asrSse.getLlmResponse());
                        if (asrSse.isComplete()) complete.countDown();
                    }

                    // Both error overloads release the latch so the test ends instead of hanging;
                    // the empty text then fails the length check.
                    @Override
                    public void onError(int code, String msg) {
                        complete.countDown();
                    }

                    @Override
                    public void onError(String msg) {
                        complete.countDown();
                    }

                    @Override
                    public void onClose() {
                    }
                });
        SdkTestEnv.await(complete);
        assertTrue(text.length() > 0);
    }

    /** Phone-mic recognition: the recorder's audio is streamed to the ASR socket and the text comes back. */
    @Test
    public void phoneMicAsrRecognisesRecording() throws Exception {
        Application app = SdkTestEnv.start();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The sample counter lives outside the read method, so the sine keeps its phase across
        // successive reads.
        int[] t = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // Each step writes one 16-bit little-endian sample of a 220 Hz sine at amplitude
                // 6000 for 16000 Hz audio. The i + 1 bound stops before a trailing odd byte, which
                // stays unwritten while the full size is still reported as read.
                for (int i = 0; i + 1 < sizeInBytes; i += 2, t[0]++) {
                    short v = (short) (6000 * Math.sin(2 * Math.PI * 220 * t[0] / 16000.0));
                    audioData[offsetInBytes + i] = (byte) v;
                    audioData[offsetInBytes + i + 1] = (byte) (v >> 8);
                }
                return sizeInBytes;
            }
        });
        SdkTestEnv.bindDevice();
        StringBuilder text = new StringBuilder();
        CountDownLatch heard = new CountDownLatch(1);
        ISpeechProcessingManager speech = StarBurstSdk.getInstance().getClientApi().getSpeechProcessingManager();
        speech.startAsrByAudio(false, LanguageType.EN_US, TTsFormat.PCM, null, new ISpeechProcessingCallback() {
            @Override
            public void onRecognizeText(AsrRes asrRes) {
                // Empty partial results are ignored, so only real recognised text releases the
                // latch.
                if (asrRes.getTextResult() != null && !asrRes.getTextResult().isEmpty()) {
                    text.append(asrRes.getTextResult());
                    heard.countDown();
                }
            }

            @Override
            public void onTranslateText(AsrRes asrRes) {
            }

            @Override
            public void onTtsResult(int type, byte[] audioData, int streaming, String languageCode) {
            }

            @Override
            public void onSpeakerResult(AsrRes asrRes) {
            }

            @Override
            public void onLastPackage() {
            }

            @Override
            public void onVoiceRecord(byte[] opusData) {
            }

            @Override
            public void onStop(String msg) {
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onError(int code, String msg) {
                text.append("error ").append(code);
                heard.countDown();
            }

            @Override
            public void onFileSaved(String path) {
            }
        });
        // The 800 ms pause gives the recorder time to read audio before stopRecoder ends capture;
        // recognition text is awaited only after that.
        Thread.sleep(800);
        speech.stopRecoder();
        SdkTestEnv.await(heard);
        // Clearing the source keeps this generator from feeding later tests.
        ShadowAudioRecord.clearSource();
        // The assertion message shows the collected text, so an "error <code>" result is visible
        // on failure.
        assertTrue(text.toString(), text.length() > 0 && !text.toString().startsWith("error"));
    }
}
