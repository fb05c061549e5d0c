/*
 * Plain bean of Opus settings: a decode switch plus input and output package sizes, which stay
 * false and 0 until set.
 */
package com.pellanex.sdk.req;

public class OpusExtraInfo {
    private boolean decodeOpus;
    /**
     * Sizes are stored as given, with no range check in this class.
     */
    private int opusInputPackageSize;
    private int opusOutputPackageSize;

    public boolean isDecodeOpus() {
        return decodeOpus;
    }

    public void setDecodeOpus(boolean decodeOpus) {
        this.decodeOpus = decodeOpus;
    }

    public int getOpusInputPackageSize() {
        return opusInputPackageSize;
    }

    public void setOpusInputPackageSize(int opusInputPackageSize) {
        this.opusInputPackageSize = opusInputPackageSize;
    }

    public int getOpusOutputPackageSize() {
        return opusOutputPackageSize;
    }

    public void setOpusOutputPackageSize(int opusOutputPackageSize) {
        this.opusOutputPackageSize = opusOutputPackageSize;
    }
}
