/*
 * Holds one language entry: a display name, an integer language type that starts at 0, and a
 * selection flag. It has no logic; the three-argument constructor sets every field, while the
 * empty one leaves the name null and the flag false.
 */
package com.yc.pedometer.info;

public class BandLanguageInfo {

    private String languageName;
    private int bandLanguageType=0;//手环语言
    /**
     * 选择
     **/
    private boolean isSelect;


    public BandLanguageInfo() {
    }

    public BandLanguageInfo(String languageName, int bandLanguageType, boolean isSelect) {
        this.languageName = languageName;
        this.bandLanguageType = bandLanguageType;
        this.isSelect = isSelect;
    }

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getBandLanguageType() {
        return bandLanguageType;
    }

    public void setBandLanguageType(int bandLanguageType) {
        this.bandLanguageType = bandLanguageType;
    }
}
