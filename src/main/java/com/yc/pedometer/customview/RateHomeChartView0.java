/*
 * Draws a heart-rate line chart into a fixed 1080 by 515 pixel area, with dashed guides at 60 bpm
 * and at 50 to 90 percent of a maximum rate derived from the stored age, and tints each stretch of
 * the line by the band it falls in. SetInfo supplies paired rate and minute arrays and schedules a
 * redraw; onDraw computes all positions from screenW and screenH. Touch events record the finger's
 * x position and a flag, and the following onDraw draws a vertical marker there and, when a data
 * point lies within a few pixels, prints its rate and time.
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

public class RateHomeChartView0 extends View {
    private Context mContext;

    private Paint rectPaint;      //矩形画笔
    private PathEffect dashedEffect;
    private Paint dashedLinePaint;           //虚线画笔

    private Paint xyLinePaint;     //x轴 y轴画笔

    private Paint YRatePaint;      //Y轴心率刻度画笔
    private Paint XTimePaint;      //X轴时间刻度及触摸竖线画笔


    private int polyLineWidth = 5;    //折线的宽度

    private Rect mRect;
    private String rateStr = "";
    private String timeStr = "";
    /**
     * Overwritten in init; each y position is value / HR of the plot height measured up from its
     * bottom, so a rate equal to HR reaches startY and higher rates are drawn above it.
     */
    private float HR = 200.0F;    // 最大心率，HR = 220 - 年龄

    private int YTextSize = 25;  //Y轴数据字体大小
    private int XTextSize = 30;  //X轴数据字体大小
    private int YTextPadding = 10;  //Y轴数据字体边距
    private int xTextPadding = 40;  //X轴数据字体边距

    /**
     * Set only by init, and onDraw uses these rather than the view's measured size, so the
     * constructors' 1080 by 515 applies unless init is called again.
     */
    private int screenW;//屏幕宽

    private int screenH;//屏幕高

    private int[] mLineColors = { //定义折线颜色
            getResources().getColor(R.color.rate_new_color_jixian),
            getResources().getColor(R.color.rate_new_color_wuyang),
            getResources().getColor(R.color.rate_new_color_xinfei),
            getResources().getColor(R.color.rate_new_color_ranzhi),
            getResources().getColor(R.color.rate_new_color_jianya),
            getResources().getColor(R.color.rate_new_color_jingxi)};

    /**
     * Recomputed in onDraw as weight / 144, which is 6 px at the default width, so a touch within
     * 3 px either side of a point's x selects it.
     */
    private float minInterval = (float) 5.0;   //触摸命中数据点的判断间隔

    private boolean isDrawLine = false;//是否绘制竖线

    /**
     * Parallel arrays from SetInfo: onDraw reads timeValue at every index of rateValue, and takes
     * timeValue's first and last entries as the two ends of the x axis.
     */
    private int[] rateValue = null;
    private int[] timeValue = null;

    private int touchX = 0;
    private int touchY = 0;

    public RateHomeChartView0(Context context) {
        super(context);
        mContext = context;
        init(1080, 515);
    }

    public RateHomeChartView0(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(1080, 515);
    }

    public RateHomeChartView0(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(1080, 515);
    }

    /**
     * Public so a caller can redo the layout for another size; widths from 720 to 1079, and widths
     * below 720, get smaller text and padding. All paints are rebuilt, so any state left on
     * rectPaint is discarded.
     */
    public void init(int width, int height) {
        this.screenW = width;
        this.screenH = height;

        if (width < 1080 && width >= 720) {
            YTextSize = 20;
            YTextPadding = 3;
            XTextSize = 20;
            xTextPadding = 20;
            polyLineWidth = 5;
        } else if (width < 720) {
            YTextSize = 15;
            YTextPadding = 0;
            XTextSize = 20;
            xTextPadding = 20;
            polyLineWidth = 4;
        }
        // An age of 30 gives 190, which makes the guide labels 95, 114, 133, 152 and 171.
        HR = 220 - SPUtil.getInstance().getPersonageAge();             //最大心率值

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setColor(getResources().getColor(R.color.rate_new_color_jingxi));
        rectPaint.setStrokeWidth(polyLineWidth);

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
     * Keeps references to the caller's arrays; postInvalidate lets this run off the UI thread.
     */
    public void SetInfo(int rateValue[], int timeValue[]) {
        this.rateValue = rateValue;
        this.timeValue = timeValue;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Layout is in twentieths of the size: at 1080 by 515, startX is 54, startY is 25 after
        // integer division, the plot height is 437 and the x span is 864. Data x runs from startX
        // * 2 = 108 to 108 + 864 = 972, which equals screenW * 0.9, where the end label is
        // centered.
        float startX = screenW / 20;
        float startY = screenH / 20;

        float gapX = screenW / 20;
        float gapY = screenH / 10;

        float height = screenH * 17 / 20;   //Y轴高度
        float weight = screenW * 16 / 20;     //x轴宽度

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);   //硬件加速关闭

        //画分割线：60，以及最大心率的50%,60%,70%,80%,90%
        canvas.drawLine(startX, startY + height * (1 - 60 / HR), screenW * 19 / 20, startY + height * (1 - 60 / HR), dashedLinePaint);
        // Each guide sits at startY + (1 - fraction) * height, so 0.5 and 0.3 here are the 50 and
        // 70 percent lines; with HR 190 the 60 bpm guide above lands near 25 + 437 * 0.684, about
        // y 324.
        canvas.drawLine(startX, startY + 0.5f * height, screenW * 19 / 20, startY + 0.5f * height, dashedLinePaint);
        canvas.drawLine(startX, startY + (1 - 0.6f) * height, screenW * 19 / 20, startY + (1 - 0.6f) * height, dashedLinePaint);
        canvas.drawLine(startX, startY + 0.3f * height, screenW * 19 / 20, startY + 0.3f * height, dashedLinePaint);
        canvas.drawLine(startX, startY + (1 - 0.8f) * height, screenW * 19 / 20, startY + (1 - 0.8f) * height, dashedLinePaint);
        canvas.drawLine(startX, startY + (1 - 0.9f) * height, screenW * 19 / 20, startY + (1 - 0.9f) * height, dashedLinePaint);

        canvas.drawText("60", YTextPadding, startY + height * (1 - 60 / HR) + 5, YRatePaint);
        canvas.drawText("" + (int) (HR * 0.5), YTextPadding, startY + 0.5f * height + 5, YRatePaint);
        canvas.drawText("" + (int) (HR * 0.6), YTextPadding, startY + (1 - 0.6f) * height + 5, YRatePaint);
        canvas.drawText("" + (int) (HR * 0.7), YTextPadding, startY + 0.3f * height + 5, YRatePaint);
        canvas.drawText("" + (int) (HR * 0.8), YTextPadding, startY + (1 - 0.8f) * height + 5, YRatePaint);
        canvas.drawText("" + (int) (HR * 0.9), YTextPadding, startY + (1 - 0.9f) * height + 5, YRatePaint);

        canvas.drawLine(screenW / 20, screenH * 18 / 20, screenW * 19 / 20, screenH * 18 / 20, xyLinePaint);  //绘制X轴
        canvas.drawLine(screenW / 20, screenH / 20, screenW / 20, screenH * 18 / 20, xyLinePaint);     //绘制y轴
        // Fewer than two rates leaves only the axes and guides; past this point timeValue is read,
        // so it must be set too.
        if (rateValue == null || rateValue.length < 2) {
            return;
        }
        // Every x below is startX * 2 + (time - first time) / interval_m * weight, which puts the
        // first point at 108 and the last at 972 at the default size.
        int interval_m = timeValue[timeValue.length - 1] - timeValue[0];     //测量心率的时间长度
        // Two points, or a span under 100 minutes, get start and end labels only; otherwise a
        // middle label is added.
        if (rateValue.length == 2 || interval_m < 100) {
            //画 X 轴的刻度，时间
            String startTime = minuteToHour(timeValue[0]);    //最小时间
            mRect = getTextBounds(startTime, XTimePaint);
            float textWidth = mRect.width();
            float textHight = mRect.height();
            canvas.drawText(startTime, screenW * 2 / 20 - textWidth / 2, screenH * 18 / 20 + textHight + 5, this.XTimePaint);  //最左下的文字

            String endTime = minuteToHour(timeValue[timeValue.length - 1]);  //最大时间
            mRect = getTextBounds(endTime, XTimePaint);
            float textWidth1 = mRect.width();
            float textHight1 = mRect.height();
            canvas.drawText(endTime, screenW * 0.9f - textWidth1 / 2, screenH * 18 / 20 + textHight1 + 5, this.XTimePaint);  //最右下的文字
        } else {
            // Half the span, rounded up to a multiple of 10: a 135 minute span gives 67, then 70.
            int intervaltime = getTimeInterval(interval_m, 2);
            for (int k = 0; k < 3; k++) {
                if (k == 0) {
                    String startTime = minuteToHour(timeValue[0]);    //最小时间
                    mRect = getTextBounds(startTime, XTimePaint);
                    float textWidth = mRect.width();
                    float textHight = mRect.height();
                    canvas.drawText(startTime, screenW * 2 / 20 - textWidth / 2, screenH * 18 / 20 + textHight + 5, this.XTimePaint);  //最左下的文字
                } else if (k == 2) {
                    String endTime = minuteToHour(timeValue[timeValue.length - 1]);  //最大时间
                    mRect = getTextBounds(endTime, XTimePaint);
                    float textWidth1 = mRect.width();
                    float textHight1 = mRect.height();
                    canvas.drawText(endTime, screenW * 0.9f - textWidth1 / 2, screenH * 18 / 20 + textHight1 + 5, this.XTimePaint);  //最右下的文字
                } else {
                    String startTime = minuteToHour(timeValue[0] + k * intervaltime);    //中间时间
                    mRect = getTextBounds(startTime, XTimePaint);
                    float textWidth = mRect.width();
                    float textHight = mRect.height();
                    // Placed by the same proportion as the data, 108 + 70 / 135 * 864, about x
                    // 556, so the rounded time still lines up with its points.
                    canvas.drawText(startTime, startX * 2 + k * ((float) intervaltime / interval_m) * weight - textWidth / 2, screenH * 18 / 20 + textHight + 5, this.XTimePaint);  //中间的文字
                }
            }
        }

        //依次连线每个点，再用 SRC_IN 按心率区间给折线着色
        int saveCount = canvas.saveLayer(0, 0, screenW, screenH, rectPaint, Canvas.ALL_SAVE_FLAG);
        // Each step joins the previous point to this one; index 0 has no predecessor and draws a
        // zero-length line.
        for (int i = 0; i < rateValue.length; i++) {
            int value = rateValue[i];
            int time = timeValue[i];
            if (i == 0) {
                canvas.drawLine(startX * 2, startY + (1 - ((float) value / HR)) * height, startX * 2, startY + (1 - ((float) value / HR)) * height, rectPaint);
            } else {
                canvas.drawLine(startX * 2 + ((float) (timeValue[i - 1] - timeValue[0]) / interval_m) * weight, startY + (1 - ((float) rateValue[i - 1] / HR)) * height, startX * 2 + ((float) (time - timeValue[0]) / interval_m) * weight, startY + (1 - ((float) value / HR)) * height, rectPaint);
            }
        }
        // SRC_IN keeps a band's color only where the layer already holds line pixels, so the
        // rectangles below recolor the line while the rest of the layer stays transparent.
        rectPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        rectPaint.setColor(getResources().getColor(R.color.rate_new_color_jingxi));
        // Bands run from the x axis up to 50 percent, then 50 to 60, 60 to 70, 70 to 80, 80 to 90,
        // and from 90 percent up to startY, matching the guides.
        canvas.drawRect(startX, startY + 0.5f * height, screenW * 19 / 20, screenH * 18 / 20, rectPaint);

        rectPaint.setColor(getResources().getColor(R.color.rate_new_color_jianya));
        canvas.drawRect(startX, startY + 0.5f * height, screenW * 19 / 20, startY + (1 - 0.6f) * height, rectPaint);

        rectPaint.setColor(getResources().getColor(R.color.rate_new_color_ranzhi));
        canvas.drawRect(startX, startY + (1 - 0.6f) * height, screenW * 19 / 20, startY + 0.3f * height, rectPaint);

        rectPaint.setColor(getResources().getColor(R.color.rate_new_color_xinfei));
        canvas.drawRect(startX, startY + 0.3f * height, screenW * 19 / 20, startY + (1 - 0.8f) * height, rectPaint);

        rectPaint.setColor(getResources().getColor(R.color.rate_new_color_wuyang));
        canvas.drawRect(startX, startY + (1 - 0.8f) * height, screenW * 19 / 20, startY + (1 - 0.9f) * height, rectPaint);

        rectPaint.setColor(getResources().getColor(R.color.rate_new_color_jixian));
        canvas.drawRect(startX, startY + (1 - 0.9f) * height, screenW * 19 / 20, startY + 0.0f * height, rectPaint);

        // Resetting the xfermode before restoring matters: rectPaint draws the next frame's line
        // into an empty layer, where SRC_IN would leave nothing.
        rectPaint.setXfermode(null);
        canvas.restoreToCount(saveCount);

        minInterval = weight / 144;
        // Hit testing runs inside onDraw with the line's x mapping. When several points fall in
        // the window the last one wins, and when none does, rateStr and timeStr keep their earlier
        // values until ACTION_UP clears them.
        for (int i = 0; i < rateValue.length; i++) {
            float startLine = startX * 2 + ((float) (timeValue[i] - timeValue[0]) / interval_m) * weight;//数据点的X坐标
            if (isDrawLine) {
                if (touchX <= startLine + minInterval / 2 && touchX >= startLine - minInterval / 2) {
                    rateStr = rateValue[i] + " bpm"; //获取Y值
                    timeStr = minuteToHour(timeValue[i]);//获取X值
                }
            }
        }

        //绘制竖线
        if (isDrawLine) {  //默认TouchX=0,TouchY=0,这边做判断，不然页面会出先垂直X轴的线
            canvas.drawLine(touchX, screenH / 20, touchX, screenH * 18 / 20, XTimePaint);

            // From 80 percent of the width (864 px at 1080) the texts are right-aligned to the
            // left of the marker so they stay in view; the time sits 30 px below the rate.
            if (touchX >= screenW * 0.8f) {
                mRect = getTextBounds(rateStr, XTimePaint);
                float textWidth = mRect.width();
                canvas.drawText(rateStr, touchX - textWidth - 10, screenH * 5 / 20, XTimePaint);
                mRect = getTextBounds(timeStr, XTimePaint);
                float textWidth1 = mRect.width();
                canvas.drawText(timeStr, touchX - textWidth1 - 10, screenH * 5 / 20 + 30, XTimePaint);
            } else {
                canvas.drawText(rateStr, touchX + 10, screenH * 5 / 20, XTimePaint);
                canvas.drawText(timeStr, touchX + 10, screenH * 5 / 20 + 30, XTimePaint);
            }
            //绘制竖线,结束
        }
    }


    /**
     * 将分钟数转换为 HH:mm 格式的时间字符串
     */
    private String minuteToHour(int second) {
        String hourStr;
        String minuteStr;

        // The value is split by 60 and each part is zero-padded: 125 gives 02:05, and hours past
        // 23 are kept, so 1500 gives 25:00.
        int hour = second / 60;
        int minute = second % 60;
        hourStr = String.valueOf(hour);
        minuteStr = String.valueOf(minute);

        hourStr = hour < 10 ? "0" + hourStr : hourStr;
        minuteStr = minute < 10 ? "0" + minuteStr : minuteStr;
        return hourStr + ":" + minuteStr;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        // Asks the parents not to intercept the rest of this gesture, so a drag keeps reaching
        // this view.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = (int) x;
                touchY = (int) y;
                isDrawLine = true;
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = (int) x;
                touchY = (int) y;
                isDrawLine = true;
                break;
            case MotionEvent.ACTION_UP:
                isDrawLine = false;
                rateStr = "";
                timeStr = "";
                break;
        }
        // The redraw is what runs the hit test; returning true keeps the gesture's later MOVE and
        // UP events coming here.
        invalidate();
        return true;
    }

    //将时间段按 max 等分，并向上取整到 10 的倍数
    private int getTimeInterval(int time, int max) {
        // With max 2, a 135 minute span gives 67, and (67 + 9) / 10 * 10 = 70, while an exact 60
        // stays 60.
        int interval = time / max;
        return (interval + 9) / 10 * 10;
    }



    private Rect getTextBounds(String text, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect;
    }
}
