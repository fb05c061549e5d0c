package com.realsil.sdk.core;

/**
 * Stands in for the watch chip vendor's core SDK switches: debug and verbose logging, off unless set.
 */
public class RtkCore {
    public static boolean DEBUG = false;
    public static boolean VDBG = false;
}
