/*
 * Holds a reply to an AGPS file request: an int flag, a message and a list of entries, each
 * pairing a filename with a url.
 */
package com.yc.pedometer.agps;

import java.util.List;

public class AgpsFileResult {
    private int flag;
    private String msg;
    /**
     * Stays null until setDatas is called; getDatas returns the stored list itself, so changes
     * made through it change this result.
     */
    private List<DatasBean> datas;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    /**
     * Static, so entries can be created without an AgpsFileResult.
     */
    public static class DatasBean {
        private String filename;
        private String url;

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
