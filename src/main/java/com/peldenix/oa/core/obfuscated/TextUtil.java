package com.peldenix.oa.core.obfuscated;

public final class TextUtil {

    /**
     * Appends {@code value} and {@code separator} to the builder and returns its contents.
     */
    public static String appendSeparated(StringBuilder $this$appendSeparated, String value, char separator) {
        // Mutates the given builder. With an empty builder, "a" and ',' return "a,".
        return $this$appendSeparated.append(value).append(separator).toString();
    }
}
