/*
 * Connects the app to the OTek agent SDK: it initializes the SDK for the bound device and then
 * runs speech recognition, chat, agent chat, translation, text-to-speech, image generation, health
 * reports and diet plans as agent requests. Each request method gets an AgentApi controller,
 * installs a new AgentCallback and then calls run, and results come back through that callback,
 * often as several partial results whose status marks the last one. Most controllers come from
 * AdControllerUtils, while the health-report and diet-plan methods create and own their own
 * controllers through AgentFactory. Streamed chat and translation text is joined per message id in
 * two instance maps that are cleared at the start of each request of that kind. The voice-chat
 * methods chain recognition into the chat methods, and static fields hold the initialization state
 * that getInstance checks on every call.
 */
package com.yc.pedometer.gptapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.peldenix.oa.OTek;
import com.peldenix.oa.agent.AgentApi;
import com.peldenix.oa.agent.AgentCallback;
import com.peldenix.oa.agent.AgentFactory;
import com.peldenix.oa.contracts.agent.AgentConfig;
import com.peldenix.oa.contracts.agent.AgentError;
import com.peldenix.oa.contracts.agent.AgentInfo;
import com.peldenix.oa.contracts.agent.AgentRequest;
import com.peldenix.oa.contracts.agent.AgentResult;
import com.peldenix.oa.contracts.common.InputFormat;
import com.peldenix.oa.contracts.common.InputType;
import com.peldenix.oa.contracts.common.OutputFormat;
import com.peldenix.oa.contracts.common.OutputType;
import com.peldenix.oa.contracts.common.SourceType;
import com.peldenix.oa.contracts.init.DeviceConfig;
import com.peldenix.oa.contracts.init.InitConfig;
import com.peldenix.oa.ffmpeg.FFmpegAudioConverter;
import com.google.gson.Gson;
import com.yc.gloryfit.R;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.bean.AIAgentBean;
import com.yc.pedometer.bean.DietPlanResult;
import com.yc.pedometer.dao.bean.AIAgentChatDao;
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
import com.yc.pedometer.ui.view.device.DietPlanAllDetailView;
import com.yc.pedometer.ui.view.device.HealthReportView;
import com.yc.pedometer.utils.NetworkUtils;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.watchface.bean.aiwatch.AIWatchStyleInfoAdFlash;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.text.Charsets;

/**
 * Singleton holder; the private constructor means getInstance is the only way to obtain it.
 */
public class GptApiAdFlaStreamUtils {
    public static final String TAG = "GptApiAdFlaStreamUtils";

    private static GptApiAdFlaStreamUtils instance;
    /**
     * Device address read again inside the init success callback; needInit compares it with the
     * current address to detect that the user switched devices.
     */
    private static String initMacTemp;
    /**
     * Set true only by the init success callback; set false by the failure callback and by error
     * code 1000 in the health-report and diet-plan handlers, which forces needInit to report true
     * again.
     */
    private static boolean initSuccess;
    /**
     * Language list captured by the latest initApi call, whether or not that attempt succeeded;
     * syncFinishInitApi compares it with the current list.
     */
    private static String supportedLanguages;
    private static final String macTest = "d8:0f:b5:0c:ac:e3";


    private GptApiAdFlaStreamUtils() {
    }

    /**
     * Creates the instance lazily, then on every call asks needInit whether the SDK must be
     * (re)initialized; the instance is returned right after initApi starts, and success is only
     * known once its callback sets initSuccess.
     */
    public static GptApiAdFlaStreamUtils getInstance() {
        if (instance == null) {
            instance = new GptApiAdFlaStreamUtils();
        }
        if (needInit()) {
            instance.initApi();
        }
        return instance;
    }

    /**
     * 检查下支持的语言，如果有变化就重新初始化
     */
    public void syncFinishInitApi() {
        // Does nothing until some initApi call has stored a non-empty list, so this cannot trigger
        // the first initialization; after that it re-runs initApi only when the list has changed.
        String tempSupportedLanguages = AdFlashLanguageUtils.supportedLanguages();
        if (!TextUtils.isEmpty(supportedLanguages) && !supportedLanguages.equals(tempSupportedLanguages)) {
            UteLog.d(TAG,"初始化 支持语言变动，重新进行一次初始化");
            initApi();
        }
    }

    public void initApi() {
        // Without network the method returns before touching initSuccess, so the next getInstance
        // with a bound device will try again.
        if (!NetworkUtils.getInstance().isNetworkAvailable()) {
            UteLog.i(TAG, "initApi 网络不可用，不进行初始化 ");
            return;
        }

        UteLog.i(TAG, "initApi");


        Context context = MyApplication.getContext();


        // The device id is the lowercased last-connected address and is passed on unchanged even
        // when no address is stored.
        String deviceId = getMac();
        DeviceConfig deviceConfig = new DeviceConfig(deviceId);
        deviceConfig.setResolution(SPUtil.getInstance().getResolutionWidthHeight());
        // Captured before initialize is called, so a language change made while initialization is
        // in flight is still seen as a change by syncFinishInitApi.
        supportedLanguages = AdFlashLanguageUtils.supportedLanguages();

        UteLog.i(TAG, "初始化  deviceConfig =" + new Gson().toJson(deviceConfig));

        // 初始化配置
        final InitConfig config = new InitConfig(getChannelId(), getAppKey(), deviceConfig);

        // 初始化 oTek 模块
        OTek.INSTANCE.initialize(
                context,
                config,
                // success 回调，不带参数
                () -> {
                    // 初始化成功的处理
                    UteLog.i(TAG, "初始化 onSuccess");
                    // The address is read again at success time rather than reused from the start
                    // of initApi, so needInit compares against whatever address was stored when
                    // the SDK confirmed.
                    initMacTemp = getMac();
                    initSuccess = true;
                    // 初始化成功即将code 重置
                    AdControllerUtils.getInstance().clearAndResetCode();
                    // The callbacks are Kotlin function types, so the Java lambdas must return a
                    // value, and null stands in for Unit.
                    return null;
                },
                // failure 回调，参数为 code: Int 和 message: String
                (code, message) -> {
                    // 初始化失败的处理
                    UteLog.i(TAG, "onFailure code=" + code + ",message=" + message);
                    // A failed attempt leaves initSuccess false, so with a bound device needInit
                    // returns true and the next getInstance call retries.
                    initSuccess = false;
                    return null;
                }
        );


    }

