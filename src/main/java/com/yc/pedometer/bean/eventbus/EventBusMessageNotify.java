/*
 * Holds a hide flag, a count, or a GetAppMessageResult with a count derived from it. Each
 * constructor sets only its own fields and leaves the others at false, 0 or null.
 */
package com.yc.pedometer.bean.eventbus;

import com.yc.pedometer.net.entity.result.GetAppMessageResult;

public class EventBusMessageNotify {

    private boolean goneMessage;

    private int num;

    private GetAppMessageResult result;

    public GetAppMessageResult getResult() {
        return result;
    }

    public void setResult(GetAppMessageResult result) {
        this.result = result;
    }

    public EventBusMessageNotify( boolean goneMessage) {
        this.goneMessage = goneMessage;
    }

    public boolean isGoneMessage() {
        return goneMessage;
    }

    public void setGoneMessage(boolean goneMessage) {
        this.goneMessage = goneMessage;
    }

    public EventBusMessageNotify(int num) {
        this.num = num;
    }

    public EventBusMessageNotify(GetAppMessageResult result) {
        int n = 0;
        // Counts entries whose readType is "1" and whose showList is not "0"; a null showList also
        // counts. For example, readTypes 1,1,0 with showLists 0,1,1 give num 1. The result and its
        // datas list must be non-null.
        for (GetAppMessageResult.DatasBean datasBean : result.getDatas()) {
            if("1".equals(datasBean.getReadType())){
                if(!"0".equals(datasBean.getShowList()))
                    n++;
            }
        }
        this.result = result;
        this.num = n;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
