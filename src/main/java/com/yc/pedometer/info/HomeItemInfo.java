/*
 * Pairs an id with a status. The no-arg constructor leaves both at 0 for the setters, while the
 * other sets both at once.
 */
package com.yc.pedometer.info;

public class HomeItemInfo {
    private int id;
    private int status;

    public HomeItemInfo() {
    }

    public HomeItemInfo(int id, int status) {
        this.id = id;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
