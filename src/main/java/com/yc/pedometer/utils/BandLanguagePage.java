package com.yc.pedometer.utils;

import java.util.Locale;

/**
 * Which languages the watch can show: the five bit maps it reported, kept in SPUtil.
 */
public class BandLanguagePage {

    public static boolean isBandLanguageDisplay1(int bit) {
        return (SPUtil.getInstance().getBandLanguageDisplay1() & bit) == bit;
    }

    public static boolean isBandLanguageDisplay2(int bit) {
        return (SPUtil.getInstance().getBandLanguageDisplay2() & bit) == bit;
    }

    public static boolean isBandLanguageDisplay3(int bit) {
        return (SPUtil.getInstance().getBandLanguageDisplay3() & bit) == bit;
    }

    public static boolean isBandLanguageDisplay4(int bit) {
        return (SPUtil.getInstance().getBandLanguageDisplay4() & bit) == bit;
    }

    public static boolean isBandLanguageDisplay5(int bit) {
        return (SPUtil.getInstance().getBandLanguageDisplay5() & bit) == bit;
    }

    /** The phone's language as the server takes it, e.g. "en", "zh". */
    public static String getPhoneLanguageAbb() {
        return Locale.getDefault().getLanguage();
    }
}
