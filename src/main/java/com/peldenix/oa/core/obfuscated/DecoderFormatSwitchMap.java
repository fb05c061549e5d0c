/*
 * Maps InputFormat ordinals to case numbers: OGG 1, WAV 2, PCM 3, OPUS 4, any other constant 0.
 */
package com.peldenix.oa.core.obfuscated;

import com.peldenix.oa.contracts.common.InputFormat;

public final class DecoderFormatSwitchMap {
    public static final int[] $SwitchMap$com$adf$oa$contracts$common$InputFormat;

    static {
        int[] formats = new int[InputFormat.values().length];
        // A NoSuchFieldError for a constant absent at runtime skips just that entry, leaving the
        // others mapped.
        try {
            formats[InputFormat.OGG.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            formats[InputFormat.WAV.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            formats[InputFormat.PCM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            formats[InputFormat.OPUS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$adf$oa$contracts$common$InputFormat = formats;
    }
}
