/*
 * Result bean whose ret list pairs each btname with a localname, as in the sample below; ret is
 * null when a reply has no such array.
 */
package com.yc.pedometer.net.entity.result;

import java.util.List;

public class GetYaMeiProductResult extends BaseResultBean {
    private List<RetBean> ret;

    public List<RetBean> getRet() {
        return ret;
    }

    public void setRet(List<RetBean> ret) {
        this.ret = ret;
    }

    /**
     * One pairing of two name strings; either is null if its key is absent from the entry.
     */
    public static class RetBean {
        /**
         * btname : P58-Y
         * localname : E82SC-Y
         */

        private String btname;
        private String localname;

        public String getBtname() {
            return btname;
        }

        public void setBtname(String btname) {
            this.btname = btname;
        }

        public String getLocalname() {
            return localname;
        }

        public void setLocalname(String localname) {
            this.localname = localname;
        }
    }
}
