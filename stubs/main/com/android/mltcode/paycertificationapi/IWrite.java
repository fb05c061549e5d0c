package com.android.mltcode.paycertificationapi;

/**
 * Stands in for the watch pay-certification SDK's write hook: the SDK hands the app bytes to write
 * to the watch.
 */
public interface IWrite {
    boolean onWrite(byte[] bytes);
}
