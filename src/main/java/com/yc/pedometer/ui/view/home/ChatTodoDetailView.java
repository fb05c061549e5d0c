/*
 * Declares the single callback through which a view receives a list of ChatGptDao records.
 */
package com.yc.pedometer.ui.view.home;

import com.yc.pedometer.dao.bean.ChatGptDao;
import com.yc.pedometer.ui.base.BaseView;

import java.util.List;

public interface ChatTodoDetailView extends BaseView {
    void todoListResult(List<ChatGptDao> list);
}
