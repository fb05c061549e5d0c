/*
 * Turns speech streamed from the device into a picture. Frames are handed to a private handler
 * thread, which starts, feeds and stops a streaming recognition session. Definite recognised
 * segments accumulate while the latest interim one is kept apart; when recognition ends, their
 * joined text drives text-to-image generation. The first image url is downloaded to a PNG path,
 * converted to a bin at the configured size, and the outcome is sent to the device. Recognition
 * errors, empty text, and failures or cancellations in generation, download or conversion all end
 * in status 1.
 */
package com.pellanex.sdk.core.feed.bt;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.pellanex.sdk.StarBurstSdk;
import com.pellanex.sdk.api.ITextToImageCallback;
import com.pellanex.sdk.core.asr.AsrRes;
import com.pellanex.sdk.core.asr.BleCommandSender;
import com.pellanex.sdk.core.asr.callback.IWsAsrCallback;
import com.pellanex.sdk.core.device.bt.BleMsgManager;
import com.pellanex.sdk.core.device.bt.entity.BleData;
import com.pellanex.sdk.core.feed.FeedManager;
import com.pellanex.sdk.core.feed.aigc.TextToImageManager;
import com.pellanex.sdk.core.feed.deviceconfig.BluetoothConfigManager;
import com.pellanex.sdk.core.feed.deviceconfig.DeviceConfig;
import com.pellanex.sdk.core.feed.utils.OkHttpDownloader;
import com.pellanex.sdk.core.feed.ws.AsrWsRequestFeed;
import com.pellanex.sdk.core.image.BaseImageConverter;
import com.pellanex.sdk.core.image.ImageConvertCallback;
import com.pellanex.sdk.core.image.ImageConvertConfig;
import com.pellanex.sdk.req.LanguageType;
import com.pellanex.sdk.req.OpusExtraInfo;
import com.pellanex.sdk.utils.JsonUtils;
import com.pellanex.sdk.utils.SobLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Voice to picture on the device, cmd 75: 40 codec(1) inputSize(1) outputSize(2 LE) starts the
 * speech, 41 audio, 42 stop. The recognised text becomes an AIGC image; the device is told with
 * 43 status textLen(2 LE) text (status 0: the image bin is ready, fetch it with 20 fileType 08).
 */
public class AsrToAigcBtDataManager {
    private static final String TAG = "AsrToAigcBtDataManager";
    /**
     * These values are compared with the first payload byte, read unsigned.
     */
    public static final int TYPE_START = 0x40;
    public static final int TYPE_AUDIO = 0x41;
    public static final int TYPE_STOP = 0x42;
    public static final int TYPE_RESULT = 0x43;
    private static volatile AsrToAigcBtDataManager sInstance;

    /**
     * Null until init, and handMsg refuses frames until then.
     */
    private Handler handler;
    /**
     * Holds definite segments in order; partial keeps only the latest interim text, and both are
     * reset at each start.
     */
    private final StringBuilder recognized = new StringBuilder();
    private String partial = "";

