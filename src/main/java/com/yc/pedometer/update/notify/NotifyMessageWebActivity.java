/*
 * Shows an in-app message and/or a web page. The message arrives as JSON in the "messageBean"
 * Intent extra and the page address in the "url" extra. init parses the message, sets up the
 * WebView clients, fills the text and image views through displayMessage, then loads either "url"
 * or the message's contentUrl. Web links in the message text are rewritten so a tap opens another
 * instance of this activity with that link as "url". CustomWebViewClient decides per navigation
 * whether the page stays in the WebView or goes to an external ACTION_VIEW intent, and onDestroy
 * detaches and destroys the WebView.
 */
package com.yc.pedometer.update.notify;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.ActivityNotifyMessageWebBinding;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.net.entity.result.GetAppMessageResult;
import com.yc.pedometer.sports.widget.DensityUtil;
import com.yc.pedometer.ui.activity.base.BaseBindingActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NotifyMessageWebActivity extends BaseBindingActivity<ActivityNotifyMessageWebBinding> {
    private final String TAG = "NotifyMessageWebActivity";
    /**
     * Stays null unless init finds a non-empty "messageBean" extra; displayMessage and the URL
     * fallback in init both branch on it.
     */
    private GetAppMessageResult.DatasBean messageBean = null;

    @Override
    public void init() {

        binding.back.setOnClickListener(v -> finish());

        // A non-empty "url" extra wins over the message's contentUrl when choosing what the
        // WebView loads.
        String url = getIntent().getStringExtra("url");
        String messageBeanJson = getIntent().getStringExtra("messageBean");
        if (!TextUtils.isEmpty(messageBeanJson)) {
            messageBean = new Gson().fromJson(messageBeanJson, GetAppMessageResult.DatasBean.class);
        }

        // Runs before any loadUrl call so the very first navigation already goes through
        // CustomWebViewClient and reports progress.
        setWebViewClient();

        // 显示消息内容
        displayMessage();

        // 加载URL（如果有）
        if (!TextUtils.isEmpty(url)) {
            binding.webview.loadUrl(url);
        } else if (messageBean != null) {
            // 如果没有直接传URL，尝试使用messageBean中的contentUrl
            binding.webview.loadUrl(messageBean.getContentUrl());
            if (!TextUtils.isEmpty(messageBean.getMessageContent())) {
                binding.tvTitleTop.setText(messageBean.getMessageContent());
            }
        }
    }

    // 方法：显示消息数据
    private void displayMessage() {
        // Without a message only the WebView area is used; text and image stay hidden.
        if (messageBean == null) {
            // 如果没有消息数据，隐藏所有消息相关视图
            binding.tvContent.setVisibility(View.GONE);
            binding.ivContent.setVisibility(View.GONE);
            return;
        }

        // Visibility of the text view follows messageContent, the same field used for the title,
        // while the text it shows comes from getContent further down.
        if (TextUtils.isEmpty(messageBean.getMessageContent())) {
            binding.tvContent.setVisibility(View.GONE);
        } else {
            binding.tvContent.setVisibility(View.VISIBLE);
        }

        // 设置图片
        if (TextUtils.isEmpty(messageBean.getContentImage())) {
            binding.ivContent.setVisibility(View.GONE);
        } else {
            binding.ivContent.setVisibility(View.VISIBLE);
        }

        // 设置标题
        if (!TextUtils.isEmpty(messageBean.getMessageContent())) {
            binding.tvTitleTop.setText(messageBean.getMessageContent());
        }

        // 设置内容 - 确保content不为null
        String content = messageBean.getContent() != null ? messageBean.getContent() : "";
        // A null content becomes an empty string so the text view is never handed null.
        binding.tvContent.setText(content);

        // 启用URL自动识别
        binding.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // Linkify must run after setText because it turns web addresses in the current text into
        // URLSpans; interceptLinks then replaces those spans, and LinkMovementMethod is what
        // delivers taps to their onClick.
        Linkify.addLinks(binding.tvContent, Linkify.WEB_URLS);

        // 拦截链接点击事件，改为内部WebView跳转
        interceptLinks();

        // 加载图片并动态调整 ImageView 的高度
        if (!TextUtils.isEmpty(messageBean.getContentImage())) {
            // Loaded as a Bitmap so the real pixel size is known before sizing the view; the
            // launcher icon shows until the image is ready.
            Glide.with(this)
                    .asBitmap()
                    .load(messageBean.getContentImage())
                    .placeholder(R.drawable.ic_launcher) // 加载时的占位图
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // 获取图片宽高
                            int imageWidth = resource.getWidth();
                            int imageHeight = resource.getHeight();

                            // 动态调整 ImageView 的宽高比
                            if (imageWidth > 0 && imageHeight > 0) {
                                int viewWidth = binding.ivContent.getWidth();
                                // A width of zero means the view has not been laid out yet, so the
                                // screen width minus 32dp of margin is used instead.
                                if (viewWidth <= 0) {
                                    viewWidth = getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(NotifyMessageWebActivity.this, 32); //减去 margin
                                }
                                // Keeps the image's aspect ratio at the view width, e.g. a
                                // 1000x500 image in a 1080px view gets 500*1080/1000 = 540px; the
                                // multiplication happens in int before the division.
                                int calculatedHeight = (int) (imageHeight * viewWidth / imageWidth);

                                ViewGroup.LayoutParams layoutParams = binding.ivContent.getLayoutParams();
                                layoutParams.height = calculatedHeight;
                                binding.ivContent.setLayoutParams(layoutParams);
                            }

                            // 显示图片
                            binding.ivContent.setImageBitmap(resource);
                        }

                        // When Glide clears the target the bitmap is no longer shown and the
                        // launcher icon takes its place.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            // 资源被清理时显示默认图
                            binding.ivContent.setImageResource(R.drawable.ic_launcher);
                        }
                    });
        }
    }

    // 方法：拦截文本内的链接点击，改为内部WebView跳转
    private void interceptLinks() {
        CharSequence content = binding.tvContent.getText();
        // Only a Spannable text can have its spans swapped; otherwise the links are left as they
        // are.
        if (content instanceof Spannable) {
            Spannable text = (Spannable) content;
            URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
            for (URLSpan span : spans) {
                final String linkUrl = span.getURL();
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);

                // The original span is removed first so only the replacement handles a tap on that
                // range.
                text.removeSpan(span); // 移除原始的URLSpan

                // 设置自定义的URLSpan，拦截点击事件
                text.setSpan(new URLSpan(linkUrl) {
                    @Override
                    public void onClick(View widget) {
                        // 在WebView中打开链接，而不是系统浏览器
                        Intent intent = new Intent(NotifyMessageWebActivity.this, NotifyMessageWebActivity.class);
                        // The new instance receives only "url", so there messageBean is null and
                        // it shows just the page.
                        intent.putExtra("url", linkUrl);
                        startActivity(intent);
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * 设置webview的参数
     */
    private void setWebViewClient() {

        WebSettings webSettings = binding.webview.getSettings();
        // 启用javascript
        webSettings.setJavaScriptEnabled(true);
        // JavaScript and DOM storage are switched on for the pages loaded here.
        webSettings.setDomStorageEnabled(true);
        binding.webview.setWebViewClient(new CustomWebViewClient(this));

        binding.webview.setWebChromeClient(new WebChromeClient() {
            //设置加载进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at 100 and made visible again as soon as a later load reports
                // less than 100.
                if (newProgress == 100) {
                    binding.webviewProgressBar.setVisibility(View.GONE);
                } else {
                    if (binding.webviewProgressBar.getVisibility() == View.GONE) {
                        binding.webviewProgressBar.setVisibility(View.VISIBLE);
                    }
                    binding.webviewProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onJsTimeout() {
                return super.onJsTimeout();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history first and only closes the activity when there
        // is nothing left to go back to.
        if (binding.webview.canGoBack()) {
            binding.webview.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order: drop the named JavaScript interfaces, stop loading, detach the WebView
        // from its parent, then destroy it.
        removeJavascriptInterfaceMethd();
        if (binding.webview != null) {
            binding.webview.stopLoading();
            if (binding.webview.getParent() instanceof ViewGroup) {
                ((ViewGroup) binding.webview.getParent()).removeView(binding.webview);
            }
            binding.webview.destroy();
        }
    }


    private void removeJavascriptInterfaceMethd() {
        if (binding.webview != null) {
            binding.webview.removeJavascriptInterface("searchBoxJavaBridge_");
            binding.webview.removeJavascriptInterface("accessibility");
            binding.webview.removeJavascriptInterface("accessibilityTraversal");
        }
    }

    /**
     * Inner, non-static class: it logs with the outer TAG, and its context is the activity passed
     * in setWebViewClient.
     */
    public class CustomWebViewClient extends WebViewClient {
        private Context context;

        public CustomWebViewClient(Context context) {
            this.context = context;
        }

        /**
         * Both overloads feed handleUrlLoading, so the String and WebResourceRequest callbacks
         * route URLs the same way.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrlLoading(view, request.getUrl().toString());
        }

        /**
         * 处理 URL 加载逻辑
         * @param view WebView 实例
         * @return 是否拦截 URL 加载
         */
        private boolean handleUrlLoading(WebView view, String url) {
            UteLog.e(TAG,"ZCSobotApi url = " + url);
            // Returning true stops the WebView from loading the URL; false lets it load in place.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                // Listed http(s) prefixes are handed to an outside app and consumed; every other
                // http(s) URL stays in the WebView.
                if (isDefaultBrowser(url)) {
                    return true;
                }
                return false; // 允许 WebView 加载页面
            }else{
                // 非 http(s) 协议，尝试转换为网页链接后交由系统打开
                String webUrl = convertToWebUrl(url);
                if (webUrl != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    UteLog.e("handleUrlLoading 无法打开此链接，请检查网络或安装对应应用");
                }
                // Non-http(s) URLs are consumed even when no conversion exists, so the WebView
                // never tries to load such a scheme itself.
                return true;
            }
        }

        private boolean isDefaultBrowser(String url) {
            // 判断是否为需要通过系统浏览器打开的 URL
            if (isJumpUrl(url)) {
                // 使用系统默认浏览器打开 URL
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK lets the intent start from whatever Context this client was given.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

                return true;
            }
            return false;
        }

        private boolean isJumpUrl(String url) {
            return url.startsWith("https://sg.sobot.io") ||
                    url.startsWith("https://wa.me/message") ||
                    url.startsWith("https://play.google.com")||
                    url.startsWith("https://www.whatsapp.com")||
                    url.startsWith("https://www.facebook.com")||
                    url.startsWith("https://api.whatsapp.com")||
                    url.startsWith("https://x.com/")||
                    url.startsWith("https://www.instagram.com")||
                    url.startsWith("https://www.youtube.com")||
                    url.startsWith("https://lin.ee")||
                    url.startsWith("https://line.me")||
                    url.startsWith("https://wa.me");  // 可根据需要扩展这个条件

        }
        private String convertToWebUrl(String url) {
            // 转换 whatsapp:// 协议链接
            if (url.startsWith("whatsapp://")) {
                // Takes the digits after the first "phone=" anywhere in the URL; without such
                // digits the method goes on to the later checks.
                Pattern pattern = Pattern.compile("phone=(\\d+)");
                Matcher matcher = pattern.matcher(url);
                if (matcher.find()) {
                    String phone = matcher.group(1);
                    return "https://wa.me/" + phone;
                }
            }
            // 转换 fb:// 协议链接
            if (url.startsWith("fb://")) {
                Pattern pattern = Pattern.compile("fb://group/(\\d+)");
                Matcher matcher = pattern.matcher(url);
                if (matcher.find()) {
                    String groupId = matcher.group(1);
                    return "https://www.facebook.com/groups/" + groupId;
                }
            }

            // 转换 market:// 协议链接
            if (url.startsWith("market://")) {
                Pattern pattern = Pattern.compile("id=([^&]+)");
                Matcher matcher = pattern.matcher(url);
                if (matcher.find()) {
                    String appId = matcher.group(1);
                    return "https://play.google.com/store/apps/details?id=" + appId;
                }
            }


            // 可根据需要继续处理其他协议

            return null;
        }

    }
}
