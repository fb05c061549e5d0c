/*
 * Builds lookup tables from InputFormat and OpusPacketFraming ordinals to fixed case numbers, so a
 * switch over either enum can branch on small integers.
 */
package com.peldenix.oa.core.obfuscated;

import com.peldenix.oa.contracts.common.InputFormat;
import com.peldenix.oa.contracts.common.OpusPacketFraming;

public final class CodecSwitchMaps {
    /**
     * Indexed by ordinal: WAV gives 1, PCM gives 2, any other constant 0.
     */
    public static final int[] $SwitchMap$com$adf$oa$contracts$common$InputFormat;
    /**
     * PACKET_PER_WRITE gives 1, LENGTH_PREFIXED 2, FIXED_SIZE 3, others 0.
     */
    public static final int[] $SwitchMap$com$adf$oa$contracts$common$OpusPacketFraming;

    static {
        int[] formats = new int[InputFormat.values().length];
        // Each entry has its own try, so a constant missing at runtime skips only that entry.
        try {
            formats[InputFormat.WAV.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            formats[InputFormat.PCM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$adf$oa$contracts$common$InputFormat = formats;
        int[] framings = new int[OpusPacketFraming.values().length];
        try {
            framings[OpusPacketFraming.PACKET_PER_WRITE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            framings[OpusPacketFraming.LENGTH_PREFIXED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            framings[OpusPacketFraming.FIXED_SIZE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$adf$oa$contracts$common$OpusPacketFraming = framings;
    }
}
