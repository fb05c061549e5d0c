/*
 * Shows one app message from a GetAppMessageResult.DatasBean in a centered, full-width dialog with
 * a title, text, an optional image and two buttons. setBeanTemp stores the bean and renders it
 * right away, and the confirm button appears only when the bean has a content URL. Either button
 * hands the current bean to the JumpWebListener, as result for confirm and dismiss for cancel, and
 * then closes the dialog, with or without a listener.
 */
package com.yc.pedometer.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.DialogNotifyMsgBinding;
import com.yc.pedometer.net.entity.result.GetAppMessageResult;
import com.yc.pedometer.sports.widget.DensityUtil;
import com.yc.pedometer.ui.activity.base.BaseDialogBinding;
import com.yc.pedometer.utils.CalendarUtil;

public class NotifyMessageTipDialog extends BaseDialogBinding<DialogNotifyMsgBinding> {

    private GetAppMessageResult.DatasBean beanTemp;
    private Context context;
    private JumpWebListener jumpWebListener;

    public NotifyMessageTipDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
    }

    @Override
    public void init() {
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true);
        addClickListener(new int[]{R.id.bt_cancel, R.id.bt_confirm});
    }


    public void setJumpWebListener(JumpWebListener jumpWebListener) {
        this.jumpWebListener = jumpWebListener;
    }


    /**
     * Rendering happens here and not in init, so a later call repaints the views for the new bean.
     * Passing null leaves the views as they were.
     */
    public void setBeanTemp(GetAppMessageResult.DatasBean beanTemp) {
        this.beanTemp = beanTemp;
        displayMessage();
    }

    private void displayMessage() {
        if (beanTemp == null) {
            return;
        }
        // Confirm is hidden when there is no content URL, so result can only be reached for beans
        // that carry one.
        if (TextUtils.isEmpty(beanTemp.getContentUrl())) {
            binding.btConfirm.setVisibility(View.GONE);
        } else {
            binding.btConfirm.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(beanTemp.getMessageContent())) {
            binding.tvContent.setText(beanTemp.getMessageContent());
        }
        binding.tvTitle.setText(beanTemp.getTitle() != null ? beanTemp.getTitle() : "");
        if (beanTemp.getPublistTime() != null) {
            beanTemp.getPublistTime();
        }
        if (!TextUtils.isEmpty(beanTemp.getPublistTimestamp())) {
            CalendarUtil.formatDateTime(Long.parseLong(beanTemp.getPublistTimestamp()) * 1000L, 8);
        }
        // content overrides messageContent when it is non-empty, and also when both are empty, in
        // which case the text is cleared to an empty string. Example: messageContent "A" with
        // content null shows "A", while content "B" shows "B" either way.
        if (!TextUtils.isEmpty(beanTemp.getContent()) || TextUtils.isEmpty(beanTemp.getMessageContent())) {
            binding.tvContent.setText(beanTemp.getContent() != null ? beanTemp.getContent() : "");
        }
        if (!TextUtils.isEmpty(beanTemp.getContentImage())) {
            binding.ivContent.setVisibility(View.VISIBLE);
            // The image is loaded as a Bitmap into a custom target so that the view's height can
            // be set from the image before it is drawn. The launcher icon shows while it loads.
            Glide.with(context).asBitmap().load(beanTemp.getContentImage())
                    .placeholder(R.drawable.ic_launcher)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            if (width > 0 && height > 0) {
                                // A view that has not been laid out yet reports width 0, so the
                                // screen width minus 32dp is used instead.
                                int vw = binding.ivContent.getWidth();
                                if (vw <= 0) vw = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(context, 32);
                                // Keeps the aspect ratio with integer math: an 800x400 bitmap in a
                                // 1000px-wide view gives 400*1000/800 = 500px of height.
                                int vh = height * vw / width;
                                ViewGroup.LayoutParams lp = binding.ivContent.getLayoutParams();
                                lp.height = vh;
                                binding.ivContent.setLayoutParams(lp);
                            }
                            binding.ivContent.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            // When Glide clears the target, the bitmap it supplied is replaced by
                            // the launcher icon.
                            binding.ivContent.setImageResource(R.drawable.ic_launcher);
                        }
                    });
        } else {
            binding.ivContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_confirm:
                if (jumpWebListener != null) {
                    // beanTemp is null here if setBeanTemp was never called or was given null, and
                    // it is passed on as it is.
                    jumpWebListener.result(beanTemp);
                }
                dismiss();
                break;
            case R.id.bt_cancel:
                if (jumpWebListener != null) {
                    jumpWebListener.dismiss(beanTemp);
                }
                dismiss();
                break;
        }
    }


    /**
     * Callbacks for the two buttons, each given the bean on display; the dialog closes itself
     * after either one.
     */
    public interface JumpWebListener {
        void result(GetAppMessageResult.DatasBean beanTemp);

        void dismiss(GetAppMessageResult.DatasBean beanTemp);
    }
}
