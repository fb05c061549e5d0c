/*
 * Models the 44-byte header of a RIFF WAVE file as public fields and turns it back into bytes.
 * Every instance starts from the DEFAULT_HEADER template, which the private constructor reads
 * field by field at fixed offsets. Only the channel count and sample rate come from outside.
 * Builder passes those two in and then recomputes blockAlign and byteRate. getBytes writes each
 * field back at the same offsets, and toString lists the fields for logging.
 */
package com.tordalia.sdk.media.wav;

import com.realsil.sdk.core.utility.DataConverter;
import com.tordalia.sdk.media.utils.DataUtils;

import java.util.Locale;

public final class WavHeader {

    public static final int SAMPLE_RATE[] = new int[]{
            8000,16000,32000,44100,48000,96000,192000
    };

    public byte[] chunkId;//(4 byte)
    public int chunkSize;//(4 byte)
    public byte[] format;//(4 byte)

    //format chunk
    public byte[] subChunk1Id;//(4 byte)
    public int subChunk1Size;//(4 byte)
    public int audioFormat;//(2 byte)
    /**
     * These two fields are final, so they can only be set through the constructor. This is why
     * Builder hands them to the private constructor instead of assigning them afterwards.
     */
    public final int numChannels;//(2 byte)
    public final int sampleRate;//(4 byte)
    public int byteRate;//(4 byte)
    public int blockAlign;//(2 byte)
    public int bitsPerSample;//(2 byte)

    //data chunk
    public byte[] subChunk2ID;//(4 byte)
    public int subChunk2Size;//(4 byte)

    /**
     * Equals the size of the array getBytes returns.
     */
    public static int STRUCT_LENGTH = 44;

    /**
     * Every instance is filled from this template, and the constructor reads each field at the
     * same offset that getBytes later writes it to.
     */
    public static final byte DEFAULT_HEADER[] = new byte[]{
            //Chunk
            0x52, 0x49, 0x46, 0x46, 0x24, (byte)0xA5, 0x00, 0x00, 0x57, 0x41, 0x56, 0x45,
            //Sub-chunk1
            0x66, 0x6D, 0x74, 0x20, 0x10, 0x00, 0x00, 0x00, 0x01, 0x00,
            0x01, 0x00, (byte)0x80, 0x3E, 0x00, 0x00, 0x00, 0x7D, 0x00, 0x00, 0x02, 0x00, 0x10, 0x00,
            //Sub-chunk2
            0x64, 0x61, 0x74, 0x61, 0x00, (byte)0xA5, 0x00, 0x00,
            0x0D, 0x0A
    };

    public WavHeader() {
        // Reads the channel count (2 bytes at offset 22) and the sample rate (4 bytes at offset
        // 24) from the template, so this header matches the template field for field.
        this(DataUtils.toShort(DEFAULT_HEADER, 22), DataUtils.toInt(DEFAULT_HEADER, 24));
    }

    private WavHeader(int numChannels, int sampleRate) {
        chunkId = new byte[4];
        format = new byte[4];
        subChunk1Id = new byte[4];
        subChunk2ID = new byte[4];
        // The identifier fields are copied into fresh arrays, so changing them on one instance
        // never alters DEFAULT_HEADER or any other instance.
        System.arraycopy(DEFAULT_HEADER, 0, chunkId, 0, 4);
        chunkSize = DataUtils.toInt(DEFAULT_HEADER, 4);

        System.arraycopy(DEFAULT_HEADER, 8, format, 0, 4);
        System.arraycopy(DEFAULT_HEADER, 12, subChunk1Id, 0, 4);
        subChunk1Size = DataUtils.toInt(DEFAULT_HEADER, 16);
        audioFormat = DataUtils.toShort(DEFAULT_HEADER, 20);
        this.numChannels = numChannels;
        this.sampleRate = sampleRate;
        // byteRate and blockAlign still hold the template's values here even when other channel
        // and rate arguments are passed; Builder.build overwrites them afterwards.
        byteRate = DataUtils.toInt(DEFAULT_HEADER, 28);
        blockAlign = DataUtils.toShort(DEFAULT_HEADER, 32);
        bitsPerSample = DataUtils.toShort(DEFAULT_HEADER, 34);
        System.arraycopy(DEFAULT_HEADER, 36, subChunk2ID, 0, 4);
        subChunk2Size = DataUtils.toInt(DEFAULT_HEADER, 40);
    }