    public static AsrToAigcBtDataManager getInstance() {
        if (sInstance == null) {
            synchronized (AsrToAigcBtDataManager.class) {
                if (sInstance == null) {
                    sInstance = new AsrToAigcBtDataManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Calling it again returns early and keeps the first thread; the lock stops two concurrent
     * callers from making two threads.
     */
    public synchronized void init() {
        if (handler != null) {
            return;
        }
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handle(msg.what, (byte[]) msg.obj);
            }
        };
    }

    /**
     * Expects at least one payload byte. Returns true once the frame is queued; it returns false
     * before init or for types outside 0x40 to 0x42, 0x43 included, so the caller can route the
     * frame elsewhere.
     */
    public boolean handMsg(BleData bleData) {
        byte[] datas = bleData.getBlePayload().getDatas();
        int type = datas[0] & 0xFF;
        if (handler == null || type < TYPE_START || type > TYPE_STOP) {
            return false;
        }
        // The same array is read later on the handler thread, so it must not be reused meanwhile.
        handler.obtainMessage(type, datas).sendToTarget();
        return true;
    }

    private void handle(int type, byte[] datas) {
        switch (type) {
            case TYPE_START: {
                // Codec byte 1 or 2 selects opus; any other value, or no such byte, means raw.
                boolean opus = datas.length > 1 && (datas[1] == 1 || datas[1] == 2);
                OpusExtraInfo extraInfo = null;
                // Sizes need five bytes: 40 01 28 40 01 gives input 0x28 = 40 and output 0x40 |
                // 0x01 << 8 = 320. Shorter opus frames still choose opus but pass no size info.
                if (opus && datas.length >= 5) {
                    extraInfo = new OpusExtraInfo();
                    extraInfo.setDecodeOpus(true);
                    extraInfo.setOpusInputPackageSize(datas[2] & 0xFF);
                    extraInfo.setOpusOutputPackageSize((datas[3] & 0xFF) | (datas[4] & 0xFF) << 8);
                }
                // Cleared before starting, so text from an earlier session cannot leak into this
                // one.
                recognized.setLength(0);
                partial = "";
                // Language is automatic; the codec choice, the size info and asrCallback go to the
                // streaming session.
                AsrWsRequestFeed.getInstance().start(false, LanguageType.AUTO.getLanguage(), null, false, null, null, null,
                        "raw", opus ? "opus" : "raw", extraInfo, asrCallback);
                break;
            }
            case TYPE_AUDIO: {
                // Drops the leading type byte: 41 AA BB yields audio AA BB, and a frame holding
                // only the type byte yields empty audio.
                byte[] audio = new byte[datas.length - 1];
                System.arraycopy(datas, 1, audio, 0, audio.length);
                AsrWsRequestFeed.getInstance().data(audio);
                break;
            }
            case TYPE_STOP:
                AsrWsRequestFeed.getInstance().stop();
                break;
            default:
                break;
        }
    }

    private final IWsAsrCallback asrCallback = new IWsAsrCallback() {
        @Override
        public void onAsrResult(String result) {
            AsrRes res = JsonUtils.stringToObject(result, AsrRes.class);
            if (res == null || res.getTextResult() == null) {
                return;
            }
            // Boolean.TRUE.equals treats a null flag as not definite.
            if (Boolean.TRUE.equals(res.isDefinite())) {
                recognized.append(res.getTextResult());
                partial = "";
            } else {
                partial = res.getTextResult();
            }
        }

        @Override
        public void onClose() {
        }

        @Override
        public void onError(int code, String msg) {
            SobLog.d(TAG, "asr error " + code + " " + msg);
            // A recognition error is sent as status 1, with the error message as the text.
            sendResult(1, msg);
        }

        @Override
        public void onEnd() {
            // Interim text still pending at the end is added, so the last words are kept: "draw a
            // cat" plus " on a hill".
            String text = recognized.toString() + partial;
            // Blank or whitespace-only text is reported as status 1 with empty text, and no image
            // is requested.
            if (text.trim().isEmpty()) {
                sendResult(1, "");
                return;
            }
            createImage(text);
        }
    };

    private void createImage(String text) {
        // The same configured width and height are used for generation and for conversion.
        DeviceConfig.ImageConfig config = BluetoothConfigManager.getInstance().getConfig().aiImage;
        TextToImageManager.getInstance().startTextToImage(text, 1, config.originalWidth, config.originalHeight, new ITextToImageCallback() {
            @Override
            public void onCreated(String taskId) {
            }

            @Override
            public void onProcessing(String taskId, int attempt) {
            }

            @Override
            public void onSuccess(String taskId, List imageList) {
                // Only the first image url is used; String.valueOf is needed because the list is
                // untyped.
                String png = FeedManager.getFeedPathByType(FeedManager.FILE_TYPE_INT_AIGC_ORIGIN_PNG, true, 0);
                OkHttpDownloader.getInstance(StarBurstSdk.getInstance().getSdkContext(), null).downloadUrgent(
                        String.valueOf(imageList.get(0)), png, new OkHttpDownloader.DownloadListener() {
                            @Override
                            public void onStart(String url, File targetFile) {
                            }

                            @Override
                            public void onProgress(String url, long currentBytes, long totalBytes) {
                            }

                            @Override
                            public void onSuccess(String url, File targetFile) {
                                // Conversion starts only after the download succeeds.
                                convert(text, targetFile, config);
                            }

                            @Override
                            public void onFailure(String url, File targetFile, Throwable error) {
                                sendResult(1, text);
                            }

                            @Override
                            public void onCancel(String url, File targetFile) {
                                sendResult(1, text);
                            }
                        });
            }

            @Override
            public void onError(String taskId, int code, String msg) {
                SobLog.d(TAG, "aigc error " + code + " " + msg);
                sendResult(1, text);
            }

            @Override
            public void onCanceled(String taskId, boolean ok) {
                sendResult(1, text);
            }
        });
    }

    private void convert(String text, File png, DeviceConfig.ImageConfig imageConfig) {
        BaseImageConverter converter = StarBurstSdk.getInstance().getImageConverter();
        ImageConvertConfig config = new ImageConvertConfig();
        config.targetWidth = imageConfig.originalWidth;
        config.targetHeight = imageConfig.originalHeight;
        String bin = FeedManager.getFeedPathByType(FeedManager.FILE_TYPE_INT_AIGC, true, 0);
        converter.convert(text, png.getAbsolutePath(), bin, config, new ImageConvertCallback() {
            @Override
            public void onSuccess(String requestId, String outPath) {
                // Status 0 is sent only after the bin is written.
                sendResult(0, text);
            }

            @Override
            public void onFailure(String requestId, int errorCode, String errorMsg) {
                sendResult(1, text);
            }
        });
    }

    private void sendResult(int status, String text) {
        byte[] textBytes = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
        // The text is cut to the message MTU minus 16 bytes; an MTU of 244 allows 228 bytes, and
        // null text sends length 0.
        int len = Math.min(textBytes.length, BleMsgManager.getInstance().getMsgMtu() - 16);
        byte[] payload = new byte[4 + len];
        payload[0] = (byte) TYPE_RESULT;
        payload[1] = (byte) status;
        // Length is sent low byte first: 300 (0x12C) becomes 0x2C, 0x01.
        payload[2] = (byte) len;
        payload[3] = (byte) (len >> 8);
        System.arraycopy(textBytes, 0, payload, 4, len);
        // Sent on cmd 75 through BleCommandSender.
        BleCommandSender.sendCommand(BleMsgManager.getInstance(), 75, payload);
    }
}
