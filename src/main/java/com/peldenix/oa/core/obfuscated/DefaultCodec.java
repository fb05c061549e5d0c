/*
 * Exposes a shared instance through INSTANCE; the class declares no other members.
 */
package com.peldenix.oa.core.obfuscated;

public final class DefaultCodec {

    public static final DefaultCodec INSTANCE = new DefaultCodec();
}
