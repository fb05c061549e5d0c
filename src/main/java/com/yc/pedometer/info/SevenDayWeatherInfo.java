/*
 * Carries one city's weather report as flat fields. It holds a current block (weather code and
 * text, hum, uv, current temperature, PM2.5, sunrise and sunset), then a date, weather text and
 * max/min temperature for today and for each of the second to seventh days. There is no
 * constructor and no logic, so a new instance holds null in every String and 0 in every int until
 * its setters are called. The days are fixed fields rather than a list, so code that walks them
 * must name every slot.
 */
package com.yc.pedometer.info;

public class SevenDayWeatherInfo {
    /**
     * Both are kept as text exactly as set; nothing here parses updateTime.
     */
    private String cityName;
    private String updateTime;
    /**
     * The current weather has both a code and a text, but the day slots carry only text.
     */
    private String nowWeatherCode;
    private String nowWeatherTxt;
    /**
     * hum is a String while uv is an int; neither is parsed or range-checked.
     */
    private String hum;
    private int uv;
    /**
     * Plain ints with no unit stored beside them; the unit is whatever the setter's caller used.
     */
    private int todayTmpCurrent;
    private int todayPm25;
    /**
     * Sunrise and sunset stay text, with no time parsing here.
     */
    private String todaySunrise;
    private String todaySunset;
    /**
     * Today's four fields set the pattern that each later day slot repeats: date, text, max and
     * min.
     */
    private String todayDate;
    private String todayWeatherTxt;
    /**
     * Nothing checks that a day's max is at least its min.
     */
    private int todayTmpMax;
    private int todayTmpMin;
    /**
     * Second day slot, with the same four fields as today.
     */
    private String secondDayDate;
    private String secondDayWeatherTxt;
    private int secondDayTmpMax;
    private int secondDayTmpMin;
    /**
     * Third day slot.
     */
    private String thirdDayDate;
    private String thirdDayWeatherTxt;
    private int thirdDayTmpMax;
    private int thirdDayTmpMin;
    /**
     * Fourth day slot.
     */
    private String fourthDayDate;
    private String fourthDayWeatherTxt;
    private int fourthDayTmpMax;
    private int fourthDayTmpMin;
    /**
     * Fifth day slot.
     */
    private String fifthDayDate;
    private String fifthDayWeatherTxt;
    private int fifthDayTmpMax;
    private int fifthDayTmpMin;
    /**
     * The sixth day's date field and its accessors use the sixDay spelling, while the other three
     * sixth-day fields use sixthDay, so search both spellings when changing this slot.
     */
    private String sixDayDate;
    private String sixthDayWeatherTxt;
    private int sixthDayTmpMax;
    private int sixthDayTmpMin;
    /**
     * The seventh day is the last slot; a longer forecast would need new fields and accessors.
     */
    private String seventhDayDate;
    private String seventhDayWeatherTxt;
    private int seventhDayTmpMax;
    private int seventhDayTmpMin;

    /**
     * Each accessor below reads or writes one field directly, with no copying or checks.
     */
    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getNowWeatherCode() {
        return nowWeatherCode;
    }

    public void setNowWeatherCode(String nowWeatherCode) {
        this.nowWeatherCode = nowWeatherCode;
    }

    public String getNowWeatherTxt() {
        return nowWeatherTxt;
    }

    public void setNowWeatherTxt(String nowWeatherTxt) {
        this.nowWeatherTxt = nowWeatherTxt;
    }

    public String getHum() {
        return hum;
    }

    public void setHum(String hum) {
        this.hum = hum;
    }

    public int getUv() {
        return uv;
    }

    public void setUv(int uv) {
        this.uv = uv;
    }

    public int getTodayTmpCurrent() {
        return todayTmpCurrent;
    }

    public void setTodayTmpCurrent(int todayTmpCurrent) {
        this.todayTmpCurrent = todayTmpCurrent;
    }

    public int getTodayPm25() {
        return todayPm25;
    }

    public void setTodayPm25(int todayPm25) {
        this.todayPm25 = todayPm25;
    }

    public String getTodaySunrise() {
        return todaySunrise;
    }

    public void setTodaySunrise(String todaySunrise) {
        this.todaySunrise = todaySunrise;
    }

    public String getTodaySunset() {
        return todaySunset;
    }

    public void setTodaySunset(String todaySunset) {
        this.todaySunset = todaySunset;
    }

    public String getTodayDate() {
        return todayDate;
    }

    public void setTodayDate(String todayDate) {
        this.todayDate = todayDate;
    }

    public String getTodayWeatherTxt() {
        return todayWeatherTxt;
    }

    public void setTodayWeatherTxt(String todayWeatherTxt) {
        this.todayWeatherTxt = todayWeatherTxt;
    }

    public int getTodayTmpMax() {
        return todayTmpMax;
    }

    public void setTodayTmpMax(int todayTmpMax) {
        this.todayTmpMax = todayTmpMax;
    }

    public int getTodayTmpMin() {
        return todayTmpMin;
    }

    public void setTodayTmpMin(int todayTmpMin) {
        this.todayTmpMin = todayTmpMin;
    }

    public String getSecondDayDate() {
        return secondDayDate;
    }

    public void setSecondDayDate(String secondDayDate) {
        this.secondDayDate = secondDayDate;
    }

