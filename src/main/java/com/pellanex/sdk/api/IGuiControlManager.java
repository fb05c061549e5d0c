/*
 * Contract for a GUI control session. Methods cover starting it with user, device and app info
 * (one form also takes an app id and key), applying a GuiControlConfig, stepping it with the next
 * overloads, resetting it, sending a prebuilt request, and closing it. Each next variant adds
 * optional inputs such as a base64 screenshot, a message, an app info string or an app list, and
 * reports through an IGuiControlCallback.
 */
package com.pellanex.sdk.api;

import com.pellanex.sdk.req.GuiAppInfo;
import com.pellanex.sdk.req.GuiControlRequest;

import java.util.List;

public interface IGuiControlManager {

    void start(String appId, String appKey, String userId, String deviceId, List<GuiAppInfo> appInfo, IGuiControlCallback callback);

    void start(String userId, String deviceId, List<GuiAppInfo> appInfo, IGuiControlCallback callback);

    void setGuiConfig(GuiControlConfig config);

    void next(String actionId, IGuiControlCallback callback);

    void next(String message, String actionId, IGuiControlCallback callback);

    void next(String screenshotBase64, String message, String actionId, IGuiControlCallback callback);


    void next(String screenshotBase64, String appInfo, String message, String actionId, IGuiControlCallback callback);

    void next(String message, String actionId, List<GuiAppInfo> app, IGuiControlCallback callback);

    void next(String screenshotBase64, String appInfo, String message, String actionId, List<GuiAppInfo> app, IGuiControlCallback callback);

    void reset(IGuiControlCallback callback);

    void send(GuiControlRequest request, IGuiControlCallback callback);

    void close();
}
