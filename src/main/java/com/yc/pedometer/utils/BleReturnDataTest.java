/*
 * Injects fixed hex packets into the BLE service's packet handler as though a device had sent
 * them. A lazily created singleton holds the application context, and stepTest sends a
 * three-packet sequence through testBleReturnData.
 */
package com.yc.pedometer.utils;

import android.content.Context;
import android.os.SystemClock;

import com.yc.pedometer.MyApplication;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.sdk.BLEServiceOperate;

import java.util.ArrayList;
import java.util.List;

public class BleReturnDataTest {

    private Context mContext;
    private static BleReturnDataTest instance;
    /**
     * Synchronized so that two first calls made at the same time cannot create two instances.
     */
    public static synchronized BleReturnDataTest getInstance() {
        if (instance == null){
            instance = new BleReturnDataTest();
        }
        return instance;
    }

    private BleReturnDataTest() {
        this.mContext = MyApplication.getContext();
    }

    public void testBleReturnData(String str){
        LogUtils.i("testBleReturnData");
        // The same packet is passed twice: once as its hex text in a StringBuilder, and once as
        // the bytes that GBUtils parses from that text.
        BLEServiceOperate.getInstance(mContext).getBleService().datePacketOperate34F2(new StringBuilder().append(str),GBUtils.getInstance().hexStringToBytes(str));
    }

    public void testBleReturnData(byte[] str){
        LogUtils.i("testBleReturnData");
        GBUtils.getInstance().bytes2HexString(str);
    }

    public void stepTest(){
        List<String> list = new ArrayList<>();
        list.add("EC0107EA071E15");
        list.add("EC02000E02000001000F0200001E002D04000028011902000030020D010000160223020000010224FF000000022B02000001022C0200000E023A04000024032202000048042E01000017050902000018052104000022060702000023062A01000008063202000008063A0400001507130200002908000100000D080DFF000000");
        list.add("EC03");
        // Packets go out in list order with a 20 ms sleep after each, so the calling thread blocks
        // for about 60 ms in total.
        for (int i = 0; i < list.size(); i++){
            testBleReturnData(list.get(i));
            SystemClock.sleep(20);
        }
    }
}
