/*
 * Background chat model that inherits the shared chat operations and reads the unfinished count
 * from the DAO helper.
 */
package com.yc.pedometer.model.home;

public class ChatGptBgModelImpl extends ChatGptBaseModelImpl implements ChatGptBgModel {

    @Override
    public long getChatGptNoFinishCount() {
        return getDaoHelper().getChatGptNoFinishCount();
    }
}
