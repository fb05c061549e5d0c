/*
 * Lazily creates and caches one agent each for speech-to-text, chat, translation, text-to-audio,
 * image and a caller-chosen agent. Each agent is keyed by its language, and the image and
 * caller-chosen agents also by code. When a getter sees a changed key, it destroys the old agent
 * and builds a new one through AgentFactory. If creation throws, the error is logged, the getter
 * returns null, and a "No initialized" message triggers initApi. clearAndResetCode destroys every
 * agent and then selects the feature codes for the current provider.
 */
package com.yc.pedometer.gptapi;

import android.content.Context;
import android.text.TextUtils;

import com.peldenix.oa.agent.AgentApi;
import com.peldenix.oa.agent.AgentFactory;
import com.peldenix.oa.contracts.agent.AgentConfig;
import com.google.gson.Gson;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.utils.SPUtil;

public class AdControllerUtils {
    private static final String TAG = "AdControllerUtils";

    /**
     * Each controller is paired with the language field of the same prefix. The image and agent
     * controllers also pair with imageCode and agentCode, which record the settings the cached
     * instance was built with.
     */
    private AgentApi speechTextController, chatController, translateController, text2AudioController, imageController, agentController;
    private String speechTextLan, chatLan, translateLan, imageLan, imageCode, text2AudioLan, agentLan, agentCode;

    //识别
    private String speechTextCode = "YOUR_SPEECH_TEXT_AGENT_CODE";
    //chat任务对话
    private String chatCode = "YOUR_CHAT_AGENT_CODE";
    //翻译文本
    private String translateCode = "YOUR_TRANSLATE_AGENT_CODE";
    //TTS
    private String text2AudioCode = "YOUR_TEXT_TO_AUDIO_AGENT_CODE";

    private AdControllerUtils() {
    }

    private static AdControllerUtils instance;

    /**
     * The single instance is created on the first call, so every caller shares the same cached
     * controllers.
     */
    public static AdControllerUtils getInstance() {
        if (instance == null) {
            instance = new AdControllerUtils();
        }
        return instance;
    }

    /**
     * 可以为空
     */
    public AgentApi getSpeechTextController() {
        String language = AdFlashLanguageUtils.getLanguageForAdFlash();
        // speechTextLan is recorded before creation is attempted. If creation failed, a later call
        // with the same language returns the cached null until the language changes or clear runs.
        if (language.equals(speechTextLan)) {
            return speechTextController;
        }
        // The previous agent is destroyed before it is replaced, so only one speech agent exists
        // at a time.
        if (speechTextController != null) {
            speechTextController.destroy();
            speechTextController = null;
        }
        LogUtils.i(TAG, "initSpeechTextController");
        speechTextLan = language;

        AgentConfig config = new AgentConfig(speechTextCode, language);
        Context context = MyApplication.getContext();
        try {
            speechTextController = AgentFactory.INSTANCE.create(context, config);
        } catch (Exception e) {
            LogUtils.e("创建 speechTextController 异常 " + new Gson().toJson(e));
            handlerException(e);
        }

        return speechTextController;
    }


    /**
     * 可以为空
     */
    public AgentApi getChatController() {
        String language = AdFlashLanguageUtils.getLanguageForAdFlash();
        // Same caching rule as the speech getter, keyed only by language.
        if (language.equals(chatLan)) {
            return chatController;
        }
        if (chatController != null) {
            chatController.destroy();
            chatController = null;
        }
        LogUtils.i(TAG, "initChatController");
        chatLan = language;

        AgentConfig config = new AgentConfig(chatCode, language);
        Context context = MyApplication.getContext();
        try {
            chatController = AgentFactory.INSTANCE.create(context, config);
        } catch (Exception e) {
            LogUtils.e("创建 chatController 异常 " + new Gson().toJson(e));
            handlerException(e);
        }

        return chatController;
    }

    /**
     * 可以为空
     */
    public AgentApi getTranslateController(String language) {
        // A null or empty language never counts as cached, so each such call destroys and rebuilds
        // the translator.
        if (!TextUtils.isEmpty(language) && language.equals(translateLan)) {
            return translateController;
        }
        if (translateController != null) {
            translateController.destroy();
            translateController = null;
        }
        LogUtils.i(TAG, "initTranslateController");
        translateLan = language;

        // A setting (system property agent.translate) may give the code of a local service's translator.
        AgentConfig config = new AgentConfig(System.getProperty("agent.translate", translateCode), language);
        Context context = MyApplication.getContext();
        try {
            translateController = AgentFactory.INSTANCE.create(context, config);
        } catch (Exception e) {
            LogUtils.e("创建 translateController 异常 " + new Gson().toJson(e));
            handlerException(e);
        }

        return translateController;
    }

