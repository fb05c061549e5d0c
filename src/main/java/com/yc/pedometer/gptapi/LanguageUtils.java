/*
 * Maps the device's default locale to this app's language identifiers and collects the band
 * languages a connected device reports. getPhoneLanguage turns the locale into a short text tag,
 * and systemLanguageType turns it into an integer band language code. languageTypeToStringDisplay
 * turns those integer codes into display text, and getRkDeviceLanguageList builds a list of the
 * same codes from BandLanguagePage checks. Every locale lookup reads Locale.getDefault() at call
 * time and nothing is cached, so results follow the current default. isRtl and the two isChinese
 * overloads are independent helpers beside these lookups.
 */
package com.yc.pedometer.gptapi;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import com.yc.gloryfit.R;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.utils.BandLanguagePage;
import com.yc.pedometer.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reached through getInstance(). Its methods read the default locale, a passed Context,
 * BandLanguagePage or StringUtil, and keep no per-call results in fields, so one shared object
 * serves every caller.
 */
public class LanguageUtils {

    /**
     * Stays null until the first getInstance() call and then holds the one shared object.
     */
    private static LanguageUtils instance;

    /**
     * Creates the object on the first call and returns that same object on every later call.
     */
    public static LanguageUtils getInstance() {
        if (instance == null) {
            instance = new LanguageUtils();
        }
        return instance;
    }

    private static   Context mContext;
    /**
     * Private, so objects of this class come from getInstance() and not from outside code.
     */
    private LanguageUtils() {
    }

    /**
     * 获取当前手机系统语言。
     *
     * @return 返回当前系统语言。ru:俄语。it:意大利 pl:波兰 fr:法语 de:德语
     * es:西班牙语 tr:土耳其 ko:韩语 ja:日语 pt:葡萄牙语 bg：保加利亚语 ro：罗马尼亚语
     * en:英语
     */
   public String getPhoneLanguage() {
        // Produces a short text tag for the default locale. stripExtensions leaves language,
        // region and script in the string, so simplified Chinese reads like zh_CN_#Hans and
        // traditional like zh_TW_#Hant, and the script part can be tested below.
        String locale =  Locale.getDefault().stripExtensions().toString();
        // Starts at zh so that a Chinese locale passing neither the simplified nor the traditional
        // test, such as a bare zh, still ends up as zh.
        String language = "zh";
        // All tests are case-sensitive substring matches run top to bottom, and the first hit
        // wins. A shorter tag placed before a longer one that contains it would therefore shadow
        // it. Chinese is split first: zh_CN or the Hans script gives zh, while Taiwan, Macau, Hong
        // Kong or the Hant script give hk.
        if (locale.contains("zh")) {
            if (locale.contains("zh_CN") || locale.contains("Hans")) {
                language = "zh";
            } else if (locale.contains("zh_TW") || locale.contains("zh_MO") || locale.contains("zh_HK")
                    || locale.contains("Hant")) {
                // Traditional Chinese is reported with the tag hk, not as a zh variant.
                language = "hk";
            }
        } else if (locale.contains("ar")) {
            language = "ar";
        } else if (locale.contains("bg")) {
            language = "bg";
        } else if (locale.contains("bn")) {
            language = "bn";
        } else if (locale.contains("cs")) {
            language = "cs";
        } else if (locale.contains("da")) {
            language = "da";
        } else if (locale.contains("de")) {
            language = "de";
        } else if (locale.contains("el")) {
            language = "el";
        } else if (locale.contains("es")) {
            language = "es";
        } else if (locale.contains("fa")) {
            language = "fa";
        } else if (locale.contains("fil")) {
            language = "fil";
        } else if (locale.contains("fi")) {
            language = "fi";
        } else if (locale.contains("fr")) {
            language = "fr";
        } else if (locale.contains("ga")) {
            language = "ga";
        } else if (locale.contains("hi")) {
            language = "hi";
        } else if (locale.contains("hr")) {
            language = "hr";
        } else if (locale.contains("hu")) {
            language = "hu";
        } else if (locale.contains("in")) {
            language = "id";
        } else if (locale.contains("it")) {
            language = "it";
        } else if (locale.contains("iw")) {
            language = "iw";
        } else if (locale.contains("ja")) {
            language = "ja";
        } else if (locale.contains("km")) {
            language = "km";
        } else if (locale.contains("ko")) {
            language = "ko";
        } else if (locale.contains("mi")) {
            language = "mi";
        } else if (locale.contains("mn")) {
            language = "mn";
        } else if (locale.contains("ms")) {
            language = "ms";
        } else if (locale.contains("nb")) {
            language = "nb";
        } else if (locale.contains("nl")) {
            language = "nl";
        } else if (locale.contains("pa")) {
            language = "pa";
        } else if (locale.contains("pl")) {
            language = "pl";
        } else if (locale.contains("pt")) {
            language = "pt";
        } else if (locale.contains("ro")) {
            language = "ro";
        } else if (locale.contains("ru")) {
            language = "ru";
        } else if (locale.contains("sk")) {
            language = "sk";
        } else if (locale.contains("sl")) {
            language = "sl";
        } else if (locale.contains("sv")) {
            language = "sv";
        } else if (locale.contains("th")) {
            language = "th";
        } else if (locale.contains("tr")) {
            language = "tr";
        } else if (locale.contains("uk")) {
            language = "uk";
        } else if (locale.contains("ur")) {
            language = "ur";
        } else if (locale.contains("vi")) {
            language = "vi";
        } else if (locale.contains("my")) {
            language = "my";
        } else {
            language = "en";
        }
        // Writes both the stripped locale string and the chosen tag to the debug log.
        UteLog.d("PhoneLanguage " + "locale = " + locale +","+"language = " + language);
        return language;
    }

