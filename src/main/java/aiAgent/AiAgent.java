package aiAgent;

public final class AiAgent {
  private AiAgent() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Protobuf enum {@code aiAgent.SourceType}
   */
  public enum SourceType
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <pre>
     * 大模型
     * </pre>
     *
     * <code>AGENT = 0;</code>
     */
    AGENT(0),
    /**
     * <pre>
     * 语音识别
     * </pre>
     *
     * <code>STT = 1;</code>
     */
    STT(1),
    /**
     * <pre>
     * 语音合成
     * </pre>
     *
     * <code>TTS = 2;</code>
     */
    TTS(2),
    /**
     * <pre>
     * 图像识别
     * </pre>
     *
     * <code>IMAGE_RECOGNITION = 3;</code>
     */
    IMAGE_RECOGNITION(3),
    /**
     * <pre>
     * 文件识别
     * </pre>
     *
     * <code>FILE_RECOGNITION = 4;</code>
     */
    FILE_RECOGNITION(4),
    /**
     * <pre>
     * 大模型推理
     * </pre>
     *
     * <code>AGENT_REASONING = 5;</code>
     */
    AGENT_REASONING(5),
    /**
     * <pre>
     * 大模型思考过程
     * </pre>
     *
     * <code>AGENT_THINKING = 6;</code>
     */
    AGENT_THINKING(6),
    /**
     * <pre>
     * 大模型工具，触发联网结果   和 声网配置 联合使用
     * </pre>
     *
     * <code>AGENT_INTERNET_SEARCH = 7;</code>
     */
    AGENT_INTERNET_SEARCH(7),
    /**
     * <pre>
     * 大模型提示语
     * </pre>
     *
     * <code>HINT = 8;</code>
     */
    HINT(8),
    UNRECOGNIZED(-1),
    ;

    /**
     * <pre>
     * 大模型
     * </pre>
     *
     * <code>AGENT = 0;</code>
     */
    public static final int AGENT_VALUE = 0;
    /**
     * <pre>
     * 语音识别
     * </pre>
     *
     * <code>STT = 1;</code>
     */
    public static final int STT_VALUE = 1;
    /**
     * <pre>
     * 语音合成
     * </pre>
     *
     * <code>TTS = 2;</code>
     */
    public static final int TTS_VALUE = 2;
    /**
     * <pre>
     * 图像识别
     * </pre>
     *
     * <code>IMAGE_RECOGNITION = 3;</code>
     */
    public static final int IMAGE_RECOGNITION_VALUE = 3;
    /**
     * <pre>
     * 文件识别
     * </pre>
     *
     * <code>FILE_RECOGNITION = 4;</code>
     */
    public static final int FILE_RECOGNITION_VALUE = 4;
    /**
     * <pre>
     * 大模型推理
     * </pre>
     *
     * <code>AGENT_REASONING = 5;</code>
     */
    public static final int AGENT_REASONING_VALUE = 5;
    /**
     * <pre>
     * 大模型思考过程
     * </pre>
     *
     * <code>AGENT_THINKING = 6;</code>
     */
    public static final int AGENT_THINKING_VALUE = 6;
    /**
     * <pre>
     * 大模型工具，触发联网结果   和 声网配置 联合使用
     * </pre>
     *
     * <code>AGENT_INTERNET_SEARCH = 7;</code>
     */
    public static final int AGENT_INTERNET_SEARCH_VALUE = 7;
    /**
     * <pre>
     * 大模型提示语
     * </pre>
     *
     * <code>HINT = 8;</code>
     */
    public static final int HINT_VALUE = 8;


    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static SourceType valueOf(int value) {
      return forNumber(value);
    }