    /**
     * 可以为空
     */
    public AgentApi getText2AudioController(String lan) {
        // As with translation, an empty or null lan always forces a rebuild. The language comes
        // from the caller, not from AdFlashLanguageUtils.
        if (!TextUtils.isEmpty(lan) && lan.equals(text2AudioLan)) {
            return text2AudioController;
        }
        if (text2AudioController != null) {
            text2AudioController.destroy();
            text2AudioController = null;
        }
        LogUtils.i(TAG, "initText2AudioController");
        text2AudioLan = lan;

        // A setting (system property agent.tts) may give the code of a local service's read-aloud agent.
        AgentConfig config = new AgentConfig(System.getProperty("agent.tts", text2AudioCode), text2AudioLan);
        Context context = MyApplication.getContext();
        try {
            text2AudioController = AgentFactory.INSTANCE.create(context, config);
        } catch (Exception e) {
            LogUtils.e("创建 text2AudioController 异常 " + new Gson().toJson(e));
            handlerException(e);
        }

        return text2AudioController;
    }

    /**
     * 可以为空
     */
    public AgentApi getImageController() {
        String language = AdFlashLanguageUtils.getLanguageForAdFlash();
        // The agent code comes from the stored AI watch style, so changing that style rebuilds the
        // controller even when the language stays the same.
        String code = SPUtil.getInstance().getCurrentAIWatchStyle();
        LogUtils.i(TAG, "initImageController code = "+code+",last imageCode = "+imageCode+",imageController = "+imageController);

        if (language.equals(imageLan) && code.equals(imageCode)) {
            return imageController;
        }
        if (imageController != null) {
            imageController.destroy();
            imageController = null;
        }
        imageLan = language;
        imageCode = code;

        AgentConfig config = new AgentConfig(imageCode, language);
        Context context = MyApplication.getContext();
        try {
            imageController = AgentFactory.INSTANCE.create(context, config);
        } catch (Exception e) {
            LogUtils.e("创建 imageController 异常 " + new Gson().toJson(e));
            handlerException(e);
        }

        return imageController;
    }

    /**
     * 可以为空
     */
    public AgentApi getAgentController(String code) {
        String language = AdFlashLanguageUtils.getLanguageForAdFlash();
        LogUtils.i(TAG, "getAgentController code = "+code+",last agentCode = "+agentCode+",agentController = "+agentController);

        // Reuses the cached agent only when both the language and the caller's code match the last
        // build.
        if (language.equals(agentLan) && code.equals(agentCode)) {
            return agentController;
        }
        if (agentController != null) {
            agentController.destroy();
            agentController = null;
        }
        agentLan = language;
        agentCode = code;

        AgentConfig config = new AgentConfig(agentCode, language);
        Context context = MyApplication.getContext();
        try {
            agentController = AgentFactory.INSTANCE.create(context, config);
        } catch (Exception e) {
            LogUtils.e("创建 agentController 异常 " + new Gson().toJson(e));
            handlerException(e);
        }

        return agentController;
    }


    private void handlerException(Exception e) {
        // Only this exact message triggers initApi. The current call still returns null, and the
        // next attempt happens when the getter's key changes or clear runs.
        if ("No initialized".equals(e.getMessage())) {
            LogUtils.d("handlerException 执行 initApi");
            GptApiAdFlaStreamUtils.getInstance().initApi();
        }
    }


    /**
     * 释放所有 controller 并重置 code
     */
    public void clearAndResetCode() {
        // clear runs first, so the next getter call finds no cached match and builds its agent
        // from the codes that resetCode has just set.
        clear();
        resetCode();
    }

    /**
     * 按当前 AI 提供方重置 code 值
     */
    private void resetCode() {
        // Only chatCode differs between the two branches. The image and agent codes are not set
        // here, because they come from settings or from the caller.
        if (GptApiUtils.getAIProviderTypeClass() == AIProviderType.AI_PROVIDER_ADFLASH_WEB) {
            speechTextCode = "YOUR_SPEECH_TEXT_AGENT_CODE";
            chatCode = "YOUR_CHAT_AGENT_CODE";
            translateCode = "YOUR_TRANSLATE_AGENT_CODE";
            text2AudioCode = "YOUR_TEXT_TO_AUDIO_AGENT_CODE";
        } else {
            speechTextCode = "YOUR_SPEECH_TEXT_AGENT_CODE";
            chatCode = "YOUR_TASK_CHAT_AGENT_CODE";
            translateCode = "YOUR_TRANSLATE_AGENT_CODE";
            text2AudioCode = "YOUR_TEXT_TO_AUDIO_AGENT_CODE";
        }
    }

    /**
     * Nulling each language forces the matching getter to rebuild on its next call. The image and
     * agent getters also rebuild, because their language no longer matches.
     */
    private void clear() {
        speechTextLan = null;
        if (speechTextController != null) {
            speechTextController.destroy();
            speechTextController = null;
        }
        chatLan = null;
        if (chatController != null) {
            chatController.destroy();
            chatController = null;
        }
        translateLan = null;
        if (translateController != null) {
            translateController.destroy();
            translateController = null;
        }
        text2AudioLan = null;
        if (text2AudioController != null) {
            text2AudioController.destroy();
            text2AudioController = null;
        }
        imageLan = null;
        if (imageController != null) {
            imageController.destroy();
            imageController = null;
        }
        agentLan = null;
        if (agentController != null) {
            agentController.destroy();
            agentController = null;
        }
    }

}
