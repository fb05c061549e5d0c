/*
 * Data holder for one queued watch-face operation; applyWatchFace encodes its operate code, id and
 * version into the apply command payload.
 */
package com.yc.pedometer.onlinedial.acts;

public class ApplyWatchFace {
    private String id;
    /**
     * This value is sent as a single byte, so only its low 8 bits reach the watch.
     */
    private int operate;
    private String version;
    private boolean needReceiveFile;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getOperate() {
        return operate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean getNeedReceiveFile() {
        return needReceiveFile;
    }

    public void setNeedReceiveFile(boolean needReceiveFile) {
        this.needReceiveFile = needReceiveFile;
    }

}
