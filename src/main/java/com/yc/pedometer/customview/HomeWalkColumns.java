/*
 * Draws a row of bars, one per value, standing on a horizontal baseline, with the five time labels
 * 00:00 to 24:00 below it. SetInfo stores the values and finds their peak, with a floor of 100. It
 * rounds that peak up to a fixed step through thePeakValue, then asks for a redraw. onDraw sizes
 * each column so that 24 fit across the padded width, and scales bar heights against the rounded
 * peak. mWidth and mHeight are set only in onLayout, so anything drawn before the first layout has
 * zero size. The constructor reads the colours before init builds the paints, because init copies
 * lineColor into the text paint.
 */
package com.yc.pedometer.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.yc.gloryfit.R;
import com.yc.pedometer.listener.getWalkColumnsStepsListener;

import java.util.ArrayList;
import java.util.List;

public class HomeWalkColumns extends View{

    //画笔
    private Paint mTextAndLinePaint;//文字和直线画笔
    private Paint mChartPaint;//绘制柱状图的画笔
    private Paint backgroundPaint;

    private Rect mBound;//获取文字的宽高，居中显示

    /**
     * Values to plot, one bar per entry. Null or empty draws only the baseline and the labels.
     */
    private int[] dataList;

    private float mWidth;//画布宽度
    private float mHeight;//画布高度
    private float mStartWidth; //柱状图X轴坐标起点
    private int lineColor;
    private int leftColor;
    private int lefrColorBottom;
    private int selectLeftColor;

    private int selectIndex=-1;
    /**
     * Bar indices drawn with the flat selectLeftColor instead of the gradient.
     */
    private List<Integer> selectIndexRoles=new ArrayList<>();
    /**
     * Number of slots the width is split into by SetInfo and the layout callbacks. onDraw replaces
     * that width with its own 24-column width before drawing.
     */
    private final float totalCount=51f;
    /**
     * Top of the vertical scale. After SetInfo it is at least 100, and onDraw divides the plot
     * height by it.
     */
    private float thePeakValue=100;//最大峰值


    private float mColumnsSize;

    /**
     * Horizontal gap in pixels between neighbouring columns.
     */
    private float xSpace = 10;//柱状图之间间距

    private float xStart;

    /**
     * Space under the baseline for the time labels. It is also taken off the top when the bar
     * scale is computed.
     */
    private float paddingBottomOrTop = 50;
    private float paddingLeftOrRight = 40;

    private getWalkColumnsStepsListener listener;

    public HomeWalkColumns(Context context){
        this(context,null);
    }

