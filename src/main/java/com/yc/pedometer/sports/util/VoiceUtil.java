package com.yc.pedometer.sports.util;

/**
 * The sport voice prompts; its class is the lock the translation player is created under.
 */
public class VoiceUtil {
}
