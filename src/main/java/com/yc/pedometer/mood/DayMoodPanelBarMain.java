/*
 * Draws a day's mood timeline as a horizontal bar of coloured segments, with the start time label
 * at the left and the end time label at the right. update stores the per-segment percentages,
 * colour indexes and start/end minutes, then requests a redraw. onLayout caches the view size and
 * the vertical margin. onDraw converts the percentages to pixel widths, draws the rectangles left
 * to right, then formats both times as H:MM. update and onDraw are synchronized on the view, so a
 * redraw never sees a half-replaced set of arrays.
 */
package com.yc.pedometer.mood;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.yc.gloryfit.R;

public class DayMoodPanelBarMain extends View {
    private final String TAG = "DaySleepPanelBar";

    private Paint paint = null;
    private Paint paintStartTime = null;
    private Rect mBound;
    private float ScrWidth;

    private Paint[] arrPaintArc;
    /**
     * These are colour resources looked up by the values in colorIndex; only indices 0 to 3 get a
     * paint.
     */
    final int[] colors = new int[]{R.color.mood_interval_color_1,
                                   R.color.mood_interval_color_2,
            R.color.mood_interval_color_3,
            R.color.mood_interval_color_4};

    /**
     * Holds each segment's length as a percentage of the view width, e.g. {25, 50, 25}.
     */
    private int[] timeArray;

    /**
     * Runs parallel to timeArray and must be at least as long; each entry picks the colour for
     * that segment.
     */
    private int[] colorIndex;

    /**
     * px 单位
     */
    private float[] end_px_Interval;

    private float effectiveWidth;
    private int textSize = 25;
    private int marginTopOrBottom;

    /**
     * Both are minutes of the day; negative values are wrapped by adding 1440 when drawn.
     */
    int startMinute = 0;
    int endMinute = 0;

    public DayMoodPanelBarMain(Context context) {
        super(context);
        init(null, 0);
    }

    public DayMoodPanelBarMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public DayMoodPanelBarMain(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // A software layer is used because BlurMaskFilter is not applied under
        // hardware-accelerated drawing.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        ScrWidth = dm.widthPixels;
        mBound = new Rect();

        BlurMaskFilter Blur = new BlurMaskFilter(1, BlurMaskFilter.Blur.INNER);

        // There are 10 slots, but only the first colors.length (4) are filled; the range check in
        // onDraw keeps drawing on the filled ones.
        arrPaintArc = new Paint[10];

        Resources res = getResources();
        for (int i = 0; i < colors.length; i++) {
            arrPaintArc[i] = new Paint();
            arrPaintArc[i].setColor(res.getColor(colors[i]));
            arrPaintArc[i].setStyle(Paint.Style.FILL);
            arrPaintArc[i].setStrokeWidth(8);
            arrPaintArc[i].setMaskFilter(Blur);
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(res.getColor(R.color.xyColor));
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(textSize);

        paintStartTime = new Paint();
        paintStartTime.setAntiAlias(true);
        // -0x1 is 0xFFFFFFFF, which is opaque white.
        paintStartTime.setColor(-0x1);
        paintStartTime.setTypeface(Typeface.DEFAULT_BOLD);
        paintStartTime.setTextSize(10);
    }


    @Override
    public synchronized void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        arrPaintArc[0].setTextSize(ScrWidth / 25);
        arrPaintArc[1].setTextSize(ScrWidth / 15);
        if (timeArray != null) {
            // The array is reallocated on every draw to match the current timeArray length before
            // convert fills it.
            end_px_Interval = new float[timeArray.length];
            convert();

            float start = 0;

            int top = marginTopOrBottom;
            int len = timeArray.length;
            for (int i = 0; i < len; i++) {
                int colorSize = colorIndex[i];
                // A segment with an out-of-range colour index is not drawn, but start still
                // advances, which leaves a gap of that width.
                if (colorSize >= 0 && colorSize <= colors.length - 1) {
                    // Each rectangle spans from marginTopOrBottom down to viewHeight minus the
                    // same margin, i.e. the middle three quarters of the height.
                    canvas.drawRect(start, top, start
                            + end_px_Interval[i], viewHeight
                            - marginTopOrBottom, arrPaintArc[colorSize]);
                }
                start += end_px_Interval[i];
            }

            /**===============StartTime=============**/
            int startTime = startMinute;
            if (startTime < 0) {
                // Example: -90 becomes 1350, giving hour 22 and minute 30, so "22:30".
                startTime = 24 * 60 + startTime;
            }
            int hour = startTime / 60;
            int minute = startTime % 60;
            String minuteStr;
            if (minute < 10 && minute >= 0) {
                minuteStr = "0" + minute;
            } else if (minute < 0 && hour <= 0) {
                hour += -1;
                hour += 24;
                minute += 60;
                if (minute < 10 && minute >= 0) {
                    minuteStr = "0" + minute;
                } else {
                    minuteStr = String.valueOf(minute);
                }
            } else {
                minuteStr = String.valueOf(minute);
            }
            String startTimeStr = hour + ":" + minuteStr;

            // startLenth is 1, so only the first character is measured; its height sets the text
            // baseline.
            int startLenth = String.valueOf(0).length();
            paint.getTextBounds(startTimeStr, 0, startLenth, mBound);
            // The start label is centred on x = width/27, and the end label on x = width×26/27.
            float startX = viewWidth / 27f - paint.measureText(startTimeStr) / 2;
            float startY = viewHeight - mBound.height()/2f;

            canvas.drawText(startTimeStr, startX,
                    startY, paint);
            /**===============EndTime=============**/

            int endTime = endMinute;
            if (endTime < 0) {
                endTime = 24 * 60 + endTime;
            }
            int endHour = endTime / 60;
            // This local shadows the endMinute field for the rest of onDraw.
            int endMinute = endTime % 60;
            String endMinuteStr;
            if (endMinute < 10 && endMinute >= 0) {
                endMinuteStr = "0" + endMinute;
            } else if (endMinute < 0 && endHour <= 0) {
                endHour += -1;
                endHour += 24;
                endMinute += 60;
                if (endMinute < 10 && endMinute >= 0) {
                    endMinuteStr = "0" + endMinute;
                } else {
                    endMinuteStr = String.valueOf(endMinute);
                }
            } else {
                endMinuteStr = String.valueOf(endMinute);
            }
            String stopTime = endHour + ":" + endMinuteStr;
            canvas.drawText(stopTime,
                    viewWidth * 26 / 27
                            - paint.measureText(stopTime) / 2,
                    startY, paint);
        }
    }

    //当前View宽度
    private int viewWidth;
    private int viewHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // These stay 0 until the first layout, so a draw before then produces zero-width segments.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Example: an 80 px tall view gives a 10 px margin above and below the bar.
        marginTopOrBottom = viewHeight / 8;
        effectiveWidth = viewWidth;
    }

    /**
     * This may be called from any thread because it uses postInvalidate. The arrays are kept by
     * reference, not copied.
     */
    public synchronized void update(int[] timeArray, int[] state, int startMinute, int endMinute) {
        this.timeArray = timeArray;
        this.colorIndex = state;
        this.startMinute = startMinute;
        this.endMinute = endMinute;
        postInvalidate();
    }


    /**
     * 转化成px
     */
    private void convert() {
        int len = timeArray.length;
        for (int i = 0; i < len; i++) {
            // Example: width 1000 and timeArray entry 25 give 250 px; entries summing to 100 fill
            // the width exactly.
            end_px_Interval[i] = effectiveWidth * timeArray[i] / 100f;
        }

    }
}
