/*
 * Draws a heart-rate line chart over one stretch of time, with the line colored by heart-rate zone
 * and a touch readout. init picks text sizes for the width and sets HR, the maximum heart rate, to
 * 220 minus the stored age. SetInfo stores parallel arrays of rates and times in minutes and
 * schedules a redraw. onDraw draws dashed reference lines at 60 bpm and at 50–90% of HR, then the
 * axes and time labels. Next it draws the polyline into an offscreen layer and recolors it band by
 * band. Last, while a finger is down, it draws a vertical line with the nearest reading.
 * onTouchEvent only records the touch and redraws. The time array must be ascending and the same
 * length as the rate array.
 */
package com.yc.pedometer.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.yc.gloryfit.R;
import com.yc.pedometer.utils.SPUtil;

public class RateHomeChartView extends View {
    private Paint rectPaint, dashedLinePaint, xyLinePaint, YRatePaint, XTimePaint;
    private PathEffect dashedEffect;
    private Context mContext;

    private int[] mLineColors =
            {
                    getResources().getColor(R.color.rate_new_color_jixian), getResources().getColor(R.color.rate_new_color_wuyang),
                    getResources().getColor(R.color.rate_new_color_xinfei), getResources().getColor(R.color.rate_new_color_ranzhi),
                    getResources().getColor(R.color.rate_new_color_jianya),getResources().getColor(R.color.rate_new_color_jingxi),

            };
    private int screenW = 0, screenH = 0;
    /**
     * Top of the y scale: a rate equal to HR maps to startY and a rate of 0 maps about H pixels
     * lower.
     */
    private float HR = 200;
    private int YTextSize = 25;
    private int YTextPadding = 10; //Y坐标文字间隔
    private int XTextSize = 30;
    private int xTextPadding = 40; //X坐标文字间隔
    private int polyLineWidth = 5;  //折线宽度
    private Rect mRect;
    /**
     * Half of this is the horizontal distance within which a touch matches a data point; onDraw
     * recomputes it from the chart width.
     */
    private float minInterval = 5;   //最小点击间距
    private String rateStr = ""; //心率字符数据
    private String timeStr = ""; //时间字符数据
    private boolean isDrawLine = false;  //是否绘画y轴上交叉线
    /**
     * Parallel arrays: rateValue[i] bpm was measured at timeValue[i], given as minutes and
     * formatted by minuteToHour.
     */
    private int[] rateValue = null;
    private int[] timeValue = null;
    private int touchX = 0, touchY = 0;

    public RateHomeChartView(Context context) {
        super(context);
        mContext = context;
        // Every constructor assumes a 1080-px width and a 100-dp height, so the default text sizes
        // stay in force unless init is called again.
        init(1080, dpToPx(100));
    }

