/*
 * Binds each message entry to one row of item_message_notify. Each row gets texts with empty
 * fallbacks, a publish time, an unread dot and an icon loaded through Glide.
 */
package com.yc.pedometer.update.notify;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yc.gloryfit.R;
import com.yc.pedometer.net.entity.result.GetAppMessageResult;
import com.yc.pedometer.utils.CalendarUtil;

import java.util.List;

public class MessageNotifyAdapter extends BaseQuickAdapter<GetAppMessageResult.DatasBean, BaseViewHolder> {
    public MessageNotifyAdapter(List<GetAppMessageResult.DatasBean> list, Context context) {
        super(R.layout.item_message_notify, list);
        this.context = context;
    }

    /**
     * Kept only for the Glide requests in convert.
     */
    private Context context;


    @Override
    protected void convert(BaseViewHolder baseViewHolder, GetAppMessageResult.DatasBean o) {
        // Null texts become empty strings, so a recycled row never keeps the previous item's text.
        baseViewHolder.setText(R.id.tv_message_title, o.getMessageContent() != null ? o.getMessageContent() : "");
        baseViewHolder.setText(R.id.tv_message_content, o.getTitle() != null ? o.getTitle() : "");
        String time = o.getPublistTime() != null ? o.getPublistTime() : "";
        // A non-empty timestamp wins over the plain publish time and is treated as seconds, so
        // "1700000000" becomes 1700000000000 ms before formatting. Text that is not numeric makes
        // Long.parseLong throw.
        String formatTime = !TextUtils.isEmpty(o.getPublistTimestamp()) ?
                CalendarUtil.formatDateTime(Long.parseLong(o.getPublistTimestamp()) * 1000, 8) :
                time;
        baseViewHolder.setText(R.id.tv_message_time, formatTime);
// 根据 readType 控制未读小红点的显示
        boolean isUnread = "1".equals(o.getReadType());
        baseViewHolder.setVisible(R.id.v_unread_indicator, isUnread);

        // 消息图标
        if (!TextUtils.isEmpty(o.getMessageLogo())) {
            ImageView ivMessageIcon = baseViewHolder.getView(R.id.iv_message_icon);
            Glide.with(context)
                    .load(o.getMessageLogo())
                    .placeholder(R.drawable.icon_message_notify_item)
                    .into(ivMessageIcon);
        } else {
            // The icon is reset explicitly here because a recycled row may still show the logo
            // loaded for an earlier item.
            baseViewHolder.setImageResource(R.id.iv_message_icon, R.drawable.icon_message_notify_item);
        }
    }
}
