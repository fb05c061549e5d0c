/*
 * A read-only reply that groups WatchFaceInfoBean lists under class id and class name entries. Its
 * fields are private and it has no setters or constructors, so values can only be filled by
 * reflection, such as a JSON mapper.
 */
package com.yc.pedometer.watchface.bean;

import java.util.List;

public class WatchFaceByClass {
    private int flag;
    private String msg;
    private List<WatchFaceClass> list;

    public int getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public List<WatchFaceClass> getList() {
        return list;
    }

    /**
     * Static, so an entry can be created without an outer WatchFaceByClass instance.
     */
    public static class WatchFaceClass {
        private String classId;
        private String className;
        private List<WatchFaceInfoBean> watchList;

        public String getClassId() {
            return classId;
        }

        public String getClassName() {
            return className;
        }

        public List<WatchFaceInfoBean> getWatchList() {
            return watchList;
        }
    }
}
