/*
 * Routes AI features (speech to text, chat, voice chat, image generation, draw styles,
 * translation, text to speech, agent chat, health reports and diet plans) to one of three helpers,
 * chosen by a provider code read from SPUtil. The code is cached in the static mAIProviderType,
 * which is refreshed each time getInstance or syncFinishInit runs. Every routing method reads that
 * cache: 0 goes to GptApiBaiDuUtils, 1 goes to GptApiAdFlaStreamUtils and 3 goes to
 * StarburstSdkUtils. A method with no branch for the current code does nothing. The class also
 * turns the phone locale, or a numeric language code, into language tags.
 */
package com.yc.pedometer.gptapi;

import com.google.gson.Gson;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.bean.AIAgentBean;
import com.yc.pedometer.dao.bean.AIAgentChatDao;
import com.yc.pedometer.dao.bean.AITranslateDao;
import com.yc.pedometer.dao.bean.ChatGptDao;
import com.yc.pedometer.gptapi.chat.AIPictureCallback;
import com.yc.pedometer.gptapi.chat.AISimpleCallback;
import com.yc.pedometer.gptapi.chat.AIText2AudioListener;
import com.yc.pedometer.gptapi.chat.AITranslateListener;
import com.yc.pedometer.gptapi.chat.Audio2ChatListener;
import com.yc.pedometer.gptapi.chat.Audio2TextListener;
import com.yc.pedometer.gptapi.chat.ChatResultListener;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.ui.view.device.DietPlanAllDetailView;
import com.yc.pedometer.ui.view.device.HealthReportView;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StarburstSdkUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * A singleton whose only routing state is the static provider code, so every caller sees the same
 * provider choice.
 */
public class GptApiUtils {

    public static final String TAG = "GptApiUtils";

    public static final int H5_START_SYNC = 1;                 // 开始同步数据
    public static final int H5_SYNC_SUCCESS = 2;               // 同步成功
    public static final int H5_SYNC_CANCEL = 3;                // 同步取消
    public static final int H5_SYNC_CRC_FAIL = 4;              // 同步CRC校验失败
    public static final int H5_SYNC_TOO_BIG = 5;               // 同步数据太大
    public static final int H5_SYNC_UPPER_LIMIT = 6;           // 同步数据超过上限
    public static final int H5_SYNC_BLUETOOTH_DISCONNECT = 7;  // 同步蓝牙断开


    // 0: 百度  1: AdFlash   3: Starburst
    private static int mAIProviderType = 0;

    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private volatile static GptApiUtils instance = null;

    public static GptApiUtils getInstance() {
        if (instance == null) {
            synchronized (GptApiUtils.class) {
                if (instance == null) {
                    instance = new GptApiUtils();
                }
            }
        }

        // Runs on every call, not only the first. Each getInstance therefore re-reads the stored
        // provider and touches that provider's helper again, so a provider change saved since the
        // last call takes effect here.
        initSdk();
        return instance;
    }


    private GptApiUtils() {

    }

    /**
     * 当前使用的平台
     *
     * @return 0: 百度  1: AdFlash  3: Starburst
     */
    public static int getAIProviderType() {
        // Collapses the stored code: 1 and 2 both become 1, 3 stays 3, and anything else becomes
        // 0. Examples: stored 2 returns 1, and stored 5 returns 0.
        int temp = getAIProviderTypeClass();
        UteLog.d(TAG, "getAIProviderType providerType = " + temp);
        if (temp == 1 || temp == 2) {
            return 1;
        } else if (temp == 3) {
            return 3;
        } else {
            return 0;
        }
    }

    /**
     * 是否是离线版本的 AdFlash
     *
     * @return true 离线版本
     */
    public static boolean isAdFlashOffline() {
        // Only the raw stored code 1 counts. Code 2 also routes to GptApiAdFlaStreamUtils but
        // returns false here.
        return getAIProviderTypeClass() == 1;
    }


