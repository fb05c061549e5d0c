/*
 * Exposes a shared instance through INSTANCE; the class declares no other members.
 */
package com.peldenix.oa.core.obfuscated;

public final class DefaultFactory {

    public static final DefaultFactory INSTANCE = new DefaultFactory();
}
