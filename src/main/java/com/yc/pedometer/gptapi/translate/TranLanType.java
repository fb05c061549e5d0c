/*
 * String constants for the language codes that TransUtils switches on, lists and maps to device
 * and phone codes. Each value must stay a compile-time constant, because the switches use them as
 * case labels.
 */
package com.yc.pedometer.gptapi.translate;

public interface TranLanType {

    /**
     * 中文
     */
    String zh = "zh";
    /**
     * 英语
     */
    String en = "en";
    /**
     * 粤语
     */
    @Deprecated
    String yue = "yue";
    /**
     * 文言文
     */
    @Deprecated
    String wyw = "wyw";
    /**
     * Like yue and wyw, cht is marked deprecated and does not appear in any of TransUtils' lists
     * or switches.
     */
    @Deprecated
    String cht = "cht";
    /**
     * 日语
     */
    String jp = "jp";
    /**
     * 韩语
     */
    String kor = "kor";
    /**
     * 法语
     */
    String fra = "fra";
    /**
     * 西班牙语
     */
    String spa = "spa";
    /**
     * 泰语
     */
    String th = "th";
    /**
     * 阿拉伯语
     */
    String ara = "ara";

    String de = "de";
    String it = "it";

    String el = "el";
    String nl = "nl";
    String pl = "pl";
    String bul = "bul";
    String est = "et";
    String dan = "dan";
    String fin = "fin";
    String cs = "cs";
    String rom = "rom";
    String slo = "slo";
    String swe = "swe";
    String hu = "hu";
    String vie = "vie";
    String uk = "uk";
    String hr = "hr";
    String fa = "fa";
    String tr = "tr";
    /**
     * 俄罗斯
     */
    String ru = "ru";
    /**
     * 葡萄牙
     */
    String pt = "pt";

    String sr = "sr";


}