    public static SourceType forNumber(int value) {
      switch (value) {
        case 0: return AGENT;
        case 1: return STT;
        case 2: return TTS;
        case 3: return IMAGE_RECOGNITION;
        case 4: return FILE_RECOGNITION;
        case 5: return AGENT_REASONING;
        case 6: return AGENT_THINKING;
        case 7: return AGENT_INTERNET_SEARCH;
        case 8: return HINT;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<SourceType>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        SourceType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<SourceType>() {
            public SourceType findValueByNumber(int number) {
              return SourceType.forNumber(number);
            }
          };

    public static com.google.protobuf.Internal.EnumVerifier
        internalGetVerifier() {
      return SourceTypeVerifier.INSTANCE;
    }

    public static final class SourceTypeVerifier implements
         com.google.protobuf.Internal.EnumVerifier {
      static final com.google.protobuf.Internal.EnumVerifier
          INSTANCE = new SourceTypeVerifier();
      private SourceTypeVerifier() {}
      @java.lang.Override
      public boolean isInRange(int number) {
        return SourceType.forNumber(number) != null;
      }
    };

    private final int value;

    private SourceType(int value) {
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:aiAgent.SourceType)
  }

  /**
   * Protobuf enum {@code aiAgent.MessageType}
   */
  public enum MessageType
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <pre>
     * 文字块
     * </pre>
     *
     * <code>TEXT_BLOCK_BYTES = 0;</code>
     */
    TEXT_BLOCK_BYTES(0),
    /**
     * <pre>
     * 文字流
     * </pre>
     *
     * <code>TEXT_STREAM_BYTES = 1;</code>
     */
    TEXT_STREAM_BYTES(1),
    /**
     * <pre>
     * 文字静态流，与bytes区别是不做delta计算直接返回
     * </pre>
     *
     * <code>TEXT_STATIC_STREAM_BYTES = 2;</code>
     */
    TEXT_STATIC_STREAM_BYTES(2),
    /**
     * <pre>
     * 语音识别的文字
     * </pre>
     *
     * <code>TEXT_LID = 9;</code>
     */
    TEXT_LID(9),
    /**
     * <pre>
     * TTS合成的音频流
     * </pre>
     *
     * <code>AUDIO_STREAM_BYTES = 10;</code>
     */
    AUDIO_STREAM_BYTES(10),
    /**
     * <pre>
     * TTS合成的音频文件
     * </pre>
     *
     * <code>AUDIO_FILE_BYTES = 11;</code>
     */
    AUDIO_FILE_BYTES(11),
    /**
     * <pre>
     * TTS合成的音频文件连接
     * </pre>
     *
     * <code>AUDIO_FILE_URL = 12;</code>
     */
    AUDIO_FILE_URL(12),
    /**
     * <pre>
     * 待识别的音频文件
     * </pre>
     *
     * <code>AUDIO_LID_BYTES = 13;</code>
     */
    AUDIO_LID_BYTES(13),
    /**
     * <pre>
     * 待识别的图片文件
     * </pre>
     *
     * <code>IMG_FILE_BYTES = 20;</code>
     */
    IMG_FILE_BYTES(20),
    /**
     * <pre>
     * 待识别的图片连接
     * </pre>
     *
     * <code>IMG_FILE_URL = 21;</code>
     */
    IMG_FILE_URL(21),
    /**
     * <pre>
     * 双语句子结束单位
     * </pre>
     *
     * <code>BILINGUAL_SENTENCE_END = 90;</code>
     */
    BILINGUAL_SENTENCE_END(90),
    /**
     * <pre>
     * 双语请求消息，期望最后一句响应
     * </pre>
     *
     * <code>BILINGUAL_REQUEST = 99;</code>
     */
    BILINGUAL_REQUEST(99),
    /**
     * <pre>
     * 流程内部停止信号，终结整个请求
     * </pre>
     *
     * <code>STREAM_STOP = 95;</code>
     */
    STREAM_STOP(95),
    /**
     * <pre>
     * agent返回的准备状态
     * </pre>
     *
     * <code>AGENT_READY = 105;</code>
     */
    AGENT_READY(105),
    UNRECOGNIZED(-1),
    ;

    /**
     * <pre>
     * 文字块
     * </pre>
     *
     * <code>TEXT_BLOCK_BYTES = 0;</code>
     */
    public static final int TEXT_BLOCK_BYTES_VALUE = 0;
    /**
     * <pre>
     * 文字流
     * </pre>
     *
     * <code>TEXT_STREAM_BYTES = 1;</code>
     */
    public static final int TEXT_STREAM_BYTES_VALUE = 1;
    /**
     * <pre>
     * 文字静态流，与bytes区别是不做delta计算直接返回
     * </pre>
     *
     * <code>TEXT_STATIC_STREAM_BYTES = 2;</code>
     */
    public static final int TEXT_STATIC_STREAM_BYTES_VALUE = 2;
    /**
     * <pre>
     * 语音识别的文字
     * </pre>
     *
     * <code>TEXT_LID = 9;</code>
     */
    public static final int TEXT_LID_VALUE = 9;
    /**
     * <pre>
     * TTS合成的音频流
     * </pre>
     *
     * <code>AUDIO_STREAM_BYTES = 10;</code>
     */
    public static final int AUDIO_STREAM_BYTES_VALUE = 10;
    /**
     * <pre>
     * TTS合成的音频文件
     * </pre>
     *
     * <code>AUDIO_FILE_BYTES = 11;</code>
     */
    public static final int AUDIO_FILE_BYTES_VALUE = 11;
    /**
     * <pre>
     * TTS合成的音频文件连接
     * </pre>
     *
     * <code>AUDIO_FILE_URL = 12;</code>
     */
    public static final int AUDIO_FILE_URL_VALUE = 12;
    /**
     * <pre>
     * 待识别的音频文件
     * </pre>
     *
     * <code>AUDIO_LID_BYTES = 13;</code>
     */
    public static final int AUDIO_LID_BYTES_VALUE = 13;
    /**
     * <pre>
     * 待识别的图片文件
     * </pre>
     *
     * <code>IMG_FILE_BYTES = 20;</code>
     */
    public static final int IMG_FILE_BYTES_VALUE = 20;
    /**
     * <pre>
     * 待识别的图片连接
     * </pre>
     *
     * <code>IMG_FILE_URL = 21;</code>
     */
    public static final int IMG_FILE_URL_VALUE = 21;
    /**
     * <pre>
     * 双语句子结束单位
     * </pre>
     *
     * <code>BILINGUAL_SENTENCE_END = 90;</code>
     */
    public static final int BILINGUAL_SENTENCE_END_VALUE = 90;
    /**
     * <pre>
     * 双语请求消息，期望最后一句响应
     * </pre>
     *
     * <code>BILINGUAL_REQUEST = 99;</code>
     */
    public static final int BILINGUAL_REQUEST_VALUE = 99;
    /**
     * <pre>
     * 流程内部停止信号，终结整个请求
     * </pre>
     *
     * <code>STREAM_STOP = 95;</code>
     */
    public static final int STREAM_STOP_VALUE = 95;
    /**
     * <pre>
     * agent返回的准备状态
     * </pre>
     *
     * <code>AGENT_READY = 105;</code>
     */
    public static final int AGENT_READY_VALUE = 105;


    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static MessageType valueOf(int value) {
      return forNumber(value);
    }

    public static MessageType forNumber(int value) {
      switch (value) {
        case 0: return TEXT_BLOCK_BYTES;
        case 1: return TEXT_STREAM_BYTES;
        case 2: return TEXT_STATIC_STREAM_BYTES;
        case 20: return IMG_FILE_BYTES;
        case 21: return IMG_FILE_URL;
        case 90: return BILINGUAL_SENTENCE_END;
        case 9: return TEXT_LID;
        case 10: return AUDIO_STREAM_BYTES;
        case 11: return AUDIO_FILE_BYTES;
        case 12: return AUDIO_FILE_URL;
        case 13: return AUDIO_LID_BYTES;
        case 99: return BILINGUAL_REQUEST;
        case 95: return STREAM_STOP;
        case 105: return AGENT_READY;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<MessageType>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        MessageType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<MessageType>() {
            public MessageType findValueByNumber(int number) {
              return MessageType.forNumber(number);
            }
          };

    public static com.google.protobuf.Internal.EnumVerifier
        internalGetVerifier() {
      return MessageTypeVerifier.INSTANCE;
    }

    public static final class MessageTypeVerifier implements
         com.google.protobuf.Internal.EnumVerifier {
      static final com.google.protobuf.Internal.EnumVerifier
          INSTANCE = new MessageTypeVerifier();
      private MessageTypeVerifier() {}
      @java.lang.Override
      public boolean isInRange(int number) {
        return MessageType.forNumber(number) != null;
      }
    };

    private final int value;

    private MessageType(int value) {
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:aiAgent.MessageType)
  }

  /**
   * <pre>
   * 仅表示业务规约
   * </pre>
   *
   * Protobuf enum {@code aiAgent.MessageFormat}
   */
  public enum MessageFormat
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>TEXT = 0;</code>
     */
    TEXT(0),
    /**
     * <code>PCM = 10;</code>
     */
    PCM(10),
    /**
     * <code>OPUS = 11;</code>
     */
    OPUS(11),
    /**
     * <pre>
     *同云流
     * </pre>
     *
     * <code>RAW_OPUS = 19;</code>
     */
    RAW_OPUS(19),
    /**
     * <code>OGG = 12;</code>
     */
    OGG(12),
    /**
     * <code>AMR = 13;</code>
     */
    AMR(13),
    /**
     * <code>WAV = 14;</code>
     */
    WAV(14),
    /**
     * <code>PNG = 20;</code>
     */
    PNG(20),
    /**
     * <code>JPEG = 21;</code>
     */
    JPEG(21),
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>TEXT = 0;</code>
     */
    public static final int TEXT_VALUE = 0;
    /**
     * <code>PCM = 10;</code>
     */
    public static final int PCM_VALUE = 10;
    /**
     * <code>OPUS = 11;</code>
     */
    public static final int OPUS_VALUE = 11;
    /**
     * <pre>
     *同云流
     * </pre>
     *
     * <code>RAW_OPUS = 19;</code>
     */
    public static final int RAW_OPUS_VALUE = 19;
    /**
     * <code>OGG = 12;</code>
     */
    public static final int OGG_VALUE = 12;
    /**
     * <code>AMR = 13;</code>
     */
    public static final int AMR_VALUE = 13;
    /**
     * <code>WAV = 14;</code>
     */
    public static final int WAV_VALUE = 14;
    /**
     * <code>PNG = 20;</code>
     */
    public static final int PNG_VALUE = 20;
    /**
     * <code>JPEG = 21;</code>
     */
    public static final int JPEG_VALUE = 21;


    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static MessageFormat valueOf(int value) {
      return forNumber(value);
    }

    public static MessageFormat forNumber(int value) {
      switch (value) {
        case 0: return TEXT;
        case 20: return PNG;
        case 21: return JPEG;
        case 10: return PCM;
        case 11: return OPUS;
        case 12: return OGG;
        case 13: return AMR;
        case 14: return WAV;
        case 19: return RAW_OPUS;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<MessageFormat>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        MessageFormat> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<MessageFormat>() {
            public MessageFormat findValueByNumber(int number) {
              return MessageFormat.forNumber(number);
            }
          };

    public static com.google.protobuf.Internal.EnumVerifier
        internalGetVerifier() {
      return MessageFormatVerifier.INSTANCE;
    }

    public static final class MessageFormatVerifier implements
         com.google.protobuf.Internal.EnumVerifier {
      static final com.google.protobuf.Internal.EnumVerifier
          INSTANCE = new MessageFormatVerifier();
      private MessageFormatVerifier() {}
      @java.lang.Override
      public boolean isInRange(int number) {
        return MessageFormat.forNumber(number) != null;
      }
    };

    private final int value;

    private MessageFormat(int value) {
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:aiAgent.MessageFormat)
  }

  /**
   * <pre>
   * 无特殊要求时，音频无编码
   * </pre>
   *
   * Protobuf enum {@code aiAgent.PacketFraming}
   */
  public enum PacketFraming
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <pre>
     * 每次写入一个完整数据包
     * </pre>
     *
     * <code>PACKET_PER_WRITE = 0;</code>
     */
    PACKET_PER_WRITE(0),
    /**
     * <pre>
     * 使用长度前缀编码
     * </pre>
     *
     * <code>LENGTH_PREFIXED = 1;</code>
     */
    LENGTH_PREFIXED(1),
    /**
     * <pre>
     * 固定帧长度
     * </pre>
     *
     * <code>FIXED_SIZE = 2;</code>
     */
    FIXED_SIZE(2),
    UNRECOGNIZED(-1),
    ;

    /**
     * <pre>
     * 每次写入一个完整数据包
     * </pre>
     *
     * <code>PACKET_PER_WRITE = 0;</code>
     */
    public static final int PACKET_PER_WRITE_VALUE = 0;
    /**
     * <pre>
     * 使用长度前缀编码
     * </pre>
     *
     * <code>LENGTH_PREFIXED = 1;</code>
     */
    public static final int LENGTH_PREFIXED_VALUE = 1;
    /**
     * <pre>
     * 固定帧长度
     * </pre>
     *
     * <code>FIXED_SIZE = 2;</code>
     */
    public static final int FIXED_SIZE_VALUE = 2;


    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static PacketFraming valueOf(int value) {
      return forNumber(value);
    }

    public static PacketFraming forNumber(int value) {
      switch (value) {
        case 0: return PACKET_PER_WRITE;
        case 1: return LENGTH_PREFIXED;
        case 2: return FIXED_SIZE;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<PacketFraming>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        PacketFraming> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<PacketFraming>() {
            public PacketFraming findValueByNumber(int number) {
              return PacketFraming.forNumber(number);
            }
          };

    public static com.google.protobuf.Internal.EnumVerifier
        internalGetVerifier() {
      return PacketFramingVerifier.INSTANCE;
    }

    public static final class PacketFramingVerifier implements
         com.google.protobuf.Internal.EnumVerifier {
      static final com.google.protobuf.Internal.EnumVerifier
          INSTANCE = new PacketFramingVerifier();
      private PacketFramingVerifier() {}
      @java.lang.Override
      public boolean isInRange(int number) {
        return PacketFraming.forNumber(number) != null;
      }
    };

    private final int value;

    private PacketFraming(int value) {
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:aiAgent.PacketFraming)
  }


  /**
   * <pre>
   * 语音合成配置
   * message_format 为pcm  audio_config 有效
   * message_format 为opus  audio_config 无效
   * </pre>
   *
   * Protobuf type {@code aiAgent.AudioConfig}
   */
  public  static final class AudioConfig extends
      com.google.protobuf.GeneratedMessageLite<
          AudioConfig, AudioConfig.Builder> implements
      // @@protoc_insertion_point(message_implements:aiAgent.AudioConfig)
      AudioConfigOrBuilder {
    private AudioConfig() {
    }
    public static final int SAMPLERATE_FIELD_NUMBER = 1;
    private int sampleRate_;
    /**
     * <code>int32 sampleRate = 1;</code>
     * @return The sampleRate.
     */
    @java.lang.Override
    public int getSampleRate() {
      return sampleRate_;
    }
    /**
     * <code>int32 sampleRate = 1;</code>
     * @param value The sampleRate to set.
     */
    private void setSampleRate(int value) {
      
      sampleRate_ = value;
    }
    /**
     * <code>int32 sampleRate = 1;</code>
     */
    private void clearSampleRate() {

      sampleRate_ = 0;
    }

    public static final int CHANNELCOUNT_FIELD_NUMBER = 2;
    private int channelCount_;
    /**
     * <code>int32 channelCount = 2;</code>
     * @return The channelCount.
     */
    @java.lang.Override
    public int getChannelCount() {
      return channelCount_;
    }
    /**
     * <code>int32 channelCount = 2;</code>
     * @param value The channelCount to set.
     */
    private void setChannelCount(int value) {
      
      channelCount_ = value;
    }
    /**
     * <code>int32 channelCount = 2;</code>
     */
    private void clearChannelCount() {

      channelCount_ = 0;
    }

    public static final int BITDEPTH_FIELD_NUMBER = 3;
    private int bitDepth_;
    /**
     * <code>int32 bitDepth = 3;</code>
     * @return The bitDepth.
     */
    @java.lang.Override
    public int getBitDepth() {
      return bitDepth_;
    }
    /**
     * <code>int32 bitDepth = 3;</code>
     * @param value The bitDepth to set.
     */
    private void setBitDepth(int value) {
      
      bitDepth_ = value;
    }
    /**
     * <code>int32 bitDepth = 3;</code>
     */
    private void clearBitDepth() {

      bitDepth_ = 0;
    }

    public static final int PACKETFRAMING_FIELD_NUMBER = 4;
    private int packetFraming_;
    /**
     * <code>.aiAgent.PacketFraming PacketFraming = 4;</code>
     * @return The enum numeric value on the wire for PacketFraming.
     */
    @java.lang.Override
    public int getPacketFramingValue() {
      return packetFraming_;
    }
    /**
     * <code>.aiAgent.PacketFraming PacketFraming = 4;</code>
     * @return The PacketFraming.
     */
    @java.lang.Override
    public PacketFraming getPacketFraming() {
      PacketFraming result = PacketFraming.forNumber(packetFraming_);
      return result == null ? PacketFraming.UNRECOGNIZED : result;
    }
    /**
     * <code>.aiAgent.PacketFraming PacketFraming = 4;</code>
     * @param value The enum numeric value on the wire for PacketFraming to set.
     */
    private void setPacketFramingValue(int value) {
      packetFraming_ = value;
    }
    /**
     * <code>.aiAgent.PacketFraming PacketFraming = 4;</code>
     * @param value The PacketFraming to set.
     */
    private void setPacketFraming(PacketFraming value) {
      packetFraming_ = value.getNumber();
      
    }
    /**
     * <code>.aiAgent.PacketFraming PacketFraming = 4;</code>
     */
    private void clearPacketFraming() {

      packetFraming_ = 0;
    }

    public static final int FIXEDSIZE_FIELD_NUMBER = 5;
    private int fixedSize_;
    /**
     * <code>int32 fixedSize = 5;</code>
     * @return The fixedSize.
     */
    @java.lang.Override
    public int getFixedSize() {
      return fixedSize_;
    }
    /**
     * <code>int32 fixedSize = 5;</code>
     * @param value The fixedSize to set.
     */
    private void setFixedSize(int value) {
      
      fixedSize_ = value;
    }
    /**
     * <code>int32 fixedSize = 5;</code>
     */
    private void clearFixedSize() {

      fixedSize_ = 0;
    }

    public static AudioConfig parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static AudioConfig parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AudioConfig parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static AudioConfig parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AudioConfig parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static AudioConfig parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AudioConfig parseFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static AudioConfig parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static AudioConfig parseDelimitedFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static AudioConfig parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static AudioConfig parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static AudioConfig parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(AudioConfig prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * <pre>
     * 语音合成配置
     * message_format 为pcm  audio_config 有效
     * message_format 为opus  audio_config 无效
     * </pre>
     *
     * Protobuf type {@code aiAgent.AudioConfig}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          AudioConfig, Builder> implements
        // @@protoc_insertion_point(builder_implements:aiAgent.AudioConfig)
        AudioConfigOrBuilder {
      // Construct using aiAgent.AiAgent.AudioConfig.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>int32 sampleRate = 1;</code>
       * @return The sampleRate.
       */
      @java.lang.Override
      public int getSampleRate() {
        return instance.getSampleRate();
      }
      /**
       * <code>int32 sampleRate = 1;</code>
       * @param value The sampleRate to set.
       * @return This builder for chaining.
       */
      public Builder setSampleRate(int value) {
        copyOnWrite();
        instance.setSampleRate(value);
        return this;
      }
      /**
       * <code>int32 sampleRate = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearSampleRate() {
        copyOnWrite();
        instance.clearSampleRate();
        return this;
      }

      /**
       * <code>int32 channelCount = 2;</code>
       * @return The channelCount.
       */
      @java.lang.Override
      public int getChannelCount() {
        return instance.getChannelCount();
      }
      /**
       * <code>int32 channelCount = 2;</code>
       * @param value The channelCount to set.
       * @return This builder for chaining.
       */
      public Builder setChannelCount(int value) {
        copyOnWrite();
        instance.setChannelCount(value);
        return this;
      }
      /**
       * <code>int32 channelCount = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearChannelCount() {
        copyOnWrite();
        instance.clearChannelCount();
        return this;
      }

      /**
       * <code>int32 bitDepth = 3;</code>
       * @return The bitDepth.
       */
      @java.lang.Override
      public int getBitDepth() {
        return instance.getBitDepth();
      }
      /**
       * <code>int32 bitDepth = 3;</code>
       * @param value The bitDepth to set.
       * @return This builder for chaining.
       */
      public Builder setBitDepth(int value) {
        copyOnWrite();
        instance.setBitDepth(value);
        return this;
      }
      /**
       * <code>int32 bitDepth = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearBitDepth() {
        copyOnWrite();
        instance.clearBitDepth();
        return this;
      }

      /**
       * <code>.aiAgent.PacketFraming PacketFraming = 4;</code>
       * @return The enum numeric value on the wire for PacketFraming.
       */
      @java.lang.Override
      public int getPacketFramingValue() {
        return instance.getPacketFramingValue();
      }
      /**
       * <code>.aiAgent.PacketFraming PacketFraming = 4;</code>
       * @param value The enum numeric value on the wire for PacketFraming to set.
       * @return This builder for chaining.
       */
      public Builder setPacketFramingValue(int value) {
        copyOnWrite();
        instance.setPacketFramingValue(value);
        return this;
      }
      /**
       * <code>.aiAgent.PacketFraming PacketFraming = 4;</code>
       * @return The PacketFraming.
       */
      @java.lang.Override
      public PacketFraming getPacketFraming() {
        return instance.getPacketFraming();
      }
      /**
       * <code>.aiAgent.PacketFraming PacketFraming = 4;</code>
       * @param value The PacketFraming to set.
       * @return This builder for chaining.
       */
      public Builder setPacketFraming(PacketFraming value) {
        copyOnWrite();
        instance.setPacketFraming(value);
        return this;
      }
      /**
       * <code>.aiAgent.PacketFraming PacketFraming = 4;</code>
       * @return This builder for chaining.
       */
      public Builder clearPacketFraming() {
        copyOnWrite();
        instance.clearPacketFraming();
        return this;
      }

      /**
       * <code>int32 fixedSize = 5;</code>
       * @return The fixedSize.
       */
      @java.lang.Override
      public int getFixedSize() {
        return instance.getFixedSize();
      }
      /**
       * <code>int32 fixedSize = 5;</code>
       * @param value The fixedSize to set.
       * @return This builder for chaining.
       */
      public Builder setFixedSize(int value) {
        copyOnWrite();
        instance.setFixedSize(value);
        return this;
      }
      /**
       * <code>int32 fixedSize = 5;</code>
       * @return This builder for chaining.
       */
      public Builder clearFixedSize() {
        copyOnWrite();
        instance.clearFixedSize();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:aiAgent.AudioConfig)
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new AudioConfig();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "sampleRate_",
            "channelCount_",
            "bitDepth_",
            "packetFraming_",
            "fixedSize_",
          };
          String info =
              "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0004\u0002\u0004" +
              "\u0003\u0004\u0004\f\u0005\u0004";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<AudioConfig> parser = PARSER;
          if (parser == null) {
            synchronized (AudioConfig.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<AudioConfig>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:aiAgent.AudioConfig)
    private static final AudioConfig DEFAULT_INSTANCE;
    static {
      AudioConfig defaultInstance = new AudioConfig();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        AudioConfig.class, defaultInstance);
    }

    public static AudioConfig getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<AudioConfig> PARSER;

    public static com.google.protobuf.Parser<AudioConfig> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  public interface AudioConfigOrBuilder extends
      // @@protoc_insertion_point(interface_extends:aiAgent.AudioConfig)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>int32 sampleRate = 1;</code>
     * @return The sampleRate.
     */
    int getSampleRate();

    /**
     * <code>int32 channelCount = 2;</code>
     * @return The channelCount.
     */
    int getChannelCount();

    /**
     * <code>int32 bitDepth = 3;</code>
     * @return The bitDepth.
     */
    int getBitDepth();

    /**
     * <code>.aiAgent.PacketFraming PacketFraming = 4;</code>
     * @return The enum numeric value on the wire for PacketFraming.
     */
    int getPacketFramingValue();
    /**
     * <code>.aiAgent.PacketFraming PacketFraming = 4;</code>
     * @return The PacketFraming.
     */
    PacketFraming getPacketFraming();

    /**
     * <code>int32 fixedSize = 5;</code>
     * @return The fixedSize.
     */
    int getFixedSize();
  }
  /**
   * <pre>
   * OutPut 单条数据 oneof可以限制类型，不太适合的话，all in，靠client和server 共同约束
   * </pre>
   *
   * Protobuf type {@code aiAgent.AgentOutput}
   */
  public  static final class AgentOutput extends
      com.google.protobuf.GeneratedMessageLite<
          AgentOutput, AgentOutput.Builder> implements
      // @@protoc_insertion_point(message_implements:aiAgent.AgentOutput)
      AgentOutputOrBuilder {
    private AgentOutput() {
      data_ = com.google.protobuf.ByteString.EMPTY;
      contextId_ = "";
      lid_ = "";
    }
    private int bitField0_;
    public static final int SOURCETYPE_FIELD_NUMBER = 1;
    private int sourceType_;
    /**
     * <code>.aiAgent.SourceType sourceType = 1;</code>
     * @return The enum numeric value on the wire for sourceType.
     */
    @java.lang.Override
    public int getSourceTypeValue() {
      return sourceType_;
    }
    /**
     * <code>.aiAgent.SourceType sourceType = 1;</code>
     * @return The sourceType.
     */
    @java.lang.Override
    public SourceType getSourceType() {
      SourceType result = SourceType.forNumber(sourceType_);
      return result == null ? SourceType.UNRECOGNIZED : result;
    }
    /**
     * <code>.aiAgent.SourceType sourceType = 1;</code>
     * @param value The enum numeric value on the wire for sourceType to set.
     */
    private void setSourceTypeValue(int value) {
      sourceType_ = value;
    }
    /**
     * <code>.aiAgent.SourceType sourceType = 1;</code>
     * @param value The sourceType to set.
     */
    private void setSourceType(SourceType value) {
      sourceType_ = value.getNumber();
      
    }
    /**
     * <code>.aiAgent.SourceType sourceType = 1;</code>
     */
    private void clearSourceType() {

      sourceType_ = 0;
    }

    public static final int MESSAGETYPE_FIELD_NUMBER = 2;
    private int messageType_;
    /**
     * <code>.aiAgent.MessageType messageType = 2;</code>
     * @return The enum numeric value on the wire for messageType.
     */
    @java.lang.Override
    public int getMessageTypeValue() {
      return messageType_;
    }
    /**
     * <code>.aiAgent.MessageType messageType = 2;</code>
     * @return The messageType.
     */
    @java.lang.Override
    public MessageType getMessageType() {
      MessageType result = MessageType.forNumber(messageType_);
      return result == null ? MessageType.UNRECOGNIZED : result;
    }
    /**
     * <code>.aiAgent.MessageType messageType = 2;</code>
     * @param value The enum numeric value on the wire for messageType to set.
     */
    private void setMessageTypeValue(int value) {
      messageType_ = value;
    }
    /**
     * <code>.aiAgent.MessageType messageType = 2;</code>
     * @param value The messageType to set.
     */
    private void setMessageType(MessageType value) {
      messageType_ = value.getNumber();
      
    }
    /**
     * <code>.aiAgent.MessageType messageType = 2;</code>
     */
    private void clearMessageType() {

      messageType_ = 0;
    }

    public static final int MESSAGEFORMAT_FIELD_NUMBER = 3;
    private int messageFormat_;
    /**
     * <code>.aiAgent.MessageFormat messageFormat = 3;</code>
     * @return The enum numeric value on the wire for messageFormat.
     */
    @java.lang.Override
    public int getMessageFormatValue() {
      return messageFormat_;
    }
    /**
     * <code>.aiAgent.MessageFormat messageFormat = 3;</code>
     * @return The messageFormat.
     */
    @java.lang.Override
    public MessageFormat getMessageFormat() {
      MessageFormat result = MessageFormat.forNumber(messageFormat_);
      return result == null ? MessageFormat.UNRECOGNIZED : result;
    }
    /**
     * <code>.aiAgent.MessageFormat messageFormat = 3;</code>
     * @param value The enum numeric value on the wire for messageFormat to set.
     */
    private void setMessageFormatValue(int value) {
      messageFormat_ = value;
    }
    /**
     * <code>.aiAgent.MessageFormat messageFormat = 3;</code>
     * @param value The messageFormat to set.
     */
    private void setMessageFormat(MessageFormat value) {
      messageFormat_ = value.getNumber();
      
    }
    /**
     * <code>.aiAgent.MessageFormat messageFormat = 3;</code>
     */
    private void clearMessageFormat() {

      messageFormat_ = 0;
    }

    public static final int DATA_FIELD_NUMBER = 4;
    private com.google.protobuf.ByteString data_;
    /**
     * <code>bytes data = 4;</code>
     * @return The data.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString getData() {
      return data_;
    }
    /**
     * <code>bytes data = 4;</code>
     * @param value The data to set.
     */
    private void setData(com.google.protobuf.ByteString value) {
      java.lang.Class<?> valueClass = value.getClass();
  
      data_ = value;
    }
    /**
     * <code>bytes data = 4;</code>
     */
    private void clearData() {

      data_ = getDefaultInstance().getData();
    }

    public static final int CONTEXTID_FIELD_NUMBER = 5;
    private java.lang.String contextId_;
    /**
     * <pre>
     * 默认工具，联网后内容回返，此字段必输，仅TEXT_BLOCK/TEXT_STATIC_STREAM/TEXT_STATIC_STREAM产生的数据回返时有效
     * </pre>
     *
     * <code>string contextId = 5;</code>
     * @return The contextId.
     */
    @java.lang.Override
    public java.lang.String getContextId() {
      return contextId_;
    }
    /**
     * <pre>
     * 默认工具，联网后内容回返，此字段必输，仅TEXT_BLOCK/TEXT_STATIC_STREAM/TEXT_STATIC_STREAM产生的数据回返时有效
     * </pre>
     *
     * <code>string contextId = 5;</code>
     * @return The bytes for contextId.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getContextIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(contextId_);
    }
    /**
     * <pre>
     * 默认工具，联网后内容回返，此字段必输，仅TEXT_BLOCK/TEXT_STATIC_STREAM/TEXT_STATIC_STREAM产生的数据回返时有效
     * </pre>
     *
     * <code>string contextId = 5;</code>
     * @param value The contextId to set.
     */
    private void setContextId(
        java.lang.String value) {
      java.lang.Class<?> valueClass = value.getClass();
  
      contextId_ = value;
    }
    /**
     * <pre>
     * 默认工具，联网后内容回返，此字段必输，仅TEXT_BLOCK/TEXT_STATIC_STREAM/TEXT_STATIC_STREAM产生的数据回返时有效
     * </pre>
     *
     * <code>string contextId = 5;</code>
     */
    private void clearContextId() {

      contextId_ = getDefaultInstance().getContextId();
    }
    /**
     * <pre>
     * 默认工具，联网后内容回返，此字段必输，仅TEXT_BLOCK/TEXT_STATIC_STREAM/TEXT_STATIC_STREAM产生的数据回返时有效
     * </pre>
     *
     * <code>string contextId = 5;</code>
     * @param value The bytes for contextId to set.
     */
    private void setContextIdBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      contextId_ = value.toStringUtf8();
      
    }

    public static final int STATUS_FIELD_NUMBER = 7;
    private int status_;
    /**
     * <pre>
     * 规则
     * </pre>
     *
     * <code>int32 status = 7;</code>
     * @return The status.
     */
    @java.lang.Override
    public int getStatus() {
      return status_;
    }
    /**
     * <pre>
     * 规则
     * </pre>
     *
     * <code>int32 status = 7;</code>
     * @param value The status to set.
     */
    private void setStatus(int value) {
      
      status_ = value;
    }
    /**
     * <pre>
     * 规则
     * </pre>
     *
     * <code>int32 status = 7;</code>
     */
    private void clearStatus() {

      status_ = 0;
    }

    public static final int LID_FIELD_NUMBER = 8;
    private java.lang.String lid_;
    /**
     * <code>string lid = 8;</code>
     * @return The lid.
     */
    @java.lang.Override
    public java.lang.String getLid() {
      return lid_;
    }
    /**
     * <code>string lid = 8;</code>
     * @return The bytes for lid.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getLidBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(lid_);
    }
    /**
     * <code>string lid = 8;</code>
     * @param value The lid to set.
     */
    private void setLid(
        java.lang.String value) {
      java.lang.Class<?> valueClass = value.getClass();
  
      lid_ = value;
    }
    /**
     * <code>string lid = 8;</code>
     */
    private void clearLid() {

      lid_ = getDefaultInstance().getLid();
    }
    /**
     * <code>string lid = 8;</code>
     * @param value The bytes for lid to set.
     */
    private void setLidBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      lid_ = value.toStringUtf8();
      
    }

    public static final int AUDIOCONFIG_FIELD_NUMBER = 9;
    private AudioConfig audioConfig_;
    /**
     * <pre>
     * 语音合成配置
     * </pre>
     *
     * <code>.aiAgent.AudioConfig audioConfig = 9;</code>
     */
    @java.lang.Override
    public boolean hasAudioConfig() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <pre>
     * 语音合成配置
     * </pre>
     *
     * <code>.aiAgent.AudioConfig audioConfig = 9;</code>
     */
    @java.lang.Override
    public AudioConfig getAudioConfig() {
      return audioConfig_ == null ? AudioConfig.getDefaultInstance() : audioConfig_;
    }
    /**
     * <pre>
     * 语音合成配置
     * </pre>
     *
     * <code>.aiAgent.AudioConfig audioConfig = 9;</code>
     */
    private void setAudioConfig(AudioConfig value) {
      value.getClass();  // minimal bytecode null check
      audioConfig_ = value;
      bitField0_ |= 0x00000001;
    }
    /**
     * <pre>
     * 语音合成配置
     * </pre>
     *
     * <code>.aiAgent.AudioConfig audioConfig = 9;</code>
     */
    private void mergeAudioConfig(AudioConfig value) {
      value.getClass();  // minimal bytecode null check
      if (audioConfig_ != null &&
          audioConfig_ != AudioConfig.getDefaultInstance()) {
        audioConfig_ =
          AudioConfig.newBuilder(audioConfig_).mergeFrom(value).buildPartial();
      } else {
        audioConfig_ = value;
      }
      bitField0_ |= 0x00000001;
    }
    /**
     * <pre>
     * 语音合成配置
     * </pre>
     *
     * <code>.aiAgent.AudioConfig audioConfig = 9;</code>
     */
    private void clearAudioConfig() {  audioConfig_ = null;
      bitField0_ = (bitField0_ & ~0x00000001);
    }

    public static AgentOutput parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static AgentOutput parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AgentOutput parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static AgentOutput parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AgentOutput parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static AgentOutput parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AgentOutput parseFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static AgentOutput parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static AgentOutput parseDelimitedFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static AgentOutput parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static AgentOutput parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static AgentOutput parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(AgentOutput prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * <pre>
     * OutPut 单条数据 oneof可以限制类型，不太适合的话，all in，靠client和server 共同约束
     * </pre>
     *
     * Protobuf type {@code aiAgent.AgentOutput}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          AgentOutput, Builder> implements
        // @@protoc_insertion_point(builder_implements:aiAgent.AgentOutput)
        AgentOutputOrBuilder {
      // Construct using aiAgent.AiAgent.AgentOutput.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>.aiAgent.SourceType sourceType = 1;</code>
       * @return The enum numeric value on the wire for sourceType.
       */
      @java.lang.Override
      public int getSourceTypeValue() {
        return instance.getSourceTypeValue();
      }
      /**
       * <code>.aiAgent.SourceType sourceType = 1;</code>
       * @param value The enum numeric value on the wire for sourceType to set.
       * @return This builder for chaining.
       */
      public Builder setSourceTypeValue(int value) {
        copyOnWrite();
        instance.setSourceTypeValue(value);
        return this;
      }
      /**
       * <code>.aiAgent.SourceType sourceType = 1;</code>
       * @return The sourceType.
       */
      @java.lang.Override
      public SourceType getSourceType() {
        return instance.getSourceType();
      }
      /**
       * <code>.aiAgent.SourceType sourceType = 1;</code>
       * @param value The sourceType to set.
       * @return This builder for chaining.
       */
      public Builder setSourceType(SourceType value) {
        copyOnWrite();
        instance.setSourceType(value);
        return this;
      }
      /**
       * <code>.aiAgent.SourceType sourceType = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearSourceType() {
        copyOnWrite();
        instance.clearSourceType();
        return this;
      }

      /**
       * <code>.aiAgent.MessageType messageType = 2;</code>
       * @return The enum numeric value on the wire for messageType.
       */
      @java.lang.Override
      public int getMessageTypeValue() {
        return instance.getMessageTypeValue();
      }
      /**
       * <code>.aiAgent.MessageType messageType = 2;</code>
       * @param value The enum numeric value on the wire for messageType to set.
       * @return This builder for chaining.
       */
      public Builder setMessageTypeValue(int value) {
        copyOnWrite();
        instance.setMessageTypeValue(value);
        return this;
      }
      /**
       * <code>.aiAgent.MessageType messageType = 2;</code>
       * @return The messageType.
       */
      @java.lang.Override
      public MessageType getMessageType() {
        return instance.getMessageType();
      }
      /**
       * <code>.aiAgent.MessageType messageType = 2;</code>
       * @param value The messageType to set.
       * @return This builder for chaining.
       */
      public Builder setMessageType(MessageType value) {
        copyOnWrite();
        instance.setMessageType(value);
        return this;
      }
      /**
       * <code>.aiAgent.MessageType messageType = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearMessageType() {
        copyOnWrite();
        instance.clearMessageType();
        return this;
      }

      /**
       * <code>.aiAgent.MessageFormat messageFormat = 3;</code>
       * @return The enum numeric value on the wire for messageFormat.
       */
      @java.lang.Override
      public int getMessageFormatValue() {
        return instance.getMessageFormatValue();
      }
      /**
       * <code>.aiAgent.MessageFormat messageFormat = 3;</code>
       * @param value The enum numeric value on the wire for messageFormat to set.
       * @return This builder for chaining.
       */
      public Builder setMessageFormatValue(int value) {
        copyOnWrite();
        instance.setMessageFormatValue(value);
        return this;
      }
      /**
       * <code>.aiAgent.MessageFormat messageFormat = 3;</code>
       * @return The messageFormat.
       */
      @java.lang.Override
      public MessageFormat getMessageFormat() {
        return instance.getMessageFormat();
      }
      /**
       * <code>.aiAgent.MessageFormat messageFormat = 3;</code>
       * @param value The messageFormat to set.
       * @return This builder for chaining.
       */
      public Builder setMessageFormat(MessageFormat value) {
        copyOnWrite();
        instance.setMessageFormat(value);
        return this;
      }
      /**
       * <code>.aiAgent.MessageFormat messageFormat = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearMessageFormat() {
        copyOnWrite();
        instance.clearMessageFormat();
        return this;
      }

      /**
       * <code>bytes data = 4;</code>
       * @return The data.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString getData() {
        return instance.getData();
      }
      /**
       * <code>bytes data = 4;</code>
       * @param value The data to set.
       * @return This builder for chaining.
       */
      public Builder setData(com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setData(value);
        return this;
      }
      /**
       * <code>bytes data = 4;</code>
       * @return This builder for chaining.
       */
      public Builder clearData() {
        copyOnWrite();
        instance.clearData();
        return this;
      }

      /**
       * <pre>
       * 默认工具，联网后内容回返，此字段必输，仅TEXT_BLOCK/TEXT_STATIC_STREAM/TEXT_STATIC_STREAM产生的数据回返时有效
       * </pre>
       *
       * <code>string contextId = 5;</code>
       * @return The contextId.
       */
      @java.lang.Override
      public java.lang.String getContextId() {
        return instance.getContextId();
      }
      /**
       * <pre>
       * 默认工具，联网后内容回返，此字段必输，仅TEXT_BLOCK/TEXT_STATIC_STREAM/TEXT_STATIC_STREAM产生的数据回返时有效
       * </pre>
       *
       * <code>string contextId = 5;</code>
       * @return The bytes for contextId.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getContextIdBytes() {
        return instance.getContextIdBytes();
      }
      /**
       * <pre>
       * 默认工具，联网后内容回返，此字段必输，仅TEXT_BLOCK/TEXT_STATIC_STREAM/TEXT_STATIC_STREAM产生的数据回返时有效
       * </pre>
       *
       * <code>string contextId = 5;</code>
       * @param value The contextId to set.
       * @return This builder for chaining.
       */
      public Builder setContextId(
          java.lang.String value) {
        copyOnWrite();
        instance.setContextId(value);
        return this;
      }
      /**
       * <pre>
       * 默认工具，联网后内容回返，此字段必输，仅TEXT_BLOCK/TEXT_STATIC_STREAM/TEXT_STATIC_STREAM产生的数据回返时有效
       * </pre>
       *
       * <code>string contextId = 5;</code>
       * @return This builder for chaining.
       */
      public Builder clearContextId() {
        copyOnWrite();
        instance.clearContextId();
        return this;
      }
      /**
       * <pre>
       * 默认工具，联网后内容回返，此字段必输，仅TEXT_BLOCK/TEXT_STATIC_STREAM/TEXT_STATIC_STREAM产生的数据回返时有效
       * </pre>
       *
       * <code>string contextId = 5;</code>
       * @param value The bytes for contextId to set.
       * @return This builder for chaining.
       */
      public Builder setContextIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setContextIdBytes(value);
        return this;
      }

      /**
       * <pre>
       * 规则
       * </pre>
       *
       * <code>int32 status = 7;</code>
       * @return The status.
       */
      @java.lang.Override
      public int getStatus() {
        return instance.getStatus();
      }
      /**
       * <pre>
       * 规则
       * </pre>
       *
       * <code>int32 status = 7;</code>
       * @param value The status to set.
       * @return This builder for chaining.
       */
      public Builder setStatus(int value) {
        copyOnWrite();
        instance.setStatus(value);
        return this;
      }
      /**
       * <pre>
       * 规则
       * </pre>
       *
       * <code>int32 status = 7;</code>
       * @return This builder for chaining.
       */
      public Builder clearStatus() {
        copyOnWrite();
        instance.clearStatus();
        return this;
      }

      /**
       * <code>string lid = 8;</code>
       * @return The lid.
       */
      @java.lang.Override
      public java.lang.String getLid() {
        return instance.getLid();
      }
      /**
       * <code>string lid = 8;</code>
       * @return The bytes for lid.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getLidBytes() {
        return instance.getLidBytes();
      }
      /**
       * <code>string lid = 8;</code>
       * @param value The lid to set.
       * @return This builder for chaining.
       */
      public Builder setLid(
          java.lang.String value) {
        copyOnWrite();
        instance.setLid(value);
        return this;
      }
      /**
       * <code>string lid = 8;</code>
       * @return This builder for chaining.
       */
      public Builder clearLid() {
        copyOnWrite();
        instance.clearLid();
        return this;
      }
      /**
       * <code>string lid = 8;</code>
       * @param value The bytes for lid to set.
       * @return This builder for chaining.
       */
      public Builder setLidBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setLidBytes(value);
        return this;
      }

      /**
       * <pre>
       * 语音合成配置
       * </pre>
       *
       * <code>.aiAgent.AudioConfig audioConfig = 9;</code>
       */
      @java.lang.Override
      public boolean hasAudioConfig() {
        return instance.hasAudioConfig();
      }
      /**
       * <pre>
       * 语音合成配置
       * </pre>
       *
       * <code>.aiAgent.AudioConfig audioConfig = 9;</code>
       */
      @java.lang.Override
      public AudioConfig getAudioConfig() {
        return instance.getAudioConfig();
      }
      /**
       * <pre>
       * 语音合成配置
       * </pre>
       *
       * <code>.aiAgent.AudioConfig audioConfig = 9;</code>
       */
      public Builder setAudioConfig(AudioConfig value) {
        copyOnWrite();
        instance.setAudioConfig(value);
        return this;
        }
      /**
       * <pre>
       * 语音合成配置
       * </pre>
       *
       * <code>.aiAgent.AudioConfig audioConfig = 9;</code>
       */
      public Builder setAudioConfig(
                  AudioConfig.Builder builderForValue) {
        copyOnWrite();
        instance.setAudioConfig(builderForValue.build());
        return this;
      }
      /**
       * <pre>
       * 语音合成配置
       * </pre>
       *
       * <code>.aiAgent.AudioConfig audioConfig = 9;</code>
       */
      public Builder mergeAudioConfig(AudioConfig value) {
        copyOnWrite();
        instance.mergeAudioConfig(value);
        return this;
      }
      /**
       * <pre>
       * 语音合成配置
       * </pre>
       *
       * <code>.aiAgent.AudioConfig audioConfig = 9;</code>
       */
      public Builder clearAudioConfig() {  copyOnWrite();
        instance.clearAudioConfig();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:aiAgent.AgentOutput)
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new AgentOutput();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "bitField0_",
            "sourceType_",
            "messageType_",
            "messageFormat_",
            "data_",
            "contextId_",
            "status_",
            "lid_",
            "audioConfig_",
          };
          String info =
              "\u0000\b\u0000\u0001\u0001\t\b\u0000\u0000\u0000\u0001\f\u0002\f\u0003\f" +
              "\u0004\n\u0005\u0208\u0007\u0004\b\u0208\t\u1009\u0000";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<AgentOutput> parser = PARSER;
          if (parser == null) {
            synchronized (AgentOutput.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<AgentOutput>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:aiAgent.AgentOutput)
    private static final AgentOutput DEFAULT_INSTANCE;
    static {
      AgentOutput defaultInstance = new AgentOutput();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        AgentOutput.class, defaultInstance);
    }

    public static AgentOutput getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<AgentOutput> PARSER;

    public static com.google.protobuf.Parser<AgentOutput> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  public interface AgentOutputOrBuilder extends
      // @@protoc_insertion_point(interface_extends:aiAgent.AgentOutput)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>.aiAgent.SourceType sourceType = 1;</code>
     * @return The enum numeric value on the wire for sourceType.
     */
    int getSourceTypeValue();
    /**
     * <code>.aiAgent.SourceType sourceType = 1;</code>
     * @return The sourceType.
     */
    SourceType getSourceType();

    /**
     * <code>.aiAgent.MessageType messageType = 2;</code>
     * @return The enum numeric value on the wire for messageType.
     */
    int getMessageTypeValue();
    /**
     * <code>.aiAgent.MessageType messageType = 2;</code>
     * @return The messageType.
     */
    MessageType getMessageType();

    /**
     * <code>.aiAgent.MessageFormat messageFormat = 3;</code>
     * @return The enum numeric value on the wire for messageFormat.
     */
    int getMessageFormatValue();
    /**
     * <code>.aiAgent.MessageFormat messageFormat = 3;</code>
     * @return The messageFormat.
     */
    MessageFormat getMessageFormat();

    /**
     * <code>bytes data = 4;</code>
     * @return The data.
     */
    com.google.protobuf.ByteString getData();

    /**
     * <pre>
     * 默认工具，联网后内容回返，此字段必输，仅TEXT_BLOCK/TEXT_STATIC_STREAM/TEXT_STATIC_STREAM产生的数据回返时有效
     * </pre>
     *
     * <code>string contextId = 5;</code>
     * @return The contextId.
     */
    java.lang.String getContextId();
    /**
     * <pre>
     * 默认工具，联网后内容回返，此字段必输，仅TEXT_BLOCK/TEXT_STATIC_STREAM/TEXT_STATIC_STREAM产生的数据回返时有效
     * </pre>
     *
     * <code>string contextId = 5;</code>
     * @return The bytes for contextId.
     */
    com.google.protobuf.ByteString
        getContextIdBytes();

    /**
     * <pre>
     * 规则
     * </pre>
     *
     * <code>int32 status = 7;</code>
     * @return The status.
     */
    int getStatus();

    /**
     * <code>string lid = 8;</code>
     * @return The lid.
     */
    java.lang.String getLid();
    /**
     * <code>string lid = 8;</code>
     * @return The bytes for lid.
     */
    com.google.protobuf.ByteString
        getLidBytes();

    /**
     * <pre>
     * 语音合成配置
     * </pre>
     *
     * <code>.aiAgent.AudioConfig audioConfig = 9;</code>
     */
    boolean hasAudioConfig();
    /**
     * <pre>
     * 语音合成配置
     * </pre>
     *
     * <code>.aiAgent.AudioConfig audioConfig = 9;</code>
     */
    AudioConfig getAudioConfig();
  }
  /**
   * <pre>
   * 管理响应提供 服务响应结构
   * </pre>
   *
   * Protobuf type {@code aiAgent.AgentResp}
   */
  public  static final class AgentResp extends
      com.google.protobuf.GeneratedMessageLite<
          AgentResp, AgentResp.Builder> implements
      // @@protoc_insertion_point(message_implements:aiAgent.AgentResp)
      AgentRespOrBuilder {
    private AgentResp() {
      utteranceId_ = "";
    }
    private int bitField0_;
    public static final int AGENTOUTPUT_FIELD_NUMBER = 1;
    private AgentOutput agentOutput_;
    /**
     * <pre>
     * 服务结果，可能多次返回，参考 AgentStreamResp ，整体只请求并响应一次
     * </pre>
     *
     * <code>.aiAgent.AgentOutput agentOutput = 1;</code>
     */
    @java.lang.Override
    public boolean hasAgentOutput() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <pre>
     * 服务结果，可能多次返回，参考 AgentStreamResp ，整体只请求并响应一次
     * </pre>
     *
     * <code>.aiAgent.AgentOutput agentOutput = 1;</code>
     */
    @java.lang.Override
    public AgentOutput getAgentOutput() {
      return agentOutput_ == null ? AgentOutput.getDefaultInstance() : agentOutput_;
    }
    /**
     * <pre>
     * 服务结果，可能多次返回，参考 AgentStreamResp ，整体只请求并响应一次
     * </pre>
     *
     * <code>.aiAgent.AgentOutput agentOutput = 1;</code>
     */
    private void setAgentOutput(AgentOutput value) {
      value.getClass();  // minimal bytecode null check
      agentOutput_ = value;
      bitField0_ |= 0x00000001;
    }
    /**
     * <pre>
     * 服务结果，可能多次返回，参考 AgentStreamResp ，整体只请求并响应一次
     * </pre>
     *
     * <code>.aiAgent.AgentOutput agentOutput = 1;</code>
     */
    private void mergeAgentOutput(AgentOutput value) {
      value.getClass();  // minimal bytecode null check
      if (agentOutput_ != null &&
          agentOutput_ != AgentOutput.getDefaultInstance()) {
        agentOutput_ =
          AgentOutput.newBuilder(agentOutput_).mergeFrom(value).buildPartial();
      } else {
        agentOutput_ = value;
      }
      bitField0_ |= 0x00000001;
    }
    /**
     * <pre>
     * 服务结果，可能多次返回，参考 AgentStreamResp ，整体只请求并响应一次
     * </pre>
     *
     * <code>.aiAgent.AgentOutput agentOutput = 1;</code>
     */
    private void clearAgentOutput() {  agentOutput_ = null;
      bitField0_ = (bitField0_ & ~0x00000001);
    }

    public static final int UTTERANCEID_FIELD_NUMBER = 2;
    private java.lang.String utteranceId_;
    /**
     * <pre>
     * 不作为服务请求标记，默认使用此id为锚点记录xtrace
     * </pre>
     *
     * <code>string utteranceId = 2;</code>
     * @return The utteranceId.
     */
    @java.lang.Override
    public java.lang.String getUtteranceId() {
      return utteranceId_;
    }
    /**
     * <pre>
     * 不作为服务请求标记，默认使用此id为锚点记录xtrace
     * </pre>
     *
     * <code>string utteranceId = 2;</code>
     * @return The bytes for utteranceId.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getUtteranceIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(utteranceId_);
    }
    /**
     * <pre>
     * 不作为服务请求标记，默认使用此id为锚点记录xtrace
     * </pre>
     *
     * <code>string utteranceId = 2;</code>
     * @param value The utteranceId to set.
     */
    private void setUtteranceId(
        java.lang.String value) {
      java.lang.Class<?> valueClass = value.getClass();
  
      utteranceId_ = value;
    }
    /**
     * <pre>
     * 不作为服务请求标记，默认使用此id为锚点记录xtrace
     * </pre>
     *
     * <code>string utteranceId = 2;</code>
     */
    private void clearUtteranceId() {

      utteranceId_ = getDefaultInstance().getUtteranceId();
    }
    /**
     * <pre>
     * 不作为服务请求标记，默认使用此id为锚点记录xtrace
     * </pre>
     *
     * <code>string utteranceId = 2;</code>
     * @param value The bytes for utteranceId to set.
     */
    private void setUtteranceIdBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      utteranceId_ = value.toStringUtf8();
      
    }

    public static AgentResp parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static AgentResp parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AgentResp parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static AgentResp parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AgentResp parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static AgentResp parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AgentResp parseFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static AgentResp parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static AgentResp parseDelimitedFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static AgentResp parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static AgentResp parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static AgentResp parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(AgentResp prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * <pre>
     * 管理响应提供 服务响应结构
     * </pre>
     *
     * Protobuf type {@code aiAgent.AgentResp}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          AgentResp, Builder> implements
        // @@protoc_insertion_point(builder_implements:aiAgent.AgentResp)
        AgentRespOrBuilder {
      // Construct using aiAgent.AiAgent.AgentResp.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       * 服务结果，可能多次返回，参考 AgentStreamResp ，整体只请求并响应一次
       * </pre>
       *
       * <code>.aiAgent.AgentOutput agentOutput = 1;</code>
       */
      @java.lang.Override
      public boolean hasAgentOutput() {
        return instance.hasAgentOutput();
      }
      /**
       * <pre>
       * 服务结果，可能多次返回，参考 AgentStreamResp ，整体只请求并响应一次
       * </pre>
       *
       * <code>.aiAgent.AgentOutput agentOutput = 1;</code>
       */
      @java.lang.Override
      public AgentOutput getAgentOutput() {
        return instance.getAgentOutput();
      }
      /**
       * <pre>
       * 服务结果，可能多次返回，参考 AgentStreamResp ，整体只请求并响应一次
       * </pre>
       *
       * <code>.aiAgent.AgentOutput agentOutput = 1;</code>
       */
      public Builder setAgentOutput(AgentOutput value) {
        copyOnWrite();
        instance.setAgentOutput(value);
        return this;
        }
      /**
       * <pre>
       * 服务结果，可能多次返回，参考 AgentStreamResp ，整体只请求并响应一次
       * </pre>
       *
       * <code>.aiAgent.AgentOutput agentOutput = 1;</code>
       */
      public Builder setAgentOutput(
                  AgentOutput.Builder builderForValue) {
        copyOnWrite();
        instance.setAgentOutput(builderForValue.build());
        return this;
      }
      /**
       * <pre>
       * 服务结果，可能多次返回，参考 AgentStreamResp ，整体只请求并响应一次
       * </pre>
       *
       * <code>.aiAgent.AgentOutput agentOutput = 1;</code>
       */
      public Builder mergeAgentOutput(AgentOutput value) {
        copyOnWrite();
        instance.mergeAgentOutput(value);
        return this;
      }
      /**
       * <pre>
       * 服务结果，可能多次返回，参考 AgentStreamResp ，整体只请求并响应一次
       * </pre>
       *
       * <code>.aiAgent.AgentOutput agentOutput = 1;</code>
       */
      public Builder clearAgentOutput() {  copyOnWrite();
        instance.clearAgentOutput();
        return this;
      }

      /**
       * <pre>
       * 不作为服务请求标记，默认使用此id为锚点记录xtrace
       * </pre>
       *
       * <code>string utteranceId = 2;</code>
       * @return The utteranceId.
       */
      @java.lang.Override
      public java.lang.String getUtteranceId() {
        return instance.getUtteranceId();
      }
      /**
       * <pre>
       * 不作为服务请求标记，默认使用此id为锚点记录xtrace
       * </pre>
       *
       * <code>string utteranceId = 2;</code>
       * @return The bytes for utteranceId.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getUtteranceIdBytes() {
        return instance.getUtteranceIdBytes();
      }
      /**
       * <pre>
       * 不作为服务请求标记，默认使用此id为锚点记录xtrace
       * </pre>
       *
       * <code>string utteranceId = 2;</code>
       * @param value The utteranceId to set.
       * @return This builder for chaining.
       */
      public Builder setUtteranceId(
          java.lang.String value) {
        copyOnWrite();
        instance.setUtteranceId(value);
        return this;
      }
      /**
       * <pre>
       * 不作为服务请求标记，默认使用此id为锚点记录xtrace
       * </pre>
       *
       * <code>string utteranceId = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearUtteranceId() {
        copyOnWrite();
        instance.clearUtteranceId();
        return this;
      }
      /**
       * <pre>
       * 不作为服务请求标记，默认使用此id为锚点记录xtrace
       * </pre>
       *
       * <code>string utteranceId = 2;</code>
       * @param value The bytes for utteranceId to set.
       * @return This builder for chaining.
       */
      public Builder setUtteranceIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setUtteranceIdBytes(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:aiAgent.AgentResp)
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new AgentResp();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "bitField0_",
            "agentOutput_",
            "utteranceId_",
          };
          String info =
              "\u0000\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u1009\u0000\u0002" +
              "\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<AgentResp> parser = PARSER;
          if (parser == null) {
            synchronized (AgentResp.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<AgentResp>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:aiAgent.AgentResp)
    private static final AgentResp DEFAULT_INSTANCE;
    static {
      AgentResp defaultInstance = new AgentResp();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        AgentResp.class, defaultInstance);
    }

    public static AgentResp getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<AgentResp> PARSER;

    public static com.google.protobuf.Parser<AgentResp> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  public interface AgentRespOrBuilder extends
      // @@protoc_insertion_point(interface_extends:aiAgent.AgentResp)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <pre>
     * 服务结果，可能多次返回，参考 AgentStreamResp ，整体只请求并响应一次
     * </pre>
     *
     * <code>.aiAgent.AgentOutput agentOutput = 1;</code>
     */
    boolean hasAgentOutput();
    /**
     * <pre>
     * 服务结果，可能多次返回，参考 AgentStreamResp ，整体只请求并响应一次
     * </pre>
     *
     * <code>.aiAgent.AgentOutput agentOutput = 1;</code>
     */
    AgentOutput getAgentOutput();

    /**
     * <pre>
     * 不作为服务请求标记，默认使用此id为锚点记录xtrace
     * </pre>
     *
     * <code>string utteranceId = 2;</code>
     * @return The utteranceId.
     */
    java.lang.String getUtteranceId();
    /**
     * <pre>
     * 不作为服务请求标记，默认使用此id为锚点记录xtrace
     * </pre>
     *
     * <code>string utteranceId = 2;</code>
     * @return The bytes for utteranceId.
     */
    com.google.protobuf.ByteString
        getUtteranceIdBytes();
  }
  /**
   * <pre>
   * Bilingual_Request 消息的client层  Stop_Request
   * </pre>
   *
   * Protobuf type {@code aiAgent.AgentStreamResp}
   */
  public  static final class AgentStreamResp extends
      com.google.protobuf.GeneratedMessageLite<
          AgentStreamResp, AgentStreamResp.Builder> implements
      // @@protoc_insertion_point(message_implements:aiAgent.AgentStreamResp)
      AgentStreamRespOrBuilder {
    private AgentStreamResp() {
      info_ = "";
      messageId_ = "";
    }
    private int bitField0_;
    public static final int CODE_FIELD_NUMBER = 1;
    private int code_;
    /**
     * <pre>
     * 服务返回注意5xx时需要重连
     * 1受到stop消息
     * &lt;0表示异常
     * =0表示收到完整一次请求回复 AgentResp
     * 100表示 XXX_BYTES 可以开始传送了
     * </pre>
     *
     * <code>int32 code = 1;</code>
     * @return The code.
     */
    @java.lang.Override
    public int getCode() {
      return code_;
    }
    /**
     * <pre>
     * 服务返回注意5xx时需要重连
     * 1受到stop消息
     * &lt;0表示异常
     * =0表示收到完整一次请求回复 AgentResp
     * 100表示 XXX_BYTES 可以开始传送了
     * </pre>
     *
     * <code>int32 code = 1;</code>
     * @param value The code to set.
     */
    private void setCode(int value) {
      
      code_ = value;
    }
    /**
     * <pre>
     * 服务返回注意5xx时需要重连
     * 1受到stop消息
     * &lt;0表示异常
     * =0表示收到完整一次请求回复 AgentResp
     * 100表示 XXX_BYTES 可以开始传送了
     * </pre>
     *
     * <code>int32 code = 1;</code>
     */
    private void clearCode() {

      code_ = 0;
    }

    public static final int INFO_FIELD_NUMBER = 2;
    private java.lang.String info_;
    /**
     * <pre>
     * 如是非异常类，如何返回自定义
     * 当code=0时，表示server口令，此后上行数据消息携带此字段
     * </pre>
     *
     * <code>string info = 2;</code>
     * @return The info.
     */
    @java.lang.Override
    public java.lang.String getInfo() {
      return info_;
    }
    /**
     * <pre>
     * 如是非异常类，如何返回自定义
     * 当code=0时，表示server口令，此后上行数据消息携带此字段
     * </pre>
     *
     * <code>string info = 2;</code>
     * @return The bytes for info.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getInfoBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(info_);
    }
    /**
     * <pre>
     * 如是非异常类，如何返回自定义
     * 当code=0时，表示server口令，此后上行数据消息携带此字段
     * </pre>
     *
     * <code>string info = 2;</code>
     * @param value The info to set.
     */
    private void setInfo(
        java.lang.String value) {
      java.lang.Class<?> valueClass = value.getClass();
  
      info_ = value;
    }
    /**
     * <pre>
     * 如是非异常类，如何返回自定义
     * 当code=0时，表示server口令，此后上行数据消息携带此字段
     * </pre>
     *
     * <code>string info = 2;</code>
     */
    private void clearInfo() {

      info_ = getDefaultInstance().getInfo();
    }
    /**
     * <pre>
     * 如是非异常类，如何返回自定义
     * 当code=0时，表示server口令，此后上行数据消息携带此字段
     * </pre>
     *
     * <code>string info = 2;</code>
     * @param value The bytes for info to set.
     */
    private void setInfoBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      info_ = value.toStringUtf8();
      
    }

    public static final int MESSAGEID_FIELD_NUMBER = 3;
    private java.lang.String messageId_;
    /**
     * <pre>
     * 与request 中messageId对应，便于client配备
     * </pre>
     *
     * <code>string messageId = 3;</code>
     * @return The messageId.
     */
    @java.lang.Override
    public java.lang.String getMessageId() {
      return messageId_;
    }
    /**
     * <pre>
     * 与request 中messageId对应，便于client配备
     * </pre>
     *
     * <code>string messageId = 3;</code>
     * @return The bytes for messageId.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getMessageIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(messageId_);
    }
    /**
     * <pre>
     * 与request 中messageId对应，便于client配备
     * </pre>
     *
     * <code>string messageId = 3;</code>
     * @param value The messageId to set.
     */
    private void setMessageId(
        java.lang.String value) {
      java.lang.Class<?> valueClass = value.getClass();
  
      messageId_ = value;
    }
    /**
     * <pre>
     * 与request 中messageId对应，便于client配备
     * </pre>
     *
     * <code>string messageId = 3;</code>
     */
    private void clearMessageId() {

      messageId_ = getDefaultInstance().getMessageId();
    }
    /**
     * <pre>
     * 与request 中messageId对应，便于client配备
     * </pre>
     *
     * <code>string messageId = 3;</code>
     * @param value The bytes for messageId to set.
     */
    private void setMessageIdBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      messageId_ = value.toStringUtf8();
      
    }

    public static final int AGENTRESP_FIELD_NUMBER = 4;
    private AgentResp agentResp_;
    /**
     * <code>.aiAgent.AgentResp agentResp = 4;</code>
     */
    @java.lang.Override
    public boolean hasAgentResp() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <code>.aiAgent.AgentResp agentResp = 4;</code>
     */
    @java.lang.Override
    public AgentResp getAgentResp() {
      return agentResp_ == null ? AgentResp.getDefaultInstance() : agentResp_;
    }
    /**
     * <code>.aiAgent.AgentResp agentResp = 4;</code>
     */
    private void setAgentResp(AgentResp value) {
      value.getClass();  // minimal bytecode null check
      agentResp_ = value;
      bitField0_ |= 0x00000001;
    }
    /**
     * <code>.aiAgent.AgentResp agentResp = 4;</code>
     */
    private void mergeAgentResp(AgentResp value) {
      value.getClass();  // minimal bytecode null check
      if (agentResp_ != null &&
          agentResp_ != AgentResp.getDefaultInstance()) {
        agentResp_ =
          AgentResp.newBuilder(agentResp_).mergeFrom(value).buildPartial();
      } else {
        agentResp_ = value;
      }
      bitField0_ |= 0x00000001;
    }
    /**
     * <code>.aiAgent.AgentResp agentResp = 4;</code>
     */
    private void clearAgentResp() {  agentResp_ = null;
      bitField0_ = (bitField0_ & ~0x00000001);
    }

    public static AgentStreamResp parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static AgentStreamResp parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AgentStreamResp parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static AgentStreamResp parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AgentStreamResp parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static AgentStreamResp parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AgentStreamResp parseFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static AgentStreamResp parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static AgentStreamResp parseDelimitedFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static AgentStreamResp parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static AgentStreamResp parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static AgentStreamResp parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(AgentStreamResp prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * <pre>
     * Bilingual_Request 消息的client层  Stop_Request
     * </pre>
     *
     * Protobuf type {@code aiAgent.AgentStreamResp}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          AgentStreamResp, Builder> implements
        // @@protoc_insertion_point(builder_implements:aiAgent.AgentStreamResp)
        AgentStreamRespOrBuilder {
      // Construct using aiAgent.AiAgent.AgentStreamResp.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       * 服务返回注意5xx时需要重连
       * 1受到stop消息
       * &lt;0表示异常
       * =0表示收到完整一次请求回复 AgentResp
       * 100表示 XXX_BYTES 可以开始传送了
       * </pre>
       *
       * <code>int32 code = 1;</code>
       * @return The code.
       */
      @java.lang.Override
      public int getCode() {
        return instance.getCode();
      }
      /**
       * <pre>
       * 服务返回注意5xx时需要重连
       * 1受到stop消息
       * &lt;0表示异常
       * =0表示收到完整一次请求回复 AgentResp
       * 100表示 XXX_BYTES 可以开始传送了
       * </pre>
       *
       * <code>int32 code = 1;</code>
       * @param value The code to set.
       * @return This builder for chaining.
       */
      public Builder setCode(int value) {
        copyOnWrite();
        instance.setCode(value);
        return this;
      }
      /**
       * <pre>
       * 服务返回注意5xx时需要重连
       * 1受到stop消息
       * &lt;0表示异常
       * =0表示收到完整一次请求回复 AgentResp
       * 100表示 XXX_BYTES 可以开始传送了
       * </pre>
       *
       * <code>int32 code = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearCode() {
        copyOnWrite();
        instance.clearCode();
        return this;
      }

      /**
       * <pre>
       * 如是非异常类，如何返回自定义
       * 当code=0时，表示server口令，此后上行数据消息携带此字段
       * </pre>
       *
       * <code>string info = 2;</code>
       * @return The info.
       */
      @java.lang.Override
      public java.lang.String getInfo() {
        return instance.getInfo();
      }
      /**
       * <pre>
       * 如是非异常类，如何返回自定义
       * 当code=0时，表示server口令，此后上行数据消息携带此字段
       * </pre>
       *
       * <code>string info = 2;</code>
       * @return The bytes for info.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getInfoBytes() {
        return instance.getInfoBytes();
      }
      /**
       * <pre>
       * 如是非异常类，如何返回自定义
       * 当code=0时，表示server口令，此后上行数据消息携带此字段
       * </pre>
       *
       * <code>string info = 2;</code>
       * @param value The info to set.
       * @return This builder for chaining.
       */
      public Builder setInfo(
          java.lang.String value) {
        copyOnWrite();
        instance.setInfo(value);
        return this;
      }
      /**
       * <pre>
       * 如是非异常类，如何返回自定义
       * 当code=0时，表示server口令，此后上行数据消息携带此字段
       * </pre>
       *
       * <code>string info = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearInfo() {
        copyOnWrite();
        instance.clearInfo();
        return this;
      }
      /**
       * <pre>
       * 如是非异常类，如何返回自定义
       * 当code=0时，表示server口令，此后上行数据消息携带此字段
       * </pre>
       *
       * <code>string info = 2;</code>
       * @param value The bytes for info to set.
       * @return This builder for chaining.
       */
      public Builder setInfoBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setInfoBytes(value);
        return this;
      }

      /**
       * <pre>
       * 与request 中messageId对应，便于client配备
       * </pre>
       *
       * <code>string messageId = 3;</code>
       * @return The messageId.
       */
      @java.lang.Override
      public java.lang.String getMessageId() {
        return instance.getMessageId();
      }
      /**
       * <pre>
       * 与request 中messageId对应，便于client配备
       * </pre>
       *
       * <code>string messageId = 3;</code>
       * @return The bytes for messageId.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getMessageIdBytes() {
        return instance.getMessageIdBytes();
      }
      /**
       * <pre>
       * 与request 中messageId对应，便于client配备
       * </pre>
       *
       * <code>string messageId = 3;</code>
       * @param value The messageId to set.
       * @return This builder for chaining.
       */
      public Builder setMessageId(
          java.lang.String value) {
        copyOnWrite();
        instance.setMessageId(value);
        return this;
      }
      /**
       * <pre>
       * 与request 中messageId对应，便于client配备
       * </pre>
       *
       * <code>string messageId = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearMessageId() {
        copyOnWrite();
        instance.clearMessageId();
        return this;
      }
      /**
       * <pre>
       * 与request 中messageId对应，便于client配备
       * </pre>
       *
       * <code>string messageId = 3;</code>
       * @param value The bytes for messageId to set.
       * @return This builder for chaining.
       */
      public Builder setMessageIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setMessageIdBytes(value);
        return this;
      }

      /**
       * <code>.aiAgent.AgentResp agentResp = 4;</code>
       */
      @java.lang.Override
      public boolean hasAgentResp() {
        return instance.hasAgentResp();
      }
      /**
       * <code>.aiAgent.AgentResp agentResp = 4;</code>
       */
      @java.lang.Override
      public AgentResp getAgentResp() {
        return instance.getAgentResp();
      }
      /**
       * <code>.aiAgent.AgentResp agentResp = 4;</code>
       */
      public Builder setAgentResp(AgentResp value) {
        copyOnWrite();
        instance.setAgentResp(value);
        return this;
        }
      /**
       * <code>.aiAgent.AgentResp agentResp = 4;</code>
       */
      public Builder setAgentResp(
                  AgentResp.Builder builderForValue) {
        copyOnWrite();
        instance.setAgentResp(builderForValue.build());
        return this;
      }
      /**
       * <code>.aiAgent.AgentResp agentResp = 4;</code>
       */
      public Builder mergeAgentResp(AgentResp value) {
        copyOnWrite();
        instance.mergeAgentResp(value);
        return this;
      }
      /**
       * <code>.aiAgent.AgentResp agentResp = 4;</code>
       */
      public Builder clearAgentResp() {  copyOnWrite();
        instance.clearAgentResp();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:aiAgent.AgentStreamResp)
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new AgentStreamResp();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "bitField0_",
            "code_",
            "info_",
            "messageId_",
            "agentResp_",
          };
          String info =
              "\u0000\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0004\u0002" +
              "\u0208\u0003\u0208\u0004\u1009\u0000";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<AgentStreamResp> parser = PARSER;
          if (parser == null) {
            synchronized (AgentStreamResp.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<AgentStreamResp>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:aiAgent.AgentStreamResp)
    private static final AgentStreamResp DEFAULT_INSTANCE;
    static {
      AgentStreamResp defaultInstance = new AgentStreamResp();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        AgentStreamResp.class, defaultInstance);
    }

