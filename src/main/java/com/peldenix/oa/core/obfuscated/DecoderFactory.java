/*
 * Declares how to build a RawOpusStreamWrapper from an input framing, an int session id and a
 * byte-array-and-Long listener.
 */
package com.peldenix.oa.core.obfuscated;

import com.valvotor.codec.RawOpusStreamDecoder;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Factory for raw Opus stream decoders.
 */
public interface DecoderFactory {

    RawOpusStreamWrapper create(
            RawOpusStreamDecoder.InputFraming inputFraming,
            int sessionId,
            Function2<byte[], Long, Unit> listener
    );
}
