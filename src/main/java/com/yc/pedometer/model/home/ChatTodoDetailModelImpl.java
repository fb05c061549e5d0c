/*
 * To-do detail model that passes saves and note reads straight to BaseModel's DAO helper with no
 * checks or caching. A null dao is handed on as it is.
 */
package com.yc.pedometer.model.home;

import com.yc.pedometer.dao.bean.ChatGptDao;
import com.yc.pedometer.model.base.BaseModel;

import java.util.List;

public class ChatTodoDetailModelImpl  extends BaseModel implements ChatTodoDetailModel {
    @Override
    public void saveChatGptDao(ChatGptDao dao) {
        getDaoHelper().saveChatGptDao(dao);
    }

    @Override
    public List<ChatGptDao> getNoteChatGptDao() {
        return getDaoHelper().getNoteChatGptDao();
    }


}
