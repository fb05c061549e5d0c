/*
 * Binds Java calls to the native imsl_vad library, loaded once at class initialization; init is
 * static, other calls act per instance.
 */
package cn.org.belsalio;

public class imslvad {
    static {
        System.loadLibrary("imsl_vad");
    }

    public static native void init(String path, String option);//初始化

    public native int vad_status();

    public native int vad_silence_status();

    public native void acceptwaveform(float[] float_samples); //VAD识别

    public native void vad_reset(); // 重置VAD参数

    public native void vad_status_reset();
}
