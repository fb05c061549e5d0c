/*
 * Runs the GptApiBaiDuUtils singleton's speech-to-text, chat, image, style, translation and
 * text-to-speech calls against a LocalBaiduAi server that is started once for the class and closed
 * after all tests. Each call reports through a listener that completes a CompletableFuture, and
 * await blocks on it for up to ten seconds, so a callback that never fires fails by timeout
 * instead of hanging. Chat, image, translation and speech failures complete the future
 * exceptionally with the message. Speech-to-text instead turns a failure into "fail" plus its
 * code, so it can be asserted like any result.
 */
package com.yc.pedometer.gptapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.yc.pedometer.dao.bean.AITranslateDao;
import com.yc.pedometer.dao.bean.ChatGptDao;
import com.yc.pedometer.gptapi.chat.AIPictureCallback;
import com.yc.pedometer.gptapi.chat.AIText2AudioListener;
import com.yc.pedometer.gptapi.chat.AITranslateListener;
import com.yc.pedometer.gptapi.chat.Audio2TextBean;
import com.yc.pedometer.gptapi.chat.Audio2TextListener;
import com.yc.pedometer.gptapi.chat.ChatResultListener;
import com.yc.pedometer.gptapi.translate.AITransResult;
import com.yc.pedometer.gptapi.translate.Text2AudioResult;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import standin.baidu.LocalBaiduAi;

/** Provider 0 against the local Baidu AI stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GptApiBaiDuUtilsTest {
    private static LocalBaiduAi server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalBaiduAi.start();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    private static <T> T await(CompletableFuture<T> f) throws Exception {
        // get throws TimeoutException after 10 s, and throws ExecutionException wrapping the
        // AssertionError when a listener reported a failure.
        return f.get(10, TimeUnit.SECONDS);
    }

    /**
     * Success passes the recognised text through unchanged and failure becomes "fail <code>", so
     * both arrive as the future's plain string value.
     */
    private static Audio2TextListener sttInto(CompletableFuture<String> f) {
        return new Audio2TextListener() {
            public void onSuccess(boolean finish, Audio2TextBean model) { f.complete(model.getAudioMessage()); }
            public void onFail(boolean needRequestChat, int code, String message) { f.complete("fail " + code); }
        };
    }

    @Test
    public void speechToTextDescribesThePcmAndFailsWithCode4OnSilence() throws Exception {
        File pcm = File.createTempFile("voice", ".pcm");
        Files.write(pcm.toPath(), new byte[]{0, 0, 0x10, 0x27, 0, 0, 0, 0});
        CompletableFuture<String> text = new CompletableFuture<>();
        GptApiBaiDuUtils.getInstance().audio2TextByJson(true, pcm, sttInto(text));
        assertEquals("speech of 0 ms, peak 10000", await(text));

        // createTempFile leaves the file empty, and the empty input ends in onFail with code 4.
        File empty = File.createTempFile("voice", ".pcm");
        CompletableFuture<String> none = new CompletableFuture<>();
        GptApiBaiDuUtils.getInstance().audio2TextByJson(true, empty, sttInto(none));
        assertEquals("fail 4", await(none));
    }

    @Test
    public void chatStreamsTheCumulativeAnswerAndEndsOnTheLastChunk() throws Exception {
        ChatGptDao dao = new ChatGptDao();
        dao.setQid(7);
        dao.setQuestion("how far did I walk");
        List<ChatBaseResult> results = new ArrayList<>();
        CompletableFuture<Void> ended = new CompletableFuture<>();
        GptApiBaiDuUtils.getInstance().chatWithBody(dao, new ArrayList<>(), new ChatResultListener() {
            public void onSuccess(ChatBaseResult result) {
                results.add(result);
                // Every chunk is collected, but only the one with ended 1 completes the future, so
                // await returns after the last chunk.
                if (result.getEnded() == 1) ended.complete(null);
            }
            public void onFail(int type, String message) { ended.completeExceptionally(new AssertionError(message)); }
        });
        await(ended);
        assertTrue(results.size() > 1);
        // Each chunk carries the answer so far, not just the new part: the first is "You " and the
        // last is the whole sentence.
        assertEquals("You ", results.get(0).getAnswerMessage());
        assertEquals("You asked: how far did I walk", results.get(results.size() - 1).getAnswerMessage());
        // The numeric qid 7 set on the question comes back as the string "7".
        assertEquals("7", results.get(0).getQid());
    }

    @Test
    public void imageStylesTranslationAndSpeech() throws Exception {
        PictureRequestBody body = new PictureRequestBody();
        body.setTid("1");
        body.setContent("a cat on the moon");
        CompletableFuture<Bitmap> bitmap = new CompletableFuture<>();
        GptApiBaiDuUtils.getInstance().aiImageWithBodyV3Overseas(body, new AIPictureCallback() {
            public void onSuccess(Bitmap b) { bitmap.complete(b); }
            public void onFail(int code, String message) { bitmap.completeExceptionally(new AssertionError(message)); }
        });
        // The server's image decodes to a bitmap 16 pixels wide.
        assertEquals(16, await(bitmap).getWidth());

        CompletableFuture<String> styles = new CompletableFuture<>();
        // The method reference styles::complete serves as the callback, so the raw JSON text
        // becomes the future's value.
        GptApiBaiDuUtils.getInstance().getAIWatchStyleOverseas(10, styles::complete);
        assertTrue(await(styles).contains("\"name\":\"cartoon\""));

        AITranslateDao dao = new AITranslateDao();
        dao.setFromLan("zh");
        dao.setToLan("en");
        dao.setNeedTranslate("hello");
        CompletableFuture<AITransResult> trans = new CompletableFuture<>();
        GptApiBaiDuUtils.getInstance().translate(dao, new AITranslateListener() {
            public void onSuccess(AITransResult result) { trans.complete(result); }
            public void onFail(int code, String message) { trans.completeExceptionally(new AssertionError(message)); }
        });
        // The server's translation names the language pair and echoes the text, giving "[zh->en]
        // hello".
        assertEquals("[zh->en] hello", await(trans).getResultTranslate());

        CompletableFuture<Text2AudioResult> audio = new CompletableFuture<>();
        GptApiBaiDuUtils.getInstance().text2Audio(true, "hi", "0", new AIText2AudioListener() {
            public void onSuccess(boolean isTest, Text2AudioResult result) { audio.complete(result); }
            public void onFail(boolean isTest, int code, String message) { audio.completeExceptionally(new AssertionError(message)); }
        });
        Text2AudioResult result = await(audio);
        // 2 * 320 * 2 is 1280 bytes of audio, and end 1 marks this result as the final part.
        assertEquals(2 * 320 * 2, result.getData().length);
        assertEquals(1, result.getEnd());
        assertNotNull(result.getData());
    }
}
