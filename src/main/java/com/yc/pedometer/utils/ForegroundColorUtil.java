package com.yc.pedometer.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Colours the middle part of a label: the text between its first and last space (e.g. the number
 * in "Total 12 km"), or all of it when it has no two spaces.
 */
public class ForegroundColorUtil {
    private static ForegroundColorUtil instance;

    public static synchronized ForegroundColorUtil getInstance() {
        if (instance == null) {
            instance = new ForegroundColorUtil();
        }
        return instance;
    }

    public void foregroundColorSpanMidle(TextView textView, String text, int color) {
        int start = text.indexOf(' ');
        int end = text.lastIndexOf(' ');
        if (start < 0 || end <= start) {
            start = 0;
            end = text.length();
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }
}
