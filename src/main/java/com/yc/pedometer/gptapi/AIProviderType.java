/*
 * Integer codes for the available AI providers, compared against the value from
 * GptApiUtils.getAIProviderTypeClass.
 */
package com.yc.pedometer.gptapi;

public class AIProviderType {

    /**
     * 百度
     */
    public static final int AI_PROVIDER_BAIDU = 0;
    /**
     * ADFlash
     */
    public static final int AI_PROVIDER_ADFLASH = 1;
    /**
     * ADFlash Web
     */
    public static final int AI_PROVIDER_ADFLASH_WEB = 2;
    /**
     * 豆包
     */
    public static final int AI_PROVIDER_DOU_BAO = 3;

}
