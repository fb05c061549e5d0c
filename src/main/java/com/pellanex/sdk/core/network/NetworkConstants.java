/*
 * Builds the feed and AIGC endpoint URLs from one base: CUSTOM_DOMAIN when it is not empty, else
 * the fixed HTTPS host. The URL fields are set when the class loads and are rebuilt only by
 * setCustomDomain, so assigning CUSTOM_DOMAIN directly leaves them on the old base.
 */
package com.pellanex.sdk.core.network;

import android.text.TextUtils;

public class NetworkConstants {
    /**
     * scheme://host[:port] that replaces the default host of every request when not empty.
     */
    public static String CUSTOM_DOMAIN = System.getProperty("pellanex.custom.domain", "");

    private static final String HTTPS_DOMAIN = "https://ainf.tis.cn-beijing.volces.com";

    public static String FEED_TAG_URL = domain() + "/tis/ai/interest/tag/list";
    public static String FEED_CONTENT_URL = domain() + "/tis/ai/interest/content/list";
    public static String FEED_AIGC_GEN_ASYNC_URL = domain() + "/starburst/ai/aigc/gen/async";
    public static String FEED_AIGC_GEN_ASYNC_QUERY_URL = domain() + "/starburst/ai/aigc/gen/async/query";

    private static String domain() {
        return TextUtils.isEmpty(CUSTOM_DOMAIN) ? HTTPS_DOMAIN : CUSTOM_DOMAIN;
    }

    public static void setCustomDomain(String customDomain) {
        // Null is stored as an empty string, which makes domain() fall back to the default host.
        CUSTOM_DOMAIN = customDomain == null ? "" : customDomain;
        FEED_TAG_URL = domain() + "/tis/ai/interest/tag/list";
        FEED_CONTENT_URL = domain() + "/tis/ai/interest/content/list";
        FEED_AIGC_GEN_ASYNC_URL = domain() + "/starburst/ai/aigc/gen/async";
        FEED_AIGC_GEN_ASYNC_QUERY_URL = domain() + "/starburst/ai/aigc/gen/async/query";
    }
}
