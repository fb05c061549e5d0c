/*
 * Shows one message in full. init reads the bean that the list screen put under "messageBean" as
 * JSON and sets up the back button and a long-press copy. It calls displayMessage only when
 * parsing produced a bean. displayMessage fills the title, time and body, and turns web URLs in
 * the body into links that interceptLinks reroutes to NotifyMessageWebActivity. It also loads an
 * optional image and sets the image view's height from that image's aspect ratio.
 */
package com.yc.pedometer.update.notify;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.yc.gloryfit.databinding.ActivityNotifyMessageBinding;
import com.yc.pedometer.net.entity.result.GetAppMessageResult;
import com.yc.pedometer.sports.widget.DensityUtil;
import com.yc.pedometer.ui.activity.base.BaseBindingActivity;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.ToastUtils;

public class NotifyMessageDetailsActivity extends BaseBindingActivity<ActivityNotifyMessageBinding> {

    /**
     * Stays null when the extra is missing; then only the back and copy handlers are set and no
     * content is shown.
     */
    private GetAppMessageResult.DatasBean messageBean = null;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void init() {
        String json = getIntent().getStringExtra("messageBean");
        if (json != null) {
            messageBean = new Gson().fromJson(json, GetAppMessageResult.DatasBean.class);
        }
        binding.back.setOnClickListener(v -> finish());
        // 长按复制功能（通用功能）
        binding.tvContent.setOnLongClickListener(v -> {
            // Copies whatever text the body view shows. An empty body is not copied, but the long
            // press is still consumed by returning true.
            String copyContent = binding.tvContent.getText().toString();
            if (!TextUtils.isEmpty(copyContent)) {
                copyText(copyContent);
                ToastUtils.showShort(mContext, com.yc.gloryfit.R.string.Tmall_Tip_8);
            }
            return true;
        });

        if (messageBean != null) {
            displayMessage();
        }
    }

    /**
     * 展示消息内容
     */
    private void displayMessage() {
        // Guards direct calls, since init already checks for null.
        if (messageBean == null) {
            return;
        }

        // 设置消息内容文本
        if (!TextUtils.isEmpty(messageBean.getMessageContent())) {
            // An empty content leaves tvTitleTop with its layout text, unlike the other fields,
            // which fall back to empty strings.
            binding.tvTitleTop.setText(messageBean.getMessageContent());
        }
        // 设置消息标题
        binding.tvTitle.setText(messageBean.getTitle() != null ? messageBean.getTitle() : "");

        // 设置时间
        String time = messageBean.getPublistTime() != null ? messageBean.getPublistTime() : "";
        // Same rule as the list row: a non-empty timestamp in seconds is scaled by 1000 to
        // milliseconds and formatted; otherwise the plain publish time is shown.
        String formatTime = !TextUtils.isEmpty(messageBean.getPublistTimestamp()) ?
                CalendarUtil.formatDateTime(Long.parseLong(messageBean.getPublistTimestamp()) * 1000, 8) :
                time;
        binding.tvTime.setText(formatTime);

        // 设置消息内容
        String content = messageBean.getContent() != null ? messageBean.getContent() : "";
        binding.tvContent.setText(content);

        // 启用链接可点击功能（匹配 www. 和 http:// 等开头的 URL）
        binding.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // Must follow setText because it scans the current text, and interceptLinks must follow
        // this because it only finds the URLSpans added here.
        Linkify.addLinks(binding.tvContent, Linkify.WEB_URLS);
        interceptLinks();

        // 设置图片（如果有）
        if (!TextUtils.isEmpty(messageBean.getContentImage())) {
            // asBitmap with a CustomTarget gives the bitmap's own width and height before display,
            // so the view height can be fixed.
            Glide.with(this)
                    .asBitmap()
                    .load(messageBean.getContentImage())
                    .placeholder(com.yc.gloryfit.R.drawable.ic_launcher)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // 根据图片宽高比按屏幕适配，设置固定高度，不随文字增加变长
                            int width = resource.getWidth();
                            int height = resource.getHeight();

                            // 获取可用宽度：控件未测量时用屏幕宽度减去 32dp
                            int screenWidth;
                            int contentWidth = binding.ivContent.getWidth();
                            // Before layout the view reports a width of 0, so the screen width
                            // minus 32 dp stands in for it.
                            if (contentWidth > 0) {
                                screenWidth = contentWidth;
                            } else {
                                screenWidth = getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(NotifyMessageDetailsActivity.this, 32);
                            }

                            // 根据宽高比计算固定高度
                            if (width > 0 && height > 0) {
                                // Height scales with the available width: an 800x400 image in a
                                // 1000 px view gives 1000*400/800 = 500 px. Integer division drops
                                // any fraction, and a zero-sized bitmap skips the resize.
                                int calculatedHeight = (screenWidth * height) / width;

                                ViewGroup.LayoutParams params = binding.ivContent.getLayoutParams();
                                params.height = calculatedHeight;
                                binding.ivContent.setLayoutParams(params);
                            }

                            binding.ivContent.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            // When Glide clears the request, its bitmap may be recycled, so the
                            // view switches to the launcher drawable instead of keeping it.
                            binding.ivContent.setImageResource(com.yc.gloryfit.R.drawable.ic_launcher);
                        }
                    });
        }
    }

    /**
     * 拦截 TextView 中的所有链接，统一使用自定义处理
     */
    private void interceptLinks() {
        CharSequence text = binding.tvContent.getText();
        // Text that is not Spannable carries no spans to replace.
        if (!(text instanceof Spannable)) {
            return;
        }

        Spannable spannable = (Spannable) text;
        int textLength = spannable.length();
        // 获取所有 URLSpan
        URLSpan[] spans = spannable.getSpans(0, textLength, URLSpan.class);

        // Each span is replaced over the same start and end with the same URL, so only the click
        // target changes; with no spans the loop does nothing.
        for (URLSpan span : spans) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            String linkUrl = span.getURL();

            // 移除原有的 ClickableSpan
            spannable.removeSpan(span);

            // 设置自定义的 ClickableSpan
            spannable.setSpan(new URLSpan(linkUrl) {
                @Override
                public void onClick(View widget) {
                    // 使用 NotifyMessageWebActivity 打开链接
                    Intent intent = new Intent(NotifyMessageDetailsActivity.this, NotifyMessageWebActivity.class);
                    // Tapping no longer runs the default URLSpan view action; it opens the in-app
                    // web screen with the raw URL under the "url" extra.
                    intent.putExtra("url", linkUrl);
                    startActivity(intent);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 复制文本到剪贴板
     */
    private void copyText(String text) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The label "text" only describes the clip; the copied string is the body text itself.
        ClipData clip = ClipData.newPlainText("text", text);
        cmb.setPrimaryClip(clip);
    }
}
