/*
 * Holds the summary of one exercise session as a serializable bag of values: start and end times,
 * sport type, totals such as steps, distance and calories, heart-rate, pace and speed extremes,
 * and extra counters that the field comments tie to swimming, rope skipping and rowing. Every
 * field is public and also has a plain getter and setter, so reads and writes through either path
 * change the same state. Nothing here computes, checks or keeps fields consistent with each other;
 * for example, nothing ties endDate to startDate plus duration. Only mapType, sportsDataFrom and
 * sportsDataIsFromBand start at 1; every other number starts at zero and every string at null.
 */
package com.yc.pedometer.sports.entity;

import java.io.Serializable;

public class ExerciseData implements Serializable {
    /**
     * The eight DATA_FORMAT_TYPE values 0 to 7 are not referenced anywhere in this class;
     * dataFormatType is a plain int and setDataFormatType accepts any value, so matching it
     * against these constants is up to callers.
     */
    public static final int DATA_FORMAT_TYPE_0 = 0;

    public static final int DATA_FORMAT_TYPE_1 = 1;

    public static final int DATA_FORMAT_TYPE_2 = 2;

    public static final int DATA_FORMAT_TYPE_3 = 3;
    public static final int DATA_FORMAT_TYPE_4 = 4;

    public static final int DATA_FORMAT_TYPE_5 = 5;

    public static final int DATA_FORMAT_TYPE_6 = 6;

    public static final int DATA_FORMAT_TYPE_7 = 7;

    /**
     * startDate, endDate and calendar are free-form strings with no parsing or format check. The
     * three-argument constructor sets only startDate, so endDate and calendar stay null until they
     * are set.
     */
    public String startDate; //开始时间

    public String endDate; //结束时间

    /**
     * Stored exactly as given; no unit conversion is done and no relation to startDate or endDate
     * is enforced.
     */
    public int duration; //运动时长

    public int sportsType; //运动方式

    public float calories; //消耗热量

    public int step; //步数

    public int averageStride; //平均步幅

    public int maxStride; //最大步幅

    public int minStride; //最小步幅

    /**
     * A float here, while GPSData keeps its per-point distance as an int; nothing in either class
     * converts between the two or sums point distances into this total.
     */
    public float distance; //距离

    public int count; //次数

    public float maxSpeed; //最大速度

    public float minSpeed; //最小速度

    /**
     * heart is the average value, and maxHeart and minHeart are separate fields; no ordering such
     * as minHeart <= heart <= maxHeart is enforced, so each must be set on its own.
     */
    public int heart; //平均心率

    public int maxHeart; //最大心率

    public int minHeart; //最小心率

    /**
     * pace (a float) and pace2 (an int) are independent: neither setter derives one from the
     * other, so a caller that changes one must update the other itself. The same holds for the
     * maxPace/maxPace2 and minPace/minPace2 pairs below.
     */
    public float pace; //配速（分)

    public int pace2; //配速(秒)

    public float realSpeed; //平均速度

    public float verSpeed;

    public String calendar; //日历

    public String account; //账号

    /**
     * Kept as one String rather than a list of GPSData objects; this class neither builds nor
     * parses it, and toString leaves it out.
     */
    public String gpsDataList; //gps数据

    /**
     * These three defaults of 1 come from field initializers, which run before the body of either
     * constructor, so both new ExerciseData() and the three-argument form start with mapType,
     * sportsDataFrom and sportsDataIsFromBand equal to 1.
     */
    public int mapType = 1; //地图类型，默认为1

    public int sportsDataFrom = 1; //数据来源，默认为1

    public int sportsDataIsFromBand = 1; //上传方式，默认为1

    public float maxPace; //最大配速（分）

    public float minPace; //最小配速（分）

    public int maxPace2; //最大配速（秒）

    public int minPace2; //最小配速（秒）

    /**
     * The swimming values are separate ints; swimBestSwolf and swimAverageSwolf are not computed
     * from swimSwolf, and swimLaps is not derived from distance.
     */
    public int swimStrokeTimes; //游泳划水次数

    public int swimStrokeFrequency; //游泳划水频率

    public int swimAverageStrokeFrequency; //平均划水频率

    public int swimSwolf; //游泳swolf

    public int swimBestSwolf; //最优swolf

    public int swimAverageSwolf; //平均swolf

    public int swimLaps; //游泳圈数

    public int swimType; //游泳类型

    /**
     * The five heart-rate zone durations are stored separately; nothing checks that they add up to
     * duration or that any of them is non-negative.
     */
    public int heartRateWarmUpDuration; //热身时间

    public int heartRateFatBurningDuration; //燃脂时间

    public int heartRateAerobicEnduranceDuration; //有氧运动时间

    public int heartRateAnaerobicEnduranceDuration; //无氧运动时间

    public int heartRateLimitDuration; //极限时间

    /**
     * Defaults to 0, the same value as DATA_FORMAT_TYPE_0, so an object whose format is never set
     * reads as that type.
     */
    public int dataFormatType; //数据来源格式

    /**
     * The rope and rowing counters, like the swimming ones, are plain ints with no link to count
     * or step.
     */
    public int trippedCount; //踩绳次数