    /**
     * Channel id and app key both come from the constant fields declared just below and are passed
     * into InitConfig.
     */
    private String getChannelId() {
        return channelIdOffline;
    }

    private String getAppKey() {
        return appKeyOffline;
    }

    private final String channelIdOffline = "YOUR_CHANNEL_ID";
    private final String appKeyOffline = "YOUR_APP_KEY";


    public boolean isInitSuccess() {
        return initSuccess;
    }

    /**
     * Decision: if the device is not bound (status other than 1), return false; if it is bound but
     * no successful init has recorded an address, return true; if it is bound and initialized,
     * return true only when the address changed. Example: init succeeded for "aa:bb:…", then the
     * user connects "cc:dd:…", so the addresses differ and initialization runs again.
     */
    private static boolean needInit() {
        if (SPUtil.getInstance().getBindDeviceStatus() == 1) {
            if (initSuccess && !TextUtils.isEmpty(initMacTemp)) {
                String deviceNow = getMac();
                return !initMacTemp.equals(deviceNow);
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    private static String getMac() {
        // Lowercasing makes the comparison in needInit ignore case; a null or empty stored address
        // is returned as is.
        String lastConnectDeviceAddress = SPUtil.getInstance().getLastConnectDeviceAddress();
        return !TextUtils.isEmpty(lastConnectDeviceAddress) ? lastConnectDeviceAddress.toLowerCase() : lastConnectDeviceAddress;
    }


    //=========================================语音识别文本============================================================================


    /**
     * 语音识别文本
     * 采用OGG 16K 单声道 压缩成的二进制 传二进制流
     *
     * @param absoluteFile
     * @param listener
     */
    public void audio2TextByJson(boolean isCharacter, File absoluteFile, Audio2TextListener listener) {
        // With no speech controller available, the listener gets code 501 and the localized busy
        // text, and nothing is run.
        AgentApi agentApi = AdControllerUtils.getInstance().getSpeechTextController();
        if (agentApi == null) {
            listener.onFail(isCharacter, 501, getString(R.string.ai_server_busy));
            return;
        }

        String language = AdFlashLanguageUtils.getLanguageForAdFlash();
        UteLog.d(TAG, "SpeechText file = " + absoluteFile.getPath());
        // The input file is converted by FFmpeg to OGG at 16 kHz mono into a fixed cache file and
        // read back; null here means the converted file could not be read.
        byte[] wavByte = convertPcmToOggByte(absoluteFile);
        if (wavByte == null) {
            // Code 4 with an empty message is used in this class for "no usable result", both here
            // and when recognition returns no text.
            listener.onFail(isCharacter, 4, "");
            return;
        }

        AgentRequest agentRequest = AgentRequest.Companion.builder()
                .setInputType(InputType.AUDIO_FILE_BYTES)
                .setInputFormat(InputFormat.OGG)
                .setData(wavByte)
                .setOutputLanguage(language)
                .setContextId("")
                .build();

        // The callback is installed before run so that results of this request reach this listener
        // together with its isCharacter flag.
        agentApi.setCallback(new AgentCallback() {
            @Override
            public void onRecognitionStopped() {
                UteLog.d(TAG, "SpeechText onRecognitionStopped");
            }

            @Override
            public void onResult(AgentResult result) {
                UteLog.d(TAG, "SpeechText onResult " + new Gson().toJson(result));
                String text = null;
                if (result.getData() != null) {
                    // new String without a charset uses the platform default, which is UTF-8 on
                    // Android.
                    text = new String(result.getData());
                    UteLog.d(TAG, "SpeechText text = " + text);
                }

                // Every onResult call reports on its own: a result without data, or with empty
                // text, becomes onFail code 4, and any other result becomes a separate onSuccess.
                if (TextUtils.isEmpty(text)) {
                    listener.onFail(isCharacter, 4, "");
                } else {
                    Audio2TextBean audio2TextBean = new Audio2TextBean();
                    audio2TextBean.setAudioMessage(text);
                    listener.onSuccess(isCharacter, audio2TextBean);
                }
            }

            @Override
            public void onError(AgentError error) {
                UteLog.e(TAG, "SpeechText onError " + new Gson().toJson(error));
                listener.onFail(isCharacter, error.getCode(), error.getMessage());
            }
        });
        agentApi.run(agentRequest);
    }


    /**
     * 语音识别文本
     * 采用OGG 16K 单声道 压缩成的二进制 传二进制流
     *
     * @param listener
     */
    public void audio2TextByJson(boolean isCharacter, byte[] progressAudioData, Audio2TextListener listener) {
        // Overload for audio that is already OGG-encoded: it skips the FFmpeg conversion and file
        // read but builds the same request and maps results the same way as the file version.
        AgentApi agentApi = AdControllerUtils.getInstance().getSpeechTextController();
        if (agentApi == null) {
            listener.onFail(isCharacter, 501, getString(R.string.ai_server_busy));
            return;
        }

        String language = AdFlashLanguageUtils.getLanguageForAdFlash();
        AgentRequest agentRequest = AgentRequest.Companion.builder()
                .setInputType(InputType.AUDIO_FILE_BYTES)
                .setInputFormat(InputFormat.OGG)
                .setData(progressAudioData)
                .setOutputLanguage(language)
                .setContextId("")
                .build();

        agentApi.setCallback(new AgentCallback() {
            @Override
            public void onRecognitionStopped() {
                UteLog.d(TAG, "SpeechText 2 onRecognitionStopped");
            }

            @Override
            public void onResult(AgentResult result) {
                UteLog.d(TAG, "SpeechText 2 onResult " + new Gson().toJson(result));
                String text = null;
                if (result.getData() != null) {
                    text = new String(result.getData());
                    UteLog.d(TAG, "SpeechText 2 text = " + text);
                }

                if (TextUtils.isEmpty(text)) {
                    listener.onFail(isCharacter, 4, "");
                } else {
                    Audio2TextBean audio2TextBean = new Audio2TextBean();
                    audio2TextBean.setAudioMessage(text);
                    listener.onSuccess(isCharacter, audio2TextBean);
                }
            }

            @Override
            public void onError(AgentError error) {
                UteLog.e(TAG, "SpeechText 2 onError " + new Gson().toJson(error));
                listener.onFail(isCharacter, error.getCode(), error.getMessage());
            }
        });
        agentApi.run(agentRequest);
    }

    /**
     * ######################################################################################################
     * <p>
     * AI对话
     *
     * ######################################################################################################
     */

    /**
     * AI对话
     *
     * @param dao
     * @param listC
     * @param listener
     */

    public void chatWithBody(ChatGptDao dao, List<ChatGptDao> listC, ChatResultListener listener) {
        // Plain chat with the general chat controller; the answer streams back through repeated
        // onSuccess calls, each carrying the whole answer so far.
        AgentApi agentApi = AdControllerUtils.getInstance().getChatController();
        if (agentApi == null) {
            listener.onFail(501, getString(R.string.ai_server_busy));
            return;
        }

        // Resets the per-message buffer so text from an earlier question is not added in front of
        // this answer; chatAgent clears the same map.
        chatMapTemp.clear();
        String language = AdFlashLanguageUtils.getLanguageForAdFlash();
        UteLog.d(TAG, "chatWithBody chatWithBody = " + new Gson().toJson(dao));
        UteLog.d(TAG, "chatWithBody chatWithBody listC = " + new Gson().toJson(listC));
        String question = dao.getQuestion();
        // An empty context id is sent, unlike chatAgent, which sends the context id stored for its
        // agent.
        AgentRequest agentRequest = AgentRequest.Companion.builder()
                .setInputType(InputType.TEXT_BLOCK_BYTES)
                .setInputFormat(InputFormat.TEXT)
                .setData(question.getBytes())
                .setOutputLanguage(language)
                .setContextId("")
                .build();

        agentApi.setCallback(new AgentCallback() {
            @Override
            public void onRecognitionStopped() {
                UteLog.d(TAG, "chatWithBody onRecognitionStopped");
            }

            @Override
            public void onResult(AgentResult result) {
                UteLog.d(TAG, "chatWithBody result " + new Gson().toJson(result));
                // Only results whose source is AGENT are passed on; results from any other source
                // are dropped without a callback.
                if (result.getSourceType() == SourceType.AGENT) {
                    // Returns the text joined for this message id so far, not just the new chunk.
                    String textAnswer = getChatMapAnswer(result);

                    // Ended is 1 only when the SDK reports status 1; every other status is
                    // forwarded as an intermediate answer.
                    int isEnd = result.getStatus() == 1 ? 1 : 0;
                    UteLog.d(TAG, "chatWithBody onResult " + textAnswer);

                    ChatResult chatResult1 = new ChatResult();
                    chatResult1.setQid(String.valueOf(dao.getQid()));
                    chatResult1.setAnswerMessage(textAnswer);
                    chatResult1.setEnded(isEnd);
                    listener.onSuccess(chatResult1);
                }
            }

            @Override
            public void onError(AgentError error) {
                UteLog.e(TAG, "chatWithBody onError " + new Gson().toJson(error));
                listener.onFail(error.getCode(), error.getMessage());
            }
        });
        agentApi.run(agentRequest);
    }


    /**
     * AI生图，返回图片
     * @param requestBody
     * @param listener
     */

    public void aiImageWithBodyV3Overseas(PictureRequestBody requestBody, AIPictureCallback listener) {
        // Image generation sends only the prompt text, with no output language or context id, and
        // reports one Bitmap per result that carries data.
        AgentApi agentApi = AdControllerUtils.getInstance().getImageController();
        if (agentApi == null) {
            listener.onFail(501, getString(R.string.ai_server_busy));
            return;
        }

        AgentRequest agentRequest = AgentRequest.Companion.builder().setInputType(InputType.TEXT_BLOCK_BYTES)
                .setInputFormat(InputFormat.TEXT)
                .setData(requestBody.getContent().getBytes())
                .build();

        agentApi.setCallback(new AgentCallback() {
            @Override
            public void onRecognitionStopped() {
                UteLog.d(TAG, "aiImageWithBodyV3Overseas onRecognitionStopped");
            }

            @Override
            public void onResult(AgentResult result) {
                UteLog.d(TAG, "aiImageWithBodyV3Overseas onResult " + new Gson().toJson(result));
                String messageId = result.getMessageId();
                SourceType sourceType = result.getSourceType();
                OutputType outputType = result.getOutputType();
                OutputFormat outputFormat = result.getOutputFormat();
                byte[] data = result.getData();
                String contextId = result.getContextId();
                int status = result.getStatus();
                String lid = result.getLid();
                UteLog.d(TAG, "aiImageWithBodyV3Overseas onResult messageId = " + messageId + ",sourceType = " + sourceType.getValue() + ",outputType = " + outputType.getValue() + ",outputFormat = " + outputFormat.getValue() + ",contextId = " + contextId + ",status = " + status + ",lid = " + lid);
                // A result without data is dropped with no callback, so the listener hears nothing
                // for it.
                if (data == null) {
                    return;
                }
                UteLog.d(TAG, "aiImageWithBodyV3Overseas onResult data.length = " + data.length);

                // BitmapFactory returns null when the bytes are not a decodable image, and that
                // null is passed to onSuccess unchanged.
                Bitmap bitmap = byteArrayToBitmap(data);
                UteLog.i("TAG, bitmap = " + new Gson().toJson(bitmap));
                listener.onSuccess(bitmap);
            }

            @Override
            public void onError(AgentError error) {
                UteLog.e(TAG, "aiImageWithBodyV3Overseas onError " + new Gson().toJson(error));
                listener.onFail(error.getCode(), error.getMessage());
            }
        });

        agentApi.run(agentRequest);

    }

    /**
     * 语音识别文本后进行AI对话
     *
     * @param chatByAiListener
     */
    public void chatWithVoice2(long qid, File file, List<ChatGptDao> listC, Audio2ChatListener chatByAiListener) {
        // Voice chat in two stages: recognize the recording, report the recognized text through
        // resultQuestion under the same qid, then send it as a new ChatGptDao through chatWithBody
        // with the same listener.
        audio2TextByJson(true, file, new Audio2TextListener() {
            @Override
            public void onSuccess(boolean isCharacter, Audio2TextBean result) {
                UteLog.d(TAG, "onSuccess chatWithVoice2 result = " + new Gson().toJson(result));
                ChatGptDao chatGptDao1 = new ChatGptDao();
                chatGptDao1.setQid(qid);
                chatGptDao1.setQuestion(result.getAudioMessage());
                chatByAiListener.resultQuestion(qid, result.getAudioMessage());
                chatWithBody(chatGptDao1, listC, chatByAiListener);
            }

            @Override
            public void onFail(boolean isCharacter, int code, String message) {
                UteLog.d(TAG, "onFail chatWithVoice2 code = " + code + " message = " + message);
                // A recognition failure is reported through audio2TextFailed, kept apart from chat
                // failures, which arrive through onFail.
                chatByAiListener.audio2TextFailed(code, message);
            }
        });
    }


    /**
     * Partial chat answers keyed by message id, stored in ISO-8859-1 form so raw bytes survive
     * joining; cleared by chatWithBody and chatAgent.
     */
    private final Map<String, String> chatMapTemp = new HashMap<>();

    /**
     * Each chunk is decoded as ISO-8859-1, which maps each byte to one char, appended to earlier
     * chunks with the same message id, and decoded as UTF-8 only after the join. Example: "é" is
     * bytes C3 A9; if one chunk ends with C3 and the next begins with A9, the stored "Ã" + "©"
     * re-encodes to C3 A9 and yields "é".
     */
    private String getChatMapAnswer(AgentResult result) {
        String messageId = result.getMessageId();
        String textAnswer = "";
        if (result.getData() != null) {
            textAnswer = new String(result.getData(), Charsets.ISO_8859_1);
        }

        // The first chunk of a message id has nothing stored yet and is used as is.
        if (chatMapTemp.containsKey(messageId)) {
            String textQ = chatMapTemp.get(messageId);
            textAnswer = textQ + textAnswer;
        }
        chatMapTemp.put(messageId, textAnswer);

        return new String(textAnswer.getBytes(Charsets.ISO_8859_1), Charsets.UTF_8);
    }


    private final Map<String, String> translateMapTemp = new HashMap<>();

    /**
     * Same joining as getChatMapAnswer but on the separate translation map, so a translation and a
     * chat can stream at the same time without mixing text.
     */
    private String getTranslateMapAnswer(AgentResult result) {
        String messageId = result.getMessageId();
        String textAnswer = "";
        if (result.getData() != null) {
            textAnswer = new String(result.getData(), Charsets.ISO_8859_1);
        }

        if (translateMapTemp.containsKey(messageId)) {
            String textQ = translateMapTemp.get(messageId);
            textAnswer = textQ + textAnswer;
        }
        translateMapTemp.put(messageId, textAnswer);

        return new String(textAnswer.getBytes(Charsets.ISO_8859_1), Charsets.UTF_8);
    }


    private byte[] convertPcmToOggByte(File absoluteFile) {
        // The output path is fixed in the external cache directory, so each conversion overwrites
        // the previous temporary OGG file.
        String path = MyApplication.getContext().getExternalCacheDir() + "/chat/tempVoice.ogg";
        // The arguments are 16000 Hz and one channel, which matches the OGG 16K mono format named
        // in the recognition method's comment.
        FFmpegAudioConverter.convertPcmToOgg(absoluteFile.getPath(), path, 16000, 1);

        return readFileToByteArray(path);
    }

    private byte[] readFileToByteArray(String filePath) {
        try (FileInputStream fis = new FileInputStream(filePath)) {
            // For a local file, available() gives its size, so a single read fills the buffer; any
            // exception is logged and turned into a null return.
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            return buffer;
        } catch (Exception e) {
            UteLog.e(TAG,"读取文件错误 e = "+new Gson().toJson(e));
        }

        return null;
    }



    private Bitmap byteArrayToBitmap(byte[] opusData) {
        // Decodes the whole array as an image.
        Bitmap bitmap = BitmapFactory.decodeByteArray(opusData, 0, opusData.length);

        return bitmap;
    }

    /**
     * 将byte数组写入到文件夹中
     *
     * @param bytes
     * @param fileUrl
     * @param fileName
     */
    private File writeByteToBin(byte[] bytes, String fileUrl, String fileName) {
        // Joins the directory and file name, creates missing directories, and writes the bytes;
        // exceptions are only printed, and the File object is returned even if the write failed.
        String file = fileUrl + File.separator + fileName;
        File fileti = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            File dir = new File(fileUrl);
            if (!dir.exists() && !dir.isDirectory()) {// 判断文件目录是否存在
                dir.mkdirs();
            }
            fileti = new File(file);

            fos = new FileOutputStream(fileti);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The buffered stream is closed first so its pending bytes are flushed to the file
            // stream before the file stream is closed too.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return fileti;
    }


    /**
     * Allowlist of agent codes: fetchAgentList returns only agents whose code appears here, and a
     * duplicate entry has no effect on the contains check.
     */
    private String[] agentList = new String[]{
            "sttwhyPaVwFubhob",
            "sttcompoWLVIOpgWyy",
            "sttsciencPnAjzIhcRS",
            "sttplantFEDBjGRUvw",
            "sttplantFEDBjGRUvw",
            "sttanimXVkvWVuswp",
            "sttkidKCrlGrGOnA",
            "sttengDNGtHwxmdt",
            "FFEozqTIrFhpvueotA",

            "stttipETRMEkFORw",
            "sttstoryJcElbVyoVa",
            "sttverseITtjbROJRi",
            "sttwriteTNMjoKHzON",
            "sttmoodEevpcIBcNx",
            "sttqiaoWbCkwihcvi",
            "sttjokeLUpMHVWnDn",
            "tHKdTThSJcJWxOHakI",
            "sttmjXYfAMIfPkh",

            "stteatHXKMtyCBcL",


            "sttstarQkVWLxjIYs",
            "sttsocialXIjtXZAAvo",
            "sttfoodUfhZMMRedj",
            "lGMIVOcLOlxzwCnKpU",
            "sttadverZFxXMBaevW",
            "sttpasSXNmWkJeRw",
            "aSGKIPFywGnQZSyklE",
            "sttweekEZtzXTdaAn",


            "sttsponBgKVTufoto",
            "sttcaymanNWJiLOnTKb",
            "sttbearXWbUvQROuE",
            "csyhYakDPEnFvwPsON",


            "sttcfMXJVWqmnLA",

            "stttlpYgYWKCjDpN",
            "sttsingLsckeFTFxt"

    };


    /**
     * 拉取agent列表
     */
    public void fetchAgentList(AISimpleCallback callback) {
        // Loads page 1 with page size 50 in the current language, so agents beyond the first 50
        // are never considered.
        String language = AdFlashLanguageUtils.getLanguageForAdFlash();

        OTek.INSTANCE.loadAgents(
                language,
                1,
                50,
                (currentPage, totalPages, agentInfos) -> {
                    // Agents keep the server's order; each agent on the allowlist becomes an
                    // AIAgentBean, and the list is handed to the callback as a JSON string, an
                    // empty array if none match.
                    UteLog.i(TAG, "fetchAgentList onSuccess  agentInfos =" + new Gson().toJson(agentInfos));
                    List<AIAgentBean> aiAgentBeanList = new ArrayList<>();
                    for (AgentInfo agentInfo : agentInfos) {
                        String agentCode = agentInfo.getAgentCode();
                        // The array is wrapped in a list view only so that contains can be called
                        // on it.
                        List<String> strings = Arrays.asList(agentList);
                        if (strings.contains(agentCode)) {
                            AIAgentBean aiAgentBean = new AIAgentBean();
                            aiAgentBean.setAismartCode(agentCode);
                            aiAgentBean.setAvatarUrl(agentInfo.getIcon());
                            aiAgentBean.setName(agentInfo.getAgentName());
                            aiAgentBean.setPresetGreet(agentInfo.getPresetGreet());
                            aiAgentBean.setPresetQuiz(agentInfo.getPresetQuiz());
                            aiAgentBeanList.add(aiAgentBean);
                        }

                    }
                    callback.onSuccess(new Gson().toJson(aiAgentBeanList));

                    return null;
                },
                (code, message) -> {
                    // On failure the code and message are only logged and the callback is not
                    // invoked.
                    UteLog.i(TAG, "loadAgents onFailure code=" + code + ",message=" + message);
                    return null;
                }
        );
    }

    /**
     * 拉取生图Agent列表
     *
     * @param callback
     */
    public void fetchDrawStyleList(AISimpleCallback callback) {
        // Same first page of up to 50 agents as fetchAgentList, but filtered by agent type rather
        // than by the allowlist.
        String language = AdFlashLanguageUtils.getLanguageForAdFlash();

        OTek.INSTANCE.loadAgents(
                language,
                1,
                50,
                (currentPage, totalPages, agentInfos) -> {
                    UteLog.i(TAG, "loadAgents onSuccess  agentInfos 1 =" + new Gson().toJson(agentInfos));

                    List<AIWatchStyleInfoAdFlash> aiWatchStyleInfoAdFlashes = new ArrayList<>();
                    for (AgentInfo agentInfo : agentInfos) {
                        // Keeps agents whose type enum constant is named DRAW and passes them to
                        // the callback as a JSON array of style entries.
                        if ("DRAW".equals(agentInfo.getAgentType().name())) {
                            AIWatchStyleInfoAdFlash aiWatchStyleInfoAdFlash = new AIWatchStyleInfoAdFlash();
                            aiWatchStyleInfoAdFlash.setAgentCode(agentInfo.getAgentCode());
                            aiWatchStyleInfoAdFlash.setIcon(agentInfo.getIcon());
                            aiWatchStyleInfoAdFlash.setAgentName(agentInfo.getAgentName());
                            aiWatchStyleInfoAdFlashes.add(aiWatchStyleInfoAdFlash);
                        }
                    }
                    callback.onSuccess(new Gson().toJson(aiWatchStyleInfoAdFlashes));
                    return null;
                },
                (code, message) -> {
                    UteLog.i(TAG, "loadAgents onFailure code=" + code + ",message=" + message);
                    return null;
                }
        );
    }


    private String getString(int resId) {
        // Resolves a string resource through StringUtil; it supplies the busy text sent with code
        // 501.
        return StringUtil.getInstance().getStringResources(resId);
    }

    /**
     * AI对话
     */

    public void chatAgent(AIAgentChatDao dao, List<AIAgentChatDao> listC, AIAgentBean aiAgentBean, ChatResultListener listener) {
        // The controller is looked up by the agent's code, and the conversation context id is kept
        // per agent code in SPUtil so that follow-up questions continue the same conversation.
        String aismartCode = aiAgentBean.getAismartCode();
        AgentApi agentApi = AdControllerUtils.getInstance().getAgentController(aismartCode);
        if (agentApi == null) {
            listener.onFail(501, getString(R.string.ai_server_busy));
            return;
        }

        chatMapTemp.clear();
        String language = AdFlashLanguageUtils.getLanguageForAdFlash();
        UteLog.d(TAG, "chatAgent dao = " + new Gson().toJson(dao));
        UteLog.d(TAG, "chatAgent aiAgentBean = " + new Gson().toJson(aiAgentBean));
        String question = dao.getQuestion();
        // Sends the context id saved from this agent's previous reply.
        String contextId = SPUtil.getInstance().getAiAgentContentId(aismartCode);
        AgentRequest agentRequest = AgentRequest.Companion.builder()
                .setInputType(InputType.TEXT_BLOCK_BYTES)
                .setInputFormat(InputFormat.TEXT)
                .setData(question.getBytes())
                .setOutputLanguage(language)
                .setContextId(contextId)
                .build();

        agentApi.setCallback(new AgentCallback() {
            @Override
            public void onRecognitionStopped() {
                UteLog.d(TAG, "SpeechText onRecognitionStopped");

            }

            @Override
            public void onResult(AgentResult result) {
                // Unlike chatWithBody, results are not filtered by source type; every result is
                // joined and forwarded.
                String textAnswer = getChatMapAnswer(result);
                int isEnd = result.getStatus() == 1 ? 1 : 0;
                if (isEnd == 1) {
                    UteLog.d(TAG, "chatAgent onResult " + new Gson().toJson(result));
                }

                ChatResult chatResult1 = new ChatResult();
                chatResult1.setQid(String.valueOf(dao.getQid()));
                chatResult1.setAnswerMessage(textAnswer);
                chatResult1.setEnded(isEnd);
                chatResult1.setQuestion(question);
                chatResult1.setContentId(result.getContextId());
                // The context id is saved on every partial result, so the latest value from the
                // server is what the next question sends.
                SPUtil.getInstance().setAiAgentContentId(aismartCode, result.getContextId());
                listener.onSuccess(chatResult1);
            }

            @Override
            public void onError(AgentError error) {
                UteLog.e(TAG, "chatAgent onError " + new Gson().toJson(error));
                listener.onFail(error.getCode(), error.getMessage());
            }
        });
        agentApi.run(agentRequest);
    }






    /**
     * Same two stages as chatWithVoice2 but routed to chatAgent; a recognition failure is reported
     * through onFail, the same callback used for chat errors.
     */
    public void chatWithVoice3(long qid, File file, List<AIAgentChatDao> listC, AIAgentBean aiAgentBean, Audio2ChatListener listener) {
        audio2TextByJson(true, file, new Audio2TextListener() {
            @Override
            public void onSuccess(boolean isCharacter, Audio2TextBean result) {
                UteLog.d(TAG, "onSuccess chatWithVoice3 result = " + new Gson().toJson(result));
                AIAgentChatDao chatGptDao1 = new AIAgentChatDao();
                chatGptDao1.setQid(qid);
                chatGptDao1.setQuestion(result.getAudioMessage());
                listener.resultQuestion(qid, result.getAudioMessage());
                chatAgent(chatGptDao1, listC, aiAgentBean, listener);
            }

            @Override
            public void onFail(boolean isCharacter, int code, String message) {
                UteLog.d(TAG, "onFail chatWithVoice3 code = " + code + " message = " + message);
                listener.onFail(code, message);
            }
        });
    }


    public int getChatGptLanguageEnvironment() {
        // Always returns 1.
        return 1;
    }

    /**
     * Ai翻译
     *
     * @param dao
     * @param listener
     */
    public void translate(AITranslateDao dao, AITranslateListener listener) {
        // The translation controller is chosen by source language, and the target language is sent
        // as the output language.
        AgentApi agentApi = AdControllerUtils.getInstance().getTranslateController(dao.getFromLan());

        UteLog.d(TAG, "translate dao = " + new Gson().toJson(dao));
        // Empty source text is rejected with the same 501 busy response as a missing controller.
        if (agentApi == null || TextUtils.isEmpty(dao.getNeedTranslate())) {
            listener.onFail(501, getString(R.string.ai_server_busy));
            return;
        }

        // Only the translation map is reset here; the chat map is left alone.
        translateMapTemp.clear();
        AgentRequest agentRequest = AgentRequest.Companion.builder()
                .setInputType(InputType.TEXT_BLOCK_BYTES)
                .setInputFormat(InputFormat.TEXT)
                .setData(dao.getNeedTranslate().getBytes())
                .setOutputLanguage(dao.getToLan())
                .setContextId("")
                .build();

        agentApi.setCallback(new AgentCallback() {
            @Override
            public void onRecognitionStopped() {
                UteLog.d(TAG, "translate onRecognitionStopped");
            }

            @Override
            public void onResult(AgentResult result) {
                String textAnswer = getTranslateMapAnswer(result);
                UteLog.d(TAG, "translate onResult " + new Gson().toJson(result));
                int isEnd = result.getStatus() == 1 ? 1 : 0;
                // Empty text counts as failure only on the final result; an empty intermediate
                // result is still forwarded as success with ended 0.
                if (TextUtils.isEmpty(textAnswer) && isEnd == 1) {
                    listener.onFail(4, "");
                } else {
                    AITransResult chatResult1 = new AITransResult();
                    chatResult1.setQid(dao.getQid());
                    chatResult1.setResultTranslate(textAnswer);
                    chatResult1.setEnded(isEnd);
                    listener.onSuccess(chatResult1);
                }
            }

            @Override
            public void onError(AgentError error) {
                UteLog.e(TAG, "translate onError " + new Gson().toJson(error));
                listener.onFail(error.getCode(), error.getMessage());
            }
        });
        agentApi.run(agentRequest);
    }

    /**
     * Ai文字转语音
     *
     * @param answerMsg
     * @param language
     * @param listener
     */
    public void text2Audio(boolean isCharacter, String answerMsg, String language, AIText2AudioListener listener) {
        // The speech controller is chosen by the given language; empty text or a missing
        // controller gives 501 with the busy text.
        AgentApi agentApi = AdControllerUtils.getInstance().getText2AudioController(language);

        if (agentApi == null || TextUtils.isEmpty(answerMsg)) {
            listener.onFail(isCharacter, 501, getString(R.string.ai_server_busy));
            return;
        }

        translateMapTemp.clear();

        AgentRequest agentRequest = AgentRequest.Companion.builder()
                .setInputType(InputType.TEXT_BLOCK_BYTES)
                .setInputFormat(InputFormat.TEXT)
                .setData(answerMsg.getBytes())
                .setContextId("")
                .build();

        agentApi.setCallback(new AgentCallback() {
            @Override
            public void onRecognitionStopped() {
                UteLog.d(TAG, "text2Audio onRecognitionStopped");
            }

            @Override
            public void onResult(AgentResult result) {
                int isEnd = result.getStatus() == 1 ? 1 : 0;
                if (isEnd == 1) {
                    UteLog.d(TAG, "text2Audio onResult " + new Gson().toJson(result));
                }
                Text2AudioResult chatResult1 = new Text2AudioResult();
                // Audio bytes are forwarded chunk by chunk without joining, so the listener must
                // collect the chunks itself until a result with end 1 arrives.
                chatResult1.setData(result.getData());
                chatResult1.setEnd(isEnd);
                listener.onSuccess(isCharacter, chatResult1);
            }

            @Override
            public void onError(AgentError error) {
                UteLog.e(TAG, "text2Audio onError " + new Gson().toJson(error));
                listener.onFail(isCharacter, error.getCode(), error.getMessage());
            }
        });
        agentApi.run(agentRequest);

    }


    /**
     * 健康数据—— AI分析报告
     */

    private static final String HEALTH_ANALYSIS_AGENT_CODE = "jkfxYaBXgmSJvU";
    /**
     * Agent codes used by the health-report and diet-plan requests; type 1 selects the analysis
     * code in healthDataAnalysisReport.
     */
    private static final String HEALTH_ADVICE_AGENT_CODE = "jkjyYHdhDEdjkE";
    private static final String DIET_PLAN_AGENT_CODE = "ysjyHeCUfCttkX";
    /**
     * Unlike the other controllers, these two are created and owned here; each new request
     * destroys the previous instance, so only the latest controller of each kind is held.
     */
    private AgentApi healthReportController;
    private AgentApi dietPlanController;

    /**
     * Builds a new controller for analysis (type 1) or advice (any other type), gathers every
     * streamed chunk into one buffer, and makes one success call to the view when a result with a
     * nonzero status arrives. The requestId is the current time in milliseconds and tags the
     * success or failure calls of this request.
     */
    public void healthDataAnalysisReport(int type, String requestData, HealthReportView healthReportView) {
        String requestId = String.valueOf(System.currentTimeMillis());
        String agentCodeBuilder = type == 1 ? HEALTH_ANALYSIS_AGENT_CODE : HEALTH_ADVICE_AGENT_CODE;
        String agentLanguage = AdFlashLanguageUtils.getLanguageForAdFlash();
        ByteArrayOutputStream fullOutput = new ByteArrayOutputStream();

        if (healthReportController != null) {
            // The previous controller is destroyed and cleared before a new one replaces it.
            healthReportController.destroy(); // 清理旧实例
            healthReportController = null;
        }

        AgentConfig config1 = new AgentConfig(
                agentCodeBuilder,
                agentLanguage);
        healthReportController = AgentFactory.INSTANCE.create(MyApplication.getContext(), config1);
        healthReportController.setCallback(new AgentCallback() {
            @Override
            public void onRecognitionStopped() {

            }

            // 分段回调
            public void onResult(AgentResult result) {
                final byte[] data = result.getData();
                // A result without data adds nothing but is still checked for its status.
                final int dataLength = (data == null) ? 0 : data.length;
                if (dataLength > 0) {
                    fullOutput.write(data, 0, dataLength);
                }
                // Status 0 means more chunks are coming; any other status ends the stream.
                if (result.getStatus() == 0) return;

                // Bytes are decoded as UTF-8 only after all chunks are joined, so a multi-byte
                // character split between chunks is decoded correctly; the text is trimmed before
                // it is delivered.
                String fullText = new String(fullOutput.toByteArray(), Charsets.UTF_8).trim();
                healthReportView.onSuccess(type, requestId, fullText);
            }

            @Override
            public void onError(AgentError error) {
                UteLog.e(TAG, "healthDataAnalysisReport onError = " + new Gson().toJson(error));
                // Code 1000 marks the SDK as not initialized and starts initApi again; the failure
                // is still reported to the view afterwards.
                if(error.getCode()==1000){
                    initSuccess=false;
                    initApi();
                }
                healthReportView.onFail(type, requestId, error.getCode(), error.getMessage());
            }
        });

        // No context id is set, so each report request stands alone.
        AgentRequest request = new AgentRequest.Builder()
                .setInputType(InputType.TEXT_BLOCK_BYTES)
                .setInputFormat(InputFormat.TEXT)
                .setData(requestData.getBytes(Charsets.UTF_8))
                .setOutputLanguage(agentLanguage)
                .build();

        healthReportController.run(request);
    }


    /**
     * 请求饮食计划
     */
    public void requestDietPlan(String requestData, DietPlanAllDetailView dietPlanAllDetailView) {
        // Same chunk gathering and controller replacement as healthDataAnalysisReport, but the
        // final text is parsed as JSON into DietPlanResult.
        String agentCode = DIET_PLAN_AGENT_CODE;
        String agentLanguage = AdFlashLanguageUtils.getLanguageForAdFlash();
        ByteArrayOutputStream fullOutput = new ByteArrayOutputStream();

        if (dietPlanController != null) {
            dietPlanController.destroy(); // 清理旧实例
            dietPlanController = null;
        }

        AgentConfig config1 = new AgentConfig(
                agentCode,
                agentLanguage);
        dietPlanController = AgentFactory.INSTANCE.create(MyApplication.getContext(), config1);
        dietPlanController.setCallback(new AgentCallback() {
            @Override
            public void onRecognitionStopped() {

            }

            // 分段回调
            public void onResult(AgentResult result) {
                final byte[] data = result.getData();
                final int dataLength = (data == null) ? 0 : data.length;
                if (dataLength > 0) {
                    fullOutput.write(data, 0, dataLength);
                }
                if (result.getStatus() == 0) return;

                String fullText = new String(fullOutput.toByteArray(), Charsets.UTF_8).trim();
                Gson gson = new Gson();
                DietPlanResult dietPlanResult;
                try {
                    // A parse exception is treated like a null result; Gson also returns null for
                    // empty input, so an empty reply ends in the failure path.
                    dietPlanResult = gson.fromJson(fullText, DietPlanResult.class); // 自动解析
                } catch (Exception e) {
                    dietPlanResult = null;
                }
                if (dietPlanResult == null) {
                    // Failure here uses code "4" with an empty message, the same no-usable-result
                    // code used elsewhere but passed as a string.
                    dietPlanAllDetailView.onRequestFail("4", "");
                    return;
                }
                // Only the data part is serialized back to JSON; that same string is saved in
                // SPUtil and passed to the view.
                String dietPlan = gson.toJson(dietPlanResult.getData());
                SPUtil.getInstance().setDietPlanResponse(dietPlan);
                dietPlanAllDetailView.onRequestSuccess(dietPlan);
            }

            @Override
            public void onError(AgentError error) {
                UteLog.e(TAG, "requestDietPlan onError = " + new Gson().toJson(error));
                // As in the health report, code 1000 resets initSuccess and starts initApi before
                // the failure is reported.
                if(error.getCode()==1000){
                    initSuccess=false;
                    initApi();
                }
                dietPlanAllDetailView.onRequestFail(String.valueOf(error.getCode()), error.getMessage());
            }
        });

        AgentRequest request = new AgentRequest.Builder()
                .setInputType(InputType.TEXT_BLOCK_BYTES)
                .setInputFormat(InputFormat.TEXT)
                .setData(requestData.getBytes(Charsets.UTF_8))
                .setOutputLanguage(agentLanguage)
                .build();

        dietPlanController.run(request);
    }



}
