/*
 * Holds the numeric element codes for custom watch-face pictures and the string names that
 * identify each picture, and converts a name into a CustomWatchFacePicType through getPicType. The
 * CONFIG_ int codes cover 0x01 to 0x46, each value used once, though they are not declared in
 * numeric order. getPicType switches on the exact, case-sensitive name and returns a pair of dial
 * type and sub type. Only the HOUR2MIN branch refers to a constant; every other branch writes the
 * decimal value of its code directly, so changing a constant here does not change what getPicType
 * returns.
 */
package com.yc.pedometer.onlinedial;

import com.yc.pedometer.watchface.custom.CustomWatchFacePicType;

public class ConfigType {
    /**
     * 指针式
     */
    public static final int CONFIG_SHIZHEN_TYPE = 0x01;
    public static final int CONFIG_FENZHEN_TYPE = 0x02;
    public static final int CONFIG_MIAOZHEN_TYPE = 0x03;
    /**
     * 数字式
     */
    public static final int CONFIG_SHINUM_TYPE = 0x04;
    /**
     * Digital-style codes sit at 0x04 to 0x06. getPicType maps TIMEHOUR to 4 and TIMEMIN to 5, but
     * no name maps to 0x06.
     */
    public static final int CONFIG_FENNUM_TYPE = 0x05;
    public static final int CONFIG_MIAONUM_TYPE = 0x06;
    /**
     * 秒 图片
     */
    public static final int CONFIG_MIAOPIC_TYPE = 0x07;
    /**
     * 电池图片
     */
    public static final int CONFIG_BATPIC_TYPE = 0x08;
    /**
     * 连接
     */
    public static final int CONFIG_CONNECT_TYPE = 0x09;
    /**
     * 预览图
     */
    public static final int CONFIG_PREVIEWPIC_TYPE = 0x0A;
    /**
     * 月,日数字
     */
    public static final int CONFIG_MONNUM_TYPE = 0x0B;
    /**
     * 0x0C has no name in getPicType. From this group only 0x0B (TIMEMONTH), 0x0D (TIMEDAY) and
     * 0x0E (DAY2MONTH) are returned.
     */
    public static final int CONFIG_MONPIC_TYPE = 0x0C;//月,日图片
    public static final int CONFIG_DAYNUM_TYPE = 0x0D;
    public static final int CONFIG_MONDAYCON_TYPE = 0x0E;
    /**
     * 周
     */
    public static final int CONFIG_WEEKPIC_TYPE = 0x0F;
    /**
     * 上午,下午
     */
    public static final int CONFIG_AMPMPIC_TYPE = 0x10;
    /**
     * 0x11 is the code getPicType returns for BACKGROUND, written there as decimal 17.
     */
    public static final int CONFIG_BGPIC_TYPE = 0x11;//背景图片

    /**
     * 心率数字
     */
    public static final int CONFIG_HEARTNUM_TYPE = 0x13;
    /**
     * 天气图片
     */
    public static final int CONFIG_WEATHERPIC_TYPE = 0x14;
    /**
     * Declared out of order: 0x12 falls between 0x11 and 0x13 numerically, and HEARTICON maps to
     * it as decimal 18.
     */
    public static final int CONFIG_HEARTPIC_TYPE = 0x12;
    /**
     * 天气数字
     */
    public static final int CONFIG_WEATHERNUM_TYPE = 0x15;
    /**
     * None of the codes 0x13 through 0x17 is produced by getPicType.
     */
    public static final int CONFIG_WEATHER_CPIC_TYPE = 0x16;
    public static final int CONFIG_HEARTBPMPIC_TYPE = 0x17;
    /**
     * 计步图片
     */
    public static final int CONFIG_STEPPIC_TYPE = 0x18;
    /**
     * ICONSTEP maps to 0x18 (24) and STEPNUM to 0x19 (25). 0x1A is not produced by getPicType.
     */
    public static final int CONFIG_STEPNUM_TYPE = 0x19;
    public static final int CONFIG_STEPUNITPIC_TYPE = 0x1A;
    /**
     * 日期
     */
    public static final int CONFIG_YEARNUM_TYPE = 0x1B;
    /**
     * 0x1B and 0x1C are not produced by getPicType; the per-digit year codes are 0x43 to 0x46.
     */
    public static final int CONFIG_YEARCON_TYPE = 0x1C;
    /**
     * 卡路里
     */
    public static final int CONFIG_KCALPIC_TYPE = 0x1D;
    /**
     * Calorie codes 0x1D to 0x1F are declared, but getPicType never returns them.
     */
    public static final int CONFIG_KCALNUM_TYPE = 0x1E;
    public static final int CONFIG_KCALUNITPIC_TYPE = 0x1F;
    /**
     * STEPPROCCESS maps here as decimal 32 with sub type 9, the only percentage-style code
     * getPicType returns.
     */
    public static final int CONFIG_STEPTPERCENTPIC_TYPE = 0x20;
    /**
     * 电池百分比
     */
    public static final int CONFIG_BATNUM_TYPE = 0x21;
    /**
     * 0x21 and 0x22 are not produced by getPicType; BATTERY maps to the battery picture code 0x08
     * instead.
     */
    public static final int CONFIG_BATPERCENT_TYPE = 0x22;


