package com.pellanex.sdk.core.opus;

/**
 * Encoder of PCM16 into Opus frames for the device; set through StarBurstSdk.setOpusEncoder.
 */
public abstract class BaseOpusEncoder {

    public interface OpusDataListener {
        void onOpusDataSuccess(String tag, byte[] data);

        void onOpusDataError(String tag, int code, String msg);
    }

    protected OpusDataListener opusDataListener;

    public void setOpusDataListener(OpusDataListener opusDataListener) {
        this.opusDataListener = opusDataListener;
    }

    public abstract void encode(String tag, byte[] pcm);
}
