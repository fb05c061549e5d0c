/*
 * Draws a pie chart of six heart-rate zone amounts. setPieItems builds six labelled items in a
 * fixed order, sums their values into totalValue and requests a redraw. onDraw then fills one
 * wedge per item, sized by its share of totalValue, starting at the top and colored by position
 * from mPieColors. init derives the center, radius and bounding oval from a width and height and
 * creates the paints; the constructors pass 0 for both, so wedges only get area after init is
 * called again with real dimensions.
 */
package com.yc.pedometer.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.yc.gloryfit.R;
import com.yc.pedometer.utils.StringUtil;

public class Rate24HourPieChartView extends View {
    private int screenW = 0, screenH = 0;
    private int pieCenterX, pieCenterY, pieRadius;
    private float smallMargin;
    private RectF pieOval;
    private Paint textPaint, piePaint, linePaint;
    private float totalValue;
    private PieItemBean mPieItems[];
    /**
     * Six colors in the same order as the six items built in setPieItems, so item i is painted
     * with mPieColors[i % 6].
     */
    private int mPieColors[] =
            {
                    getResources().getColor(R.color.rate_new_color_jixian), getResources().getColor(R.color.rate_new_color_wuyang),
                    getResources().getColor(R.color.rate_new_color_xinfei), getResources().getColor(R.color.rate_new_color_ranzhi),
                    getResources().getColor(R.color.rate_new_color_jianya),getResources().getColor(R.color.rate_new_color_jingxi),

            };
    /**
     * Added to the starting angle so that all wedges rotate together; at 0 the first wedge begins
     * straight up.
     */
    private float lastDegree = 0;
    private int addTimes = 0;
    private Context mContext;

    public Rate24HourPieChartView(Context context) {
        super(context);
        mContext = context;
        init(mContext, 0, 0);
    }

    public Rate24HourPieChartView(Context context, AttributeSet attrs){
        super(context,attrs);
        mContext = context;
        init(mContext, 0, 0);
    }

    public Rate24HourPieChartView(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
        mContext = context;
        init(mContext, 0, 0);
    }

    //初始化
    public void init(Context context, int w, int h) {
        screenW = w;
        screenH = h;
        pieCenterX = screenW/2;
        pieCenterY = screenH/2;

        // The radius is 45% of the smaller side so the circle fits with a margin; for w=1080,
        // h=600 it is 600*45/100 = 270, centered at (540, 300).
        if(screenW > screenH){
            pieRadius = screenH*45/100 ;//饼状图半径
        } else {
            pieRadius = screenW*45/100 ;//饼状图半径
        }

        smallMargin = ScreenUtils.dp2px(context,5f);

        // Square bounds of the circle that drawArc fills; with the numbers above it spans (270,
        // 30) to (810, 570).
        pieOval = new RectF();
        pieOval.left = pieCenterX - pieRadius;
        pieOval.top = pieCenterY - pieRadius;
        pieOval.right = pieCenterX + pieRadius;
        pieOval.bottom = pieCenterY + pieRadius;


        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        //字体大小
        textPaint.setTextSize(ScreenUtils.dp2px(context,16f));

        piePaint = new Paint();
        piePaint.setAntiAlias(true);
        piePaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        //线的宽度
        linePaint.setStrokeWidth(ScreenUtils.dp2px(context, 1f));

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float start , sweep;
        //第一个Item从垂直方向开始
        start = -90f + lastDegree;

        //绘制饼状图
        if(mPieItems!=null && mPieItems.length > 0){
            for (int i = 0; i < mPieItems.length; i++) {
                piePaint.setColor(mPieColors[i % mPieColors.length]);
                // The wedge angle is the item's share of 360°; with a total of 100 an item of 20
                // sweeps 72°.
                sweep = (mPieItems[i].getItemValue()/totalValue)*360f;

                //绘制item
                canvas.drawArc(pieOval,start,sweep, true, piePaint);
                // Each wedge starts where the previous one ended, so the wedges tile the circle in
                // item order.
                start += sweep;
            }

        }
    }

    //设置饼图数据
    public void setPieItems(int jiXian, int wuYang, int xinFei, int ranZhi, int jianYa, int jingXi) {
        // The item order here fixes both the wedge order and, through the index, each wedge's
        // color.
        mPieItems = new PieItemBean[]{
                new PieItemBean(StringUtil.getInstance().getStringResources(R.string.ji_xian),jiXian),
                new PieItemBean(StringUtil.getInstance().getStringResources(R.string.wu_yang),wuYang),
                new PieItemBean(StringUtil.getInstance().getStringResources(R.string.xin_fei),xinFei),
                new PieItemBean(StringUtil.getInstance().getStringResources(R.string.ran_zhi),ranZhi),
                new PieItemBean(StringUtil.getInstance().getStringResources(R.string.jian_ya),jianYa),
                new PieItemBean(StringUtil.getInstance().getStringResources(R.string.jing_xi),jingXi),
        };
        // Reset before summing so that repeated calls don't add onto the previous total.
        totalValue = 0;

        for (PieItemBean pieItem : mPieItems) {
            totalValue += pieItem.getItemValue();
        }

        invalidate();
    }

    private float getOffset(float angle) {
        // Folds an angle into 0–90° by quadrant: 135 falls in quadrant 1 and gives 180-135 = 45;
        // 200 falls in quadrant 2 and gives 20.
        int reach = (int) (angle % 360 / 90);
        switch (reach) {
            case 0:
                return angle;
            case 1:
                return 180f - angle;
            case 2:
                return angle - 180f;
            case 3:
                return 360f - angle;
        }
        return angle;
    }

    static class PieItemBean {
        //数据名称
        private String itemType;
        //数据值
        private float itemValue;

        PieItemBean(String itemType, float itemValue) {
            this.itemType = itemType;
            this.itemValue = itemValue;
        }

        public String getItemType() {
            return itemType;
        }

        public void setItemType(String itemType) {
            this.itemType = itemType;
        }

        public float getItemValue() {
            return itemValue;
        }

        public void setItemValue(float itemValue) {
            this.itemValue = itemValue;
        }
    }

    /**
     * Returns the stored array itself, which is null until setPieItems has run.
     */
    public PieItemBean[] getPieItems() {
        return mPieItems;
    }
}