    //ARC数字
    public static final int CONFIG_HEART_ARC_NUM1_TYPE = 0x23;
    public static final int CONFIG_HEART_ARC_NUM2_TYPE = 0x24;
    public static final int CONFIG_HEART_ARC_NUM3_TYPE = 0x25;
    /**
     * STEPNUM1 to STEPNUM5 map to 0x26 to 0x2A in order (decimal 38 to 42), with sub types 5, 6,
     * 3, 3 and 3.
     */
    public static final int CONFIG_STEP_ARC_NUM1_TYPE = 0x26;
    public static final int CONFIG_STEP_ARC_NUM2_TYPE = 0x27;
    public static final int CONFIG_STEP_ARC_NUM3_TYPE = 0x28;
    public static final int CONFIG_STEP_ARC_NUM4_TYPE = 0x29;
    public static final int CONFIG_STEP_ARC_NUM5_TYPE = 0x2A;
    /**
     * Calorie digit codes 0x2B to 0x2E are not produced by getPicType.
     */
    public static final int CONFIG_KCAL_ARC_NUM1_TYPE = 0x2B;
    public static final int CONFIG_KCAL_ARC_NUM2_TYPE = 0x2C;
    public static final int CONFIG_KCAL_ARC_NUM3_TYPE = 0x2D;
    public static final int CONFIG_KCAL_ARC_NUM4_TYPE = 0x2E;
    /**
     * 0x2F to 0x31 run in order, then the sequence skips to 0x34. 0x32 and 0x33 are declared at
     * the end of the block.
     */
    public static final int CONFIG_DISTANCE_NUM_TYPE = 0x2F;
    public static final int CONFIG_DISTANCEUNIPIC_TYPE = 0x30;
    public static final int CONFIG_HOURMINCON_TYPE = 0x31;
    /**
     * Distance digit codes 0x34 to 0x38 are declared, but no name in getPicType returns them.
     */
    public static final int CONFIG_DISTANCE_ARC_NUM1_TYPE = 0x34;
    public static final int CONFIG_DISTANCE_ARC_NUM2_TYPE = 0x35;
    public static final int CONFIG_DISTANCE_ARC_NUM3_TYPE = 0x36;
    public static final int CONFIG_DISTANCE_ARC_NUM4_TYPE = 0x37;
    public static final int CONFIG_DISTANCE_ARC_NUM5_TYPE = 0x38;
    /**
     * Hour and minute digits: TIMEHOUR1/TIMEHOUR2 map to 0x39/0x3A (57/58), and TIMEMIN1/TIMEMIN2
     * map to 0x3B/0x3C (59/60).
     */
    public static final int CONFIG_HOUR_ARC_NUM1_TYPE = 0x39;
    public static final int CONFIG_HOUR_ARC_NUM2_TYPE = 0x3A;
    public static final int CONFIG_MIN_ARC_NUM1_TYPE = 0x3B;
    public static final int CONFIG_MIN_ARC_NUM2_TYPE = 0x3C;
    /**
     * Second digit codes 0x3D and 0x3E are not returned by getPicType.
     */
    public static final int CONFIG_SEC_ARC_NUM1_TYPE = 0x3D;
    public static final int CONFIG_SEC_ARC_NUM2_TYPE = 0x3E;
    /**
     * Month and day digits: TIMEMONTH1/TIMEMONTH2 give 0x3F/0x40 (63/64), and TIMEDAY1/TIMEDAY2
     * give 0x41/0x42 (65/66).
     */
    public static final int CONFIG_MON_ARC_NUM1_TYPE = 0x3F;
    public static final int CONFIG_MON_ARC_NUM2_TYPE = 0x40;
    public static final int CONFIG_DAY_ARC_NUM1_TYPE = 0x41;
    public static final int CONFIG_DAY_ARC_NUM2_TYPE = 0x42;
    /**
     * Year digit codes 0x43 to 0x46 end the sequence and have no name in getPicType.
     */
    public static final int CONFIG_YEAR_ARC_NUM1_TYPE = 0x43;
    public static final int CONFIG_YEAR_ARC_NUM2_TYPE = 0x44;
    public static final int CONFIG_YEAR_ARC_NUM3_TYPE = 0x45;
    public static final int CONFIG_YEAR_ARC_NUM4_TYPE = 0x46;
    /**
     * These two fill 0x32 and 0x33, the gap between CONFIG_HOURMINCON_TYPE and the distance digit
     * codes.
     */
    public static final int CONFIG_DAYPIC_TYPE = 0x32;
    public static final int CONFIG_DISTANCEPIC_TYPE = 0x33;

