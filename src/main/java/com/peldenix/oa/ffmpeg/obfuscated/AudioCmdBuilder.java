/*
 * Checks audio conversion settings and builds the argument array for a target format. The steps
 * run in order. First it rejects a null format and a non-positive sample rate or channel count. It
 * can then require the output path's format to match the target. Next it chooses a bitrate and
 * collects the optional sample-rate and channel pairs. Finally concatArrays places those pairs
 * between a prefix and a suffix for each format, and the result is wrapped in CmdArgs.
 */
package com.peldenix.oa.ffmpeg.obfuscated;

import com.peldenix.oa.ffmpeg.AudioBitrate;
import com.peldenix.oa.ffmpeg.AudioFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AudioCmdBuilder {

    /**
     * Holds its own copy of the array, so later writes to the caller's array do not reach args.
     */
    public static final class CmdArgs {
        public final String[] args;

        public CmdArgs(String[] args) {
            this.args = args.clone();
        }
    }

    /**
     * 构建转换命令参数
     * 
     * @param inputPath 输入文件路径
     * @param outputPath 输出文件路径
     * @param targetFormat 目标格式
     * @param customBitrate 自定义比特率（可为null，使用推荐比特率）
     * @param sampleRate 采样率（可为null）
     * @param channels 声道数（可为null）
     * @param configureCodec 是否校验输出路径及其后缀
     * @return 构建好的命令参数
     */
    public static CmdArgs buildConvertArgs(
            String inputPath,
            String outputPath,
            AudioFormat targetFormat,
            AudioBitrate customBitrate,
            Integer sampleRate,
            Integer channels,
            boolean configureCodec) {

        // 1. 参数验证
        if (targetFormat == null) {
            throw new IllegalArgumentException("目标格式不能为空");
        }

        // null means the option is left out; 0 or a negative value throws. For example, sampleRate
        // 0 fails while null passes.
        if (sampleRate != null && sampleRate <= 0) {
            throw new IllegalArgumentException("");
        }
        if (channels != null && channels <= 0) {
            throw new IllegalArgumentException("");
        }

        // 2. 验证输出路径扩展名
        if (configureCodec) {
            // Checked only when configureCodec is true; a blank path such as "  " is rejected.
            if (outputPath == null || outputPath.trim().isEmpty()) {
                throw new IllegalArgumentException("输出路径不能为空");
            }
            // If AudioFormat.fromPath returns null or a different format, this throws, and the
            // message names the expected extension.
            AudioFormat actual = AudioFormat.fromPath(outputPath);
            if (actual == null || actual != targetFormat) {
                throw new IllegalArgumentException("输出文件后缀必须与目标格式一致，期望后缀: ." + targetFormat.getExtension());
            }
        }

        // 3. 决定比特率
        String bitrate = "";
        // FLAC and WAV leave bitrate empty. Other formats use customBitrate, or the recommended
        // value when customBitrate is null.
        if (targetFormat != AudioFormat.FLAC && targetFormat != AudioFormat.WAV) {
            AudioBitrate finalBitrate = (customBitrate != null) ? customBitrate : AudioBitrate.getRecommended(targetFormat);
            bitrate = finalBitrate.getValue();
        }

        // 4. 构建可选参数
        List<String> optionArgs = new ArrayList<>();
        
        // Each option is a flag and value pair, with sample rate first. For example, 44100 and 2
        // give four elements, with "44100" second and "2" fourth.
        if (sampleRate != null){
            optionArgs.add("");
            optionArgs.add(String.valueOf(sampleRate));
        }
        if (channels != null) {
            optionArgs.add("");
            optionArgs.add(String.valueOf(channels));
        }

        String[] optionArray = optionArgs.toArray(new String[0]);

        // 5. 根据格式构建命令
        String[] cmd;
        // Every case puts optionArray between its prefix and its suffix. default is reached only
        // by a format constant that has no case here.
        switch (targetFormat) {
            case M4A:
                cmd = concatArrays(
                        new String[]{},
                        optionArray,
                        new String[]{}
                );
                break;
            case MP3://MPEG-1 Audio Layer3 (MP3)
                cmd = concatArrays(
                        new String[]{},
                        optionArray,
                        new String[]{}
                );
                break;
            case AAC: //Advanced Audio Coding (AAC)
                cmd = concatArrays(
                        new String[]{},
                        optionArray,
                        new String[]{}
                );
                break;
            case FLAC: //FLAC (Free Lossless Audio Codec)
                cmd = concatArrays(
                        new String[]{},
                        optionArray,
                        new String[]{}
                );
                break;
            case WAV://Waveform Audio File Format (WAV)
                cmd = concatArrays(
                        new String[]{},
                        optionArray,
                        new String[]{}
                );
                break;
            case OPUS: //Opus Codec
                cmd = concatArrays(
                        new String[]{},
                        optionArray,
                        new String[]{}
                );
                break;
            case OGG: //Ogg with Vorbis
                cmd = concatArrays(
                        new String[]{},
                        optionArray,
                        new String[]{}
                );
                break;
            default:
                throw new IllegalArgumentException("不支持的目标格式: " + targetFormat);
        }

        return new CmdArgs(cmd);
    }

    /**
     * 数组拼接工具方法
     */
    public static String[] concatArrays(String[]... arrays) {
        // Keeps the order of the arrays and of the elements within them. Passing no arrays gives
        // an empty result, and a null array throws NullPointerException.
        List<String> result = new ArrayList<>();
        for (String[] array : arrays) {
            result.addAll(Arrays.asList(array));
        }
        return result.toArray(new String[0]);
    }
}