    /**
     * AI 服务的提供商
     *
     * @return 1、2: AdFlash  3: Starburst  其余: 百度
     */
    public static int getAIProviderTypeClass() {
        // The raw value as saved in SPUtil, not normalized; callers that need the routing code use
        // getAIProviderType.
        return SPUtil.getInstance().getDeviceAIProvider();
    }

    /**
     * 同步完成数据之后的初始化
     */
    public void syncFinishInit() {
        // The cache is refreshed before the support check, so routing methods use the latest
        // stored provider even when AI is unsupported.
        mAIProviderType = getAIProviderType();

        // Without chat support or AI-watch support, no helper setup runs.
        if (!RkSupportUtils.isSupChatGpt() && !RkSupportUtils.isSupJxAIWatch()) {
            UteLog.d(TAG, "不支持GPT 以及 AIWatch 不进行初始化 同步完成数据之后 ");
            return;
        }
        UteLog.d(TAG, "初始化 mAIProviderType = " + mAIProviderType);

        // Only the code-1 helper has a post-sync step; the other providers need nothing here.
        if (mAIProviderType == 1) {
            GptApiAdFlaStreamUtils.getInstance().syncFinishInitApi();
        }
    }

    private static void initSdk() {
        // Follows the same refresh-then-check order as syncFinishInit.
        mAIProviderType = getAIProviderType();

        if (!RkSupportUtils.isSupChatGpt() && !RkSupportUtils.isSupJxAIWatch()) {
            UteLog.d(TAG, "不支持GPT 以及 AIWatch 不进行初始化 ");
            return;
        }
        UteLog.d(TAG, "mAIProviderType = " + mAIProviderType);

        // Codes 0 and 1 are set up just by creating their singletons, while StarburstSdkUtils
        // needs an explicit init with the application context.
        if (mAIProviderType == 0) {
            GptApiBaiDuUtils.getInstance();
        } else if (mAIProviderType == 1) {
            GptApiAdFlaStreamUtils.getInstance();
        } else if (mAIProviderType == 3) {
            // Starburst 初始化
            StarburstSdkUtils.getInstance().init(MyApplication.getContext(), true);
        }
    }

    /**
     * 是否初始化成功
     *
     * @return bool
     */
    public boolean isInitSuccess() {
        // Answers for the provider cached at the last refresh.
        if (mAIProviderType == 0) {
            return GptApiBaiDuUtils.getInstance().isInitSuccess();
        } else if (mAIProviderType == 1) {
            // AdFlash
            return GptApiAdFlaStreamUtils.getInstance().isInitSuccess();
        } else if (mAIProviderType == 3) {
            // For code 3, success means StarburstSdkUtils passes its authentication check.
            return StarburstSdkUtils.getInstance().checkAuthentication();
        }
        return false;
    }

    /**
     * 获取当前平台的语言环境配置
     *
     * @return 不支持的平台返回 0
     */
    public int getChatGptLanguageEnvironment() {
        // There is no branch for code 3, so that provider gets 0 like an unsupported platform.
        if (mAIProviderType == 0) {
            return GptApiBaiDuUtils.getInstance().getChatGptLanguageEnvironment();
        } else if (mAIProviderType == 1) {
            return GptApiAdFlaStreamUtils.getInstance().getChatGptLanguageEnvironment();
        }
        return 0;
    }