    /**
     * 最小化单位的类型 min---分钟,sec----秒
     */
    public static final int TYPE_MIN = 0x00;

    /**
     * 表盘底图
     */
    public static final String BACKGROUND = "background";

    /**
     * 表盘预览图
     */
    public static final String PREVIEW = "preview";

    /**
     * 时间(小时)
     */
    public static final String TIMEHOUR = "timehour";

    /**
     * 时间(小时)各位
     */
    public static final String TIMEHOUR1 = "timehour1";
    /**
     * 时间(小时)十位
     */
    public static final String TIMEHOUR2 = "timehour2";

    /**
     * 时间(分钟)
     */
    public static final String TIMEMIN = "timemin";

    /**
     * 时间(分钟)各位
     */
    public static final String TIMEMIN1 = "timemin1";
    /**
     * 时间(分钟)十位
     */
    public static final String TIMEMIN2 = "timemin2";

    /**
     * 时间(上下午)
     */
    public static final String AMPM = "ampm";

    /**
     * 时间(月)
     */
    public static final String TIMEMONTH = "timemonth";
    /**
     * 时间(月)十位
     */
    public static final String TIMEMONTH1 = "timemonth1";
    /**
     * 时间(月)各位
     */
    public static final String TIMEMONTH2 = "timemonth2";


    /**
     * 时间(天)
     */
    public static final String TIMEDAY = "timeday";
    /**
     * 时间(天)十位
     */
    public static final String TIMEDAY1 = "timeday1";
    /**
     * 时间(天)各位
     */
    public static final String TIMEDAY2 = "timeday2";

    /**
     * 时间周
     */
    public static final String WEEK = "week";

    /**
     * 电量时间
     */
    public static final String BATTERY = "battery";

    /**
     * 日转月高位
     */
    public static final String DAY2MONTH = "day2month";

    /**
     * 小时与分钟中间的冒号
     */
    public static final String HOUR2MIN = "hour2min";

    /**
     * 蓝牙图片
     */
    public static final String ICONBLUETOOTH = "iconbluetooth";

    /**
     * 步数icon
     */
    public static final String ICONSTEP = "iconstep";

    /**
     * 步数
     */
    public static final String STEPNUM = "stepnum";

    /**
     * 步数 最高位
     */
    public static final String STEPNUM1 = "stepnum1";

    /**
     * 步数 次高位
     */
    public static final String STEPNUM2 = "stepnum2";

    /**
     * 步数 次低位
     */
    public static final String STEPNUM3 = "stepnum3";

    /**
     * 步数 再次低位
     */
    public static final String STEPNUM4 = "stepnum4";

    /**
     * 步数 最低位
     */
    public static final String STEPNUM5 = "stepnum5";

    /**
     * 心率icon
     */
    public static final String HEARTICON = "hearticon";

    /**
     * 心率 百位
     */
    public static final String HEARTNUM1 = "heartnum1";

    /**
     * 心率 十位
     */
    public static final String HEARTNUM2 = "heartnum2";

    /**
     * 心率 各位
     */
    public static final String HEARTNUM3 = "heartnum3";

    /**
     * 步数进度
     */
    public static final String STEPPROCCESS = "stepproccess";

