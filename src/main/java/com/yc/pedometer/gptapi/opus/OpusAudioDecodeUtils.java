/*
 * Stages an Opus audio clip in the app's external cache and decodes it to PCM with the
 * jl_audio_decode library's OpusManager. saveBytesToOpusFile must run first: it writes
 * chat/tempOpusVoice.opus, and decodeOpusFileToPcm reads that same fixed path and writes
 * chat/tempPcmVoice.pcm. Both names are fixed, so each new clip overwrites the last one. The
 * lazily built singleton shares these names among all callers.
 */
package com.yc.pedometer.gptapi.opus;

import com.jieli.jl_audio_decode.callback.OnStateCallback;
import com.jieli.jl_audio_decode.exceptions.OpusException;
import com.jieli.jl_audio_decode.opus.OpusManager;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.log.UteLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class OpusAudioDecodeUtils {

    private String opusFileName = "tempOpusVoice.opus";
    private String pcmFileName = "tempPcmVoice.pcm";

    private OpusManager opusManager;

    /**
     * Volatile so that the double-checked lock in getInstance never hands another thread a
     * half-built object.
     */
    private static volatile OpusAudioDecodeUtils instance = null;

    public static OpusAudioDecodeUtils getInstance() {
        if (instance == null) {
            synchronized (OpusAudioDecodeUtils.class) {
                if (instance == null) {
                    instance = new OpusAudioDecodeUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a new OpusManager on each call, and returns after only logging if that throws. The
     * outcome reaches the caller only through the logs; no path or status is returned.
     */
    public void decodeOpusFileToPcm() {

        try {
            opusManager = new OpusManager();
        } catch (OpusException e) {
            e.printStackTrace();
            UteLog.e("opus初始化失败");
            return;
        }

        String filePath = MyApplication.getContext().getExternalCacheDir() + "/chat/" + opusFileName;
        String decPath = MyApplication.getContext().getExternalCacheDir() + "/chat/" + pcmFileName;

        UteLog.e("开始opus解码 filePath ="+filePath+",decPath  = "+decPath +",opusManager  = "+opusManager);
        opusManager.decodeFile(filePath, decPath, new OnStateCallback() {
            @Override
            public void onStart() {
                UteLog.e("开始opus解码");
            }

            @Override
            public void onComplete(String s) {
                UteLog.e("解码成功>>>输出路径：s = " + s);
                // Released in both onComplete and onError, so the manager made for this call is
                // freed however decoding ends.
                opusManager.release();
            }

            @Override
            public void onError(int i, String s) {
                UteLog.e("解码错误：i = " + i + ",s = " + s);
                opusManager.release();
            }
        });


    }


    /**
     * The chat directory is created on demand. On a write error the file is removed, so a later
     * decode does not read an old or partial clip.
     */
    public void saveBytesToOpusFile(byte[] audioBytes){

        String filePath = MyApplication.getContext().getExternalCacheDir() + "/chat";
        File dirFlie = new File(filePath);
        if(!dirFlie.exists()){//判断文件目录是否存在
            dirFlie.mkdirs();
        }

        File opusFile = new File(filePath, opusFileName);

        FileOutputStream fos = null;
        try {
            // Opening this stream truncates any existing file, so a shorter clip leaves no bytes
            // of a longer earlier one.
            fos = new FileOutputStream(opusFile);
            fos.write(audioBytes);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            opusFile.delete();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