    /**
     * 音频文件 转文本文件
     *
     * @param isFirstChat  是否是第一次提问
     * @param audioFile    录制的音频文件
     * @param audioTextSrc 语音文本，仅百度平台使用
     * @param callback     结果回调
     */
    public void audio2TextByJson(boolean isFirstChat, String audioTextSrc, File audioFile, Audio2TextListener callback) {

        // audioTextSrc is forwarded only on the code-0 path; the other providers get the same
        // arguments as the three-argument overload.
        UteLog.e("语音转文字  mAIProviderType = " + mAIProviderType);
        if (mAIProviderType == 0) {
            GptApiBaiDuUtils.getInstance().audio2TextByJson(isFirstChat, audioTextSrc, audioFile, callback);
        } else if (mAIProviderType == 1) {
            GptApiAdFlaStreamUtils.getInstance().audio2TextByJson(isFirstChat, audioFile, callback);
        } else if (mAIProviderType == 3) {
            StarburstSdkUtils.getInstance().audio2TextByJson(isFirstChat, audioFile, callback);
        }
    }

    /**
     * 音频文件 转文本文件
     *
     * @param isFirstChat 是否是第一次提问
     * @param audioFile   录制的音频文件
     * @param callback    结果回调
     */
    public void audio2TextByJson(boolean isFirstChat, File audioFile, Audio2TextListener callback) {
        UteLog.e("语音转文字  mAIProviderType = " + mAIProviderType);
        if (mAIProviderType == 0) {
            GptApiBaiDuUtils.getInstance().audio2TextByJson(isFirstChat, audioFile, callback);
        } else if (mAIProviderType == 1) {
            GptApiAdFlaStreamUtils.getInstance().audio2TextByJson(isFirstChat, audioFile, callback);
        } else if (mAIProviderType == 3) {
            StarburstSdkUtils.getInstance().audio2TextByJson(isFirstChat, audioFile, callback);
        }
    }


    public void chatWithBody(ChatGptDao chatGptDao, List<ChatGptDao> chatGptDaoList, ChatResultListener chatResultListener) {
        // Serializes the whole question record with Gson on every call, only for the log line.
        UteLog.e(TAG, "chatWithBody  =" + new Gson().toJson(chatGptDao));
        if (mAIProviderType == 0) {
            GptApiBaiDuUtils.getInstance().chatWithBody(chatGptDao, chatGptDaoList, chatResultListener);
        } else if (mAIProviderType == 1) {
            GptApiAdFlaStreamUtils.getInstance().chatWithBody(chatGptDao, chatGptDaoList, chatResultListener);
        } else if (mAIProviderType == 3) {
            StarburstSdkUtils.getInstance().chatWithBody(chatGptDao, chatGptDaoList, chatResultListener);
        }
    }

    /**
     * Code 1 calls the helper's chatWithVoice2 variant, while codes 0 and 3 call chatWithVoice.
     */
    public void chatWithVoice(long timeMills, File audioFile, List<ChatGptDao> list, Audio2ChatListener audio2ChatListener) {
        if (mAIProviderType == 0) {
            GptApiBaiDuUtils.getInstance().chatWithVoice(timeMills, audioFile, list, audio2ChatListener);
        } else if (mAIProviderType == 1) {
            GptApiAdFlaStreamUtils.getInstance().chatWithVoice2(timeMills, audioFile, list, audio2ChatListener);
        } else if (mAIProviderType == 3) {
            StarburstSdkUtils.getInstance().chatWithVoice(timeMills, audioFile, list, audio2ChatListener);
        }
    }

    /**
     * Agent 语音聊天
     */
    public void chatWithVoice2(long timeMills, File audioFile, List<AIAgentChatDao> list, AIAgentBean aiAgentBean, Audio2ChatListener audio2ChatListener) {
        // Ignores the cached provider and always calls GptApiAdFlaStreamUtils.chatWithVoice3 with
        // the agent history and the role.
        GptApiAdFlaStreamUtils.getInstance().chatWithVoice3(timeMills, audioFile, list, aiAgentBean, audio2ChatListener);
    }


