/*
 * Single-method host callback the bridge uses when back navigation is blocked.
 */
package com.pellanex.sdk.jsbridge.host;

public interface BridgeBackNavigationDelegate {
    /**
     * 当JS端要求阻止系统返回时调用
     */
    void onPreventClose();
}
