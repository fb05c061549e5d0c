/*
 * Wraps a native FFmpeg library, loaded once when the class initializes, behind static methods
 * that probe, convert, remux and re-encode audio files. Each sync or async conversion asks
 * AudioCmdBuilder for an argument array, checks that the input exists, creates the output's parent
 * directory, and hands a copy of the arguments to FFmpegCmd. The result-returning variants first
 * run extra checks and map each failure to a numeric code. PCM input is first wrapped in a
 * hand-built 44-byte WAV header in a temporary file, and byte-array input is spooled through
 * temporary files; both are deleted in finally blocks. The only shared state is the pair of static
 * fields recording the outcome of the library load.
 */
package com.peldenix.oa.ffmpeg;

import android.util.Log;

import com.peldenix.oa.ffmpeg.obfuscated.AudioCmdBuilder;
import com.peldenix.oa.ffmpeg.obfuscated.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * FFmpeg 音频转换工具类
 * 使用 FFmpeg 原生库（通过 JNI）进行音频格式转换
 * <p>
 * 支持的参数调整：
 * - 比特率 (Bitrate)
 * - 采样率 (Sample Rate)
 * - 声道数 (Channels)
 */
public class FFmpegAudioConverter {
    private static final String TAG = "FFmpegAudioConverter";
    // 旧版 OGG 转换入口使用的输出格式
    private static final AudioFormat LEGACY_OUTPUT_FORMAT = AudioFormat.OGG;

    /**
     * Set only by the static initializer, and read by executeSyncConversionWithResult to fail with
     * code 20010 before any command is built.
     */
    private static boolean nativeLibraryLoaded = false;
    /**
     * Holds the UnsatisfiedLinkError message, which becomes the 20010 failure message when
     * present; it stays null after a successful load.
     */
    private static String nativeLibraryErrorMessage = null;

    static {
        try {
            // Runs once, when the class initializes, and no later call retries it, so both flags
            // keep the values set here.
            System.loadLibrary("media-handle");
            nativeLibraryLoaded = true;
        } catch (UnsatisfiedLinkError error) {
            nativeLibraryErrorMessage = error.getMessage();
            // The error is logged only when logging is enabled and the configured level is 3 or
            // lower; every Log.e call in this class uses the same gate.
            if (LogUtil.enabled && 3 >= LogUtil.level) {
                Log.e(TAG, "加载本地库失败", error);
            }
        }
    }

    /**
     * Checks run in order, and the first failure decides the code: missing file 20003, zero length
     * 20004, then parsing by AudioInfo.fromFile, where a null result becomes 20011. A null
     * inputPath throws NullPointerException from the File constructor inside hasInputFile.
     */
    public static AudioProbeResult probe(String inputPath) {
        if (!hasInputFile(inputPath)) {
            return AudioProbeResult.failure(
                    20003,
                    "Input file does not exist: " + inputPath
            );
        }
        if (new File(inputPath).length() <= 0L) {
            return AudioProbeResult.failure(
                    20004,
                    "Input file is empty: " + inputPath
            );
        }
        AudioInfo audioInfo = AudioInfo.fromFile(inputPath);
        if (audioInfo == null) {
            return AudioProbeResult.failure(
                    20011,
                    "Unsupported audio format"
            );
        }
        return AudioProbeResult.success(audioInfo);
    }

    /**
     * 将音频文件转换为 OGG 格式
     *
     * @param inputPath  输入文件路径
     * @param outputPath 输出文件路径（OGG 格式）
     * @return true 表示转换成功，false 表示失败
     */
    public static boolean convert(String inputPath, String outputPath) {
        // Always targets OGG with no bitrate and false as isNewDerivation. Because it calls
        // executeSyncConversion directly, it skips the blank-output and native-library checks that
        // the result variants make.
        return executeSyncConversion(inputPath, outputPath, LEGACY_OUTPUT_FORMAT, null, false);
    }

