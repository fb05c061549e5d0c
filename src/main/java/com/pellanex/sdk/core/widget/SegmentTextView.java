/*
 * Shows confirmed text in the normal color with a pending segment after it, highlighted in a
 * second color. Every content change rebuilds the whole spannable in updateDisplay. When
 * auto-scroll is on, it then scrolls to the bottom once, after the next pre-draw, through
 * scrollToBottomReal. A global layout listener, added on attach and removed on detach, draws the
 * text taken from XML on the first layout and calls the 50 ms debounced scrollToBottom whenever
 * the view's size changes. All animated scrolls share one ValueAnimator, and each new one cancels
 * the last. Every path touches view state, so callers should use the main thread.
 */
package com.pellanex.sdk.core.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatTextView;

import com.yc.gloryfit.R;

public class SegmentTextView extends AppCompatTextView {

    // 默认颜色常量（提取出来，避免硬编码）
    private static final int DEFAULT_NORMAL_COLOR = Color.parseColor("#CCCCCC"); // 普通文字颜色
    private static final int DEFAULT_HIGHLIGHT_COLOR = Color.parseColor("#FF4081"); // 高亮临时文字颜色

    /**
     * Last size seen by the global layout listener. Both start at 0, so the first layout with a
     * real size counts as a change and schedules a scroll to the bottom.
     */
    private int mLastHeight = 0;
    private int mLastWidth = 0;

    private int mNormalColor;
    private int mHighlightColor;

    // 只维护两个文本：最终文本、临时文本
    private final SpannableStringBuilder mFinalText = new SpannableStringBuilder();
    /**
     * Never null: every setter maps null to "", so updateDisplay can call length() on it without a
     * check.
     */
    private CharSequence mTempText = "";

    /**
     * Bound to the main looper, so the debounced scroll task runs on the UI thread whichever
     * thread posts it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the last scheduled scroll task so the next scrollToBottom call can cancel it before
     * posting a new one.
     */
    private Runnable mScrollRunnable;

    private boolean mAutoScrollEnabled = true;
    /**
     * Makes the first global layout draw the text moved out of XML in the constructor, then it is
     * set to false for good.
     */
    private boolean mIsFirstCreate = true;

    /**
     * Shared by every animated scroll. smoothScrollTo cancels a running one before replacing it.
     */
    private ValueAnimator mScrollAnimator;

    /**
     * Kept in a field so the same instance added in onAttachedToWindow can be removed in
     * onDetachedFromWindow.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;

    public SegmentTextView(Context context) {
        this(context, null);
    }

    public SegmentTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 初始化颜色属性+样式
        initColors(context, attrs);
        // Must run after initColors, since it applies mNormalColor.
        initViewStyle();

        // 第一次创建，初始化最终文本
        CharSequence originText = getText();
        // Text set in XML is moved into mFinalText and the view is emptied through super.setText.
        // It returns as normal-colored final text on the first layout.
        if (originText != null && originText.length() > 0) {
            mFinalText.append(originText);
            super.setText("");
        }

        mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mIsFirstCreate) {
                    updateDisplay();
                    mIsFirstCreate = false;
                }
                // 对比上一次和当前的大小
                if (mLastHeight == getHeight() && mLastWidth == getWidth()) {
                    return;
                }
                // 大小发生变化（TextView变大或变小），强制滚动到底部
                mLastHeight = getHeight();
                mLastWidth = getWidth();
                // For example, when the height shrinks from 800 to 500 px, the bottom is scrolled
                // into view again. This path does not check mAutoScrollEnabled.
                scrollToBottom();
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before super so the listener does not outlive this attachment. The next attach
        // adds it again.
        getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        super.onDetachedFromWindow();
    }

    // 自动滚动到底部
    private void autoScroll() {
        post(() -> {
            int textHeight = getLayout().getLineTop(getLineCount()) - getHeight();
            if (textHeight > 0) {
                scrollTo(0, textHeight + getPaddingBottom());
            }
        });
    }

    private void initColors(Context context, AttributeSet attrs) {
        // 读取自定义属性，有兜底默认值，无需额外判空
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SegmentTextView);
        mNormalColor = typedArray.getColor(R.styleable.SegmentTextView_normalColor, DEFAULT_NORMAL_COLOR);
        mHighlightColor = typedArray.getColor(R.styleable.SegmentTextView_highlightColor, DEFAULT_HIGHLIGHT_COLOR);
        // The TypedArray must be recycled after the reads, and no attribute is read after this
        // point.
        typedArray.recycle(); // 释放资源
    }

    private void initViewStyle() {
        // 设置默认文字颜色为普通颜色
        setTextColor(mNormalColor);
        // 设置行距（提升可读性）
        setLineSpacing(6, 1.2f);
    }

    /**
     * 真实执行滚动逻辑（核心，抽离出来复用）
     */
    private void scrollToBottomReal() {
        // The layout is null before the first measure, so this is a no-op until then. An empty
        // text gives no lines to scroll.
        if (!isAttachedToWindow() || getLayout() == null || getLineCount() == 0) {
            return;
        }
        // 计算需要滚动的总高度（内容高度 + 上下Padding - 可视高度）
        int contentHeight = getLayout().getHeight(); // TextView内容自身高度
        int totalContentHeight = contentHeight + getPaddingTop() + getPaddingBottom(); // 总内容高度
        // Example: a layout height of 1000, padding of 10 top and 10 bottom, and a view height of
        // 400 give a total of 1020 and a visible height of 380, so the target is 640.
        int maxScrollY = totalContentHeight - (getHeight() - getPaddingTop() - getPaddingBottom()); // 总可滚动高度
        // Content that fits gives zero or less, and the current scroll position is left as it is.
        if (maxScrollY > 0) {
            // 平滑滚动到底部
            smoothScrollTo(0, maxScrollY);
        }
    }

