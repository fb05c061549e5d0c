/*
 * Declares a resettable, closeable sink for byte arrays whose feed may throw OpusException.
 */
package com.peldenix.oa.core.obfuscated;

import com.valvotor.codec.OpusException;

public interface OpusFeeder {
    void reset();

    void close();

    void feed(byte[] b) throws OpusException;
}