    /**
     * 将音频文件重封装为目标格式，不重新编码。
     *
     * @param inputPath  输入文件路径
     * @param outputPath 输出文件路径
     * @param format     目标格式
     * @return true 表示 remux 成功，false 表示失败
     */
    public static boolean remux(String inputPath, String outputPath, AudioFormat format) {
        return remuxWithResult(inputPath, outputPath, format).isSuccess();
    }

    /**
     * 将音频文件重封装为目标格式，不重新编码，并返回结构化执行结果。
     *
     * @param inputPath  输入文件路径
     * @param outputPath 输出文件路径
     * @param format     目标格式
     * @return 结构化 remux 结果
     */
    public static FFmpegOperationResult remuxWithResult(String inputPath, String outputPath, AudioFormat format) {
        // The arguments passed here are the same as those of convertToFormatWithResult with a null
        // bitrate, sample rate and channel count.
        return executeSyncConversionWithResult(inputPath, outputPath, format, null, true);
    }

    /**
     * 异步转换音频文件为 OGG 格式
     *
     * @param inputPath  输入文件路径
     * @param outputPath 输出文件路径（OGG 格式）
     * @param listener   转换结果监听器
     */
    public static void convertAsync(String inputPath, String outputPath, FFmpegCmd.OnHandleListener listener) {
        // Uses the same builder inputs as convert but goes through FFmpegCmd.execute, so the
        // outcome arrives at the listener instead of as a return value.
        executeAsyncConversion(inputPath, outputPath, LEGACY_OUTPUT_FORMAT, null, false, listener);
    }

    /**
     * 将 PCM 音频文件转换为 OGG 格式
     * <p>
     * 先将 PCM 封装为 WAV 作为临时文件，再通过 FFmpeg 转换为 OGG
     *
     * @param inputPath  输入 PCM 文件路径
     * @param outputPath 输出 OGG 文件路径
     * @param sampleRate 采样率 (如 16000, 44100)
     * @param channels   声道数 (1=单声道, 2=立体声)
     * @return true 表示转换成功，false 表示失败
     */
    public static boolean convertPcmToOgg(String inputPath, String outputPath, int sampleRate, int channels) {
        File pcmFile = new File(inputPath);
        if (!pcmFile.exists()) {
            LogUtil.error(TAG, "输入 PCM 文件不存在: " + inputPath);
            return false;
        }

        // The directory must exist before createTempFile below, because the temporary WAV is
        // placed in that same directory.
        ensureOutputDirectory(outputPath);

        File tempWavFile = null;
        try {
            // 创建临时 WAV 文件
            File outputFile = new File(outputPath);
            File parentDir = outputFile.getParentFile();
            // A bare file name has no parent, so the temporary WAV falls back to the current
            // working directory.
            if (parentDir == null) {
                parentDir = new File(".");
            }
            // createTempFile adds a unique middle part, so concurrent calls writing into one
            // directory do not collide.
            tempWavFile = File.createTempFile("ffmpeg_pcm_", ".wav", parentDir);

            // 封装 PCM 到 WAV
            boolean wavCreated = convertPcmToWavInternal(pcmFile, tempWavFile, sampleRate, channels, 16);
            if (!wavCreated) {
                LogUtil.error(TAG, "");
                return false;
            }

            // 转换 WAV 为 OGG
            if (convert(tempWavFile.getAbsolutePath(), outputPath)) {
                return true;
            }
            LogUtil.error(TAG, "");
            return false;

        } catch (IOException e) {
            if (LogUtil.enabled && 3 >= LogUtil.level) {
                Log.e(TAG, "创建临时 WAV 文件失败", e);
            }
            return false;
        } finally {
            // Runs on every exit, success included, because the WAV is only an intermediate; a
            // failed delete is logged and does not change the result.
            if (tempWavFile != null && tempWavFile.exists() && !tempWavFile.delete()) {
                LogUtil.warning(TAG, "删除临时 WAV 文件失败: " + tempWavFile.getAbsolutePath());
            }
        }
    }

