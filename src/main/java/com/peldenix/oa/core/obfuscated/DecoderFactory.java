package com.peldenix.oa.core.obfuscated;

import com.valvotor.codec.RawOpusStreamDecoder;

/**
 * Factory for raw Opus stream decoders.
 */
public interface DecoderFactory {

    RawOpusStreamWrapper create(
            RawOpusStreamDecoder.InputFraming inputFraming,
            int sessionId,
            PcmDataForwarder listener
    );
}
