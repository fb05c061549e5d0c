/*
 * Maps the device's default locale to a short language code string through two parallel methods
 * that differ only in a few of the codes they return. Each method reads Locale.getDefault() on
 * every call and keeps the Locale.toString() text before any "#". It then runs a fixed chain of
 * case-sensitive substring tests, and the first hit decides the result. Any text containing "zh"
 * returns "zh", and anything unmatched returns "en". The chosen code is logged through UteLog
 * before it is returned, and no state is kept between calls.
 */
package com.yc.pedometer.gptapi;

import com.yc.pedometer.log.UteLog;

import java.util.Locale;

public class GptLanguageUtils {

    private static final String TAG = "GptLanguageUtils";

    /**
     * Checks run against the Locale.toString() text up to any "#" script or extension part, e.g.
     * "zh_CN_" or "pt_BR". A code is found anywhere in the language, country or variant part, and
     * the first matching branch wins.
     */
    public static String getLanguageBd() {
        // The locale is read fresh on each call, so a change of system language shows up on the
        // next call without any reset.
        Locale locale = Locale.getDefault();
        // Java builds toString() as language_country_variant, followed by "_#" and script or
        // extension data, so index 0 keeps only the first part; text without "#" is kept whole.
        String language = locale.toString().split("#")[0];

        // Starting value; it is only replaced by a matching branch, and the final else sets it to
        // "en" again.
        String returnLanguage = "en";
        // Any text containing "zh" ends here with "zh", whatever its country or script, so the
        // tests for the other languages never run for Chinese locales.
        if (language.contains("zh")) {
            returnLanguage = "zh";
            if (language.contains("zh_CN") || language.contains("Hans") || language.contains("zh_TW") || language.contains("zh_MO") || language.contains("zh_HK") || language.contains("Hant")) {
                //中文
                returnLanguage = "zh";
            }
        } else {
            // Each test looks for the code anywhere in the text and is case-sensitive, so order
            // matters. "fil" sits before "fi" so that "fil_PH" yields "fil" rather than "fi", and
            // a new branch inserted earlier can capture locales a later branch used to handle.
            // Results are not always the tested code: "in" returns "id", "iw" returns "he-IL",
            // "cs" returns "cs-CZ" and "sl" returns "sl-SI".
            if (language.contains("ar")) {
                //阿拉伯语
                returnLanguage = "ar";
            } else if (language.contains("bg")) {
                //保加利亚语
                returnLanguage = "bg";
            } else if (language.contains("bn")) {
                //孟加拉语
                returnLanguage = "bn";
            } else if (language.contains("cs")) {
                //捷克语
                returnLanguage = "cs-CZ";
            } else if (language.contains("da")) {
                //丹麦语
                returnLanguage = "da";
            } else if (language.contains("de")) {
                //德语
                returnLanguage = "de";
            } else if (language.contains("el")) {
                //希腊语
                returnLanguage = "el";
            } else if (language.contains("es")) {
                //西班牙语
                returnLanguage = "es";
            } else if (language.contains("fa")) {
                //波斯语
                returnLanguage = "fa";
            } else if (language.contains("fil")) {
                //菲律宾语
                returnLanguage = "fil";
            } else if (language.contains("fi")) {
                //芬兰语
                returnLanguage = "fi";
            } else if (language.contains("fr")) {
                //法语
                returnLanguage = "fr";
            } else if (language.contains("ga")) {
                //爱尔兰语
                returnLanguage = "ga";
            } else if (language.contains("hi")) {
                //北印度语
                returnLanguage = "hi";
            } else if (language.contains("hr")) {
                //克罗地亚语
                returnLanguage = "hr";
            } else if (language.contains("hu")) {
                //匈牙利语
                returnLanguage = "hu";
            } else if (language.contains("in")) {
                //印度尼西亚语
                returnLanguage = "id";
            } else if (language.contains("it")) {
                //意大利语
                returnLanguage = "it";
            } else if (language.contains("iw")) {
                //希伯来语
                returnLanguage = "he-IL";
            } else if (language.contains("ja")) {
                //日语
                returnLanguage = "ja";
            } else if (language.contains("km")) {
                //高棉语
                returnLanguage = "km";
            } else if (language.contains("ko")) {
                //韩语
                returnLanguage = "ko";
            } else if (language.contains("mi")) {
                //毛利语
                returnLanguage = "mi";
            } else if (language.contains("mn")) {
                //蒙古语
                returnLanguage = "mn";
            } else if (language.contains("ms")) {
                //马来语
                returnLanguage = "ms";
            } else if (language.contains("nb")) {
                //挪威语
                returnLanguage = "nb";
            } else if (language.contains("nl")) {
                //荷兰语
                returnLanguage = "nl";
            } else if (language.contains("pa")) {
                //旁遮普语
                returnLanguage = "pa";
            } else if (language.contains("pl")) {
                //波兰语
                returnLanguage = "pl";
            } else if (language.contains("pt")) {
                //葡萄牙语
                returnLanguage = "pt";
            } else if (language.contains("ro")) {
                //罗马尼亚语
                returnLanguage = "ro";
            } else if (language.contains("ru")) {
                //俄语
                returnLanguage = "ru";
            } else if (language.contains("sk")) {
                //斯洛伐克语
                returnLanguage = "sk";
            } else if (language.contains("sl")) {
                //斯洛文尼亚语
                returnLanguage = "sl-SI";
            } else if (language.contains("sv")) {
                //瑞典语
                returnLanguage = "sv";
            } else if (language.contains("th")) {
                //泰国语
                returnLanguage = "th";
            } else if (language.contains("tr")) {
                //土耳其语
                returnLanguage = "tr";
            } else if (language.contains("uk")) {
                //乌克兰语
                returnLanguage = "uk";
            } else if (language.contains("ur")) {
                //乌尔都语
                returnLanguage = "ur";
            } else if (language.contains("vi")) {
                //越南语
                returnLanguage = "vi";
            } else if (language.contains("sr")) {
                //塞尔维亚语
                returnLanguage = "sr-RS";
            } else {
                // Reached when none of the listed codes occurs in the text, e.g. "sw_KE" passes
                // every test and ends as "en".
                returnLanguage = "en";
            }
        }
        // The logged value is exactly what the caller receives.
        UteLog.i(TAG, "language=" + returnLanguage);
        return returnLanguage;
    }


