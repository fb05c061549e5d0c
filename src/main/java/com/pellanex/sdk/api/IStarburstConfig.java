/*
 * Declares read and write pairs for three boolean sync switches: emotion, earbuds switch and text.
 */
package com.pellanex.sdk.api;

public interface IStarburstConfig {
    boolean getEnableEmotionSync();

    void setEnableEmotionSync(boolean enableEmotionSync);

    boolean getEnableEarbudsSwitchSync();

    void setEnableEarbudsSwitchSync(boolean enableEarbudsSwitchSync);

    boolean getEnableTextSync();

    void setEnableTextSync(boolean enableTextSync);
}
