/*
 * Singleton with helpers that read a date and an hour from a device byte packet, plus two
 * largest-remainder routines that turn a list of counts into percentages. getPercentListRate ranks
 * remainders by their tenths digit and falls back to getPercentList when the counts add up to zero
 * or less. getPercentList takes any values whose toString parses as a double and rounds them to a
 * chosen number of decimals.
 */
package com.yc.pedometer.hrv;

import com.google.gson.Gson;
import com.yc.pedometer.log.UteLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HrvProcessing {
    private static volatile HrvProcessing instance;

    public static HrvProcessing getInstance() {
        if (instance == null) {
            synchronized (HrvProcessing.class) {
                if (instance == null) {
                    instance = new HrvProcessing();
                }
            }
        }
        return instance;
    }

    private HrvProcessing() {
    }

    /**
     * Year is read big-endian from bytes 2 and 3, month from byte 4 and day from byte 5, all
     * unsigned. They are joined as yyyyMMdd with month and day zero-padded, so month 3 and day 7
     * become "03" and "07".
     */
    public String getCalendar(byte[] data) {
        int month = data[4] & 0xff;
        int year = ((data[2] << 8) & 0xff00) | (data[3] & 0xff);
        int justDay = data[5] & 0xff;
        String mMonth = String.valueOf(month);
        String justDays = String.valueOf(justDay);
        if (justDay < 10) {
            justDays = "0" + justDay;
        }
        if (month < 10) {
            mMonth = "0" + month;
        }
        return year + "" + mMonth + "" + justDays;
    }

    public int getHour(byte[] data) {
        return data[6] & 0xff;
    }

    public static List<Double> getPercentListRate(List<Integer> percentList) {//最大余额法
        UteLog.i("最大余额法 原始数据 = " + (new Gson()).toJson(percentList));
        // The caller's list is reversed in place and not restored. Because List.sort below is
        // stable, ties in the tenths digit then favour the entries that come last in the caller's
        // order.
        Collections.reverse(percentList);
        int sum = 0;//总和
        for (int a : percentList) {
            sum += a;
        }
        if (sum <= 0) {
            return getPercentList(percentList, 0);
        }
        double[] sources = new double[percentList.size()];
        for (int i = 0; i < percentList.size(); i++) {
            int s = percentList.get(i);
            double sourceRate = (1d * s / sum) * 100;
            sources[i] = sourceRate;
        }

        //整数部分
        int sumFloor = 0;
        List<PercentTemp> minusList = new ArrayList<>(percentList.size());//获取小数部分
        for (int i = 0; i < sources.length; i++) {
            double sourceRate = sources[i];
            sumFloor = sumFloor + (int) sourceRate;
            // Only the tenths digit of each rate is kept as its remainder rank, so 33.35 and 33.31
            // tie at 3.
            double minus = sourceRate * 10 % 10;
            int currentPercent = (int) minus;
            PercentTemp percentTemp = new PercentTemp(i, currentPercent);
            minusList.add(percentTemp);
        }

        minusList.sort((o1, o2) -> {//降序
            return o2.percent - o1.percent;
        });

        // Number of whole percents by which the floors fall short of 100. For counts 1, 1, 1, each
        // rate is 33.33..., the floors sum to 99, and one entry gets +1 on its unfloored rate,
        // becoming 34.33...
        int minPercent = 100 - sumFloor;

        // No unit is added when the shortfall is zero or at least the number of entries.
        if (minPercent > 0 && minPercent < minusList.size()) {
            for (int i = 0; i < minPercent; i++) {
                PercentTemp temp = minusList.get(i);
                int position = temp.getPosition();
                sources[position] += 1;
            }
        }

        List<Double> percentResultList = new ArrayList<>(percentList.size());
        for (int i = 0; i < sources.length; i++) {
            String resultPercent = sources[i] + "";
            double dd = Double.valueOf(resultPercent);
            percentResultList.add(dd);
        }

        // Reversing again puts the results back in the caller's original order.
        Collections.reverse(percentResultList);
        return percentResultList;
    }

    public static <T> List<Double> getPercentList(List<T> percentList, int accurate) {
        double allMax = 0;
        List<T> sourcesList = percentList;
        for (T a : sourcesList) {
            allMax += Double.parseDouble(a.toString());
        }

        // A zero total returns a one-element list holding 0.0, whatever the input size.
        if (allMax == 0) {
            return Collections.singletonList(0.0);
        }

        // accurate is the number of decimal places; each rate is scaled by 10^accurate so the
        // rounding below works on whole units.
        double multiplier = Math.pow(10, accurate);
        double[] sources = new double[percentList.size()];
        for (int i = 0; i < sourcesList.size(); i++) {
            double s = Double.parseDouble(sourcesList.get(i).toString());
            double sourceRate = s / allMax * multiplier * 100;
            sources[i] = sourceRate;
        }
        UteLog.d("最大余额法 执行中 = " + (new Gson()).toJson(sources));

        double maxPercentage = 100 * multiplier;
        double sum = 0;
        double[] roundF = new double[percentList.size()];
        for (int i = 0; i < sources.length; i++) {
            roundF[i] = Math.floor(sources[i]);
            sum = sum + roundF[i];
        }

        double[] temp = new double[percentList.size()];
        for (int i = 0; i < roundF.length; i++) {
            temp[i] = sources[i] - roundF[i];
        }

        // Each pass gives one unit to the largest remaining remainder and zeroes it. For 1, 1, 1
        // at accurate 0, the floors are 33 each and index 0 wins as the first strictly larger
        // remainder, giving 34, 33, 33. At accurate 1 the result is 33.4, 33.3, 33.3. If no
        // remainder is above 0, index stays 0 and the first entry takes the unit.
        while (sum < maxPercentage) {
            double max = 0;//最大余额
            int index = 0;
            for (int i = 0; i < temp.length; i++) {
                if (temp[i] > max) {
                    max = temp[i];
                    index = i;
                }
            }
            roundF[index]++;
            sum++;
            temp[index] = 0;
        }
        List<Double> percentResultList = new ArrayList<>(percentList.size());
        for (int i = 0; i < roundF.length; i++) {
            percentResultList.add(roundF[i] / multiplier);
        }
        return percentResultList;
    }
}
