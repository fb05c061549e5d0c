/*
 * Contract for the chat to-do detail model: saving one ChatGptDao and reading the stored note
 * records.
 */
package com.yc.pedometer.model.home;

import com.yc.pedometer.dao.bean.ChatGptDao;

import java.util.List;

public interface ChatTodoDetailModel {
    void saveChatGptDao(ChatGptDao dao);

    List<ChatGptDao> getNoteChatGptDao();
}