    public RateHomeChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(1080, dpToPx(100));
    }

    public RateHomeChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init(1080, dpToPx(100));
    }

    public void init(int mWidth, int mHeight) {
        this.screenW = mWidth;
        this.screenH = mHeight;

        // Narrower widths get smaller text and padding. Below 720 px the y labels sit at the very
        // left edge and the line is thinner.
        if (screenW < 1080 && screenW >= 720) {
            YTextSize = 20;
            YTextPadding = 3;
            XTextSize = 20;
            xTextPadding = 20;
            polyLineWidth = 5;
        } else if (screenW < 720) {
            YTextSize = 15;
            YTextPadding = 0;
            XTextSize = 20;
            xTextPadding = 20;
            polyLineWidth = 4;
        }

        // An age of 30 gives HR = 190, and every reference line and label below is a fraction of
        // that.
        HR = 220 - SPUtil.getInstance().getPersonageAge();

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setColor(getResources().getColor(R.color.rate_new_color_jingxi));
        rectPaint.setStrokeWidth(polyLineWidth);

        //设置虚线
        dashedEffect = new DashPathEffect(new float[]{15, 10}, 1);
        dashedLinePaint = new Paint();
        dashedLinePaint.setAntiAlias(true);
        dashedLinePaint.setStyle(Paint.Style.STROKE);
        dashedLinePaint.setColor(getResources().getColor(R.color.rate_new_color_jingxi));
        dashedLinePaint.setStrokeWidth(2);
        dashedLinePaint.setPathEffect(dashedEffect);

        xyLinePaint = new Paint();
        xyLinePaint.setAntiAlias(true);
        xyLinePaint.setStyle(Paint.Style.STROKE);
        xyLinePaint.setColor(getResources().getColor(R.color.rate_new_color_text_1));
        xyLinePaint.setStrokeWidth(2);

        XTimePaint = new Paint();
        XTimePaint.setAntiAlias(true);
        XTimePaint.setStyle(Paint.Style.FILL);
        XTimePaint.setColor(getResources().getColor(R.color.rate_new_color_text_1));
        XTimePaint.setStrokeWidth(1);
        XTimePaint.setTextSize(XTextSize);

        YRatePaint = new Paint();
        YRatePaint.setAntiAlias(true);
        YRatePaint.setStyle(Paint.Style.FILL);
        YRatePaint.setColor(getResources().getColor(R.color.rate_new_color_text_1));
        YRatePaint.setStrokeWidth(1);
        YRatePaint.setTextSize(YTextSize);
    }

    /**
     * The arrays are kept by reference, not copied. postInvalidate lets this be called from a
     * non-UI thread.
     */
    public void SetInfo(int[] rateInfo, int[] timeInfo) {
        rateValue = rateInfo;
        timeValue = timeInfo;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With screenW = 1080 and screenH = 300: startX = hline = 54, startY = 15, H = 255, W =
        // 864. The integer divisions truncate before the values become floats.
        float startX = screenW / 20;
        float hline = screenW / 20;
        float startY = screenH / 20;   //起始Y坐标
        float dline = screenH / 10;
        float H = screenH * 17 / 20;   //Y总坐标 (真实的)
        float W = screenW * 16 / 20;   //X总坐标 (真实的)

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        //画参考折线
        canvas.drawLine(startX, startY + (1 - 60 / HR) * H, screenW * 19 / 20, startY + (1 - 60 / HR) * H, dashedLinePaint); //水平辅助线
        canvas.drawLine(startX, startY + 0.5f * H, screenW * 19 / 20, startY + 0.5f * H, dashedLinePaint); //水平辅助线 50%
        canvas.drawLine(startX, startY + (1 - 0.6f) * H, screenW * 19 / 20, startY + (1 - 0.6f) * H, dashedLinePaint); //水平辅助线 40%
        canvas.drawLine(startX, startY + (1 - 0.7f) * H, screenW * 19 / 20, startY + (1 - 0.7f) * H, dashedLinePaint); //水平辅助线 30%
        canvas.drawLine(startX, startY + (1 - 0.8f) * H, screenW * 19 / 20, startY + (1 - 0.8f) * H, dashedLinePaint); //水平辅助线 20%
        canvas.drawLine(startX, startY + (1 - 0.9f) * H, screenW * 19 / 20, startY + (1 - 0.9f) * H, dashedLinePaint); //水平辅助线 10%

        // The labels go at the left padding, and the +5 lowers each baseline so the number sits
        // roughly level with its line. With HR = 190 the percentage labels read 95, 114, 133, 152
        // and 171.
        canvas.drawText("60",YTextPadding,startY + (1 - 60 / HR) * H+5,YRatePaint);
        canvas.drawText((int)(HR*0.5)+"",YTextPadding,startY + 0.5f*H+5,YRatePaint);
        canvas.drawText((int)(HR*0.6)+"",YTextPadding,startY + (1 - 0.6f)*H+5,YRatePaint);
        canvas.drawText((int)(HR*0.7)+"",YTextPadding,startY + (1 - 0.7f)*H+5,YRatePaint);
        canvas.drawText((int)(HR*0.8)+"",YTextPadding,startY + (1 - 0.8f)*H+5,YRatePaint);
        canvas.drawText((int)(HR*0.9)+"",YTextPadding,startY + (1 - 0.9f)*H+5,YRatePaint);


        // Both axes meet at (screenW/20, screenH*18/20), which is also where a rate of 0 would
        // fall.
        canvas.drawLine(screenW / 20, screenH * 18 / 20, screenW * 19 / 20, screenH * 18 / 20, xyLinePaint);//x坐标
        canvas.drawLine(screenW / 20, screenH / 20, screenW / 20, screenH * 18 / 20, xyLinePaint);//y坐标


        // A line needs at least two samples. timeValue is read at the same indices, so it must be
        // non-null and at least as long.
        if (rateValue != null && rateValue.length >= 2) {
            //获取数据（个数小于2无法生成正常的曲线图）
            int max = timeValue[timeValue.length-1];
            int min = timeValue[0];

            int xSpace = max-min;

            // With only two samples, or less than 100 minutes of data, only the start and end
            // times are labelled, to keep the labels from crowding.
            if(rateValue.length == 2 || xSpace < 100){
                //画X轴时间时分控件，处理时间量小于时分控件总量情况下的处理
                //Min
                String minClockTxt = minuteToHour(min);
                mRect = getTextBounds(minClockTxt, XTimePaint);
                float txetXMin = mRect.width();
                float textHeight = mRect.height();
                // The start label is centered on x = screenW/10, where the first data point is
                // drawn, and sits just below the x axis.
                canvas.drawText(minClockTxt,screenW * 2 / 20-txetXMin/2,screenH * 18 / 20+textHeight+5,XTimePaint);

                //Max
                String maxClockTxt = minuteToHour(timeValue[timeValue.length-1]);
                mRect = getTextBounds(maxClockTxt, XTimePaint);
                float txetXMax = mRect.width();
                textHeight = mRect.height();
                // The end label is centered on x = 0.9*screenW, which equals hline*2 + W, the
                // position of the last data point.
                canvas.drawText(maxClockTxt,screenW * 0.9f - txetXMax/2,screenH * 18 / 20+textHeight+5,XTimePaint);
            } else {
                //画X轴时间时分控件，处理时间量大于时分控件总量情况下的处理
                int timeInterval = getTimeInterval(xSpace,2);

                for (int i = 0; i < 3; i++) {
                    if(i == 0){
                        String minColckTxt = minuteToHour(min);
                        mRect = getTextBounds(minColckTxt, XTimePaint);
                        float txetXMin = mRect.width();
                        float textHeight = mRect.height();
                        canvas.drawText(minColckTxt,screenW * 2 / 20-txetXMin/2,screenH * 18 / 20+textHeight+5,XTimePaint);
                    } else if(i == 2){
                        String maxColckTxt = minuteToHour(timeValue[timeValue.length-1]);
                        mRect = getTextBounds(maxColckTxt, XTimePaint);
                        float txetXMax = mRect.width();
                        float textHeight = mRect.height();
                        canvas.drawText(maxColckTxt,screenW * 0.9f - txetXMax/2,screenH * 18 / 20+textHeight+5,XTimePaint);
                    } else {
                        String middleClockText = minuteToHour(min + (i * timeInterval));
                        mRect = getTextBounds(middleClockText, XTimePaint);
                        float middleClockWidth = mRect.width();
                        float textHeight = mRect.height();
                        // Only i = 1 reaches here. The label for min + 370 sits 370/725 of the way
                        // along W from the first point, the same mapping the data points use.
                        canvas.drawText(middleClockText,hline*2+(float)timeInterval/xSpace*i*W-middleClockWidth/2,screenH * 18 / 20+textHeight+5,XTimePaint);
                    }
                }
            }


            // The polyline goes into an offscreen layer so that the SRC_IN rectangles below can
            // recolor only pixels the line already covers.
            int sc = canvas.saveLayer(0f, 0f, screenW, screenH, rectPaint, Canvas.ALL_SAVE_FLAG);

            for (int i = 0; i < rateValue.length; i++) {
                int R = rateValue[i];  //当前心率
                int T = timeValue[i];  //当前时间

                // The first sample has no predecessor, so only a zero-length line at its own
                // position is drawn. Real segments start at i = 1 and join sample i-1 to sample i.
                if (i == 0) {
                    canvas.drawLine(hline * 2, startY + (1 - R / HR) * H, hline * 2, startY + (1 - R / HR) * H, rectPaint);
                } else {
                    // x = screenW/10 + (t - t0)/span * W, so the first sample lands at 0.1*screenW
                    // and the last at 0.9*screenW.
                    float startXPoint = hline * 2 + (float) (timeValue[i - 1] - timeValue[0]) / xSpace * W;
                    float startYPoint = startY + (1 - rateValue[i - 1] / HR) * H;              //循环获取前一个点坐标
                    float stopXPoint = hline * 2 + (float) (T - timeValue[0]) / xSpace * W;
                    float stopYPoint = startY + (1 - R / HR) * H;                        //循环获取后一个点坐标
                    canvas.drawLine(startXPoint, startYPoint, stopXPoint, stopYPoint, rectPaint);
                }
            }

            // SRC_IN keeps each band's color only where the layer already has line pixels, so
            // every part of the line takes the color of the zone it passes through.
            rectPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            rectPaint.setColor(getResources().getColor(R.color.rate_new_color_jingxi));
            // The base band covers everything from 50% of HR down to the x axis. Each later
            // rectangle overwrites one 10% band above it, and the last runs from 90% up to startY.
            canvas.drawRect(hline, startY + 0.5f * H, screenW * 19 / 20, screenH * 18 / 20, rectPaint);
            rectPaint.setColor(getResources().getColor(R.color.rate_new_color_jianya));
            canvas.drawRect(hline, startY + 0.5f * H, screenW * 19 / 20, startY + (1 - 0.6f) * H, rectPaint);
            rectPaint.setColor(getResources().getColor(R.color.rate_new_color_ranzhi));
            canvas.drawRect(hline, startY + (1 - 0.6f) * H, screenW * 19 / 20, startY + (1 - 0.7f) * H, rectPaint);
            rectPaint.setColor(getResources().getColor(R.color.rate_new_color_xinfei));
            canvas.drawRect(hline, startY + (1 - 0.7f) * H, screenW * 19 / 20, startY + (1 - 0.8f) * H, rectPaint);
            rectPaint.setColor(getResources().getColor(R.color.rate_new_color_wuyang));
            canvas.drawRect(hline, startY + (1 - 0.8f) * H, screenW * 19 / 20, startY + (1 - 0.9f) * H, rectPaint);
            rectPaint.setColor(getResources().getColor(R.color.rate_new_color_jixian));
            canvas.drawRect(hline, startY + (1 - 0.9f) * H, screenW * 19 / 20, startY + 0.0f * H, rectPaint);
            // The mode is cleared before the layer is merged back, so the next frame draws its
            // polyline with normal blending.
            rectPaint.setXfermode(null);
            canvas.restoreToCount(sc);

            // This is the width of a ten-minute slot if W spanned 24 hours: with W = 864 it is 6
            // px, so a touch matches a point within ±3 px.
            minInterval = W/(24*6);

            for (int i = 0; i < rateValue.length; i++) {
                int T = timeValue[i];  //当前时间
                float XPoint = hline * 2 + (float) (timeValue[i] - timeValue[0]) / xSpace * W;

                if (isDrawLine) {
                    // When several points fall within the window, the last one wins. When none do,
                    // the strings keep the values from an earlier frame of the same gesture.
                    if (touchX <= XPoint + minInterval / 2 && touchX>= XPoint-minInterval / 2){
                        rateStr = rateValue[i] + " bpm";
                        timeStr = minuteToHour(T);
                    }
                }
            }

            if (isDrawLine) {
                canvas.drawLine(touchX, screenH / 20, touchX, screenH * 18 / 20, XTimePaint);

                // Near the right edge the readout is drawn to the left of the line so it is not
                // cut off.
                if(touchX >= screenW*0.8f){
                    mRect = getTextBounds(rateStr,XTimePaint);
                    float RateTextWidth = mRect.width();
                    canvas.drawText(rateStr,touchX-RateTextWidth-10,screenH * 5 / 20,XTimePaint);

                    mRect = getTextBounds(timeStr,XTimePaint);
                    float TimeTextWidth = mRect.width();
                    canvas.drawText(timeStr,touchX-TimeTextWidth-10,screenH * 5 / 20+30,XTimePaint);

                } else {
                    canvas.drawText(rateStr,touchX+10,screenH * 5 / 20,XTimePaint);
                    canvas.drawText(timeStr,touchX+10,screenH * 5 / 20+30,XTimePaint);
                }
            }
        }
    }

    /**
     * Formats minutes as zero-padded hours and minutes: 125 gives "02:05". Hours do not wrap, so
     * 1500 gives "25:00".
     */
    private String minuteToHour(int minute) {
        int hour = minute / 60;
        int min = minute % 60;
        String hourStr = String.valueOf(hour);
        String minStr = String.valueOf(min);
        String time = (hour < 10 ? "0" + hourStr : hourStr) + ":" + (min < 10 ? "0" + minStr : minStr);
        return time;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float xPoint = event.getX();
        float yPoint = event.getY();
        // Stops a parent such as a scrolling container from taking over the gesture, so dragging
        // moves the crosshair.
        getParent().requestDisallowInterceptTouchEvent(true);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = (int)xPoint;
                touchY = (int)yPoint;
                isDrawLine = true;
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger clears the readout strings, so the next touch starts with no
                // stale text.
                isDrawLine = false;
                rateStr = "";
                timeStr = "";
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = (int)xPoint;
                touchY = (int)yPoint;
                isDrawLine = true;
                break;
        }
        invalidate();
        // Returning true makes the view receive the move and up events of the gesture.
        return true;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero: 100 dp at density 3.0 gives 300 px.
        return (int) (dp * density + (dp >= 0 ? 0.5f : -0.5f));
    }

    //获取当前值所在等份最近最小10的整数位
    private int getTimeInterval(int max,int times){
        // Rounds the share up to a multiple of ten: 362 + 9 = 371, then 371 / 10 = 37, which gives
        // 370.
        int share = max / times;
        int shifted = share+9;
        int tens = shifted / 10;
        int interval = tens * 10;
        return interval;
    }

    private Rect getTextBounds(String text, Paint paint){
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds;
    }
}