    /**
     * 根据系统语言返回手环语言类型
     */
    public int systemLanguageType() {
        // Cuts at the first #, which drops the script and extension part that Locale.toString
        // appends, so zh_TW_#Hant becomes zh_TW_. Unlike getPhoneLanguage, script is not used
        // here, and Chinese is told apart by region alone.
        String  locale =  Locale.getDefault().toString().split("#")[0];
        UteLog.e("locale =" + locale);
        // Every branch below assigns a value, so this starting 0 is never returned. Results lie
        // between 1 and 101, or are 112, with 2 as the default.
        int languageType = 0;
        // The first substring match wins, as in getPhoneLanguage, but this chain has a different
        // order and different codes. The integers use the same numbering that
        // languageTypeToStringDisplay switches on and that getRkDeviceLanguageList collects, so
        // changing a code here means keeping those two in step.
        if (locale.contains("zh_CN")) {
            languageType = 1;
        } else if (locale.contains("ko")) {
            languageType = 3;
        } else if (locale.contains("ja")) {
            languageType = 4;
        } else if (locale.contains("de")) {
            languageType = 5;
        } else if (locale.contains("es")) {
            languageType = 6;
        } else if (locale.contains("fr")) {
            languageType = 7;
        } else if (locale.contains("it")) {
            languageType = 8;
        } else if (locale.contains("pt")) {
            languageType = 9;
        } else if (locale.contains("ar")) {
            languageType = 10;
        } else if (locale.contains("hi")) {
            languageType = 12;
        } else if (locale.contains("pl")) {
            languageType = 13;
        } else if (locale.contains("ru")) {
            languageType = 14;
        } else if (locale.contains("nl")) {
            languageType = 15;
        } else  if (locale.contains("tr")) {
            languageType = 16;
        } else if (locale.contains("bn")) {
            languageType = 17;
        } else if (locale.contains("ur")) {
            languageType = 18;
        } else if (locale.contains("in")) {
            languageType = 19;
        } else if (locale.contains("pa")) {
            languageType = 20;
        } else if (locale.contains("th")) {
            languageType = 21;
        } else if (locale.contains("cs")) {
            languageType = 22;
        } else if (locale.contains("zh_TW") || locale.contains("zh_MO") || locale.contains("zh_HK")) {
            languageType = 23;
        } else if (locale.contains("iw")) {
            languageType = 24;
        } else if (locale.contains("sk")) {
            languageType = 25;
        } else if (locale.contains("hu")) {
            languageType = 26;
        } else if (locale.contains("ro")) {
            languageType = 27;
        } else if (locale.contains("be")) {
            languageType = 28;
        } else if (locale.contains("sq")) {
            languageType = 29;
        } else if (locale.contains("am")) {
            languageType = 31;
        } else if (locale.contains("az")) {
            languageType = 32;
        } else if (locale.contains("ga")) {
            languageType = 33;
        } else if (locale.contains("oc")) {
            languageType = 34;
        } else if (locale.contains("or")) {
            languageType = 35;
        } else if (locale.contains("om")) {
            languageType = 36;
        } else if (locale.contains("eu")) {
            languageType = 37;
        } else if (locale.contains("bg")) {
            languageType = 38;
        } else if (locale.contains("bs")) {
            languageType = 39;
        } else if (locale.contains("fa")) {
            languageType = 40;
        } else if (locale.contains("fil")) {
            languageType = 41;
        } else if (locale.contains("km")) {
            languageType = 42;
        } else if (locale.contains("gu")) {
            languageType = 43;
        } else if (locale.contains("kk")) {
            languageType = 44;
        } else if (locale.contains("ht")) {
            languageType = 45;
        } else if (locale.contains("ha")) {
            languageType = 46;
        } else if (locale.contains("ca")) {
            languageType = 48;
        } else if (locale.contains("kn")) {
            languageType = 49;
        } else if (locale.contains("xh")) {
            languageType = 50;
        } else if (locale.contains("hr")) {
            languageType = 51;
        } else if (locale.contains("qu")) {
            languageType = 52;
        } else if (locale.contains("ku")) {
            languageType = 53;
        } else if (locale.contains("la")) {
            languageType = 54;
        } else if (locale.contains("lb")) {
            languageType = 55;
        } else if (locale.contains("rw")) {
            languageType = 56;
        } else if (locale.contains("da")) {
            languageType = 57;
        } else if (locale.contains("rm")) {
            languageType = 59;
        } else if (locale.contains("mg")) {
            languageType = 60;
        } else if (locale.contains("mr")) {
            languageType = 61;
        } else if (locale.contains("ml")) {
            languageType = 63;
        } else if (locale.contains("ms")) {
            languageType = 64;
        } else if (locale.contains("mk")) {
            languageType = 65;
        } else if (locale.contains("mai")) {
            languageType = 66;
        } else if (locale.contains("gv")) {
            languageType = 67;
        } else if (locale.contains("my")) {
            languageType = 68;
        } else if (locale.contains("nap")) {
            languageType = 69;
        } else if (locale.contains("ne")) {
            languageType = 70;
        } else if (locale.contains("nb") || locale.contains("no")) {
            languageType = 71;
        } else if (locale.contains("ps")) {
            languageType = 72;
        } else if (locale.contains("ny")) {
            languageType = 73;
        } else if (locale.contains("sv")) {
            languageType = 74;
        } else if (locale.contains("sr")) {
            languageType = 75;
        } else if (locale.contains("si")) {
            languageType = 76;
        } else if (locale.contains("sl")) {
            languageType = 77;
        } else if (locale.contains("sw")) {
            languageType = 78;
        } else if (locale.contains("ceb")) {
            languageType = 79;
        } else if (locale.contains("so")) {
            languageType = 80;
        } else if (locale.contains("sm")) {
            languageType = 81;
        } else if (locale.contains("tl")) {
            languageType = 82;
        } else if (locale.contains("tg")) {
            languageType = 83;
        } else if (locale.contains("te")) {
            languageType = 84;
        } else if (locale.contains("ta")) {
            languageType = 85;
        } else if (locale.contains("ti")) {
            languageType = 86;
        } else if (locale.contains("tk")) {
            languageType = 87;
        }else if (locale.contains("uk")) {
            languageType = 88;
        }else if (locale.contains("uz")) {
            languageType = 89;
        }else if (locale.contains("el")) {
            languageType = 90;
        }else if (locale.contains("sd")) {
            languageType = 91;
        }else if (locale.contains("syr")) {
            languageType = 93;
        }else if (locale.contains("ig")) {
            languageType = 94;
        }else if (locale.contains("ilo")) {
            languageType = 95;
        }else if (locale.contains("id")) {
            languageType = 96;
        }else if (locale.contains("yo")) {
            languageType = 97;
        }else if (locale.contains("fi")) {
            languageType = 98;
        }else if (locale.contains("vi")) {
            languageType = 99;
        }else if (locale.contains("zu")) {
            languageType = 100;
        }else if (locale.contains("mn")) {
            languageType = 101;
        }

        else if (locale.contains("en_NZ")) {
            languageType = 112;
        } else {
            // Default for any locale that matched nothing, paired with the en fallback of
            // getPhoneLanguage.
            languageType = 2;
        }
        return languageType;
    }