    /**
     * 根据名字获取类型
     */
    public static CustomWatchFacePicType getPicType(String name) {
        // Both parts are assigned in every branch, including default, so the constructor call at
        // the end always receives defined values.
        int dialType;
        int subDialType;
        // A null name throws NullPointerException from the String switch. Matching is exact, so
        // for example "TimeHour" falls through to default.
        switch (name) {
            case BACKGROUND:
                dialType = 17;// CONFIG_BGPIC_TYPE
                subDialType = 0;
                break;
            case PREVIEW:
                dialType = 10;// CONFIG_PREVIEWPIC_TYPE
                subDialType = 0;
                break;
            // Whole-value entries such as TIMEHOUR, TIMEMIN, TIMEMONTH, TIMEDAY and STEPNUM use
            // sub type 0, while every per-digit entry carries a nonzero sub type.
            case TIMEHOUR:
                dialType = 4;//CONFIG_SHINUM_TYPE
                subDialType = 0;
                break;
            // Worked example: getPicType("timehour1") returns dial type 57, which is 0x39, with
            // sub type 3.
            case TIMEHOUR1:
                dialType = 57;// CONFIG_HOUR_ARC_NUM1_TYPE
                subDialType = 3;
                break;
            case TIMEHOUR2:
                dialType = 58;// CONFIG_HOUR_ARC_NUM2_TYPE
                subDialType = 11;
                break;
            case TIMEMIN:
                dialType = 5;//CONFIG_FENNUM_TYPE
                subDialType = 0;
                break;
            case TIMEMIN1:
                dialType = 59;// CONFIG_MIN_ARC_NUM1_TYPE
                subDialType = 6;
                break;
            case TIMEMIN2:
                dialType = 60;// CONFIG_MIN_ARC_NUM2_TYPE
                subDialType = 5;
                break;
            case TIMEMONTH:
                dialType = 11;// CONFIG_MONNUM_TYPE
                subDialType = 0;
                break;
            case TIMEMONTH1:
                dialType = 63;// CONFIG_MON_ARC_NUM1_TYPE
                subDialType = 3;
                break;
            case TIMEMONTH2:
                dialType = 64;// CONFIG_MON_ARC_NUM2_TYPE
                subDialType = 5;
                break;
            case TIMEDAY:
                dialType = 13;// CONFIG_DAYNUM_TYPE
                subDialType = 0;
                break;
            case TIMEDAY1:
                dialType = 65;// CONFIG_DAY_ARC_NUM1_TYPE
                subDialType = 5;
                break;
            case TIMEDAY2:
                dialType = 66;// CONFIG_DAY_ARC_NUM2_TYPE
                subDialType = 10;
                break;
            // AMPM, WEEK, BATTERY and STEPPROCCESS carry nonzero sub types (2, 10, 4 and 9).
            // BACKGROUND, PREVIEW, ICONBLUETOOTH, ICONSTEP and HEARTICON use 0.
            case AMPM:
                dialType = 16;// CONFIG_AMPMPIC_TYPE
                subDialType = 2;
                break;
            case WEEK:
                dialType = 15;// CONFIG_WEEKPIC_TYPE
                subDialType = 10;
                break;
            case BATTERY:
                dialType = 8;// CONFIG_BATPIC_TYPE
                subDialType = 4;
                break;
            case DAY2MONTH:
                dialType = 14;// CONFIG_MONDAYCON_TYPE
                subDialType = 0;
                break;
            case HOUR2MIN:
                // The hour-minute colon uses CONFIG_HOURMINCON_TYPE (49, 0x31).
                dialType = CONFIG_HOURMINCON_TYPE;
                subDialType = 0;
                break;
            case ICONBLUETOOTH:
                dialType = 9;// CONFIG_CONNECT_TYPE
                subDialType = 0;
                break;
            case ICONSTEP:
                dialType = 24;// CONFIG_STEPPIC_TYPE
                subDialType = 0;
                break;
            case STEPNUM:
                dialType = 25;// CONFIG_STEPNUM_TYPE
                subDialType = 0;
                break;
            case STEPNUM1:
                dialType = 38;// CONFIG_STEP_ARC_NUM1_TYPE
                subDialType = 5;
                break;
            case STEPNUM2:
                dialType = 39;// CONFIG_STEP_ARC_NUM2_TYPE
                subDialType = 6;
                break;
            case STEPNUM3:
                dialType = 40;// CONFIG_STEP_ARC_NUM3_TYPE
                subDialType = 3;
                break;
            case STEPNUM4:
                dialType = 41;// CONFIG_STEP_ARC_NUM4_TYPE
                subDialType = 3;
                break;
            case STEPNUM5:
                dialType = 42;// CONFIG_STEP_ARC_NUM5_TYPE
                subDialType = 3;
                break;
            case HEARTICON:
                dialType = 18;// CONFIG_HEARTPIC_TYPE
                subDialType = 0;
                break;
            case HEARTNUM1:
                dialType = 35;// CONFIG_HEART_ARC_NUM1_TYPE
                subDialType = 4;
                break;
            case HEARTNUM2:
                dialType = 36;// CONFIG_HEART_ARC_NUM2_TYPE
                subDialType = 3;
                break;
            case HEARTNUM3:
                dialType = 37;// CONFIG_HEART_ARC_NUM3_TYPE
                subDialType = 5;
                break;
            case STEPPROCCESS:
                dialType = 32;// CONFIG_STEPTPERCENTPIC_TYPE
                subDialType = 9;
                break;

            // Unknown names yield dial type -1, which matches no CONFIG_ code, with sub type 0, so
            // a result of -1 marks an unrecognized name.
            default:
                dialType = -1;
                subDialType = 0;
                break;
        }

        // A new CustomWatchFacePicType is built on every call; nothing is cached.
        return new CustomWatchFacePicType(dialType, subDialType);
    }
}
