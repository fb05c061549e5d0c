/*
 * Builds the lists of per-app notification reminders for the settings screens and stores the
 * user's on/off choices. Each entry pairs a label from a string resource, an icon drawable and
 * that app's switch value, read from SPUtil when the list is built. Three public builders pick a
 * private variant by the default locale: a fixed nine-app list, a fixed static-display list, and a
 * dynamic-display list in which each app appears only if a PushMessageUtil query returns true.
 * setAllAppRemindSwitch finds the SPUtil setter for a clicked entry by comparing its name with the
 * same label strings the builders use. resetAllAppRemindSwitch writes false to every one of those
 * switches, and every builder returns a newly allocated list.
 */
package com.yc.pedometer.remind;

import com.yc.gloryfit.R;
import com.yc.pedometer.utils.PushMessageUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

//一些APP图标支持换屏显示，按键显示，图标是随屏幕显示还是在固定位置；
//另外有一些图标 在图标列表更新是新开放的，需要从底层获取标志位来支持；
public class AppRemindUtils {

    /**
     * Holds the one shared instance; it stays null until getInstance first runs, and every later
     * call returns that same object.
     */
    private static AppRemindUtils instance = null;//对象
    /**
     * Fetched once, when the singleton is constructed. Every builder reads its switch values
     * through this reference and both writers set them through it, so the lists and the stored
     * switches always go through one SPUtil object.
     */
    private SPUtil mSPUtil = SPUtil.getInstance();

    /**
     * Creates the instance lazily on the first call. Because the constructor is private, this is
     * the only way to get one, and all callers share the same SPUtil reference held in mSPUtil.
     */
    public static AppRemindUtils getInstance() {
        // The null test runs on every call, but the object is built only once;
        // SPUtil.getInstance() runs at that moment through the field initializer, not in the
        // constructor body.
        if (instance == null) {
            instance = new AppRemindUtils();
        }
        return instance;
    }

    /**
     * Private, so instances come only from getInstance; the body is empty because the only state,
     * mSPUtil, is set by its field initializer.
     */
    private AppRemindUtils() {
    }

    /**
     * Returns nine entries (Twitter, Facebook Messenger, Facebook, WhatsApp, Hangouts, Skype,
     * WeChat, QQ and Line), and only their order depends on the locale. Chinese region tags put
     * WeChat and QQ first, a locale string containing ko puts Line first, and everything else gets
     * the English order. Unlike the other two public builders there is no ru branch here, so a
     * Russian locale gets the English order for this list.
     */
    public List<AppRemindInfo> appRemind9() {
        List<AppRemindInfo> list = new ArrayList<>();
        // Locale.toString gives text such as "zh_CN", "ko_KR" or "en_US" (language, underscore,
        // country). The tests below look for substrings of that text rather than comparing the
        // language field, so their order and wording decide which variant is chosen.
        String localeStr = String.valueOf(Locale.getDefault());
        // Only these four Chinese region tags select the Chinese order. A locale such as zh_SG
        // contains none of them and falls through to the English default. Because contains is
        // used, a longer form such as "zh_CN_#Hans" still matches zh_CN.
        if (localeStr.contains("zh_CN") || localeStr.contains("zh_TW") || localeStr.contains("zh_HK") || localeStr.contains("zh_MO")) {
            list = appRemind9Cn();
        } else if (localeStr.contains("ko")) {
            list = appRemind9Ko();
        } else {
            list = appRemind9En();
        }
        // The returned list comes from one of the private builders, which each allocate a new
        // ArrayList, so a caller can sort or edit it without affecting later calls.
        return list;
    }

    /**
     * 静态显示APP图标的列表
     */
    public List<AppRemindInfo> appRemindStaticDisplay() {
        List<AppRemindInfo> list = new ArrayList<>();

        // All four static variants hold the same 21 apps and never consult PushMessageUtil, so the
        // size of this list never depends on the device; the locale changes only the order.
        String localeStr = String.valueOf(Locale.getDefault());
        // The branch order matters: a Chinese region tag wins first, then ko, then ru. For
        // example, "ru_RU" fails the first two tests and gets the Russian list, while "en_GB"
        // fails all three and gets the English list.
        if (localeStr.contains("zh_CN") || localeStr.contains("zh_TW") || localeStr.contains("zh_HK") || localeStr.contains("zh_MO")) {
            list = appRemindStaticDisplayCn();
        } else if (localeStr.contains("ko")) {
            // A locale string containing ko gets the order that puts Line and KakaoTalk at the
            // top.
            list = appRemindStaticDisplayKo();
        } else if (localeStr.contains("ru")) {
            // Unlike appRemind9, Russian locales get their own order here, which moves VKontakte
            // to the top.
            list = appRemindStaticDisplayRu();
        } else {
            // The default for every locale not matched above; it holds the same 21 apps as the
            // other three variants.
            list = appRemindStaticDisplayEn();
        }
        return list;
    }

    /**
     * 按键或者换屏显示APP图标的列表
     */
    public List<AppRemindInfo> appRemindDynamicDisplay() {
        List<AppRemindInfo> list = new ArrayList<>();

        // The four dynamic variants test the same 34 apps, each with the same PushMessageUtil
        // method and value in every variant. The locale decides the order, and the PushMessageUtil
        // results decide which entries are present, so the result can hold anywhere from zero to
        // 34 entries.
        String localeStr = String.valueOf(Locale.getDefault());
        // The locale routing matches appRemindStaticDisplay branch for branch. A new locale
        // therefore needs a branch and a private builder both here and there, or its static and
        // dynamic lists will come out in different orders.
        if (localeStr.contains("zh_CN") || localeStr.contains("zh_TW") || localeStr.contains("zh_HK") || localeStr.contains("zh_MO")) {
            list = appRemindDynamicDisplayCn();
        } else if (localeStr.contains("ko")) {
            list = appRemindDynamicDisplayKo();
        } else if (localeStr.contains("ru")) {
            // Russian locales get a dynamic order that also starts with VKontakte, matching the
            // Russian static list.
            list = appRemindDynamicDisplayRu();
        } else {
            // The default dynamic order, used for every locale that is neither Chinese, ko nor ru.
            list = appRemindDynamicDisplayEn();
        }
        return list;
    }

