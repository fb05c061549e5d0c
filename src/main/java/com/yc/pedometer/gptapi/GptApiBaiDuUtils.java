/*
 * Wraps an AI HTTP service for speech to text, streamed chat, text to image, style listing,
 * translation and text to speech. It is a lazily created singleton. Each public method queues its
 * request on one background thread and reports through its listener on that thread, not the UI
 * thread. JSON replies go through postJson, which turns any non-2xx status into an IOException.
 * Most methods report caught exceptions to the listener with code 501. The host comes from
 * baseUrl.
 */
package com.yc.pedometer.gptapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.yc.pedometer.dao.bean.AITranslateDao;
import com.yc.pedometer.dao.bean.ChatGptDao;
import com.yc.pedometer.gptapi.chat.AIPictureCallback;
import com.yc.pedometer.gptapi.chat.AISimpleCallback;
import com.yc.pedometer.gptapi.chat.AIText2AudioListener;
import com.yc.pedometer.gptapi.chat.AITranslateListener;
import com.yc.pedometer.gptapi.chat.Audio2ChatListener;
import com.yc.pedometer.gptapi.chat.Audio2TextBean;
import com.yc.pedometer.gptapi.chat.Audio2TextListener;
import com.yc.pedometer.gptapi.chat.ChatResultListener;
import com.yc.pedometer.gptapi.translate.AITransResult;
import com.yc.pedometer.gptapi.translate.Text2AudioResult;
import com.yc.pedometer.log.UteLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Provider 0: the Baidu AI cloud (speech, ERNIE chat, text to image, translation, TTS) over HTTP.
 */
public class GptApiBaiDuUtils {
    private static final String TAG = "GptApiBaiDuUtils";
    public static final String API_KEY = "YOUR_BAIDU_API_KEY";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static GptApiBaiDuUtils instance;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * There is only one worker thread, so requests run one at a time in the order they were
     * queued. A slow chat stream delays every later call.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized GptApiBaiDuUtils getInstance() {
        if (instance == null) {
            instance = new GptApiBaiDuUtils();
        }
        return instance;
    }

    /**
     * Always reports true, so callers need no setup step for this provider.
     */
    public boolean isInitSuccess() {
        return true;
    }

    public int getChatGptLanguageEnvironment() {
        return 0;
    }

    public void audio2TextByJson(boolean isFirstChat, File audioFile, Audio2TextListener listener) {
        // Passes an empty src, so the request path ends in "src=".
        audio2TextByJson(isFirstChat, "", audioFile, listener);
    }

    public void audio2TextByJson(boolean isFirstChat, String audioTextSrc, File audioFile, Audio2TextListener listener) {
        executor.execute(() -> {
            try {
                // The whole file is read into memory and sent as raw PCM at a 16000 Hz rate.
                RequestBody body = RequestBody.create(Files.readAllBytes(audioFile.toPath()),
                        MediaType.get("audio/pcm;rate=16000"));
                // A non-2xx reply throws here and is reported as 501 by the catch below. A reply
                // without a "result" field takes the same path.
                JsonObject json = postJson("/rpc/2.0/speech/asr?src=" + audioTextSrc, body);
                String text = json.get("result").getAsString();
                // An empty transcript is reported as code 4 with an empty message rather than as
                // success.
                if (text.isEmpty()) {
                    listener.onFail(isFirstChat, 4, "");
                    return;
                }
                Audio2TextBean bean = new Audio2TextBean();
                bean.setAudioMessage(text);
                listener.onSuccess(true, bean);
            } catch (Exception e) {
                UteLog.e(TAG, "audio2TextByJson " + e);
                listener.onFail(isFirstChat, 501, e.getMessage());
            }
        });
    }

