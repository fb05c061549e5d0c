/*
 * Declares the single callback through which a view receives a list of AIAgentChatDao records.
 */
package com.yc.pedometer.ui.view.device;

import com.yc.pedometer.dao.bean.AIAgentChatDao;
import com.yc.pedometer.ui.base.BaseView;

import java.util.List;

public interface AiAgentChatHistoryView extends BaseView {
    void todoListResult(List<AIAgentChatDao> list);
}
