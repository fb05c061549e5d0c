/*
 * Draws a row of bars from an array of values. Each non-zero value is labelled above its bar as
 * value/60 with two decimals. Geometry comes from the screen's display metrics in init rather than
 * from the view's measured size. Bar units are a 26th of the screen width, and the baseline sits
 * at screen height / 3.3. setWeekSleepInfo sets the vertical scale so the largest value reaches
 * 80% of the baseline height, then requests a redraw.
 */
package com.yc.pedometer.customview;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.yc.gloryfit.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MonthSleepPanelBar extends View {

    private int paddingTop = 50;
    private int paddingTop_text = 5;
    private Paint paint, paintFrame, XYLinePaint, arrPaintArc;

    private DecimalFormat df1;
    /**
     * Replaced in init by screen height / 3.3.
     */
    private float YPoint = 1000f;//原点y轴坐标
    float lnSpace;
    float rectHeight;
    /**
     * Pixels of bar height per unit of data.
     */
    float oneLenth;

    private float[] weekData;
    private float unitWidth;
    private float ScrWidth;
    private float ScrHeight;
    private int textSize =26;//文字大小

    public MonthSleepPanelBar(Context context) {
        super(context);
        init(null, 0);
    }

    public MonthSleepPanelBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public MonthSleepPanelBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }
    /**
     * Only takes effect on the next onDraw, which copies textSize into the label paint.
     */
    public  void setCurrentPix(DisplayMetrics dm){
        if (dm.heightPixels>= 1500) {
            textSize =26;
        } else if (dm.heightPixels < 1500 && dm.heightPixels >= 1000) {
            textSize =20;
        } else if (dm.heightPixels < 1000) {
            textSize =15;
        }
    }

    public void setWeekSleepInfo(float[] weekData){
        this.weekData=weekData;
        if(weekData!=null){
            //计算出最大值
            float maxValue=1;//最大值
            for (int i = 0; i < weekData.length; i++) {
                if(weekData[i]>maxValue){
                    maxValue=weekData[i];
                }
            }
            //每单位的高度，最大值占原点高度的80%
            oneLenth = (float) ((YPoint / maxValue)*0.80f);
        }
        this.postInvalidate();
    }
    private void init(AttributeSet attrs, int defStyle) {
        // A software layer, where the BlurMaskFilter on the bar paint takes effect.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        ScrHeight = dm.heightPixels;
        ScrWidth = dm.widthPixels;
        unitWidth =ScrWidth/26;

        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(1,BlurMaskFilter.Blur.INNER);
        arrPaintArc = new Paint();
        arrPaintArc.setColor(getResources().getColor(R.color.step_progress_color));
        // 2、设置画笔样式
        arrPaintArc.setStyle(Paint.Style.FILL);
        arrPaintArc.setStrokeWidth(8);
        arrPaintArc.setMaskFilter(blurMaskFilter);
        YPoint = ScrHeight/3.3f;
        lnSpace=unitWidth;
        rectHeight=(lnSpace*2);
        // The scale used until data is supplied.
        oneLenth = (float) ((YPoint / 800)/7f);


        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.step_xy_line_color));
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(textSize);

        paintFrame = new Paint();
        paintFrame.setColor(getResources().getColor(R.color.frame));
        paintFrame.setAlpha(80);
        // 设置画笔样式
        paintFrame.setStyle(Paint.Style.FILL);
        paintFrame.setStrokeWidth(8);
        paintFrame.setMaskFilter(blurMaskFilter);
        // Locale.US keeps a point as the decimal separator on every device locale.
        df1 = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));

        XYLinePaint = new Paint();
        XYLinePaint.setAntiAlias(true);
        XYLinePaint.setColor(this.getResources().getColor(R.color.step_xy_line_color));
        XYLinePaint.setTextSize(textSize);

    }
    @Override
    public void onDraw(Canvas canvas) {
        paint.setTextSize(textSize);
        float oneUnitWidth = unitWidth * 2;
        float posiX = unitWidth * 2;
        float posiY = YPoint;

        //原点坐标轴y轴坐标
        canvas.drawLine(0, YPoint, ScrWidth, YPoint, XYLinePaint);
        if(weekData!=null){
            for (int i = 0; i < weekData.length; i++) {
                float valueY =posiY -oneLenth*weekData[i];
                // Clamping keeps the bar top, and the label above it, at least 50 px below the top
                // edge.
                if(valueY<paddingTop){
                    valueY=paddingTop;
                }
                // Zero values get a bar with no label.
                if(weekData[i]!=0){
                    // posiX + unitWidth is the bar's centre, since each bar is two units wide. A
                    // value of 90 is shown as "1.50".
                    canvas.drawText(String.valueOf(df1.format(weekData[i]/60f)), posiX+unitWidth - paint.measureText(String.valueOf(df1.format(weekData[i]/60f))) / 2,
                            valueY - paddingTop_text, paint);
                }
                canvas.drawRect(posiX, posiY, posiX+oneUnitWidth, valueY, arrPaintArc);
                // The stride is four units: a two-unit bar and a two-unit gap. With a 1080 px
                // screen, unitWidth ≈ 41.5, so bar i starts at about 83 + 166i.
                posiX = posiX+oneUnitWidth+oneUnitWidth;
            }
        }
    }
}
