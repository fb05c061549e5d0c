/*
 * Screen for the AI agents. The provider's catalogue loads asynchronously into a grid, and tapping
 * an agent toggles it in the stored list and sends that list to the watch. A typed question goes
 * to the tapped agent, and each partial or final answer is saved to the chat store and shown. The
 * presenter reloads the chat history list whenever an answer ends or a chat is deleted, and this
 * screen's views and state are updated on the UI thread.
 */
package com.yc.pedometer.ui.activity.device;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yc.gloryfit.R;
import com.yc.pedometer.BaseTitleActivity;
import com.yc.pedometer.bean.AIAgentBean;
import com.yc.pedometer.dao.bean.AIAgentChatDao;
import com.yc.pedometer.gptapi.ChatBaseResult;
import com.yc.pedometer.gptapi.GptApiUtils;
import com.yc.pedometer.gptapi.chat.ChatGptReplyState;
import com.yc.pedometer.gptapi.chat.ChatResultListener;
import com.yc.pedometer.gptapi.error.GptErrorMsgUtils;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.model.device.AIAgentChatModelImpl;
import com.yc.pedometer.model.device.AIAgentModelImpl;
import com.yc.pedometer.presenter.device.AiAgentChatHistoryPresenter;
import com.yc.pedometer.ui.adapter.device.AIAgentRecyclerAdapter;
import com.yc.pedometer.ui.view.device.AiAgentChatHistoryView;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.ToastUtils;
import com.yc.pedometer.utils.chatgpt.ChatGptUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The AI agents: the provider's catalogue, where a tap on an agent adds it to the watch's agents or
 * takes it off (the watch is sent the list) and makes it the one asked here; a question typed to
 * it and its answer; and the agents the watch has talked with, one line each with a question (a
 * long press deletes that agent's chat).
 */
public class AIAgentActivity extends BaseTitleActivity implements AiAgentChatHistoryView {
    private static final String TAG = "AIAgentActivity";
    private AiAgentChatHistoryPresenter mPresenter;
    /**
     * The chat store, shared by the presenter and the question and answer saves below.
     */
    private final AIAgentChatModelImpl mChatModel = new AIAgentChatModelImpl();
    private final AIAgentModelImpl mAgentModel = new AIAgentModelImpl();
    /**
     * Holds the subscriptions for sends to the watch; cleared in onDestroy.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private ArrayAdapter<String> mAdapter;
    /**
     * Parallel to mAdapter: row i of the list view is mList.get(i), which the long-press handler
     * relies on.
     */
    private List<AIAgentChatDao> mList = new ArrayList<>();
    /**
     * Filled by the async fetch; grid positions index into it.
     */
    private final List<AIAgentBean> mCatalogue = new ArrayList<>();
    /**
     * The watch's agents, as saved in SPUtil.
     */
    private List<AIAgentBean> mPicked;
    /**
     * Null until an agent is tapped; ask() refuses a question until then.
     */
    private AIAgentBean mAgent;
    private AIAgentRecyclerAdapter mAgentAdapter;
    private TextView tvAnswer;

    @Override
    protected int getTitleRes() {
        return R.string.title_ai_agent;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_ai_agent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView listView = findViewById(R.id.lv_records);
        listView.setAdapter(mAdapter);
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            // Deletes by the long-pressed row's agent code, then reloads the history so that mList
            // and the rows stay in step.
            mPresenter.deleteAIAgentByAiSmartCode(mList.get(position).getAiSmartCode());
            mPresenter.getAllChatHistory();
            return true;
        });
        mPresenter = new AiAgentChatHistoryPresenter(mChatModel, this);
        mPresenter.getAllChatHistory();

        tvAnswer = findViewById(R.id.tv_answer);
        mPicked = SPUtil.getInstance().getAIAgentList();
        showPicked();
        RecyclerView rvAgents = findViewById(R.id.rv_agents);
        rvAgents.setLayoutManager(new GridLayoutManager(this, 4));
        mAgentAdapter = new AIAgentRecyclerAdapter(new ArrayList<>());
        mAgentAdapter.setOnItemClickListener((view, pos) -> pick(mCatalogue.get(pos)));
        rvAgents.setAdapter(mAgentAdapter);
        // The callback may run off the main thread, so the list and adapter are changed only
        // inside runOnUiThread.
        GptApiUtils.getInstance().fetchAgentList(json -> runOnUiThread(() -> {
            mCatalogue.clear();
            // Gson parses a JSON array into the bean list through the TypeToken.
            mCatalogue.addAll(new Gson().<List<AIAgentBean>>fromJson(json, new TypeToken<List<AIAgentBean>>() {
            }.getType()));
            mAgentAdapter.notifyData(mCatalogue);
        }));
        findViewById(R.id.bt_ask).setOnClickListener(v -> ask(((EditText) findViewById(R.id.et_question)).getText().toString().trim()));
    }

    /** A tap on an agent: on or off the watch's list, which the watch is sent; it is the one asked from now on. */
    private void pick(AIAgentBean agent) {
        // The tapped agent becomes the one asked, whether it was just added or just removed.
        mAgent = agent;
        AIAgentBean had = null;
        for (AIAgentBean bean : mPicked) {
            // Agents are matched by their code. For example, with [A, B] picked, tapping B leaves
            // [A], and tapping C then gives [A, C].
            if (bean.getAismartCode().equals(agent.getAismartCode())) had = bean;
        }
        if (had != null) {
            mPicked.remove(had);
        } else {
            mPicked.add(agent);
        }
        // Saved before the send, so the stored list changes even if the watch reports a failure.
        SPUtil.getInstance().setAIAgentList(mPicked);
        showPicked();
        mAgentModel.setAIAgentType(ChatGptUtil.getInstance().conventionAIAgentList(mPicked), mCompositeDisposable, new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean success) {
                ToastUtils.showShort(AIAgentActivity.this, success ? R.string.ai_agent_sent : R.string.ai_agent_send_failed);
            }

            @Override
            public void onError(Throwable e) {
                // Send errors are only logged, with no toast.
                UteLog.e(TAG, "setAIAgentType " + e);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void showPicked() {
        List<String> names = new ArrayList<>();
        for (AIAgentBean bean : mPicked) {
            names.add(bean.getName());
        }
        ((TextView) findViewById(R.id.tv_agents)).setText(TextUtils.join(", ", names));
    }

    private void ask(String question) {
        if (TextUtils.isEmpty(question)) {
            ToastUtils.showShort(this, R.string.please_enter_content);
            return;
        }
        if (mAgent == null) {
            ToastUtils.showShort(this, R.string.ai_agent_pick_first);
            return;
        }
        AIAgentChatDao dao = new AIAgentChatDao();
        dao.setQid(mChatModel.createChatGptId());
        dao.setCalendarTimeStamp(System.currentTimeMillis());
        dao.setCalendarTime(CalendarUtil.getCalendarAndTime3());
        dao.setAiSmartCode(mAgent.getAismartCode());
        dao.setQuestion(question);
        // Earlier chats with this agent, queried before the new question is saved, so the list
        // does not contain it.
        List<AIAgentChatDao> list = mChatModel.queryAIAgentChatDaoByAiSmartCode(mAgent.getAismartCode(), 2);
        // The question is saved with no answer yet; onAnswer saves the same object again with the
        // answer filled in.
        mChatModel.saveAIAgentChatDao(dao);
        tvAnswer.setText("");
        GptApiUtils.getInstance().chatAgent(dao, list, mAgent, new ChatResultListener() {
            @Override
            public void onSuccess(ChatBaseResult result) {
                // The answer may arrive in parts; ended == 1 marks the last one, and every part
                // replaces the shown text.
                boolean isEnd = result.getEnded() == 1;
                onAnswer(dao, result.getAnswerMessage(), isEnd ? ChatGptReplyState.REPLY_SUCCESS : ChatGptReplyState.REPLY_ING, isEnd);
            }

            @Override
            public void onFail(int code, String message) {
                // A failure ends the chat, with the message looked up from the error code as its
                // answer.
                onAnswer(dao, GptErrorMsgUtils.getMessageByCode(code), ChatGptReplyState.REPLY_FAILED, true);
            }
        });
    }

    private void onAnswer(AIAgentChatDao dao, String answer, int replyState, boolean isEnd) {
        // Callbacks may come from another thread; this keeps the updates and saves of the shared
        // dao in order on the UI thread.
        runOnUiThread(() -> {
            dao.setPrompt(answer);
            dao.setReplyState(replyState);
            dao.setIsEnded(isEnd);
            mChatModel.saveAIAgentChatDao(dao);
            tvAnswer.setText(answer);
            // The history is reloaded only when an answer ends, not for each partial part.
            if (isEnd) {
                mPresenter.getAllChatHistory();
            }
        });
    }

    @Override
    public void todoListResult(List<AIAgentChatDao> list) {
        // Replaced together with the rows so that positions keep matching.
        mList = list;
        mAdapter.clear();
        for (AIAgentChatDao dao : list) {
            // Each row shows the agent's code and the question.
            mAdapter.add(dao.getAiSmartCode() + "  " + dao.getQuestion());
        }
        findViewById(R.id.tv_no_data).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Stops pending history queries and watch sends before the activity is gone.
        mPresenter.unSubscribe();
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}