    public String getSecondDayWeatherTxt() {
        return secondDayWeatherTxt;
    }

    public void setSecondDayWeatherTxt(String secondDayWeatherTxt) {
        this.secondDayWeatherTxt = secondDayWeatherTxt;
    }

    public int getSecondDayTmpMax() {
        return secondDayTmpMax;
    }

    public void setSecondDayTmpMax(int secondDayTmpMax) {
        this.secondDayTmpMax = secondDayTmpMax;
    }

    public int getSecondDayTmpMin() {
        return secondDayTmpMin;
    }

    public void setSecondDayTmpMin(int secondDayTmpMin) {
        this.secondDayTmpMin = secondDayTmpMin;
    }

    public String getThirdDayDate() {
        return thirdDayDate;
    }

    public void setThirdDayDate(String thirdDayDate) {
        this.thirdDayDate = thirdDayDate;
    }

    public String getThirdDayWeatherTxt() {
        return thirdDayWeatherTxt;
    }

    public void setThirdDayWeatherTxt(String thirdDayWeatherTxt) {
        this.thirdDayWeatherTxt = thirdDayWeatherTxt;
    }

    public int getThirdDayTmpMax() {
        return thirdDayTmpMax;
    }

    public void setThirdDayTmpMax(int thirdDayTmpMax) {
        this.thirdDayTmpMax = thirdDayTmpMax;
    }

    public int getThirdDayTmpMin() {
        return thirdDayTmpMin;
    }

    public void setThirdDayTmpMin(int thirdDayTmpMin) {
        this.thirdDayTmpMin = thirdDayTmpMin;
    }

    public String getFourthDayDate() {
        return fourthDayDate;
    }

    public void setFourthDayDate(String fourthDayDate) {
        this.fourthDayDate = fourthDayDate;
    }

    public String getFourthDayWeatherTxt() {
        return fourthDayWeatherTxt;
    }

    public void setFourthDayWeatherTxt(String fourthDayWeatherTxt) {
        this.fourthDayWeatherTxt = fourthDayWeatherTxt;
    }

    public int getFourthDayTmpMax() {
        return fourthDayTmpMax;
    }

    public void setFourthDayTmpMax(int fourthDayTmpMax) {
        this.fourthDayTmpMax = fourthDayTmpMax;
    }

    public int getFourthDayTmpMin() {
        return fourthDayTmpMin;
    }

    public void setFourthDayTmpMin(int fourthDayTmpMin) {
        this.fourthDayTmpMin = fourthDayTmpMin;
    }

    public String getFifthDayDate() {
        return fifthDayDate;
    }

    public void setFifthDayDate(String fifthDayDate) {
        this.fifthDayDate = fifthDayDate;
    }

    public String getFifthDayWeatherTxt() {
        return fifthDayWeatherTxt;
    }

    public void setFifthDayWeatherTxt(String fifthDayWeatherTxt) {
        this.fifthDayWeatherTxt = fifthDayWeatherTxt;
    }

    public int getFifthDayTmpMax() {
        return fifthDayTmpMax;
    }

    public void setFifthDayTmpMax(int fifthDayTmpMax) {
        this.fifthDayTmpMax = fifthDayTmpMax;
    }

    public int getFifthDayTmpMin() {
        return fifthDayTmpMin;
    }

    public void setFifthDayTmpMin(int fifthDayTmpMin) {
        this.fifthDayTmpMin = fifthDayTmpMin;
    }

    /**
     * Date of the sixth day, under the sixDay spelling noted at its field.
     */
    public String getSixDayDate() {
        return sixDayDate;
    }

    public void setSixDayDate(String sixDayDate) {
        this.sixDayDate = sixDayDate;
    }

    public String getSixthDayWeatherTxt() {
        return sixthDayWeatherTxt;
    }

    public void setSixthDayWeatherTxt(String sixthDayWeatherTxt) {
        this.sixthDayWeatherTxt = sixthDayWeatherTxt;
    }

    public int getSixthDayTmpMax() {
        return sixthDayTmpMax;
    }

    public void setSixthDayTmpMax(int sixthDayTmpMax) {
        this.sixthDayTmpMax = sixthDayTmpMax;
    }

    public int getSixthDayTmpMin() {
        return sixthDayTmpMin;
    }

    public void setSixthDayTmpMin(int sixthDayTmpMin) {
        this.sixthDayTmpMin = sixthDayTmpMin;
    }

    /**
     * Date of the last day slot.
     */
    public String getSeventhDayDate() {
        return seventhDayDate;
    }

    public void setSeventhDayDate(String seventhDayDate) {
        this.seventhDayDate = seventhDayDate;
    }

    public String getSeventhDayWeatherTxt() {
        return seventhDayWeatherTxt;
    }

    public void setSeventhDayWeatherTxt(String seventhDayWeatherTxt) {
        this.seventhDayWeatherTxt = seventhDayWeatherTxt;
    }

    public int getSeventhDayTmpMax() {
        return seventhDayTmpMax;
    }

    public void setSeventhDayTmpMax(int seventhDayTmpMax) {
        this.seventhDayTmpMax = seventhDayTmpMax;
    }

    public int getSeventhDayTmpMin() {
        return seventhDayTmpMin;
    }

    public void setSeventhDayTmpMin(int seventhDayTmpMin) {
        this.seventhDayTmpMin = seventhDayTmpMin;
    }
}