    public int longestStreak; //最长连续次数

    public int boatingPullTimes; //拉桨次数

    public int boatingAvgRate; //平均频率

    public int boatingMaxRate; //最大频率

    public int boatingMinRate; //最小频率

    public int avgSwimFrequency; //游泳平均频率

    public int maxSwimFrequency; //游泳最大频率

    public int timeInterval; //时间间隔

    /**
     * Leaves every field at its initializer or Java default; callers fill in the rest through
     * setters or the public fields.
     */
    public ExerciseData() {
    }

    /**
     * Sets only the three identifying values; for example, new ExerciseData(s, 1800, 2) still has
     * step 0, calories 0.0, endDate null and mapType 1.
     */
    public ExerciseData(String startDate, int duration, int sportsType) {
        this.startDate = startDate;
        this.duration = duration;
        this.sportsType = sportsType;
    }

    /**
     * Each accessor from here on only reads or writes its same-named public field, with no
     * validation, copying or notification, so negative or out-of-range numbers and null strings
     * are stored as given.
     */
    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public float getCalories() {
        return calories;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }

    public int getSportsType() {
        return sportsType;
    }

    public void setSportsType(int sportsType) {
        this.sportsType = sportsType;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getHeart() {
        return heart;
    }

    public void setHeart(int heart) {
        this.heart = heart;
    }

    public float getPace() {
        return pace;
    }

    public void setPace(float pace) {
        this.pace = pace;
    }

    public float getRealSpeed() {
        return realSpeed;
    }

    public void setRealSpeed(float realSpeed) {
        this.realSpeed = realSpeed;
    }

    public float getVerSpeed() {
        return verSpeed;
    }

    public void setVerSpeed(float verSpeed) {
        this.verSpeed = verSpeed;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getGpsDataList() {
        return gpsDataList;
    }

    public void setGpsDataList(String gpsDataList) {
        this.gpsDataList = gpsDataList;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getCalendar() {
        return calendar;
    }

    public void setCalendar(String calendar) {
        this.calendar = calendar;
    }

    public float getMinSpeed() {
        return minSpeed;
    }

    public void setMinSpeed(float minSpeed) {
        this.minSpeed = minSpeed;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public int getSportsDataFrom() {
        return sportsDataFrom;
    }

    public void setSportsDataFrom(int sportsDataFrom) {
        this.sportsDataFrom = sportsDataFrom;
    }

    public int getSportsDataIsFromBand() {
        return sportsDataIsFromBand;
    }

    public void setSportsDataIsFromBand(int sportsDataIsFromBand) {
        this.sportsDataIsFromBand = sportsDataIsFromBand;
    }

    public int getMaxHeart() {
        return maxHeart;
    }

    public void setMaxHeart(int maxHeart) {
        this.maxHeart = maxHeart;
    }

    public int getMinHeart() {
        return minHeart;
    }

    public void setMinHeart(int minHeart) {
        this.minHeart = minHeart;
    }

    public int getSwimStrokeTimes() {
        return swimStrokeTimes;
    }

    public void setSwimStrokeTimes(int swimStrokeTimes) {
        this.swimStrokeTimes = swimStrokeTimes;
    }

    public int getSwimStrokeFrequency() {
        return swimStrokeFrequency;
    }

    public void setSwimStrokeFrequency(int swimStrokeFrequency) {
        this.swimStrokeFrequency = swimStrokeFrequency;
    }

    public int getSwimAverageStrokeFrequency() {
        return swimAverageStrokeFrequency;
    }

    public void setSwimAverageStrokeFrequency(int swimAverageStrokeFrequency) {
        this.swimAverageStrokeFrequency = swimAverageStrokeFrequency;
    }

    public int getSwimSwolf() {
        return swimSwolf;
    }

    public void setSwimSwolf(int swimSwolf) {
        this.swimSwolf = swimSwolf;
    }

    public int getSwimBestSwolf() {
        return swimBestSwolf;
    }

    public void setSwimBestSwolf(int swimBestSwolf) {
        this.swimBestSwolf = swimBestSwolf;
    }

    public int getSwimAverageSwolf() {
        return swimAverageSwolf;
    }

    public void setSwimAverageSwolf(int swimAverageSwolf) {
        this.swimAverageSwolf = swimAverageSwolf;
    }

    public int getSwimLaps() {
        return swimLaps;
    }

    public void setSwimLaps(int swimLaps) {
        this.swimLaps = swimLaps;
    }

    public int getSwimType() {
        return swimType;
    }

    public void setSwimType(int swimType) {
        this.swimType = swimType;
    }

    public int getPace2() {
        return pace2;
    }

    public void setPace2(int pace2) {
        this.pace2 = pace2;
    }

    public int getHeartRateWarmUpDuration() {
        return heartRateWarmUpDuration;
    }

    public void setHeartRateWarmUpDuration(int heartRateWarmUpDuration) {
        this.heartRateWarmUpDuration = heartRateWarmUpDuration;
    }

    public int getHeartRateFatBurningDuration() {
        return heartRateFatBurningDuration;
    }

    public void setHeartRateFatBurningDuration(int heartRateFatBurningDuration) {
        this.heartRateFatBurningDuration = heartRateFatBurningDuration;
    }

    public int getHeartRateAerobicEnduranceDuration() {
        return heartRateAerobicEnduranceDuration;
    }

    public void setHeartRateAerobicEnduranceDuration(int heartRateAerobicEnduranceDuration) {
        this.heartRateAerobicEnduranceDuration = heartRateAerobicEnduranceDuration;
    }

    public int getHeartRateAnaerobicEnduranceDuration() {
        return heartRateAnaerobicEnduranceDuration;
    }

    public void setHeartRateAnaerobicEnduranceDuration(int heartRateAnaerobicEnduranceDuration) {
        this.heartRateAnaerobicEnduranceDuration = heartRateAnaerobicEnduranceDuration;
    }

    public int getHeartRateLimitDuration() {
        return heartRateLimitDuration;
    }

    public void setHeartRateLimitDuration(int heartRateLimitDuration) {
        this.heartRateLimitDuration = heartRateLimitDuration;
    }

    public int getAverageStride() {
        return averageStride;
    }

    public void setAverageStride(int averageStride) {
        this.averageStride = averageStride;
    }

    public int getMaxStride() {
        return maxStride;
    }

    public void setMaxStride(int maxStride) {
        this.maxStride = maxStride;
    }

    public int getMinStride() {
        return minStride;
    }

    public void setMinStride(int minStride) {
        this.minStride = minStride;
    }

    public float getMaxPace() {
        return maxPace;
    }

    public void setMaxPace(float maxPace) {
        this.maxPace = maxPace;
    }

    public float getMinPace() {
        return minPace;
    }

    public void setMinPace(float minPace) {
        this.minPace = minPace;
    }

    public int getMaxPace2() {
        return maxPace2;
    }

    public void setMaxPace2(int maxPace2) {
        this.maxPace2 = maxPace2;
    }

    public int getMinPace2() {
        return minPace2;
    }

    public void setMinPace2(int minPace2) {
        this.minPace2 = minPace2;
    }

    public int getDataFormatType() {
        return dataFormatType;
    }

    public void setDataFormatType(int dataFormatType) {
        this.dataFormatType = dataFormatType;
    }

    public int getTrippedCount() {
        return trippedCount;
    }

    public void setTrippedCount(int trippedCount) {
        this.trippedCount = trippedCount;
    }

    public int getLongestStreak() {
        return longestStreak;
    }

    public void setLongestStreak(int longestStreak) {
        this.longestStreak = longestStreak;
    }

    public int getBoatingPullTimes() {
        return boatingPullTimes;
    }

    public void setBoatingPullTimes(int boatingPullTimes) {
        this.boatingPullTimes = boatingPullTimes;
    }

    public int getBoatingAvgRate() {
        return boatingAvgRate;
    }

    public void setBoatingAvgRate(int boatingAvgRate) {
        this.boatingAvgRate = boatingAvgRate;
    }

    public int getBoatingMaxRate() {
        return boatingMaxRate;
    }

    public void setBoatingMaxRate(int boatingMaxRate) {
        this.boatingMaxRate = boatingMaxRate;
    }

    public int getBoatingMinRate() {
        return boatingMinRate;
    }

    public void setBoatingMinRate(int boatingMinRate) {
        this.boatingMinRate = boatingMinRate;
    }

    public int getAvgSwimFrequency() {
        return avgSwimFrequency;
    }

    public void setAvgSwimFrequency(int avgSwimFrequency) {
        this.avgSwimFrequency = avgSwimFrequency;
    }

    public int getMaxSwimFrequency() {
        return maxSwimFrequency;
    }

    public void setMaxSwimFrequency(int maxSwimFrequency) {
        this.maxSwimFrequency = maxSwimFrequency;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    /**
     * Builds a one-line summary for logging from only part of the state: stride, pace2, the
     * max/min pace values, gpsDataList, all swimming, heart-rate-zone, format, rope and rowing
     * fields and timeInterval are left out. Null strings appear as the text null through string
     * concatenation. The separator before calendar is the full-width comma ， rather than the ASCII
     * comma used for the other fields, so splitting this text on ", " does not separate calendar
     * from endDate.
     */
    @Override
    public String toString() {
        return "ExerciseData{" +
                "startDate=" + startDate +
                ", endDate=" + endDate +
                "，calendar=" + calendar +
                ", sportsType=" + sportsType +
                ", account=" + account +
                ", step=" + step +
                ", distance=" + distance +
                ", calories=" + calories +
                ", heart=" + heart +
                ", maxHeart=" + maxHeart +
                ", minHeart=" + minHeart +
                ", count=" + count +
                ", duration=" + duration +
                ", pace=" + pace +
                ", realSpeed=" + realSpeed +
                ", verSpeed=" + verSpeed +
                ", maxSpeed=" + maxSpeed +
                ", minSpeed=" + minSpeed +
                ", mapType=" + mapType +
                ", sportsDataFrom=" + sportsDataFrom +
                ", sportsDataIsFromBand=" + sportsDataIsFromBand +
                '}';
    }
}