    public static AgentStreamResp getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<AgentStreamResp> PARSER;

    public static com.google.protobuf.Parser<AgentStreamResp> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  public interface AgentStreamRespOrBuilder extends
      // @@protoc_insertion_point(interface_extends:aiAgent.AgentStreamResp)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <pre>
     * 服务返回注意5xx时需要重连
     * 1受到stop消息
     * &lt;0表示异常
     * =0表示收到完整一次请求回复 AgentResp
     * 100表示 XXX_BYTES 可以开始传送了
     * </pre>
     *
     * <code>int32 code = 1;</code>
     * @return The code.
     */
    int getCode();

    /**
     * <pre>
     * 如是非异常类，如何返回自定义
     * 当code=0时，表示server口令，此后上行数据消息携带此字段
     * </pre>
     *
     * <code>string info = 2;</code>
     * @return The info.
     */
    java.lang.String getInfo();
    /**
     * <pre>
     * 如是非异常类，如何返回自定义
     * 当code=0时，表示server口令，此后上行数据消息携带此字段
     * </pre>
     *
     * <code>string info = 2;</code>
     * @return The bytes for info.
     */
    com.google.protobuf.ByteString
        getInfoBytes();

    /**
     * <pre>
     * 与request 中messageId对应，便于client配备
     * </pre>
     *
     * <code>string messageId = 3;</code>
     * @return The messageId.
     */
    java.lang.String getMessageId();
    /**
     * <pre>
     * 与request 中messageId对应，便于client配备
     * </pre>
     *
     * <code>string messageId = 3;</code>
     * @return The bytes for messageId.
     */
    com.google.protobuf.ByteString
        getMessageIdBytes();

