/*
 * Shows the app's message inbox. init wires a one-column RecyclerView to a list it shares with
 * MessageNotifyAdapter and asks the presenter for messages. The presenter answers through
 * getAppMessageListResult, which refills that list, drops hidden entries and redraws. Tapping an
 * item reports an unread one as read, and a successful report triggers a full reload. Every tap
 * also opens the detail screen, with the item passed along as JSON.
 */
package com.yc.pedometer.update.notify;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.yc.gloryfit.databinding.ActivityMessageNotifyBinding;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.model.home.MessageNotifyModelImpl;
import com.yc.pedometer.net.entity.result.GetAppMessageResult;
import com.yc.pedometer.net.entity.result.SetAppMessageStatusResult;
import com.yc.pedometer.onlinedial.acts.MarginDecoration;
import com.yc.pedometer.presenter.home.MessageNotifyPresenter;
import com.yc.pedometer.sports.widget.DensityUtil;
import com.yc.pedometer.ui.activity.base.BaseVActivity;
import com.yc.pedometer.ui.adapter.device.MyGridLayoutManager;
import com.yc.pedometer.ui.dialog.NotifyMessageTipDialog;
import com.yc.pedometer.ui.view.home.MessageNotifyView;

import java.util.ArrayList;
import java.util.List;

public class MessageNotifyActivity extends BaseVActivity<ActivityMessageNotifyBinding, MessageNotifyPresenter> implements MessageNotifyView {

    private static final String TAG = "MessageNotifyActivity";
    private MessageNotifyAdapter adapter;
    /**
     * Backing list for the adapter; it only holds entries left after filterPop, so adapter
     * positions index it directly.
     */
    private List<GetAppMessageResult.DatasBean> messageList;
    private NotifyMessageTipDialog notifyDialog = null;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void init() {
        binding.back.setOnClickListener(view -> finish());
        messageList = new java.util.ArrayList<>();   //通知数据集合
        adapter = new MessageNotifyAdapter(messageList, this);
        // Both 6 dp margins are converted to pixels for the current screen density before the
        // decoration uses them.
        binding.rvMessageList.addItemDecoration(new MarginDecoration(
                DensityUtil.dp2px(mContext, 6),
                DensityUtil.dp2px(mContext, 6)));
        MyGridLayoutManager manager = new MyGridLayoutManager(mContext, 1);
        binding.rvMessageList.setLayoutManager(manager);
        binding.rvMessageList.setAdapter(adapter);
        //点击消息项
        adapter.setOnItemClickListener((adapter, view, i) -> {
            // i is the adapter position; it indexes messageList because the adapter was built on
            // this same list object.
            GetAppMessageResult.DatasBean bean = messageList.get(i);
            UteLog.d(TAG, "点击消息: " + new Gson().toJson(bean));
            //接口调用 - 标记消息已读
            if ("1".equals(bean.getReadType())) {
                // Only messages with readType "1" are reported, which are the ones the adapter
                // draws with the unread dot; the reload after a successful report refreshes that
                // dot.
                mPresenter.setMessageStatus(bean.getMessageId());
            }
            // 正常打开消息详情
            if (bean.getContentUrl() != null && !bean.getContentUrl().isEmpty()) {
                showMessageDetail(bean);
            } else {
                showMessageDetail(bean);
            }

        });
        //接口调用
        mPresenter.getMessageList();
    }

    @Override
    public MessageNotifyPresenter getPresenter() {
        return new MessageNotifyPresenter(new MessageNotifyModelImpl(), this);
    }

    @Override
    public void getAppMessageListResult(GetAppMessageResult result) {
        // A flag other than 1, or a null data list, leaves the current list and display untouched.
        if (result.getFlag() == 1) {
            if (result.getDatas() != null) {
                // The list is cleared and refilled in place rather than replaced, so the adapter
                // and the click handler keep reading the object created in init.
                messageList.clear();
                messageList.addAll(result.getDatas());
                //过滤
                filterPop(messageList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes in place every entry whose showList is "0"; any other value, null included, is kept.
     * Example: [A "0", B "1", C "0"] is walked at index 2 (C removed), 1 (B kept) and 0 (A
     * removed), leaving [B].
     */
    private void filterPop(List<GetAppMessageResult.DatasBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (int i = list.size() - 1; i >= 0; i--) {  // 从后往前遍历，避免索引偏移
            if ("0".equals(list.get(i).getShowList())) {
                list.remove(i);
            }
        }
    }

    @Override
    public void setAppMessageStatusResult(SetAppMessageStatusResult result) {
        //设置消息状态结果
        UteLog.d(TAG, "设置消息状态结果: flag=" + result.getFlag() + ", msg=" + result.getMsg());
        // The log above runs whatever the flag is. Only flag 1 reloads the whole list, so read
        // states then come back from the server.
        if (result.getFlag() == 1) {
            mPresenter.getMessageList();
        }
    }

    private void openUrl(GetAppMessageResult.DatasBean bean) {
        Intent intent = new Intent(this, NotifyMessageWebActivity.class);
        intent.putExtra("messageBean", new Gson().toJson(bean));
        startActivity(intent);
    }

    private void showDialogNotify(GetAppMessageResult.DatasBean bean) {
        if (notifyDialog == null) {
            notifyDialog = new NotifyMessageTipDialog(this);
        }
        if (!notifyDialog.isShowing()) {
            notifyDialog.show();
        }
        notifyDialog.setBeanTemp(bean);
    }

    /**
     * The bean travels as a JSON string under "messageBean", which the detail screen parses back
     * with Gson.
     */
    private void showMessageDetail(GetAppMessageResult.DatasBean bean) {
        Intent intent = new Intent(this, NotifyMessageDetailsActivity.class);
        intent.putExtra("messageBean", new Gson().toJson(bean));
        startActivity(intent);
    }
}