    /**
     * Uses the same parsing and branch order as getLanguageBd, but returns the bare codes "cs",
     * "iw" and "sl" where getLanguageBd returns region-tagged ones. It also has no Serbian branch,
     * so "sr_RS" passes every test and ends as "en". A language added to one method has to be
     * added to the other separately.
     */
    public static String getLanguageFlash() {
        Locale locale = Locale.getDefault();
        String language = locale.toString().split("#")[0];

        String returnLanguage = "en";
        // As in getLanguageBd, every text containing "zh" returns "zh" here before any other test
        // is tried.
        if (language.contains("zh")) {
            returnLanguage = "zh";
            if (language.contains("zh_CN") || language.contains("Hans") || language.contains("zh_TW") || language.contains("zh_MO") || language.contains("zh_HK") || language.contains("Hant")) {
                //中文
                returnLanguage = "zh";
            }
        } else {
            // The first case-sensitive substring hit wins here too, so "fil" must stay ahead of
            // "fi". "in" still becomes "id", while "iw" is returned unchanged.
            if (language.contains("ar")) {
                //阿拉伯语
                returnLanguage = "ar";
            } else if (language.contains("bg")) {
                //保加利亚语
                returnLanguage = "bg";
            } else if (language.contains("bn")) {
                //孟加拉语
                returnLanguage = "bn";
            } else if (language.contains("cs")) {
                //捷克语
                returnLanguage = "cs";
            } else if (language.contains("da")) {
                //丹麦语
                returnLanguage = "da";
            } else if (language.contains("de")) {
                //德语
                returnLanguage = "de";
            } else if (language.contains("el")) {
                //希腊语
                returnLanguage = "el";
            } else if (language.contains("es")) {
                //西班牙语
                returnLanguage = "es";
            } else if (language.contains("fa")) {
                //波斯语
                returnLanguage = "fa";
            } else if (language.contains("fil")) {
                //菲律宾语
                returnLanguage = "fil";
            } else if (language.contains("fi")) {
                //芬兰语
                returnLanguage = "fi";
            } else if (language.contains("fr")) {
                //法语
                returnLanguage = "fr";
            } else if (language.contains("ga")) {
                //爱尔兰语
                returnLanguage = "ga";
            } else if (language.contains("hi")) {
                //北印度语
                returnLanguage = "hi";
            } else if (language.contains("hr")) {
                //克罗地亚语
                returnLanguage = "hr";
            } else if (language.contains("hu")) {
                //匈牙利语
                returnLanguage = "hu";
            } else if (language.contains("in")) {
                //印度尼西亚语
                returnLanguage = "id";
            } else if (language.contains("it")) {
                //意大利语
                returnLanguage = "it";
            } else if (language.contains("iw")) {
                //希伯来语
                returnLanguage = "iw";
            } else if (language.contains("ja")) {
                //日语
                returnLanguage = "ja";
            } else if (language.contains("km")) {
                //高棉语
                returnLanguage = "km";
            } else if (language.contains("ko")) {
                //韩语
                returnLanguage = "ko";
            } else if (language.contains("mi")) {
                //毛利语
                returnLanguage = "mi";
            } else if (language.contains("mn")) {
                //蒙古语
                returnLanguage = "mn";
            } else if (language.contains("ms")) {
                //马来语
                returnLanguage = "ms";
            } else if (language.contains("nb")) {
                //挪威语
                returnLanguage = "nb";
            } else if (language.contains("nl")) {
                //荷兰语
                returnLanguage = "nl";
            } else if (language.contains("pa")) {
                //旁遮普语
                returnLanguage = "pa";
            } else if (language.contains("pl")) {
                //波兰语
                returnLanguage = "pl";
            } else if (language.contains("pt")) {
                //葡萄牙语
                returnLanguage = "pt";
            } else if (language.contains("ro")) {
                //罗马尼亚语
                returnLanguage = "ro";
            } else if (language.contains("ru")) {
                //俄语
                returnLanguage = "ru";
            } else if (language.contains("sk")) {
                //斯洛伐克语
                returnLanguage = "sk";
            } else if (language.contains("sl")) {
                //斯洛文尼亚语
                returnLanguage = "sl";
            } else if (language.contains("sv")) {
                //瑞典语
                returnLanguage = "sv";
            } else if (language.contains("th")) {
                //泰国语
                returnLanguage = "th";
            } else if (language.contains("tr")) {
                //土耳其语
                returnLanguage = "tr";
            } else if (language.contains("uk")) {
                //乌克兰语
                returnLanguage = "uk";
            } else if (language.contains("ur")) {
                //乌尔都语
                returnLanguage = "ur";
            } else if (language.contains("vi")) {
                //越南语
                returnLanguage = "vi";
            } else {
                // Fallback for any locale text in which none of the listed codes occurs.
                returnLanguage = "en";
            }
        }
        // Logged under the same tag and message as getLanguageBd, so the log line alone does not
        // show which method produced it.
        UteLog.i(TAG, "language=" + returnLanguage);
        return returnLanguage;
    }
}
