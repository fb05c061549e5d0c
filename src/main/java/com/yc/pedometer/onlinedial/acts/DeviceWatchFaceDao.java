/*
 * Plain holder for one watch face's id, integer type and version string.
 */
package com.yc.pedometer.onlinedial.acts;

public class DeviceWatchFaceDao {
    private String id;
    private int type;
    private String version;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
