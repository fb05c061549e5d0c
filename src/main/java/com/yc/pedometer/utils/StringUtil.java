/*
 * Provides resource lookups on the application Context, such as strings, drawables, string arrays
 * and int arrays by id. It also formats percentages, placing the sign first when the default
 * locale string contains "ar" and after the value otherwise. It selects sport-name arrays from the
 * device function flags and parses integers, falling back to 0.
 */
package com.yc.pedometer.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.yc.gloryfit.R;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.column.GetFunctionList;

import java.util.Locale;

public class StringUtil {

    private static StringUtil Instance;
    /**
     * Captured once, when the singleton is first built, and used by every lookup.
     */
    private Context mContext = MyApplication.getContext();

    public static StringUtil getInstance() {
        if (Instance == null) {
            Instance = new StringUtil();
        }
        return Instance;
    }

    public String getStringResources(int id) {
        return mContext.getResources().getString(id);
    }

    public Drawable getDrawableResources(int id) {
        return mContext.getResources().getDrawable(id);
    }

    public String getStringResourcesPercent() {
        return getStringResources(R.string.Percent_sign);
    }

    /**
     * For example, 50 under "ar_EG" gives the sign followed by "50", and under "en_US" gives "50"
     * followed by the sign. The match is case-sensitive and tests a substring of the full locale
     * string.
     */
    public String getStringResourcesPercent(int value) {
        if (Locale.getDefault().toString().contains("ar")) {
            return getStringResources(R.string.Percent_sign) + value;
        } else {
            return value + getStringResources(R.string.Percent_sign);
        }

    }

    public String getStringResourcesPercent(float value) {
        if (Locale.getDefault().toString().contains("ar")) {
            return getStringResources(R.string.Percent_sign) + value;
        } else {
            return value + getStringResources(R.string.Percent_sign);
        }

    }

    public String getStringResourcesPercent(String value) {
        if (Locale.getDefault().toString().contains("ar")) {
            return getStringResources(R.string.Percent_sign) + value;
        } else {
            return value + getStringResources(R.string.Percent_sign);
        }

    }

    /**
     * Checks in order: Sixth(8192) selects the management array, Third(1) or Fourth(32768) selects
     * the newer array, and otherwise the old array is used. SportModeSupList indexes this array by
     * sport id, so the order of its entries matters.
     */
    public String[] getSportTypeArray() {
        String sports[] = null;
        if (GetFunctionList.isSupportFunction_Sixth(8192)) {
            sports = getStringArray(R.array.sportManagementType);
        } else {
            if (GetFunctionList.isSupportFunction_Third(1) || GetFunctionList.isSupportFunction_Fourth(32768)) {
                sports = getStringArray(R.array.sportType);
            } else {
                sports = getStringArray(R.array.sportTypeOld);
            }
        }
        return sports;
    }

    /**
     * Uses the same flag order as getSportTypeArray. The management case returns the same array as
     * getSportTypeArray, and the other two cases return the "_ing" arrays.
     */
    public String[] getSportTypeIngArray() {
        String sports[] = null;

        if (GetFunctionList.isSupportFunction_Sixth(8192)) {
            sports = getStringArray(R.array.sportManagementType);
        } else {
            if (GetFunctionList.isSupportFunction_Third(1) || GetFunctionList.isSupportFunction_Fourth(32768)) {
                sports = getStringArray(R.array.sportType_ing);
            } else {
                sports = getStringArray(R.array.sportTypeOld_ing);
            }
        }
        return sports;
    }

    public String[] getSportManagementTypeArray() {
        String sports[] = getStringArray(R.array.sportManagementType);
        return sports;
    }

    public String[] getStringArray(int id) {
        return mContext.getResources().getStringArray(id);
    }

    /**
     * Parses the string as a Long first, so a value outside the int range gives 0 rather than
     * wrapping; for example, "3000000000" returns 0. Null or non-numeric input also throws inside
     * the try and gives 0, so the boxed result is never null.
     */
    public Integer StrToInt(String str) {
        int result = 0;
        try {
            if ((Long.valueOf(str) <= 2147483647 && Long.valueOf(str) >= -2147483648)) {
                result = Integer.valueOf(str);
            } else {
                result = 0;
            }
        } catch (Exception e) {
            result = 0;
        }
        return result;
    }

    public int[] getColorArray(int id) {
        return mContext.getResources().getIntArray(id);
    }

}
