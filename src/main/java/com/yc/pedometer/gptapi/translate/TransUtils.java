/*
 * Translates between four ways of naming a translation language: the TranLanType codes, display
 * names from string resources, locale-style codes for tools on the phone, and numeric language
 * numbers sent by the device. getSupLan gives the ordered list of choices, and the three
 * conversion methods each handle codes from that list. Each conversion ends in a Chinese default
 * when nothing matches, so an unknown non-null input does not fail but quietly becomes Chinese.
 * Adding a language means adding it to getSupLan and to every switch, or it will show and behave
 * as Chinese.
 */
package com.yc.pedometer.gptapi.translate;

import com.yc.gloryfit.R;
import com.yc.pedometer.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class TransUtils {

    /**
     *desc   : 获取 sdk支持的语言列表
     */
    public static List<String> getSupLan(){
        // Builds a new list on each call, so callers may sort or trim it freely. It holds 29 codes
        // with zh first, and leaves out the deprecated yue, wyw and cht as well as sr.
        List<String>  languageList = new ArrayList<>();
        languageList.add(TranLanType.zh);
        languageList.add(TranLanType.en);
        languageList.add(TranLanType.jp);
        languageList.add(TranLanType.kor);
        languageList.add(TranLanType.fra);
        languageList.add(TranLanType.spa);
        languageList.add(TranLanType.th);
        languageList.add(TranLanType.ara);
        languageList.add(TranLanType.ru);
        languageList.add(TranLanType.pt);
        languageList.add(TranLanType.de);
        languageList.add(TranLanType.it);
        languageList.add(TranLanType.el);
        languageList.add(TranLanType.nl);
        languageList.add(TranLanType.pl);
        languageList.add(TranLanType.bul);
        languageList.add(TranLanType.est);
        languageList.add(TranLanType.dan);
        languageList.add(TranLanType.fin);
        languageList.add(TranLanType.cs);
        languageList.add(TranLanType.rom);
        languageList.add(TranLanType.slo);
        languageList.add(TranLanType.swe);
        languageList.add(TranLanType.hu);
        languageList.add(TranLanType.vie);
        languageList.add(TranLanType.uk);
        languageList.add(TranLanType.hr);
        languageList.add(TranLanType.fa);
        languageList.add(TranLanType.tr);
        return languageList;
    }

    /**
     * Returns the localized name of a code via StringUtil. A null language throws
     * NullPointerException, since a switch on a String calls hashCode on it. Any other unknown
     * code, such as the deprecated "yue", gets the Chinese name.
     */
    public static String getStringByType(String language){
        switch (language) {
            // Each case reads its own trans_lan_ string resource, so adding a language needs a new
            // resource as well as a case.
            case TranLanType.zh:
                return StringUtil.getInstance().getStringResources(R.string.trans_lan_zh);
            case TranLanType.en:// 英语
                return StringUtil.getInstance().getStringResources(R.string.trans_lan_en);
            case TranLanType.jp:// 日语
                return StringUtil.getInstance().getStringResources(R.string.trans_lan_jp);
            case TranLanType.kor:// 韩语
                return StringUtil.getInstance().getStringResources(R.string.trans_lan_kor);
            case TranLanType.fra:// 法语
                return StringUtil.getInstance().getStringResources(R.string.trans_lan_fra);
            case TranLanType.spa: //西班牙
                return StringUtil.getInstance().getStringResources(R.string.trans_lan_spa);
            case TranLanType.th:
                return StringUtil.getInstance().getStringResources(R.string.trans_lan_th);
            case TranLanType.ara:
                return StringUtil.getInstance().getStringResources(R.string.trans_lan_ara);
            case TranLanType.ru: // 俄罗斯
                return StringUtil.getInstance().getStringResources(R.string.trans_lan_ru);
            case TranLanType.pt: // 葡萄牙
                return StringUtil.getInstance().getStringResources(R.string.trans_lan_pt);
            case TranLanType.de:
                return StringUtil.getInstance().getStringResources(R.string.trans_lan_de);
            case TranLanType.it: // 意大利
                return StringUtil.getInstance().getStringResources(R.string.trans_lan_it);
            case TranLanType.el: // 希腊
                return StringUtil.getInstance().getStringResources(R.string.trans_lan_el);
            case TranLanType.nl: // 荷兰
                return StringUtil.getInstance().getStringResources(R.string.trans_lan_nl);
            case TranLanType.pl: // 波兰
                return StringUtil.getInstance().getStringResources(R.string.trans_lan_pl);
            case TranLanType.bul: // 保加利亚
                return StringUtil.getInstance().getStringResources(R.string.trans_lan_bul);
            // TranLanType.est holds "et", so this label matches the string "et"; a caller passing
            // "est" falls to the Chinese default.
            case TranLanType.est: // 爱沙尼亚
                return StringUtil.getInstance().getStringResources(R.string.trans_lan_est);
            case TranLanType.dan: // 丹麦
                return StringUtil.getInstance().getStringResources(R.string.trans_lan_dan);
            case TranLanType.fin: // 芬兰
                return StringUtil.getInstance().getStringResources(R.string.trans_lan_fin);
            case TranLanType.cs: // 捷克
                return StringUtil.getInstance().getStringResources(R.string.trans_lan_cs);
            case TranLanType.rom: // 罗马尼亚
                return StringUtil.getInstance().getStringResources(R.string.trans_lan_rom);
            case TranLanType.slo: // 斯洛文尼亚
                return StringUtil.getInstance().getStringResources(R.string.trans_lan_slo);
            case TranLanType.swe: // 瑞典
                return StringUtil.getInstance().getStringResources(R.string.trans_lan_swe);
            case TranLanType.hu: // 匈牙利
                return StringUtil.getInstance().getStringResources(R.string.trans_lan_hu);
            case TranLanType.vie: // 越南语
                return StringUtil.getInstance().getStringResources(R.string.trans_lan_vie);
            case TranLanType.uk: // 乌克兰
                return StringUtil.getInstance().getStringResources(R.string.trans_lan_uk);
            case TranLanType.hr: // 克罗地亚
                return StringUtil.getInstance().getStringResources(R.string.trans_lan_hr);
            case TranLanType.fa: // 波斯
                return StringUtil.getInstance().getStringResources(R.string.trans_lan_fa);
            case TranLanType.tr: // 土耳其
                return StringUtil.getInstance().getStringResources(R.string.trans_lan_tr);
        }
        // Default for codes with no case, which is where yue, wyw, cht and sr end up.
        return StringUtil.getInstance().getStringResources(R.string.trans_lan_zh);
    }


    /**
     *desc   : 把 百度的 语言 转换为 手机工具识别的 语言
     */
    public static String getPhoneLanByType(String language){
        // Most codes map to two-letter ISO 639-1 codes, which differ from the interface codes for
        // several languages: jp becomes "ja", kor "ko", spa "es" and bul "bg". As with
        // getStringByType, null throws and any unknown code gives "zh".
        switch (language) {
            // Where the interface code already has the two-letter form, as with zh, en and th, it
            // is returned unchanged.
            case TranLanType.zh:
                return "zh";
            case TranLanType.en:// 英语
                return "en";
            case TranLanType.jp:// 日语
                return "ja";
            case TranLanType.kor:// 韩语
                return "ko";
            case TranLanType.fra:// 法语
                return "fr";
            case TranLanType.spa: //西班牙
                return "es";
            case TranLanType.th:
                return "th";
            case TranLanType.ara:
                return "ar";
            case TranLanType.ru: // 俄罗斯
                return "ru";
            case TranLanType.pt:
                return "pt";
            case TranLanType.de:
                return "de";
            case TranLanType.it: // 意大利
                return "it";
            case TranLanType.el: // 希腊
                return "el";
            case TranLanType.nl: // 荷兰
                return "nl";
            case TranLanType.pl: // 波兰
                return "pl";
            case TranLanType.bul: // 保加利亚
                return "bg";
            case TranLanType.est: // 爱沙尼亚
                return "et";
            case TranLanType.dan: // 丹麦
                return "da";
            case TranLanType.fin: // 芬兰
                return "fi";
            case TranLanType.cs: // 捷克
                // The only result that carries a region suffix; every other case returns a bare
                // language code.
                return "cs-CZ";
            case TranLanType.rom: // 罗马尼亚
                return "ro";
            case TranLanType.slo: // 斯洛文尼亚
                return "sl";
            case TranLanType.swe: // 瑞典
                return "sv";
            case TranLanType.hu: // 匈牙利
                return "hu";
            case TranLanType.vie: // 越南语
                return "vi";
            case TranLanType.uk: // 乌克兰
                return "uk";
            case TranLanType.hr: // 克罗地亚
                return "hr";
            case TranLanType.fa: // 波斯
                return "fa";
            case TranLanType.tr: // 土耳其
                return "tr";
        }

        // The same "zh" as the zh case, so the result alone cannot tell Chinese from an unknown
        // code.
        return "zh";
    }

    /**
     *desc   : 把设备的语言编号转换为翻译接口的语言
     */
    public static String transDevice2BdLan(int deviceLan){
        // Maps the device's language number to a TranLanType code. The numbers are not in order
        // and skip many values; for example, 74 yields "swe" and 27 yields "rom". There is no case
        // for zh: Chinese comes only from the default, so 0, negatives and any unlisted number
        // also give "zh".
        switch (deviceLan){
            case 10:
                return TranLanType.ara;
            case 5:
                return TranLanType.de;
            case 2:
                return TranLanType.en;
            case 7:
                return TranLanType.fra;
            case 8:
                return TranLanType.it;
            case 4:
                return TranLanType.jp;
            case 3:
                return TranLanType.kor;
            case 15:
                return TranLanType.nl;
            case 13:
                return TranLanType.pl;
            case 9:
                return TranLanType.pt;
            case 14:
                return TranLanType.ru;
            case 21:
                return TranLanType.th;
            case 16:
                return TranLanType.tr;
            case 6:
                return TranLanType.spa;

            // From here the numbers are larger and scattered; each one still maps to a code from
            // getSupLan.
            case 74:

                return TranLanType.swe;
            case 27:

                return TranLanType.rom;

            case 90:

                return TranLanType.el;
            case 77:

                return TranLanType.slo;

            case 99:

                return TranLanType.vie;

            case 22:
                return TranLanType.cs;

            case 26:
                return TranLanType.hu;

            case 51:
                return TranLanType.hr;

            case 98:
                return TranLanType.fin;

            case 88:

                return TranLanType.uk;

            case 40:

                return TranLanType.fa;

            case 57:

                return TranLanType.dan;

            case 38:

                return TranLanType.bul;

            // est is the only code from getSupLan with no device number here, so the device cannot
            // select it through this method.
            default:
                return TranLanType.zh;
        }
    }
}
