/*
 * Holds the per-device plan feature configuration and answers whether a feature, or a language
 * within a feature, is permitted. refresh fetches the list from the server, and the raw JSON is
 * saved in SDK shared preferences under a key built from the current product key and device name.
 * Every read goes through ensureRestored, which reloads that stored copy once after creation or
 * after invalidateMemoryCache. The parsed response and a lazily built map from feature ID to
 * config are kept in volatile fields and replaced together under the instance lock. When nothing
 * is configured for a feature, the checks allow it.
 */
package com.pellanex.sdk.core.feature;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pellanex.sdk.StarBurstSdk;
import com.pellanex.sdk.common.okhttp.OkHttpUtils;
import com.pellanex.sdk.common.okhttp.callback.Callback;
import com.pellanex.sdk.core.auth.AuthApiImpl;
import com.pellanex.sdk.core.auth.AuthInfoManager;
import com.pellanex.sdk.core.auth.api.IAuthInfoGetCallback;
import com.pellanex.sdk.core.network.NetworkConstants;
import com.pellanex.sdk.resp.AuthInfoRes;
import com.pellanex.sdk.utils.SdkSpUtils;
import com.pellanex.sdk.utils.SobLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONObject;

public final class TcFeatureManager {

    private static final String TAG = "TcFeatureManager";

    /**
     * Joined with safePkDnKey so each product key and device name pair has its own stored
     * configuration.
     */
    private static final String SP_KEY_PREFIX = "tc_feature_config_";

    private static volatile TcFeatureManager sInstance;

    private final Gson gson = new Gson();

    private volatile TcFeatureResponse cached;
    /**
     * Derived from cached; null means getFeatureConfig must rebuild it from cached on the next
     * lookup.
     */
    private volatile Map<String, TcFeatureConfig> cachedIndex;
    /**
     * While false, the next read reloads from disk before it answers.
     */
    private volatile boolean restoredOnce;

    private TcFeatureManager() {
        // 自动恢复最近一次缓存配置
        restoreFromDisk();
        // Set here so the first read after construction does not read the disk a second time.
        restoredOnce = true;
    }

    public static TcFeatureManager getInstance() {
        if (sInstance == null) {
            synchronized (TcFeatureManager.class) {
                if (sInstance == null) {
                    sInstance = new TcFeatureManager();
                }
            }
        }
        return sInstance;
    }

    public TcFeatureResponse getCached() {
        ensureRestored();
        return cached;
    }

    /**
     * 清空内存缓存，后续读取将按当前 pk/dn 的 key 从磁盘重新恢复。
     */
    public void invalidateMemoryCache() {
        cached = null;
        cachedIndex = null;
        // 允许下次 ensureRestored 再尝试按当前 pk/dn 的磁盘缓存恢复
        restoredOnce = false;
    }

    public TcFeatureDecision checkFeature(String featureId) {
        ensureRestored();
        // An empty ID or an unconfigured feature is allowed; only a config whose enable flag is
        // false denies, and its description is appended to the message when present.
        if (TextUtils.isEmpty(featureId)) return TcFeatureDecision.allow();
        TcFeatureConfig config = getFeatureConfig(featureId);
        if (config == null) return TcFeatureDecision.allow();
        if (!config.isEnable()) {
            String extra = !TextUtils.isEmpty(config.getDescription())
                    ? "设备绑定套餐不支持此功能：" + config.getDescription()
                    : "设备绑定套餐不支持此功能";
            return TcFeatureDecision.deny(extra);
        }
        return TcFeatureDecision.allow();
    }

    public TcFeatureDecision checkFeatureLanguage(String featureId, String language) {
        ensureRestored();
        // The base check runs first, so a disabled feature reports its own message rather than the
        // language one.
        TcFeatureDecision base = checkFeature(featureId);
        if (!base.isAllowed()) return base;
        TcFeatureConfig config = getFeatureConfig(featureId);
        if (config == null) return TcFeatureDecision.allow();
        List<String> supported = config.getLanguageList();
        if (supported == null || supported.isEmpty()) return TcFeatureDecision.allow();
        if (TextUtils.isEmpty(language)) return TcFeatureDecision.allow();
        // The match ignores case: with a supported list of "en" and "zh", "EN" is allowed and "fr"
        // is denied; an empty list or an empty language allows.
        for (String supportLang : supported) {
            if (language.equalsIgnoreCase(supportLang)) return TcFeatureDecision.allow();
        }
        return TcFeatureDecision.deny("套餐不支持该语种：" + language);
    }