    /**
     * Each entry's third constructor argument is the switch value read from SPUtil at the moment
     * this method runs. An entry therefore carries the state as it was when the list was built,
     * and writes made later through setAllAppRemindSwitch or resetAllAppRemindSwitch show up only
     * in a newly built list.
     */
    private List<AppRemindInfo> appRemind9En() {
        List<AppRemindInfo> list = new ArrayList<>();

        // setAllAppRemindSwitch identifies an entry by comparing getAppName() with these same
        // resource strings. The label resource used here must therefore match a branch there, or
        // clicks on the entry will not reach any SPUtil setter.
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_twitter_remind), R.drawable.icon_twitter_remind, mSPUtil.getTwitterRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_facebook_messenger_remind), R.drawable.icon_facebook_messenger_remind, mSPUtil.getFacebookMessengerRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_facebook_remind), R.drawable.icon_facebook_remind, mSPUtil.getFacebookRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_whatsapp_remind), R.drawable.icon_whatsapp_remind, mSPUtil.getWhatsappRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_hangouts_remind), R.drawable.icon_hangouts_remind, mSPUtil.getHangoutsRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_skype_remind), R.drawable.icon_skype_remind, mSPUtil.getSkypeRemindSwitch()));
        // WeChat and QQ sit near the end in the English order; the Chinese variant moves exactly
        // these two to the front and keeps the other seven in the same sequence.
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_wechat_remind), R.drawable.icon_wechat_remind, mSPUtil.getWechatRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_qq_remind), R.drawable.icon_qq_remind, mSPUtil.getQQRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_line_remind), R.drawable.icon_line_remind, mSPUtil.getLineRemindSwitch()));

        return list;
    }

    /**
     * Chinese nine-app order: WeChat and QQ first, then Twitter through Skype as in English, with
     * Line last in both.
     */
    private List<AppRemindInfo> appRemind9Cn() {
        List<AppRemindInfo> list = new ArrayList<>();

        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_wechat_remind), R.drawable.icon_wechat_remind, mSPUtil.getWechatRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_qq_remind), R.drawable.icon_qq_remind, mSPUtil.getQQRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_twitter_remind), R.drawable.icon_twitter_remind, mSPUtil.getTwitterRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_facebook_messenger_remind), R.drawable.icon_facebook_messenger_remind, mSPUtil.getFacebookMessengerRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_facebook_remind), R.drawable.icon_facebook_remind, mSPUtil.getFacebookRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_whatsapp_remind), R.drawable.icon_whatsapp_remind, mSPUtil.getWhatsappRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_hangouts_remind), R.drawable.icon_hangouts_remind, mSPUtil.getHangoutsRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_skype_remind), R.drawable.icon_skype_remind, mSPUtil.getSkypeRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_line_remind), R.drawable.icon_line_remind, mSPUtil.getLineRemindSwitch()));

        return list;
    }

    /**
     * Korean nine-app order: Line first, then the English sequence from Twitter to Skype, with
     * WeChat and QQ at the end.
     */
    private List<AppRemindInfo> appRemind9Ko() {
        List<AppRemindInfo> list = new ArrayList<>();

        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_line_remind), R.drawable.icon_line_remind, mSPUtil.getLineRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_twitter_remind), R.drawable.icon_twitter_remind, mSPUtil.getTwitterRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_facebook_messenger_remind), R.drawable.icon_facebook_messenger_remind, mSPUtil.getFacebookMessengerRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_facebook_remind), R.drawable.icon_facebook_remind, mSPUtil.getFacebookRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_whatsapp_remind), R.drawable.icon_whatsapp_remind, mSPUtil.getWhatsappRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_hangouts_remind), R.drawable.icon_hangouts_remind, mSPUtil.getHangoutsRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_skype_remind), R.drawable.icon_skype_remind, mSPUtil.getSkypeRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_wechat_remind), R.drawable.icon_wechat_remind, mSPUtil.getWechatRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_qq_remind), R.drawable.icon_qq_remind, mSPUtil.getQQRemindSwitch()));

        return list;
    }


    /**
     * 静态显示列表(英语)
     */
    private List<AppRemindInfo> appRemindStaticDisplayEn() {
        // Twenty apps in a fixed order followed by MAX, always 21 entries; nothing here depends on
        // what PushMessageUtil reports, so every entry appears on every device.
        List<AppRemindInfo> list = new ArrayList<>();

        // In the static and dynamic English orders Instagram, YouTube and Facebook Messenger lead,
        // unlike the nine-app English order, which starts with Twitter.
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Instagram_remind), R.drawable.icon_instagram_remind, mSPUtil.getInstagramRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_YouTube_remind), R.drawable.icon_youtube_remind, mSPUtil.getYoutubeRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_facebook_messenger_remind), R.drawable.icon_facebook_messenger_remind, mSPUtil.getFacebookMessengerRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Gmail_remind), R.drawable.icon_gmail_remind, mSPUtil.getGmailRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Snapchat_remind), R.drawable.icon_snapchat_remind, mSPUtil.getSnapchatRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_facebook_remind), R.drawable.icon_facebook_remind, mSPUtil.getFacebookRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_twitter_remind), R.drawable.icon_twitter_remind, mSPUtil.getTwitterRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_whatsapp_remind), R.drawable.icon_whatsapp_remind, mSPUtil.getWhatsappRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Pinterest_remind), R.drawable.icon_pinterest_remind, mSPUtil.getPinterestRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_hangouts_remind), R.drawable.icon_hangouts_remind, mSPUtil.getHangoutsRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_LinkedIn_remind), R.drawable.icon_linkedin_remind, mSPUtil.getLinkedinRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_skype_remind), R.drawable.icon_skype_remind, mSPUtil.getSkypeRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Tumblr_remind), R.drawable.icon_tumblr_remind, mSPUtil.getTumblrRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Viber_remind), R.drawable.icon_viber_remind, mSPUtil.getViberRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_line_remind), R.drawable.icon_line_remind, mSPUtil.getLineRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Flickr_remind), R.drawable.icon_flickr_remind, mSPUtil.getFlickrRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_wechat_remind), R.drawable.icon_wechat_remind, mSPUtil.getWechatRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_qq_remind), R.drawable.icon_qq_remind, mSPUtil.getQQRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_VKontakte_remind), R.drawable.icon_vkontakte_remind, mSPUtil.getVkontakteRemindSwitch()));
        // KakaoTalk closes the block of twenty in the English order; the Korean variant moves it
        // to second place.
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_KakaoTalk_remind), R.drawable.icon_kakaotalk_remind, mSPUtil.getKakaoTalkRemindSwitch()));

        // MAX is appended last in all four static variants with no condition, while every dynamic
        // variant adds it only when isPushMessageDisplay5(256) returns true. The static lists
        // contain none of Telegram, Truecaller, Paytm, Zalo, IMO, Microsoft Teams, WhatsApp
        // Business, VK Messenger, OK, Yandex Telemost, RU ZEN, Mail or Yandex Mail; those thirteen
        // appear only in the dynamic lists.
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_MAX), R.drawable.icon_max_remind, mSPUtil.getMaxRemindSwitch()));

        return list;
    }

    /**
     * 静态显示列表（中文）
     */
    private List<AppRemindInfo> appRemindStaticDisplayCn() {
        // Chinese static order: the English sequence with WeChat and QQ moved from near the end to
        // the front; still 21 entries ending with MAX.
        List<AppRemindInfo> list = new ArrayList<>();

        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_wechat_remind), R.drawable.icon_wechat_remind, mSPUtil.getWechatRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_qq_remind), R.drawable.icon_qq_remind, mSPUtil.getQQRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Instagram_remind), R.drawable.icon_instagram_remind, mSPUtil.getInstagramRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_YouTube_remind), R.drawable.icon_youtube_remind, mSPUtil.getYoutubeRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_facebook_messenger_remind), R.drawable.icon_facebook_messenger_remind, mSPUtil.getFacebookMessengerRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Gmail_remind), R.drawable.icon_gmail_remind, mSPUtil.getGmailRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Snapchat_remind), R.drawable.icon_snapchat_remind, mSPUtil.getSnapchatRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_facebook_remind), R.drawable.icon_facebook_remind, mSPUtil.getFacebookRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_twitter_remind), R.drawable.icon_twitter_remind, mSPUtil.getTwitterRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_whatsapp_remind), R.drawable.icon_whatsapp_remind, mSPUtil.getWhatsappRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Pinterest_remind), R.drawable.icon_pinterest_remind, mSPUtil.getPinterestRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_hangouts_remind), R.drawable.icon_hangouts_remind, mSPUtil.getHangoutsRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_LinkedIn_remind), R.drawable.icon_linkedin_remind, mSPUtil.getLinkedinRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_skype_remind), R.drawable.icon_skype_remind, mSPUtil.getSkypeRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Tumblr_remind), R.drawable.icon_tumblr_remind, mSPUtil.getTumblrRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Viber_remind), R.drawable.icon_viber_remind, mSPUtil.getViberRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_line_remind), R.drawable.icon_line_remind, mSPUtil.getLineRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Flickr_remind), R.drawable.icon_flickr_remind, mSPUtil.getFlickrRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_VKontakte_remind), R.drawable.icon_vkontakte_remind, mSPUtil.getVkontakteRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_KakaoTalk_remind), R.drawable.icon_kakaotalk_remind, mSPUtil.getKakaoTalkRemindSwitch()));

        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_MAX), R.drawable.icon_max_remind, mSPUtil.getMaxRemindSwitch()));

        return list;
    }

    /**
     * 静态显示列表（俄语）
     */
    private List<AppRemindInfo> appRemindStaticDisplayRu() {
        // Russian static order: VKontakte moved from near the end to the top, and the remaining
        // nineteen keep the English sequence.
        List<AppRemindInfo> list = new ArrayList<>();

        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_VKontakte_remind), R.drawable.icon_vkontakte_remind, mSPUtil.getVkontakteRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Instagram_remind), R.drawable.icon_instagram_remind, mSPUtil.getInstagramRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_YouTube_remind), R.drawable.icon_youtube_remind, mSPUtil.getYoutubeRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_facebook_messenger_remind), R.drawable.icon_facebook_messenger_remind, mSPUtil.getFacebookMessengerRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Gmail_remind), R.drawable.icon_gmail_remind, mSPUtil.getGmailRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Snapchat_remind), R.drawable.icon_snapchat_remind, mSPUtil.getSnapchatRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_facebook_remind), R.drawable.icon_facebook_remind, mSPUtil.getFacebookRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_twitter_remind), R.drawable.icon_twitter_remind, mSPUtil.getTwitterRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_whatsapp_remind), R.drawable.icon_whatsapp_remind, mSPUtil.getWhatsappRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Pinterest_remind), R.drawable.icon_pinterest_remind, mSPUtil.getPinterestRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_hangouts_remind), R.drawable.icon_hangouts_remind, mSPUtil.getHangoutsRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_LinkedIn_remind), R.drawable.icon_linkedin_remind, mSPUtil.getLinkedinRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_skype_remind), R.drawable.icon_skype_remind, mSPUtil.getSkypeRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Tumblr_remind), R.drawable.icon_tumblr_remind, mSPUtil.getTumblrRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Viber_remind), R.drawable.icon_viber_remind, mSPUtil.getViberRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_line_remind), R.drawable.icon_line_remind, mSPUtil.getLineRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Flickr_remind), R.drawable.icon_flickr_remind, mSPUtil.getFlickrRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_wechat_remind), R.drawable.icon_wechat_remind, mSPUtil.getWechatRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_qq_remind), R.drawable.icon_qq_remind, mSPUtil.getQQRemindSwitch()));
        // Because VKontakte moved to the top, KakaoTalk directly follows QQ here and is the last
        // app before MAX.
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_KakaoTalk_remind), R.drawable.icon_kakaotalk_remind, mSPUtil.getKakaoTalkRemindSwitch()));

        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_MAX), R.drawable.icon_max_remind, mSPUtil.getMaxRemindSwitch()));

        return list;
    }

    /**
     * 静态显示列表（韩语）
     */
    private List<AppRemindInfo> appRemindStaticDisplayKo() {
        // Korean static order: Line and KakaoTalk at the top; Line's old place between Viber and
        // Flickr closes up, and VKontakte follows QQ at the end of the block.
        List<AppRemindInfo> list = new ArrayList<>();

        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_line_remind), R.drawable.icon_line_remind, mSPUtil.getLineRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_KakaoTalk_remind), R.drawable.icon_kakaotalk_remind, mSPUtil.getKakaoTalkRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Instagram_remind), R.drawable.icon_instagram_remind, mSPUtil.getInstagramRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_YouTube_remind), R.drawable.icon_youtube_remind, mSPUtil.getYoutubeRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_facebook_messenger_remind), R.drawable.icon_facebook_messenger_remind, mSPUtil.getFacebookMessengerRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Gmail_remind), R.drawable.icon_gmail_remind, mSPUtil.getGmailRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Snapchat_remind), R.drawable.icon_snapchat_remind, mSPUtil.getSnapchatRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_facebook_remind), R.drawable.icon_facebook_remind, mSPUtil.getFacebookRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_twitter_remind), R.drawable.icon_twitter_remind, mSPUtil.getTwitterRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_whatsapp_remind), R.drawable.icon_whatsapp_remind, mSPUtil.getWhatsappRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Pinterest_remind), R.drawable.icon_pinterest_remind, mSPUtil.getPinterestRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_hangouts_remind), R.drawable.icon_hangouts_remind, mSPUtil.getHangoutsRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_LinkedIn_remind), R.drawable.icon_linkedin_remind, mSPUtil.getLinkedinRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_skype_remind), R.drawable.icon_skype_remind, mSPUtil.getSkypeRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Tumblr_remind), R.drawable.icon_tumblr_remind, mSPUtil.getTumblrRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Viber_remind), R.drawable.icon_viber_remind, mSPUtil.getViberRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Flickr_remind), R.drawable.icon_flickr_remind, mSPUtil.getFlickrRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_wechat_remind), R.drawable.icon_wechat_remind, mSPUtil.getWechatRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_qq_remind), R.drawable.icon_qq_remind, mSPUtil.getQQRemindSwitch()));
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_VKontakte_remind), R.drawable.icon_vkontakte_remind, mSPUtil.getVkontakteRemindSwitch()));

        // MAX is still appended last, so all four static variants end with the same entry.
        list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_MAX), R.drawable.icon_max_remind, mSPUtil.getMaxRemindSwitch()));

        return list;
    }

    /**
     * 换屏或者按键显示列表（英语）
     */
    private List<AppRemindInfo> appRemindDynamicDisplayEn() {
        // Each app is guarded by one PushMessageUtil query with a power-of-two argument. An entry
        // is added only when its query returns true, and skipped entries leave no gap, so a
        // position in the returned list does not belong to a fixed app. Example: if only
        // isPushMessageDisplay1(32) (Facebook) and isPushMessageDisplay2(1) (Telegram) return
        // true, the list has two entries, Facebook at index 0 and Telegram at index 1.
        List<AppRemindInfo> list = new ArrayList<>();

        // The same number can appear with different PushMessageUtil methods: 8192 gates Instagram
        // through isPushMessageDisplay1 and Mail through isPushMessageDisplay5, and 16 gates IMO
        // through isPushMessageDisplay2 and WhatsApp Business through isPushMessageDisplay3. An
        // entry is therefore fixed by the method and the value together.
        if (PushMessageUtil.isPushMessageDisplay1(8192)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Instagram_remind), R.drawable.icon_instagram_remind, mSPUtil.getInstagramRemindSwitch()));
        }
        // YouTube is tested second although 8388608 is the largest value in this group; the tests
        // run in display order, not numeric order, so moving a block moves the entry on screen.
        if (PushMessageUtil.isPushMessageDisplay1(8388608)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_YouTube_remind), R.drawable.icon_youtube_remind, mSPUtil.getYoutubeRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(256)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_facebook_messenger_remind), R.drawable.icon_facebook_messenger_remind, mSPUtil.getFacebookMessengerRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(524288)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Gmail_remind), R.drawable.icon_gmail_remind, mSPUtil.getGmailRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(131072)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Snapchat_remind), R.drawable.icon_snapchat_remind, mSPUtil.getSnapchatRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(32)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_facebook_remind), R.drawable.icon_facebook_remind, mSPUtil.getFacebookRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(64)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_twitter_remind), R.drawable.icon_twitter_remind, mSPUtil.getTwitterRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(128)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_whatsapp_remind), R.drawable.icon_whatsapp_remind, mSPUtil.getWhatsappRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(4194304)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Pinterest_remind), R.drawable.icon_pinterest_remind, mSPUtil.getPinterestRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(2048)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_hangouts_remind), R.drawable.icon_hangouts_remind, mSPUtil.getHangoutsRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(4096)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_LinkedIn_remind), R.drawable.icon_linkedin_remind, mSPUtil.getLinkedinRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(1024)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_skype_remind), R.drawable.icon_skype_remind, mSPUtil.getSkypeRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(2097152)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Tumblr_remind), R.drawable.icon_tumblr_remind, mSPUtil.getTumblrRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(16384)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Viber_remind), R.drawable.icon_viber_remind, mSPUtil.getViberRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(512)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_line_remind), R.drawable.icon_line_remind, mSPUtil.getLineRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(1048576)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Flickr_remind), R.drawable.icon_flickr_remind, mSPUtil.getFlickrRemindSwitch()));
        }
        // WeChat and QQ, gated by 4 and 2, come late in the English order; only the Chinese
        // variant tests these two blocks first.
        if (PushMessageUtil.isPushMessageDisplay1(4)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_wechat_remind), R.drawable.icon_wechat_remind, mSPUtil.getWechatRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(2)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_qq_remind), R.drawable.icon_qq_remind, mSPUtil.getQQRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(65536)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_VKontakte_remind), R.drawable.icon_vkontakte_remind, mSPUtil.getVkontakteRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(32768)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_KakaoTalk_remind), R.drawable.icon_kakaotalk_remind, mSPUtil.getKakaoTalkRemindSwitch()));
        }

        // The second group uses isPushMessageDisplay2 with 1, 2, 4, 8, 16 and 32 for Telegram,
        // Truecaller, Paytm, Zalo, IMO and Microsoft Teams. These six apps appear in every dynamic
        // variant and in both SPUtil writers, never in the static or nine-app lists.
        if (PushMessageUtil.isPushMessageDisplay2(1)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_telegram_remind), R.drawable.icon_telegram_remind, mSPUtil.getTelegramRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay2(2)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Truecaller_remind), R.drawable.icon_truecaller_remind, mSPUtil.getTruecallerRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay2(4)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Paytm_remind), R.drawable.icon_paytm_remind, mSPUtil.getPaytmRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay2(8)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Zalo_remind), R.drawable.icon_zalo_remind, mSPUtil.getZaloRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay2(16)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_IMO_remind), R.drawable.icon_imo_remind, mSPUtil.getImoRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay2(32)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Microsoft_Teams_remind), R.drawable.icon_microsoft_teams_remind, mSPUtil.getMicrosoftTeamsRemindSwitch()));
        }

        // WhatsApp Business is the only entry gated through isPushMessageDisplay3, with the value
        // 16.
        if (PushMessageUtil.isPushMessageDisplay3(16)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_WhatsApp_Business), R.drawable.icon_whatsapp_business_remind, mSPUtil.getWhatsAppBusinessRemindSwitch()));
        }
        // The isPushMessageDisplay5 group adds MAX and six more apps with values that double from
        // 256 up to 16384. MAX is therefore optional in the dynamic lists even though each static
        // list includes it unconditionally.
        if (PushMessageUtil.isPushMessageDisplay5(256)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_MAX), R.drawable.icon_max_remind, mSPUtil.getMaxRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay5(512)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_VK_Messenger), R.drawable.icon_remind_vk_messenger, mSPUtil.getVKMessengerRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay5(1024)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_OK), R.drawable.icon_remind_ok, mSPUtil.getOKRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay5(2048)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Yandex_Telemost), R.drawable.icon_remind_yandex_telemost, mSPUtil.getYandexTelemostRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay5(4096)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_RU_ZEN), R.drawable.icon_remind_ru_zen, mSPUtil.getRUZenRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay5(8192)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Mail), R.drawable.icon_remind_mail, mSPUtil.getMailRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay5(16384)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Yandex_Mail), R.drawable.icon_remind_yandex_mail, mSPUtil.getYandexMailRemindSwitch()));
        }

        // If every query above returns false, the result is an empty list, never null, so callers
        // can iterate it without a null check.
        return list;
    }

    /**
     * 换屏或者按键显示列表（中文）
     */
    private List<AppRemindInfo> appRemindDynamicDisplayCn() {
        // Chinese dynamic order: WeChat (value 4) and QQ (value 2) are tested first. The rest of
        // the first group keeps the English sequence, so VKontakte and KakaoTalk follow Flickr
        // directly.
        List<AppRemindInfo> list = new ArrayList<>();

        if (PushMessageUtil.isPushMessageDisplay1(4)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_wechat_remind), R.drawable.icon_wechat_remind, mSPUtil.getWechatRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(2)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_qq_remind), R.drawable.icon_qq_remind, mSPUtil.getQQRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(8192)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Instagram_remind), R.drawable.icon_instagram_remind, mSPUtil.getInstagramRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(8388608)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_YouTube_remind), R.drawable.icon_youtube_remind, mSPUtil.getYoutubeRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(256)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_facebook_messenger_remind), R.drawable.icon_facebook_messenger_remind, mSPUtil.getFacebookMessengerRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(524288)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Gmail_remind), R.drawable.icon_gmail_remind, mSPUtil.getGmailRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(131072)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Snapchat_remind), R.drawable.icon_snapchat_remind, mSPUtil.getSnapchatRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(32)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_facebook_remind), R.drawable.icon_facebook_remind, mSPUtil.getFacebookRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(64)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_twitter_remind), R.drawable.icon_twitter_remind, mSPUtil.getTwitterRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(128)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_whatsapp_remind), R.drawable.icon_whatsapp_remind, mSPUtil.getWhatsappRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(4194304)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Pinterest_remind), R.drawable.icon_pinterest_remind, mSPUtil.getPinterestRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(2048)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_hangouts_remind), R.drawable.icon_hangouts_remind, mSPUtil.getHangoutsRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(4096)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_LinkedIn_remind), R.drawable.icon_linkedin_remind, mSPUtil.getLinkedinRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(1024)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_skype_remind), R.drawable.icon_skype_remind, mSPUtil.getSkypeRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(2097152)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Tumblr_remind), R.drawable.icon_tumblr_remind, mSPUtil.getTumblrRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(16384)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Viber_remind), R.drawable.icon_viber_remind, mSPUtil.getViberRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(512)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_line_remind), R.drawable.icon_line_remind, mSPUtil.getLineRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(1048576)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Flickr_remind), R.drawable.icon_flickr_remind, mSPUtil.getFlickrRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(65536)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_VKontakte_remind), R.drawable.icon_vkontakte_remind, mSPUtil.getVkontakteRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(32768)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_KakaoTalk_remind), R.drawable.icon_kakaotalk_remind, mSPUtil.getKakaoTalkRemindSwitch()));
        }

        // From the second group onward the Chinese builder matches the English one block for
        // block, with the same values in the same order.
        if (PushMessageUtil.isPushMessageDisplay2(1)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_telegram_remind), R.drawable.icon_telegram_remind, mSPUtil.getTelegramRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay2(2)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Truecaller_remind), R.drawable.icon_truecaller_remind, mSPUtil.getTruecallerRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay2(4)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Paytm_remind), R.drawable.icon_paytm_remind, mSPUtil.getPaytmRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay2(8)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Zalo_remind), R.drawable.icon_zalo_remind, mSPUtil.getZaloRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay2(16)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_IMO_remind), R.drawable.icon_imo_remind, mSPUtil.getImoRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay2(32)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Microsoft_Teams_remind), R.drawable.icon_microsoft_teams_remind, mSPUtil.getMicrosoftTeamsRemindSwitch()));
        }

        if (PushMessageUtil.isPushMessageDisplay3(16)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_WhatsApp_Business), R.drawable.icon_whatsapp_business_remind, mSPUtil.getWhatsAppBusinessRemindSwitch()));
        }

        // MAX stays gated in the Chinese dynamic list, just as in the other three dynamic
        // variants.
        if (PushMessageUtil.isPushMessageDisplay5(256)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_MAX), R.drawable.icon_max_remind, mSPUtil.getMaxRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay5(512)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_VK_Messenger), R.drawable.icon_remind_vk_messenger, mSPUtil.getVKMessengerRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay5(1024)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_OK), R.drawable.icon_remind_ok, mSPUtil.getOKRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay5(2048)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Yandex_Telemost), R.drawable.icon_remind_yandex_telemost, mSPUtil.getYandexTelemostRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay5(4096)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_RU_ZEN), R.drawable.icon_remind_ru_zen, mSPUtil.getRUZenRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay5(8192)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Mail), R.drawable.icon_remind_mail, mSPUtil.getMailRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay5(16384)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Yandex_Mail), R.drawable.icon_remind_yandex_mail, mSPUtil.getYandexMailRemindSwitch()));
        }

        return list;
    }

    /**
     * 换屏或者按键显示列表（俄语）
     */
    private List<AppRemindInfo> appRemindDynamicDisplayRu() {
        // Russian dynamic order: VKontakte (isPushMessageDisplay1(65536)) is tested first. The
        // rest of the first group follows the English sequence without it, so KakaoTalk directly
        // follows QQ, as in the Russian static list.
        List<AppRemindInfo> list = new ArrayList<>();

        if (PushMessageUtil.isPushMessageDisplay1(65536)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_VKontakte_remind), R.drawable.icon_vkontakte_remind, mSPUtil.getVkontakteRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(8192)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Instagram_remind), R.drawable.icon_instagram_remind, mSPUtil.getInstagramRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(8388608)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_YouTube_remind), R.drawable.icon_youtube_remind, mSPUtil.getYoutubeRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(256)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_facebook_messenger_remind), R.drawable.icon_facebook_messenger_remind, mSPUtil.getFacebookMessengerRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(524288)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Gmail_remind), R.drawable.icon_gmail_remind, mSPUtil.getGmailRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(131072)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Snapchat_remind), R.drawable.icon_snapchat_remind, mSPUtil.getSnapchatRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(32)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_facebook_remind), R.drawable.icon_facebook_remind, mSPUtil.getFacebookRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(64)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_twitter_remind), R.drawable.icon_twitter_remind, mSPUtil.getTwitterRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(128)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_whatsapp_remind), R.drawable.icon_whatsapp_remind, mSPUtil.getWhatsappRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(4194304)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Pinterest_remind), R.drawable.icon_pinterest_remind, mSPUtil.getPinterestRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(2048)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_hangouts_remind), R.drawable.icon_hangouts_remind, mSPUtil.getHangoutsRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(4096)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_LinkedIn_remind), R.drawable.icon_linkedin_remind, mSPUtil.getLinkedinRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(1024)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_skype_remind), R.drawable.icon_skype_remind, mSPUtil.getSkypeRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(2097152)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Tumblr_remind), R.drawable.icon_tumblr_remind, mSPUtil.getTumblrRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(16384)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Viber_remind), R.drawable.icon_viber_remind, mSPUtil.getViberRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(512)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_line_remind), R.drawable.icon_line_remind, mSPUtil.getLineRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(1048576)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Flickr_remind), R.drawable.icon_flickr_remind, mSPUtil.getFlickrRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(4)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_wechat_remind), R.drawable.icon_wechat_remind, mSPUtil.getWechatRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(2)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_qq_remind), R.drawable.icon_qq_remind, mSPUtil.getQQRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(32768)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_KakaoTalk_remind), R.drawable.icon_kakaotalk_remind, mSPUtil.getKakaoTalkRemindSwitch()));
        }

        // The second, third and fifth groups are identical to the English builder's, in the same
        // order.
        if (PushMessageUtil.isPushMessageDisplay2(1)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_telegram_remind), R.drawable.icon_telegram_remind, mSPUtil.getTelegramRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay2(2)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Truecaller_remind), R.drawable.icon_truecaller_remind, mSPUtil.getTruecallerRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay2(4)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Paytm_remind), R.drawable.icon_paytm_remind, mSPUtil.getPaytmRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay2(8)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Zalo_remind), R.drawable.icon_zalo_remind, mSPUtil.getZaloRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay2(16)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_IMO_remind), R.drawable.icon_imo_remind, mSPUtil.getImoRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay2(32)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Microsoft_Teams_remind), R.drawable.icon_microsoft_teams_remind, mSPUtil.getMicrosoftTeamsRemindSwitch()));
        }

        if (PushMessageUtil.isPushMessageDisplay3(16)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_WhatsApp_Business), R.drawable.icon_whatsapp_business_remind, mSPUtil.getWhatsAppBusinessRemindSwitch()));
        }

        if (PushMessageUtil.isPushMessageDisplay5(256)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_MAX), R.drawable.icon_max_remind, mSPUtil.getMaxRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay5(512)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_VK_Messenger), R.drawable.icon_remind_vk_messenger, mSPUtil.getVKMessengerRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay5(1024)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_OK), R.drawable.icon_remind_ok, mSPUtil.getOKRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay5(2048)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Yandex_Telemost), R.drawable.icon_remind_yandex_telemost, mSPUtil.getYandexTelemostRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay5(4096)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_RU_ZEN), R.drawable.icon_remind_ru_zen, mSPUtil.getRUZenRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay5(8192)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Mail), R.drawable.icon_remind_mail, mSPUtil.getMailRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay5(16384)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Yandex_Mail), R.drawable.icon_remind_yandex_mail, mSPUtil.getYandexMailRemindSwitch()));
        }
        return list;
    }

    /**
     * 换屏或者按键显示列表（韩语）
     */
    private List<AppRemindInfo> appRemindDynamicDisplayKo() {
        // Korean dynamic order: Line (512) and KakaoTalk (32768) are tested first, and VKontakte
        // (65536) is moved after QQ at the end of the first group, which matches the Korean static
        // list.
        List<AppRemindInfo> list = new ArrayList<>();

        if (PushMessageUtil.isPushMessageDisplay1(512)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_line_remind), R.drawable.icon_line_remind, mSPUtil.getLineRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(32768)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_KakaoTalk_remind), R.drawable.icon_kakaotalk_remind, mSPUtil.getKakaoTalkRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(8192)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Instagram_remind), R.drawable.icon_instagram_remind, mSPUtil.getInstagramRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(8388608)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_YouTube_remind), R.drawable.icon_youtube_remind, mSPUtil.getYoutubeRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(256)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_facebook_messenger_remind), R.drawable.icon_facebook_messenger_remind, mSPUtil.getFacebookMessengerRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(524288)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Gmail_remind), R.drawable.icon_gmail_remind, mSPUtil.getGmailRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(131072)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Snapchat_remind), R.drawable.icon_snapchat_remind, mSPUtil.getSnapchatRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(32)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_facebook_remind), R.drawable.icon_facebook_remind, mSPUtil.getFacebookRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(64)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_twitter_remind), R.drawable.icon_twitter_remind, mSPUtil.getTwitterRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(128)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_whatsapp_remind), R.drawable.icon_whatsapp_remind, mSPUtil.getWhatsappRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(4194304)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Pinterest_remind), R.drawable.icon_pinterest_remind, mSPUtil.getPinterestRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(2048)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_hangouts_remind), R.drawable.icon_hangouts_remind, mSPUtil.getHangoutsRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(4096)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_LinkedIn_remind), R.drawable.icon_linkedin_remind, mSPUtil.getLinkedinRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(1024)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_skype_remind), R.drawable.icon_skype_remind, mSPUtil.getSkypeRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(2097152)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Tumblr_remind), R.drawable.icon_tumblr_remind, mSPUtil.getTumblrRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(16384)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Viber_remind), R.drawable.icon_viber_remind, mSPUtil.getViberRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(1048576)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Flickr_remind), R.drawable.icon_flickr_remind, mSPUtil.getFlickrRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(4)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_wechat_remind), R.drawable.icon_wechat_remind, mSPUtil.getWechatRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(2)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_qq_remind), R.drawable.icon_qq_remind, mSPUtil.getQQRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay1(65536)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_VKontakte_remind), R.drawable.icon_vkontakte_remind, mSPUtil.getVkontakteRemindSwitch()));
        }

        // From here on the Korean builder repeats the English blocks unchanged, so only the first
        // group's order reflects the locale.
        if (PushMessageUtil.isPushMessageDisplay2(1)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_telegram_remind), R.drawable.icon_telegram_remind, mSPUtil.getTelegramRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay2(2)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Truecaller_remind), R.drawable.icon_truecaller_remind, mSPUtil.getTruecallerRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay2(4)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Paytm_remind), R.drawable.icon_paytm_remind, mSPUtil.getPaytmRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay2(8)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Zalo_remind), R.drawable.icon_zalo_remind, mSPUtil.getZaloRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay2(16)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_IMO_remind), R.drawable.icon_imo_remind, mSPUtil.getImoRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay2(32)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Microsoft_Teams_remind), R.drawable.icon_microsoft_teams_remind, mSPUtil.getMicrosoftTeamsRemindSwitch()));
        }

        if (PushMessageUtil.isPushMessageDisplay3(16)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_WhatsApp_Business), R.drawable.icon_whatsapp_business_remind, mSPUtil.getWhatsAppBusinessRemindSwitch()));
        }

        if (PushMessageUtil.isPushMessageDisplay5(256)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_MAX), R.drawable.icon_max_remind, mSPUtil.getMaxRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay5(512)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_VK_Messenger), R.drawable.icon_remind_vk_messenger, mSPUtil.getVKMessengerRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay5(1024)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_OK), R.drawable.icon_remind_ok, mSPUtil.getOKRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay5(2048)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Yandex_Telemost), R.drawable.icon_remind_yandex_telemost, mSPUtil.getYandexTelemostRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay5(4096)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_RU_ZEN), R.drawable.icon_remind_ru_zen, mSPUtil.getRUZenRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay5(8192)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Mail), R.drawable.icon_remind_mail, mSPUtil.getMailRemindSwitch()));
        }
        if (PushMessageUtil.isPushMessageDisplay5(16384)) {
            list.add(new AppRemindInfo(StringUtil.getInstance().getStringResources(R.string.settings_Yandex_Mail), R.drawable.icon_remind_yandex_mail, mSPUtil.getYandexMailRemindSwitch()));
        }

        return list;
    }

    /**
     * 点击后保存信息到SPUtil
     */
    public void setAllAppRemindSwitch(AppRemindInfo appRemindInfo) {
        // Sends the entry to one SPUtil setter by comparing its name with each label string in
        // turn; the first equal label wins and later branches are not tested. Example: an entry
        // whose name equals the Gmail label and whose isOpen() returns true reaches the fourth
        // test and calls setGmailRemindSwitch(true). A name that matches no label changes nothing,
        // and a null name throws NullPointerException because equals is called on it.
        String appName = appRemindInfo.getAppName();
        // The value is stored as given, not toggled, so the entry must already hold the new state
        // when it is passed in.
        boolean open = appRemindInfo.isOpen();
        // Each comparison calls getStringResources again rather than reusing a cached string, so a
        // name that matches nothing costs up to 34 lookups. The branch order differs from every
        // list order; this has no effect as long as the 34 label strings are distinct, since at
        // most one can then equal the name.
        if (appName.equals(StringUtil.getInstance().getStringResources(R.string.settings_Instagram_remind))) {
            mSPUtil.setInstagramRemindSwitch(open);
        } else if (appName.equals(StringUtil.getInstance().getStringResources(R.string.settings_YouTube_remind))) {
            mSPUtil.setYoutubeRemindSwitch(open);
        } else if (appName.equals(StringUtil.getInstance().getStringResources(R.string.settings_facebook_messenger_remind))) {
            mSPUtil.setFacebookMessengerRemindSwitch(open);
        } else if (appName.equals(StringUtil.getInstance().getStringResources(R.string.settings_Gmail_remind))) {
            mSPUtil.setGmailRemindSwitch(open);
        } else if (appName.equals(StringUtil.getInstance().getStringResources(R.string.settings_Snapchat_remind))) {
            mSPUtil.setSnapchatRemindSwitch(open);
        } else if (appName.equals(StringUtil.getInstance().getStringResources(R.string.settings_facebook_remind))) {
            mSPUtil.setFacebookRemindSwitch(open);
        } else if (appName.equals(StringUtil.getInstance().getStringResources(R.string.settings_twitter_remind))) {
            mSPUtil.setTwitterRemindSwitch(open);
        } else if (appName.equals(StringUtil.getInstance().getStringResources(R.string.settings_whatsapp_remind))) {
            mSPUtil.setWhatsappRemindSwitch(open);
        } else if (appName.equals(StringUtil.getInstance().getStringResources(R.string.settings_Pinterest_remind))) {
            mSPUtil.setPinterestRemindSwitch(open);
        } else if (appName.equals(StringUtil.getInstance().getStringResources(R.string.settings_hangouts_remind))) {
            mSPUtil.setHangoutsRemindSwitch(open);
        } else if (appName.equals(StringUtil.getInstance().getStringResources(R.string.settings_LinkedIn_remind))) {
            mSPUtil.setLinkedinRemindSwitch(open);
        } else if (appName.equals(StringUtil.getInstance().getStringResources(R.string.settings_skype_remind))) {
            mSPUtil.setSkypeRemindSwitch(open);
        } else if (appName.equals(StringUtil.getInstance().getStringResources(R.string.settings_Tumblr_remind))) {
            mSPUtil.setTumblrRemindSwitch(open);
        } else if (appName.equals(StringUtil.getInstance().getStringResources(R.string.settings_Viber_remind))) {
            mSPUtil.setViberRemindSwitch(open);
        } else if (appName.equals(StringUtil.getInstance().getStringResources(R.string.settings_line_remind))) {
            mSPUtil.setLineRemindSwitch(open);
        } else if (appName.equals(StringUtil.getInstance().getStringResources(R.string.settings_Flickr_remind))) {
            mSPUtil.setFlickrRemindSwitch(open);
        } else if (appName.equals(StringUtil.getInstance().getStringResources(R.string.settings_wechat_remind))) {
            mSPUtil.setWechatRemindSwitch(open);
        } else if (appName.equals(StringUtil.getInstance().getStringResources(R.string.settings_qq_remind))) {
            mSPUtil.setQQRemindSwitch(open);
        } else if (appName.equals(StringUtil.getInstance().getStringResources(R.string.settings_VKontakte_remind))) {
            mSPUtil.setVkontakteRemindSwitch(open);
        } else if (appName.equals(StringUtil.getInstance().getStringResources(R.string.settings_KakaoTalk_remind))) {
            mSPUtil.setKakaoTalkRemindSwitch(open);
        } else if (appName.equals(StringUtil.getInstance().getStringResources(R.string.settings_telegram_remind))) {
            mSPUtil.setTelegramRemindSwitch(open);
        } else if (appName.equals(StringUtil.getInstance().getStringResources(R.string.settings_Truecaller_remind))) {
            mSPUtil.setTruecallerRemindSwitch(open);
        } else if (appName.equals(StringUtil.getInstance().getStringResources(R.string.settings_Paytm_remind))) {
            mSPUtil.setPaytmRemindSwitch(open);
        } else if (appName.equals(StringUtil.getInstance().getStringResources(R.string.settings_Zalo_remind))) {
            mSPUtil.setZaloRemindSwitch(open);
        } else if (appName.equals(StringUtil.getInstance().getStringResources(R.string.settings_IMO_remind))) {
            mSPUtil.setImoRemindSwitch(open);
        } else if (appName.equals(StringUtil.getInstance().getStringResources(R.string.settings_Microsoft_Teams_remind))) {
            mSPUtil.setMicrosoftTeamsRemindSwitch(open);
        } else if (appName.equals(StringUtil.getInstance().getStringResources(R.string.settings_WhatsApp_Business))) {
            mSPUtil.setWhatsAppBusinessRemindSwitch(open);
        } else if (appName.equals(StringUtil.getInstance().getStringResources(R.string.settings_MAX))) {
            // MAX is matched like any other app, so a toggle from a static list (where MAX is
            // always present) and one from a dynamic list are stored in the same switch.
            mSPUtil.setMaxRemindSwitch(open);
        } else if (appName.equals(StringUtil.getInstance().getStringResources(R.string.settings_VK_Messenger))) {
            mSPUtil.setVKMessengerRemindSwitch(open);
        } else if (appName.equals(StringUtil.getInstance().getStringResources(R.string.settings_OK))) {
            mSPUtil.setOKRemindSwitch(open);
        } else if (appName.equals(StringUtil.getInstance().getStringResources(R.string.settings_Yandex_Telemost))) {
            mSPUtil.setYandexTelemostRemindSwitch(open);
        } else if (appName.equals(StringUtil.getInstance().getStringResources(R.string.settings_RU_ZEN))) {
            mSPUtil.setRUZenRemindSwitch(open);
        } else if (appName.equals(StringUtil.getInstance().getStringResources(R.string.settings_Mail))) {
            mSPUtil.setMailRemindSwitch(open);
        } else if (appName.equals(StringUtil.getInstance().getStringResources(R.string.settings_Yandex_Mail))) {
            // This is the last branch. Any app added to the builders also needs a branch in this
            // chain; without one its switch can be shown, but a click on it is never stored.
            mSPUtil.setYandexMailRemindSwitch(open);
        }
    }

    /**
     * 所有APP推送列表选项的switch都关闭
     */
    public void resetAllAppRemindSwitch() {
        // Writes false to each of the 34 switches that setAllAppRemindSwitch can set, one setter
        // per app, in an order of its own. Lists built before this call still hold the old values
        // until they are rebuilt.
        mSPUtil.setQQRemindSwitch(false);
        mSPUtil.setWechatRemindSwitch(false);
        mSPUtil.setFacebookRemindSwitch(false);
        mSPUtil.setFacebookMessengerRemindSwitch(false);
        mSPUtil.setTwitterRemindSwitch(false);
        mSPUtil.setWhatsappRemindSwitch(false);
        mSPUtil.setLineRemindSwitch(false);
        mSPUtil.setSkypeRemindSwitch(false);
        mSPUtil.setHangoutsRemindSwitch(false);
        mSPUtil.setLinkedinRemindSwitch(false);
        mSPUtil.setInstagramRemindSwitch(false);
        mSPUtil.setViberRemindSwitch(false);
        mSPUtil.setKakaoTalkRemindSwitch(false);
        mSPUtil.setVkontakteRemindSwitch(false);
        mSPUtil.setSnapchatRemindSwitch(false);
        mSPUtil.setGmailRemindSwitch(false);
        mSPUtil.setFlickrRemindSwitch(false);
        mSPUtil.setTumblrRemindSwitch(false);
        mSPUtil.setPinterestRemindSwitch(false);
        mSPUtil.setYoutubeRemindSwitch(false);
        // The apps from the isPushMessageDisplay2, 3 and 5 groups are reset too, even though only
        // the dynamic lists show them.
        mSPUtil.setTelegramRemindSwitch(false);
        mSPUtil.setTruecallerRemindSwitch(false);
        mSPUtil.setPaytmRemindSwitch(false);
        mSPUtil.setZaloRemindSwitch(false);
        mSPUtil.setImoRemindSwitch(false);
        mSPUtil.setMicrosoftTeamsRemindSwitch(false);
        mSPUtil.setWhatsAppBusinessRemindSwitch(false);
        mSPUtil.setMaxRemindSwitch(false);
        mSPUtil.setVKMessengerRemindSwitch(false);
        mSPUtil.setOKRemindSwitch(false);
        mSPUtil.setYandexTelemostRemindSwitch(false);
        mSPUtil.setRUZenRemindSwitch(false);
        mSPUtil.setMailRemindSwitch(false);
        mSPUtil.setYandexMailRemindSwitch(false);
    }
}
