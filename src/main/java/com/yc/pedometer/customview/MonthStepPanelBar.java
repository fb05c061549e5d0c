/*
 * Draws bars for an array of step counts on a baseline, with five labelled dashed gridlines. As in
 * the sleep panel, geometry comes from the screen metrics in init. setWeekStepInfo derives a label
 * step from the largest count and rewrites YLabel. YCoord converts each count to a y position
 * using YLabel[1] as the value of one 60 px grid step, so the labels and the bar heights share one
 * scale.
 */
package com.yc.pedometer.customview;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.yc.gloryfit.R;

public class MonthStepPanelBar extends View {

    private int paddingTop = 50;
    private int paddingTop_text = 5;
    private Paint paint, paintFrame, XYLinePaint, arrPaintArc;
    private float YPoint = 1000f;//原点y轴坐标
    private float XLength;//x轴长度，
    float lnSpace;
    float rectHeight;
    float oneLenth;
    private float unitWidth;
    private float ScrWidth;
    private float ScrHeight;

    private float[] monthData;

    private int textSize =26;//文字大小


    /**
     * Entry i labels the gridline i * YScale px above the baseline, and index 0 is never drawn.
     * "10k" stands for 10000 per step until data arrives.
     */
    private String[] YLabel = {"", "10k", "20k", "30k", "40k", "50k"};//Y轴显示的值
    private int YScale = 60;//Y轴刻度间隔
    /**
     * The scale loop draws i = 1 to 5, because 6 * 60 is not below 360. Gridlines therefore sit 60
     * to 300 px above the baseline.
     */
    private int YLength = 360;//Y轴刻度长度，一般为Y轴总长减去原点Y坐标


    private PathEffect verticalLineEffect;
    private Paint verticalLinePaint;
    private Path path;



    public MonthStepPanelBar(Context context) {
        super(context);
        init(null, 0);
    }

    public MonthStepPanelBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public MonthStepPanelBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Applied to the label paint at the start of the next onDraw.
     */
    public  void setCurrentPix(DisplayMetrics dm){
        if (dm.heightPixels>= 1500) {
            textSize =26;
        } else if (dm.heightPixels < 1500 && dm.heightPixels >= 1000) {
            textSize =20;
        } else if (dm.heightPixels < 1000) {
            textSize =12;
        }
    }

    public void setWeekStepInfo(float[] monthData){
        this.monthData=monthData;
        if(monthData!=null){
            //计算出最大值
            float maxValue=0;//最大值
            for (int i = 0; i < monthData.length; i++) {
                if(monthData[i]>maxValue){
                    maxValue=monthData[i];
                }
            }
            //根据最大值计算Y轴刻度值，取整到10
            if(maxValue!=0){
                // One fifth of the maximum, rounded up to a multiple of 10. For example, 23456
                // gives 4691, then 4700, so the labels read 0, 4700, … 23500. A maximum below 5
                // gives 0 and becomes 10.
                int value=(int)(maxValue/5);
                int shenyu=value%10;
                if(shenyu!=0||value==0){
                    value=value+10-shenyu;
                }
                for (int i = 0; i < YLabel.length; i++) {
                    YLabel[i]=String.valueOf(value*i);
                }
            }
        }
        this.postInvalidate();
    }
    private void init(AttributeSet attrs, int defStyle) {
        // A software layer, where the BlurMaskFilter on the bar paint takes effect.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        ScrHeight = dm.heightPixels;
        ScrWidth = dm.widthPixels;
        unitWidth = ScrWidth/26;
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(1,BlurMaskFilter.Blur.INNER);
        // 1、单一设置画笔
        arrPaintArc = new Paint();
        arrPaintArc.setColor(getResources().getColor(R.color.step_progress_color));
        // 2、设置画笔样式
        arrPaintArc.setStyle(Paint.Style.FILL);
        arrPaintArc.setStrokeWidth(8);
        arrPaintArc.setMaskFilter(blurMaskFilter);
        YPoint = ScrHeight/3.3f;
        lnSpace=unitWidth;
        rectHeight=(lnSpace*2);

        paintFrame = new Paint();
        paintFrame.setColor(getResources().getColor(R.color.frame));
        paintFrame.setAlpha(80);
        // 设置画笔样式
        paintFrame.setStyle(Paint.Style.FILL);
        paintFrame.setStrokeWidth(8);
        paintFrame.setMaskFilter(blurMaskFilter);

        verticalLinePaint = new Paint();
        verticalLinePaint.setStyle(Paint.Style.STROKE);
        verticalLinePaint.setAntiAlias(true);
        verticalLinePaint.setColor(0xFFCCCCCC);
        // A 5 px dash, 5 px gap pattern, starting 1 px into it.
        verticalLineEffect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        verticalLinePaint.setAntiAlias(true);
        verticalLinePaint.setPathEffect(verticalLineEffect);
        path = new Path();

        XYLinePaint = new Paint();
        XYLinePaint.setAntiAlias(true);
        XYLinePaint.setColor(this.getResources().getColor(R.color.step_xy_line_color));
        XYLinePaint.setTextSize(textSize);

    }
    @Override
    public void onDraw(Canvas canvas) {
        XYLinePaint.setTextSize(textSize);
        float oneUnitWidth = unitWidth * 2f;
        float posiX = unitWidth*2;
        float posiY = YPoint;
        //X轴
        canvas.drawLine(0, posiY, ScrWidth,posiY, XYLinePaint);
        //画刻度
        for (int i = 0; i*YScale < YLength; i++) {
            if (i != 0) {
                try {
                    // The x value simplifies to (posiX - textWidth) / 2, which centres the label
                    // in the margin left of the bars. The +5 on y puts the text around its
                    // gridline.
                    canvas.drawText(YLabel[i], posiX-XYLinePaint.measureText(String.valueOf(YLabel[i])) - (posiX-XYLinePaint.measureText(String.valueOf(YLabel[i]))) / 2, posiY - i
                            *YScale+5, XYLinePaint);
                    // Each gridline spans from posiX to ScrWidth - posiX, leaving equal margins on
                    // both sides.
                    path.moveTo(ScrWidth-posiX, posiY-i*YScale);
                    path.lineTo(posiX,posiY-i*YScale);
                    canvas.drawPath(path, verticalLinePaint);
                } catch (Exception e) {
                }
            }
        }

        if(monthData!=null){
            for (int i = 0; i < monthData.length; i++) {
                // The clamp below stops tall bars from rising into the top 50 px.
                float valueY=YCoord(monthData[i]);
                if(valueY<paddingTop){
                    valueY=paddingTop;
                }

                canvas.drawRect(posiX, posiY, posiX+oneUnitWidth, valueY, arrPaintArc);
                // Same four-unit stride as the sleep panel: a two-unit bar followed by a two-unit
                // gap.
                posiX = posiX + oneUnitWidth + oneUnitWidth;
            }
        }
    }

    /**
     * 返回Y轴坐标
     */
    private float YCoord(float progress) {
        // Maps a count to a y coordinate at 60 px per YLabel[1] steps. With a step of 4700, a
        // count of 23500 sits 300 px above the baseline. If YLabel[1] does not parse as an
        // integer, the catch returns the raw progress as the coordinate.
        try {
            //默认刻度为10k
            if(YLabel[1].equals("10k")){
                // Default scale of 60 px per 10000 steps.
                return (float)(YPoint - (YScale * progress)/10000);
            }else {
                return (float)(YPoint - (YScale * progress)/Integer.parseInt(YLabel[1]));
            }
        } catch (Exception e) {
            return progress;
        }
    }
}
