package com.yc.pedometer.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Colours the middle part of a label, the text its caller marks between two '#' (e.g. the number in
 * "Month #12.5# km"), and drops the marks; all of it when it has no two marks.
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
        int start = text.indexOf('#');
        int end = text.lastIndexOf('#');
        if (start < 0 || end <= start) {
            start = 0;
            end = text.length();
        } else {
            text = text.substring(0, start) + text.substring(start + 1, end) + text.substring(end + 1);
            end--;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }
}