    public byte[] getBytes() {
        // For the 2-byte fields, only the first two bytes of the converted value are copied, so
        // any higher bytes are dropped.
        final byte[] result = new byte[44];
        System.arraycopy(chunkId, 0, result, 0, 4);
        System.arraycopy(DataUtils.toLittleEndianBytesArray(chunkSize), 0, result, 4, 4);
        System.arraycopy(format, 0, result, 8, 4);
        System.arraycopy(subChunk1Id, 0, result, 12, 4);
        System.arraycopy(DataUtils.toLittleEndianBytesArray(subChunk1Size), 0, result, 16, 4);
        System.arraycopy(DataUtils.toLittleEndianBytesArray(audioFormat), 0, result, 20, 2);
        System.arraycopy(DataUtils.toLittleEndianBytesArray(numChannels), 0, result, 22, 2);
        System.arraycopy(DataUtils.toLittleEndianBytesArray(sampleRate), 0, result, 24, 4);
        System.arraycopy(DataUtils.toLittleEndianBytesArray(byteRate), 0, result, 28, 4);
        System.arraycopy(DataUtils.toLittleEndianBytesArray(blockAlign), 0, result, 32, 2);
        System.arraycopy(DataUtils.toLittleEndianBytesArray(bitsPerSample), 0, result, 34, 2);
        System.arraycopy(subChunk2ID, 0, result, 36, 4);
        System.arraycopy(DataUtils.toLittleEndianBytesArray(subChunk2Size), 0, result, 40, 4);
        return result;
    }

    @Override
    public String toString() {
        String desc = "WavHeader {";
        // Each number is shown in decimal and then in zero-padded hex, for example 16000 as
        // 16000(00003E80). Locale.US keeps the digits ASCII whatever the device locale.
        desc += String.format(Locale.US, "\n\tchunkId=%s, chunkSize=%d(%08X)", DataConverter.bytes2Hex(chunkId), chunkSize, chunkSize);
        desc += "\n\tformat=" + DataConverter.bytes2Hex(format);
        desc += String.format(Locale.US, "\n\tsubChunk1: id=%s, size=%d(%08X)", DataConverter.bytes2Hex(subChunk1Id), subChunk1Size, subChunk1Size);
        desc += String.format(Locale.US, "\n\taudioFormat=%d(%04X)", audioFormat, audioFormat);
        desc += String.format(Locale.US, "\n\tnumChannels=%d(%04X)", numChannels, numChannels);
        desc += String.format(Locale.US, "\n\tsampleRate=%d(%08X), byteRate=%d(%08X)", sampleRate, sampleRate, byteRate, byteRate);
        desc += String.format(Locale.US, "\n\tblockAlign=%d(%04X)", blockAlign, blockAlign);
        desc += String.format(Locale.US, "\n\tbitsPerSample=%d(%04X)", bitsPerSample, bitsPerSample);
        desc += String.format(Locale.US, "\n\tsubChunk2: id=%s, size=%d(%08X)", DataConverter.bytes2Hex(subChunk2ID), subChunk2Size, subChunk2Size);
        desc += "\n}";
        return desc;
    }

    public static class Builder {

        public int numChannels;
        public int sampleRate;

        public Builder numChannels(int numChannels) {
            this.numChannels = numChannels;
            return this;
        }

        public Builder sampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        /**
         * The header carries the builder's channel count and sample rate, and blockAlign and
         * byteRate are computed from them. Fields left unset are 0, which makes all four 0.
         */
        public WavHeader build() {
            WavHeader header = new WavHeader(numChannels, sampleRate);
            // The header must be built first so that bitsPerSample is already read from the
            // template. With 2 channels and 16 bits per sample, blockAlign is 2*16/8 = 4, and at
            // 48000 Hz byteRate is 48000*2*16/8 = 192000.
            header.blockAlign = (numChannels * header.bitsPerSample) / 8;
            header.byteRate = (sampleRate * numChannels * header.bitsPerSample) / 8;
            return header;
        }

    }

}
