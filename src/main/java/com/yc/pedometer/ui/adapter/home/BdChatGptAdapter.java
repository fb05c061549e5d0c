package com.yc.pedometer.ui.adapter.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yc.gloryfit.R;
import com.yc.pedometer.dao.bean.ChatGptDao;
import com.yc.pedometer.utils.StringUtil;

import java.util.List;

public class BdChatGptAdapter extends BaseQuickAdapter<ChatGptDao, BaseViewHolder> {

    private Context context;

    public BdChatGptAdapter(Context context, List<ChatGptDao> dataList) {
        super(R.layout.item_bd_chatgpt_msg, dataList);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, ChatGptDao item) {
        // Role 2 rows are shown as reply-only messages.
        if (item.getRole() == 2) {
            // setGone removes the sent bubble from layout, so it takes no space, unlike setVisible
            // false.
            viewHolder.setGone(R.id.rlChatSend, true);
            // A recycled row may come from a question still waiting, whose reply bubble is gone.
            viewHolder.setVisible(R.id.rlChatReceive, true);
            viewHolder.setVisible(R.id.tvTodo, false);
            viewHolder.setVisible(R.id.tvShare, false);
            viewHolder.setText(R.id.tvReceive, String.valueOf(item.getPrompt()));
        } else {
            viewHolder.setVisible(R.id.rlChatSend, true);
            viewHolder.setText(R.id.tvSend, String.valueOf(item.getQuestion()));
            // The reply stays hidden while the state is 0 or the prompt is empty; state 2 with an
            // empty prompt is still hidden.
            if (item.getReplyState() == 0 || TextUtils.isEmpty(item.getPrompt())) {
                viewHolder.setGone(R.id.rlChatReceive, true);
            } else {
                viewHolder.setVisible(R.id.rlChatReceive, true);
                viewHolder.setText(R.id.tvReceive, String.valueOf(item.getPrompt()));
            }

            // Only state 1 hides the actions; any other state shows them, including 0, where the
            // reply bubble itself is gone.
            if (item.getReplyState() == 1) {
                viewHolder.setVisible(R.id.tvTodo, false);
                viewHolder.setVisible(R.id.tvShare, false);
            } else {
                viewHolder.setVisible(R.id.tvTodo, true);
                viewHolder.setVisible(R.id.tvShare, true);
            }

            TextView tvTodo = viewHolder.getView(R.id.tvTodo);
            // A noted item offers the no-remind label with the remove icon; otherwise it offers
            // the remind label with the add icon.
            if (item.getIsNote()) {
                viewHolder.setText(R.id.tvTodo, StringUtil.getInstance().getStringResources(R.string.chat_gpt_todo_noremind));
                Drawable icAdd = StringUtil.getInstance().getDrawableResources(R.drawable.icon_chat_todo_remove);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; without bounds the icon would not appear.
                icAdd.setBounds(0, 0, icAdd.getMinimumWidth(), icAdd.getMinimumHeight());
                tvTodo.setCompoundDrawables(icAdd, null, null, null);
            } else {
                viewHolder.setText(R.id.tvTodo, StringUtil.getInstance().getStringResources(R.string.chat_gpt_todo_remind));
                Drawable icAdd = StringUtil.getInstance().getDrawableResources(R.drawable.icon_chat_todo_add);
                icAdd.setBounds(0, 0, icAdd.getMinimumWidth(), icAdd.getMinimumHeight());
                tvTodo.setCompoundDrawables(icAdd, null, null, null);
            }

            ImageView ivAvatarSend = viewHolder.getView(R.id.ivAvatarSend);
        }


    }
}
