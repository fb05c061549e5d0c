/*
 * Plots heart-rate samples as dots over a base line. The x position is the sample's minute out of
 * the day's 1440, and y runs from 200 bpm at the top to 40 at the bottom. setData() swaps in the
 * list, and only in home mode does it make the whole view clickable so that a tap calls the jump
 * listener.
 */
package com.yc.pedometer.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.yc.gloryfit.R;
import com.yc.pedometer.info.RateDataInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The day's heart-rate readings as points over 24 hours (40 to 200 bpm). On the home card a tap
 * opens the details.
 */
public class RateDetailsPointChartView extends View {
    /**
     * Mode values for setData(); any value other than HOME_VIEW leaves the view not clickable.
     */
    public final int HOME_VIEW = 0;
    public final int HISTORY_VIEW = 1;
    private static final int MIN_RATE = 40;
    private static final int MAX_RATE = 200;
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint();
    private List<RateDataInfo> data = new ArrayList<>();
    private OnClickRateJumpLisenter onClickRateJumpLisenter;

    public interface OnClickRateJumpLisenter {
        void OnClickRateJump();
    }

    public RateDetailsPointChartView(Context context) {
        this(context, null);
    }

    public RateDetailsPointChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pointPaint.setColor(getResources().getColor(R.color.rate_new_color_jixian));
        axisPaint.setColor(getResources().getColor(R.color.frame));
    }

    public void setData(List<RateDataInfo> list, int mode) {
        // A null list becomes an empty one, so onDraw can loop over it without checks; a given
        // list is kept as the same object.
        data = list == null ? new ArrayList<>() : list;
        // The listener is looked up at click time, so setOnClickRateJumpLisenter may be called
        // before or after this.
        setOnClickListener(mode == HOME_VIEW ? v -> {
            if (onClickRateJumpLisenter != null) onClickRateJumpLisenter.OnClickRateJump();
        } : null);
        setClickable(mode == HOME_VIEW);
        invalidate();
    }

    public void setOnClickRateJumpLisenter(OnClickRateJumpLisenter listener) {
        onClickRateJumpLisenter = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = ScreenUtils.dp2px(getContext(), 2);
        // One dot radius is kept free at the top and bottom, so the circles at 200 and 40 bpm are
        // not cut off.
        float height = getHeight() - radius * 2;
        canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, axisPaint);
        for (RateDataInfo info : data) {
            int rate = Math.max(MIN_RATE, Math.min(MAX_RATE, info.getRate()));
            float x = getWidth() * info.getTime() / 1440f;
            // The reading is clamped first. Example: a usable height of 100 px and 120 bpm give y
            // = radius + 100 * 80 / 160 = radius + 50.
            float y = radius + height * (MAX_RATE - rate) / (float) (MAX_RATE - MIN_RATE);
            canvas.drawCircle(x, y, radius, pointPaint);
        }
    }
}
