/*
 * Turns the app's integer language codes into locale tags of the form language-REGION. One path
 * takes a single code and yields exactly one tag, defaulting to "en-US". It prefers the stored
 * band language and falls back to the system language when the stored value is 0. The other path
 * reads the device's list of supported codes and joins their tags into one comma-terminated
 * string. Both methods repeat the same code-to-tag table, so a code added to or changed in one
 * must be changed in the other to keep their outputs consistent. Neither keeps state; each call
 * reads fresh values from SPUtil.
 */
package com.yc.pedometer.gptapi;

import com.yc.pedometer.utils.SPUtil;

import java.util.List;

/**
 * Stateless holder of static helpers; it has no fields and needs no instance.
 */
public class AdFlashLanguageUtils {

    /**
     * Returns one locale tag for the current language and never returns null, since every
     * unmatched code ends in the "en-US" branch.
     */
    public static String getLanguageForAdFlash() {
        // The stored band language code is read from SPUtil on each call, so a value saved there
        // is picked up by the next call.
        int language = SPUtil.getInstance().getBandLanguageType();
        // A stored value of 0 is treated as unset, and the system language type is used instead;
        // for example, a stored 0 with a system type of 4 yields "ja-JP". The fallback value is
        // not tested for 0 again, so a 0 from the system also falls through to "en-US".
        if (language == 0) {
            language = LanguageUtils.getInstance().systemLanguageType();
        }
        // The chained conditional is evaluated top to bottom and returns the tag of the first
        // equal code; since no code appears twice, the order does not change the result. Any code
        // not listed falls through to "en-US", including 2 (which supportedLanguages maps
        // explicitly) and negative or unknown values, so both 2 and 999 give "en-US". Example:
        // code 23 fails the test for 1, matches the next test and returns "zh-HK".
        return language == 1 ? "zh-CN" :
                language == 23 ? "zh-HK" :
                        language == 4 ? "ja-JP" :
                                language == 3 ? "ko-KR" :
                                        language == 14 ? "ru-RU" :
                                                language == 38 ? "bg-BG" :
                                                        language == 19 ? "id-ID" :
                                                                language == 16 ? "tr-TR" :
                                                                        language == 24 ? "he-IL" :
                                                                                language == 90 ? "el-GR" :
                                                                                        language == 5 ? "de-DE" :
                                                                                                language == 8 ? "it-IT" :
                                                                                                        language == 22 ? "cs-CZ" :
                                                                                                                language == 25 ? "sk-SK" :
                                                                                                                        language == 7 ? "fr-FR" :
                                                                                                                                language == 13 ? "pl-PL" :
                                                                                                                                        language == 21 ? "th-TH" :
                                                                                                                                                language == 27 ? "ro-RO" :
                                                                                                                                                        language == 9 ? "pt-PT" :
                                                                                                                                                                language == 6 ? "es-ES" :
                                                                                                                                                                        language == 99 ? "vi-VN" :
                                                                                                                                                                                language == 10 ? "ar-AE" :
                                                                                                                                                                                        language == 40 ? "fa-IR" :
                                                                                                                                                                                                language == 26 ? "hu-HU" :
                                                                                                                                                                                                        language == 15 ? "nl-NL" :
                                                                                                                                                                                                                language == 18 ? "ur-IN" :
                                                                                                                                                                                                                        language == 17 ? "bn-IN" :
                                                                                                                                                                                                                                language == 64 ? "ms-MY" :
                                                                                                                                                                                                                                        language == 12 ? "hi-IN" :
                                                                                                                                                                                                                                                language == 88 ? "uk-UA" :
                                                                                                                                                                                                                                                        language == 71 ? "nb-NO" :
                                                                                                                                                                                                                                                                language == 98 ? "fi-FI" :
                                                                                                                                                                                                                                                                        language == 74 ? "sv-SE" :
                                                                                                                                                                                                                                                                                language == 57 ? "da-DK" :
                                                                                                                                                                                                                                                                                        language == 112 ? "en-nz" :
                                                                                                                                                                                                                                                                                                language == 42 ? "km-KH" :
                                                                                                                                                                                                                                                                                                        language == 33 ? "ga-IE" :
                                                                                                                                                                                                                                                                                                                language == 77 ? "sl-SI" :
                                                                                                                                                                                                                                                                                                                        language == 51 ? "hr-HR" :
                                                                                                                                                                                                                                                                                                                                language == 41 ? "fil-PH" :
                                                                                                                                                                                                                                                                                                                                        language == 20 ? "pa-IN" :
                                                                                                                                                                                                                                                                                                                                                language == 101 ? "mn-MN" :
                                                                                                                                                                                                                                                                                                                                                        language == 75 ? "sr-RS" :
                                                                                                                                                                                                                                                                                                                                                                "en-US";
    }

