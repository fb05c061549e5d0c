/*
 * Maps InputFormat ordinals to case numbers for a wider switch covering text, audio and image
 * formats, with unlisted constants left at 0.
 */
package com.peldenix.oa.core.obfuscated;

import com.peldenix.oa.contracts.common.InputFormat;

public final class ExtendedFormatSwitchMap {
    /**
     * TEXT 1, PCM 2, OPUS 3, WAV 4, OGG 5, PNG 6, JPEG 7.
     */
    public static final int[] $SwitchMap$com$adf$oa$contracts$common$InputFormat;

    static {
        int[] formats = new int[InputFormat.values().length];
        // Each entry has its own try, so a constant absent at runtime throws NoSuchFieldError and
        // only that slot stays 0.
        try {
            formats[InputFormat.TEXT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            formats[InputFormat.PCM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            formats[InputFormat.OPUS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            formats[InputFormat.WAV.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            formats[InputFormat.OGG.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            formats[InputFormat.PNG.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            formats[InputFormat.JPEG.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$adf$oa$contracts$common$InputFormat = formats;
    }
}