    public void aiImageWithBodyV3Overseas(PictureRequestBody pictureRequestBody, AIPictureCallback callback) {
        if (mAIProviderType == 0) {
            GptApiBaiDuUtils.getInstance().aiImageWithBodyV3Overseas(pictureRequestBody, callback);
        } else if (mAIProviderType == 1) {
            GptApiAdFlaStreamUtils.getInstance().aiImageWithBodyV3Overseas(pictureRequestBody, callback);
        } else if (mAIProviderType == 3) {
            StarburstSdkUtils.getInstance().aiImageWithBodyV3Overseas(pictureRequestBody, callback);
        }
    }

    /**
     * AI 画图风格列表
     */
    public void getAIWatchStyleOverseas(int timeOut, AISimpleCallback callback) {
        UteLog.e("getAIWatchStyleOverseas  mAIProviderType = " + mAIProviderType);
        // There is no branch for code 3, so with StarburstSdkUtils the callback is never called
        // from here. Code 1 uses fetchDrawStyleList, which takes no timeout.
        if (mAIProviderType == 0) {
            GptApiBaiDuUtils.getInstance().getAIWatchStyleOverseas(timeOut, callback);
        } else if (mAIProviderType == 1) {
            GptApiAdFlaStreamUtils.getInstance().fetchDrawStyleList(callback);
        }
    }

    /**
     * AI 翻译
     */
    public void aiTranslate(AITranslateDao aiTranslateDao, AITranslateListener listener) {
        // Method names differ per helper: translate for codes 0 and 1, and aiTranslate for code 3.
        if (mAIProviderType == 0) {
            GptApiBaiDuUtils.getInstance().translate(aiTranslateDao, listener);
        } else if (mAIProviderType == 1) {
            GptApiAdFlaStreamUtils.getInstance().translate(aiTranslateDao, listener);
        } else if (mAIProviderType == 3) {
            StarburstSdkUtils.getInstance().aiTranslate(aiTranslateDao, listener);
        }

    }

    /**
     * 文本转语音
     */
    public void aiText2Audio(boolean isFirstChat, String inText, String vocalTimber, AIText2AudioListener listener) {
        if (mAIProviderType == 0) {
            GptApiBaiDuUtils.getInstance().text2Audio(isFirstChat, inText, vocalTimber, listener);
        } else if (mAIProviderType == 1) {
            GptApiAdFlaStreamUtils.getInstance().text2Audio(isFirstChat, inText, vocalTimber, listener);
        } else if (mAIProviderType == 3) {
            StarburstSdkUtils.getInstance().text2Audio(isFirstChat, inText, vocalTimber, listener);
        }
    }

