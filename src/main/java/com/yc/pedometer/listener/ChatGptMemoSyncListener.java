package com.yc.pedometer.listener;

/**
 * state is one of START, FINISH or FAIL declared above.
 */
public interface ChatGptMemoSyncListener {

        int START = 1;//开始同步
        int FINISH = 2;//同步成功
        int FAIL = 3;//同步失败

        void onChatGptMemoSyncState(int state);//同步状态

        void onChatGptMemoSyncProgress(int x);//进度

}