    /**
     * 低级 WAV 创建，使用可配置采样率/声道数
     */
    private static boolean convertPcmToWavInternal(File pcmFile, File wavFile, int sampleRate, int channels, int bitsPerSample) {
        if (!pcmFile.exists()) {
            LogUtil.error(TAG, "" + pcmFile.getAbsolutePath());
            return false;
        }

        long pcmFileSize = pcmFile.length();
        // A zero-length PCM file is rejected here, so a header is never written with a data size
        // of 0.
        if (pcmFileSize <= 0) {
            LogUtil.error(TAG, "" + pcmFile.getAbsolutePath());
            return false;
        }

        // RIFF 头中的大小字段为 32 位
        if (pcmFileSize > 0xFFFFFFFFL) {
            LogUtil.error(TAG, "PCM 文件过大，无法封装为 WAV: " + pcmFileSize);
            return false;
        }

        FileInputStream input = null;
        FileOutputStream output = null;
        try {
            input = new FileInputStream(pcmFile);
            output = new FileOutputStream(wavFile);

            // 写入 WAV 文件头（44 字节）
            byte[] header = new byte[44];
            // The RIFF size counts everything after its own first 8 bytes, which is the 36
            // remaining header bytes plus the data. For example, 32000 bytes of PCM give 32036
            // here and a 32044-byte file.
            fillWavHeader(header, (int) pcmFileSize + 36, sampleRate, channels, bitsPerSample, (int) pcmFileSize);
            output.write(header, 0, 44);

            // 复制 PCM 数据
            byte[] buffer = new byte[4096];
            int bytesRead;
            // Copies in 4 KB chunks so the PCM file is never held in memory as a whole; the loop
            // ends when read returns -1 at end of file.
            while ((bytesRead = input.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
            output.flush();

            String message = "" + wavFile.getAbsolutePath();
            // The success message is logged only when the configured level is 1 or lower.
            if (LogUtil.enabled && 1 >= LogUtil.level) {
                Log.i(TAG, message);
            }
            return true;

        } catch (IOException e) {
            if (LogUtil.enabled && 3 >= LogUtil.level) {
                Log.e(TAG, "", e);
            }
            return false;
        } finally {
            // Each stream is closed in its own try, so a failed close of the input still lets the
            // output close; close errors are dropped because the data was already flushed.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 填充 WAV 文件头
     */
    private static void fillWavHeader(byte[] header, int fileSize, int sampleRate, int channels,
                                      int bitsPerSample, int dataSize) {
        // For 16000 Hz mono 16-bit audio, this gives byteRate 16000*1*16/8 = 32000 and blockAlign
        // 1*16/8 = 2. For 44100 Hz stereo, it gives 176400 and 4.
        int byteRate = sampleRate * channels * bitsPerSample / 8;
        int blockAlign = channels * bitsPerSample / 8;

        // "RIFF"
        header[0] = 'R';
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        // 文件大小 - 8
        writeIntLE(header, 4, fileSize);
        // "WAVE"
        header[8] = 'W';
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        // "fmt "
        header[12] = 'f';
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        // fmt 块大小 (16 for PCM)
        writeIntLE(header, 16, 16);
        // 音频格式 (1 = PCM)
        writeShortLE(header, 20, (short) 1);
        // 声道数
        writeShortLE(header, 22, (short) channels);
        // 采样率
        writeIntLE(header, 24, sampleRate);
        // 字节率
        writeIntLE(header, 28, byteRate);
        // 块对齐
        writeShortLE(header, 32, (short) blockAlign);
        // 每样本位数
        writeShortLE(header, 34, (short) bitsPerSample);
        // "data"
        header[36] = 'd';
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        // 数据大小
        writeIntLE(header, 40, dataSize);
    }

    /**
     * Writes the lowest byte first, the order RIFF fields use. For example, 32000 (0x7D00) becomes
     * 0x00, 0x7D, 0x00, 0x00; the byte cast keeps only the low 8 bits of each shifted value.
     */
    private static void writeIntLE(byte[] buffer, int offset, int value) {
        buffer[offset] = (byte) (value & 0xFF);
        buffer[offset + 1] = (byte) ((value >> 8) & 0xFF);
        buffer[offset + 2] = (byte) ((value >> 16) & 0xFF);
        buffer[offset + 3] = (byte) ((value >> 24) & 0xFF);
    }

    /**
     * Same little-endian order for 16-bit fields; for example, 2 channels become the bytes 0x02,
     * 0x00.
     */
    private static void writeShortLE(byte[] buffer, int offset, short value) {
        buffer[offset] = (byte) (value & 0xFF);
        buffer[offset + 1] = (byte) ((value >> 8) & 0xFF);
    }

    /**
     * 直接从字节数组转换为 OGG 字节数组
     * <p>
     * 使用临时文件进行中转
     *
     * @param inputData 输入音频数据
     * @return OGG 编码的音频数据，失败返回 null
     */
    public static byte[] convertBytesToOgg(byte[] inputData) {
        // Null and empty arrays return null before any temporary file is made, the same value
        // every other failure returns.
        if (inputData == null || inputData.length == 0) {
            LogUtil.error(TAG, "输入字节数组为空");
            return null;
        }

        File tempInput = null;
        File tempOutput = null;
        try {
            // 创建临时输入文件
            tempInput = File.createTempFile("ffmpeg_input_", ".tmp");
            // Both files are created in the default temporary directory. The output file exists
            // empty from here on, and its path is what the conversion is told to write.
            tempOutput = File.createTempFile("ffmpeg_output_", ".ogg");

            // 写入输入数据
            FileOutputStream fos = null;
            // The stream is closed in its own finally, so the input is fully written and the
            // handle released before conversion reads the file.
            try {
                fos = new FileOutputStream(tempInput);
                fos.write(inputData);
                fos.flush();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                }
            }

            // 执行转换
            boolean success = convert(tempInput.getAbsolutePath(), tempOutput.getAbsolutePath());
            // A failed conversion returns null, and the outer finally still removes both temporary
            // files.
            if (!success) {
                return null;
            }

            // 读取输出数据
            FileInputStream fis = null;
            ByteArrayOutputStream baos = null;
            try {
                fis = new FileInputStream(tempOutput);
                baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int bytesRead;
                // Reads back in 8 KB chunks into a growing buffer, since the encoded size is not
                // known in advance.
                while ((bytesRead = fis.read(buffer)) != -1) {
                    baos.write(buffer, 0, bytesRead);
                }
                // toByteArray copies the data out before the finally blocks delete tempOutput, so
                // the returned array does not depend on the file.
                return baos.toByteArray();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException ignored) {
                    }
                }
                // Closing a ByteArrayOutputStream has no effect; it is closed here only for
                // symmetry with the file stream.
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException ignored) {
                    }
                }
            }

        } catch (IOException e) {
            if (LogUtil.enabled && 3 >= LogUtil.level) {
                Log.e(TAG, "", e);
            }
            return null;
        } finally {
            // 清理临时文件
            if (tempInput != null && tempInput.exists() && !tempInput.delete()) {
                LogUtil.warning(TAG, "删除临时输入文件失败: " + tempInput.getAbsolutePath());
            }
            if (tempOutput != null && tempOutput.exists() && !tempOutput.delete()) {
                LogUtil.warning(TAG, "删除临时输出文件失败: " + tempOutput.getAbsolutePath());
            }
        }
    }

    /**
     * Passes no sample rate or channel override; it is used by the legacy OGG entries.
     */
    private static boolean executeSyncConversion(String inputPath, String outputPath,
                                                 AudioFormat format, AudioBitrate bitrate,
                                                 boolean isNewDerivation) {
        return executeSyncConversion(inputPath, outputPath, format, bitrate, null, null, isNewDerivation);
    }

    /**
     * Arguments are built before anything else, so invalid parameters that AudioCmdBuilder rejects
     * with IllegalArgumentException become false with the message logged. Only after that is the
     * input checked and the output directory created. The method returns true only when
     * executeSync returns 0.
     */
    private static boolean executeSyncConversion(String inputPath, String outputPath,
                                                 AudioFormat format, AudioBitrate bitrate,
                                                 Integer sampleRate, Integer channels,
                                                 boolean isNewDerivation) {
        // 构建命令参数
        AudioCmdBuilder.CmdArgs cmdArgs;
        try {
            cmdArgs = AudioCmdBuilder.buildConvertArgs(
                    inputPath, outputPath, format, bitrate,
                    sampleRate, channels, isNewDerivation
            );
        } catch (IllegalArgumentException e) {
            LogUtil.error(TAG, e.getMessage());
            return false;
        }

        // 检查输入文件
        if (!hasInputFile(inputPath)) {
            return false;
        }

        // 确保输出目录存在
        ensureOutputDirectory(outputPath);

        // 复制命令数组后执行
        String[] cmd = cmdArgs.args.clone();
        LogUtil.debug(TAG, "" + Arrays.toString(cmd));
        // Runs on the calling thread and blocks until the command returns. It receives the cloned
        // array, so cmdArgs.args is not changed by the execution.
        int result = FFmpegCmd.executeSync(cmd);

        // Any non-zero exit code, positive or negative, counts as failure.
        boolean success = result == 0;
        LogUtil.debug(TAG, "" + (success ? "" : "" + result + ")"));

        return success;
    }

    /**
     * 同步音频格式转换
     * <p>
     * 注意：会阻塞调用线程，请在后台线程中调用。
     *
     * @param inputPath  输入文件路径
     * @param outputPath 输出文件路径
     * @param format     目标格式
     * @return true 表示转换成功，false 表示失败
     */
    public static boolean convertToFormat(String inputPath, String outputPath, AudioFormat format) {
        // Passes a null bitrate, which leaves the choice to AudioCmdBuilder.
        return convertToFormat(inputPath, outputPath, format, null);
    }

    /**
     * 同步音频格式转换（指定比特率）
     *
     * @param inputPath  输入文件路径
     * @param outputPath 输出文件路径
     * @param format     目标格式
     * @param bitrate    比特率
     * @return true 表示转换成功，false 表示失败
     */
    public static boolean convertToFormat(String inputPath, String outputPath,
                                          AudioFormat format, AudioBitrate bitrate) {
        // Reduces the structured result to its success flag, dropping the error code and message.
        return convertToFormatWithResult(inputPath, outputPath, format, bitrate).isSuccess();
    }

    /**
     * 同步音频格式转换（指定所有编码参数）
     *
     * @param inputPath  输入文件路径
     * @param outputPath 输出文件路径
     * @param format     目标格式
     * @param bitrate    比特率
     * @param sampleRate 采样率
     * @param channels   声道数
     * @return true 表示转换成功，false 表示失败
     */
    public static boolean convertToFormat(String inputPath, String outputPath,
                                          AudioFormat format, AudioBitrate bitrate,
                                          Integer sampleRate, Integer channels) {
        return convertToFormatWithResult(inputPath, outputPath, format, bitrate, sampleRate, channels).isSuccess();
    }

    /**
     * 同步音频格式转换，并返回结构化执行结果。
     *
     * @param inputPath  输入文件路径
     * @param outputPath 输出文件路径
     * @param format     目标格式
     * @param bitrate    比特率
     * @return 结构化转换结果
     */
    public static FFmpegOperationResult convertToFormatWithResult(String inputPath, String outputPath,
                                                                  AudioFormat format, AudioBitrate bitrate) {
        return convertToFormatWithResult(inputPath, outputPath, format, bitrate, null, null);
    }

    /**
     * 同步音频格式转换（指定所有编码参数），并返回结构化执行结果。
     *
     * @param inputPath  输入文件路径
     * @param outputPath 输出文件路径
     * @param format     目标格式
     * @param bitrate    比特率
     * @param sampleRate 采样率
     * @param channels   声道数
     * @return 结构化转换结果
     */
    public static FFmpegOperationResult convertToFormatWithResult(String inputPath, String outputPath,
                                                                  AudioFormat format, AudioBitrate bitrate,
                                                                  Integer sampleRate, Integer channels) {
        // All format conversions pass true as isNewDerivation, unlike the legacy OGG entries,
        // which pass false.
        return executeSyncConversionWithResult(inputPath, outputPath, format, bitrate, sampleRate, channels, true);
    }

    private static FFmpegOperationResult executeSyncConversionWithResult(String inputPath, String outputPath,
                                                                         AudioFormat format, AudioBitrate bitrate,
                                                                         boolean isNewDerivation) {
        return executeSyncConversionWithResult(inputPath, outputPath, format, bitrate, null, null, isNewDerivation);
    }

    /**
     * Checks run in a fixed order, and the first failure wins: missing input 20003, empty input
     * 20004, blank output path 20005, native library not loaded 20010, command failure 20012.
     * Because the blank-output check comes before any File is built from outputPath, a null path
     * yields 20005 instead of an exception.
     */
    private static FFmpegOperationResult executeSyncConversionWithResult(String inputPath, String outputPath,
                                                                         AudioFormat format, AudioBitrate bitrate,
                                                                         Integer sampleRate, Integer channels,
                                                                         boolean isNewDerivation) {
        if (!hasInputFile(inputPath)) {
            return FFmpegOperationResult.failure(
                    outputPath,
                    20003,
                    "Input file does not exist: " + inputPath
            );
        }
        // Reached only after the existence check passed, so a length of 0 here means an existing
        // but empty file.
        if (new File(inputPath).length() <= 0L) {
            return FFmpegOperationResult.failure(
                    outputPath,
                    20004,
                    "Input file is empty: " + inputPath
            );
        }
        // trim makes a path made only of spaces count as empty.
        if (outputPath == null || outputPath.trim().isEmpty()) {
            return FFmpegOperationResult.failure(
                    outputPath,
                    20005,
                    "Output path is empty"
            );
        }
        // Checked before any command is built, so a missing library gets its own code instead of
        // the generic 20012.
        if (!nativeLibraryLoaded) {
            return FFmpegOperationResult.failure(
                    outputPath,
                    20010,
                    nativeLibraryErrorMessage != null
                            ? nativeLibraryErrorMessage
                            : "FFmpeg native runtime unavailable"
            );
        }
        boolean success = executeSyncConversion(
                inputPath, outputPath, format, bitrate, sampleRate, channels, isNewDerivation
        );
        // executeSyncConversion repeats the argument build and the existence check. Its boolean
        // cannot tell a builder rejection from a non-zero exit code, so both map to 20012.
        return success
                ? FFmpegOperationResult.success(outputPath)
                : FFmpegOperationResult.failure(
                        outputPath,
                        20012,
                        "FFmpeg command execution failed"
                );
    }

    /**
     * 异步音频格式转换
     * <p>
     * 注意：该方法是非阻塞的，转换结果通过 listener 回调。
     *
     * @param inputPath  输入文件路径
     * @param outputPath 输出文件路径
     * @param format     目标格式
     * @param listener   转换结果监听器
     */
    public static void convertToFormatAsync(String inputPath, String outputPath,
                                            AudioFormat format, FFmpegCmd.OnHandleListener listener) {
        convertToFormatAsync(inputPath, outputPath, format, null, listener);
    }

    /**
     * 异步音频格式转换（指定比特率）
     *
     * @param inputPath  输入文件路径
     * @param outputPath 输出文件路径
     * @param format     目标格式
     * @param bitrate    比特率
     * @param listener   转换结果监听器
     */
    public static void convertToFormatAsync(String inputPath, String outputPath,
                                            AudioFormat format, AudioBitrate bitrate,
                                            FFmpegCmd.OnHandleListener listener) {
        // The async path never passes a sample rate or channel count; both go to the builder as
        // null.
        executeAsyncConversion(inputPath, outputPath, format, bitrate, true, listener);
    }

    /**
     * Failures found before launch call the listener's onEnd with -1 on the caller's thread,
     * before this method returns. The outcome of the command itself comes from FFmpegCmd.execute,
     * so listeners must handle both.
     */
    private static void executeAsyncConversion(String inputPath, String outputPath,
                                               AudioFormat format, AudioBitrate bitrate,
                                               boolean isNewDerivation,
                                               FFmpegCmd.OnHandleListener listener) {
        // 构建命令参数
        AudioCmdBuilder.CmdArgs cmdArgs;
        try {
            cmdArgs = AudioCmdBuilder.buildConvertArgs(
                    inputPath, outputPath, format, bitrate,
                    null, null, isNewDerivation
            );
        } catch (IllegalArgumentException e) {
            LogUtil.error(TAG, e.getMessage());
            notifyAsyncFailure(listener, e.getMessage());
            return;
        }

        // 检查输入文件
        if (!hasInputFile(inputPath)) {
            // Uses a fixed message, unlike the builder failure above, which forwards the
            // exception's message.
            notifyAsyncFailure(listener, "输入文件不存在");
            return;
        }

        // 确保输出目录存在
        ensureOutputDirectory(outputPath);

        // 复制命令数组后执行
        String[] cmd = cmdArgs.args.clone();
        LogUtil.debug(TAG, "执行异步命令: " + Arrays.toString(cmd));

        // 执行
        FFmpegCmd.execute(cmd, listener);
    }

    /**
     * 获取支持的音频格式列表
     *
     * @return 支持的格式数组
     */
    public static AudioFormat[] getSupportedFormats() {
        // values() returns a new array on each call, so callers may change it without affecting
        // the enum.
        return AudioFormat.values();
    }

    /**
     * 获取支持的比特率列表
     *
     * @return 支持的比特率数组
     */
    public static AudioBitrate[] getSupportedBitrates() {
        // As with formats, each call returns a new array.
        return AudioBitrate.values();
    }

    /**
     * 获取指定格式的推荐比特率
     *
     * @param format 音频格式
     * @return 推荐的比特率
     */
    public static AudioBitrate getRecommendedBitrate(AudioFormat format) {
        // Delegates entirely to AudioBitrate, including what happens for a null format.
        return AudioBitrate.getRecommended(format);
    }

    /**
     * 获取 FFmpeg 版本信息
     *
     * @return 版本字符串
     */
    public static String getVersion() {
        // A fixed text; nothing is asked of the native library, so this is returned even when
        // loading failed.
        return "FFmpeg 7.1 with LAME MP3";
    }

    // ================== 内部辅助方法 ==================

    /**
     * 确保输出文件所在目录存在
     */
    private static void ensureOutputDirectory(String outputPath) {
        // A bare file name has no parent and creates nothing, and an existing directory is left as
        // it is.
        File outputFile = new File(outputPath);
        File parentDir = outputFile.getParentFile();
        if (parentDir != null && !parentDir.exists()) {
            parentDir.mkdirs();
        }
    }

    /**
     * 检查输入文件是否存在
     */
    private static boolean hasInputFile(String inputPath) {
        // Checks existence only, so a directory passes as well. A null path throws
        // NullPointerException from the File constructor rather than returning false.
        File inputFile = new File(inputPath);
        if (!inputFile.exists()) {
            LogUtil.error(TAG, "输入文件不存在: " + inputPath);
            return false;
        }
        return true;
    }

    /**
     * 通过监听器通知异步转换失败
     */
    private static void notifyAsyncFailure(FFmpegCmd.OnHandleListener listener, String message) {
        // With a null listener the failure goes unreported; -1 is the result code for every
        // failure reported this way.
        if (listener != null) {
            listener.onEnd(-1, message);
        }
    }
}
