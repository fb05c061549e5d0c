/*
 * Shows one note entry that arrives as JSON in the launching intent, and offers delete, share and
 * back. Delete opens a confirm dialog; confirming clears the entry's note flag, saves it through
 * the presenter and finishes with RESULT_OK. The list screen uses that result to reload and sync
 * to the device. Back and the system back key finish with RESULT_CANCELED.
 */
package com.yc.pedometer.ui.activity.home;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.ActivityChatTodoDetailBinding;
import com.yc.pedometer.dao.bean.ChatGptDao;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.model.home.ChatTodoDetailModelImpl;
import com.yc.pedometer.presenter.home.ChatTodoDetailPresenter;
import com.yc.pedometer.ui.activity.base.BaseVActivity;
import com.yc.pedometer.ui.dialog.NoTitleGptDoubleDialog;
import com.yc.pedometer.ui.view.home.ChatTodoDetailView;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.CustomShareUtils;
import com.yc.pedometer.utils.StringUtil;

import java.util.List;

public class ChatTodoDetailActivity extends BaseVActivity<ActivityChatTodoDetailBinding, ChatTodoDetailPresenter> implements ChatTodoDetailView{
    /**
     * Starts as an empty bean and stays so when the extra is missing or empty, so share and delete
     * still have an object to work on.
     */
    private ChatGptDao mChatMsgBean = new ChatGptDao();
    private NoTitleGptDoubleDialog mSportStatusDialog;

    @Override
    public void init() {
        String stringExtra = getIntent().getStringExtra(ChatTodoActivity.TODO_DETAIL);
        if (!TextUtils.isEmpty(stringExtra)){
            mChatMsgBean = new Gson().fromJson(stringExtra, ChatGptDao.class);
            UteLog.d("mChatMsgBean=" + new Gson().toJson(mChatMsgBean));

            binding.tvTitle.setText(mChatMsgBean.getNoteQuestion());
            binding.tvContent.setText(mChatMsgBean.getNotePrompt());
            // Converts the stored timestamp with CalendarUtil into the yyyy-MM-dd HH:mm pattern.
            binding.tvTime.setText(CalendarUtil.timesStampToDate(mChatMsgBean.getNoteTimeStamp(),"yyyy-MM-dd HH:mm"));
        }

        addClickListener(R.id.btDelete,R.id.back,R.id.ivShare);
    }

    @Override
    public ChatTodoDetailPresenter getPresenter() {
        return new ChatTodoDetailPresenter(new ChatTodoDetailModelImpl(), this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btDelete){
            showNormalDialog(StringUtil.getInstance().getStringResources(R.string.chat_gpt_delete_todo_tip),0);
        }else if (v.getId() == R.id.back){
            doFinish(RESULT_CANCELED);
        }else if (v.getId() == R.id.ivShare){
            if (mChatMsgBean != null) {
                // Shares the entry's getPrompt text, which is a different getter from the
                // getNotePrompt shown on screen.
                CustomShareUtils.shareCustomApkTxt(mChatMsgBean.getPrompt(),this);
            }
        }
    }

    @Override
    public void onBackPressed() {
        doFinish(RESULT_CANCELED);
    }
    private void doFinish(int code){
        setResult(code);
        finish();
    }
    /**
     * The dialog is created once and reused; if it is already visible it is dismissed before being
     * shown again. Buttons and text are set after show.
     */
    private void showNormalDialog(String content, int type) {
        if (mSportStatusDialog == null) {
            mSportStatusDialog = new NoTitleGptDoubleDialog(this);
        }
        if (mSportStatusDialog.isShowing()) {
            mSportStatusDialog.dismiss();
        }
        mSportStatusDialog.show();
        mSportStatusDialog.setPositiveButton(StringUtil.getInstance().getStringResources(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This is the same soft delete as the list's swipe menu: the note flag is cleared
                // and the entry saved, not removed.
                mChatMsgBean.setIsNote(false);
                mPresenter.saveChatGptDao(mChatMsgBean);
                dialog.dismiss();
                // RESULT_OK is what makes the list screen sync memos to the device after it
                // reloads.
                doFinish(RESULT_OK);
            }
        });
        mSportStatusDialog.setNegativeButton(StringUtil.getInstance().getStringResources(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mSportStatusDialog.setComment1(content);
    }
    @Override
    public void todoListResult(List<ChatGptDao> list) {

    }
}
