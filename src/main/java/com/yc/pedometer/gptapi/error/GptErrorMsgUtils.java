/*
 * Turns numeric error codes into messages for the user, taken from the app's string resources.
 * Codes in the numbered error set come back as "(code)" followed by the resource text. Busy,
 * timeout, sensitive-word and recognition-failure codes give bare text, and any code with no case
 * falls back to the server-busy text. Every lookup goes through the application singleton, so it
 * must be set up before the first call.
 */
package com.yc.pedometer.gptapi.error;

import com.yc.gloryfit.R;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.log.UteLog;

public class GptErrorMsgUtils {

    public static final int TIME_OUT = 201; // 等待超时
    public static final int BUSY = 501; // 服务繁忙
    public static final int SENSITIVE = 400; // 敏感词

    public static final int YC_IDE_FAILED = 665566; // 自己的唤醒词或语音识别失败

    /**
     * Logs the code, then picks the text in one switch that keeps no state. For example, 50 yields
     * "(50)" plus the adflash_error_code_3 text, and 400 yields the question_ask_again text with
     * no prefix.
     */
    public static String getMessageByCode(int code) {

        UteLog.d("getMessageByCode code = " + code);

        switch (code) {
            // Codes 1, 2, 3 and 50 share one resource, but the prefix keeps the code that came in,
            // so the four messages still read differently.
            case 1:
            case 2:
            case 3:
            case 50:
                return "(" + code + ")" + getString(R.string.adflash_error_code_3);
            case 4:
                return "(" + code + ")" + getString(R.string.adflash_error_code_4);
            case 5:
                return "(" + code + ")" + getString(R.string.adflash_error_code_5);
            case 6:
                return "(" + code + ")" + getString(R.string.adflash_error_code_6);
            case 11:
                return "(" + code + ")" + getString(R.string.adflash_error_code_11);

            case 7:
                return "(" + code + ")" + getString(R.string.adflash_error_code_7);

            case 8:
                return "(" + code + ")" + getString(R.string.adflash_error_code_8);

            case 9:
                return "(" + code + ")" + getString(R.string.adflash_error_code_9);

            case 19:
                return "(" + code + ")" + getString(R.string.adflash_error_code_19);
            case 20:
                return "(" + code + ")" + getString(R.string.adflash_error_code_20);

            // BUSY, 503, 282004 and the fallback below all give the same ai_server_busy text, with
            // no code prefix.
            case BUSY: // 弹出请稍后重试提示即可
                return getString(R.string.ai_server_busy);
            case 503://Service Unavailable

            {
                // 弹出请稍后重试提示即可
                return getString(R.string.ai_server_busy);
            }

            case 1101:
                return "(" + code + ")" + getString(R.string.adflash_error_code_1101);
            case 1102:
                return "(" + code + ")" + getString(R.string.adflash_error_code_1102);

            case 1103:
                return "(" + code + ")" + getString(R.string.adflash_error_code_1103);

            case 1104:
                return "(" + code + ")" + getString(R.string.adflash_error_code_1104);

            case 61:
                return "(" + code + ")" + getString(R.string.adflash_error_code_61);

            case 13:
                return "(" + code + ")" + getString(R.string.adflash_error_code_13);
            case 14:
                return "(" + code + ")" + getString(R.string.adflash_error_code_14);

            // TIME_OUT and 282000 share the timeout text; 216303 further down returns it too.
            case TIME_OUT: //等待超时请重试
            case 282000:
                return getString(R.string.waiting_for_timeout);

            case SENSITIVE: // 语音是敏感词
            {
                return getString(R.string.question_ask_again);
            }
            case YC_IDE_FAILED: // 自己的唤醒词或语音识别失败
            {
                // 提示：没听清重新问一遍
                return getString(R.string.voice_identification_failed);
            }

            case 282004:
                return getString(R.string.ai_server_busy);

            case 216303:
                return getString(R.string.waiting_for_timeout);
        }
        // Reached by every code with no case, including zero and negatives.
        return getString(R.string.ai_server_busy);
    }

    private static String getString(int resId){
        return MyApplication.getMyApp().getString(resId);
    }
}
