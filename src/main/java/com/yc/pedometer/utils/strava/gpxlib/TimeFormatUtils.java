/*
 * Static helpers that turn minute and second counts into display strings and read the device's
 * local clock and time-zone offset. Minute-of-day values from getPhoneCurrentMinute suit the
 * inputs of the two minute formatters, and none of the methods keeps state between calls.
 */
package com.yc.pedometer.utils.strava.gpxlib;

import java.util.Calendar;

public class TimeFormatUtils {

    private TimeFormatUtils() {
    }

    /**
     * 将分钟格式化为可读文字，带AM PM格式
     * 例：360  :  6:00 AM
     * 例：24:00
     */
    public static String minuteToTimeString(int minutes, boolean is24Format) {
        // Integer division and Java's sign-keeping remainder: 360 gives 6 and 0, while -30 gives 0
        // and -30, which the 24-hour branch then adjusts.
        int hour = minutes / 60;
        int minute = minutes % 60;
        String minuteStr = String.valueOf(minute);

        if (is24Format) {
            // Wraps a small negative value into the previous day: -30 becomes 23:30 and -90 (hour
            // -1, minute -30) becomes 22:30. Values of 1440 and above are not wrapped, so 1440
            // prints 24:00.
            if (minute < 0 && hour <= 0) {
                hour += 23;
                minute += 60;
            }
            // The branches zero-pad hour and minute independently, e.g. 65 gives 01:05 and 605
            // gives 10:05.
            if (minute < 10 && hour < 10) {
                return "0" + hour + ":" + "0" + minute;
            } else if (minute < 10 && hour > 9) {
                return hour + ":" + "0" + minute;
            } else if (minute > 9 && hour < 10) {
                return "0" + hour + ":" + minute;
            } else {
                return hour + ":" + minute;
            }
        } else {
            // The flag is true from hour 12 upward and selects the PM suffix: 720 gives 12:00 PM,
            // 780 gives 1:00 PM, and 0 becomes 12:00 AM.
            boolean isAM = hour >= 12;
            if (hour > 12) {
                hour %= 12;
            }
            if (hour == 0) {
                hour = 12;
            }
            if (minute < 10) {
                minuteStr = "0" + minute;
            }
            if (isAM) {
                return hour + ":" + minuteStr + " PM";
            } else {
                return hour + ":" + minuteStr + " AM";
            }
        }
    }

    /**
     * 将分钟格式化为可读文字，不带AM PM格式
     * 例：360  :  6:00
     * 例：24:00
     */
    public static String minuteToTimeStringNoAMPM(int minutes, boolean is24Format) {
        int hour = minutes / 60;
        int minute = minutes % 60;
        String minuteStr = String.valueOf(minute);

        if (is24Format) {
            if (minute < 0 && hour <= 0) {
                hour += 23;
                minute += 60;
            }
            if (minute < 10 && hour < 10) {
                return "0" + hour + ":" + "0" + minute;
            } else if (minute < 10 && hour > 9) {
                return hour + ":" + "0" + minute;
            } else if (minute > 9 && hour < 10) {
                return "0" + hour + ":" + minute;
            } else {
                return hour + ":" + minute;
            }
        } else {
            // Same conversion as minuteToTimeString, but both branches return the bare time, so
            // 780 gives 1:00 in 12-hour mode.
            boolean isAM = hour >= 12;
            if (hour > 12) {
                hour %= 12;
            }
            if (hour == 0) {
                hour = 12;
            }
            if (minute < 10) {
                minuteStr = "0" + minute;
            }
            if (isAM) {
                return hour + ":" + minuteStr;
            } else {
                return hour + ":" + minuteStr;
            }
        }
    }

    public static String getTimeStringInSecond(int seconds) {
        // Hours are not wrapped at a day: 3725 gives 01:02:05 and 90000 gives 25:00:00. The catch
        // falls back to unpadded fields.
        int hour = (seconds / 3600);
        int minute = (seconds / 60) % 60;
        int second = seconds % 60;
        try {
            return String.format("%1$02d:%2$02d:%3$02d", hour, minute, second);
        } catch (Exception e) {
            return hour + ":" + minute + ":" + second;
        }
    }

    public String getTimeStringInMinute(int time) {
        // Treats the input as minutes with seconds fixed at zero: 125 gives 02:05:00.
        int hour = time / 60;
        int minute = time % 60;
        int second = 0;
        try {
            return String.format("%1$02d:%2$02d:%3$02d", hour, minute, second);
        } catch (Exception e) {
            return hour + ":" + minute + ":" + second;
        }
    }

    public static float minuteToHour(int minutes) {
        // Whole hours plus the remaining minutes as a fraction: 90 gives 1 + 30/60 = 1.5.
        return minutes / 60 + minutes % 60 / 60f;
    }

    /**
     * 把秒转换成 N'N"格式 带单位
     *
     * @param seconds 传入秒
     */
    public static String secondToSecondStr(int seconds) {
        // Minutes are not capped at 60: 65 gives 01'05" and 6000 gives 100'00".
        int mintue = seconds / 60;
        int second = seconds % 60;
        String mintueStr = String.valueOf(mintue);
        String secondStr = String.valueOf(second);
        if (mintue == 0) {
            mintueStr = "00";
        } else if (mintue < 10) {
            mintueStr = "0" + mintue;
        }
        if (second == 0) {
            secondStr = "00";
        } else if (second < 10) {
            secondStr = "0" + second;
        }
        return mintueStr + "'" + secondStr + "\"";
    }

    public static int getPhoneCurrentMinute() {
        Calendar calendar = Calendar.getInstance();
        // Minute of the day in the device's default time zone, from 0 to 1439.
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }


    /*
     * 获取时区
     *
     * */
    public static float getTimeZone() {
        Calendar cal = Calendar.getInstance();
        // Sums the standard and daylight-saving offsets in hours, so a +5:30 zone without DST
        // returns 5.5.
        return cal.get(Calendar.ZONE_OFFSET) / (60 * 60 * 1000f) + cal.get(Calendar.DST_OFFSET) / (60 * 60 * 1000f);
    }
}
