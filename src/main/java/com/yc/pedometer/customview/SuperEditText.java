/*
 * An AppCompatEditText with only the two usual constructors, so it behaves as the plain widget and
 * can be inflated from XML.
 */
package com.yc.pedometer.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The input field of the login screen.
 */
public class SuperEditText extends AppCompatEditText {

    public SuperEditText(Context context) {
        super(context);
    }

    public SuperEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
