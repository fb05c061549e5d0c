/*
 * Builds a dash-separated list of sport mode ids from the device function flags and stores it
 * through SPUtil.setSupSport. Later it turns that stored string back into ChannelEntity objects
 * named from StringUtil's sport type array. setSportSupList must run first, because
 * getSportSupList reads only the stored string. The getter can keep just the ids that SportUtil
 * marks as counting steps.
 */
package com.yc.pedometer.utils;

import android.content.Context;
import android.text.TextUtils;

import com.yc.pedometer.MyApplication;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.log.LogSports;
import com.yc.pedometer.sports.entity.ChannelEntity;
import com.yc.pedometer.sports.util.SportUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SportModeSupList {

    /**
     * Marked volatile so the double-checked creation in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile SportModeSupList instance;
    private static Context mContext;
    private static String TAG = "SportModeSupList";

    /**
     * Locks only while the instance is still null; later calls return without synchronizing.
     */
    public static SportModeSupList getInstance() {
        //多线程安全
        if (instance == null) {
            synchronized (SportModeSupList.class) {
                if (instance == null) {
                    instance = new SportModeSupList();
                }
            }
        }
        return instance;
    }

    private SportModeSupList() {
        mContext = MyApplication.getContext();
    }

    //设置运动模式列表，按手环支持的功能拼接成 "id-id-..." 字符串保存
    public void setSportSupList() {
        // Each id is followed by a dash, so the result always ends with "-". For example, a device
        // with only the flag for id 2 gives "0-8-1-2-".
        String supList;

        //列表固定以 0-8 开头，第三项按功能取 20 或 1
        if (GetFunctionList.isSupportFunction_Fourth(32768)) {
            supList = "0-8-20-";
        }
        else {
            supList = "0-8-1-";
        }

        if (GetFunctionList.isSupportFunction(16384)) {
            supList += "2-";
        }//徒步

        if (GetFunctionList.isSupportFunction(16)) {
            supList += "3-";
        }//越野跑

        if (GetFunctionList.isSupportFunction_Second(1024)) {
            supList += "4-";
        }//篮球

        if (GetFunctionList.isSupportFunction_Second(512)) {
            supList += "5-";
        }//足球

        if (GetFunctionList.isSupportFunction_Second(2048)) {
            supList += "6-";
        }//羽毛球

        if (GetFunctionList.isSupportFunction_Third(131072)) {
            supList += "7-";

        }//乒乓球
        if (GetFunctionList.isSupportFunction_Third(524288)) {
            supList += "9-";
        }//健身房模式
        if (GetFunctionList.isSupportFunction_Third(2097152)) {
            supList += "10-";
        }//跳绳
        if (GetFunctionList.isSupportFunction_Third(4194304)) {
            supList += "11-";
        }//仰卧起坐
        if (GetFunctionList.isSupportFunction_Third(8388608)) {
            supList += "12-";
        }//登山
        if (GetFunctionList.isSupportFunction_Fourth(4)) {
            supList += "13-";
        }//有氧运动
        if (GetFunctionList.isSupportFunction_Fourth(8)) {
            supList += "14-";
        }//瑜伽
        if (GetFunctionList.isSupportFunction_Fourth(16)) {
            supList += "15-";
        }//骑行
        if (GetFunctionList.isSupportFunction_Fourth(32)) {
            supList += "16-";
        }//跳舞
        if (GetFunctionList.isSupportFunction_Fourth(64)) {
            supList += "17-";
        }//壁球
        if (GetFunctionList.isSupportFunction_Fourth(128)) {
            supList += "18-";
        }//板球
        if (GetFunctionList.isSupportFunction_Fourth(2)) {
            supList += "19-";
        }//高尔夫
        // Skips id 20 when Fourth(32768) is set, because 20 already sits in third place then; this
        // keeps it from appearing twice.
        if (GetFunctionList.isSupportFunction_Fourth(1) && !GetFunctionList.isSupportFunction_Fourth(32768)) {
            supList += "20-";
        }//跑步机
        if (GetFunctionList.isSupportFunction_Fourth(256)) {
            supList += "21-";
        }
        if (GetFunctionList.isSupportFunction_Fourth(512)) {
            supList += "22-";
        }
        if (GetFunctionList.isSupportFunction_Fourth(1024)) {
            supList += "23-";
        }
        if (GetFunctionList.isSupportFunction_Fourth(2097152)) {
            supList += "24-";
        }
        // The saved string replaces any earlier list in full, so ids the device no longer supports
        // drop out.
        LogSports.i(TAG, "supList=" + supList);
        SPUtil.getInstance().setSupSport(supList);

    }

    //得到运动模式列表
    public List<ChannelEntity> getSportSupList(boolean isAddStep) {
        ChannelEntity channelEntity = new ChannelEntity();
        List<ChannelEntity> channels = new ArrayList<>();
        StringBuilder sup;
        sup = new StringBuilder(SPUtil.getInstance().getSupSport());


        if (isAddStep) {
            //只保留支持计步的运动
            String sp = sup.toString();
            // Java's split drops trailing empty strings, so "0-8-1-" yields the three entries 0, 8
            // and 1.
            List<String> arr = Arrays.asList(sp.split("-"));
            sup = new StringBuilder();
            for (String path : arr) {
                if (!TextUtils.isEmpty(path)) {
                    // An entry that fails to parse is dropped from the filtered list without any
                    // log.
                    try {
                        boolean  remark =  SportUtil.isSupSportStep(Integer.parseInt(path));
                        if(remark) {
                            sup.append(path).append("-");
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }

        LogSports.i(TAG, "sup=" + sup);

        // If the stored or filtered string is empty, split returns one empty entry. The loop then
        // builds a single entity with id 0.
        List<String> arr = Arrays.asList(sup.toString().split("-"));
        LogSports.i(TAG, "supList=" + Arrays.asList(arr) + ",size=" + arr.size());
        for (int i = 0; i < arr.size(); i++) {
            channelEntity = new ChannelEntity();
            int id = 0;
            if (!TextUtils.isEmpty(arr.get(i))) {
                id = Integer.parseInt(arr.get(i));
            }
            channelEntity.setId(id);

            // The array is chosen by function flags. The id is used as an index, so an id not
            // below the array length leaves the name unset while the entity is still added.
            String sports[] = StringUtil.getInstance().getSportTypeArray();
            LogSports.i(TAG, "sports=" + Arrays.asList(sports) + ",size=" + sports.length);
            if (id < sports.length) {
                channelEntity.setName(sports[id]);
            }
            channels.add(channelEntity);
        }

        return channels;
    }


}
