/*
 * Connects PCM audio to the native VAD engine. Byte, short and float input are each turned into
 * floats in [-1, 1) and passed through feedSamples, which hands them to the engine under a shared
 * lock. init runs license activation on a new thread, and the engine becomes usable only when that
 * chain sets initialized. Engine failures raise errorCount through handleError, and at three of
 * them audio input and the status queries stop until reset or a new successful initialization
 * clears the count.
 */
package com.obmetor.rsvad;

import android.content.Context;

import cn.org.belsalio.imslvad;

import com.lic.RsLic;
import com.obmetor.rsvad.verify.DeviceIdentifierGenerator;
import com.obmetor.rsvad.verify.SDKLicenseManager;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class VadImpl implements IVad {
    public static String modelName = "asr";
    public Context context;
    public SDKLicenseManager licenseManager;
    public final Object lock = new Object();
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Counts engine failures. Three or more disable feedSamples, vad_status and
     * vad_silence_status, and both reset and successful initialization set it back to zero.
     */
    public final AtomicInteger errorCount = new AtomicInteger(0);
    // Native VAD instance
    public imslvad nativeVad;

    /**
     * 统一输入样本处理：检查状态 -> 加锁 -> 接入引擎。
     */
    public final void feedSamples(float[] samples) {
        // These checks run before the lock is taken, so dropped audio costs no locking, and
        // callers get no sign that their samples were ignored.
        if (!initialized.get() || errorCount.get() >= 3) return;
        synchronized (lock) {
            try {
                if (nativeVad != null) {
                    nativeVad.acceptwaveform(samples);
                }
            } catch (Throwable e) {
                handleError("acceptwaveform", e);
            }
        }
    }

    @Override
    public void acceptwaveform(byte[] data) {
        // Each sample takes two bytes, so a 5-byte buffer would end on half a sample and is
        // dropped whole.
        if (data == null || data.length == 0 || data.length % 2 != 0) {
            return;
        }
        try {
            int sampleCount = data.length / 2;
            float[] samples = new float[sampleCount];
            short[] shorts = new short[sampleCount];
            ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shorts);

            for (int i = 0; i < sampleCount; i++) {
                // Bytes are read as little-endian signed 16-bit values, and dividing by 32768 maps
                // -32768 to -1.0 and 32767 to about 0.99997.
                samples[i] = shorts[i] / 32768.0f;
            }
            feedSamples(samples);
        } catch (Exception e) {
            handleError("acceptwaveform(byte[])", e);
        }
    }

    @Override
    public void acceptwaveform(float[] samples) {
        if (samples == null || samples.length == 0) {
            return;
        }

        // Reject the whole buffer if any sample is NaN or infinite
        for (float sample : samples) {
            if (Float.isNaN(sample) || Float.isInfinite(sample)) {
                L.w("VadImpl", "Invalid audio sample detected, skipping");
                return;
            }
        }
        feedSamples(samples);
    }

    @Override
    public void acceptwaveform(short[] data) {
        if (data == null || data.length == 0) return;
        
        try {
            float[] samples = new float[data.length];
            for (int i = 0; i < data.length; i++) {
                samples[i] = data[i] / 32768.0f;
            }
            feedSamples(samples);
        } catch (Exception e) {
            handleError("acceptwaveform(short[])", e);
        }
    }
    
    /**
     * Called for every engine failure. The third and later calls only add a warning, and the
     * engine is neither reset nor released here.
     */
    public final void handleError(String operation, Throwable e) {
        int count = errorCount.incrementAndGet();
        L.e("VadImpl", String.format("VAD error in %s (#%d): %s", operation, count, e.getMessage()), e);
        if (count >= 3) {
            L.w("VadImpl", "VAD disabled due to repeated errors");
        }
    }
    
    @Override
    public void init(Context context, String token, Config config, InitCallback callback) {
        this.context = context;
        L.d("VadImpl", "init start");
        // 使用SDK许可证管理器
        licenseManager = SDKLicenseManager.getInstance(context);
        
        // Run initialization in a background thread
        new Thread(() -> {
            try {
                // Each init call starts its own thread, and any exception thrown while it runs
                // becomes failure 4004 on the callback.
                initWithLicense(token, config, callback);
            } catch (Exception e) {
                L.e("VadImpl", "VAD initialization failed", e);
                if (callback != null) {
                    callback.onFailure(4004, "ERROR_INVALID_LICENSE");
                }
            }
        }).start();
    }

    public final void initWithLicense(String token, Config config, InitCallback callback) {
        L.d("VadImpl", "init start run");
        // The fingerprint is used twice: it is turned into the machine id for the activation
        // request, and it is also handed unchanged to LicenseActivationCallback for
        // RsLic.CheckAuth.
        String fp = DeviceIdentifierGenerator.getDeviceUniqueId(context);
        String machineId = RsLic.GetMachineId(fp);
        L.i("VadImpl","machine_id :" + machineId + ";fingerprint:" + fp);
        licenseManager.activate(token, machineId,new  LicenseActivationCallback(this, fp, config, callback));
    }
    
    @Override
    public void reset() {
        synchronized (lock) {
            try {
                if (nativeVad != null) {
                    nativeVad.vad_reset();
                }
                // The count is cleared only when vad_reset does not throw, and clearing it
                // re-enables an engine that three errors had disabled.
                errorCount.set(0);
            } catch (Exception e) {
                handleError("reset", e);
            }
        }
    }
    
    @Override
    public void setConfig(Config config) {
        // Before init has stored a context this does nothing, and with no engine yet the new
        // config is not kept anywhere, so a later initialization does not use it.
        if (context == null) return;
        
        synchronized (lock) {
            try {
                if (nativeVad != null) {
                    // 重新初始化native VAD以应用新配置
                    File modelDir = new File(context.getApplicationContext().getFilesDir(), "models");
                    // Re-initializes the existing engine in place, using the models folder under
                    // the app's files directory and the new config's string form.
                    nativeVad.init(modelDir.getAbsolutePath(), config.toString());
                }
            } catch (Exception e) {
                handleError("setConfig", e);
            }
        }
    }
    
    @Override
    public void setSpeechStartSensitivity(int sensitivity) {
        // 空实现
    }
    
    @Override
    public int vad_silence_status() {
        boolean isInitialized = initialized.get();
        // Returns 0 in several cases: when not initialized, when disabled by errors, when there is
        // no engine, or after an engine exception. A 0 result therefore cannot be told apart from
        // an engine answer of 0.
        if (!isInitialized || errorCount.get() >= 3) {
            return 0;
        }

        synchronized (lock) {
            try {
                return nativeVad != null ? nativeVad.vad_silence_status() : 0;
            } catch (Exception e) {
                handleError("vad_silence_status", e);
                return 0;
            }
        }
    }

    @Override
    public int vad_status() {
    boolean isInitialized = initialized.get();
        // Uses the same guard and the same fallback to 0 as vad_silence_status.
        if (!isInitialized || errorCount.get() >= 3) {
            return 0;
        }

        synchronized (lock) {
            try {
                return nativeVad != null ? nativeVad.vad_status() : 0;
            } catch (Exception e) {
                handleError("vad_status", e);
                return 0;
            }
        }
    }

    @Override
    public void vad_status_reset() {
        // Unlike the other engine calls, this one is blocked only by missing initialization and
        // not by the error count.
        if (!initialized.get()) {
            return;
        }

        synchronized (lock) {
            try {
                if (nativeVad != null) {
                    nativeVad.vad_status_reset();
                }
            } catch (Exception e) {
                handleError("vad_status_reset", e);
            }
        }
    }
}