    public void refresh(final RefreshCallback cb) {
        // Auth info is loaded asynchronously, and every failure path reports code -1 to the
        // callback, which may be null.
        AuthInfoManager.getAuthInfo(StarBurstSdk.getInstance().getSdkContext(), new IAuthInfoGetCallback() {
            @Override
            public void onAuthInfoLoad(AuthInfoRes authInfoRes) {
                if (authInfoRes == null) {
                    if (cb != null) cb.onError(-1, "authInfoRes is null");
                    return;
                }
                try {
                    JSONObject body = new JSONObject();
                    body.put("productKey", authInfoRes.getProductKey());
                    body.put("deviceName", authInfoRes.getDeviceName());

                    // When CUSTOM_DOMAIN is non-empty, it replaces the default host prefix of the
                    // request URL.
                    String url = !TextUtils.isEmpty(NetworkConstants.CUSTOM_DOMAIN) ?
                            "https://api.starburst.example/tis/device/get/tc/feature".replace("https://api.starburst.example", NetworkConstants.CUSTOM_DOMAIN) : "https://api.starburst.example/tis/device/get/tc/feature";
                    OkHttpUtils.postString()
                            .url(url)
                            .addCommonHeaders(authInfoRes)
                            .addPpeHeadersIfNeeded()
                            .mediaType(MediaType.parse("application/json; charset=utf-8"))
                            .content(body.toString())
                            .build()
                            .execute(new Callback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    if (cb != null)
                                        cb.onError(-1, e != null ? e.getMessage() : "refresh failed");
                                }

                                @Override
                                public void onResponse(Object response, int id) {
                                    // This also covers the null that parseNetworkResponse returns
                                    // when there is no response.
                                    if (!(response instanceof String)) {
                                        if (cb != null) cb.onError(-1, "empty response");
                                        return;
                                    }
                                    String resp = (String) response;
                                    // parseNetworkResponse turns a non-success status into a
                                    // string such as "HTTP 500", and this prefix separates those
                                    // from body text.
                                    if (resp.startsWith("HTTP ")) {
                                        if (cb != null)
                                            cb.onError(-1, resp);
                                        return;
                                    }
                                    try {
                                        TcFeatureResponse parsed = gson.fromJson(resp, TcFeatureResponse.class);
                                        if (parsed != null) {
                                            // The cache is applied and saved before onSuccess, so
                                            // the callback already sees the new data through
                                            // getCached and the checks.
                                            applyAndPersist(parsed, resp);
                                            if (cb != null) cb.onSuccess(parsed);
                                        } else {
                                            if (cb != null) cb.onError(-1, "parse response null");
                                        }
                                    } catch (Throwable t) {
                                        SobLog.d(TAG, "parse error: " + t.getMessage());
                                        if (cb != null) cb.onError(-1, "parse error");
                                    }
                                }

                                @Override
                                public Object parseNetworkResponse(Response response, int id) throws IOException {
                                    if (response == null) return null;
                                    if (response.isSuccessful() && response.body() != null) {
                                        return response.body().string();
                                    }
                                    return "HTTP " + response.code();
                                }
                            });
                } catch (Throwable t) {
                    if (cb != null) cb.onError(-1, t.getMessage());
                }
            }

            @Override
            public void onLoadFailed() {
                if (cb != null) cb.onError(-1, "auth info load failed");
            }
        });
    }

    public interface RefreshCallback {
        void onSuccess(TcFeatureResponse data);

        void onError(int code, String msg);
    }

    /**
     * The key is read from the static auth fields at call time. For example, "Ab.C1" and "Dev 01"
     * become "ab_c1_dev_01", because characters outside lowercase letters, digits, underscore and
     * hyphen turn into underscores. Empty values fall back to placeholders.
     */
    private static String safePkDnKey() {
        String pk = AuthApiImpl.productKey;
        String dn = AuthApiImpl.deviceName;
        if (TextUtils.isEmpty(pk)) pk = "unknownpk";
        if (TextUtils.isEmpty(dn)) dn = "unknowndn";
        return pk.toLowerCase(Locale.US).replaceAll("[^a-z0-9_\\-]", "_") + "_" + dn.toLowerCase(Locale.US).replaceAll("[^a-z0-9_\\-]", "_");
    }

    /**
     * Double-checked on restoredOnce, with the lock held, so concurrent first reads restore only
     * once.
     */
    private void ensureRestored() {
        if (restoredOnce) return;
        synchronized (this) {
            if (restoredOnce) return;
            restoreFromDisk();
            restoredOnce = true;
        }
    }

    private TcFeatureConfig getFeatureConfig(String featureId) {
        ensureRestored();
        // A local snapshot, so clearing by applyAndPersist partway through does not affect this
        // lookup.
        Map<String, TcFeatureConfig> index = cachedIndex;
        // An empty map also triggers a rebuild, so a list with no usable IDs is re-indexed on
        // every lookup.
        if (index == null || index.isEmpty()) {
            TcFeatureResponse c = cached;
            if (c != null && c.getFeatureList() != null) {
                // The map is built outside the lock, so concurrent callers may each build their
                // own copy; the lock only guards the store.
                index = indexByFeatureId(c.getFeatureList());
                synchronized (this) {
                    // Store only if no newer list was applied while building.
                    if (cached == c) cachedIndex = index;
                }
            } else {
                return null;
            }
        }
        return index != null ? index.get(featureId) : null;
    }

    private void restoreFromDisk() {
        try {
            String key = SP_KEY_PREFIX + safePkDnKey();
            String json = SdkSpUtils.getInstance().getStringValue(key);
            // A missing or empty stored value leaves the current cache as it is; parse errors are
            // swallowed with the same effect.
            if (TextUtils.isEmpty(json)) return;
            TcFeatureResponse parsed = gson.fromJson(json, TcFeatureResponse.class);
            if (parsed != null) {
                cached = parsed;
                cachedIndex = null;
            }
        } catch (Throwable ignored) {
        }
    }

    private void applyAndPersist(TcFeatureResponse data, String json) {
        // Both fields change together under the lock, so the cached == c check in getFeatureConfig
        // rejects an index built from the older list.
        synchronized (this) {
            cached = data;
            cachedIndex = null;
        }
        String key = SP_KEY_PREFIX + safePkDnKey();
        // A null json is saved as an empty string, which restoreFromDisk treats as nothing stored.
        SdkSpUtils.getInstance().saveValue(key, json == null ? "" : json);
        // A new list that disables custom audio clears the SDK's audio recorder, and any error
        // from that call is ignored.
        if (isFeatureDisabled(data, "feature_custom_audio")) {
            try {
                StarBurstSdk.getInstance().setAudioRecorder(null);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Null entries and empty IDs are skipped; for a repeated ID, the later entry overwrites the
     * earlier one.
     */
    private static Map<String, TcFeatureConfig> indexByFeatureId(List<TcFeatureConfig> listCfg) {
        Map<String, TcFeatureConfig> map = new HashMap<>();
        if (listCfg == null) return map;
        for (TcFeatureConfig c : listCfg) {
            if (c == null) continue;
            String id = c.getFeatureID();
            if (TextUtils.isEmpty(id)) continue;
            map.put(id, c);
        }
        return map;
    }

    /**
     * The first entry with a matching ID decides, unlike indexByFeatureId where the last one wins;
     * no match, or a null response or list, yields false.
     */
    private static boolean isFeatureDisabled(TcFeatureResponse resp, String featureId) {
        if (resp == null || resp.getFeatureList() == null || TextUtils.isEmpty(featureId)) return false;
        for (TcFeatureConfig c : resp.getFeatureList()) {
            if (c == null) continue;
            if (featureId.equals(c.getFeatureID())) {
                return !c.isEnable();
            }
        }
        return false;
    }
}