    /**
     * 语言Index,数据存的是语言枚举值，转换成String
     * @param languageType
     */
    public String languageTypeToStringDisplay(int languageType) {
        // 0 also serves as the not-found marker, because Android resource ids are never 0. It
        // stays 0 only when no case matches. Codes without a case, such as 11, 30, 47, 58, 62, 92
        // or 112, give an empty string, as does any other value outside the listed cases.
        int stringId = 0;
        // Input is a band language code as produced by systemLanguageType or collected by
        // getRkDeviceLanguageList. 1 and 23 are the two Chinese entries and 2 is English.
        switch (languageType) {
            case 0:
                // Code 0 is not a language but the follow-system choice. It is also the value
                // systemLanguageType starts from but never returns.
                stringId = R.string.language_follow_system;
                break;
            case 1:
                stringId = R.string.bracelet_language_cn;
                break;
            case 2:
                stringId = R.string.bracelet_language_en;
                break;
            case 3:
                stringId = R.string.bracelet_language_ko;
                break;
            case 4:
                stringId = R.string.bracelet_language_ja;
                break;
            case 5:
                stringId = R.string.bracelet_language_de;
                break;
            case 6:
                stringId = R.string.bracelet_language_es;
                break;
            case 7:
                stringId = R.string.bracelet_language_fr;
                break;
            case 8:
                stringId = R.string.bracelet_language_it;
                break;
            case 9:
                stringId = R.string.bracelet_language_pt;
                break;
            case 10:
                stringId = R.string.bracelet_language_ar;
                break;
            case 12:
                stringId = R.string.bracelet_language_hi;
                break;
            case 13:
                stringId = R.string.bracelet_language_pl;
                break;
            case 14:
                stringId = R.string.bracelet_language_ru;
                break;
            case 15:
                stringId = R.string.bracelet_language_nl;
                break;
            case 16:
                stringId = R.string.bracelet_language_tr;
                break;
            case 17:
                stringId = R.string.bracelet_language_bn;
                break;
            case 18:
                stringId = R.string.bracelet_language_ur;
                break;
            case 19:
                // 19 uses the resource named after Java's legacy in code, while 96 further down
                // uses the id-named resource. The two are separate codes with separate strings.
                stringId = R.string.bracelet_language_in;
                break;
            case 20:
                stringId = R.string.bracelet_language_pa;
                break;
            case 21:
                stringId = R.string.bracelet_language_th;
                break;
            case 22:
                stringId = R.string.bracelet_language_cs;
                break;
            case 23:
                // 23 is the traditional Chinese entry. systemLanguageType gives it for Taiwan,
                // Macau and Hong Kong, and getRkDeviceLanguageList adds it right after 1.
                stringId = R.string.bracelet_language_hk;
                break;
            case 24:
                stringId = R.string.bracelet_language_iw;
                break;
            case 25:
                stringId = R.string.bracelet_language_sk;
                break;
            case 26:
                stringId = R.string.bracelet_language_hu;
                break;
            case 27:
                stringId = R.string.bracelet_language_ro;
                break;
            case 28:
                stringId = R.string.bracelet_language_be;
                break;
            case 29:
                stringId = R.string.bracelet_language_sq;
                break;
            case 31:
                stringId = R.string.bracelet_language_am;
                break;
            case 32:
                stringId = R.string.bracelet_language_az;
                break;
            case 33:
                stringId = R.string.bracelet_language_ga;
                break;
            case 34:
                stringId = R.string.bracelet_language_oc;
                break;
            case 35:
                stringId = R.string.bracelet_language_or;
                break;
            case 36:
                stringId = R.string.bracelet_language_om;
                break;
            case 37:
                stringId = R.string.bracelet_language_eu;
                break;
            case 38:
                stringId = R.string.bracelet_language_bg;
                break;
            case 39:
                stringId = R.string.bracelet_language_bs;
                break;
            case 40:
                stringId = R.string.bracelet_language_fa;
                break;
            case 41:
                stringId = R.string.bracelet_language_fil;
                break;
            case 42:
                stringId = R.string.bracelet_language_km;
                break;
            case 43:
                stringId = R.string.bracelet_language_gu;
                break;
            case 44:
                stringId = R.string.bracelet_language_kk;
                break;
            case 45:
                stringId = R.string.bracelet_language_ht;
                break;
            case 46:
                stringId = R.string.bracelet_language_ha;
                break;
            case 48:
                stringId = R.string.bracelet_language_ca;
                break;
            case 49:
                stringId = R.string.bracelet_language_kn;
                break;
            case 50:
                stringId = R.string.bracelet_language_xh;
                break;
            case 51:
                stringId = R.string.bracelet_language_hr;
                break;
            case 52:
                stringId = R.string.bracelet_language_qu;
                break;
            case 53:
                stringId = R.string.bracelet_language_ku;
                break;
            case 54:
                stringId = R.string.bracelet_language_la;
                break;
            case 55:
                stringId = R.string.bracelet_language_lb;
                break;
            case 56:
                stringId = R.string.bracelet_language_rw;
                break;
            case 57:
                stringId = R.string.bracelet_language_da;
                break;
            case 59:
                stringId = R.string.bracelet_language_rm;
                break;
            case 60:
                stringId = R.string.bracelet_language_mg;
                break;
            case 61:
                stringId = R.string.bracelet_language_mr;
                break;
            case 63:
                stringId = R.string.bracelet_language_ml;
                break;
            case 64:
                stringId = R.string.bracelet_language_ms;
                break;
            case 65:
                stringId = R.string.bracelet_language_mk;
                break;
            case 66:
                stringId = R.string.bracelet_language_mai;
                break;
            case 67:
                stringId = R.string.bracelet_language_gv;
                break;
            case 68:
                stringId = R.string.bracelet_language_my;
                break;
            case 69:
                stringId = R.string.bracelet_language_nap;
                break;
            case 70:
                stringId = R.string.bracelet_language_ne;
                break;
            case 71:
                // 71 is the code systemLanguageType gives for both nb and no locales.
                stringId = R.string.bracelet_language_no;
                break;
            case 72:
                stringId = R.string.bracelet_language_ps;
                break;
            case 73:
                stringId = R.string.bracelet_language_ny;
                break;
            case 74:
                stringId = R.string.bracelet_language_sv;
                break;
            case 75:
                stringId = R.string.bracelet_language_sr;
                break;
            case 76:
                stringId = R.string.bracelet_language_si;
                break;
            case 77:
                stringId = R.string.bracelet_language_sl;
                break;
            case 78:
                stringId = R.string.bracelet_language_sw;
                break;
            case 79:
                stringId = R.string.bracelet_language_ceb;
                break;
            case 80:
                stringId = R.string.bracelet_language_so;
                break;
            case 81:
                stringId = R.string.bracelet_language_sm;
                break;
            case 82:
                stringId = R.string.bracelet_language_tl;
                break;
            case 83:
                stringId = R.string.bracelet_language_tg;
                break;
            case 84:
                stringId = R.string.bracelet_language_te;
                break;
            case 85:
                stringId = R.string.bracelet_language_ta;
                break;
            case 86:
                stringId = R.string.bracelet_language_ti;
                break;
            case 87:
                stringId = R.string.bracelet_language_tk;
                break;
            case 88:
                stringId = R.string.bracelet_language_uk;
                break;
            case 89:
                stringId = R.string.bracelet_language_uz;
                break;
            case 90:
                stringId = R.string.bracelet_language_el;
                break;
            case 91:
                stringId = R.string.bracelet_language_sd;
                break;
            case 93:
                stringId = R.string.bracelet_language_syr;
                break;
            case 94:
                stringId = R.string.bracelet_language_ig;
                break;
            case 95:
                stringId = R.string.bracelet_language_ilo;
                break;
            case 96:
                stringId = R.string.bracelet_language_id;
                break;
            case 97:
                stringId = R.string.bracelet_language_yo;
                break;
            case 98:
                stringId = R.string.bracelet_language_fi;
                break;
            case 99:
                stringId = R.string.bracelet_language_vi;
                break;
            case 100:
                stringId = R.string.bracelet_language_zu;
                break;
            case 101:
                stringId = R.string.bracelet_language_mn;
                break;
        }
        // No case matched, so an empty string is returned instead of looking up resource 0.
        if (stringId == 0) {
            return "";
        }
        // Resolves the id to text through the StringUtil shared instance, so callers need no
        // Context of their own.
        return StringUtil.getInstance().getStringResources(stringId);
    }


