/*
 * Answers feature questions about the connected watch by reading one of twelve stored integer
 * lists from SPUtil and testing a bit mask against it. Every public check reads the stored value
 * afresh, so answers follow whatever was saved last, and until the watch has reported its lists
 * they depend on what SPUtil returns by default. Named checks such as isSupElBp wrap a fixed list
 * and mask.
 */
package com.yc.pedometer.column;

import com.yc.pedometer.utils.SPUtil;

/**
 * Reads the watch's feature bitmaps (saved in SPUtil when the watch reports them): each
 * isSupportFunction_X(bit) tests one bit of list X.
 */
public class GetFunctionList {

    private static boolean isSupport(int list, int function) {
        // All bits of the mask must be set: list 0x06 with mask 0x02 gives true, mask 0x03 gives
        // false because bit 0x01 is clear, and mask 0 is always true.
        return (list & function) == function;
    }

    public static boolean isSupportFunction(int function) {
        // Nothing is cached here, so each call reads the preferences again.
        return isSupport(SPUtil.getInstance().getCharacterisicFunctionList1(), function);
    }

    public static boolean isSupportFunction_Second(int function) {
        return isSupport(SPUtil.getInstance().getCharacterisicFunctionList2(), function);
    }

    public static boolean isSupportFunction_Third(int function) {
        return isSupport(SPUtil.getInstance().getCharacterisicFunctionList3(), function);
    }

    public static boolean isSupportFunction_Fourth(int function) {
        return isSupport(SPUtil.getInstance().getCharacterisicFunctionList4(), function);
    }

    public static boolean isSupportFunction_Fifth(int function) {
        return isSupport(SPUtil.getInstance().getCharacterisicFunctionList5(), function);
    }

    public static boolean isSupportFunction_Sixth(int function) {
        return isSupport(SPUtil.getInstance().getCharacterisicFunctionList6(), function);
    }

    public static boolean isSupportFunction_Seven(int function) {
        return isSupport(SPUtil.getInstance().getCharacterisicFunctionList7(), function);
    }

    public static boolean isSupportFunction_8(int function) {
        return isSupport(SPUtil.getInstance().getCharacterisicFunctionList8(), function);
    }

    public static boolean isSupportFunction_9(int function) {
        return isSupport(SPUtil.getInstance().getCharacterisicFunctionList9(), function);
    }

    public static boolean isSupportFunction_10(int function) {
        return isSupport(SPUtil.getInstance().getCharacterisicFunctionList10(), function);
    }

    public static boolean isSupportFunction_11(int function) {
        return isSupport(SPUtil.getInstance().getCharacterisicFunctionList11(), function);
    }

    public static boolean isSupportFunction_12(int function) {
        return isSupport(SPUtil.getInstance().getCharacterisicFunctionList12(), function);
    }


    /**
     * Blood pressure measured by the El algorithm (list 8, bit 0x00800000).
     */
    public static boolean isSupElBp() {
        // True only when bit 0x00800000 is set in list 8, e.g. a list 8 value of 0x00800001.
        return isSupportFunction_8(0x00800000);
    }
}
