// Stands in for MPAndroidChart (v3.0, JitPack only, not served): written from the calls of this app.
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption {
        Linear, EaseInOutQuad
    }
}
