/*
 * Declares the storage calls for watch faces, image watch faces, health analyses and advice, and
 * the AI watch, agent chat, translation and ChatGPT records. Most groups repeat the same shape of
 * save, query, count, delete and id creation, with list overloads where batches are stored.
 */
package com.yc.pedometer.dao;

import com.yc.pedometer.dao.bean.AIAgentChatDao;
import com.yc.pedometer.dao.bean.AITranslateDao;
import com.yc.pedometer.dao.bean.AIWatchHistoryDao;
import com.yc.pedometer.dao.bean.AIWatchSmartDao;
import com.yc.pedometer.dao.bean.ChatGptDao;
import com.yc.pedometer.dao.bean.HealthAnalysisAdviceDao;
import com.yc.pedometer.dao.bean.HealthDataAnalysisDao;
import com.yc.pedometer.dao.bean.ImageWatchFaceDao;
import com.yc.pedometer.dao.bean.WatchFaceInfoDao;

import java.util.List;

/**
 * Storage calls the models use through BaseModel.getDaoHelper(); GreenDaoHelper implements them.
 */
public interface DaoHelper {

    /**
     * Watch face records have single and list saves, a separate save for bought lists, and lookups
     * by bleId.
     */
    void saveWatchFaceInfoDao(WatchFaceInfoDao watchFaceInfoDao);

    void saveWatchFaceInfoDaos(List<WatchFaceInfoDao> watchFaceInfoDaoList);

    void saveWatchFaceBoughtDaos(List<WatchFaceInfoDao> watchFaceInfoDaoList);

    /**
     * deleteWatchFaceSyncDao is overloaded for a list and for a single record, while the collect
     * deletes use separate plural and singular names.
     */
    void deleteWatchFaceSyncDao(List<WatchFaceInfoDao> daoList);

    void deleteWatchFaceCollectDaos(List<WatchFaceInfoDao> daoList);

    void deleteWatchFaceSyncDao(WatchFaceInfoDao perDao);

    void deleteWatchFaceCollectDao(WatchFaceInfoDao perDao);

    void deleteWatchFaceDaoByIds(List<String> idList);

    void deleteWatchFaceDaoAll();

    List<WatchFaceInfoDao> queryWatchFaceDaoAll();

    /**
     * The sync query takes a payState filter; the collect and bought queries take no argument.
     */
    List<WatchFaceInfoDao> queryWatchFaceSyncDao(int payState);

    List<WatchFaceInfoDao> queryWatchFaceCollectDao();

    List<WatchFaceInfoDao> queryWatchFaceBoughtDao();

    WatchFaceInfoDao queryWatchFaceInfoDao(String bleId);

    /**
     * The existence checks return a boolean rather than the record.
     */
    boolean isWatchFaceInfoDaoExit(String bleId);

    void saveImageWatchFaceDao(ImageWatchFaceDao imageWatchFaceDao);

    /**
     * Image watch faces are queried by type and dpi strings.
     */
    List<ImageWatchFaceDao> queryImageWatchFaceDao(String type, String dpi);

    boolean isImageWatchFaceDaoExit(String id);

    void saveHealthDataAnalysisDao(HealthDataAnalysisDao healthDataAnalysisDao);

    /**
     * Health analyses and advice are looked up one per date string, or all together with the
     * no-argument overload.
     */
    HealthDataAnalysisDao queryHealthDataAnalysisDao(String date);

    List<HealthDataAnalysisDao> queryHealthDataAnalysisDao();

    void saveHealthAnalysisAdviceDao(HealthAnalysisAdviceDao healthAnalysisAdviceDao);

    HealthAnalysisAdviceDao queryHealthAnalysisAdviceDao(String date);

    List<HealthAnalysisAdviceDao> queryHealthAnalysisAdviceDao();

    void saveAIWatchHistoryDao(AIWatchHistoryDao aiWatchHistoryDao);

    List<AIWatchHistoryDao> queryAIWatchHistoryDao();

    /**
     * AI watch smart records get String qids and session ids from their create methods, whereas
     * the agent chat, translation and ChatGPT ids are long.
     */
    long getAIWatchSmartDaoCount();

    void saveAIWatchSmartDao(AIWatchSmartDao aiWatchSmartDao);

    String createAIWatchSmartQid();

    String createAIWatchSmartSessionId();

    List<AIWatchSmartDao> queryAllAIWatchSmartDao(int type);

    AIWatchSmartDao queryAIWatchSmartDaoByQid(String qid);

    long getAIAgentChatDaoCount();

    void saveAIAgentChatDao(AIAgentChatDao aiAgentChatDao);

    /**
     * The list overload stores a batch of agent chat records in one call.
     */
    void saveAIAgentChatDao(List<AIAgentChatDao> list);

    long createAIAgentChatId();

    long createAIAgentChatSessionId();

    List<AIAgentChatDao> queryAllAIAgentChatDao(int type);

    List<AIAgentChatDao> queryNoFinishAIAgentChatDao();

    AIAgentChatDao queryAIAgentChatDaoById(long qid);

    /**
     * Session queries take an orderType alongside the session id.
     */
    List<AIAgentChatDao> queryAIAgentChatDaoBySessionId(long sessionId, int orderType);

    List<AIAgentChatDao> queryAIAgentChatNoFinish(int type);

    List<AIAgentChatDao> queryAIAgentChatDaoByAiSmartCode(String aiSmartCode, int type);

    void deleteAllAIAgentChatDao();

    long getAIAgentChatNoteCount();

    long getAIAgentChatNoFinishCount();

    List<AIAgentChatDao> getNoteAIAgentChatDao();

    /**
     * Agent chat records can also be queried by aiSmartCode with a type, and deleted by
     * aiSmartCode.
     */
    void deleteAIAgentByAiSmartCode(String aiSmartCode);

    long createTransLanId();

    AITranslateDao queryTransDaoById(long qid);

    void saveAITranslateDao(AITranslateDao aiTranslateDao);

    void saveAITranslateDao(List<AITranslateDao> aiTranslateDaos);

    List<AITranslateDao> queryAllTransDao(int type);

    /**
     * Translations have both a no-argument unfinished query and one filtered by type.
     */
    List<AITranslateDao> queryNoFinishTransDao();

    List<AITranslateDao> queryNoFinishTransDao(int type);

    void deleteAllTranslateDao();

    /**
     * ChatGPT records have the same set of calls as agent chat, apart from the aiSmartCode ones.
     */
    long getChatGptDaoCount();

    void saveChatGptDao(ChatGptDao chatGptDao);

    void saveChatGptDao(List<ChatGptDao> list);

    long createChatGptId();

    long createChatSessionId();

    List<ChatGptDao> queryAllChatGptDao(int type);

    List<ChatGptDao> queryNoFinishChatGptDao();

    ChatGptDao queryChatGptDaoByGptId(long qid);

    List<ChatGptDao> queryChatGptDaoBySessionId(long sessionId, int orderType);

    List<ChatGptDao> queryChatGptNoFinish(int type);

    long getChatGptNoteCount();

    void deleteAllChatGptDao();

    long getChatGptNoFinishCount();

    List<ChatGptDao> getNoteChatGptDao();

    /**
     * The type-filtered unfinished query for AI watch smart records.
     */
    List<AIWatchSmartDao> queryAIWatchSmartNoFinish(int type);
}
