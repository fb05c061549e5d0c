/*
 * Holds process-wide debug request headers, kept per feature link, plus three sync flags. Callers
 * store a header map for a link name with setLinkDebugConfig or setLinkPpeEnv. A request then
 * looks up that map by link name, or by URL, which resolveLinkNameByUrl maps to a link name
 * through substring matching. applyDebugHeaders copies the entries onto an OkHttp Request.Builder,
 * and a link's own map takes precedence over the global debugConfig. Every method that touches the
 * per-link table is static synchronized, and maps going in and out are copied, so later caller
 * edits don't change stored headers.
 */
package com.pellanex.sdk.utils;

import com.google.gson.Gson;
import com.pellanex.sdk.api.IStarburstConfig;
import com.pellanex.sdk.AppendLogger;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class StarburstConfig implements IStarburstConfig {

    private static final String TAG = "StarburstConfig";

    /**
     * Global fallback header map, used only when the requested link has no non-empty map of its
     * own; callers get a copy, never this map itself.
     */
    public static HashMap<String, String> debugConfig = null;
    public static String customPrompt = null;

    /**
     * Link names used as keys of linkDebugConfigs and returned by resolveLinkNameByUrl.
     */
    public static final String LINK_AUTH = "auth";
    public static final String LINK_TC_FEATURE = "tc_feature";
    public static final String LINK_ASR = "asr";
    public static final String LINK_TEXT_TO_SPEECH = "text_to_speech";
    public static final String LINK_VOICE_CHAT = "voice_chat";
    public static final String LINK_VOICE_CLONE = "voice_clone";
    public static final String LINK_TEXT_PROCESSING = "text_processing";
    public static final String LINK_FILE_PROCESSING = "file_processing";
    public static final String LINK_FEED = "feed";
    public static final String LINK_TEXT_TO_IMAGE = "text_to_image";
    public static final String LINK_PODCAST = "podcast";
    public static final String LINK_GUI_CONTROL = "gui_control";
    public static final String LINK_IMAGE_RECOGNIZE = "image_recognize";

    /**
     * Holds only non-empty copies under non-empty names, because setLinkDebugConfig filters out
     * anything else.
     */
    private static final HashMap<String, HashMap<String, String>> linkDebugConfigs =
            new HashMap<String, HashMap<String, String>>();

    /**
     * Static, so the instance accessors below read and write one value shared by every
     * StarburstConfig.
     */
    public static boolean enableEmotionSync = false;
    public static boolean enableEarbudsSwitchSync = false;
    public static boolean enableTextSync = false;

    /**
     * A null or empty name is ignored. A null or empty config removes the link's entry rather than
     * storing an empty map, so lookups for that link fall back to debugConfig.
     */
    public static synchronized void setLinkDebugConfig(String linkName, HashMap<String, String> config) {
        if (linkName == null || linkName.length() == 0) {
            return;
        }
        if (config == null || config.isEmpty()) {
            linkDebugConfigs.remove(linkName);
            return;
        }
        linkDebugConfigs.put(linkName, new HashMap<String, String>(config));
    }

    /**
     * Builds a two-header map, x-use-ppe set to "1" and x-tt-env set to ppeEnv; a null or empty
     * env clears the link instead. Calling the synchronized setter while holding the class lock is
     * fine because Java monitors are reentrant.
     */
    public static synchronized void setLinkPpeEnv(String linkName, String ppeEnv) {
        if (ppeEnv == null || ppeEnv.length() == 0) {
            setLinkDebugConfig(linkName, null);
            return;
        }
        HashMap<String, String> cfg = new HashMap<String, String>();
        cfg.put("x-use-ppe", "1");
        cfg.put("x-tt-env", ppeEnv);
        setLinkDebugConfig(linkName, cfg);
    }

    /**
     * Returns the x-tt-env value alone, or null when the link is unset or lacks that header;
     * unlike getDebugConfigForLink it never falls back to debugConfig.
     */
    public static synchronized String getLinkPpeEnvOnly(String linkName) {
        if (linkName == null || linkName.length() == 0) {
            return null;
        }
        HashMap<String, String> config = linkDebugConfigs.get(linkName);
        if (config == null || config.isEmpty()) {
            return null;
        }
        return config.get("x-tt-env");
    }

    /**
     * Maps each link to its x-tt-env value, leaving out links whose stored map has no non-empty
     * env.
     */
    public static synchronized HashMap<String, String> snapshotLinkPpeEnvs() {
        HashMap<String, String> out = new HashMap<String, String>();
        for (Map.Entry<String, HashMap<String, String>> entry : linkDebugConfigs.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            String env = entry.getValue().get("x-tt-env");
            if (env != null && env.length() > 0) {
                out.put(entry.getKey(), env);
            }
        }
        return out;
    }

    /**
     * Returns a fresh copy, so callers may modify it. A null linkName, as from an unmatched URL,
     * finds nothing here and falls to the global map. For example, with "asr" configured and
     * debugConfig {a=1}, "asr" gets its own headers while "feed" gets {a=1}.
     */
    public static synchronized HashMap<String, String> getDebugConfigForLink(String linkName) {
        HashMap<String, String> linkConfig = linkDebugConfigs.get(linkName);
        if (linkConfig != null && !linkConfig.isEmpty()) {
            return new HashMap<String, String>(linkConfig);
        }
        if (debugConfig != null && !debugConfig.isEmpty()) {
            return new HashMap<String, String>(debugConfig);
        }
        return null;
    }

    public static String resolveLinkNameByUrl(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        if (contains(url, "/tis/device/register") || contains(url, "/tis/device/token/get")) {
            return LINK_AUTH;
        }
        if (contains(url, "/tis/device/get/tc/feature")) {
            return LINK_TC_FEATURE;
        }
        if (contains(url, "/tis/ai/ws/audio/device/asr")) {
            return LINK_ASR;
        }
        if (contains(url, "/tis/ai/ws/audio/device/chat")) {
            return LINK_VOICE_CHAT;
        }
        if (contains(url, "/tis/ai/ws/audio/device/voiceclone")) {
            return LINK_VOICE_CLONE;
        }
        if (contains(url, "/starburst/ai/tts/bidirection") || contains(url, "/starburst/ai/tts")) {
            return LINK_TEXT_TO_SPEECH;
        }
        if (contains(url, "/tis/ai/device/llm/stream")) {
            return LINK_TEXT_PROCESSING;
        }
        if (contains(url, "/starburst/ai/tos/sign") || contains(url, "/tis/ai/audio/device/asr/byfile/")) {
            return LINK_FILE_PROCESSING;
        }
        if (contains(url, "/tis/ai/interest/")) {
            return LINK_FEED;
        }
        if (contains(url, "/starburst/ai/aigc/")) {
            return LINK_TEXT_TO_IMAGE;
        }
        if (contains(url, "/tis/ai/device/podcast/stream")) {
            return LINK_PODCAST;
        }
        if (contains(url, "/starburst/ai/ws/gui/control")) {
            return LINK_GUI_CONTROL;
        }
        if (contains(url, "/tis/ai/multi/modal/image/recognize")) {
            return LINK_IMAGE_RECOGNIZE;
        }
        return null;
    }

    /**
     * Unrecognised URLs resolve to null and so receive only the global debugConfig, if any.
     */
    public static HashMap<String, String> getDebugConfigForUrl(String url) {
        return getDebugConfigForLink(resolveLinkNameByUrl(url));
    }

    private static boolean contains(String value, String expected) {
        return value != null && expected != null && value.contains(expected);
    }

    /**
     * Uses addHeader, so a header already set on the builder gains a second value rather than
     * being replaced.
     */
    public static void applyDebugHeaders(Request.Builder builder, String linkName) {
        if (builder == null) {
            return;
        }
        applyDebugHeaders(builder, linkName, getDebugConfigForLink(linkName));
    }

    private static void applyDebugHeaders(Request.Builder builder, String linkName, HashMap<String, String> config) {
        if (config == null || config.isEmpty()) {
            return;
        }
        // Serializes the whole config with Gson just for this debug log line.
        SobLog.d(TAG, "applyDebugHeaders link=" + linkName + ", config=" + new Gson().toJson(config));
        for (Map.Entry<String, String> entry : config.entrySet()) {
            // Entries with a null name or value are skipped so only complete pairs reach the
            // builder.
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            builder.addHeader(entry.getKey(), entry.getValue());
            AppendLogger.appendAndLog(new StringBuilder("addHeader link=").append(linkName).append(", ")
                    .append(entry.getKey()).append("==>"), entry.getValue(), TAG);
        }
    }

    /**
     * Resolves the link from the URL first, then follows the same lookup and header path as
     * applyDebugHeaders.
     */
    public static void applyDebugHeadersForUrl(Request.Builder builder, String url) {
        if (builder == null) {
            return;
        }
        String linkName = resolveLinkNameByUrl(url);
        applyDebugHeaders(builder, linkName, getDebugConfigForLink(linkName));
    }

    @Override
    public boolean getEnableEmotionSync() {
        return enableEmotionSync;
    }

    @Override
    public boolean getEnableEarbudsSwitchSync() {
        return enableEarbudsSwitchSync;
    }

    @Override
    public boolean getEnableTextSync() {
        return enableTextSync;
    }

    /**
     * Writes the static field, so the change is seen by every instance and by code reading the
     * field directly.
     */
    @Override
    public void setEnableEmotionSync(boolean state) {
        StarburstConfig.enableEmotionSync = state;
    }

    @Override
    public void setEnableEarbudsSwitchSync(boolean state) {
        StarburstConfig.enableEarbudsSwitchSync = state;
    }

    @Override
    public void setEnableTextSync(boolean state) {
        StarburstConfig.enableTextSync = state;
    }
}
