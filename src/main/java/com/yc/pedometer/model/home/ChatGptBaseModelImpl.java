/*
 * Shared chat model on BaseModel, extended by ChatGPTModelImpl and ChatGptBgModelImpl. Record
 * storage and id creation go to the DAO helper. Each of the three setters wraps one
 * ChatGPTProcessing call in a deferred Observable that runs on the IO scheduler and is observed on
 * the main thread. isChatGpting reads unfinished records to decide whether a reply is still
 * expected, marking stale pending ones as it goes.
 */
package com.yc.pedometer.model.home;

import com.yc.pedometer.bean.ChatGptAnswerContent;
import com.yc.pedometer.bean.ChatGptStatus;
import com.yc.pedometer.bean.ChatGptVoiceContent;
import com.yc.pedometer.dao.bean.ChatGptDao;
import com.yc.pedometer.model.base.BaseModel;
import com.yc.pedometer.sdk.data.ChatGPTProcessing;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public abstract class ChatGptBaseModelImpl extends BaseModel implements ChatGptBaseModel {

    @Override
    public void setChatGptStatus(final ChatGptStatus status, final CompositeDisposable mCompositeDisposable, final DisposableObserver<Boolean> mCurrentDisposableObserver) {
        // defer makes the ChatGPTProcessing call happen on subscription, on the IO thread, instead
        // of on the caller's thread while the chain is built. The observer gets the Response's
        // isSuccess on the main thread, and an exception from the call arrives as onError.
        mCompositeDisposable.add(Observable.defer(() -> Observable.just(ChatGPTProcessing.getInstance().setChatGptStatus(status).isSuccess())).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(mCurrentDisposableObserver));
    }

    @Override
    public void setChatGptVoiceContent(final ChatGptVoiceContent status, final CompositeDisposable mCompositeDisposable, final DisposableObserver<Boolean> mCurrentDisposableObserver) {
        // Same pattern as setChatGptStatus, applied to a ChatGptVoiceContent.
        mCompositeDisposable.add(Observable.defer(() -> Observable.just(ChatGPTProcessing.getInstance().setChatGptVoiceContent(status).isSuccess())).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(mCurrentDisposableObserver));
    }

    @Override
    public void setChatGptAnswerContent(final ChatGptAnswerContent status, final CompositeDisposable mCompositeDisposable, final DisposableObserver<Boolean> mCurrentDisposableObserver) {
        // Same pattern as setChatGptStatus, applied to a ChatGptAnswerContent.
        mCompositeDisposable.add(Observable.defer(() -> Observable.just(ChatGPTProcessing.getInstance().setChatGptAnswerContent(status).isSuccess())).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(mCurrentDisposableObserver));
    }

    @Override
    public long getChatGptDaoCount() {
        return getDaoHelper().getChatGptDaoCount();
    }

    @Override
    public void saveChatGptDao(ChatGptDao dao) {
        // A null dao is skipped silently, so the caller cannot tell whether anything was saved.
        if (dao != null) {
            getDaoHelper().saveChatGptDao(dao);
        }
    }

    @Override
    public long createChatGptId() {
        return getDaoHelper().createChatGptId();
    }

    @Override
    public long createChatSessionId() {
        return getDaoHelper().createChatSessionId();
    }


    @Override
    public ChatGptDao queryChatGptDaoByGptId(long gptId) {
        return getDaoHelper().queryChatGptDaoByGptId(gptId);
    }

    @Override
    public List<ChatGptDao> queryChatGptDaoBySessionId(long sessionId, int sendOrReceive) {
        return getDaoHelper().queryChatGptDaoBySessionId(sessionId, sendOrReceive);
    }

    @Override
    public boolean isChatGpting() {
        // Uses the same rules as AITranslateBaseModelImpl.isTranslating. It returns true at the
        // first record with reply state 1, or with state 0 and an age under 10 s. State 0 records
        // older than 20 s are set to 3 and saved through saveChatGptDao, and records after an
        // early return stay untouched.
        List<ChatGptDao> list = getDaoHelper().queryChatGptNoFinish(2);
        if (list.size() == 0)
            return false;
        for (ChatGptDao dao : list) {
            long currentTime = System.currentTimeMillis() - dao.getCalendarTimeStamp();
            // pending entries older than 20s are marked with state 3
            if (dao.getReplyState() == 0) {
                if (currentTime > 20 * 1000) {
                    dao.setReplyState(3);
                    saveChatGptDao(dao);
                }
                // Example: a lone state 0 record 12 s old is neither active nor marked, so the
                // result is false. Once it passes 20 s it is set to 3.
                if (currentTime < 10 * 1000) {
                    return true;
                }
            } else if (dao.getReplyState() == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<ChatGptDao> queryNoFinishChatGptDao() {
        return getDaoHelper().queryNoFinishChatGptDao();
    }

    @Override
    public void saveChatGptDao(List<ChatGptDao> list) {
        // A null or empty list skips the helper call entirely.
        if (list != null && list.size() > 0) {
            getDaoHelper().saveChatGptDao(list);
        }
    }

    @Override
    public boolean isConnect() {
        return super.isConnect();
    }
}