    public HomeWalkColumns(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HomeWalkColumns(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //1）、 初始化自定义属性
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,R.styleable.MyChartView,defStyleAttr,0);
        // Only attributes actually set in XML or the style are visited. Colours that are left out
        // stay 0, which is fully transparent, not the BLACK fallback.
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {

                // Case numbers are positions within the MyChartView styleable array, not resource
                // ids.
                case 0://柱状图颜色
                    leftColor = a.getColor(attr,Color.BLACK);
                    break;
                case 1://柱状图底部颜色
                    lefrColorBottom = a.getColor(attr,Color.BLACK);
                    break;
                case 4://选中的柱状图颜色
                    selectLeftColor = a.getColor(attr,Color.BLACK);
                    break;
                case 6://直线颜色
                    lineColor = a.getColor(attr,Color.BLACK);
                    break;
                default:
                    bringToFront();
                    break;
            }
        }
        //释放TypedArray
        a.recycle();
        //初始化Paint对象
        init();
    }

    /**
     * Keeps a reference to the caller's array. Example: {30, 1800, 420} gives a peak of 1800,
     * which thePeakValue rounds to 2000.
     */
    public void SetInfo(int[] dataList){
        this.dataList=dataList;
        // Reset on each call so that a smaller new data set is not scaled against an earlier peak.
        // The floor of 100 also keeps the divisor in onDraw above zero.
        thePeakValue=100;//最大峰值
        if(dataList!=null){
            for (int i = 0; i < this.dataList.length; i++) {
                if(this.dataList[i]>thePeakValue){
                    thePeakValue=this.dataList[i];
                }
            }
            thePeakValue=thePeakValue(((int)thePeakValue));
        }

        // getWidth() is 0 before layout, which is why onLayout computes this again.
        mColumnsSize=getWidth()/totalCount;
        mStartWidth=mColumnsSize*2;
        invalidate();
    }

    public void setListener(getWalkColumnsStepsListener listener) {
        this.listener = listener;
    }

    /**
     * 重写onMeasure方法，对wrap_content属性进行处理
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When a mode is not EXACTLY, as with wrap_content, only half the offered size is used.
        // For example, AT_MOST 1080 measures to 540.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //通过MeasureSpec.getSize(widthMeasureSpec)拿到宽度的大小
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        //通过MeasureSpec.getSize(heightMeasureSpec)拿到高度的大小
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        //通过MeasureSpec.getMode(widthMeasureSpec)拿到宽度的模式
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        //通过MeasureSpec.getMode(heightMeasureSpec)拿到高度的模式
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        //宽度或高度不是EXACTLY的时候取一半
        setMeasuredDimension((widthMode != MeasureSpec.EXACTLY) ? (widthSize/2) : widthSize,
                (heightMode != MeasureSpec.EXACTLY) ? (heightSize/2) : heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //获取画布宽度，高度
        mWidth = getWidth();
        // onDraw takes all its geometry from these two fields.
        mHeight = getHeight();
        mColumnsSize=mWidth/totalCount;
        mStartWidth=mColumnsSize*2;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Recomputed on becoming visible, because the width may have changed while the view was
        // hidden.
        if(visibility==View.VISIBLE){
            mColumnsSize=getWidth()/totalCount;
            mStartWidth=mColumnsSize*2;
        }
    }

    /**
     * 初始化画笔
     */
    private void init() {

        mTextAndLinePaint = new Paint();
        mTextAndLinePaint.setAntiAlias(true);
        mBound = new Rect();
        mTextAndLinePaint.setColor(lineColor);//文字颜色
        // Raw pixels, not scaled by density.
        mTextAndLinePaint.setTextSize(25);//文字大小
        // With CENTER alignment, the x passed to drawText is the horizontal centre of the text.
        mTextAndLinePaint.setTextAlign(Paint.Align.CENTER);

        mChartPaint = new Paint();
        mChartPaint.setAntiAlias(true);//绘制柱形图
        mChartPaint.setStyle(Paint.Style.FILL);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(getResources().getColor(R.color.transparent));
        backgroundPaint.setAntiAlias(true);

    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制直线
        float startY = mHeight-paddingBottomOrTop;
        // The baseline sits paddingBottomOrTop above the bottom edge, and every bar stands on it.
        canvas.drawLine(0, startY, mWidth,startY,mTextAndLinePaint);

        canvas.drawRect(0, 0, mWidth, mHeight-paddingBottomOrTop, backgroundPaint);

        // The column width below always assumes 24 columns, whatever the length of dataList.
        int period=24;//一天24个小时，每小时一个柱
        // Example: width 1080 gives (1080 - 80 - 23*10) / 24 ≈ 32.08 px per column.
        mColumnsSize=(mWidth-paddingLeftOrRight*2-xSpace*(period-1))/(period*1.0f);

        //每一步对应的柱状图高度
        float scale=(mHeight-paddingBottomOrTop*2)/thePeakValue;

        //绘制文字 5个
        for (int index = 0; index < 5; index++) {
            String mText="00:00";
            float startXText=0;
            float xline=0;
            if(index==0){
                mText="00:00";
                // Measures only the first character to get a text height. The later labels reuse
                // mBound, so index 0 has to run first.
                mTextAndLinePaint.getTextBounds(mText,0,String.valueOf(0).length(),mBound);
                float textWidth = mTextAndLinePaint.measureText(mText);
                startXText=paddingLeftOrRight/2f+textWidth/2f;
                // Label baseline: 15 px above the bottom edge, minus half the measured text
                // height.
                xline=mHeight-15-(mBound.height()/2f);
            }else if(index==1){
                mText="06:00";
                xline=mHeight-15-(mBound.height()/2f);
                // Labels 1 to 3 are placed at quarters of the full width, offset by half their own
                // width.
                startXText=index*mWidth/4-mTextAndLinePaint.measureText(mText)/2;
            }else if(index==2){
                mText="12:00";
                xline=mHeight-15-(mBound.height()/2f);
                startXText=index*mWidth/4-mTextAndLinePaint.measureText(mText)/2;
            }else if(index==3){
                mText="18:00";
                xline=mHeight-15-(mBound.height()/2f);
                startXText=index*mWidth/4-mTextAndLinePaint.measureText(mText)/2;
            }else if(index==4){
                mText="24:00";
                xline=mHeight-15-(mBound.height()/2f);
                // The last label is moved a further half padding to the left so that it stays
                // inside the view.
                startXText=index*mWidth/4-paddingLeftOrRight/2-mTextAndLinePaint.measureText(mText)/2;
            }

            canvas.drawText(mText, startXText, xline, mTextAndLinePaint);//通过Canvas绘制文字，并且居中显示
        }

        // Scale is (mHeight - 100) / thePeakValue. With height 400 and peak 2000 that is 0.15 px
        // per unit, so a value of 1800 draws 270 px tall.
        if (dataList != null && dataList.length>0){

            // Restarts the gradient x position on each draw. Because each gradient has equal start
            // and end x, it runs vertically and x does not change its colours.
            mStartWidth=mColumnsSize*2;
            for (int index = 0; index < dataList.length; index++) {
                if(selectIndexRoles.contains(index)){
                    mChartPaint.setShader(null);
                    mChartPaint.setColor(selectLeftColor);
                }else {

                    // The gradient runs from lefrColorBottom at the baseline to leftColor at the
                    // bar's top, and is mirrored beyond that span.
                    LinearGradient linearGradient=new LinearGradient(mStartWidth,
                            mHeight-paddingBottomOrTop,
                            mStartWidth,
                            (mHeight-paddingBottomOrTop)-(dataList[index]*scale),
                            lefrColorBottom,leftColor, Shader.TileMode.MIRROR);
                    mChartPaint.setShader(linearGradient);
                }
                //设置柱状图颜色
                mChartPaint.setColor(getResources().getColor(R.color.step_column_color));
                // Column i starts at padding + i * (width + gap). With the 1080 example, column 23
                // runs from about 1007.9 to 1040, which is the width minus the right padding.
                xStart=paddingLeftOrRight+index*(mColumnsSize+xSpace);
                RectF rectF = new RectF();
                rectF.left=xStart;
                rectF.right=xStart+mColumnsSize;
                //处理无数据问题
                if(dataList[index]==0){
                    rectF.bottom=mHeight-paddingBottomOrTop;
                    rectF.top=mHeight-paddingBottomOrTop-dataList[index]*scale;
                }else {
                    rectF.bottom=mHeight-paddingBottomOrTop-5;
                    rectF.top=mHeight-paddingBottomOrTop-dataList[index]*scale;
                }
                //柱状图
                canvas.drawRect(rectF,mChartPaint);
                // Only moves the gradient origin. The bar position comes from xStart.
                mStartWidth=mStartWidth+mColumnsSize*2f;
            }
        }
    }

    /**
     * Rounds a peak up to one of the steps 100, 500, 1000, 2000, 5000, 10000, 20000, 50000, 100000
     * using integer division bands. A peak equal to a step moves up to the next one, so 5000
     * becomes 10000, while 100 maps to itself. A peak such as 250 gives 500.
     */
    private int thePeakValue(int thePeaK){
        if(thePeaK/(100000) < 1&&thePeaK/(50000) >= 1){
            return 100000;
        } else if(thePeaK/(50000) < 1&&thePeaK/(20000) >= 1){
            return 50000;
        }else if(thePeaK/(20000) < 1&&thePeaK/(10000) >= 1){
            return 20000;
        }else if(thePeaK/(10000) < 1&&thePeaK/(5000) >= 1){
            return 10000;
        }else if(thePeaK/(5000) < 1&&thePeaK/(2000) >= 1){
            return 5000;
        }else if(thePeaK/(2000) < 1&&thePeaK/(1000) >= 1){
            return 2000;
        }else if(thePeaK/(1000) < 1&&thePeaK/(500) >= 1){
            return 1000;
        }else if(thePeaK/(500) < 1&&thePeaK/(100) >= 1){
            if(thePeaK==100){
                return 100;
            }
            return 500;
        }else if(thePeaK/(100) < 1){
            return 100;
        }
        return 500;
    }

    //绘制水平虚线
    private void drawHorizontalDottedLine(Canvas canvas) {
        // save and restore undo the translations below, so later drawing is not shifted.
        canvas.save();

        float maxWidth = mWidth;//canvas的宽度
        float start = paddingBottomOrTop;//设置坐标轴与原点坐标轴的距离
        // Each segment is 8 px long, drawn at y = paddingBottomOrTop and at mid-height. The whole
        // pattern is shifted down 2 px by the translate.
        float[] pts = {0, start, 8, start};
        float[] pts1 = {0, mHeight/2f, 8, mHeight/2f};
        canvas.translate(0, 2);

        // Each pass draws one 8 px segment and then moves 16 px, giving an 8 px dash and 8 px gap
        // across the width.
        for (float i = 0; i <= maxWidth; i += 16) {
            canvas.drawLines(pts, mTextAndLinePaint);//延x轴绘制虚线
            canvas.drawLines(pts1, mTextAndLinePaint);
            canvas.translate(8 * 2, 0);
        }

        canvas.restore();
    }
}
