/*
 * Draws a heart-rate line chart on a fixed 1080×515 logical canvas. It lays out dashed reference
 * lines at 60 bpm and at 50–90% of a maximum rate taken from the stored age, plus axis labels, the
 * axes and start/middle/end time labels. It then draws the polyline in an offscreen layer and
 * tints each stretch with the color of the heart-rate band it crosses. SetInfo supplies parallel
 * arrays of rates and minute-of-day times and requests a redraw. Touch events store the finger x,
 * and the next onDraw draws a vertical cursor with the rate and time of the data point under it.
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

public class Rate24HourLineChartView extends View {
    private int screenW;
    private int screenH;
    private int mLineColors[] = {
            getResources().getColor(R.color.rate_new_color_jixian),
            getResources().getColor(R.color.rate_new_color_wuyang),
            getResources().getColor(R.color.rate_new_color_xinfei),
            getResources().getColor(R.color.rate_new_color_ranzhi),
            getResources().getColor(R.color.rate_new_color_jianya),
            getResources().getColor(R.color.rate_new_color_jingxi)


    };
    private int[] rateValue = null;
    /**
     * Top of the y scale: a rate r is drawn at yPaddingt + (1 - r/HR) * allPath, so r == HR
     * reaches the top margin and 0 reaches the bottom of the drawing area; init replaces the
     * default 200 with 220 minus the stored age.
     */
    private float HR = 200f;
    private int timeValue[] = null;
    //y 轴rate 表示 的文本大小
    private int YTextSize = 25;
    //y 轴文本距y轴距离
    private int YTextPadding = 10;
    //x 轴时间表示的文本大小
    private int XTextSize = 30;
    private Paint YRatePaint;
    private Paint XTimePaint;
    private Rect mRect;

    //x 轴表示时间的文本距底部距离
    private int xTextPadding = 40;
    private Paint rectPaint;
    private PathEffect dashedEffect;
    private Paint dashedLinePaint;
    private Paint xyLinePaint;
    //折线的宽度
    private int polyLineWidth = 5;
    /**
     * Width of the window around a data point that a touch must fall in; onDraw recomputes it on
     * every pass.
     */
    private float minInterval = 5;
    private Context mContext;
    private int touchX;
    private int touchY;
    /**
     * Cursor labels persist between draws, so a touch between points keeps showing the last
     * matched point until ACTION_UP clears them.
     */
    private String rateStr = "";
    private String timeStr = "";
    /**
     * True from ACTION_DOWN until ACTION_UP; it gates both the point matching and the cursor
     * drawing in onDraw.
     */
    private boolean isDrawLine = false;

    public Rate24HourLineChartView(Context context) {
        super(context);
        mContext = context;
        // Every constructor uses the same 1080×515 size, so layout follows these numbers rather
        // than the measured view size.
        init(1080, 515);
    }

    public Rate24HourLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(1080, 515);
    }

    public Rate24HourLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        init(1080, 515);

    }

    /**
     * Picks text sizes and paddings by width tier (1080 and above keeps the field defaults,
     * 720–1079 uses 20 px text, below 720 uses 15 px y labels and a 4 px line). The paints are
     * built after the tier branch, so they pick up the chosen sizes.
     */
    public void init(int screenW, int screenH) {
        this.screenW = screenW;
        this.screenH = screenH;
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
        HR = 220 - (SPUtil.getInstance().getPersonageAge());


        //折线及心率分区着色画笔
        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setColor(getResources().getColor(R.color.rate_new_color_jingxi));
        // drawLine ignores the FILL style and uses this stroke width, so this sets the polyline
        // thickness.
        rectPaint.setStrokeWidth(polyLineWidth);

        //辅助虚线画笔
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

        //x轴的字体画笔(时间)
        XTimePaint = new Paint();
        XTimePaint.setAntiAlias(true);
        XTimePaint.setStyle(Paint.Style.FILL);
        XTimePaint.setColor(getResources().getColor(R.color.rate_new_color_text_1));
        XTimePaint.setStrokeWidth(1);
        XTimePaint.setTextSize(XTextSize);
        //y 轴的字体画笔(心率)
        YRatePaint = new Paint();
        YRatePaint.setAntiAlias(true);
        YRatePaint.setStyle(Paint.Style.FILL);
        YRatePaint.setColor(getResources().getColor(R.color.rate_new_color_text_1));
        YRatePaint.setStrokeWidth(1);
        YRatePaint.setTextSize(YTextSize);
    }


    /**
     * rateValue[i] is the rate at timeValue[i] minutes since midnight. The first and last times
     * define the x span, so times are expected in ascending order, and time must be at least as
     * long as HR. postInvalidate lets this be called off the UI thread.
     */
    public void SetInfo(int[] HR, int[] time) {
        this.rateValue = HR;
        this.timeValue = time;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //x轴距左侧间距
        int xPadding = screenW / 20;
        //x轴距左侧间距
        int xPaddingd = screenW / 20;
        //y轴顶部间距
        int yPaddingt = screenH / 20;
        //y轴底部间距
        int yPaddingd = screenH / 10;
        //数据(x,y表示x轴和y轴)绘制区域总高度
        float allPath = screenH * 17 / 20;
        //数据绘制区域总宽度
        float allWidth = screenW * 16 / 20;

        //关闭硬件加速
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        //绘制60bpm线段
        canvas.drawLine(xPaddingd, yPaddingt + (1 - 60 / HR) * allPath,
                screenW * (20 - 1) / 20, yPaddingt + (1 - 60 / HR) * allPath, dashedLinePaint);
        //绘制最大心率50%~90%的分区线段
        canvas.drawLine(xPaddingd, yPaddingt + (1 - 0.5f) * allPath,
                screenW * (20 - 1) / 20, yPaddingt + (1 - 0.5f) * allPath, dashedLinePaint);
        canvas.drawLine(xPaddingd, yPaddingt + (1 - 0.6f) * allPath,
                screenW * (20 - 1) / 20, yPaddingt + (1 - 0.6f) * allPath, dashedLinePaint);
        canvas.drawLine(xPaddingd, yPaddingt + (1 - 0.7f) * allPath,
                screenW * (20 - 1) / 20, yPaddingt + (1 - 0.7f) * allPath, dashedLinePaint);
        canvas.drawLine(xPaddingd, yPaddingt + (1 - 0.8f) * allPath,
                screenW * (20 - 1) / 20, yPaddingt + (1 - 0.8f) * allPath, dashedLinePaint);
        canvas.drawLine(xPaddingd, yPaddingt + (1 - 0.9f) * allPath,
                screenW * (20 - 1) / 20, yPaddingt + (1 - 0.9f) * allPath, dashedLinePaint);
        //绘制y轴心率标识
        canvas.drawText(60 + "", YTextPadding, yPaddingt + (1 - 60 / HR) * allPath + 5f, YRatePaint);

        // Labels are HR percentages truncated to int; the +5 moves the baseline down so the text
        // sits roughly centered on its dashed line.
        canvas.drawText((int) (HR * 0.5) + "", YTextPadding, yPaddingt + (1 - 0.5f) * allPath + 5, YRatePaint);
        canvas.drawText((int) (HR * 0.6) + "", YTextPadding, yPaddingt + (1 - 0.6f) * allPath + 5, YRatePaint);
        canvas.drawText((int) (HR * 0.7) + "", YTextPadding, yPaddingt + (1 - 0.7f) * allPath + 5, YRatePaint);
        canvas.drawText((int) (HR * 0.8) + "", YTextPadding, yPaddingt + (1 - 0.8f) * allPath + 5, YRatePaint);
        canvas.drawText((int) (HR * 0.9) + "", YTextPadding, yPaddingt + (1 - 0.9f) * allPath + 5, YRatePaint);
        //绘制x轴
        canvas.drawLine(xPaddingd, screenH * (20 - 2) / 20,
                screenW * (20 - 1) / 20, screenH * (20 - 2) / 20, xyLinePaint);
        //绘制y轴
        canvas.drawLine(xPaddingd, screenH * (20 - 19) / 20,
                xPaddingd, screenH * (20 - 2) / 20, xyLinePaint);

        // With no rates or only one, only the grid and axes are drawn; timeValue is read below
        // without a null check, so it must be set whenever rateValue is.
        if (null == this.rateValue || rateValue.length < 2) return;
        //获取总共有多少分钟的数据(x轴分成多少份)
        int m_timeDiff = timeValue[timeValue.length - 1] - timeValue[0];

        // Short spans (under 100 minutes) or two samples get only start and end labels, centered
        // at 2/20 and 0.9 of the width, which are the ends of the data area (108 and 972 at 1080
        // px).
        if (rateValue.length == 2 || m_timeDiff < 100) {
            //只取两个点
            //标记x轴最左边的点
            String text = minuteToHour(timeValue[0]);
            mRect = getTextBounds(text, XTimePaint);
            float textWidth = mRect.width();
            float textWeight = mRect.height();
            canvas.drawText(text, screenW * 2 / 20 - textWidth / 2, screenH * 18 / 20 + textWeight + 5, XTimePaint);
            //标记x轴最右边的点
            text = minuteToHour(timeValue[timeValue.length - 1]);
            mRect = getTextBounds(text, XTimePaint);
            textWidth = mRect.width();
            textWeight = mRect.height();
            canvas.drawText(text, screenW * 0.9f - textWidth / 2, screenH * 18 / 20 + textWeight + 5, XTimePaint);
        } else {

            //x轴标记的值
            int timeValue = getTimeInterval(m_timeDiff, 2);
            for (int i = 0; i < 3; i++) {
                if (i == 0) {
                    String text = minuteToHour(this.timeValue[0]);
                    mRect = getTextBounds(text, XTimePaint);
                    float textWidth = mRect.width();
                    float textWeight = mRect.height();
                    canvas.drawText(text, screenW * 2 / 20 - textWidth / 2, screenH * 18 / 20 + textWeight + 5, XTimePaint);
                } else if (i == 2) {
                    //标记x轴最右边的点
                    String text = minuteToHour(this.timeValue[this.timeValue.length - 1]);
                    mRect = getTextBounds(text, XTimePaint);
                    float textWidth = mRect.width();
                    float textWeight = mRect.height();
                    canvas.drawText(text, screenW * 0.9f - textWidth / 2, screenH * 18 / 20 + textWeight + 5, XTimePaint);

                } else {

                    String text = minuteToHour(timeValue * i + this.timeValue[0]);
                    mRect = getTextBounds(text, XTimePaint);
                    float textWidth = mRect.width();
                    float textWeight = mRect.height();
                    // The middle label sits at its proportional x; with the example above, 108 +
                    // 370/725 * 864 ≈ 549 px, minus half the text width.
                    canvas.drawText(text, xPaddingd * 2 + (float) timeValue / m_timeDiff * i * allWidth - textWidth / 2, screenH * (20 - 2) / 20 + textWeight + 5, XTimePaint);

                }

            }
        }

        // The polyline goes into an offscreen layer so the SRC_IN bands below recolor only its
        // pixels before the layer is composited back at restoreToCount.
        int layerId = canvas.saveLayer(0, 0, screenW, screenH, rectPaint, Canvas.ALL_SAVE_FLAG);

        //绘制折线轨迹

        for (int i = 0; i < this.rateValue.length; i++) {
            int _rateValue = this.rateValue[i];
            int _timeValue = this.timeValue[i];
            if (i == 0) {
                canvas.drawLine(xPaddingd * 2, yPaddingt + (1 - _rateValue / HR) * allPath,
                        xPaddingd * 2, yPaddingt + (1 - _rateValue / HR) * allPath, rectPaint);
            } else {
                canvas.drawLine(xPaddingd * 2 + (this.timeValue[i - 1] - this.timeValue[0]) / (float) m_timeDiff * allWidth, yPaddingt + (1 - this.rateValue[i - 1] / HR) * allPath,
                        xPaddingd * 2 + (_timeValue - this.timeValue[0]) / (float) m_timeDiff * allWidth, yPaddingt + (1 - _rateValue / HR) * allPath, rectPaint);
            }


        }

        // SRC_IN keeps the layer's existing alpha and takes the new color, so each band rectangle
        // paints only the polyline pixels inside it, leaving the rest of the layer transparent.
        rectPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        rectPaint.setColor(getResources().getColor(R.color.rate_new_color_jingxi));
        // Bands from bottom to top: below 50% of HR, 50–60, 60–70, 70–80, 80–90, and above 90% up
        // to the top margin, each with its own color.
        canvas.drawRect(xPaddingd, yPaddingt + (1 - 0.5f) * allPath, screenW * (20 - 1) / 20, screenH * 18 / 20, rectPaint);
        rectPaint.setColor(getResources().getColor(R.color.rate_new_color_jianya));
        canvas.drawRect(xPaddingd, yPaddingt + (1 - 0.5f) * allPath, screenW * (20 - 1) / 20, yPaddingt + (1 - 0.6f) * allPath, rectPaint);
        rectPaint.setColor(getResources().getColor(R.color.rate_new_color_ranzhi));
        canvas.drawRect(xPaddingd, yPaddingt + (1 - 0.6f) * allPath, screenW * (20 - 1) / 20, yPaddingt + (1 - 0.7f) * allPath, rectPaint);
        rectPaint.setColor(getResources().getColor(R.color.rate_new_color_xinfei));
        canvas.drawRect(xPaddingd, yPaddingt + (1 - 0.7f) * allPath, screenW * (20 - 1) / 20, yPaddingt + (1 - 0.8f) * allPath, rectPaint);
        rectPaint.setColor(getResources().getColor(R.color.rate_new_color_wuyang));
        canvas.drawRect(xPaddingd, yPaddingt + (1 - 0.8f) * allPath, screenW * (20 - 1) / 20, yPaddingt + (1 - 0.9f) * allPath, rectPaint);
        rectPaint.setColor(getResources().getColor(R.color.rate_new_color_jixian));
        canvas.drawRect(xPaddingd, yPaddingt + (1 - 0.9f) * allPath, screenW * (20 - 1) / 20, allPath * 0 + yPaddingt, rectPaint);
        // The xfermode must be cleared, or the next pass would draw the polyline itself in SRC_IN
        // mode.
        rectPaint.setXfermode(null);
        canvas.restoreToCount(layerId);
        //规定手指移动时的只有的最小范围
        minInterval = allWidth / 144;

        // When several points fall inside the window, the last one in array order wins; when none
        // does, the previous labels stay.
        for (int i = 0; i < rateValue.length; i++) {
            float x = xPaddingd * 2 + (timeValue[i] - timeValue[0]) / (float) m_timeDiff * allWidth;

            if (isDrawLine) {
                // 触摸点落在该数据点附近时更新显示的数据
                if (touchX <= x + minInterval / 2 && touchX >= x - minInterval / 2) {
                    rateStr = rateValue[i] + " bpm";
                    timeStr = minuteToHour(timeValue[i]);


                }
            }
        }

        if (isDrawLine) {
            // 手指移动时画出一条线段和相应对数据
            canvas.drawLine(touchX, screenH * 1 / 20, touchX, screenH * 18 / 20, XTimePaint);

            //不让画出的文字出界
            if (touchX >= screenW * 0.8f) {
                mRect = getTextBounds(rateStr, XTimePaint);
                float textWidth = mRect.width();
                canvas.drawText(rateStr, touchX - textWidth - 10, screenH * 5 / 20, XTimePaint);
                mRect = getTextBounds(timeStr, XTimePaint);
                textWidth = mRect.width();
                canvas.drawText(timeStr, touchX - textWidth - 10, screenH * 5 / 20 + 30, XTimePaint);
            } else {


                canvas.drawText(rateStr, touchX + 10, screenH * 5 / 20, XTimePaint);
                canvas.drawText(timeStr, touchX + 10, screenH * 5 / 20 + 30, XTimePaint);
            }


        }


    }

    /**
     * Formats minutes as zero-padded HH:mm, e.g. 605 → "10:05" and 65 → "01:05"; hours do not
     * wrap, so 1500 → "25:00".
     */
    private String minuteToHour(int timeValue) {
        String text;
        int hour = timeValue / 60;
        int mins = timeValue % 60;
        String shour = String.valueOf(hour);
        String smins = String.valueOf(mins);
        if (hour < 10) shour = "0" + shour;
        if (mins < 10) smins = "0" + smins;
        text = shour + ":" + smins;
        return text;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float baseValue = event.getX();
        float bloodOxygenValue = event.getY();
        //滑动时阻止父控件获取事件
        this.getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = (int) baseValue;
                touchY = (int) bloodOxygenValue;
                isDrawLine = true;
                break;
            case MotionEvent.ACTION_MOVE:

                touchX = (int) baseValue;
                touchY = (int) bloodOxygenValue;
                isDrawLine = true;
                break;


            case MotionEvent.ACTION_UP:

                isDrawLine = false;
                rateStr = "";
                timeStr = "";
                break;
        }

        invalidate();
        // Returning true consumes every event so MOVE and UP keep arriving, and each event redraws
        // through invalidate.
        return true;
    }


    //返回x轴标记的时间间隔(传入的值最大除以个数后的值，向上取10的倍数)
    private int getTimeInterval(int max, int maxCount) {

        // Divides first, then rounds up to a multiple of 10: 725 / 2 = 362, (362 + 9) / 10 * 10 =
        // 370; an exact 360 stays 360.
        return (max / maxCount + 9) / 10 * 10;

    }

    /**
     * Returns a fresh Rect each call; callers use its width to center labels and its height to
     * drop x labels below the axis.
     */
    private Rect getTextBounds(String text, Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds;
    }
}
