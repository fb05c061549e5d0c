/*
 * Implements AIAgentChatModel by delegating storage to the DaoHelper from BaseModel and device
 * commands to the ChatGPTProcessing singleton. Each device command is deferred so the call happens
 * when subscribed, runs on the RxJava IO scheduler, and reports Response.isSuccess() to the
 * caller's observer on the Android main thread. The subscription is registered in the caller's
 * CompositeDisposable. isChatGpting also updates reply states while it scans unfinished records.
 */
package com.yc.pedometer.model.device;

import com.google.gson.Gson;
import com.yc.pedometer.bean.AIAgentMemoInfo;
import com.yc.pedometer.bean.ChatGptAnswerContent;
import com.yc.pedometer.bean.ChatGptStatus;
import com.yc.pedometer.bean.ChatGptVoiceContent;
import com.yc.pedometer.dao.bean.AIAgentChatDao;
import com.yc.pedometer.gptapi.MemoUtils;
import com.yc.pedometer.listener.AIAgentMemoSyncListener;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.model.base.BaseModel;
import com.yc.pedometer.sdk.data.ChatGPTProcessing;
import com.yc.pedometer.utils.Response;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AIAgentChatModelImpl extends BaseModel implements AIAgentChatModel {

    @Override
    public List<AIAgentChatDao> queryAllChatGptDao(int type) {
        return getDaoHelper().queryAllAIAgentChatDao(type);
    }

    @Override
    public long createChatGptId() {
        return getDaoHelper().createAIAgentChatId();
    }

    @Override
    public long createChatSessionId() {
        return getDaoHelper().createAIAgentChatSessionId();
    }

    @Override
    public void saveAIAgentChatDao(AIAgentChatDao aiAgentChatDao) {
        // A null record is ignored. Otherwise it is logged as JSON and then saved.
        if (aiAgentChatDao != null) {
            UteLog.i("保存=" + new Gson().toJson(aiAgentChatDao));
            getDaoHelper().saveAIAgentChatDao(aiAgentChatDao);
        }
    }

    @Override
    public void saveAIAgentChatDaos(List<AIAgentChatDao> aiAgentChatDaos) {
        if (aiAgentChatDaos != null) {
            // A null list is ignored. The list goes to an overload of the same DAO save method
            // used for single records.
            getDaoHelper().saveAIAgentChatDao(aiAgentChatDaos);
        }
    }

    @Override
    public long getChatGptDaoCount() {
        return getDaoHelper().getAIAgentChatDaoCount();
    }

    @Override
    public AIAgentChatDao queryAIAgentChatDaoByQuestionId(long questionId) {
        return getDaoHelper().queryAIAgentChatDaoById(questionId);
    }

    @Override
    public List<AIAgentChatDao> queryAIAgentChatDaoBySessionId(long sessionId, int type) {
        return getDaoHelper().queryAIAgentChatDaoBySessionId(sessionId, type);
    }

    @Override
    public List<AIAgentChatDao> queryNoFinishAIAgentChatDao() {
        return getDaoHelper().queryNoFinishAIAgentChatDao();
    }

    @Override
    public List<AIAgentChatDao> queryAIAgentChatDaoByAiSmartCode(String aiSmartCode, int type) {
        return getDaoHelper().queryAIAgentChatDaoByAiSmartCode(aiSmartCode, type);
    }

    @Override
    public long getChatGptNoteCount() {
        return getDaoHelper().getChatGptNoteCount();
    }

    @Override
    public List<AIAgentChatDao> getNoteChatGptDao() {
        return getDaoHelper().getNoteAIAgentChatDao();
    }

    @Override
    public boolean isChatGpting() {
        // Scans records that are not finished. Records in reply state 0 are judged by age from
        // their calendar timestamp. Those older than 20 s are set to state 3 and saved; those
        // younger than 10 s make the answer true. Any record in state 1 returns true at once. For
        // example, ages of 25 s, 15 s and 5 s in order give: the first is marked 3, the second is
        // neither expired nor active, the third returns true.
        List<AIAgentChatDao> aiAgentChatDaos = getDaoHelper().queryAIAgentChatNoFinish(2);
        // With no unfinished records the answer is false without touching the clock.
        if(aiAgentChatDaos.size() ==0){
            return  false;
        }
        // The loop returns on the first active record, so stale records after it are not marked
        // until a later call.
        for (AIAgentChatDao chatGptDao : aiAgentChatDaos) {
            long diff = System.currentTimeMillis() - chatGptDao.getCalendarTimeStamp();
            if (chatGptDao.getReplyState() == 0) {
                if (diff > 20 * 1000) {//超过20秒
                    chatGptDao.setReplyState(3);
                    saveAIAgentChatDao(chatGptDao);
                }
                if (diff < 10 * 1000) {
                    return true;
                }
            } else if (chatGptDao.getReplyState() == 1) {
                return true;
            }

        }
        return false;
    }

    @Override
    public void setChatGptStatus(ChatGptStatus chatGptStatus, CompositeDisposable compositeDisposable, DisposableObserver<Boolean> disposableObserver) {
        // defer delays the ChatGPTProcessing call until subscription, so it runs on the IO thread
        // chosen by subscribeOn rather than on the calling thread.
        compositeDisposable.add(Observable.defer(() -> {
            Response response = ChatGPTProcessing.getInstance().setChatGptStatus(chatGptStatus);
            return Observable.just(response.isSuccess());
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(disposableObserver));
    }

    @Override
    public void setChatGptVoiceContent(ChatGptVoiceContent chatGptVoiceContent, CompositeDisposable compositeDisposable, DisposableObserver<Boolean> disposableObserver) {
        // Same pattern as setChatGptStatus, for voice content.
        compositeDisposable.add(Observable.defer(() -> {
            Response response = ChatGPTProcessing.getInstance().setChatGptVoiceContent(chatGptVoiceContent);
            return Observable.just(response.isSuccess());
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(disposableObserver));
    }


    @Override
    public void setChatGptAnswerContent(ChatGptAnswerContent chatGptAnswerContent, CompositeDisposable compositeDisposable, DisposableObserver<Boolean> disposableObserver) {
        // Same pattern again, for answer content.
        compositeDisposable.add(Observable.defer(() -> {
            Response response = ChatGPTProcessing.getInstance().setChatGptAnswerContent(chatGptAnswerContent);
            return Observable.just(response.isSuccess());
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(disposableObserver));
    }

    @Override
    public void syncChatGptMemoToDevice(List<AIAgentChatDao> aiAgentChatDaos, CompositeDisposable compositeDisposable, DisposableObserver<Boolean> disposableObserver, AIAgentMemoSyncListener syncListener) {
        compositeDisposable.add(Observable.defer(() -> {
            UteLog.d("同步智能体备忘录  开始 ");
            // Each record becomes one memo. Question and answer text pass through
            // MemoUtils.cutString, and the timestamp is the note timestamp. An empty input list
            // still sends an empty memo list.
            List<AIAgentMemoInfo> chatGptMemos =new ArrayList<>();
            for(AIAgentChatDao aiAgentChatDao: aiAgentChatDaos){
                AIAgentMemoInfo memoInfo=new AIAgentMemoInfo();
                memoInfo.setQuestionContent(MemoUtils.cutString(aiAgentChatDao.getNoteQuestion()));
                memoInfo.setAnswerContent(MemoUtils.cutString(aiAgentChatDao.getNotePrompt()));
                memoInfo.setTimestamp(aiAgentChatDao.getNoteTimeStamp());
                chatGptMemos.add(memoInfo);
            }
            UteLog.d("同步智能体备忘录 数据 =  " + new Gson().toJson(chatGptMemos));
            // syncListener is handed to the device call. The Boolean sent to the observer is only
            // the final response's success flag.
            Response response = ChatGPTProcessing.getInstance().syncAIAgentMemoToDevice(chatGptMemos, syncListener);
            UteLog.d("同步智能体备忘录  progress = " + new Gson().toJson(response));

            return Observable.just(response.isSuccess());
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(disposableObserver));
    }

    @Override
    public boolean isConnect() {
        // Uses BaseModel.isConnect, which returns true on every platform.
        return super.isConnect();
    }

    @Override
    public void deleteAIAgentByAiSmartCode(String aiSmartCode) {
        getDaoHelper().deleteAIAgentByAiSmartCode(aiSmartCode);
    }
}
