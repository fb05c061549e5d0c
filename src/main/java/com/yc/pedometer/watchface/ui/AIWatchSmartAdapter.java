/*
 * Binds each AIWatchSmartDao row to its question and a status line. Once a reply succeeds with a
 * picture path, it also shows the generated image and the use button.
 */
package com.yc.pedometer.watchface.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yc.gloryfit.R;
import com.yc.pedometer.dao.bean.AIWatchSmartDao;
import com.yc.pedometer.gptapi.chat.AIWatchReplyState;

import java.util.List;

/**
 * AI智能表盘的对话：问题、生成状态、生成的图片和“去使用”
 */
public class AIWatchSmartAdapter extends BaseQuickAdapter<AIWatchSmartDao, BaseViewHolder> {

    private Context context;

    public AIWatchSmartAdapter(Context context, List<AIWatchSmartDao> list) {
        super(R.layout.item_ai_watch_smart, list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, AIWatchSmartDao item) {
        viewHolder.setText(R.id.tvQuestion, item.getQuestion());
        int replyState = item.getReplyState();
        // The status line shows in every state except success. Any state other than failed, not
        // only an in-progress one, reads as generating.
        viewHolder.setGone(R.id.tvState, replyState == AIWatchReplyState.REPLY_SUCCESS);
        if (replyState == AIWatchReplyState.REPLY_FAILED) {
            viewHolder.setText(R.id.tvState, context.getString(R.string.ai_watch_generate_fail));
        } else {
            viewHolder.setText(R.id.tvState, context.getString(R.string.ai_watch_generating));
        }
        // Success with a null path hides the status, the image and the use button, leaving only
        // the question.
        boolean hasPic = replyState == AIWatchReplyState.REPLY_SUCCESS && item.getPicPath() != null;
        ImageView ivPic = viewHolder.getView(R.id.ivPic);
        ivPic.setVisibility(hasPic ? View.VISIBLE : View.GONE);
        viewHolder.setGone(R.id.tvUse, !hasPic);
        if (hasPic) {
            // The file is decoded on every bind; if decoding fails, the bitmap is null and the
            // view shows nothing.
            ivPic.setImageBitmap(BitmapFactory.decodeFile(item.getPicPath() + "/" + item.getPicName()));
        }
    }
}
