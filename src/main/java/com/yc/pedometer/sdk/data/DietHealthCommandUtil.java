/*
 * Serialises a list of daily diet plans to JSON and sends its UTF-8 bytes to the watch in segments
 * under command 01E5, flag AB01. It sends without waiting for a reply.
 */
package com.yc.pedometer.sdk.data;

import com.google.gson.Gson;
import com.yc.pedometer.bean.DietHealthDayBean;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.utils.SubPackageUtil;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * 饮食健康计划(01E5)：计划以 JSON 分包发给手表
 */
public class DietHealthCommandUtil {
    private static final int CMD_HEAD = 0x01E5;
    private static final int FLAG_PLAN = 0xAB01;
    private static DietHealthCommandUtil instance;

    public static synchronized DietHealthCommandUtil getInstance() {
        if (instance == null) {
            instance = new DietHealthCommandUtil();
        }
        return instance;
    }

    public void setDietHealthPlan(List<DietHealthDayBean> dataList) {
        // With a null or empty list nothing is sent, so the watch keeps the plan it already has.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        String json = new Gson().toJson(dataList);
        LogUtils.i("setDietHealthPlan " + dataList.size() + " days");
        SubPackageUtil.getInstance().sendDataSegments(CMD_HEAD, FLAG_PLAN, json.getBytes(StandardCharsets.UTF_8));
    }
}