    /**
     * 从系统语言转换为平台使用的语言标识
     *
     * @return String
     */
    public String getPhoneLanguage() {
        // Locale.toString puts a script after '#' (for example zh_CN_#Hans), so splitting on '#'
        // keeps only the part before it, here zh_CN_.
        String languageType = Locale.getDefault().toString().split("#")[0];
        String language = "zh";

        // Each check is a substring test, and the first match wins, so order matters; a locale
        // matching none of the codes, such as en_US, falls through to "en".
        if (languageType.contains("zh")) {
            language = "zh";
            if (languageType.contains("zh_CN") || languageType.contains("Hans") || languageType.contains("zh_TW") || languageType.contains("zh_MO") || languageType.contains("zh_HK")) {
            }
        } else if (languageType.contains("ar")) {
            language = "ar";
        } else if (languageType.contains("bg")) {
            language = "bg";
        } else if (languageType.contains("bn")) {
            language = "bn";
        } else if (languageType.contains("cs")) {
            // A few languages get region-qualified tags (cs-CZ, he-IL, sl-SI, sr-RS), while the
            // rest use bare codes.
            language = "cs-CZ";
        } else if (languageType.contains("da")) {
            language = "da";
        } else if (languageType.contains("de")) {
            language = "de";
        } else if (languageType.contains("el")) {
            language = "el";
        } else if (languageType.contains("es")) {
            language = "es";
        } else if (languageType.contains("fa")) {
            language = "fa";
        } else if (languageType.contains("fil")) {
            language = "fil";
        } else if (languageType.contains("fi")) {
            language = "fi";
        } else if (languageType.contains("fr")) {
            language = "fr";
        } else if (languageType.contains("ga")) {
            language = "ga";
        } else if (languageType.contains("hi")) {
            language = "hi";
        } else if (languageType.contains("hr")) {
            language = "hr";
        } else if (languageType.contains("hu")) {
            language = "hu";
        } else if (languageType.contains("in")) {
            language = "id";
        } else if (languageType.contains("it")) {
            language = "it";
        } else if (languageType.contains("iw")) {
            language = "he-IL";
        } else if (languageType.contains("ja")) {
            language = "ja";
        } else if (languageType.contains("km")) {
            language = "km";
        } else if (languageType.contains("ko")) {
            language = "ko";
        } else if (languageType.contains("mi")) {
            language = "mi";
        } else if (languageType.contains("mn")) {
            language = "mn";
        } else if (languageType.contains("ms")) {
            language = "ms";
        } else if (languageType.contains("nb")) {
            language = "nb";
        } else if (languageType.contains("nl")) {
            language = "nl";
        } else if (languageType.contains("pa")) {
            language = "pa";
        } else if (languageType.contains("pl")) {
            language = "pl";
        } else if (languageType.contains("pt")) {
            language = "pt";
        } else if (languageType.contains("ro")) {
            language = "ro";
        } else if (languageType.contains("ru")) {
            language = "ru";
        } else if (languageType.contains("sk")) {
            language = "sk";
        } else if (languageType.contains("sl")) {
            language = "sl-SI";
        } else if (languageType.contains("sv")) {
            language = "sv";
        } else if (languageType.contains("th")) {
            language = "th";
        } else if (languageType.contains("tr")) {
            language = "tr";
        } else if (languageType.contains("uk")) {
            language = "uk";
        } else if (languageType.contains("ur")) {
            language = "ur";
        } else if (languageType.contains("vi")) {
            language = "vi";
        } else if (languageType.contains("sr")) {
            language = "sr-RS";
        } else {
            language = "en";
        }
        UteLog.i(TAG, "language=" + language);
        return language;
    }


