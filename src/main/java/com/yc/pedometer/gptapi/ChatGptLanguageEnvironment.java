/*
 * Declares two int constants, CHINA = 0 and OVERSEAS = 1, for callers to compare against.
 */
package com.yc.pedometer.gptapi;

public class ChatGptLanguageEnvironment {
    public static final int CHINA = 0;
    public static final int OVERSEAS = 1;

}