    /**
     * Reads the layout direction from the given context's current resource configuration, which
     * can differ from the default locale the other methods read. Returns true only when that
     * direction equals View.LAYOUT_DIRECTION_RTL.
     */
    public boolean  isRtl(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }


    // 按手环支持的语言位，收集对应的语言类型
    public List<Integer> getRkDeviceLanguageList() {
        // Each check passes one power-of-two value to one of five BandLanguagePage groups, and
        // each passing check adds one band language code. Within a group, value 2^(n-1) maps to
        // code offset + n, with offsets 0, 24, 48, 72 and 96 for groups 1 to 5. For example, group
        // 3 with 16384 = 2^14 gives 48 + 15 = 63.
        List<Integer> languageList = new ArrayList<>();

        // Codes are added in the order of the checks, not in numeric order. 23 follows 1 at once,
        // and 21 comes after 27, so a band passing every check yields 1, 23, 2, 3, and so on.
        if (BandLanguagePage.isBandLanguageDisplay1(1)) {
            languageList.add(1);
        }
        // 4194304 = 2^22 is the 23rd value of group 1, so it maps to code 23, the traditional
        // Chinese entry.
        if (BandLanguagePage.isBandLanguageDisplay1(4194304)) {
            languageList.add(23);
        }

        if (BandLanguagePage.isBandLanguageDisplay1(2)) {
            languageList.add(2);
        }

        if (BandLanguagePage.isBandLanguageDisplay1(4)) {
            languageList.add(3);
        }

        if (BandLanguagePage.isBandLanguageDisplay1(8)) {
            languageList.add(4);
        }

        if (BandLanguagePage.isBandLanguageDisplay1(16)) {
            languageList.add(5);
        }
        if (BandLanguagePage.isBandLanguageDisplay1(32)) {
            languageList.add(6);
        }

        if (BandLanguagePage.isBandLanguageDisplay1(64)) {
            languageList.add(7);
        }

        if (BandLanguagePage.isBandLanguageDisplay1(128)) {
            languageList.add(8);
        }
        if (BandLanguagePage.isBandLanguageDisplay1(256)) {
            languageList.add(9);
        }
        if (BandLanguagePage.isBandLanguageDisplay1(512)) {
            languageList.add(10);
        }

        // Value 1024 in group 1 is not checked, so code 11 never appears. Other unchecked values
        // are group 2's 32 (30) and 4194304 (47), group 3's 512 (58) and 8192 (62), and group 4's
        // 524288 (92), matching the codes with no case in languageTypeToStringDisplay.
        if (BandLanguagePage.isBandLanguageDisplay1(2048)) {
            languageList.add(12);
        }

        if (BandLanguagePage.isBandLanguageDisplay1(4096)) {
            languageList.add(13);
        }

        if (BandLanguagePage.isBandLanguageDisplay1(8192)) {
            languageList.add(14);
        }

        if (BandLanguagePage.isBandLanguageDisplay1(16384)) {
            languageList.add(15);
        }
        if (BandLanguagePage.isBandLanguageDisplay1(32768)) {
            languageList.add(16);
        }

        if (BandLanguagePage.isBandLanguageDisplay1(65536)) {
            languageList.add(17);
        }

        if (BandLanguagePage.isBandLanguageDisplay1(131072)) {
            languageList.add(18);
        }

        if (BandLanguagePage.isBandLanguageDisplay1(262144)) {
            languageList.add(19);
        }

        if (BandLanguagePage.isBandLanguageDisplay1(524288)) {
            languageList.add(20);
        }

        // 2097152 = 2^21 gives 22. The value 2^20 between them, for code 21, is checked further
        // down.
        if (BandLanguagePage.isBandLanguageDisplay1(2097152)) {
            languageList.add(22);
        }

        if (BandLanguagePage.isBandLanguageDisplay1(8388608)) {
            languageList.add(24);
        }

        // Group 2 starts here. Its lowest value, 1, gives 25, one past group 1's last code, 24.
        if (BandLanguagePage.isBandLanguageDisplay2(1)) {
            languageList.add(25);
        }

        if (BandLanguagePage.isBandLanguageDisplay2(2)) {
            languageList.add(26);
        }

        if (BandLanguagePage.isBandLanguageDisplay2(4)) {
            languageList.add(27);
        }

        // Group 1 value 1048576 = 2^20 gives 21. It is tested after the first three group 2
        // values, which is why 21 lands after 27 in the list.
        if (BandLanguagePage.isBandLanguageDisplay1(1048576)) {
            languageList.add(21);
        }
        if (BandLanguagePage.isBandLanguageDisplay2(8)) {
            languageList.add(28);
        }
        if (BandLanguagePage.isBandLanguageDisplay2(16)) {
            languageList.add(29);
        }
        if (BandLanguagePage.isBandLanguageDisplay2(64)) {
            languageList.add(31);
        }
        if (BandLanguagePage.isBandLanguageDisplay2(128)) {
            languageList.add(32);
        }
        if (BandLanguagePage.isBandLanguageDisplay2(256)) {
            languageList.add(33);
        }
        if (BandLanguagePage.isBandLanguageDisplay2(512)) {
            languageList.add(34);
        }
        if (BandLanguagePage.isBandLanguageDisplay2(1024)) {
            languageList.add(35);
        }
        if (BandLanguagePage.isBandLanguageDisplay2(2048)) {
            languageList.add(36);
        }
        if (BandLanguagePage.isBandLanguageDisplay2(4096)) {
            languageList.add(37);
        }
        if (BandLanguagePage.isBandLanguageDisplay2(8192)) {
            languageList.add(38);
        }
        if (BandLanguagePage.isBandLanguageDisplay2(16384)) {
            languageList.add(39);
        }

        if (BandLanguagePage.isBandLanguageDisplay2(32768)) {
            languageList.add(40);
        }

        if (BandLanguagePage.isBandLanguageDisplay2(65536)) {
            languageList.add(41);
        }

        if (BandLanguagePage.isBandLanguageDisplay2(131072)) {
            languageList.add(42);
        }
        if (BandLanguagePage.isBandLanguageDisplay2(262144)) {
            languageList.add(43);
        }
        if (BandLanguagePage.isBandLanguageDisplay2(524288)) {
            languageList.add(44);
        }
        if (BandLanguagePage.isBandLanguageDisplay2(1048576)) {
            languageList.add(45);
        }
        if (BandLanguagePage.isBandLanguageDisplay2(2097152)) {
            languageList.add(46);
        }
        // 8388608 = 2^23 is the 24th and last value of group 2, so the code is 24 + 24 = 48.
        if (BandLanguagePage.isBandLanguageDisplay2(8388608)) {
            languageList.add(48);
        }
        // Group 3 starts at 48 + 1 = 49 and follows the same value-to-code rule.
        if (BandLanguagePage.isBandLanguageDisplay3(1)) {
            languageList.add(49);
        }
        if (BandLanguagePage.isBandLanguageDisplay3(2)) {
            languageList.add(50);
        }
        if (BandLanguagePage.isBandLanguageDisplay3(4)) {
            languageList.add(51);
        }
        if (BandLanguagePage.isBandLanguageDisplay3(8)) {
            languageList.add(52);
        }
        if (BandLanguagePage.isBandLanguageDisplay3(16)) {
            languageList.add(53);
        }
        if (BandLanguagePage.isBandLanguageDisplay3(32)) {
            languageList.add(54);
        }
        if (BandLanguagePage.isBandLanguageDisplay3(64)) {
            languageList.add(55);
        }
        if (BandLanguagePage.isBandLanguageDisplay3(128)) {
            languageList.add(56);
        }
        if (BandLanguagePage.isBandLanguageDisplay3(256)) {
            languageList.add(57);
        }
        if (BandLanguagePage.isBandLanguageDisplay3(1024)) {
            languageList.add(59);
        }
        if (BandLanguagePage.isBandLanguageDisplay3(2048)) {
            languageList.add(60);
        }
        if (BandLanguagePage.isBandLanguageDisplay3(4096)) {
            languageList.add(61);
        }
        if (BandLanguagePage.isBandLanguageDisplay3(16384)) {
            languageList.add(63);
        }
        if (BandLanguagePage.isBandLanguageDisplay3(32768)) {
            languageList.add(64);
        }
        if (BandLanguagePage.isBandLanguageDisplay3(65536)) {
            languageList.add(65);
        }
        if (BandLanguagePage.isBandLanguageDisplay3(131072)) {
            languageList.add(66);
        }
        if (BandLanguagePage.isBandLanguageDisplay3(262144)) {
            languageList.add(67);
        }
        if (BandLanguagePage.isBandLanguageDisplay3(524288)) {
            languageList.add(68);
        }
        if (BandLanguagePage.isBandLanguageDisplay3(1048576)) {
            languageList.add(69);
        }
        if (BandLanguagePage.isBandLanguageDisplay3(2097152)) {
            languageList.add(70);
        }
        if (BandLanguagePage.isBandLanguageDisplay3(4194304)) {
            languageList.add(71);
        }
        if (BandLanguagePage.isBandLanguageDisplay3(8388608)) {
            languageList.add(72);
        }
        // Group 4 starts at 73. Its last value, 8388608, gives 72 + 24 = 96.
        if (BandLanguagePage.isBandLanguageDisplay4(1)) {
            languageList.add(73);
        }
        if (BandLanguagePage.isBandLanguageDisplay4(2)) {
            languageList.add(74);
        }
        if (BandLanguagePage.isBandLanguageDisplay4(4)) {
            languageList.add(75);
        }
        if (BandLanguagePage.isBandLanguageDisplay4(8)) {
            languageList.add(76);
        }
        if (BandLanguagePage.isBandLanguageDisplay4(16)) {
            languageList.add(77);
        }
        if (BandLanguagePage.isBandLanguageDisplay4(32)) {
            languageList.add(78);
        }
        if (BandLanguagePage.isBandLanguageDisplay4(64)) {
            languageList.add(79);
        }
        if (BandLanguagePage.isBandLanguageDisplay4(128)) {
            languageList.add(80);
        }
        if (BandLanguagePage.isBandLanguageDisplay4(256)) {
            languageList.add(81);
        }
        if (BandLanguagePage.isBandLanguageDisplay4(512)) {
            languageList.add(82);
        }
        if (BandLanguagePage.isBandLanguageDisplay4(1024)) {
            languageList.add(83);
        }
        if (BandLanguagePage.isBandLanguageDisplay4(2048)) {
            languageList.add(84);
        }
        if (BandLanguagePage.isBandLanguageDisplay4(4096)) {
            languageList.add(85);
        }
        if (BandLanguagePage.isBandLanguageDisplay4(8192)) {
            languageList.add(86);
        }
        if (BandLanguagePage.isBandLanguageDisplay4(16384)) {
            languageList.add(87);
        }
        if (BandLanguagePage.isBandLanguageDisplay4(32768)) {
            languageList.add(88);
        }
        if (BandLanguagePage.isBandLanguageDisplay4(65536)) {
            languageList.add(89);
        }
        if (BandLanguagePage.isBandLanguageDisplay4(131072)) {
            languageList.add(90);
        }
        if (BandLanguagePage.isBandLanguageDisplay4(262144)) {
            languageList.add(91);
        }
        if (BandLanguagePage.isBandLanguageDisplay4(1048576)) {
            languageList.add(93);
        }
        if (BandLanguagePage.isBandLanguageDisplay4(2097152)) {
            languageList.add(94);
        }
        if (BandLanguagePage.isBandLanguageDisplay4(4194304)) {
            languageList.add(95);
        }
        if (BandLanguagePage.isBandLanguageDisplay4(8388608)) {
            languageList.add(96);
        }
        // Group 5 checks only values 1 to 16, giving codes 97 to 101. 101 is the highest code
        // languageTypeToStringDisplay has a case for.
        if (BandLanguagePage.isBandLanguageDisplay5(1)) {
            languageList.add(97);
        }
        if (BandLanguagePage.isBandLanguageDisplay5(2)) {
            languageList.add(98);
        }
        if (BandLanguagePage.isBandLanguageDisplay5(4)) {
            languageList.add(99);
        }
        if (BandLanguagePage.isBandLanguageDisplay5(8)) {
            languageList.add(100);
        }
        if (BandLanguagePage.isBandLanguageDisplay5(16)) {
            languageList.add(101);
        }

        // A new list is built on every call, and it is empty when no check passes.
        return languageList;
    }



    // 判断手机是否设置为chinese
    public static boolean isChinese() {
        // Looks for zh anywhere in the full toString of the default locale, script and extension
        // parts included. Unlike getPhoneLanguage, it treats simplified and traditional Chinese
        // alike.
        String locale = Locale.getDefault().toString();
        if (locale.contains("zh")) {
            return true;
        }
        return false;
    }
    /**
     * Same test on a string from the caller. Null or empty gives false through TextUtils.isEmpty.
     * Otherwise it returns true when zh occurs anywhere, so zh_TW is true and en is false.
     */
    public static boolean isChinese(String cc) {
        if (TextUtils.isEmpty(cc)) {
            return false;
        }
        if (cc.contains("zh")) {
            return true;
        }
        return false;
    }



}