    /**
     * Builds a comma-separated list of locale tags for the codes the device reports as supported.
     * It keeps the list's order and repeats a tag for each duplicate code. Unlike
     * getLanguageForAdFlash there is no default: codes without a branch contribute nothing.
     * Example: a list of 1, 2, 999, 1 gives "zh-CN,en-US,zh-CN,".
     */
    public static String supportedLanguages() {
        // The source list comes from SPUtil and is read once per call; this method only iterates
        // it and does not modify it.
        List<Integer> supportLanguage = SPUtil.getInstance().getDeviceSupportLanguageList();
        // Collects the tags; an empty list leaves it empty, so the method returns "".
        StringBuilder sb = new StringBuilder();
        // Each element is compared with == against int literals, which unboxes the Integer, so the
        // match is by numeric value rather than by object identity.
        for (Integer language : supportLanguage) {
            // This is the same code-to-tag table as getLanguageForAdFlash, written as an if-else
            // chain. Each matched tag gets its own trailing comma, so a nonempty result always
            // ends with a comma.
            if (language == 1) {
                sb.append("zh-CN").append(",");
            } else if (language == 23) {
                sb.append("zh-HK").append(",");
            } else if (language == 4) {
                sb.append("ja-JP").append(",");
            } else if (language == 3) {
                sb.append("ko-KR").append(",");
            } else if (language == 14) {
                sb.append("ru-RU").append(",");
            } else if (language == 38) {
                sb.append("bg-BG").append(",");
            } else if (language == 19) {
                sb.append("id-ID").append(",");
            } else if (language == 16) {
                sb.append("tr-TR").append(",");
            } else if (language == 24) {
                sb.append("he-IL").append(",");
            } else if (language == 90) {
                sb.append("el-GR").append(",");
            } else if (language == 5) {
                sb.append("de-DE").append(",");
            } else if (language == 8) {
                sb.append("it-IT").append(",");
            } else if (language == 22) {
                sb.append("cs-CZ").append(",");
            } else if (language == 25) {
                sb.append("sk-SK").append(",");
            } else if (language == 7) {
                sb.append("fr-FR").append(",");
            } else if (language == 13) {
                sb.append("pl-PL").append(",");
            } else if (language == 21) {
                sb.append("th-TH").append(",");
            } else if (language == 27) {
                sb.append("ro-RO").append(",");
            } else if (language == 9) {
                sb.append("pt-PT").append(",");
            } else if (language == 6) {
                sb.append("es-ES").append(",");
            } else if (language == 99) {
                sb.append("vi-VN").append(",");
            } else if (language == 10) {
                sb.append("ar-AE").append(",");
            } else if (language == 40) {
                sb.append("fa-IR").append(",");
            } else if (language == 26) {
                sb.append("hu-HU").append(",");
            } else if (language == 15) {
                sb.append("nl-NL").append(",");
            } else if (language == 18) {
                sb.append("ur-IN").append(",");
            } else if (language == 17) {
                sb.append("bn-IN").append(",");
            } else if (language == 64) {
                sb.append("ms-MY").append(",");
            } else if (language == 12) {
                sb.append("hi-IN").append(",");
            } else if (language == 88) {
                sb.append("uk-UA").append(",");
            } else if (language == 71) {
                sb.append("nb-NO").append(",");
            } else if (language == 98) {
                sb.append("fi-FI").append(",");
            } else if (language == 74) {
                sb.append("sv-SE").append(",");
            } else if (language == 57) {
                sb.append("da-DK").append(",");
            } else if (language == 112) {
                // Code 112 emits "en-nz" exactly as written, the same string getLanguageForAdFlash
                // returns; keep the two identical if either changes.
                sb.append("en-nz").append(",");
            } else if (language == 42) {
                sb.append("km-KH").append(",");
            } else if (language == 33) {
                sb.append("ga-IE").append(",");
            } else if (language == 77) {
                sb.append("sl-SI").append(",");
            } else if (language == 51) {
                sb.append("hr-HR").append(",");
            } else if (language == 41) {
                // "fil-PH" is the only tag in the table whose language part has three letters, so
                // anything splitting these tags must not assume a fixed width.
                sb.append("fil-PH").append(",");
            } else if (language == 20) {
                sb.append("pa-IN").append(",");
            } else if (language == 101) {
                sb.append("mn-MN").append(",");
            } else if (language == 75) {
                sb.append("sr-RS").append(",");
            } else if (language == 2) {
                sb.append("en-US").append(",");
            }

        }
        // Returned as built, trailing comma included; for a single supported code 6 the result is
        // "es-ES,".
        return sb.toString();
    }


}
