// Stands in for MPAndroidChart (v3.0, JitPack only, not served): written from the calls of this app.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendForm {
        NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE
    }

    private LegendForm mForm = LegendForm.SQUARE;
    private float mFormSize = 8f;

    public void setForm(LegendForm form) {
        mForm = form;
    }

    public LegendForm getForm() {
        return mForm;
    }

    public void setFormSize(float size) {
        mFormSize = size;
    }
}