    /**
     * <code>.aiAgent.AgentResp agentResp = 4;</code>
     */
    boolean hasAgentResp();
    /**
     * <code>.aiAgent.AgentResp agentResp = 4;</code>
     */
    AgentResp getAgentResp();
  }
  /**
   * <pre>
   * Input 消息队列消息单元 oneof可以限制类型，目前使用的grpc版本不支持 ，靠client和server 共同约束
   * </pre>
   *
   * Protobuf type {@code aiAgent.InputConfig}
   */
  public  static final class InputConfig extends
      com.google.protobuf.GeneratedMessageLite<
          InputConfig, InputConfig.Builder> implements
      // @@protoc_insertion_point(message_implements:aiAgent.InputConfig)
      InputConfigOrBuilder {
    private InputConfig() {
      data_ = com.google.protobuf.ByteString.EMPTY;
      contextId_ = "";
    }
    private int bitField0_;
    public static final int MESSAGETYPE_FIELD_NUMBER = 1;
    private int messageType_;
    /**
     * <code>.aiAgent.MessageType messageType = 1;</code>
     * @return The enum numeric value on the wire for messageType.
     */
    @java.lang.Override
    public int getMessageTypeValue() {
      return messageType_;
    }
    /**
     * <code>.aiAgent.MessageType messageType = 1;</code>
     * @return The messageType.
     */
    @java.lang.Override
    public MessageType getMessageType() {
      MessageType result = MessageType.forNumber(messageType_);
      return result == null ? MessageType.UNRECOGNIZED : result;
    }
    /**
     * <code>.aiAgent.MessageType messageType = 1;</code>
     * @param value The enum numeric value on the wire for messageType to set.
     */
    private void setMessageTypeValue(int value) {
      messageType_ = value;
    }
    /**
     * <code>.aiAgent.MessageType messageType = 1;</code>
     * @param value The messageType to set.
     */
    private void setMessageType(MessageType value) {
      messageType_ = value.getNumber();
      
    }
    /**
     * <code>.aiAgent.MessageType messageType = 1;</code>
     */
    private void clearMessageType() {

      messageType_ = 0;
    }

    public static final int MESSAGEFORMAT_FIELD_NUMBER = 2;
    private int messageFormat_;
    /**
     * <code>.aiAgent.MessageFormat messageFormat = 2;</code>
     * @return The enum numeric value on the wire for messageFormat.
     */
    @java.lang.Override
    public int getMessageFormatValue() {
      return messageFormat_;
    }
    /**
     * <code>.aiAgent.MessageFormat messageFormat = 2;</code>
     * @return The messageFormat.
     */
    @java.lang.Override
    public MessageFormat getMessageFormat() {
      MessageFormat result = MessageFormat.forNumber(messageFormat_);
      return result == null ? MessageFormat.UNRECOGNIZED : result;
    }
    /**
     * <code>.aiAgent.MessageFormat messageFormat = 2;</code>
     * @param value The enum numeric value on the wire for messageFormat to set.
     */
    private void setMessageFormatValue(int value) {
      messageFormat_ = value;
    }
    /**
     * <code>.aiAgent.MessageFormat messageFormat = 2;</code>
     * @param value The messageFormat to set.
     */
    private void setMessageFormat(MessageFormat value) {
      messageFormat_ = value.getNumber();
      
    }
    /**
     * <code>.aiAgent.MessageFormat messageFormat = 2;</code>
     */
    private void clearMessageFormat() {

      messageFormat_ = 0;
    }

    public static final int DATA_FIELD_NUMBER = 3;
    private com.google.protobuf.ByteString data_;
    /**
     * <code>bytes data = 3;</code>
     * @return The data.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString getData() {
      return data_;
    }
    /**
     * <code>bytes data = 3;</code>
     * @param value The data to set.
     */
    private void setData(com.google.protobuf.ByteString value) {
      java.lang.Class<?> valueClass = value.getClass();
  
      data_ = value;
    }
    /**
     * <code>bytes data = 3;</code>
     */
    private void clearData() {

      data_ = getDefaultInstance().getData();
    }

    public static final int CONTEXTID_FIELD_NUMBER = 4;
    private java.lang.String contextId_;
    /**
     * <pre>
     * 默认工具，联网后内容回返，此字段必输，仅 TEXT_LID产生的数据回返时有效
     * </pre>
     *
     * <code>string contextId = 4;</code>
     * @return The contextId.
     */
    @java.lang.Override
    public java.lang.String getContextId() {
      return contextId_;
    }
    /**
     * <pre>
     * 默认工具，联网后内容回返，此字段必输，仅 TEXT_LID产生的数据回返时有效
     * </pre>
     *
     * <code>string contextId = 4;</code>
     * @return The bytes for contextId.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getContextIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(contextId_);
    }
    /**
     * <pre>
     * 默认工具，联网后内容回返，此字段必输，仅 TEXT_LID产生的数据回返时有效
     * </pre>
     *
     * <code>string contextId = 4;</code>
     * @param value The contextId to set.
     */
    private void setContextId(
        java.lang.String value) {
      java.lang.Class<?> valueClass = value.getClass();
  
      contextId_ = value;
    }
    /**
     * <pre>
     * 默认工具，联网后内容回返，此字段必输，仅 TEXT_LID产生的数据回返时有效
     * </pre>
     *
     * <code>string contextId = 4;</code>
     */
    private void clearContextId() {

      contextId_ = getDefaultInstance().getContextId();
    }
    /**
     * <pre>
     * 默认工具，联网后内容回返，此字段必输，仅 TEXT_LID产生的数据回返时有效
     * </pre>
     *
     * <code>string contextId = 4;</code>
     * @param value The bytes for contextId to set.
     */
    private void setContextIdBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      contextId_ = value.toStringUtf8();
      
    }

    public static final int AUDIOCONFIG_FIELD_NUMBER = 6;
    private AudioConfig audioConfig_;
    /**
     * <pre>
     * 语音合成配置
     * </pre>
     *
     * <code>.aiAgent.AudioConfig audioConfig = 6;</code>
     */
    @java.lang.Override
    public boolean hasAudioConfig() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <pre>
     * 语音合成配置
     * </pre>
     *
     * <code>.aiAgent.AudioConfig audioConfig = 6;</code>
     */
    @java.lang.Override
    public AudioConfig getAudioConfig() {
      return audioConfig_ == null ? AudioConfig.getDefaultInstance() : audioConfig_;
    }
    /**
     * <pre>
     * 语音合成配置
     * </pre>
     *
     * <code>.aiAgent.AudioConfig audioConfig = 6;</code>
     */
    private void setAudioConfig(AudioConfig value) {
      value.getClass();  // minimal bytecode null check
      audioConfig_ = value;
      bitField0_ |= 0x00000001;
    }
    /**
     * <pre>
     * 语音合成配置
     * </pre>
     *
     * <code>.aiAgent.AudioConfig audioConfig = 6;</code>
     */
    private void mergeAudioConfig(AudioConfig value) {
      value.getClass();  // minimal bytecode null check
      if (audioConfig_ != null &&
          audioConfig_ != AudioConfig.getDefaultInstance()) {
        audioConfig_ =
          AudioConfig.newBuilder(audioConfig_).mergeFrom(value).buildPartial();
      } else {
        audioConfig_ = value;
      }
      bitField0_ |= 0x00000001;
    }
    /**
     * <pre>
     * 语音合成配置
     * </pre>
     *
     * <code>.aiAgent.AudioConfig audioConfig = 6;</code>
     */
    private void clearAudioConfig() {  audioConfig_ = null;
      bitField0_ = (bitField0_ & ~0x00000001);
    }

    public static InputConfig parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static InputConfig parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static InputConfig parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static InputConfig parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static InputConfig parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static InputConfig parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static InputConfig parseFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static InputConfig parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static InputConfig parseDelimitedFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static InputConfig parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static InputConfig parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static InputConfig parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(InputConfig prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * <pre>
     * Input 消息队列消息单元 oneof可以限制类型，目前使用的grpc版本不支持 ，靠client和server 共同约束
     * </pre>
     *
     * Protobuf type {@code aiAgent.InputConfig}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          InputConfig, Builder> implements
        // @@protoc_insertion_point(builder_implements:aiAgent.InputConfig)
        InputConfigOrBuilder {
      // Construct using aiAgent.AiAgent.InputConfig.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>.aiAgent.MessageType messageType = 1;</code>
       * @return The enum numeric value on the wire for messageType.
       */
      @java.lang.Override
      public int getMessageTypeValue() {
        return instance.getMessageTypeValue();
      }
      /**
       * <code>.aiAgent.MessageType messageType = 1;</code>
       * @param value The enum numeric value on the wire for messageType to set.
       * @return This builder for chaining.
       */
      public Builder setMessageTypeValue(int value) {
        copyOnWrite();
        instance.setMessageTypeValue(value);
        return this;
      }
      /**
       * <code>.aiAgent.MessageType messageType = 1;</code>
       * @return The messageType.
       */
      @java.lang.Override
      public MessageType getMessageType() {
        return instance.getMessageType();
      }
      /**
       * <code>.aiAgent.MessageType messageType = 1;</code>
       * @param value The messageType to set.
       * @return This builder for chaining.
       */
      public Builder setMessageType(MessageType value) {
        copyOnWrite();
        instance.setMessageType(value);
        return this;
      }
      /**
       * <code>.aiAgent.MessageType messageType = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearMessageType() {
        copyOnWrite();
        instance.clearMessageType();
        return this;
      }

      /**
       * <code>.aiAgent.MessageFormat messageFormat = 2;</code>
       * @return The enum numeric value on the wire for messageFormat.
       */
      @java.lang.Override
      public int getMessageFormatValue() {
        return instance.getMessageFormatValue();
      }
      /**
       * <code>.aiAgent.MessageFormat messageFormat = 2;</code>
       * @param value The enum numeric value on the wire for messageFormat to set.
       * @return This builder for chaining.
       */
      public Builder setMessageFormatValue(int value) {
        copyOnWrite();
        instance.setMessageFormatValue(value);
        return this;
      }
      /**
       * <code>.aiAgent.MessageFormat messageFormat = 2;</code>
       * @return The messageFormat.
       */
      @java.lang.Override
      public MessageFormat getMessageFormat() {
        return instance.getMessageFormat();
      }
      /**
       * <code>.aiAgent.MessageFormat messageFormat = 2;</code>
       * @param value The messageFormat to set.
       * @return This builder for chaining.
       */
      public Builder setMessageFormat(MessageFormat value) {
        copyOnWrite();
        instance.setMessageFormat(value);
        return this;
      }
      /**
       * <code>.aiAgent.MessageFormat messageFormat = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearMessageFormat() {
        copyOnWrite();
        instance.clearMessageFormat();
        return this;
      }

      /**
       * <code>bytes data = 3;</code>
       * @return The data.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString getData() {
        return instance.getData();
      }
      /**
       * <code>bytes data = 3;</code>
       * @param value The data to set.
       * @return This builder for chaining.
       */
      public Builder setData(com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setData(value);
        return this;
      }
      /**
       * <code>bytes data = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearData() {
        copyOnWrite();
        instance.clearData();
        return this;
      }

      /**
       * <pre>
       * 默认工具，联网后内容回返，此字段必输，仅 TEXT_LID产生的数据回返时有效
       * </pre>
       *
       * <code>string contextId = 4;</code>
       * @return The contextId.
       */
      @java.lang.Override
      public java.lang.String getContextId() {
        return instance.getContextId();
      }
      /**
       * <pre>
       * 默认工具，联网后内容回返，此字段必输，仅 TEXT_LID产生的数据回返时有效
       * </pre>
       *
       * <code>string contextId = 4;</code>
       * @return The bytes for contextId.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getContextIdBytes() {
        return instance.getContextIdBytes();
      }
      /**
       * <pre>
       * 默认工具，联网后内容回返，此字段必输，仅 TEXT_LID产生的数据回返时有效
       * </pre>
       *
       * <code>string contextId = 4;</code>
       * @param value The contextId to set.
       * @return This builder for chaining.
       */
      public Builder setContextId(
          java.lang.String value) {
        copyOnWrite();
        instance.setContextId(value);
        return this;
      }
      /**
       * <pre>
       * 默认工具，联网后内容回返，此字段必输，仅 TEXT_LID产生的数据回返时有效
       * </pre>
       *
       * <code>string contextId = 4;</code>
       * @return This builder for chaining.
       */
      public Builder clearContextId() {
        copyOnWrite();
        instance.clearContextId();
        return this;
      }
      /**
       * <pre>
       * 默认工具，联网后内容回返，此字段必输，仅 TEXT_LID产生的数据回返时有效
       * </pre>
       *
       * <code>string contextId = 4;</code>
       * @param value The bytes for contextId to set.
       * @return This builder for chaining.
       */
      public Builder setContextIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setContextIdBytes(value);
        return this;
      }

      /**
       * <pre>
       * 语音合成配置
       * </pre>
       *
       * <code>.aiAgent.AudioConfig audioConfig = 6;</code>
       */
      @java.lang.Override
      public boolean hasAudioConfig() {
        return instance.hasAudioConfig();
      }
      /**
       * <pre>
       * 语音合成配置
       * </pre>
       *
       * <code>.aiAgent.AudioConfig audioConfig = 6;</code>
       */
      @java.lang.Override
      public AudioConfig getAudioConfig() {
        return instance.getAudioConfig();
      }
      /**
       * <pre>
       * 语音合成配置
       * </pre>
       *
       * <code>.aiAgent.AudioConfig audioConfig = 6;</code>
       */
      public Builder setAudioConfig(AudioConfig value) {
        copyOnWrite();
        instance.setAudioConfig(value);
        return this;
        }
      /**
       * <pre>
       * 语音合成配置
       * </pre>
       *
       * <code>.aiAgent.AudioConfig audioConfig = 6;</code>
       */
      public Builder setAudioConfig(
                  AudioConfig.Builder builderForValue) {
        copyOnWrite();
        instance.setAudioConfig(builderForValue.build());
        return this;
      }
      /**
       * <pre>
       * 语音合成配置
       * </pre>
       *
       * <code>.aiAgent.AudioConfig audioConfig = 6;</code>
       */
      public Builder mergeAudioConfig(AudioConfig value) {
        copyOnWrite();
        instance.mergeAudioConfig(value);
        return this;
      }
      /**
       * <pre>
       * 语音合成配置
       * </pre>
       *
       * <code>.aiAgent.AudioConfig audioConfig = 6;</code>
       */
      public Builder clearAudioConfig() {  copyOnWrite();
        instance.clearAudioConfig();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:aiAgent.InputConfig)
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new InputConfig();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "bitField0_",
            "messageType_",
            "messageFormat_",
            "data_",
            "contextId_",
            "audioConfig_",
          };
          String info =
              "\u0000\u0005\u0000\u0001\u0001\u0006\u0005\u0000\u0000\u0000\u0001\f\u0002\f\u0003" +
              "\n\u0004\u0208\u0006\u1009\u0000";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<InputConfig> parser = PARSER;
          if (parser == null) {
            synchronized (InputConfig.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<InputConfig>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:aiAgent.InputConfig)
    private static final InputConfig DEFAULT_INSTANCE;
    static {
      InputConfig defaultInstance = new InputConfig();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        InputConfig.class, defaultInstance);
    }

    public static InputConfig getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<InputConfig> PARSER;

    public static com.google.protobuf.Parser<InputConfig> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  public interface InputConfigOrBuilder extends
      // @@protoc_insertion_point(interface_extends:aiAgent.InputConfig)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>.aiAgent.MessageType messageType = 1;</code>
     * @return The enum numeric value on the wire for messageType.
     */
    int getMessageTypeValue();
    /**
     * <code>.aiAgent.MessageType messageType = 1;</code>
     * @return The messageType.
     */
    MessageType getMessageType();

    /**
     * <code>.aiAgent.MessageFormat messageFormat = 2;</code>
     * @return The enum numeric value on the wire for messageFormat.
     */
    int getMessageFormatValue();
    /**
     * <code>.aiAgent.MessageFormat messageFormat = 2;</code>
     * @return The messageFormat.
     */
    MessageFormat getMessageFormat();

    /**
     * <code>bytes data = 3;</code>
     * @return The data.
     */
    com.google.protobuf.ByteString getData();

    /**
     * <pre>
     * 默认工具，联网后内容回返，此字段必输，仅 TEXT_LID产生的数据回返时有效
     * </pre>
     *
     * <code>string contextId = 4;</code>
     * @return The contextId.
     */
    java.lang.String getContextId();
    /**
     * <pre>
     * 默认工具，联网后内容回返，此字段必输，仅 TEXT_LID产生的数据回返时有效
     * </pre>
     *
     * <code>string contextId = 4;</code>
     * @return The bytes for contextId.
     */
    com.google.protobuf.ByteString
        getContextIdBytes();

    /**
     * <pre>
     * 语音合成配置
     * </pre>
     *
     * <code>.aiAgent.AudioConfig audioConfig = 6;</code>
     */
    boolean hasAudioConfig();
    /**
     * <pre>
     * 语音合成配置
     * </pre>
     *
     * <code>.aiAgent.AudioConfig audioConfig = 6;</code>
     */
    AudioConfig getAudioConfig();
  }
  /**
   * <pre>
   * 管理请求大单元 服务请求结构
   * </pre>
   *
   * Protobuf type {@code aiAgent.OutputConfig}
   */
  public  static final class OutputConfig extends
      com.google.protobuf.GeneratedMessageLite<
          OutputConfig, OutputConfig.Builder> implements
      // @@protoc_insertion_point(message_implements:aiAgent.OutputConfig)
      OutputConfigOrBuilder {
    private OutputConfig() {
      outputLanguage_ = "";
      drawResolution_ = "";
      ttsVoice_ = "";
    }
    public static final int OUTPUTLANGUAGE_FIELD_NUMBER = 1;
    private java.lang.String outputLanguage_;
    /**
     * <pre>
     * 默认工具，联网工具，此字段必输
     * </pre>
     *
     * <code>string outputLanguage = 1;</code>
     * @return The outputLanguage.
     */
    @java.lang.Override
    public java.lang.String getOutputLanguage() {
      return outputLanguage_;
    }
    /**
     * <pre>
     * 默认工具，联网工具，此字段必输
     * </pre>
     *
     * <code>string outputLanguage = 1;</code>
     * @return The bytes for outputLanguage.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getOutputLanguageBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(outputLanguage_);
    }
    /**
     * <pre>
     * 默认工具，联网工具，此字段必输
     * </pre>
     *
     * <code>string outputLanguage = 1;</code>
     * @param value The outputLanguage to set.
     */
    private void setOutputLanguage(
        java.lang.String value) {
      java.lang.Class<?> valueClass = value.getClass();
  
      outputLanguage_ = value;
    }
    /**
     * <pre>
     * 默认工具，联网工具，此字段必输
     * </pre>
     *
     * <code>string outputLanguage = 1;</code>
     */
    private void clearOutputLanguage() {

      outputLanguage_ = getDefaultInstance().getOutputLanguage();
    }
    /**
     * <pre>
     * 默认工具，联网工具，此字段必输
     * </pre>
     *
     * <code>string outputLanguage = 1;</code>
     * @param value The bytes for outputLanguage to set.
     */
    private void setOutputLanguageBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      outputLanguage_ = value.toStringUtf8();
      
    }

    public static final int OUTPUTFORMAT_FIELD_NUMBER = 2;
    private int outputFormat_;
    /**
     * <pre>
     * 此字段必输，当output_type为STREAM-BYTES时，表示模型输出的文件格式
     * </pre>
     *
     * <code>.aiAgent.MessageFormat outputFormat = 2;</code>
     * @return The enum numeric value on the wire for outputFormat.
     */
    @java.lang.Override
    public int getOutputFormatValue() {
      return outputFormat_;
    }
    /**
     * <pre>
     * 此字段必输，当output_type为STREAM-BYTES时，表示模型输出的文件格式
     * </pre>
     *
     * <code>.aiAgent.MessageFormat outputFormat = 2;</code>
     * @return The outputFormat.
     */
    @java.lang.Override
    public MessageFormat getOutputFormat() {
      MessageFormat result = MessageFormat.forNumber(outputFormat_);
      return result == null ? MessageFormat.UNRECOGNIZED : result;
    }
    /**
     * <pre>
     * 此字段必输，当output_type为STREAM-BYTES时，表示模型输出的文件格式
     * </pre>
     *
     * <code>.aiAgent.MessageFormat outputFormat = 2;</code>
     * @param value The enum numeric value on the wire for outputFormat to set.
     */
    private void setOutputFormatValue(int value) {
      outputFormat_ = value;
    }
    /**
     * <pre>
     * 此字段必输，当output_type为STREAM-BYTES时，表示模型输出的文件格式
     * </pre>
     *
     * <code>.aiAgent.MessageFormat outputFormat = 2;</code>
     * @param value The outputFormat to set.
     */
    private void setOutputFormat(MessageFormat value) {
      outputFormat_ = value.getNumber();
      
    }
    /**
     * <pre>
     * 此字段必输，当output_type为STREAM-BYTES时，表示模型输出的文件格式
     * </pre>
     *
     * <code>.aiAgent.MessageFormat outputFormat = 2;</code>
     */
    private void clearOutputFormat() {

      outputFormat_ = 0;
    }

    public static final int DRAWRESOLUTION_FIELD_NUMBER = 3;
    private java.lang.String drawResolution_;
    /**
     * <pre>
     * 绘画工具使用，表示绘画的长宽比
     * </pre>
     *
     * <code>string drawResolution = 3;</code>
     * @return The drawResolution.
     */
    @java.lang.Override
    public java.lang.String getDrawResolution() {
      return drawResolution_;
    }
    /**
     * <pre>
     * 绘画工具使用，表示绘画的长宽比
     * </pre>
     *
     * <code>string drawResolution = 3;</code>
     * @return The bytes for drawResolution.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getDrawResolutionBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(drawResolution_);
    }
    /**
     * <pre>
     * 绘画工具使用，表示绘画的长宽比
     * </pre>
     *
     * <code>string drawResolution = 3;</code>
     * @param value The drawResolution to set.
     */
    private void setDrawResolution(
        java.lang.String value) {
      java.lang.Class<?> valueClass = value.getClass();
  
      drawResolution_ = value;
    }
    /**
     * <pre>
     * 绘画工具使用，表示绘画的长宽比
     * </pre>
     *
     * <code>string drawResolution = 3;</code>
     */
    private void clearDrawResolution() {

      drawResolution_ = getDefaultInstance().getDrawResolution();
    }
    /**
     * <pre>
     * 绘画工具使用，表示绘画的长宽比
     * </pre>
     *
     * <code>string drawResolution = 3;</code>
     * @param value The bytes for drawResolution to set.
     */
    private void setDrawResolutionBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      drawResolution_ = value.toStringUtf8();
      
    }

    public static final int TTSVOICE_FIELD_NUMBER = 4;
    private java.lang.String ttsVoice_;
    /**
     * <pre>
     * 语音合成配置,此字段必输之一，如句子需要转换成语音，输出的角色
     * 仅当外部输出类的tts调用时有用
     * </pre>
     *
     * <code>string ttsVoice = 4;</code>
     * @return The ttsVoice.
     */
    @java.lang.Override
    public java.lang.String getTtsVoice() {
      return ttsVoice_;
    }
    /**
     * <pre>
     * 语音合成配置,此字段必输之一，如句子需要转换成语音，输出的角色
     * 仅当外部输出类的tts调用时有用
     * </pre>
     *
     * <code>string ttsVoice = 4;</code>
     * @return The bytes for ttsVoice.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getTtsVoiceBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(ttsVoice_);
    }
    /**
     * <pre>
     * 语音合成配置,此字段必输之一，如句子需要转换成语音，输出的角色
     * 仅当外部输出类的tts调用时有用
     * </pre>
     *
     * <code>string ttsVoice = 4;</code>
     * @param value The ttsVoice to set.
     */
    private void setTtsVoice(
        java.lang.String value) {
      java.lang.Class<?> valueClass = value.getClass();
  
      ttsVoice_ = value;
    }
    /**
     * <pre>
     * 语音合成配置,此字段必输之一，如句子需要转换成语音，输出的角色
     * 仅当外部输出类的tts调用时有用
     * </pre>
     *
     * <code>string ttsVoice = 4;</code>
     */
    private void clearTtsVoice() {

      ttsVoice_ = getDefaultInstance().getTtsVoice();
    }
    /**
     * <pre>
     * 语音合成配置,此字段必输之一，如句子需要转换成语音，输出的角色
     * 仅当外部输出类的tts调用时有用
     * </pre>
     *
     * <code>string ttsVoice = 4;</code>
     * @param value The bytes for ttsVoice to set.
     */
    private void setTtsVoiceBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      ttsVoice_ = value.toStringUtf8();
      
    }

    public static final int TTSLIMIT_FIELD_NUMBER = 5;
    private boolean ttsLimit_;
    /**
     * <pre>
     * 语音合成是否限制字数
     * 对于基于推理拆分返回的tts调用时有用
     * 对于外部调用，一次性返回大文本tts调用有用，减少服务器开销
     * </pre>
     *
     * <code>bool ttsLimit = 5;</code>
     * @return The ttsLimit.
     */
    @java.lang.Override
    public boolean getTtsLimit() {
      return ttsLimit_;
    }
    /**
     * <pre>
     * 语音合成是否限制字数
     * 对于基于推理拆分返回的tts调用时有用
     * 对于外部调用，一次性返回大文本tts调用有用，减少服务器开销
     * </pre>
     *
     * <code>bool ttsLimit = 5;</code>
     * @param value The ttsLimit to set.
     */
    private void setTtsLimit(boolean value) {
      
      ttsLimit_ = value;
    }
    /**
     * <pre>
     * 语音合成是否限制字数
     * 对于基于推理拆分返回的tts调用时有用
     * 对于外部调用，一次性返回大文本tts调用有用，减少服务器开销
     * </pre>
     *
     * <code>bool ttsLimit = 5;</code>
     */
    private void clearTtsLimit() {

      ttsLimit_ = false;
    }

    public static OutputConfig parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static OutputConfig parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static OutputConfig parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static OutputConfig parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static OutputConfig parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static OutputConfig parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static OutputConfig parseFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static OutputConfig parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static OutputConfig parseDelimitedFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static OutputConfig parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static OutputConfig parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static OutputConfig parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(OutputConfig prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * <pre>
     * 管理请求大单元 服务请求结构
     * </pre>
     *
     * Protobuf type {@code aiAgent.OutputConfig}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          OutputConfig, Builder> implements
        // @@protoc_insertion_point(builder_implements:aiAgent.OutputConfig)
        OutputConfigOrBuilder {
      // Construct using aiAgent.AiAgent.OutputConfig.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       * 默认工具，联网工具，此字段必输
       * </pre>
       *
       * <code>string outputLanguage = 1;</code>
       * @return The outputLanguage.
       */
      @java.lang.Override
      public java.lang.String getOutputLanguage() {
        return instance.getOutputLanguage();
      }
      /**
       * <pre>
       * 默认工具，联网工具，此字段必输
       * </pre>
       *
       * <code>string outputLanguage = 1;</code>
       * @return The bytes for outputLanguage.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getOutputLanguageBytes() {
        return instance.getOutputLanguageBytes();
      }
      /**
       * <pre>
       * 默认工具，联网工具，此字段必输
       * </pre>
       *
       * <code>string outputLanguage = 1;</code>
       * @param value The outputLanguage to set.
       * @return This builder for chaining.
       */
      public Builder setOutputLanguage(
          java.lang.String value) {
        copyOnWrite();
        instance.setOutputLanguage(value);
        return this;
      }
      /**
       * <pre>
       * 默认工具，联网工具，此字段必输
       * </pre>
       *
       * <code>string outputLanguage = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearOutputLanguage() {
        copyOnWrite();
        instance.clearOutputLanguage();
        return this;
      }
      /**
       * <pre>
       * 默认工具，联网工具，此字段必输
       * </pre>
       *
       * <code>string outputLanguage = 1;</code>
       * @param value The bytes for outputLanguage to set.
       * @return This builder for chaining.
       */
      public Builder setOutputLanguageBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setOutputLanguageBytes(value);
        return this;
      }

      /**
       * <pre>
       * 此字段必输，当output_type为STREAM-BYTES时，表示模型输出的文件格式
       * </pre>
       *
       * <code>.aiAgent.MessageFormat outputFormat = 2;</code>
       * @return The enum numeric value on the wire for outputFormat.
       */
      @java.lang.Override
      public int getOutputFormatValue() {
        return instance.getOutputFormatValue();
      }
      /**
       * <pre>
       * 此字段必输，当output_type为STREAM-BYTES时，表示模型输出的文件格式
       * </pre>
       *
       * <code>.aiAgent.MessageFormat outputFormat = 2;</code>
       * @param value The enum numeric value on the wire for outputFormat to set.
       * @return This builder for chaining.
       */
      public Builder setOutputFormatValue(int value) {
        copyOnWrite();
        instance.setOutputFormatValue(value);
        return this;
      }
      /**
       * <pre>
       * 此字段必输，当output_type为STREAM-BYTES时，表示模型输出的文件格式
       * </pre>
       *
       * <code>.aiAgent.MessageFormat outputFormat = 2;</code>
       * @return The outputFormat.
       */
      @java.lang.Override
      public MessageFormat getOutputFormat() {
        return instance.getOutputFormat();
      }
      /**
       * <pre>
       * 此字段必输，当output_type为STREAM-BYTES时，表示模型输出的文件格式
       * </pre>
       *
       * <code>.aiAgent.MessageFormat outputFormat = 2;</code>
       * @param value The outputFormat to set.
       * @return This builder for chaining.
       */
      public Builder setOutputFormat(MessageFormat value) {
        copyOnWrite();
        instance.setOutputFormat(value);
        return this;
      }
      /**
       * <pre>
       * 此字段必输，当output_type为STREAM-BYTES时，表示模型输出的文件格式
       * </pre>
       *
       * <code>.aiAgent.MessageFormat outputFormat = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearOutputFormat() {
        copyOnWrite();
        instance.clearOutputFormat();
        return this;
      }

      /**
       * <pre>
       * 绘画工具使用，表示绘画的长宽比
       * </pre>
       *
       * <code>string drawResolution = 3;</code>
       * @return The drawResolution.
       */
      @java.lang.Override
      public java.lang.String getDrawResolution() {
        return instance.getDrawResolution();
      }
      /**
       * <pre>
       * 绘画工具使用，表示绘画的长宽比
       * </pre>
       *
       * <code>string drawResolution = 3;</code>
       * @return The bytes for drawResolution.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getDrawResolutionBytes() {
        return instance.getDrawResolutionBytes();
      }
      /**
       * <pre>
       * 绘画工具使用，表示绘画的长宽比
       * </pre>
       *
       * <code>string drawResolution = 3;</code>
       * @param value The drawResolution to set.
       * @return This builder for chaining.
       */
      public Builder setDrawResolution(
          java.lang.String value) {
        copyOnWrite();
        instance.setDrawResolution(value);
        return this;
      }
      /**
       * <pre>
       * 绘画工具使用，表示绘画的长宽比
       * </pre>
       *
       * <code>string drawResolution = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearDrawResolution() {
        copyOnWrite();
        instance.clearDrawResolution();
        return this;
      }
      /**
       * <pre>
       * 绘画工具使用，表示绘画的长宽比
       * </pre>
       *
       * <code>string drawResolution = 3;</code>
       * @param value The bytes for drawResolution to set.
       * @return This builder for chaining.
       */
      public Builder setDrawResolutionBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setDrawResolutionBytes(value);
        return this;
      }

      /**
       * <pre>
       * 语音合成配置,此字段必输之一，如句子需要转换成语音，输出的角色
       * 仅当外部输出类的tts调用时有用
       * </pre>
       *
       * <code>string ttsVoice = 4;</code>
       * @return The ttsVoice.
       */
      @java.lang.Override
      public java.lang.String getTtsVoice() {
        return instance.getTtsVoice();
      }
      /**
       * <pre>
       * 语音合成配置,此字段必输之一，如句子需要转换成语音，输出的角色
       * 仅当外部输出类的tts调用时有用
       * </pre>
       *
       * <code>string ttsVoice = 4;</code>
       * @return The bytes for ttsVoice.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getTtsVoiceBytes() {
        return instance.getTtsVoiceBytes();
      }
      /**
       * <pre>
       * 语音合成配置,此字段必输之一，如句子需要转换成语音，输出的角色
       * 仅当外部输出类的tts调用时有用
       * </pre>
       *
       * <code>string ttsVoice = 4;</code>
       * @param value The ttsVoice to set.
       * @return This builder for chaining.
       */
      public Builder setTtsVoice(
          java.lang.String value) {
        copyOnWrite();
        instance.setTtsVoice(value);
        return this;
      }
      /**
       * <pre>
       * 语音合成配置,此字段必输之一，如句子需要转换成语音，输出的角色
       * 仅当外部输出类的tts调用时有用
       * </pre>
       *
       * <code>string ttsVoice = 4;</code>
       * @return This builder for chaining.
       */
      public Builder clearTtsVoice() {
        copyOnWrite();
        instance.clearTtsVoice();
        return this;
      }
      /**
       * <pre>
       * 语音合成配置,此字段必输之一，如句子需要转换成语音，输出的角色
       * 仅当外部输出类的tts调用时有用
       * </pre>
       *
       * <code>string ttsVoice = 4;</code>
       * @param value The bytes for ttsVoice to set.
       * @return This builder for chaining.
       */
      public Builder setTtsVoiceBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setTtsVoiceBytes(value);
        return this;
      }

      /**
       * <pre>
       * 语音合成是否限制字数
       * 对于基于推理拆分返回的tts调用时有用
       * 对于外部调用，一次性返回大文本tts调用有用，减少服务器开销
       * </pre>
       *
       * <code>bool ttsLimit = 5;</code>
       * @return The ttsLimit.
       */
      @java.lang.Override
      public boolean getTtsLimit() {
        return instance.getTtsLimit();
      }
      /**
       * <pre>
       * 语音合成是否限制字数
       * 对于基于推理拆分返回的tts调用时有用
       * 对于外部调用，一次性返回大文本tts调用有用，减少服务器开销
       * </pre>
       *
       * <code>bool ttsLimit = 5;</code>
       * @param value The ttsLimit to set.
       * @return This builder for chaining.
       */
      public Builder setTtsLimit(boolean value) {
        copyOnWrite();
        instance.setTtsLimit(value);
        return this;
      }
      /**
       * <pre>
       * 语音合成是否限制字数
       * 对于基于推理拆分返回的tts调用时有用
       * 对于外部调用，一次性返回大文本tts调用有用，减少服务器开销
       * </pre>
       *
       * <code>bool ttsLimit = 5;</code>
       * @return This builder for chaining.
       */
      public Builder clearTtsLimit() {
        copyOnWrite();
        instance.clearTtsLimit();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:aiAgent.OutputConfig)
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new OutputConfig();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "outputLanguage_",
            "outputFormat_",
            "drawResolution_",
            "ttsVoice_",
            "ttsLimit_",
          };
          String info =
              "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0208\u0002\f\u0003" +
              "\u0208\u0004\u0208\u0005\u0007";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<OutputConfig> parser = PARSER;
          if (parser == null) {
            synchronized (OutputConfig.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<OutputConfig>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:aiAgent.OutputConfig)
    private static final OutputConfig DEFAULT_INSTANCE;
    static {
      OutputConfig defaultInstance = new OutputConfig();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        OutputConfig.class, defaultInstance);
    }

    public static OutputConfig getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<OutputConfig> PARSER;

    public static com.google.protobuf.Parser<OutputConfig> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  public interface OutputConfigOrBuilder extends
      // @@protoc_insertion_point(interface_extends:aiAgent.OutputConfig)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <pre>
     * 默认工具，联网工具，此字段必输
     * </pre>
     *
     * <code>string outputLanguage = 1;</code>
     * @return The outputLanguage.
     */
    java.lang.String getOutputLanguage();
    /**
     * <pre>
     * 默认工具，联网工具，此字段必输
     * </pre>
     *
     * <code>string outputLanguage = 1;</code>
     * @return The bytes for outputLanguage.
     */
    com.google.protobuf.ByteString
        getOutputLanguageBytes();

    /**
     * <pre>
     * 此字段必输，当output_type为STREAM-BYTES时，表示模型输出的文件格式
     * </pre>
     *
     * <code>.aiAgent.MessageFormat outputFormat = 2;</code>
     * @return The enum numeric value on the wire for outputFormat.
     */
    int getOutputFormatValue();
    /**
     * <pre>
     * 此字段必输，当output_type为STREAM-BYTES时，表示模型输出的文件格式
     * </pre>
     *
     * <code>.aiAgent.MessageFormat outputFormat = 2;</code>
     * @return The outputFormat.
     */
    MessageFormat getOutputFormat();

    /**
     * <pre>
     * 绘画工具使用，表示绘画的长宽比
     * </pre>
     *
     * <code>string drawResolution = 3;</code>
     * @return The drawResolution.
     */
    java.lang.String getDrawResolution();
    /**
     * <pre>
     * 绘画工具使用，表示绘画的长宽比
     * </pre>
     *
     * <code>string drawResolution = 3;</code>
     * @return The bytes for drawResolution.
     */
    com.google.protobuf.ByteString
        getDrawResolutionBytes();

    /**
     * <pre>
     * 语音合成配置,此字段必输之一，如句子需要转换成语音，输出的角色
     * 仅当外部输出类的tts调用时有用
     * </pre>
     *
     * <code>string ttsVoice = 4;</code>
     * @return The ttsVoice.
     */
    java.lang.String getTtsVoice();
    /**
     * <pre>
     * 语音合成配置,此字段必输之一，如句子需要转换成语音，输出的角色
     * 仅当外部输出类的tts调用时有用
     * </pre>
     *
     * <code>string ttsVoice = 4;</code>
     * @return The bytes for ttsVoice.
     */
    com.google.protobuf.ByteString
        getTtsVoiceBytes();

    /**
     * <pre>
     * 语音合成是否限制字数
     * 对于基于推理拆分返回的tts调用时有用
     * 对于外部调用，一次性返回大文本tts调用有用，减少服务器开销
     * </pre>
     *
     * <code>bool ttsLimit = 5;</code>
     * @return The ttsLimit.
     */
    boolean getTtsLimit();
  }
  /**
   * <pre>
   * 管理请求 a request  first, then a   stream of  inputConfig
   * </pre>
   *
   * Protobuf type {@code aiAgent.AgentReq}
   */
  public  static final class AgentReq extends
      com.google.protobuf.GeneratedMessageLite<
          AgentReq, AgentReq.Builder> implements
      // @@protoc_insertion_point(message_implements:aiAgent.AgentReq)
      AgentReqOrBuilder {
    private AgentReq() {
    }
    private int bitField0_;
    public static final int INPUTCONFIG_FIELD_NUMBER = 1;
    private InputConfig inputConfig_;
    /**
     * <code>.aiAgent.InputConfig inputConfig = 1;</code>
     */
    @java.lang.Override
    public boolean hasInputConfig() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <code>.aiAgent.InputConfig inputConfig = 1;</code>
     */
    @java.lang.Override
    public InputConfig getInputConfig() {
      return inputConfig_ == null ? InputConfig.getDefaultInstance() : inputConfig_;
    }
    /**
     * <code>.aiAgent.InputConfig inputConfig = 1;</code>
     */
    private void setInputConfig(InputConfig value) {
      value.getClass();  // minimal bytecode null check
      inputConfig_ = value;
      bitField0_ |= 0x00000001;
    }
    /**
     * <code>.aiAgent.InputConfig inputConfig = 1;</code>
     */
    private void mergeInputConfig(InputConfig value) {
      value.getClass();  // minimal bytecode null check
      if (inputConfig_ != null &&
          inputConfig_ != InputConfig.getDefaultInstance()) {
        inputConfig_ =
          InputConfig.newBuilder(inputConfig_).mergeFrom(value).buildPartial();
      } else {
        inputConfig_ = value;
      }
      bitField0_ |= 0x00000001;
    }
    /**
     * <code>.aiAgent.InputConfig inputConfig = 1;</code>
     */
    private void clearInputConfig() {  inputConfig_ = null;
      bitField0_ = (bitField0_ & ~0x00000001);
    }

    public static final int OUTPUTCONFIG_FIELD_NUMBER = 2;
    private OutputConfig outputConfig_;
    /**
     * <code>.aiAgent.OutputConfig outputConfig = 2;</code>
     */
    @java.lang.Override
    public boolean hasOutputConfig() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * <code>.aiAgent.OutputConfig outputConfig = 2;</code>
     */
    @java.lang.Override
    public OutputConfig getOutputConfig() {
      return outputConfig_ == null ? OutputConfig.getDefaultInstance() : outputConfig_;
    }
    /**
     * <code>.aiAgent.OutputConfig outputConfig = 2;</code>
     */
    private void setOutputConfig(OutputConfig value) {
      value.getClass();  // minimal bytecode null check
      outputConfig_ = value;
      bitField0_ |= 0x00000002;
    }
    /**
     * <code>.aiAgent.OutputConfig outputConfig = 2;</code>
     */
    private void mergeOutputConfig(OutputConfig value) {
      value.getClass();  // minimal bytecode null check
      if (outputConfig_ != null &&
          outputConfig_ != OutputConfig.getDefaultInstance()) {
        outputConfig_ =
          OutputConfig.newBuilder(outputConfig_).mergeFrom(value).buildPartial();
      } else {
        outputConfig_ = value;
      }
      bitField0_ |= 0x00000002;
    }
    /**
     * <code>.aiAgent.OutputConfig outputConfig = 2;</code>
     */
    private void clearOutputConfig() {  outputConfig_ = null;
      bitField0_ = (bitField0_ & ~0x00000002);
    }

    public static AgentReq parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static AgentReq parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AgentReq parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static AgentReq parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AgentReq parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static AgentReq parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AgentReq parseFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static AgentReq parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static AgentReq parseDelimitedFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static AgentReq parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static AgentReq parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static AgentReq parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(AgentReq prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * <pre>
     * 管理请求 a request  first, then a   stream of  inputConfig
     * </pre>
     *
     * Protobuf type {@code aiAgent.AgentReq}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          AgentReq, Builder> implements
        // @@protoc_insertion_point(builder_implements:aiAgent.AgentReq)
        AgentReqOrBuilder {
      // Construct using aiAgent.AiAgent.AgentReq.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>.aiAgent.InputConfig inputConfig = 1;</code>
       */
      @java.lang.Override
      public boolean hasInputConfig() {
        return instance.hasInputConfig();
      }
      /**
       * <code>.aiAgent.InputConfig inputConfig = 1;</code>
       */
      @java.lang.Override
      public InputConfig getInputConfig() {
        return instance.getInputConfig();
      }
      /**
       * <code>.aiAgent.InputConfig inputConfig = 1;</code>
       */
      public Builder setInputConfig(InputConfig value) {
        copyOnWrite();
        instance.setInputConfig(value);
        return this;
        }
      /**
       * <code>.aiAgent.InputConfig inputConfig = 1;</code>
       */
      public Builder setInputConfig(
                  InputConfig.Builder builderForValue) {
        copyOnWrite();
        instance.setInputConfig(builderForValue.build());
        return this;
      }
      /**
       * <code>.aiAgent.InputConfig inputConfig = 1;</code>
       */
      public Builder mergeInputConfig(InputConfig value) {
        copyOnWrite();
        instance.mergeInputConfig(value);
        return this;
      }
      /**
       * <code>.aiAgent.InputConfig inputConfig = 1;</code>
       */
      public Builder clearInputConfig() {  copyOnWrite();
        instance.clearInputConfig();
        return this;
      }

      /**
       * <code>.aiAgent.OutputConfig outputConfig = 2;</code>
       */
      @java.lang.Override
      public boolean hasOutputConfig() {
        return instance.hasOutputConfig();
      }
      /**
       * <code>.aiAgent.OutputConfig outputConfig = 2;</code>
       */
      @java.lang.Override
      public OutputConfig getOutputConfig() {
        return instance.getOutputConfig();
      }
      /**
       * <code>.aiAgent.OutputConfig outputConfig = 2;</code>
       */
      public Builder setOutputConfig(OutputConfig value) {
        copyOnWrite();
        instance.setOutputConfig(value);
        return this;
        }
      /**
       * <code>.aiAgent.OutputConfig outputConfig = 2;</code>
       */
      public Builder setOutputConfig(
                  OutputConfig.Builder builderForValue) {
        copyOnWrite();
        instance.setOutputConfig(builderForValue.build());
        return this;
      }
      /**
       * <code>.aiAgent.OutputConfig outputConfig = 2;</code>
       */
      public Builder mergeOutputConfig(OutputConfig value) {
        copyOnWrite();
        instance.mergeOutputConfig(value);
        return this;
      }
      /**
       * <code>.aiAgent.OutputConfig outputConfig = 2;</code>
       */
      public Builder clearOutputConfig() {  copyOnWrite();
        instance.clearOutputConfig();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:aiAgent.AgentReq)
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new AgentReq();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "bitField0_",
            "inputConfig_",
            "outputConfig_",
          };
          String info =
              "\u0000\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u1009\u0000\u0002" +
              "\u1009\u0001";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<AgentReq> parser = PARSER;
          if (parser == null) {
            synchronized (AgentReq.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<AgentReq>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:aiAgent.AgentReq)
    private static final AgentReq DEFAULT_INSTANCE;
    static {
      AgentReq defaultInstance = new AgentReq();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        AgentReq.class, defaultInstance);
    }

    public static AgentReq getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<AgentReq> PARSER;

    public static com.google.protobuf.Parser<AgentReq> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  public interface AgentReqOrBuilder extends
      // @@protoc_insertion_point(interface_extends:aiAgent.AgentReq)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>.aiAgent.InputConfig inputConfig = 1;</code>
     */
    boolean hasInputConfig();
    /**
     * <code>.aiAgent.InputConfig inputConfig = 1;</code>
     */
    InputConfig getInputConfig();

    /**
     * <code>.aiAgent.OutputConfig outputConfig = 2;</code>
     */
    boolean hasOutputConfig();
    /**
     * <code>.aiAgent.OutputConfig outputConfig = 2;</code>
     */
    OutputConfig getOutputConfig();
  }
  /**
   * <pre>
   * Bilingual_Request 消息的client层  Input_Request
   * </pre>
   *
   * Protobuf type {@code aiAgent.AgentStreamReq}
   */
  public  static final class AgentStreamReq extends
      com.google.protobuf.GeneratedMessageLite<
          AgentStreamReq, AgentStreamReq.Builder> implements
      // @@protoc_insertion_point(message_implements:aiAgent.AgentStreamReq)
      AgentStreamReqOrBuilder {
    private AgentStreamReq() {
      messageId_ = "";
    }
    private int bitField0_;
    public static final int MESSAGEID_FIELD_NUMBER = 1;
    private java.lang.String messageId_;
    /**
     * <pre>
     *input消息顺序
     * </pre>
     *
     * <code>string messageId = 1;</code>
     * @return The messageId.
     */
    @java.lang.Override
    public java.lang.String getMessageId() {
      return messageId_;
    }
    /**
     * <pre>
     *input消息顺序
     * </pre>
     *
     * <code>string messageId = 1;</code>
     * @return The bytes for messageId.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getMessageIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(messageId_);
    }
    /**
     * <pre>
     *input消息顺序
     * </pre>
     *
     * <code>string messageId = 1;</code>
     * @param value The messageId to set.
     */
    private void setMessageId(
        java.lang.String value) {
      java.lang.Class<?> valueClass = value.getClass();
  
      messageId_ = value;
    }
    /**
     * <pre>
     *input消息顺序
     * </pre>
     *
     * <code>string messageId = 1;</code>
     */
    private void clearMessageId() {

      messageId_ = getDefaultInstance().getMessageId();
    }
    /**
     * <pre>
     *input消息顺序
     * </pre>
     *
     * <code>string messageId = 1;</code>
     * @param value The bytes for messageId to set.
     */
    private void setMessageIdBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      messageId_ = value.toStringUtf8();
      
    }

    public static final int AGENTREQ_FIELD_NUMBER = 2;
    private AgentReq agentReq_;
    /**
     * <code>.aiAgent.AgentReq agentReq = 2;</code>
     */
    @java.lang.Override
    public boolean hasAgentReq() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <code>.aiAgent.AgentReq agentReq = 2;</code>
     */
    @java.lang.Override
    public AgentReq getAgentReq() {
      return agentReq_ == null ? AgentReq.getDefaultInstance() : agentReq_;
    }
    /**
     * <code>.aiAgent.AgentReq agentReq = 2;</code>
     */
    private void setAgentReq(AgentReq value) {
      value.getClass();  // minimal bytecode null check
      agentReq_ = value;
      bitField0_ |= 0x00000001;
    }
    /**
     * <code>.aiAgent.AgentReq agentReq = 2;</code>
     */
    private void mergeAgentReq(AgentReq value) {
      value.getClass();  // minimal bytecode null check
      if (agentReq_ != null &&
          agentReq_ != AgentReq.getDefaultInstance()) {
        agentReq_ =
          AgentReq.newBuilder(agentReq_).mergeFrom(value).buildPartial();
      } else {
        agentReq_ = value;
      }
      bitField0_ |= 0x00000001;
    }
    /**
     * <code>.aiAgent.AgentReq agentReq = 2;</code>
     */
    private void clearAgentReq() {  agentReq_ = null;
      bitField0_ = (bitField0_ & ~0x00000001);
    }

    public static AgentStreamReq parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static AgentStreamReq parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AgentStreamReq parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static AgentStreamReq parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AgentStreamReq parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static AgentStreamReq parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AgentStreamReq parseFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static AgentStreamReq parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static AgentStreamReq parseDelimitedFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static AgentStreamReq parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static AgentStreamReq parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static AgentStreamReq parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(AgentStreamReq prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * <pre>
     * Bilingual_Request 消息的client层  Input_Request
     * </pre>
     *
     * Protobuf type {@code aiAgent.AgentStreamReq}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          AgentStreamReq, Builder> implements
        // @@protoc_insertion_point(builder_implements:aiAgent.AgentStreamReq)
        AgentStreamReqOrBuilder {
      // Construct using aiAgent.AiAgent.AgentStreamReq.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       *input消息顺序
       * </pre>
       *
       * <code>string messageId = 1;</code>
       * @return The messageId.
       */
      @java.lang.Override
      public java.lang.String getMessageId() {
        return instance.getMessageId();
      }
      /**
       * <pre>
       *input消息顺序
       * </pre>
       *
       * <code>string messageId = 1;</code>
       * @return The bytes for messageId.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getMessageIdBytes() {
        return instance.getMessageIdBytes();
      }
      /**
       * <pre>
       *input消息顺序
       * </pre>
       *
       * <code>string messageId = 1;</code>
       * @param value The messageId to set.
       * @return This builder for chaining.
       */
      public Builder setMessageId(
          java.lang.String value) {
        copyOnWrite();
        instance.setMessageId(value);
        return this;
      }
      /**
       * <pre>
       *input消息顺序
       * </pre>
       *
       * <code>string messageId = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearMessageId() {
        copyOnWrite();
        instance.clearMessageId();
        return this;
      }
      /**
       * <pre>
       *input消息顺序
       * </pre>
       *
       * <code>string messageId = 1;</code>
       * @param value The bytes for messageId to set.
       * @return This builder for chaining.
       */
      public Builder setMessageIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setMessageIdBytes(value);
        return this;
      }

      /**
       * <code>.aiAgent.AgentReq agentReq = 2;</code>
       */
      @java.lang.Override
      public boolean hasAgentReq() {
        return instance.hasAgentReq();
      }
      /**
       * <code>.aiAgent.AgentReq agentReq = 2;</code>
       */
      @java.lang.Override
      public AgentReq getAgentReq() {
        return instance.getAgentReq();
      }
      /**
       * <code>.aiAgent.AgentReq agentReq = 2;</code>
       */
      public Builder setAgentReq(AgentReq value) {
        copyOnWrite();
        instance.setAgentReq(value);
        return this;
        }
      /**
       * <code>.aiAgent.AgentReq agentReq = 2;</code>
       */
      public Builder setAgentReq(
                  AgentReq.Builder builderForValue) {
        copyOnWrite();
        instance.setAgentReq(builderForValue.build());
        return this;
      }
      /**
       * <code>.aiAgent.AgentReq agentReq = 2;</code>
       */
      public Builder mergeAgentReq(AgentReq value) {
        copyOnWrite();
        instance.mergeAgentReq(value);
        return this;
      }
      /**
       * <code>.aiAgent.AgentReq agentReq = 2;</code>
       */
      public Builder clearAgentReq() {  copyOnWrite();
        instance.clearAgentReq();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:aiAgent.AgentStreamReq)
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new AgentStreamReq();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "bitField0_",
            "messageId_",
            "agentReq_",
          };
          String info =
              "\u0000\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002" +
              "\u1009\u0000";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<AgentStreamReq> parser = PARSER;
          if (parser == null) {
            synchronized (AgentStreamReq.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<AgentStreamReq>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:aiAgent.AgentStreamReq)
    private static final AgentStreamReq DEFAULT_INSTANCE;
    static {
      AgentStreamReq defaultInstance = new AgentStreamReq();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        AgentStreamReq.class, defaultInstance);
    }

    public static AgentStreamReq getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<AgentStreamReq> PARSER;

    public static com.google.protobuf.Parser<AgentStreamReq> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  public interface AgentStreamReqOrBuilder extends
      // @@protoc_insertion_point(interface_extends:aiAgent.AgentStreamReq)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <pre>
     *input消息顺序
     * </pre>
     *
     * <code>string messageId = 1;</code>
     * @return The messageId.
     */
    java.lang.String getMessageId();
    /**
     * <pre>
     *input消息顺序
     * </pre>
     *
     * <code>string messageId = 1;</code>
     * @return The bytes for messageId.
     */
    com.google.protobuf.ByteString
        getMessageIdBytes();

    /**
     * <code>.aiAgent.AgentReq agentReq = 2;</code>
     */
    boolean hasAgentReq();
    /**
     * <code>.aiAgent.AgentReq agentReq = 2;</code>
     */
    AgentReq getAgentReq();
  }

  // @@protoc_insertion_point(outer_class_scope)
}
