package com.yc.pedometer.ui.activity.home;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.ActivityChatTodoBinding;
import com.yc.pedometer.dao.bean.ChatGptDao;
import com.yc.pedometer.gptapi.LanguageUtils;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.model.home.ChatGptReminderModelImpl;
import com.yc.pedometer.presenter.home.ChatGptReminderPresenter;
import com.yc.pedometer.remind.SpaceItemDecoration;
import com.yc.pedometer.sports.widget.DensityUtil;
import com.yc.pedometer.ui.activity.base.BaseVActivity;
import com.yc.pedometer.ui.adapter.home.ChatTodoRecyclerAdapter;
import com.yc.pedometer.ui.view.home.ChatGptReminderView;

import java.util.ArrayList;
import java.util.List;

public class ChatTodoActivity extends BaseVActivity<ActivityChatTodoBinding, ChatGptReminderPresenter> implements ChatGptReminderView {
    /**
     * Intent extra key that carries the tapped entry as JSON; ChatTodoDetailActivity reads the
     * same key to rebuild the entry.
     */
    public static final String TODO_DETAIL = "todo_detail_key";
    /**
     * onActivityResult reloads the list only when a result arrives with this request code.
     */
    private static final int ACTIVITY_TODO = 101;
    /**
     * The adapter holds this same list instance, so it is changed in place with clear, addAll and
     * remove; assigning a new list would leave the adapter showing the old one.
     */
    private List<ChatGptDao> todoBeans = new ArrayList<>();
    private ChatTodoRecyclerAdapter mRecyclerAdapter;
    private ActivityResultLauncher<Intent> resultLauncher = null;
    @Override
    public void init() {
        addClickListener(R.id.back);
        initRecycleView();
        // The launcher is registered during init because registerForActivityResult must be called
        // before the activity is started.
        initActivityResult();
        mPresenter.getAllNoteChatGptDao();
    }
    private void initActivityResult() {
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            UteLog.e("ChatTodoActivity result.getResultCode = " + result.getResultCode());
            // The list is reloaded for every result code. Only RESULT_OK, which the detail screen
            // sets after a delete, also pushes memos to the device.
            mPresenter.getAllNoteChatGptDao();
            if (result.getResultCode() == RESULT_OK) {
                mPresenter.syncChatGptMemoToDevice();
            }
        });
    }
    private void initRecycleView() {
        // Adds 15dp of spacing to the left, right and bottom of each row; the top stays 0.
        Rect rect = new Rect();
        rect.left = DensityUtil.dip2px(15);
        rect.right = DensityUtil.dip2px(15);
        rect.bottom = DensityUtil.dip2px(15);
        binding.mRecyclerView.addItemDecoration(new SpaceItemDecoration(rect));
        mRecyclerAdapter = new ChatTodoRecyclerAdapter(todoBeans);
        LinearLayoutManager linearLayoutManamger = new LinearLayoutManager(this);
        binding.mRecyclerView.setLayoutManager(linearLayoutManamger);
        // Long-press drag reordering is off, so rows respond only to the swipe menu and to taps.
        binding.mRecyclerView.setLongPressDragEnabled(false);
        binding.mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        binding.mRecyclerView.setOnItemMenuClickListener(mMenuItemClickListener);
        binding.mRecyclerView.setOnItemClickListener(mOnItemClickListener);
        binding.mRecyclerView.setAdapter(mRecyclerAdapter);
        mPresenter.getAllNoteChatGptDao();
    }
    @Override
    public ChatGptReminderPresenter getPresenter() {
        return new ChatGptReminderPresenter(new ChatGptReminderModelImpl(), this);
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            doFinish();
        }
    }
    @Override
    public void onBackPressed() {
        doFinish();
    }
    private void doFinish(){
        // Always returns RESULT_CANCELED to the caller, whether the user pressed the back button
        // or the system back key.
        setResult(RESULT_CANCELED);
        finish();
    }
    private void setNoDataAndNotify() {
        // A non-empty list hides tvNoTodo and shows the list; an empty one does the reverse. The
        // adapter is notified in both cases.
        if (todoBeans.size() > 0) {
            binding.tvNoTodo.setVisibility(View.GONE);
            binding.mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            binding.tvNoTodo.setVisibility(View.VISIBLE);
            binding.mRecyclerView.setVisibility(View.GONE);
        }
        mRecyclerAdapter.notifyDataSetChanged();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UteLog.d("requestCode=" + requestCode + ",resultCode=" + resultCode);
        if (requestCode == ACTIVITY_TODO) {
            mPresenter.getAllNoteChatGptDao();
        }
    }
    @Override
    public void todoListResult(List<ChatGptDao> list) {
        todoBeans.clear();
        if (list != null && list.size() > 0) {
            todoBeans.addAll(list);
        }
        setNoDataAndNotify();
    }
    private SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
        // Each row gets a single delete item whose width is the titleHeight dimension and which
        // fills the row's height.
        int width = getResources().getDimensionPixelSize(R.dimen.titleHeight);
        SwipeMenuItem deleteItem = new SwipeMenuItem(this)
                .setBackgroundColorResource(R.color.transparent)
                .setImage(R.drawable.icon_sos_call_delete)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // In right-to-left layouts the delete item goes into the left menu; otherwise it goes into
        // the right menu.
        if (LanguageUtils.getInstance().isRtl(getApplicationContext())) {
            leftMenu.addMenuItem(deleteItem);
        } else {
            rightMenu.addMenuItem(deleteItem);
        }
    };
    private final OnItemMenuClickListener mMenuItemClickListener = (menuBridge, adapterPosition) -> {
        menuBridge.closeMenu();
        int direction = menuBridge.getDirection();
        int menuPosition = menuBridge.getPosition();
        UteLog.d("点击删除 menuBridge=" + menuBridge + ",position=" + adapterPosition + ",direction=" + direction + ",menuPosition=" + menuPosition);
        // Either side counts as a delete, because the only menu item sits on the left or the right
        // depending on layout direction. menuPosition is logged but plays no part in the choice.
        if (direction == SwipeRecyclerView.RIGHT_DIRECTION || direction == SwipeRecyclerView.LEFT_DIRECTION) {
            ChatGptDao chatGptDao = todoBeans.get(adapterPosition);
            UteLog.d("bean=" + new Gson().toJson(chatGptDao));
            // This is a soft delete: the record stays, with its note flag cleared, so it no longer
            // appears in the note list.
            chatGptDao.setIsNote(false);
            mPresenter.saveChatGptDao(chatGptDao);
            todoBeans.remove(adapterPosition);
            setNoDataAndNotify();
            mPresenter.syncChatGptMemoToDevice();
        }
    };
    private OnItemClickListener mOnItemClickListener = (view, position) -> {
        UteLog.d("点击 position=" + position);
        Intent intent = new Intent(this, ChatTodoDetailActivity.class);
        ChatGptDao chatGptDao = todoBeans.get(position);
        // The entry is serialized with Gson, and ChatTodoDetailActivity parses it back into a
        // ChatGptDao.
        intent.putExtra(TODO_DETAIL, new Gson().toJson(chatGptDao));
        resultLauncher.launch(intent);
    };
}
