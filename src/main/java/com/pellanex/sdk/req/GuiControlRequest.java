/*
 * Builds start, next and reset requests carrying an instruction, a screenshot and an app list.
 * Image data is held as type, format and data in transient fields that Gson omits, and setImage
 * derives the serialized screenshotUrl from them. The single-string start and next overloads
 * re-parse their screenshot through applyLegacyScreenshot to choose between a URL, a data URI and
 * bare base64.
 */
package com.pellanex.sdk.req;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class GuiControlRequest {
    public static final String TYPE_START = "start";
    public static final String TYPE_NEXT = "next";
    public static final String TYPE_RESET = "reset";

    /**
     * Holds one of the TYPE_ constants when built by a factory; setType accepts any string.
     */
    private String type;
    private String instruction;
    @SerializedName("screenshotUrl")
    private String screenshotUrl;
    /**
     * setAppList turns null into an empty immutable list, so factory-built start and next requests
     * never hold null here; reset() leaves it null.
     */
    @SerializedName("appList")
    private List<GuiAppInfo> appList;
    /**
     * device and maxRound are set only through their setters; no factory fills them, and the
     * Integer type lets maxRound stay null.
     */
    @SerializedName("device")
    private String device;
    @SerializedName("maxRound")
    private Integer maxRound;

    /**
     * transient keeps these three out of Gson output; they only feed screenshotUrl.
     */
    private transient String imageType;
    private transient String imageFormat;
    private transient String imageData;

    public static final String IMAGE_TYPE_HTTP = "http";
    public static final String IMAGE_TYPE_BASE64 = "base64";

    /**
     * The image-based factory runs first with http type; applyLegacyScreenshot then re-reads the
     * same string and overwrites all four image fields when it is non-null.
     */
    public static GuiControlRequest start(String instruction, String screenshot, List<GuiAppInfo> appList) {
        GuiControlRequest request = startWithImage(instruction, IMAGE_TYPE_HTTP, null, screenshot, appList);
        request.applyLegacyScreenshot(screenshot);
        return request;
    }

    public static GuiControlRequest startWithImage(String instruction,
                                                   String imageType,
                                                   String imageFormat,
                                                   String imageData,
                                                   List<GuiAppInfo> appList) {
        GuiControlRequest request = new GuiControlRequest();
        request.setType(TYPE_START);
        request.setInstruction(instruction);
        request.setImage(imageType, imageFormat, imageData);
        request.setAppList(appList);
        return request;
    }

    public static GuiControlRequest next(String screenshot, String instruction) {
        return next(screenshot, instruction, null);
    }

    public static GuiControlRequest nextWithImage(String imageType,
                                                  String imageFormat,
                                                  String imageData,
                                                  String instruction) {
        return nextWithImage(imageType, imageFormat, imageData, instruction, null);
    }

    public static GuiControlRequest next(String screenshot, String instruction, List<GuiAppInfo> appList) {
        GuiControlRequest request = nextWithImage(IMAGE_TYPE_HTTP, null, screenshot, instruction, appList);
        request.applyLegacyScreenshot(screenshot);
        return request;
    }

    public static GuiControlRequest nextWithImage(String imageType,
                                                  String imageFormat,
                                                  String imageData,
                                                  String instruction,
                                                  List<GuiAppInfo> appList) {
        GuiControlRequest request = new GuiControlRequest();
        request.setType(TYPE_NEXT);
        request.setImage(imageType, imageFormat, imageData);
        request.setInstruction(instruction);
        request.setAppList(appList);
        return request;
    }

    /**
     * Only type is set; instruction, the image fields and appList stay null.
     */
    public static GuiControlRequest reset() {
        GuiControlRequest request = new GuiControlRequest();
        request.setType(TYPE_RESET);
        return request;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getScreenshotUrl() {
        return screenshotUrl;
    }

    public void setScreenshotUrl(String screenshotUrl) {
        this.screenshotUrl = screenshotUrl;
    }

    public List<GuiAppInfo> getAppList() {
        return appList;
    }

    public void setAppList(List<GuiAppInfo> appList) {
        this.appList = appList == null ? Collections.<GuiAppInfo>emptyList() : appList;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public Integer getMaxRound() {
        return maxRound;
    }

    public void setMaxRound(Integer maxRound) {
        this.maxRound = maxRound;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public String getImageFormat() {
        return imageFormat;
    }

    public void setImageFormat(String imageFormat) {
        this.imageFormat = imageFormat;
    }

    public String getImageData() {
        return imageData;
    }

    public void setImageData(String imageData) {
        this.imageData = imageData;
    }

    public void setImage(String imageType, String imageFormat, String imageData) {
        this.imageType = imageType;
        // Only base64 with a null or empty format defaults to jpeg: setImage("base64", "", d)
        // stores jpeg, while http keeps a null format.
        this.imageFormat = IMAGE_TYPE_BASE64.equals(imageType) && (imageFormat == null || imageFormat.length() == 0)
                ? "jpeg" : imageFormat;
        this.imageData = imageData;
        // Must follow the three assignments because it reads them; setImageType, setImageFormat
        // and setImageData do not refresh screenshotUrl.
        this.screenshotUrl = buildScreenshotUrl(this.imageType, this.imageFormat, this.imageData);
    }

    private void applyLegacyScreenshot(String screenshot) {
        if (screenshot == null) {
            return;
        }
        // http and https URLs go through setImage as http type, so screenshotUrl equals the URL.
        if (screenshot.startsWith("http://") || screenshot.startsWith("https://")) {
            setImage(IMAGE_TYPE_HTTP, null, screenshot);
            return;
        }
        if (screenshot.startsWith("data:image/")) {
            // Example: for data:image/png;base64,AAAA the semicolon is at index 14, giving format
            // png, and the comma is at 21, giving data AAAA. A format that is empty or not
            // followed by a semicolon leaves format null, and with no comma the whole string is
            // kept as data.
            int semicolon = screenshot.indexOf(';', "data:image/".length());
            int comma = screenshot.indexOf(',');
            String format = semicolon > "data:image/".length()
                    ? screenshot.substring("data:image/".length(), semicolon)
                    : null;
            // Fields are set directly rather than through setImage, so screenshotUrl keeps the
            // original URI and a missing format stays null instead of becoming jpeg.
            this.imageType = IMAGE_TYPE_BASE64;
            this.imageFormat = format;
            this.imageData = comma >= 0 ? screenshot.substring(comma + 1) : screenshot;
            this.screenshotUrl = screenshot;
            return;
        }

        // Any other string, even an empty one, is taken as bare base64, and screenshotUrl becomes
        // data:image/jpeg;base64, followed by the string.
        setImage(IMAGE_TYPE_BASE64, null, screenshot);
    }

    private String buildScreenshotUrl(String imageType, String imageFormat, String imageData) {
        // Null data gives a null URL. Base64 data that already starts with data:image/ is returned
        // as is, so it is not wrapped twice; http and any other type pass the data through
        // unchanged.
        if (imageData == null) {
            return null;
        }
        if (IMAGE_TYPE_BASE64.equals(imageType)) {
            if (imageData.startsWith("data:image/")) {
                return imageData;
            }
            String format = imageFormat == null || imageFormat.length() == 0 ? "jpeg" : imageFormat;
            return "data:image/" + format + ";base64," + imageData;
        }
        return imageData;
    }
}