    /**
     * 平滑滚动到指定位置（ValueAnimator实现）
     */
    private void smoothScrollTo(int scrollX, int scrollY) {
        // 取消之前的动画，避免动画堆叠
        if (mScrollAnimator != null && mScrollAnimator.isRunning()) {
            // The replacement animator starts from the current getScrollY, so an interrupted
            // scroll carries on from where it stopped instead of jumping back.
            mScrollAnimator.cancel();
        }

        // 从当前位置滚动到目标位置
        mScrollAnimator = ValueAnimator.ofInt(getScrollY(), scrollY);
        mScrollAnimator.addUpdateListener(animation ->
                scrollTo(scrollX, (int) animation.getAnimatedValue()));
        mScrollAnimator.setDuration(300); // 动画时长300ms
        mScrollAnimator.start();
    }

    /**
     * 统一更新显示（最终文本 + 临时文本）
     */
    private void updateDisplay() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // 追加最终文本（普通颜色）
        builder.append(mFinalText);
        // 追加临时文本（高亮颜色）
        builder.append(mTempText);

        // 设置临时文本的颜色高亮
        if (mTempText.length() > 0) {
            // Example: a final text of "Hello " (length 6) and a temp text of "wor" (length 3)
            // give a span over [6, 9). The final text has no span and uses the view's text color.
            int tempTextStart = mFinalText.length();
            int tempTextEnd = tempTextStart + mTempText.length();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(mHighlightColor);
            // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge would not take the highlight.
            builder.setSpan(colorSpan, tempTextStart, tempTextEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // 关键：先更新文本（标记脏数据），再添加预绘制监听（保证拿到正确的高度）
        setText(builder);
        // With auto-scroll off, the text still updates but the scroll position is kept, so the
        // user can read back.
        if (!mAutoScrollEnabled) {
            return;
        }
        // 添加预绘制监听器，文本绘制完成后执行滚动到底部
        post(() -> {
            ViewTreeObserver vto = getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // 移除监听器，避免重复调用
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    // 执行滚动到底部
                    scrollToBottomReal();
                    // Returning true lets this frame draw. The scroll is then animated over the
                    // next frames.
                    return true; // 继续完成绘制
                }
            });
        });
    }

    /**
     * 追加最终文本（确认的文本，新消息追加在末尾）
     *
     * @param text 要追加的最终文本
     */
    public void addFinalText(CharSequence text) {
        // 步骤1：清空临时文本（因为要转为最终文本，避免重复）
        mTempText = "";
        // 步骤2：把传入的文本追加到最终文本
        mFinalText.append(text);
        // 步骤3：统一更新显示（内部会自动处理颜色和滚动）
        updateDisplay();
    }

    // ===================== 公开API（外部可调用） =====================

    /**
     * 清空所有内容（最终文本 + 临时文本）
     */
    public void clearAll() {
        // 清空最终文本
        mFinalText.clear();
        // 清空临时文本
        mTempText = "";
        // 重置TextView文本
        setText("");

        // The animated reset is used only with auto-scroll on. Otherwise the view jumps to the top
        // at once.
        if (mAutoScrollEnabled) {
            // 滚动到顶部
            smoothScrollTo(0, 0);
        } else {
            scrollTo(0, 0); // 同步移动到顶部
        }
    }

    public void scrollToBottom() {
        // Nothing is scheduled while the view is detached. The runnable checks this again, because
        // detaching can happen during the 50 ms delay.
        if (!isAttachedToWindow()) {
            return;
        }
        // 取消之前的滚动任务
        mHandler.removeCallbacks(mScrollRunnable);
        // 创建新的滚动任务（延迟50ms执行，兼顾响应速度和卡顿）
        mScrollRunnable = new Runnable() {
            @Override
            public void run() {
                // 二次校验（防止此时已经被移除）
                if (!isAttachedToWindow() || getLayout() == null || getLineCount() == 0) {
                    return;
                }

                // Uses getLineTop of the line count as the content height, where
                // scrollToBottomReal uses the layout height. Example: lines ending at 900 with 10
                // px padding on each side give 920.
                int textHeight = getLayout().getLineTop(getLineCount()) + getPaddingTop() + getPaddingBottom();
                int visibleHeight = getHeight() - getPaddingTop() - getPaddingBottom();

                if (textHeight > visibleHeight) {
                    // With a visible height of 380, the target is 920 − 380 = 540. A currentY of
                    // 537 is within 5 px and skips the scroll, 500 animates down, and positions
                    // past 540 never move up.
                    int currentY = getScrollY(); // 当前滚动位置
                    int targetY = textHeight - visibleHeight; // 底部位置
                    // 只有当距离太远时才滚动（避免微小抖动）
                    if (currentY < targetY - 5) {
                        smoothScrollTo(0, targetY);
                    }
                }
            }
        };
        // 延迟执行（比post慢一点，避免频繁调用）
        mHandler.postDelayed(mScrollRunnable, 50);
    }


    /**
     * 控制是否启用自动滚动
     * 默认 true。如果外部需要让用户自由滑动回看（如历史记录），可设为 false。
     */
    public void setAutoScrollEnabled(boolean enabled) {
        // Read only by updateDisplay and clearAll. The size-change scroll in the layout listener
        // still runs when this is false.
        this.mAutoScrollEnabled = enabled;
    }

    /**
     * 动态更新颜色配置（支持主题切换）
     *
     * @param normalColor    普通文字颜色
     * @param highlightColor 高亮临时文字颜色
     */
    public void setColorConfig(int normalColor, int highlightColor) {
        this.mNormalColor = normalColor;
        this.mHighlightColor = highlightColor;
        // Final text follows the view's text color right away. The highlight span has the old
        // color baked in, so updateDisplay rebuilds it.
        setTextColor(normalColor);
        // 重新刷新最终文本和临时文本颜色
        updateDisplay();
    }

    /**
     * 替换最终文本和临时文本（覆盖式设置，兼容初始化和数据重置）
     *
     * @param finalText 最终文本（可为null，会清空原有内容）
     * @param tempText  临时文本（可为null，会清空原有内容）
     */
    public void setContent(CharSequence finalText, CharSequence tempText) {
        // 替换最终文本（先清空，再追加新内容）
        mFinalText.clear();
        // A null or empty argument leaves the final text empty rather than keeping the old
        // content.
        if (finalText != null && finalText.length() > 0) {
            mFinalText.append(finalText);
        }

        // 替换临时文本
        mTempText = tempText == null ? "" : tempText;

        // Rebuilds the text and, with auto-scroll on, scrolls to the bottom.
        updateDisplay();
    }

    /**
     * 动态更新高亮颜色
     */
    @Override
    public void setHighlightColor(int color) {
        // Only stores the value used for the temp-text span. The displayed highlight changes on
        // the next updateDisplay, from any setter or append.
        this.mHighlightColor = color;
    }

    /**
     * 动态更新普通颜色（会刷新最终文本颜色）
     */
    public void setNormalColor(int color) {
        this.mNormalColor = color;
        // Recolors the final text at once because it carries no span. Temp text keeps its
        // highlight.
        setTextColor(color); // 更新整体默认颜色
    }

    /**
     * 仅更新临时文本（识别中），覆盖式替换原有临时文本 可安全空字符串
     */
    public void updateTemporaryText(CharSequence tempText) {
        // Replaces rather than appends. A sequence "he", "hel", "hello" shows only "hello" after
        // the final text.
        this.mTempText = tempText == null ? "" : tempText;
        updateDisplay();
    }
}
