package com.yc.pedometer.ui.activity.device;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.yc.gloryfit.R;
import com.yc.pedometer.BaseTitleActivity;
import com.yc.pedometer.dao.bean.AIAgentChatDao;
import com.yc.pedometer.model.device.AIAgentChatModelImpl;
import com.yc.pedometer.presenter.device.AiAgentChatHistoryPresenter;
import com.yc.pedometer.ui.view.device.AiAgentChatHistoryView;

import java.util.ArrayList;
import java.util.List;

/**
 * The AI agents the watch has talked with: one line for each agent, its last question; a long
 * press deletes that agent's chat.
 */
public class AIAgentActivity extends BaseTitleActivity implements AiAgentChatHistoryView {
    private AiAgentChatHistoryPresenter mPresenter;
    private ArrayAdapter<String> mAdapter;
    private List<AIAgentChatDao> mList = new ArrayList<>();

    @Override
    protected int getTitleRes() {
        return R.string.title_ai_agent;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_records;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView listView = findViewById(R.id.lv_records);
        listView.setAdapter(mAdapter);
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            mPresenter.deleteAIAgentByAiSmartCode(mList.get(position).getAiSmartCode());
            mPresenter.getAllChatHistory();
            return true;
        });
        mPresenter = new AiAgentChatHistoryPresenter(new AIAgentChatModelImpl(), this);
        mPresenter.getAllChatHistory();
    }

    @Override
    public void todoListResult(List<AIAgentChatDao> list) {
        mList = list;
        mAdapter.clear();
        for (AIAgentChatDao dao : list) {
            mAdapter.add(dao.getAiSmartCode() + "  " + dao.getQuestion());
        }
        findViewById(R.id.tv_no_data).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        mPresenter.unSubscribe();
        super.onDestroy();
    }
}