    /**
     * The answer is streamed as server-sent events; each callback carries the whole text so far.
     */
    public void chatWithBody(ChatGptDao dao, List<ChatGptDao> list, ChatResultListener listener) {
        // The question and history are read on the caller's thread before the task is queued.
        // Later changes to dao or list do not affect this request.
        JsonObject req = new JsonObject();
        req.addProperty("question", dao.getQuestion());
        req.add("history", new Gson().toJsonTree(list));
        executor.execute(() -> {
            Request request = new Request.Builder().url(baseUrl() + "/rpc/2.0/ai_custom/v1/wenxinworkshop/chat")
                    .header("Authorization", "Bearer " + API_KEY)
                    .post(RequestBody.create(req.toString(), JSON)).build();
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    listener.onFail(response.code(), response.message());
                    return;
                }
                StringBuilder answer = new StringBuilder();
                BufferedReader reader = new BufferedReader(response.body().charStream());
                String line;
                while ((line = reader.readLine()) != null) {
                    // Only server-sent event data lines carry JSON. Blank separators and other
                    // event fields are skipped.
                    if (!line.startsWith("data:")) {
                        continue;
                    }
                    // Drops the five-character "data:" prefix and surrounding spaces. For example,
                    // "data: {\"result\":\"Hi\",\"is_end\":false}" parses to an object with result
                    // "Hi".
                    JsonObject chunk = new Gson().fromJson(line.substring(5).trim(), JsonObject.class);
                    // Chunks "Hel" then "lo" produce two callbacks carrying "Hel" and then
                    // "Hello".
                    answer.append(chunk.get("result").getAsString());
                    ChatResult result = new ChatResult();
                    result.setQid(String.valueOf(dao.getQid()));
                    result.setQuestion(dao.getQuestion());
                    result.setAnswerMessage(answer.toString());
                    result.setEnded(chunk.get("is_end").getAsBoolean() ? 1 : 0);
                    listener.onSuccess(result);
                }
            } catch (Exception e) {
                UteLog.e(TAG, "chatWithBody " + e);
                listener.onFail(501, e.getMessage());
            }
        });
    }

    public void chatWithVoice(long qid, File audioFile, List<ChatGptDao> list, Audio2ChatListener listener) {
        // This callback runs on the worker thread. The chatWithBody call inside it only queues the
        // chat task, which then runs after the transcription task returns.
        audio2TextByJson(true, audioFile, new Audio2TextListener() {
            @Override
            public void onSuccess(boolean finish, Audio2TextBean model) {
                // The recognised question reaches the listener before any answer chunk.
                listener.resultQuestion(qid, model.getAudioMessage());
                ChatGptDao dao = new ChatGptDao();
                dao.setQid(qid);
                dao.setQuestion(model.getAudioMessage());
                chatWithBody(dao, list, listener);
            }

            @Override
            public void onFail(boolean needRequestChat, int code, String message) {
                // Transcription failures go to audio2TextFailed, and no chat request is made.
                listener.audio2TextFailed(code, message);
            }
        });
    }

    public void aiImageWithBodyV3Overseas(PictureRequestBody requestBody, AIPictureCallback callback) {
        JsonObject req = new JsonObject();
        req.addProperty("prompt", requestBody.getContent());
        req.addProperty("style", requestBody.getTid());
        executor.execute(() -> {
            try {
                JsonObject json = postJson("/rpc/2.0/ernievilg/v1/txt2img", RequestBody.create(req.toString(), JSON));
                // The image arrives base64 encoded. BitmapFactory returns null for bytes it cannot
                // decode, which is reported as 502.
                byte[] image = Base64.decode(json.get("image").getAsString(), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
                if (bitmap == null) {
                    callback.onFail(502, "image");
                    return;
                }
                callback.onSuccess(bitmap);
            } catch (Exception e) {
                UteLog.e(TAG, "aiImageWithBodyV3Overseas " + e);
                callback.onFail(501, e.getMessage());
            }
        });
    }

    /**
     * Passes on the JSON array of AIWatchStyleInfo; nothing is called back on failure.
     */
    public void getAIWatchStyleOverseas(int timeOut, AISimpleCallback callback) {
        executor.execute(() -> {
            // A per-call copy of the shared client with a whole-call limit in seconds. In OkHttp,
            // a timeOut of 0 means no limit.
            OkHttpClient timed = client.newBuilder().callTimeout(timeOut, java.util.concurrent.TimeUnit.SECONDS).build();
            Request request = new Request.Builder().url(baseUrl() + "/rpc/2.0/ernievilg/v1/styles")
                    .header("Authorization", "Bearer " + API_KEY).build();
            try (Response response = timed.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body().string());
                }
            } catch (IOException e) {
                UteLog.e(TAG, "getAIWatchStyleOverseas " + e);
            }
        });
    }

    public void translate(AITranslateDao dao, AITranslateListener listener) {
        JsonObject req = new JsonObject();
        req.addProperty("from", dao.getFromLan());
        req.addProperty("to", dao.getToLan());
        req.addProperty("q", dao.getNeedTranslate());
        executor.execute(() -> {
            try {
                JsonObject json = postJson("/rpc/2.0/mt/texttrans/v1", RequestBody.create(req.toString(), JSON));
                AITransResult result = new AITransResult();
                result.setQid(dao.getQid());
                result.setResultTranslate(json.get("result").getAsString());
                // Translation returns one complete result, so it is marked as ended at once.
                result.setEnded(1);
                listener.onSuccess(result);
            } catch (Exception e) {
                UteLog.e(TAG, "translate " + e);
                listener.onFail(501, e.getMessage());
            }
        });
    }

    public void text2Audio(boolean isTest, String text, String voice, AIText2AudioListener listener) {
        JsonObject req = new JsonObject();
        req.addProperty("tex", text);
        req.addProperty("per", voice);
        executor.execute(() -> {
            // This method does not use postJson because the reply is raw audio bytes rather than
            // JSON.
            Request request = new Request.Builder().url(baseUrl() + "/text2audio")
                    .header("Authorization", "Bearer " + API_KEY)
                    .post(RequestBody.create(req.toString(), JSON)).build();
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    listener.onFail(isTest, response.code(), response.message());
                    return;
                }
                Text2AudioResult result = new Text2AudioResult();
                // The whole audio body is held in one result and marked as the last piece.
                result.setData(response.body().bytes());
                result.setEnd(1);
                listener.onSuccess(isTest, result);
            } catch (IOException e) {
                UteLog.e(TAG, "text2Audio " + e);
                listener.onFail(isTest, 501, e.getMessage());
            }
        });
    }

    private static String baseUrl() {
        // The "baidu.ai.url" system property overrides the default host. The value is read on
        // every request, so a change takes effect on the next call.
        return System.getProperty("baidu.ai.url", "https://aip.baidubce.com");
    }

    private JsonObject postJson(String path, RequestBody body) throws IOException {
        Request request = new Request.Builder().url(baseUrl() + path)
                .header("Authorization", "Bearer " + API_KEY).post(body).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException(response.code() + " " + response.message());
            }
            // The body is read before try-with-resources closes the response, which it does on
            // both success and error.
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }
}
