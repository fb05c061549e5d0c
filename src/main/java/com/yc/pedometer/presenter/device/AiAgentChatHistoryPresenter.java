/*
 * Loads the stored AI agent chat records through the model, keeps only the first record for each
 * aiSmartCode, and hands that shorter list to the view. Deleting by aiSmartCode is passed straight
 * to the model, and unSubscribe clears the disposable container shared from the base presenter.
 */
package com.yc.pedometer.presenter.device;

import com.yc.pedometer.dao.bean.AIAgentChatDao;
import com.yc.pedometer.model.device.AIAgentChatModelImpl;
import com.yc.pedometer.presenter.base.BasePresenter;
import com.yc.pedometer.ui.view.device.AiAgentChatHistoryView;

import java.util.ArrayList;
import java.util.List;

public class AiAgentChatHistoryPresenter extends BasePresenter<AIAgentChatModelImpl, AiAgentChatHistoryView> {

    private String TAG = "ChatGptReminderPresenter--";

    public AiAgentChatHistoryPresenter(AIAgentChatModelImpl model, AiAgentChatHistoryView view) {
        super(model, view);
    }

    @Override
    public void subscribe() {

    }

    public void getAllChatHistory() {
        // 查询数据库中的所有AI Agent 聊天记录
        List<AIAgentChatDao> list = mModel.queryAllChatGptDao(1);
        List<AIAgentChatDao> reuseList = new ArrayList<>();
        List<String> filterList = new ArrayList<>();
        if (list.size() > 0){
            for (int i = 0; i < list.size(); i++) {
                AIAgentChatDao dao = list.get(i);
                String aiSmartCode = dao.getAiSmartCode();
                // Keeps the first record for each code in the order the model returned them. For
                // codes A, A, B the view gets the first A and then B. A null code is tracked the
                // same way, so only one null-code record survives.
                if (!filterList.contains(aiSmartCode)){
                    // 过滤掉重复的聊天记录
                    reuseList.add(dao);
                    filterList.add(aiSmartCode);
                }
            }
        }
        // The view is still called when the query returns nothing, and then gets an empty list.
        mView.todoListResult(reuseList);
    }

    @Override
    public void unSubscribe() {
        mCompositeDisposable.clear();
    }

    public void deleteAIAgentByAiSmartCode(String aiSmartCode) {
        mModel.deleteAIAgentByAiSmartCode(aiSmartCode);
    }
}
