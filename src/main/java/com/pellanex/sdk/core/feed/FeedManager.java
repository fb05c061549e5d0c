/*
 * Builds news and joke text feeds and wallpaper images from a cloud content service, hands them to
 * a connected device over BLE, and answers the device's requests to play a feed item's audio. A
 * device file request enters handleFileUpdateReq, which queues a task. The task refreshes tags
 * through syncTagList, gathers items through assembleTextFeed or getRandomUnreadWallpaper (both
 * built on asyncPullTagContent), writes a file under feedcache and announces it with
 * sendDownStartHeader. When the device reports the transfer done, handleDownDoneRsp deletes that
 * file and makes the pending contentId-to-audio-URL map live, and getAudioUrl then serves it for
 * playback. Per-tag read progress lives in mLocalState and is persisted as JSON under feedsave,
 * while sendQueue with isSending lets one file task run at a time.
 */
package com.pellanex.sdk.core.feed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pellanex.sdk.AppendLogger;
import com.pellanex.sdk.ExceptionLogger;
import com.pellanex.sdk.StarBurstSdk;
import com.pellanex.sdk.business.BusinessErrorLogger;
import com.pellanex.sdk.business.BusinessLogger;
import com.pellanex.sdk.common.okhttp.OkHttpUtils;
import com.pellanex.sdk.common.okhttp.callback.Callback;
import com.pellanex.sdk.core.asr.AsrLogger;
import com.pellanex.sdk.core.asr.BleCommandSender;
import com.pellanex.sdk.core.asr.StringConcat;
import com.pellanex.sdk.core.auth.AuthInfoManager;
import com.pellanex.sdk.core.auth.api.IAuthInfoGetCallback;
import com.pellanex.sdk.core.device.bt.BleMsgManager;
import com.pellanex.sdk.core.device.bt.ConnectedDeviceManager;
import com.pellanex.sdk.core.feed.a2dp.IA2dpCallback;
import com.pellanex.sdk.core.feed.bt.AudioSplitSender;
import com.pellanex.sdk.core.feed.bt.FeedBleDataUtils;
import com.pellanex.sdk.core.feed.deviceconfig.BluetoothConfigManager;
import com.pellanex.sdk.core.feed.model.AudioUrlMap;
import com.pellanex.sdk.core.feed.model.Content;
import com.pellanex.sdk.core.feed.model.ContentListResponse;
import com.pellanex.sdk.core.feed.model.ContentWithTag;
import com.pellanex.sdk.core.feed.model.ImageTagState;
import com.pellanex.sdk.core.feed.model.LocalFeedState;
import com.pellanex.sdk.core.feed.model.Tag;
import com.pellanex.sdk.core.feed.model.TagListResponse;
import com.pellanex.sdk.core.feed.model.TextTagState;
import com.pellanex.sdk.core.feed.utils.CRC16Util;
import com.pellanex.sdk.core.feed.utils.OkHttpDownloader;
import com.pellanex.sdk.core.feed.utils.TextBinConveter;
import com.pellanex.sdk.core.image.BaseImageConverter;
import com.pellanex.sdk.core.image.ImageConvertCallback;
import com.pellanex.sdk.core.image.ImageConvertConfig;
import com.pellanex.sdk.core.network.NetworkConstants;
import com.pellanex.sdk.core.ntp.NtpTimeSync;
import com.pellanex.sdk.resp.AuthInfoRes;
import com.pellanex.sdk.utils.FileUtils;
import com.pellanex.sdk.utils.SobLog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Created lazily by getInstance with the SDK context; release shuts the executor and clears the
 * instance, so the following getInstance call builds a new object and reloads everything from
 * disk.
 */
public class FeedManager {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile FeedManager sInstance;

    // 文件类型字符串常量
    private static final String FILE_TYPE_STRING_NEWS = "news";
    private static final String FILE_TYPE_STRING_JOKE = "joke";
    private static final String FILE_TYPE_STRING_WALLPAPER = "wallpaper";
    private static final String FILE_TYPE_STRING_WALLPAPER_PREVIEW = "wallpaper_preview";
    private static final String FILE_TYPE_STRING_AIGC = "aigc";
    private static final String FILE_TYPE_STRING_AIGC_PREVIEW = "aigc_preview";
    // 常量定义
    private static final int DEFAULT_PAGE_SIZE = 25; // 默认每页条数
    /**
     * 60 × 60 × 1000 = 3,600,000 ms; needSyncTags compares the time since the stored
     * lastTagSyncTime against it.
     */
    private static final long TAG_SYNC_INTERVAL = 60 * 60 * 1000; // 标签同步间隔：1小时
    private static final String TAG = "FeedManager";
    // 本地状态文件名
    private static final String FEED_LOCAL_STATE_JSON_FILE_NAME = "feed_local_state.json";
    // 类型值和类型字符串的映射
    private static final Map<Integer, String> FILE_TYPE_MAP = new HashMap<>();

    static {
        // Keys are the FILE_TYPE_INT_* values declared further down, e.g. 4 ↔ "wallpaper";
        // getTypeStringByInt and getTypeIntByString both read this one map, so a type added here
        // resolves in both directions.
        FILE_TYPE_MAP.put(1, FILE_TYPE_STRING_NEWS);
        FILE_TYPE_MAP.put(2, FILE_TYPE_STRING_JOKE);
        FILE_TYPE_MAP.put(4, FILE_TYPE_STRING_WALLPAPER);
        FILE_TYPE_MAP.put(16, FILE_TYPE_STRING_WALLPAPER_PREVIEW);
        FILE_TYPE_MAP.put(8, FILE_TYPE_STRING_AIGC);
        FILE_TYPE_MAP.put(32, FILE_TYPE_STRING_AIGC_PREVIEW);
    }

    /**
     * One Gson instance serializes the local tag state and both audio URL maps and parses every
     * cloud response.
     */
    private final Gson mGson;

    // 内部保存的云端 URL 映射实体类，包含类型和真实映射
    AudioUrlMap tmpNewsAudioUrlMap = new AudioUrlMap();
    /**
     * Pending maps: generateAudioUrlMap fills them while a text feed is built, and they move into
     * the public maps below only in handleDownDoneRsp, after the device reports the file received.
     */
    AudioUrlMap tmpJokeAudioUrlMap = new AudioUrlMap();
    /**
     * Live maps read by getAudioUrl for playback. They are loaded from feedsave at construction
     * and replaced only by handleDownDoneRsp, so lookups keep matching the feed the device already
     * holds while a new one is in transfer.
     */
    public AudioUrlMap mNewsAudioUrlMap = new AudioUrlMap();
    public AudioUrlMap mJokeAudioUrlMap = new AudioUrlMap();

    private final ThreadPoolExecutor mExecutor;
    private final Context mContext;
    /**
     * Shared by finishAssembly's shuffle and by the wallpaper tag and item picks.
     */
    private final Random mRandom; // 随机数生成器
    /**
     * Never null after the constructor, since loadLocalState falls back to an empty
     * LocalFeedState; tag merges replace its lists and the pull methods mutate its entries in
     * place.
     */
    private LocalFeedState mLocalState; // 本地保存的标签-内容映射状态
    /**
     * Holds file-update tasks from handleFileUpdateReq; reads and writes of it and of isSending
     * happen inside synchronized (sendQueue).
     */
    private final Queue<Runnable> sendQueue = new LinkedList<>();
    /**
     * True while a polled task is running; the next task starts only when the running one calls
     * startNextTask, so every exit path of a task must call it.
     */
    private boolean isSending = false;

