/*
 * Callbacks that extend BaseView to hand results to a view: single ChatGptDao items and lists of
 * them, a recording's text with its result code, and a state with a message from
 * byteDataToPcmFile.
 */
package com.yc.pedometer.ui.view.home;

import com.yc.pedometer.dao.bean.ChatGptDao;
import com.yc.pedometer.ui.base.BaseView;

import java.util.List;

public interface ChatGPTView extends BaseView {
    void newQuestion(ChatGptDao dao);

    void newQuestionResult(ChatGptDao dao);

    void queryAllChatGptDaoResult(List<ChatGptDao> list);

    void updateAllChatGptDaoResult(List<ChatGptDao> list);

    void resultCheckTodo(List<ChatGptDao> list);

    void isChatGpting();

    /**
     * code 1 = recognised, -1 = failed
     */
    void onRecordingResult(boolean isDevice, String text, int code);

    void byteDataToPcmFileResult(int state, String msg);
}
