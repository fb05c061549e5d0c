// Stands in for the BLE chip vendor's SDK core (com.realsil.sdk.core, not served by any registry):
// its debug switches.
package com.realsil.sdk.core;

public final class RtkCore {
    public static boolean DEBUG = true;
    public static boolean VDBG = false;
}