    private FeedManager(Context context) {
        mGson = new Gson();
        // With an unbounded LinkedBlockingQueue the pool never grows past its 2 core threads, and
        // extra tasks wait in the queue. It runs state saves, feed assembly loops and the cache
        // cleanup.
        mExecutor = new ThreadPoolExecutor(2, 4, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        mRandom = new Random(); // 初始化随机数生成器
        mContext = context.getApplicationContext();
        // 加载本地状态
        loadLocalState();

        // Both maps are read synchronously here; a missing, empty, unreadable or type-mismatched
        // file leaves the empty map set at field initialization.
        SobLog.d(TAG, "loadAudioUrlMap begin...");
        loadAudioUrlMap(FILE_TYPE_INT_NEWS_AUDIO_URL_MAP);
        loadAudioUrlMap(FILE_TYPE_INT_JOKE_AUDIO_URL_MAP);
        SobLog.d(TAG, "loadAudioUrlMap end...");

        SobLog.d(TAG, "deleteExpiredFilesInFeedCache begin...");
        // Runs last and deletes news_feed.bin and joke_feed.bin before returning, so the first
        // text request after start always rebuilds its feed; older feedcache files are pruned on
        // the executor afterwards.
        deleteExpiredFilesInFeedCache();
        SobLog.d(TAG, "deleteExpiredFilesInFeedCache end...");
    }

    /**
     * Reads the JSON written by saveAudioUrlMap from feedsave and installs it into
     * mNewsAudioUrlMap or mJokeAudioUrlMap according to fileTypeInt; any other fileTypeInt parses
     * the file but installs nothing.
     */
    private void loadAudioUrlMap(int fileTypeInt) {
        try {
            File file = new File(FeedManager.getFeedPathByType(fileTypeInt, true, 0));
            if (!file.exists() || file.length() <= 0) {
                SobLog.d(TAG, "loadAudioUrlMap file not exists, fileType = " + fileTypeInt + ", filePath = " + file.getPath());
                return;
            }
            SobLog.d(TAG, "loadAudioUrlMap file exists, fileType = " + fileTypeInt + ", filePath = " + file.getPath());
            String jsonStr = FileUtils.readFileToString(file, StandardCharsets.UTF_8);
            AudioUrlMap audioUrlMap = mGson.fromJson(jsonStr, AudioUrlMap.class);
            if (audioUrlMap != null) {
                // 校验：fileType 是否与类型一致
                int type = audioUrlMap.getType();
                // The stored type must equal the requested one, so a news map file whose JSON type
                // is 259 (the joke value) is ignored and the empty map stays.
                if (type == fileTypeInt) {
                    if (fileTypeInt == FILE_TYPE_INT_NEWS_AUDIO_URL_MAP) {
                        this.mNewsAudioUrlMap = audioUrlMap;
                    } else if (fileTypeInt == FILE_TYPE_INT_JOKE_AUDIO_URL_MAP) {
                        this.mJokeAudioUrlMap = audioUrlMap;
                    }
                }
            }
        } catch (Exception e) {
            // Read or parse errors are only logged; the field keeps its current value.
            AsrLogger.logDebug("loadAudioUrlMap failed, fileType = ", fileTypeInt, TAG);
        }
    }

    /**
     * Runs synchronously on the caller's thread, writing the full map as JSON to its feedsave path
     * and overwriting any earlier file; failures are logged and not reported.
     */
    private void saveAudioUrlMap(int fileTypeInt, AudioUrlMap audioUrlMap) {
        AsrLogger.logDebug("saveAudioUrlMap begin, fileType = ", fileTypeInt, TAG);
        try {
            File file = new File(FeedManager.getFeedPathByType(fileTypeInt, true, 0));
            // Only the parent folder is created here; writing the file is left to
            // FileUtils.writeFile, and the mkdirs result is not checked.
            if (!file.exists()) {
                // 先创建父目录
                File parentDir = file.getParentFile();
                parentDir.mkdirs(); // 创建目录（含多级目录）
            }
            String jsonStr = mGson.toJson(audioUrlMap);
            FileUtils.writeFile(file.getPath(), jsonStr);
        } catch (Exception e) {
            AsrLogger.logDebug("saveAudioUrlMap failed, fileType = ", fileTypeInt, TAG);
        }
    }

    private void sendPacket(byte[] buf) {
        SobLog.d(TAG, "send time = " + NtpTimeSync.getAdjustedTime() + ", packet length = " + buf.length);
        // Command value 75 is the same one sendFileUpdateFailed uses, so start headers and failure
        // replies go out on one BLE command.
        BleCommandSender.send(BleMsgManager.getInstance(), 75, buf);
    }

    /**
     * Splits a file into BLE packets: marker byte 0x24, then total count, index and payload length
     * as little-endian ints, then the payload and a little-endian CRC16 of the payload, which is
     * 15 bytes of overhead per packet. Payload size is the MTU minus 25, rounded down to a
     * multiple of 4, the same figure buildDownStartRequest announces, so both ends agree on the
     * packet count. Example: MTU 247 gives 222, rounded to 220; a 1000-byte file yields
     * ceil(1000/220) = 5 packets, the last carrying 120 bytes. An empty file yields an empty list.
     */
    public List<byte[]> buildFilePackets(File file) throws IOException {
        int msgMtu = BleMsgManager.getInstance().getMsgMtu();
        AsrLogger.logDebug("sendFile：msgMtu = ", msgMtu, TAG);
        // 2. 读取文件内容
        byte[] fileData = Files.readAllBytes(file.toPath());
        int fileSize = fileData.length;
        // 3. 计算分包参数
        int headerSize = 25;
        int maxChunkSize = msgMtu - headerSize; // 预留协议头空间
        maxChunkSize = maxChunkSize - (maxChunkSize % 4);
        // 校验MTU是否足够
        if (maxChunkSize <= 0) {
            // Reached when the MTU leaves fewer than 4 payload bytes: MTU 28 gives 3, which rounds
            // to 0 and throws, while MTU 29 gives 4 bytes per packet.
            throw new IOException("MTU太小无法传输数据");
        }
        // Double division before ceil so a partial last chunk still counts: 1000/220 = 4.55
        // becomes 5.
        int totalPackets = (int) Math.ceil((double) fileSize / maxChunkSize);
        // 4. 构建分包
        List<byte[]> packets = new ArrayList<>();
        for (int i = 0; i < totalPackets; i++) {
            int start = i * maxChunkSize;
            int end = Math.min(start + maxChunkSize, fileSize);
            byte[] packetData = Arrays.copyOfRange(fileData, start, end);
            // 构建协议头（小端序）
            ByteBuffer buffer = ByteBuffer.allocate(15 + packetData.length);
            // ByteBuffer defaults to big-endian; without this the three ints would be written in
            // the opposite byte order from the CRC and from buildDownStartRequest's header.
            buffer.order(ByteOrder.LITTLE_ENDIAN); // 关键：设置小端序
            buffer.put((byte) 0x24);                          // 标识
            buffer.putInt(totalPackets);       // 总包数（小端）
            buffer.putInt(i);                  // 当前包号（小端）
            BusinessLogger.appendAndLog(new StringBuilder("buildPackets：splitData.splitNumber = ").append(totalPackets).append(", splitIndex = ").append(i).append(", length = "), packetData.length, TAG);
            buffer.putInt(packetData.length);
            buffer.put(packetData);            // 数据内容
            // The CRC covers only this packet's payload, not the header fields written before it.
            buffer.put(CRC16Util.toLittleEndianBytes(CRC16Util.calculate(packetData))); // crc小端
            // The buffer was allocated at exactly 15 + payload bytes, so its backing array is the
            // complete packet with no spare bytes.
            packets.add(buffer.array());
        }
        return packets;
    }

    /**
     * Plays a text item's audio over A2DP using the URL stored for its contentId in the live map.
     * If no URL is mapped it logs and returns without replying to the device. Otherwise the
     * playback callbacks report back: a start response when play begins, and a stop request with
     * status 0x00 on normal end or 0x01 on failure.
     */
    public void handleContentTtsA2dpReq(FeedBleDataUtils.ParsedContentTtsHeader parsedHeader) {
        SobLog.d(TAG, "A2DP tts handleContentTtsA2dpReq: fileType = " + parsedHeader.fileType + ", tagId = " + parsedHeader.tagId + ", contentId = " + parsedHeader.contentId);
        SobLog.d(TAG, "Starting A2DP play for contentId: " + parsedHeader.contentId);
        FeedManager feedManager = FeedManager.getInstance();
        String url = feedManager.getAudioUrl(parsedHeader.fileType, parsedHeader.contentId);
        if (url == null) {
            AppendLogger.appendAndLog(new StringBuilder("No URL mapping for contentId: "), parsedHeader.contentId, TAG);
            return;
        }
        SobLog.d(TAG, "URL mapping for contentId: " + parsedHeader.contentId + " is " + url);
        StarBurstSdk.getInstance().getA2dpManager().a2dpPlayStart(parsedHeader.contentId, url, new IA2dpCallback() {
            @Override
            public void onPlayFail(String uuid, String reason) {
                // 播放失败，发送停止通知（失败状态）
                AppendLogger.appendAndLog(new StringBuilder("A2DP play failed for contentId: "), parsedHeader.contentId, TAG);
                AudioSplitSender.sendA2dpStopReq((byte) parsedHeader.fileType, (byte) 0x01);
            }

            @Override
            public void onPlayStart(String uuid, String reason) {
                // 播放开始，发送开始响应
                AppendLogger.appendAndLog(new StringBuilder("A2DP play started for contentId: "), parsedHeader.contentId, TAG);
                // The response echoes the fileType, tagId and contentId of the request; the byte
                // cast keeps the values 1 and 2 used for text feeds.
                AudioSplitSender.sendA2dpStartRsp(
                        (byte) parsedHeader.fileType,
                        parsedHeader.tagId,
                        parsedHeader.contentId
                );
            }

            @Override
            public void onPlayEnd(String uuid, String reason) {
                // 播放结束，发送停止请求通知（正常停止）
                AppendLogger.appendAndLog(new StringBuilder("A2DP play stopped for contentId: "), parsedHeader.contentId, TAG);
                AudioSplitSender.sendA2dpStopReq((byte) parsedHeader.fileType, (byte) 0x00);
            }
        });
    }


    /**
     * Forwards the device's request for one chunk of an item's audio, chosen by splitIndex, to
     * AudioSplitSender. Any exception it throws is logged and rethrown wrapped in a
     * RuntimeException, so the caller sees the failure.
     */
    public void handleContentTtsReq(FeedBleDataUtils.ParsedContentTtsHeader parsedHeader) {
        AppendLogger.appendAndLog(new StringBuilder("Normal tts handleContentTtsReq: fileType = ").append(parsedHeader.fileType).append(", tagId = ").append(parsedHeader.tagId).append(", contentId = "), parsedHeader.contentId, TAG);
        try {
            SobLog.d(TAG, "tagId" + parsedHeader.tagId + " - " + parsedHeader.contentId + " - " + parsedHeader.splitIndex);
            AudioSplitSender.getInstance().requestAudioData((byte) parsedHeader.fileType, parsedHeader.tagId, parsedHeader.contentId, parsedHeader.splitIndex);
        } catch (Exception e) {
            SobLog.d(TAG, "e = " + e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * 发送文件更新失败响应
     *
     * @param fileType: 文件类型
     * @param reason:   失败原因
     */
    public void sendFileUpdateFailed(byte fileType, byte reason) {
        // Builds the reply with FeedBleDataUtils and sends it on command 75, like sendPacket.
        // Callers pass 0x01 for missing files and failed downloads or conversions, 0x02 when text
        // feed processing throws, and the assembleTextFeed reason when assembly fails.
        byte[] buf = FeedBleDataUtils.buildFileUpdateRspPacket(fileType, reason);
        BleCommandSender.send(BleMsgManager.getInstance(), 75, buf);
    }

    /**
     * 标签同步回调接口，返回更新后的本地状态对象
     */
    public interface TagSyncCallback {
        /**
         * Called when auth, the HTTP request or the cloud's own success flag fails; mLocalState is
         * left unchanged in those cases.
         */
        void onFailure(String errorMsg);

        /**
         * Receives mLocalState itself, not a copy, so changes the receiver makes reach the state
         * that saveLocalState later writes.
         */
        void onSuccess(LocalFeedState result);
    }

    /**
     * 文本 Feed 组装回调接口，成功时返回带标签的内容列表，失败时提供更详细的错误信息
     */
    public interface TextFeedCallback {

        // 成功回调：返回组装好的带标签内容列表（随机交织后）
        void onSuccess(List<ContentWithTag> feedContent);

        // 失败回调：错误信息 + 文件类型 + 错误码
        void onFailure(String errorMsg, int fileType, int reason);
    }

    /**
     * 基础内容回调接口，返回内容列表
     */
    public interface ContentListCallback {
        // 成功回调：返回带标签的内容列表
        void onSuccess(List<ContentWithTag> contentList);

        /**
         * pullTextTagContent never calls this; failed or empty pages add nothing, and the list
         * gathered so far is delivered through onSuccess.
         */
        void onFailure(String errorMsg);
    }

    /**
     * 壁纸回调接口，成功时返回壁纸 ID 和 URL
     */
    public interface WallpaperCallback {
        // 成功回调：返回壁纸内容（ID + URL）
        void onSuccess(String contentId, String wallpaperUrl);

        /**
         * Called on sync failure, when no tag has unread items, on an empty or failed page, when
         * the picked item has no URL, or on a request error.
         */
        void onFailure(String errorMsg);
    }

    /**
     * 内容列表响应回调接口，用于处理原始的 ContentListResponse 对象
     */
    public interface ContentListResponseCallback {
        // 成功回调：返回原始响应
        void onSuccess(ContentListResponse response);

        /**
         * Called for missing auth, body-building errors, HTTP error codes and network exceptions.
         * A reply whose own success flag is false still arrives through onSuccess, so receivers
         * must check isSuccess.
         */
        void onFailure(String errorMsg);
    }

    /**
     * 分割文件类型int
     */
    public static final int FILE_TYPE_INT_NEWS = 0x01;                  // 1：新闻
    /**
     * Each value is a distinct bit below 0x80, so it survives the (byte) casts used when these
     * types are sent to the device, and it doubles as a FILE_TYPE_MAP key.
     */
    public static final int FILE_TYPE_INT_JOKE = 0x02;                  // 2：段子
    public static final int FILE_TYPE_INT_WALLPAPER = 0x04;             // 4：壁纸
    public static final int FILE_TYPE_INT_WALLPAPER_PREVIEW = 0x10;     // 16：壁纸预览图
    public static final int FILE_TYPE_INT_AIGC = 0x08;                  // 8：AIGC图片
    public static final int FILE_TYPE_INT_AIGC_PREVIEW = 0x20;          // 32：AIGC图片预览图

    /**
     * 分割文件类型string
     */
    public static String getTypeStringByInt(int fileType) {
        // Only exact keys resolve: getTypeStringByInt(4) gives "wallpaper", while 3 or 0x100 give
        // "unknown".
        String type = FILE_TYPE_MAP.get(fileType);
        return (type != null) ? type : "unknown";
    }

    /**
     * %02d pads the index to two digits: index 3 gives "aigc_03.bin", and index 123 gives
     * "aigc_123.bin".
     */
    private static final String AIGC_IMG_BIN_NAME_FORMAT = "aigc_%02d.bin";
    private static final String AIGC_IMG_PNG_NAME_FORMAT = "aigc_%02d.png";

    /**
     * Values from 0x100 up name files kept on the phone. They don't fit in a byte; they are passed
     * to getFeedPathByType, and the two audio map values also serve as the type stored in
     * AudioUrlMap.
     */
    public static final int FILE_TYPE_INT_JOKE_AUDIO_URL_MAP = 0x103;   // 259：段子音频URL映射id-url，本地存储json文件
    public static final int FILE_TYPE_INT_UNKNOWN = 0xFF;               // unknown
    public static final int FILE_TYPE_INT_FEED_LOCAL_PCM = 0x105;       // 261：本地PCM
    public static final int FILE_TYPE_INT_DEBUG_PCM = 10086;              // 10086：pcm文件
    private static final String FEED_LOCAL_PCM_FILE_NAME = "tmp_pcm.pcm";
    /**
     * getFeedPathByType appends this directly to the root with no separator, and writePcmToFile
     * then appends the file name and ".pcm", so it becomes part of the file name rather than a
     * folder.
     */
    public static final String DEBUG_PCM_FILE_NAME = "_debug_pcm_";

    /**
     * 分割文件类型string转int
     */
    public static int getTypeIntByString(String fileType) {
        // A null name maps to 0xFF, the same result as any name absent from FILE_TYPE_MAP.
        if (fileType == null) return FILE_TYPE_INT_UNKNOWN;

        // Linear scan of the six entries; the values are unique, so the first match is the only
        // one. Names compare case-sensitively, so "News" gives 0xFF.
        for (Map.Entry<Integer, String> entry : FILE_TYPE_MAP.entrySet()) {
            if (entry.getValue().equals(fileType)) {
                return entry.getKey();
            }
        }
        return FILE_TYPE_INT_UNKNOWN;
    }

    /**
     * The header stores the file length as a 32-bit int, so buildDownStartRequest refuses lengths
     * above Integer.MAX_VALUE (about 2 GB) before the narrowing cast.
     */
    private static final int MAX_FILE_SIZE = Integer.MAX_VALUE;
    // 定义完整协议头总长度 = 外层头部(10字节) + 内部协议(15字节) = 25字节
    private static final int HEADER_CRC_LENGTH = 15;
    /**
     * 10 + 15 = 25, the same amount buildFilePackets subtracts from the MTU as its literal
     * headerSize.
     */
    private static final int OUTER_HEADER_LENGTH = 10;
    public static final int FILE_TYPE_INT_FEED_LOCAL_STATE_JSON = 0x104;  // 260：本地状态json
    private static final String JOKE_FEED_BIN_FILE_NAME = "joke_feed.bin";
    private static final String JOKE_AUDIO_URL_MAP_FILE_NAME = "joke_audio_url_map.json";
    private static final String NEWS_FEED_BIN_FILE_NAME = "news_feed.bin";
    private static final String NEWS_AUDIO_URL_MAP_FILE_NAME = "news_audio_url_map.json";
    public static final int FILE_TYPE_INT_NEWS_AUDIO_URL_MAP = 0x102;   // 258：新闻音频URL映射id-url，本地存储json文件
    public static final int FILE_TYPE_INT_AIGC_ORIGIN_PNG = 0x101;     // 257：AIGC原始PNG
    private static final String WALLPAPER_IMG_PNG_FILE_NAME = "wallpaper_img.png";
    public static final int FILE_TYPE_INT_WALLPAPER_ORIGIN_PNG = 0x100; // 256：壁纸原始PNG
    private static final String WALLPAPER_IMG_BIN_FILE_NAME = "wallpaper_img.bin";

    /**
     * Maps a type to its file path. isNeedParent prefixes the SDK file root; without it the result
     * is only the relative part, e.g. "/feedcache/news_feed.bin". Transferable files go to
     * feedcache, which deleteExpiredFilesInFeedCache prunes, while tag state and audio URL maps go
     * to feedsave and survive that cleanup. index matters only for the two AIGC types. Types
     * without a case, such as the preview types 0x10 and 0x20, are logged and get an empty path.
     */
    public static String getFeedPathByType(int fileTypeInt, boolean isNeedParent, int index) {
        BusinessLogger.appendAndLog(new StringBuilder("getFeedPathByType fileType = ").append(fileTypeInt).append(", isNeedParent = ").append(isNeedParent).append(", index = "), index, TAG);
        String parentPath = "";
        if (isNeedParent) {
            parentPath = FileUtils.getFileRoot(StarBurstSdk.getInstance().getSdkContext());
        }
        String path = "";
        switch (fileTypeInt) {
            case FILE_TYPE_INT_NEWS:
                path = StringConcat.concat(parentPath, "/feedcache/" + NEWS_FEED_BIN_FILE_NAME);
                break;
            case FILE_TYPE_INT_JOKE:
                path = StringConcat.concat(parentPath, "/feedcache/" + JOKE_FEED_BIN_FILE_NAME);
                break;
            case FILE_TYPE_INT_WALLPAPER:
                path = StringConcat.concat(parentPath, "/feedcache/" + WALLPAPER_IMG_BIN_FILE_NAME);
                break;
            case FILE_TYPE_INT_FEED_LOCAL_STATE_JSON:
                path = StringConcat.concat(parentPath, "/feedsave/" + FEED_LOCAL_STATE_JSON_FILE_NAME);
                break;
            case FILE_TYPE_INT_AIGC:
                // String.format is applied to the joined pattern, so index fills the %02d slot of
                // the AIGC name.
                path = parentPath + String.format("/feedcache/" + AIGC_IMG_BIN_NAME_FORMAT, index);
                break;
            case FILE_TYPE_INT_AIGC_ORIGIN_PNG:
                path = parentPath + String.format("/feedcache/" + AIGC_IMG_PNG_NAME_FORMAT, index);
                break;
            case FILE_TYPE_INT_WALLPAPER_ORIGIN_PNG:
                path = StringConcat.concat(parentPath, "/feedcache/" + WALLPAPER_IMG_PNG_FILE_NAME);
                break;
            case FILE_TYPE_INT_DEBUG_PCM:
                path = StringConcat.concat(parentPath, DEBUG_PCM_FILE_NAME);
                break;
            case FILE_TYPE_INT_FEED_LOCAL_PCM:
                path = StringConcat.concat(parentPath, "/feedcache/" + FEED_LOCAL_PCM_FILE_NAME);
                break;
            case FILE_TYPE_INT_NEWS_AUDIO_URL_MAP:
                path = StringConcat.concat(parentPath, "/feedsave/" + NEWS_AUDIO_URL_MAP_FILE_NAME);
                break;
            case FILE_TYPE_INT_JOKE_AUDIO_URL_MAP:
                path = StringConcat.concat(parentPath, "/feedsave/" + JOKE_AUDIO_URL_MAP_FILE_NAME);
                break;
            default:
                AsrLogger.logDebug("getFeedPathByType unknown file type = ", fileTypeInt, TAG);
                break;
        }
        return path;
    }

    private String getLocalStateFilePath() {
        return FeedManager.getFeedPathByType(FILE_TYPE_INT_FEED_LOCAL_STATE_JSON, true, 0);
    }

    /**
     * 加载本地状态
     */
    private void loadLocalState() {
        // Reads the JSON state from feedsave; a missing or empty file, or any read or parse
        // exception, leaves mLocalState null, and the check below then installs an empty state.
        try {
            File file = new File(getLocalStateFilePath());
            if (file.exists() && file.length() > 0) {
                String jsonStr = FileUtils.readFileToString(file, StandardCharsets.UTF_8);
                mLocalState = mGson.fromJson(jsonStr, LocalFeedState.class);
                // The counts come from getTagCount, which reads the just-loaded object and treats
                // missing lists as 0.
                SobLog.d(TAG, "加载本地状态成功：新闻标签数=" + getTagCount(FILE_TYPE_STRING_NEWS) + ", 段子标签数=" + getTagCount(FILE_TYPE_STRING_JOKE) + ", 壁纸标签数=" + getTagCount(FILE_TYPE_STRING_WALLPAPER));
            }
        } catch (Exception e) {
            SobLog.d(TAG, "加载本地状态失败");
        }

        // 若加载失败，初始化空状态
        if (mLocalState == null) {
            mLocalState = new LocalFeedState();
        }
    }

    /**
     * 获取标签数量
     */
    private int getTagCount(String fileType) {
        // Feeds the load log in loadLocalState; unknown type strings and null lists count as 0.
        if (mLocalState == null) return 0;

        switch (fileType) {
            case FILE_TYPE_STRING_NEWS:
                return mLocalState.getNewsTagStates() != null ? mLocalState.getNewsTagStates().size() : 0;
            case FILE_TYPE_STRING_JOKE:
                return mLocalState.getJokeTagStates() != null ? mLocalState.getJokeTagStates().size() : 0;
            case FILE_TYPE_STRING_WALLPAPER:
                return mLocalState.getWallpaperTagStates() != null ? mLocalState.getWallpaperTagStates().size() : 0;
            default:
                return 0;
        }
    }

    /**
     * 标签同步：从云端拉取标签列表并合并到本地状态
     */
    public void syncTagList(TagSyncCallback callback) {
        // 1. 获取鉴权信息后从服务器获取标签列表
        AuthInfoManager.getAuthInfo(mContext, new IAuthInfoGetCallback() {
            @Override
            public void onAuthInfoLoad(AuthInfoRes authInfo) {
                // POSTs to the tag endpoint with headers built from authInfo. All handling is in
                // parseNetworkResponse and onResponse is empty, so the merge, the save and the
                // callbacks run on whatever thread OkHttpUtils uses for parsing.
                OkHttpUtils.post().url(NetworkConstants.FEED_TAG_URL).addCommonHeaders(authInfo).addPpeHeadersIfNeeded("feed").build().execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws IOException {
                        if (response.isSuccessful() && response.body() != null) {
                            String jsonStr = response.body().string();
                            TagListResponse tagResponse = mGson.fromJson(jsonStr, TagListResponse.class);// 使用 Gson 将 JSON 字符串解析为 TagListResponse 对象

                            // Order of steps: merge into mLocalState, stamp the NTP-adjusted time
                            // as the decimal string that needSyncTags parses, queue a save, then
                            // hand the updated state to the callback.
                            if (tagResponse.isSuccess()) {
                                updateLocalTags(tagResponse);// 更新本地标签状态
                                mLocalState.setLastTagSyncTime(String.valueOf(NtpTimeSync.getAdjustedTime())); // 更新同步时间
                                // saveLocalState only queues the write; mLocalState is serialized
                                // when the executor runs it, not at this call.
                                saveLocalState();// 保存本地状态

                                if (callback != null) {
                                    callback.onSuccess(mLocalState);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailure("云端响应失败：" + tagResponse.getMsg());
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure("网络请求失败，状态码：" + response.code());
                                // A 401 is also passed to AuthInfoManager.tokenError together with
                                // the master device and the auth info that was used.
                                if (response.code() == 401) {
                                    AuthInfoManager.tokenError(ConnectedDeviceManager.getInstance().getMasterDevice(), mContext, authInfo);
                                }
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callback != null) {
                            callback.onFailure("网络异常：" + e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                    }
                });
            }

            @Override
            public void onLoadFailed() {
                if (callback != null) {
                    callback.onFailure("鉴权信息获取失败，无法同步标签");
                }
            }
        });
    }

    /**
     * 更新本地标签状态（合并规则核心实现）
     */
    private void updateLocalTags(TagListResponse tagResponse) {
        // A response with no results changes nothing.
        if (tagResponse.getResults() == null) return;

        // 遍历每个类型的标签组
        for (TagListResponse.TypeTagGroup group : tagResponse.getResults()) {
            String type = group.getType();
            List<Tag> cloudTags = group.getTags();
            // Groups with a blank type or an empty tag list are skipped, so a type for which the
            // cloud returns no tags keeps its local tags instead of losing them.
            if (TextUtils.isEmpty(type) || cloudTags == null || cloudTags.isEmpty()) continue;

            // 根据类型获取本地对应标签状态
            List<?> localTagStates = null;
            switch (type) {
                case FILE_TYPE_STRING_NEWS:
                    localTagStates = mLocalState.getNewsTagStates();
                    // The unchecked casts rely on the getters returning lists of TextTagState for
                    // news and jokes and of ImageTagState for wallpapers.
                    updateTextTags(cloudTags, (List<TextTagState>) localTagStates, type);
                    break;
                case FILE_TYPE_STRING_JOKE:
                    localTagStates = mLocalState.getJokeTagStates();
                    updateTextTags(cloudTags, (List<TextTagState>) localTagStates, type);
                    break;
                case FILE_TYPE_STRING_WALLPAPER:
                    localTagStates = mLocalState.getWallpaperTagStates();
                    updateImageTags(cloudTags, (List<ImageTagState>) localTagStates, type);
                    break;
                default:
                    // 忽略未知类型
                    break;
            }
        }
    }

    /**
     * 更新文本标签（新闻、段子）
     * 合并规则：
     * 1. 云端标签不存在本地 → 新增（初始化状态）
     * 2. 云端标签存在本地 → 以云端标签重建，读取状态清零
     * 3. 本地标签不存在云端 → 删除
     */
    private void updateTextTags(List<Tag> cloudTags, List<TextTagState> localStates, String type) {
        // Builds a new list rather than editing localStates, then installs it; matching uses
        // Tag.equals through contains and indexOf. Surviving tags keep their local order and new
        // ones follow in cloud order. Example: local [A, B] and cloud [B, C] give [B with counters
        // zeroed, C new], and A is dropped.
        List<TextTagState> mergedStates = new ArrayList<>();

        // 云端有，本地也有：以云端标签重建状态并清零读取进度
        for (TextTagState localState : localStates) {
            if (cloudTags.contains(localState.getTag())) {
                // The state is rebuilt from the cloud's Tag instance, so fields the cloud changed
                // on a tag that still equals the local one are picked up; the three counters are
                // then zeroed, so each successful sync restarts text read progress.
                TextTagState rebuiltState = new TextTagState(cloudTags.get(cloudTags.indexOf(localState.getTag())));
                rebuiltState.setReadCount(0);
                rebuiltState.setReadPageNum(0);
                rebuiltState.setCurrentPageReadCount(0);
                mergedStates.add(rebuiltState);
            } else {
                SobLog.d(TAG, "删除不存在的" + type + "标签：" + localState.getTag().getTagId());
            }
        }

        // 云端有，本地没有：新增
        for (Tag cloudTag : cloudTags) {
            // Checks the merged list rather than localStates, so tags already carried over are not
            // added twice, and a cloud list that repeats a tag adds it once.
            boolean exists = false;
            for (TextTagState state : mergedStates) {
                if (state.getTag().equals(cloudTag)) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                SobLog.d(TAG, "新增" + type + "标签：" + cloudTag.getTagId());
                mergedStates.add(new TextTagState(cloudTag));
            }
        }

        // 更新本地状态
        if (FILE_TYPE_STRING_NEWS.equals(type)) {
            // Any type other than news or joke builds the merged list but stores nothing.
            mLocalState.setNewsTagStates(mergedStates);
        } else if (FILE_TYPE_STRING_JOKE.equals(type)) {
            mLocalState.setJokeTagStates(mergedStates);
        }
    }

    /**
     * 更新图片标签（壁纸）
     */
    private void updateImageTags(List<Tag> cloudTags, List<ImageTagState> localStates, String type) {
        // Same merge as for text tags, except that surviving entries keep their local
        // ImageTagState object, so wallpaper read counts carry across syncs and the local Tag
        // instance is kept. Example: local [A with 3 read, B] and cloud [A, C] give [A still at 3,
        // C new], and B is dropped.
        List<ImageTagState> mergedStates = new ArrayList<>();

        // 云端有，本地也有：保留本地状态
        for (ImageTagState localState : localStates) {
            if (cloudTags.contains(localState.getTag())) {
                mergedStates.add(localState);
            } else {
                SobLog.d(TAG, "删除不存在的" + type + "标签：" + localState.getTag().getTagId());
            }
        }

        // 云端有，本地没有：新增
        for (Tag cloudTag : cloudTags) {
            boolean exists = false;
            for (ImageTagState state : mergedStates) {
                if (state.getTag().equals(cloudTag)) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                SobLog.d(TAG, "新增" + type + "标签：" + cloudTag.getTagId());
                mergedStates.add(new ImageTagState(cloudTag));
            }
        }

        // 更新本地状态
        mLocalState.setWallpaperTagStates(mergedStates);
    }

    /**
     * 保存本地状态
     */
    private void saveLocalState() {
        // Runs on the executor so callers on network or task threads don't wait on disk; the whole
        // state is rewritten each time, and a failed write is only logged.
        mExecutor.execute(() -> {
            try {
                String jsonStr = mGson.toJson(mLocalState);
                FileUtils.writeFile(getLocalStateFilePath(), jsonStr);
                SobLog.d(TAG, "保存本地状态成功");
            } catch (IOException e) {
                SobLog.d(TAG, "保存本地状态失败");
            }
        });
    }

    /**
     * 异步拉取指定标签的分页内容
     */
    private void asyncPullTagContent(String type, String tagId, int pageNum, int pageSize, ContentListResponseCallback callback) {
        // Requests one page of one tag's content. The body always carries the wallpaper width and
        // height from BluetoothConfigManager, whatever the type, and pageNum is 1-based as
        // supplied by callers. callback is used without a null check, so callers must pass one.
        try {
            AuthInfoManager.getAuthInfo(mContext, new IAuthInfoGetCallback() {
                @Override
                public void onAuthInfoLoad(AuthInfoRes authInfo) {
                    // Checked before authInfo is used to build the request headers.
                    if (authInfo == null) {
                        SobLog.d(TAG, "拉取内容失败：鉴权信息为空");
                        callback.onFailure("鉴权信息为空");
                        return;
                    }
                    // 构建请求体
                    JSONObject requestBody = new JSONObject();
                    try {
                        requestBody.put("type", type);
                        requestBody.put("tagId", tagId);
                        requestBody.put("width", BluetoothConfigManager.getInstance().getConfig().wallpaper.originalWidth);
                        requestBody.put("height", BluetoothConfigManager.getInstance().getConfig().wallpaper.originalHeight);
                        requestBody.put("pageNum", pageNum);
                        requestBody.put("pageSize", pageSize);
                    } catch (Exception jsonException) {
                        // Any exception while filling the body, including one from reading the
                        // config, ends the call here without sending a request.
                        callback.onFailure("构建 JSON 请求体失败：");
                        return;
                    }
                    OkHttpUtils.postString().url(NetworkConstants.FEED_CONTENT_URL).addCommonHeaders(authInfo)
                            .addPpeHeadersIfNeeded("feed").mediaType(MediaType.parse("application/json; charset=utf-8"))
                            .content(requestBody.toString()).build().execute(new Callback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ExceptionLogger.logException(e, new StringBuilder("拉取内容异常: "), TAG);
                            callback.onFailure(e.getMessage());
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                        }

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws IOException {
                            // A successful HTTP status hands the parsed object to onSuccess even
                            // if its own success flag is false; Gson yields null for an empty
                            // body, which callers check.
                            if (response.isSuccessful() && response.body() != null) {
                                String jsonStr = response.body().string();
                                ContentListResponse contentResponse = mGson.fromJson(jsonStr, ContentListResponse.class);
                                callback.onSuccess(contentResponse);
                            } else {
                                SobLog.d(TAG, "拉取内容失败：状态码=" + response.code());
                                callback.onFailure("状态码=" + response.code());
                                // A 401 is also passed to AuthInfoManager.tokenError, as in
                                // syncTagList.
                                if (response.code() == 401) {
                                    AuthInfoManager.tokenError(ConnectedDeviceManager.getInstance().getMasterDevice(), mContext, authInfo);
                                }
                            }
                            return null;
                        }
                    });
                }

                @Override
                public void onLoadFailed() {
                    SobLog.d(TAG, "拉取内容失败：获取鉴权信息失败");
                    callback.onFailure("获取鉴权信息失败");
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown synchronously while starting the auth lookup.
            SobLog.d(TAG, "拉取内容异常: " + e.getMessage());
            callback.onFailure(e.getMessage());
        }
    }

    /**
     * 文本 Feed 组装（新闻、段子）
     */
    public void assembleTextFeed(int fileType, int deviceTotal, TextFeedCallback callback) {
        // 参数校验
        if ((fileType != FILE_TYPE_INT_NEWS && fileType != FILE_TYPE_INT_JOKE) || deviceTotal <= 0) {
            // Only news (1) and jokes (2) with a positive count pass; anything else fails with
            // reason 1 without contacting the cloud.
            if (callback != null) {
                callback.onFailure("参数错误：类型为空或总条数<=0", fileType, 1);
            }
            return;
        }

        // 提前获取类型字符串（避免重复计算）
        final String fileTypeStr = getTypeStringByInt(fileType);

        // 步骤 1：同步标签列表
        syncTagList(new TagSyncCallback() {
            @Override
            public void onSuccess(LocalFeedState updatedState) {
                // Reads the freshly merged list from mLocalState, whose entries the pulls below
                // mutate in place.
                List<TextTagState> availableTags = getTextTagStatesByType(fileTypeStr);

                // 无可用标签
                if (availableTags == null || availableTags.isEmpty()) {
                    if (callback != null) {
                        callback.onFailure(fileTypeStr + "无可用标签，无法组装Feed", fileType, 1);
                    }
                    return;
                }

                // 步骤 2：计算每个标签最大拉取数（向上取整确保总条数≥设备总条数）
                int tagCount = availableTags.size();
                // 无余数则直接整除，有余数则+1
                int maxPerTag = deviceTotal / tagCount + (deviceTotal % tagCount > 0 ? 1 : 0);
                // maxPerTag is deviceTotal / tagCount rounded up. Example: 10 items over 3 tags is
                // 3 remainder 1, so 4 per tag and at most 12 items; finishAssembly does not trim,
                // so the feed can be larger than deviceTotal.
                SobLog.d(TAG, "组装" + fileTypeStr + "Feed：设备需" + deviceTotal + "条，标签数" + tagCount + "，每标签最多" + maxPerTag + "条");

                // 步骤 3：在线程池中遍历每个标签拉取内容
                mExecutor.execute(() -> {
                    // 存储拉取的内容
                    List<ContentWithTag> feedContent = new ArrayList<>();
                    // 用于统计所有标签是否拉取完成
                    int[] completedCount = {0};

                    // The loop runs on the executor, off the sync callback's thread. Every branch
                    // (skipped, succeeded, failed, nothing left) adds one to completedCount, and
                    // the increment that reaches tagCount calls finishAssembly. The one-element
                    // array lets the anonymous callbacks update a counter shared with this lambda.
                    for (TextTagState tagState : availableTags) {
                        // 已达设备总数，不再拉取
                        if (feedContent.size() >= deviceTotal) {
                            // Tags skipped because the feed is already full still count, otherwise
                            // the counter would never reach tagCount.
                            completedCount[0]++;
                            // 检查是否所有标签都处理完成（含因已达总数跳过的标签）
                            if (completedCount[0] == tagCount) {
                                finishAssembly(feedContent, deviceTotal, fileType, fileTypeStr, callback);
                            }
                            continue;
                        }

                        // 计算当前标签还能拉取的数量
                        int remainingInTag = tagState.getTotalCount() - tagState.getReadCount();
                        // Example: total 40, read 35 and maxPerTag 4 give min(5, 4) = 4; a tag
                        // with read ≥ total gives 0 or less and is counted as done without a
                        // request.
                        int allowedToFetch = Math.min(remainingInTag, maxPerTag);

                        // 当前标签已读条数与总条数
                        int tagReadCount = tagState.getReadCount();
                        int tagTotalCount = tagState.getTotalCount();

                        if (allowedToFetch > 0) {
                            pullTextTagContent(fileTypeStr, tagState, allowedToFetch, new ContentListCallback() {
                                @Override
                                public void onSuccess(List<ContentWithTag> tagContent) {
                                    // The lock on feedContent guards the list against tag
                                    // callbacks arriving on different threads.
                                    synchronized (feedContent) {
                                        if (tagContent != null && !tagContent.isEmpty()) {
                                            int actualAdd = tagContent.size();
                                            feedContent.addAll(tagContent.subList(0, actualAdd));
                                            // Only tags that returned items advance their
                                            // readCount, by the number actually added.
                                            updateTextTagReadState(tagState, actualAdd);
                                        }
                                        completedCount[0]++;
                                        if (completedCount[0] == tagCount) {
                                            finishAssembly(feedContent, deviceTotal, fileType, fileTypeStr, callback);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(String errorMsg) {
                                    // A failed tag contributes nothing but still counts toward
                                    // completion.
                                    SobLog.d(TAG, "拉取标签" + tagState.getTag().getTagId() + "内容失败: " + errorMsg);
                                    completedCount[0]++;
                                    if (completedCount[0] == tagCount) {
                                        finishAssembly(feedContent, deviceTotal, fileType, fileTypeStr, callback);
                                    }
                                }
                            });
                        } else {
                            SobLog.d(TAG, fileTypeStr + "标签" + tagState.getTag().getTagId() + "已读取" + tagReadCount + "条，共" + tagTotalCount + "条，不拉取");
                            completedCount[0]++;
                            if (completedCount[0] == tagCount) {
                                finishAssembly(feedContent, deviceTotal, fileType, fileTypeStr, callback);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(String errorMsg) {
                if (callback != null) {
                    // Sync failure reports reason 255, which handleFileUpdateReq sends as the byte
                    // 0xFF.
                    callback.onFailure("标签同步失败，无法组装Feed：" + errorMsg, fileType, 255);
                }
            }
        });
    }

    /**
     * 辅助方法：完成组装（随机交织、回调成功、保存状态）
     */
    private void finishAssembly(List<ContentWithTag> feedContent, int deviceTotal,
                                int fileType, String fileTypeStr, TextFeedCallback callback) {
        // 校验：若无可用内容，返回错误
        if (feedContent.isEmpty()) {
            // Reason 255 here covers the case where every tag returned nothing or was already
            // fully read.
            if (callback != null) {
                callback.onFailure(fileTypeStr + "无可用内容，无法组装Feed", fileType, 255);
            }
            return;
        }

        // 随机交织
        Collections.shuffle(feedContent, mRandom);
        // Shuffling with mRandom mixes items of different tags, which arrive grouped by tag.
        SobLog.d(TAG, "组装" + fileTypeStr + "Feed完成：实际条数=" + feedContent.size() + "（需求" + deviceTotal + "条）");

        // 回调成功
        if (callback != null) {
            // Success is reported first; the save queued afterwards persists the readCount and
            // page changes made while pulling.
            callback.onSuccess(feedContent);
        }

        // 异步保存本地状态
        saveLocalState();
    }

    /**
     * 获取指定类型的文本标签状态列表（新闻/段子）
     *
     * @param fileType 文件类型字符串（news-新闻，其余按段子处理）
     * @return 对应类型的文本标签状态列表，本地状态为空时返回null
     */
    private List<TextTagState> getTextTagStatesByType(String fileType) {
        if (mLocalState == null) {
            return null;
        }
        // Any string other than "news", including "unknown", selects the joke list.
        return FILE_TYPE_STRING_NEWS.equals(fileType) ? mLocalState.getNewsTagStates() : mLocalState.getJokeTagStates();
    }


    /**
     * 单个文本标签内容拉取（分页拉取，章节递进）
     */
    public void pullTextTagContent(String type, TextTagState tagState, int totalNeedCount, ContentListCallback callback) {
        // Requests all needed pages at once, each of DEFAULT_PAGE_SIZE items, starting after
        // readPageNum. Every page outcome increments completedPages, and items are appended in
        // arrival order, not page order. When the count reaches totalNeedPages, the list, capped
        // at totalNeedCount items, is delivered through onSuccess. tagState is updated in place
        // with the page number, the items used from the page and the cloud total.
        List<ContentWithTag> tagContentList = new ArrayList<>();
        // 若无需拉取，直接返回空列表
        if (totalNeedCount <= 0) {
            // A zero or negative need delivers an empty list at once, with no request.
            callback.onSuccess(tagContentList);
            return;
        }

        // 1. 计算起始页码：从已读页码的下一页开始（章节递进核心逻辑）
        // 示例：readPageNum=0（首次拉取）→ startPage=1；readPageNum=1（已读第1页）→ startPage=2
        int startPage = tagState.getReadPageNum() + 1;
        // 2. 计算需要拉取的总页数（每页25条，向上取整）
        // 示例：totalNeedCount=10 → 总页数=1；totalNeedCount=30 → 总页数=2
        int totalNeedPages = (int) Math.ceil((double) totalNeedCount / DEFAULT_PAGE_SIZE);

        // Example: readPageNum 2 and a need of 30 fetch pages 3 and 4.
        SobLog.d(TAG, "拉取标签" + tagState.getTag().getTagId() + "内容：需" + totalNeedCount + "条，从第" + startPage + "页开始，共" + totalNeedPages + "页");

        // 3. 并发拉取各页内容
        int[] completedPages = {0}; // 完成的页数计数器

        // The loop only issues requests and returns before any page arrives.
        for (int pageOffset = 0; pageOffset < totalNeedPages; pageOffset++) {
            int currentPage = startPage + pageOffset;
            // 拉取当前页（每页25条）
            asyncPullTagContent(type, tagState.getTag().getTagId(), currentPage, DEFAULT_PAGE_SIZE, new ContentListResponseCallback() {
                @Override
                public void onSuccess(ContentListResponse response) {
                    // The lock on tagContentList serializes page handlers, covering both the list
                    // and the tagState updates below.
                    synchronized (tagContentList) { // 线程安全锁
                        // 已达所需条数，仅计数
                        if (tagContentList.size() >= totalNeedCount) {
                            // Once the need is met, later pages only count as finished so the
                            // total is still reached.
                            completedPages[0]++;
                            checkAllPagesCompleted(completedPages[0], totalNeedPages, tagContentList, callback);
                            return;
                        }

                        // A page that fails its success flag, or that parsed as null, adds
                        // nothing.
                        if (response == null || !response.isSuccess()) {
                            SobLog.d(TAG, "拉取标签" + tagState.getTag().getTagId() + "第" + currentPage + "页失败");
                            completedPages[0]++;
                            checkAllPagesCompleted(completedPages[0], totalNeedPages, tagContentList, callback);
                            return;
                        }

                        // 解析并验证云端数据
                        ContentListResponse.TagContentGroup tagGroup = response.getFirstTagContent();
                        if (tagGroup == null || tagGroup.getContents() == null || tagGroup.getContents().isEmpty()) {
                            SobLog.d(TAG, "标签" + tagState.getTag().getTagId() + "第" + currentPage + "页无内容");
                            completedPages[0]++;
                            checkAllPagesCompleted(completedPages[0], totalNeedPages, tagContentList, callback);
                            return;
                        }

                        List<Content> contents = tagGroup.getContents();

                        // 检查云端数据更新
                        String cloudUpdateDate = tagGroup.getDate();
                        // If the cloud's date for the tag differs from the stored one, progress is
                        // reset and page 1 is fetched in place of this page, and the retry's
                        // outcome is the one increment for this page. A tag whose stored date is
                        // still null takes this branch on its first response whenever the cloud
                        // sends a date. Example: startPage 3 with a new cloud date ends with
                        // readPageNum 1.
                        if (!TextUtils.equals(cloudUpdateDate, tagState.getCloudUpdateDate())) {
                            SobLog.d(TAG, "标签" + tagState.getTag().getTagId() + "云端已更新，重置读取状态");

                            // 更新云端日期
                            tagState.setCloudUpdateDate(cloudUpdateDate);
                            // The new date and total are stored before the retry is sent, so the
                            // next comparison for this tag matches.
                            tagState.setTotalCount(tagGroup.getTotal());
                            tagState.resetState(); // 重置读取状态

                            // 重新开始拉取第1页
                            asyncPullTagContent(type, tagState.getTag().getTagId(), 1, DEFAULT_PAGE_SIZE, new ContentListResponseCallback() {
                                @Override
                                public void onSuccess(ContentListResponse retryResponse) {
                                    synchronized (tagContentList) {
                                        if (retryResponse == null || !retryResponse.isSuccess()) {
                                            completedPages[0]++;
                                            checkAllPagesCompleted(completedPages[0], totalNeedPages, tagContentList, callback);
                                            return;
                                        }

                                        ContentListResponse.TagContentGroup retryTagGroup = retryResponse.getFirstTagContent();
                                        if (retryTagGroup == null || retryTagGroup.getContents().isEmpty()) {
                                            completedPages[0]++;
                                            checkAllPagesCompleted(completedPages[0], totalNeedPages, tagContentList, callback);
                                            return;
                                        }

                                        // 按剩余所需条数累加数据
                                        List<Content> retryContents = retryTagGroup.getContents();
                                        // Takes only what is still needed: a need of 30 with 25
                                        // already gathered takes 5 from this page even if it holds
                                        // 25.
                                        int addCount = Math.min(retryContents.size(), totalNeedCount - tagContentList.size());
                                        for (Content content : retryContents.subList(0, addCount)) {
                                            tagContentList.add(new ContentWithTag(content, tagState.getTag().getTagId(), tagState.getTag().getTagName()));
                                        }

                                        // 更新状态
                                        tagState.setReadPageNum(1);
                                        // Page 1 is recorded as read, and currentPageReadCount
                                        // holds how many of its items were used.
                                        tagState.setCurrentPageReadCount(addCount);
                                        tagState.setTotalCount(retryTagGroup.getTotal());

                                        completedPages[0]++;
                                        checkAllPagesCompleted(completedPages[0], totalNeedPages, tagContentList, callback);
                                    }
                                }

                                @Override
                                public void onFailure(String errorMsg) {
                                    completedPages[0]++;
                                    checkAllPagesCompleted(completedPages[0], totalNeedPages, tagContentList, callback);
                                }
                            });
                            // Returns so this page's own contents are not added on top of the
                            // retry's.
                            return;
                        }

                        // 按剩余所需条数累加当前页数据
                        int addCount = Math.min(contents.size(), totalNeedCount - tagContentList.size());
                        // Same cap as the retry path: with a need of 10 and an empty list, a
                        // 25-item page contributes 10.
                        for (Content content : contents.subList(0, addCount)) {
                            tagContentList.add(new ContentWithTag(content, tagState.getTag().getTagId(), tagState.getTag().getTagName()));
                        }

                        // 更新状态：已读到当前页
                        tagState.setReadPageNum(currentPage);
                        // currentPageReadCount records how many of this page's items were used;
                        // updateTextTagReadState later clears it once it reaches a full page.
                        tagState.setCurrentPageReadCount(addCount);
                        tagState.setTotalCount(tagGroup.getTotal());

                        completedPages[0]++;
                        checkAllPagesCompleted(completedPages[0], totalNeedPages, tagContentList, callback);
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    SobLog.d(TAG, "拉取标签" + tagState.getTag().getTagId() + "第" + currentPage + "页失败: " + errorMsg);
                    completedPages[0]++;
                    checkAllPagesCompleted(completedPages[0], totalNeedPages, tagContentList, callback);
                }
            });
        }
    }

    /**
     * 辅助方法：检查所有页是否完成
     */
    private void checkAllPagesCompleted(int completed, int total, List<ContentWithTag> tagContentList, ContentListCallback callback) {
        // Compares for equality, so the callback fires when the counter lands exactly on total;
        // each page path calls this after incrementing.
        if (completed == total) {
            callback.onSuccess(tagContentList);
        }
    }

    /**
     * 更新文本标签读取状态
     * 规则：readCount累加本次拉取条数；当前页已读条数达到每页条数时归零
     *
     * @param tagState     标签状态对象（需更新的目标）
     * @param actualAdd    本次实际有效拉取的条数（已加入feedContent的条数）
     */
    private void updateTextTagReadState(TextTagState tagState, int actualAdd) {
        // 1. 累计已读条数
        int newReadCount = tagState.getReadCount() + actualAdd;
        // readCount grows by the items actually used: 20 read plus 10 added gives 30, which
        // assembleTextFeed subtracts from totalCount on the next assembly.
        tagState.setReadCount(newReadCount);

        // 2. 当前页已读条数达到每页条数时归零
        if (tagState.getCurrentPageReadCount() >= DEFAULT_PAGE_SIZE) {
            // A count of 25 means a whole page was used, so it is cleared; a partial count stays.
            tagState.setCurrentPageReadCount(0);
        }

        // 3. 日志记录
        SobLog.d(TAG, "标签" + tagState.getTag().getTagId() + "读取状态更新：已读" + newReadCount + "条（+" + actualAdd + "），总" + tagState.getTotalCount() + "条");
    }

    /**
     * 获取随机未读取的壁纸标签，并从其内容中随机选择1条
     *
     * @param callback 壁纸回调，成功时返回内容ID和壁纸URL，失败时返回错误信息
     */
    public void getRandomUnreadWallpaper(WallpaperCallback callback) {
        // Refreshes tags, keeps the wallpaper tags that still have unread items, picks one at
        // random, fetches its first page of up to 1000 items and returns one random item's id and
        // wallpaper URL.
        syncTagList(new TagSyncCallback() {
            @Override
            public void onSuccess(LocalFeedState updatedState) {
                // 获取壁纸标签状态列表
                List<ImageTagState> wallpaperTagStates = updatedState.getWallpaperTagStates();
                if (wallpaperTagStates == null || wallpaperTagStates.isEmpty()) {
                    if (callback != null) {
                        callback.onFailure("无可用壁纸标签");
                    }
                    return;
                }

                // 过滤出未完全读取的壁纸标签（readCount < totalCount）
                List<ImageTagState> unreadTagStates = new ArrayList<>();
                for (ImageTagState state : wallpaperTagStates) {
                    // Example: 3 read of 10 qualifies; 10 of 10 does not.
                    if (state.getReadCount() < state.getTotalCount() && state.getTotalCount() > 0) {
                        unreadTagStates.add(state);
                    }
                }

                if (unreadTagStates.isEmpty()) {
                    if (callback != null) {
                        callback.onFailure("所有壁纸标签已读取完毕，等待云端更新");
                    }
                    return;
                }

                // 随机选择一个未读标签
                ImageTagState selectedTag = unreadTagStates.get(mRandom.nextInt(unreadTagStates.size()));
                // Every unread tag has the same chance, however many items it holds.
                SobLog.d(TAG, "随机选择壁纸标签：" + selectedTag.getTag().getTagId() + "（已读" + selectedTag.getReadCount() + "/" + selectedTag.getTotalCount() + "条）");

                // Only page 1 is requested, with a page size of 1000, so items beyond the first
                // 1000 of a tag are never picked.
                int pageNum = 1; // 默认拉取第1页
                // 异步拉取该标签第1页内容（每页最多1000条）
                asyncPullTagContent("wallpaper", selectedTag.getTag().getTagId(), pageNum, 1000, new ContentListResponseCallback() {
                    @Override
                    public void onSuccess(ContentListResponse response) {
                        if (response == null || !response.isSuccess()) {
                            SobLog.d(TAG, "拉取壁纸标签" + selectedTag.getTag().getTagId() + "第" + pageNum + "页失败");
                            if (callback != null) {
                                callback.onFailure("拉取壁纸标签" + selectedTag.getTag().getTagId() + "第" + pageNum + "页失败");
                            }
                            return;
                        }

                        // 解析非空内容
                        ContentListResponse.TagContentGroup tagGroup = response.getFirstTagContent();
                        if (tagGroup == null || tagGroup.getContents() == null || tagGroup.getContents().isEmpty()) {
                            SobLog.d(TAG, "壁纸标签" + selectedTag.getTag().getTagId() + "第" + pageNum + "页无内容");
                            if (callback != null) {
                                callback.onFailure("壁纸标签" + selectedTag.getTag().getTagId() + "第" + pageNum + "页无内容");
                            }
                            return;
                        }

                        // 随机选择其中1条内容
                        List<Content> contentList = tagGroup.getContents();
                        if (contentList == null || contentList.isEmpty()) {
                            if (callback != null) {
                                callback.onFailure("壁纸标签" + selectedTag.getTag().getTagId() + "第" + pageNum + "页无内容");
                            }
                            return;
                        }
                        // Uniform pick among the returned items; the index appears in the failure
                        // message when the item has no URL.
                        int randomIndex = mRandom.nextInt(contentList.size());
                        Content randomContent = contentList.get(randomIndex);

                        // 校验内容是否包含壁纸URL
                        if (randomContent.getWallpaperUrl() == null) {
                            // Only a null URL is rejected; an empty string is passed on.
                            if (callback != null) {
                                callback.onFailure("壁纸标签" + selectedTag.getTag().getTagId() + "第" + pageNum + "页第" + randomIndex + "//" + contentList.size() + "条内容无壁纸URL");
                            }
                            return;
                        }

                        // Queues a state save before success is reported.
                        saveLocalState();
                        // 成功回调
                        if (callback != null) {
                            SobLog.d(TAG, "随机选择壁纸内容索引：" + randomIndex + "（总" + contentList.size() + "条）");
                            SobLog.d(TAG, "随机选择壁纸内容：" + randomContent.getId() + "（" + randomContent.getWallpaperUrl() + "）");
                            callback.onSuccess(randomContent.getId(), randomContent.getWallpaperUrl());
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        BusinessErrorLogger.logError("拉取壁纸内容失败: ", errorMsg, TAG);
                        if (callback != null) {
                            callback.onFailure(errorMsg);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String errorMsg) {
                if (callback != null) {
                    callback.onFailure("标签同步失败，无法获取壁纸：" + errorMsg);
                }
            }
        });
    }

    /**
     * 追加写入调试 PCM 数据
     *
     * @param fileName: 文件名（不含扩展名）
     * @param pcmData:  PCM 数据
     */
    public void writePcmToFile(String fileName, byte[] pcmData) {
        // 校验数据有效性
        if (fileName == null || pcmData == null || pcmData.length == 0) return;
        // Appends raw bytes to a debug file whose path is the root, the "_debug_pcm_" prefix,
        // fileName and ".pcm". Null or empty input does nothing, and write errors are only logged.
        final int fileType = FeedManager.FILE_TYPE_INT_DEBUG_PCM;
        String dictionary = FeedManager.getFeedPathByType(fileType, true, 0);
        if (dictionary == null || dictionary.isEmpty()) return;

        final String feedPath = dictionary + fileName + ".pcm";
        // 追加模式写入文件
        try (FileOutputStream fos = new FileOutputStream(feedPath, true)) {
            // Append mode: repeated calls with the same name keep extending one file.
            fos.write(pcmData);
        } catch (IOException e) {
            SobLog.d(TAG, "writePcmToFile IOException: ");
        }
    }

    /**
     * 处理文件更新请求
     *
     * @param fileTypeInt: 文件类型
     * @param fileId:      文件ID
     * @param index:       AIGC 图片索引
     */
    public void handleFileUpdateReq(int fileTypeInt, String fileId, int index) {
        // AIGC files are served from what is already on disk, with no queue and no tag sync. Every
        // other type becomes one queued task: text types reuse a cached bin or assemble, convert
        // and write one, and wallpaper reuses a cached bin or downloads, converts and writes one.
        // fileId is only logged.
        SobLog.d(TAG, "fileType = " + fileTypeInt + ", fileId = " + fileId);
        // Example: index 5 looks for aigc_05.bin and sends its header, or reports failure 0x01 if
        // the file is absent.
        if (fileTypeInt == FILE_TYPE_INT_AIGC) {
            String aigcBinPath = getFeedPathByType(fileTypeInt, true, index);
            SobLog.d(TAG, "aigcBinPath = " + aigcBinPath);
            if (FileUtils.isFileExists(aigcBinPath)) {
                SobLog.d(TAG, "aigcBinPath exists");
                sendDownStartHeader(new File(aigcBinPath), (byte) fileTypeInt, new String());
            } else {
                SobLog.d(TAG, "FeedPath not exists");
                sendFileUpdateFailed((byte) fileTypeInt, (byte) 0x01);
            }
            return;
        }
        // The task is enqueued and, if nothing is running, started under the same lock, so a
        // request arriving while another runs waits its turn. Each branch inside the task ends by
        // calling startNextTask, which is what moves the queue on.
        synchronized (sendQueue) {
            sendQueue.offer(() -> {
                syncTagList(new TagSyncCallback() {
                    @Override
                    public void onSuccess(LocalFeedState updatedState) {
                        SobLog.d(TAG, "syncTagList: onSuccess");

                        // 文本类型
                        if (isTextType(fileTypeInt)) {
                            // The cached bin is reused if present; handleDownDoneRsp deletes it
                            // after a completed transfer and the constructor deletes it at start,
                            // and only then is a new feed built.
                            String feedPath = FeedManager.getFeedPathByType(fileTypeInt, true, 0);
                            SobLog.d(TAG, "feedPath = " + feedPath);

                            if (!FileUtils.isFileExists(feedPath)) {
                                SobLog.d(TAG, "FeedPath not exists, Need to download from cloud");
                                assembleTextFeed(fileTypeInt, BluetoothConfigManager.getInstance().getConfig().text.newsCount, new TextFeedCallback() {
                                    @Override
                                    public void onSuccess(List<ContentWithTag> feedContent) {
                                        BusinessLogger.appendAndLog(new StringBuilder("assembleTextFeed: onSuccess, fileType = ").append(fileTypeInt).append(", feedContent size = "), feedContent != null ? feedContent.size() : 0, TAG);
                                        // An empty result is reported as failure 0x01.
                                        if (feedContent == null || feedContent.isEmpty()) {
                                            SobLog.d(TAG, "内容为空，无法处理");
                                            sendFileUpdateFailed((byte) fileTypeInt, (byte) 0x01);
                                            startNextTask();
                                            return;
                                        }
                                        try {
                                            SobLog.d(TAG, "convert start");
                                            // Only a guard; the conversion itself is done by the
                                            // static convertToBinary.
                                            if (TextBinConveter.getInstance() == null) {
                                                throw new IllegalStateException("TextBinConveter 实例为null，无法进行转换");
                                            }
                                            // 转换为二进制
                                            byte[] fileBytes = TextBinConveter.convertToBinary(fileTypeInt, feedContent);
                                            SobLog.d(TAG, "convert end，fileBytes size = " + (fileBytes != null ? fileBytes.length : 0));
                                            // 生成AudioUrlMap
                                            if (fileTypeInt == FILE_TYPE_INT_NEWS) {
                                                // The pending map is built from the same items as
                                                // the bin, so its contentIds match what the device
                                                // will receive.
                                                tmpNewsAudioUrlMap = generateAudioUrlMap(fileTypeInt, feedContent);
                                            } else if (fileTypeInt == FILE_TYPE_INT_JOKE) {
                                                tmpJokeAudioUrlMap = generateAudioUrlMap(fileTypeInt, feedContent);
                                            }
                                            // 校验 fileBytes 有效性
                                            if (fileBytes == null || fileBytes.length == 0) {
                                                // An empty conversion result is thrown into the
                                                // catch below and reported as 0x02.
                                                throw new IOException("转换后的二进制数据为空");
                                            }
                                            // 写入文件
                                            FileUtils.writeFile(feedPath, fileBytes);
                                            // 校验写入结果
                                            File checkFile = new File(feedPath);
                                            // Checks the file length after writing; a missing file
                                            // or a length mismatch is also reported as 0x02.
                                            if (!checkFile.exists() || checkFile.length() != fileBytes.length) {
                                                throw new IOException("文件写入失败或内容不完整");
                                            }
                                            // 发送文件
                                            File file = new File(feedPath);
                                            // sendDownStartHeader wraps IO errors in a
                                            // RuntimeException, which the catch below also
                                            // handles.
                                            sendDownStartHeader(file, (byte) fileTypeInt, "");
                                            SobLog.d(TAG, "文件处理成功，路径=" + feedPath);
                                        } catch (Exception e) {
                                            SobLog.d(TAG, "处理内容时发生未知错误 - ");
                                            sendFileUpdateFailed((byte) fileTypeInt, (byte) 0x02);
                                            // On any failure both pending maps are cleared, so a
                                            // later handleDownDoneRsp has no map to promote for a
                                            // feed that was never sent.
                                            tmpNewsAudioUrlMap = new AudioUrlMap();
                                            tmpJokeAudioUrlMap = new AudioUrlMap();
                                        }
                                        // Called after success and failure alike; it releases the
                                        // queue once the header is sent, not once the device
                                        // finishes the transfer.
                                        startNextTask();
                                    }

                                    @Override
                                    public void onFailure(String errorMsg, int fileType, int reason) {
                                        BusinessLogger.appendAndLog(new StringBuilder("assembleTextFeed: onFailure, fileType = ").append(fileType).append(", errorMsg = ").append(errorMsg).append(", reason = "), reason, TAG);
                                        // reason is 1 or 255 from assembleTextFeed; cast to a
                                        // byte, 255 is sent as 0xFF.
                                        sendFileUpdateFailed((byte) fileType, (byte) reason);
                                        startNextTask();
                                    }
                                });
                            } else {
                                SobLog.d(TAG, "feedPath exists");
                                File file = new File(feedPath);
                                // For a cached file only the header is resent, with an empty id,
                                // and the queue advances.
                                sendDownStartHeader(file, (byte) fileTypeInt, new String());
                                startNextTask();
                            }
                        }
                        // 壁纸类型
                        else if (fileTypeInt == FILE_TYPE_INT_WALLPAPER) {
                            String wallpaperBinPath = FeedManager.getFeedPathByType(fileTypeInt, true, 0);
                            if (!FileUtils.isFileExists(wallpaperBinPath)) {
                                SobLog.d(TAG, "wallpaperImgPath not exists, Need to download from cloud");
                                getRandomUnreadWallpaper(new WallpaperCallback() {
                                    @Override
                                    public void onSuccess(String contentId, String wallpaperUrl) {
                                        // The PNG is downloaded to wallpaper_img.png and converted
                                        // into wallpaper_img.bin at the configured wallpaper
                                        // original width and height.
                                        String wallpaperImgPath = FeedManager.getFeedPathByType(FILE_TYPE_INT_WALLPAPER_ORIGIN_PNG, true, 0);
                                        SobLog.d(TAG, "Downloading wallpaper at path: " + wallpaperImgPath + " for url: " + wallpaperUrl);
                                        OkHttpDownloader.getInstance(StarBurstSdk.getInstance().getSdkContext(), null).downloadUrgent(wallpaperUrl, wallpaperImgPath, new OkHttpDownloader.DownloadListener() {
                                            @Override
                                            public void onStart(String url, File targetFile) {

                                            }

                                            @Override
                                            public void onProgress(String url, long currentBytes, long totalBytes) {

                                            }

                                            @Override
                                            public void onSuccess(String url, File targetFile) {
                                                try {
                                                    String outDictionary = new String(targetFile.getAbsolutePath());
                                                    String aggrePath = getFeedPathByType(FILE_TYPE_INT_WALLPAPER, true, 0);
                                                    File aggreFile = new File(aggrePath);
                                                    ImageConvertConfig config = new ImageConvertConfig();
                                                    config.targetWidth = BluetoothConfigManager.getInstance().getConfig().wallpaper.originalWidth;
                                                    config.targetHeight = BluetoothConfigManager.getInstance().getConfig().wallpaper.originalHeight;
                                                    BaseImageConverter converter = StarBurstSdk.getInstance().getImageConverter();
                                                    if (converter == null) {
                                                        SobLog.d(TAG, "图片转换器未初始化（imageConverter == null）");
                                                        sendFileUpdateFailed((byte) fileTypeInt, (byte) 0x01);
                                                        startNextTask();
                                                        return;
                                                    }
                                                    // contentId is passed as the request id; on success
                                                    // the header uses the converter's returned output
                                                    // path and request id, not aggrePath.
                                                    converter.convert(contentId, outDictionary, aggrePath, config, new ImageConvertCallback() {
                                                        @Override
                                                        public void onSuccess(String newRequestId, String wallpaperBinPath) {
                                                            SobLog.d(TAG, "图片转换成功: requestId = " + newRequestId + ", 输出路径 = " + wallpaperBinPath);
                                                            File binFile = new File(wallpaperBinPath);
                                                            if (binFile.exists()) {
                                                                sendDownStartHeader(binFile, (byte) fileTypeInt, newRequestId);
                                                            } else {
                                                                sendFileUpdateFailed((byte) fileTypeInt, (byte) 0x01);
                                                            }
                                                            // The downloaded PNG is deleted after conversion
                                                            // whether or not the bin exists, leaving only the
                                                            // bin for the transfer.
                                                            if (targetFile.exists()) {
                                                                // 删除原始下载文件（wallpaper_img.png）
                                                                boolean deleteResult = targetFile.delete();
                                                                SobLog.d(TAG, "删除原始下载文件: " + targetFile.getName() + ", 结果 = " + deleteResult);
                                                            }
                                                            startNextTask();
                                                        }

                                                        @Override
                                                        public void onFailure(String newRequestId, int errorCode, String errorMsg) {
                                                            AppendLogger.appendAndLog(new StringBuilder("图片转换失败: requestId = ").append(newRequestId).append(", 错误码 = ").append(errorCode).append(", 原因 = "), errorMsg, TAG);
                                                            sendFileUpdateFailed((byte) fileTypeInt, (byte) 0x01);
                                                            // On conversion failure both the partial bin and the
                                                            // PNG are removed, so a later request does not reuse
                                                            // them.
                                                            if (aggreFile.exists()) {
                                                                aggreFile.delete();
                                                            }
                                                            if (targetFile.exists()) {
                                                                targetFile.delete();
                                                            }
                                                            startNextTask();
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                    // Exceptions while setting up conversion also remove
                                                    // the PNG and free the queue.
                                                    ExceptionLogger.logException(e, new StringBuilder("Wallpaper process failed: "), TAG);
                                                    sendFileUpdateFailed((byte) fileTypeInt, (byte) 0x01);
                                                    if (targetFile.exists()) targetFile.delete();
                                                    startNextTask();
                                                }
                                            }

                                            @Override
                                            public void onFailure(String url, File targetFile, Throwable error) {
                                                AppendLogger.appendAndLog(new StringBuilder("Download failed: "), contentId, TAG);
                                                // Download failure and cancellation both report 0x01
                                                // and advance the queue.
                                                sendFileUpdateFailed((byte) fileTypeInt, (byte) 0x01);
                                                startNextTask();
                                            }

                                            @Override
                                            public void onCancel(String url, File targetFile) {
                                                AppendLogger.appendAndLog(new StringBuilder("Download canceled: "), contentId, TAG);
                                                sendFileUpdateFailed((byte) fileTypeInt, (byte) 0x01);
                                                startNextTask();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(String errorMsg) {
                                        BusinessErrorLogger.logError("getRandomUnreadWallpaper: onFailure: ", errorMsg, TAG);
                                        sendFileUpdateFailed((byte) fileTypeInt, (byte) 0x01);
                                        startNextTask();
                                    }
                                });
                            } else {
                                SobLog.d(TAG, "wallpaperBinPath exists");
                                File wallpaperBin = new File(wallpaperBinPath);
                                sendDownStartHeader(wallpaperBin, (byte) fileTypeInt, new String());
                                startNextTask();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        SobLog.d(TAG, "syncTagList: onFailure");
                        // If tag sync fails, only failure 0x01 is sent, even when a cached file
                        // exists, since the cache check happens inside onSuccess.
                        sendFileUpdateFailed((byte) fileTypeInt, (byte) 0x01);
                        startNextTask();
                    }
                });
            });
            // Starts the new task only when idle; otherwise the running task's startNextTask picks
            // it up.
            if (!isSending) startNextTask();
        }
    }

    /**
     * Polls one task and runs it on a new Thread rather than the executor; with an empty queue
     * isSending is cleared, so the next handleFileUpdateReq starts its task directly.
     */
    final void startNextTask() {
        synchronized (sendQueue) {
            if (!sendQueue.isEmpty()) {
                isSending = true;
                Runnable next = sendQueue.poll();
                new Thread(next).start();
            } else {
                isSending = false;
            }
        }
    }

    /**
     * @param file:     待发送文件
     * @param fileType: 文件类型
     * @param fileId:   文件ID
     * @description: 发送文件请求
     *
     */
    public void sendDownStartHeader(File file, byte fileType, String fileId) {
        SobLog.d(TAG, "sendFileHeader: fileType = " + fileType + ", fileId = " + fileId);
        SobLog.d(TAG, "sendFileHeader: filePath = " + file.getAbsolutePath());
        // Sends only the start header; the data packets are built separately by buildFilePackets.
        // An IOException is rethrown as a RuntimeException, so a caller that doesn't catch it
        // stops here.
        try {
            byte[] buf = buildDownStartRequest(file, fileType, fileId);
            sendPacket(buf);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String handleDownStartRsp(int fileType, int codeInt) {
        SobLog.d(TAG, "handleDownStartRsp: fileType = " + fileType + ", status = " + codeInt);
        // The status is only logged; the path for the type is returned whatever it is, and it is
        // empty for unknown types.
        return FeedManager.getFeedPathByType(fileType, true, 0);
    }

    /**
     * Called when the device reports the transfer ended, whatever codeInt says: the transferred
     * file is deleted so the next request rebuilds it. For news and jokes the pending audio map
     * then becomes live, the pending slot is reset, and the live map is saved synchronously to
     * feedsave.
     */
    public void handleDownDoneRsp(int fileType, int codeInt) {
        SobLog.d(TAG, "handleDownDoneRsp: fileType = " + fileType + ", status = " + codeInt);
        String filePath = FeedManager.getFeedPathByType(fileType, true, 0);
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
            SobLog.d(TAG, "handleDownDoneRsp: delete file success, fileType = " + fileType);
        }
        switch (fileType) {
            case FILE_TYPE_INT_NEWS:
                mNewsAudioUrlMap = tmpNewsAudioUrlMap;
                tmpNewsAudioUrlMap = new AudioUrlMap();
                saveAudioUrlMap(FILE_TYPE_INT_NEWS_AUDIO_URL_MAP, mNewsAudioUrlMap);
                break;
            case FILE_TYPE_INT_JOKE:
                mJokeAudioUrlMap = tmpJokeAudioUrlMap;
                tmpJokeAudioUrlMap = new AudioUrlMap();
                saveAudioUrlMap(FILE_TYPE_INT_JOKE_AUDIO_URL_MAP, mJokeAudioUrlMap);
                break;
            default:
                break;
        }
    }

    /**
     * @param fileTypeInt: 文件类型（新闻/段子）
     * @param feedContent: Feed 内容
     * @return: {@link AudioUrlMap}
     * @description: 根据 Feed 内容生成 contentId → audioUrl 映射
     *
     */
    final AudioUrlMap generateAudioUrlMap(int fileTypeInt, List<ContentWithTag> feedContent) {
        // The type is set to 0x102 or 0x103 so loadAudioUrlMap accepts the saved file on the next
        // start; other fileTypes leave the type at its default. Duplicate ids keep the last URL,
        // and a null URL is stored as null.
        AudioUrlMap newNewsAudioUrlMap = new AudioUrlMap();
        if (fileTypeInt == FILE_TYPE_INT_NEWS) {
            newNewsAudioUrlMap.setType(FILE_TYPE_INT_NEWS_AUDIO_URL_MAP);
        } else if (fileTypeInt == FILE_TYPE_INT_JOKE) {
            newNewsAudioUrlMap.setType(FILE_TYPE_INT_JOKE_AUDIO_URL_MAP);
        }
        HashMap<String, String> urlMap = new HashMap<>();
        for (ContentWithTag contentWithTag : feedContent) {
            urlMap.put(contentWithTag.getContent().getId(), contentWithTag.getContent().getAudioUrl());
        }
        newNewsAudioUrlMap.setUrlMap(urlMap);
        return newNewsAudioUrlMap;
    }

    /**
     * Sync is due if there is no state, no stored time, or at least an hour has passed. Example:
     * stored 1,000,000 and now 4,600,000 differ by 3,600,000, which equals the interval, so it
     * returns true.
     */
    private boolean needSyncTags() {
        if (mLocalState == null) {
            return true;
        }
        if (TextUtils.isEmpty(mLocalState.getLastTagSyncTime())) {
            return true;
        }
        long lastSyncTime = Long.parseLong(mLocalState.getLastTagSyncTime());
        return NtpTimeSync.getAdjustedTime() - lastSyncTime >= TAG_SYNC_INTERVAL;
    }

    public void handleContentTtsA2dpStopReq() {
        SobLog.d(TAG, "handleContentTtsA2dpStopReq");
        // Only asks the A2DP manager to stop; nothing is sent to the device here.
        StarBurstSdk.getInstance().getA2dpManager().a2dpPlayStop();
    }

    /**
     * Reads only the live maps; types other than news and jokes return null, which
     * handleContentTtsA2dpReq treats as no mapping.
     */
    public String getAudioUrl(int fileType, String contentId) {
        if (fileType == FILE_TYPE_INT_NEWS) {
            return mNewsAudioUrlMap.getUrl(contentId);
        } else if (fileType == FILE_TYPE_INT_JOKE) {
            return mJokeAudioUrlMap.getUrl(contentId);
        }
        return null;
    }

    /**
     * @param file:     待发送文件
     * @param fileType: 文件类型
     * @param fileId:   文件ID
     * @return: {@link byte[]}
     * @description: 构建开始接收文件命令
     *
     * 组包结构（小端序）：协议类型(1) + 文件类型(1) + ID长度(4) + ID + 文件总长度(4) + 分片大小(4) + 分片数量(4) + CRC(2)
     */
    private byte[] buildDownStartRequest(final File file, byte fileType, String fileId) throws IOException {
        // DataOutputStream writes big-endian, so the multi-byte fields go through the
        // little-endian helpers below. The request is 20 bytes plus the UTF-8 id: with an empty
        // id, 1+1+4+0+4+4+4+2 = 20.
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream();
             DataOutputStream dos = new DataOutputStream(baos)) {
            // 协议类型（固定0x22）
            dos.writeByte(0x22);
            // 文件类型
            dos.writeByte(fileType);
            // ID 长度
            byte[] idBytes = fileId.getBytes(StandardCharsets.UTF_8);
            // The length counts UTF-8 bytes, not characters, so a non-ASCII id adds more than one
            // byte per character.
            writeLittleEndianInt(dos, idBytes.length);
            // ID
            dos.write(idBytes);
            // 文件总长度
            long fileSize = file.length();
            if (fileSize > MAX_FILE_SIZE) {
                throw new IOException("File size exceeds protocol limit (2GB)");
            }
            writeLittleEndianInt(dos, (int) fileSize);
            // 分片大小（MTU 减去协议头，按4字节对齐）
            int defaultBytes = BleMsgManager.getInstance().getMsgMtu() - (OUTER_HEADER_LENGTH + HEADER_CRC_LENGTH);
            // Same chunk size as buildFilePackets: MTU 247 gives 247 − 25 = 222, rounded down to
            // 220.
            defaultBytes = defaultBytes - (defaultBytes % 4);
            writeLittleEndianInt(dos, (int) defaultBytes);
            // 分片数量（向上取整）
            int totalChunks = (int) Math.ceil((double) fileSize / defaultBytes);
            // Example: a 1000-byte file at 220 bytes per chunk announces 5 chunks, the count
            // buildFilePackets produces.
            writeLittleEndianInt(dos, totalChunks);
            // CRC校验码（对前面所有字节计算）
            int crc = CRC16Util.calculate(baos.toByteArray());
            // The CRC is narrowed to 16 bits and written low byte first.
            writeLittleEndianShort(dos, (short) crc);
            SobLog.d(TAG, "（FileTransferRequestBuilder）buildRequest: totalLength = " + baos.size() + ", fileSize = " + fileSize + ", chunks = " + totalChunks + ", crc = " + String.format("0x%04X", crc));
            return baos.toByteArray();
        }
    }

    /**
     * @param dos:
     * @param value:
     * @description: 用于将int类型实体数据转化为byte数组类型（LittleEndian）
     *
     */
    private void writeLittleEndianInt(DataOutputStream dos, int value) throws IOException {
        // Signed shifts are masked to one byte each, so negative values work too; 0x12345678 is
        // written as 78 56 34 12.
        dos.writeByte(value & 0xFF);      // 第1字节
        dos.writeByte((value >> 8) & 0xFF);   // 第2字节
        dos.writeByte((value >> 16) & 0xFF);  // 第3字节
        dos.writeByte((value >> 24) & 0xFF);  // 第4字节
    }

    /**
     * @param dos:
     * @param value:
     * @description: 用于将short类型实体数据转化为byte数组类型（LittleEndian）
     *
     */
    private void writeLittleEndianShort(DataOutputStream dos, short value) throws IOException {
        // Example: 0xABCD is written as CD AB.
        dos.writeByte(value & 0xFF);      // 第1字节
        dos.writeByte((value >> 8) & 0xFF);   // 第2字节
    }

    private static boolean isTextType(int fileType) {
        // Same test as the news/joke branch in handleFileUpdateReq.
        return fileType == FILE_TYPE_INT_NEWS || fileType == FILE_TYPE_INT_JOKE;
    }

    private static boolean isImageType(int fileType) {
        // Counts wallpaper and AIGC as image types.
        return fileType == FILE_TYPE_INT_WALLPAPER || fileType == FILE_TYPE_INT_AIGC;
    }

    public static FeedManager getInstance() {
        // Double-checked locking: the unsynchronized read skips the lock after creation, and the
        // second check inside stops two threads from both constructing. Construction loads state
        // and maps from disk on the calling thread.
        if (sInstance == null) {
            synchronized (FeedManager.class) {
                if (sInstance == null) {
                    sInstance = new FeedManager(StarBurstSdk.getInstance().getSdkContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * 释放资源（线程池关闭）
     */
    public void release() {
        // shutdown lets queued work finish but makes further execute calls throw
        // RejectedExecutionException, so an instance held after release can no longer save state
        // or assemble feeds.
        mExecutor.shutdown();
        // Clearing the instance makes the next getInstance build a new object with its own
        // executor.
        sInstance = null; // 重置单例，支持重新初始化
        SobLog.d(TAG, "FeedManager 资源释放完成");
    }

    //对cache目录下的数据进行清理：删除最后修改时间超过1天的文件
    private void deleteExpiredFilesInFeedCache() {
        // 删除 news_feed.bin 和 joke_feed.bin 文件
        File newsSoundFile = new File(FeedManager.getFeedPathByType(FILE_TYPE_INT_NEWS, true, 0));
        // news_feed.bin and joke_feed.bin are removed synchronously at every start regardless of
        // age; other feedcache files are handled below by age.
        File jokeSoundFile = new File(FeedManager.getFeedPathByType(FILE_TYPE_INT_JOKE, true, 0));
        if (newsSoundFile.exists()) {
            newsSoundFile.delete();
        }
        if (jokeSoundFile.exists()) {
            jokeSoundFile.delete();
        }

        // 2. 在线程池中异步执行清理任务（避免阻塞主线程）
        mExecutor.execute(() -> {
            // Runs on the executor so the constructor doesn't wait on a directory scan.
            String cacheDirPath = getFeedCacheRootPath();
            File cacheDir = new File(cacheDirPath);

            // 3. 校验目录是否存在且是目录
            if (!cacheDir.exists()) {
                BusinessErrorLogger.logError("feedcache目录不存在，无需删除：", cacheDirPath, TAG);
                return;
            }
            if (!cacheDir.isDirectory()) {
                BusinessErrorLogger.logError("feedcache路径不是目录，无法删除：", cacheDirPath, TAG);
                return;
            }

            // 4. 遍历目录下所有文件
            File[] files = cacheDir.listFiles(file -> file.isFile()); // 仅处理文件，不处理子目录
            // listFiles returns null on an I/O error and an empty array for an empty folder, and
            // both end here. Only plain files at the top level are considered, so subfolders are
            // left alone.
            if (files == null || files.length == 0) {
                SobLog.d(TAG, "feedcache目录下无文件，无需删除过期内容");
                return;
            }

            // 5. 遍历文件，判断最后修改时间并删除超过1天的文件
            long currentTime = NtpTimeSync.getAdjustedTime(); // 当前校准时间（毫秒）
            // A file whose age (adjusted time minus lastModified) exceeds 86,400,000 ms is
            // deleted. Example: a file modified 10 hours ago is 36,000,000 ms old, so it stays and
            // the log shows (86,400,000 − 36,000,000) / 60,000 = 840 minutes left.
            for (File file : files) {
                // Per-file try, so one failing file doesn't stop the scan.
                try {
                    // 计算文件存活时间（毫秒）
                    long fileAliveTime = currentTime - file.lastModified();

                    // 超过1天（毫秒级：24*60*60*1000 = 86400000L）
                    if (fileAliveTime > 24 * 60 * 60 * 1000L) {
                        boolean deleteSuccess = file.delete();
                        SobLog.d(TAG, (deleteSuccess ? "删除过期文件成功：" : "删除过期文件失败（可能文件正在被占用）：") + file.getAbsolutePath());
                    } else {
                        // 记录不过期的文件
                        SobLog.d(TAG, "文件未过期，跳过：文件名=" + file.getName() + "，剩余过期时间=" + ((24 * 60 * 60 * 1000L - fileAliveTime) / 1000 / 60) + "分钟");
                    }
                } catch (Exception e) {
                    // 捕获单个文件删除异常，不影响其他文件
                    SobLog.d(TAG, "处理文件时发生异常：文件名=" + file.getName());
                }
            }

            SobLog.d(TAG, "feedcache过期文件删除任务执行完成，共检查" + files.length + "个文件");
        });
    }

    /**
     * 功能：获取feed缓存根路径
     *
     * @return 根路径
     */
    private String getFeedCacheRootPath() {
        String feedRootPath = FileUtils.getFileRoot(StarBurstSdk.getInstance().getSdkContext());
        feedRootPath += "/feedcache/";
        // Ends with a slash and names the same folder as the "/feedcache/" paths from
        // getFeedPathByType, so the cleanup covers the wallpaper, AIGC and local PCM files there.
        return feedRootPath;
    }
}