    /**
     * 使用 Ad 平台的 获取 语言的标识符
     *
     * @param languageType 根据手机端 获取到的语言类型
     * @return Ad 平台的语言标识符
     */
    public String getLanguageForAdFlash(int languageType) {
        // Maps the caller's numeric codes to tags, and differs from getPhoneLanguage in places:
        // Indonesian stays 'in', Czech is bare 'cs', Hindi becomes hi-IN and Norwegian is 'no'.
        // Example: 14 returns "ru", and an unlisted value such as 2 returns "en".
        String language = "en";
        if (languageType == 1) {
            language = "zh";
        } else if (languageType == 4) { // 日语
            language = "ja";
        } else if (languageType == 3) { // 韩语
            language = "ko";
        } else if (languageType == 14) { // 俄语
            language = "ru";
        } else if (languageType == 38) { // 保加利亚语
            language = "bg";
        } else if (languageType == 19) { // 印尼语
            language = "in";
        } else if (languageType == 16) { // 土耳其语
            language = "tr";
        } else if (languageType == 24) { // 希伯来语
            language = "he-IL";
        } else if (languageType == 90) { // 希腊语
            language = "el";
        } else if (languageType == 5) { // 德语
            language = "de";
        } else if (languageType == 8) { // 意大利语
            language = "it";
        } else if (languageType == 22) { // 捷克语
            language = "cs";
        } else if (languageType == 25) { // 斯洛伐克语
            language = "sk";
        } else if (languageType == 7) { // 法语
            language = "fr";
        } else if (languageType == 13) { // 波兰语
            language = "pl";
        } else if (languageType == 21) { // 泰国语
            language = "th";
        } else if (languageType == 27) { // 罗马尼亚语
            language = "ro";
        } else if (languageType == 9) { // 葡萄牙语
            language = "pt";
        } else if (languageType == 6) { // 西班牙语
            language = "es";
        } else if (languageType == 99) { // 越南语
            language = "vi";
        } else if (languageType == 10) { // 阿拉伯语
            language = "ar";
        } else if (languageType == 40) { // 波斯语
            language = "fa";
        } else if (languageType == 26) { // 匈牙利语
            language = "hu";
        } else if (languageType == 15) { // 荷兰语
            language = "nl";
        } else if (languageType == 18) { // 乌尔都语
            language = "ur";
        } else if (languageType == 17) { // 孟加拉语
            language = "bn";
        } else if (languageType == 64) { // 马来语
            language = "ms";
        } else if (languageType == 12) { // 印地语
            language = "hi-IN";
        } else if (languageType == 88) { // 乌克兰
            language = "uk";
        } else if (languageType == 71) { // 挪威语
            language = "no";
        } else if (languageType == 98) { // 芬兰语
            language = "fi";
        } else if (languageType == 74) { // 瑞典语
            language = "sv";
        } else if (languageType == 57) { // 丹麦语
            language = "da";
        } else if (languageType == 112) { // 新西兰英语
            language = "en-nz";
        } else if (languageType == 42) { // 高棉语
            language = "km";
        } else if (languageType == 33) { // 爱尔兰语
            language = "ga";
        } else if (languageType == 77) { // 斯洛文尼亚语
            language = "sl";
        } else if (languageType == 51) { // 克罗地亚语
            language = "hr";
        } else if (languageType == 41) { // 菲律宾语
            language = "fil";
        } else if (languageType == 20) { // 旁遮普语
            language = "pa";
        } else if (languageType == 101) { // 蒙古语
            language = "mn";
        } else {
            // 默认
            language = "en";
        }

        return language;
    }

    /**
     * 如果是 Ad Flash 平台，获取角色列表
     *
     * @param callback 结果回调
     */
    public void fetchAgentList(AISimpleCallback callback) {
        // Only code 1 has an agent list; for other providers the callback is never called from
        // here.
        if (mAIProviderType == 1) {
            GptApiAdFlaStreamUtils.getInstance().fetchAgentList(callback);
        }
    }

    /**
     * 设备给服务器发送请求，服务器进行聊天。
     *
     * @param recordDao           记录对象
     * @param aiAgentChatDaoList  历史聊天对象
     * @param aiAgentBean         角色对象
     * @param chatResultListener  聊天结果回调
     */
    public void chatAgent(AIAgentChatDao recordDao, List<AIAgentChatDao> aiAgentChatDaoList, AIAgentBean aiAgentBean, ChatResultListener chatResultListener) {

        // Only code 1 handles agent chat; with any other provider, chatResultListener is not
        // called from here.
        if (mAIProviderType == 1) {
            GptApiAdFlaStreamUtils.getInstance().chatAgent(recordDao, aiAgentChatDaoList, aiAgentBean, chatResultListener);
        }
    }

    /**
     * 健康数据分析报告
     */
    public void healthDataAnalysisReport(int reportType, String params, HealthReportView healthReportView) {

        // The report request goes to the helper together with the view it is given; codes other
        // than 1 do nothing.
        if (mAIProviderType == 1) {
            GptApiAdFlaStreamUtils.getInstance().healthDataAnalysisReport(reportType, params, healthReportView);
        }
    }

    /**
     * 请求饮食计划
     */
    public void requestDietPlan(String agiRequestBody, DietPlanAllDetailView dietPlanAllDetailView) {
        // Diet plans exist only on code 1; other providers leave dietPlanAllDetailView untouched
        // from here.
        if (mAIProviderType == 1) {
            GptApiAdFlaStreamUtils.getInstance().requestDietPlan(agiRequestBody, dietPlanAllDetailView);
        }
    }


}
