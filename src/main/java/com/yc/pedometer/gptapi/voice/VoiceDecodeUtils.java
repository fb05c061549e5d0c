/*
 * Decodes a byte array of Opus voice data into a PCM file on a background thread and reports the
 * result to an observer on the main thread. decode wraps doDecode in an Observable, and doDecode
 * writes the bytes to a fixed .opus file under the external cache "chat" folder. It then picks one
 * of two decoders by device platform, and both write to the same fixed .pcm name, so each call
 * overwrites the previous files. Progress reaches the caller as VoiceDecodeBean events: code 1
 * with the PCM path on success, code 2 with a message on failure, each followed by onComplete.
 * voiceCode maps a language to the Chinese or English voice constant.
 */
package com.yc.pedometer.gptapi.voice;

import com.jieli.jl_audio_decode.callback.OnStateCallback;
import com.jieli.jl_audio_decode.exceptions.OpusException;
import com.jieli.jl_audio_decode.opus.OpusManager;
import com.tordalia.sdk.media.MediaDecoder;
import com.tordalia.sdk.media.opus.OpusDecoder;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.ble.DevicePlatform;
import com.yc.pedometer.gptapi.LanguageUtils;
import com.yc.pedometer.log.UteLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VoiceDecodeUtils {

    private static final int VOICE_CN = 1537;//中文语音
    private static final int VOICE_EN = 1737;//英文语音
    /**
     * Sample rate in Hz handed to the RK decoder, which is also told the audio is mono.
     */
    public static final int BODY_RATE = 16000;//默认为16000

    /**
     * Uses the app's current language: Chinese gives VOICE_CN, and every other language falls back
     * to VOICE_EN.
     */
    public static int voiceCode() {
        if (LanguageUtils.isChinese()) {
            return VOICE_CN;
        } else {
            return VOICE_EN;
        }
    }

    /**
     * Same mapping for an explicit language string; any value LanguageUtils does not treat as
     * Chinese gets VOICE_EN.
     */
    public static int voiceCode(String language) {
        if (LanguageUtils.isChinese(language)) {
            return VOICE_CN;
        } else {
            return VOICE_EN;
        }
    }

    /**
     * The file writing and decoding in doDecode run on the io scheduler, while every emitted event
     * is delivered on the main thread. The caller owns the observer and can dispose it to stop
     * receiving events.
     */
    public static void decode(byte[] array, DisposableObserver<VoiceDecodeBean> disposableObserver) {
        Observable.create((ObservableOnSubscribe<VoiceDecodeBean>) e ->
                doDecode(e, array)
        ).subscribeOn(Schedulers.io())//
                .observeOn(AndroidSchedulers.mainThread())//
                .subscribeWith(disposableObserver).isDisposed();
    }

    private static void doDecode(ObservableEmitter<VoiceDecodeBean> e, byte[] array) {

        // Both the .opus input and the .pcm output live in this folder under fixed names.
        String ucenterPath = MyApplication.getContext().getExternalCacheDir() + "/chat";
        String opusFileName = "tempOpusVoice.opus";
        //保存通道的文件字节转为.opus文件
        boolean isChangeToOpusFileSuccess = saveBytesToOpusFile(array, ucenterPath, opusFileName);
        // On a failed write no decoder is started; a single code 2 event and completion are
        // emitted instead.
        if (isChangeToOpusFileSuccess) {

            //开始解码opus文件
            String pcmFileName = "tempPcmVoice.pcm";
            // RK devices use the MediaDecoder-based path, which also receives the raw byte array.
            // Other devices use OpusManager, which reads the saved file.
            if (DevicePlatform.getInstance().isRKPlatform()) {
                decodeOpusFileToPcmRk(e, ucenterPath, opusFileName, pcmFileName, array);
            } else {
                decodeOpusFileToPcm(e, ucenterPath, opusFileName, pcmFileName);
            }
        } else {
            e.onNext(new VoiceDecodeBean(2, "BytesToOpusFile错误"));
            e.onComplete();
        }

    }

    /**
     * 保存通道的文件字节转为.opus文件
     */
    private static boolean saveBytesToOpusFile(byte[] array, String ucenterPath, String fileName) {
        boolean isChangeToOpusFileSuccess = false;
        File file = new File(ucenterPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        File opusFile = new File(ucenterPath, fileName);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(opusFile);
            fileOutputStream.write(array);
            fileOutputStream.flush();
            isChangeToOpusFileSuccess = true;
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    isChangeToOpusFileSuccess = false;
                    e.printStackTrace();
                }
            }
        }
        return isChangeToOpusFileSuccess;
    }

    /**
     * 解码opus文件
     **/
    private static void decodeOpusFileToPcm(ObservableEmitter<VoiceDecodeBean> e, String ucenterPath, String opusFileName, String pcmFileName) {
        OpusManager opusManager;
        try {
            opusManager = new OpusManager();
        } catch (OpusException opusException) {
            opusException.printStackTrace();
            UteLog.e("opus初始化失败");
            e.onNext(new VoiceDecodeBean(2, "opus初始化失败"));
            e.onComplete();
            return;
        }

        String inputFile = ucenterPath + "/" + opusFileName;
        String outputFile = ucenterPath + "/" + pcmFileName;

        UteLog.e("开始opus解码 inFile =" + inputFile + ",outFile  = " + outputFile + ",opusManager  = " + opusManager);

        opusManager.decodeFile(inputFile, outputFile, new OnStateCallback() {
            @Override
            public void onStart() {
                UteLog.e("开始opus解码");
                e.onNext(new VoiceDecodeBean(0));
            }

            @Override
            public void onComplete(String s) {
                UteLog.e("解码成功>>>输出路径：s = " + s);
                // The manager is released on both success and error before the final event, so it
                // is not reused after the callback.
                opusManager.release();
                e.onNext(new VoiceDecodeBean(1, s));
                e.onComplete();
            }

            @Override
            public void onError(int i, String s) {
                UteLog.e("解码错误：i = " + i + ",s = " + s);
                opusManager.release();
                String error = "解码错误：i = " + i + ",s = " + s;
                e.onNext(new VoiceDecodeBean(2, error));
                e.onComplete();
            }
        });
    }

    /**
     * Configures a decoder from the saved file to the PCM file at BODY_RATE and one channel.
     * Success reports the path built from destDir and destFile as code 1; onError reports code 2
     * with the text "onError".
     */
    private static void decodeOpusFileToPcmRk(ObservableEmitter<VoiceDecodeBean> e, String ucenterPath, String opusFileName, String pcmFileName, byte[] needEncodeData) {
        UteLog.e("decodeOpusFileToPcmRk  开始new OpusDecoder");

        OpusDecoder opusDecoder = new OpusDecoder();
        MediaDecoder.Callback callback = new MediaDecoder.Callback() {
            @Override
            public void onStarted() {
                super.onStarted();
                UteLog.e("decodeOpusFileToPcmRk  MediaDecoder.Callback().onStarted()");
            }

            @Override
            public void onError() {
                super.onError();
                UteLog.e("decodeOpusFileToPcmRk  MediaDecoder.Callback().onError()");
                e.onNext(new VoiceDecodeBean(2, "onError"));
                e.onComplete();
            }

            @Override
            public void onCompleted(String destDir, String destFile) {
                super.onCompleted(destDir, destFile);
                UteLog.e("decodeOpusFileToPcmRk MediaDecoder.onCompleted destDir = " + destDir + ",dstFileName = " + destFile);
                e.onNext(new VoiceDecodeBean(1, destDir + "/" + destFile));
                e.onComplete();
            }
        };

        MediaDecoder.DecoderParameters parameters = new MediaDecoder.DecoderParameters.Builder().srcFile(ucenterPath, opusFileName).destFile(ucenterPath, pcmFileName)
                .sampleRate(BODY_RATE)
                .channels(1)
                .callback(callback)
                .build();

        // Parameters, including the callback, are supplied in start; the whole array is fed in one
        // decode call and then stop is called. The result comes only through the callback, not
        // from these calls.
        opusDecoder.start(parameters);
        opusDecoder.decode(needEncodeData);
        opusDecoder.stop();
        UteLog.e("调用了opusDecoder.stop();");
    }
}
