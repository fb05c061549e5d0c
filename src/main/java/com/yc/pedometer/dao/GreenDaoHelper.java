/*
 * Keeps one shared greenDAO session over the SQLite database "gloryfit.db" and implements
 * DaoHelper's save, query and delete calls for watch faces, image watch faces, health analysis, AI
 * watch, AI agent chat, translation and ChatGPT records. Callers reach it through getInstance(),
 * which builds the helper once; construction opens the writable database and wraps it in a
 * DaoSession that the data methods read through getDaoSession(). Watch face rows carry bought,
 * sync and collect flags, and the watch face save and delete methods use these flags to decide
 * whether to update a row or remove it by BleID. The id creators derive values from the current
 * time and retry until no stored row holds that value, and onUpgrade migrates one table for
 * databases older than version 2.
 */
package com.yc.pedometer.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.yc.gloryfit.dao.AIAgentChatDaoDao;
import com.yc.gloryfit.dao.AITranslateDaoDao;
import com.yc.gloryfit.dao.AIWatchHistoryDaoDao;
import com.yc.gloryfit.dao.AIWatchSmartDaoDao;
import com.yc.gloryfit.dao.ChatGptDaoDao;
import com.yc.gloryfit.dao.DaoMaster;
import com.yc.gloryfit.dao.DaoSession;
import com.yc.gloryfit.dao.HealthAnalysisAdviceDaoDao;
import com.yc.gloryfit.dao.HealthDataAnalysisDaoDao;
import com.yc.gloryfit.dao.ImageWatchFaceDaoDao;
import com.yc.gloryfit.dao.WatchFaceInfoDaoDao;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.dao.bean.AIAgentChatDao;
import com.yc.pedometer.dao.bean.AITranslateDao;
import com.yc.pedometer.dao.bean.AIWatchHistoryDao;
import com.yc.pedometer.dao.bean.AIWatchSmartDao;
import com.yc.pedometer.dao.bean.ChatGptDao;
import com.yc.pedometer.dao.bean.HealthAnalysisAdviceDao;
import com.yc.pedometer.dao.bean.HealthDataAnalysisDao;
import com.yc.pedometer.dao.bean.ImageWatchFaceDao;
import com.yc.pedometer.dao.bean.WatchFaceInfoDao;
import com.yc.pedometer.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the generated DaoMaster.OpenHelper, so opening the database through this object creates
 * or upgrades the schema, and serves as the DaoHelper implementation the rest of the app calls.
 */
public class GreenDaoHelper extends DaoMaster.OpenHelper implements DaoHelper {

    /**
     * Built once in the constructor over db and never reassigned, so every DAO obtained from it
     * shares the connection opened at construction.
     */
    private DaoSession mDaoSession;
    /**
     * Lazily created shared instance; only getInstance() assigns it.
     */
    private static GreenDaoHelper instance;
    /**
     * Field initializers run after super(context, dbName) returns and before the constructor body,
     * so the helper already knows its file name when getWritableDatabase() opens it; that call
     * runs onCreate when the file is new or onUpgrade when its stored version is older than the
     * schema version.
     */
    SQLiteDatabase db = this.getWritableDatabase();

    /**
     * Builds a helper for the named database file; the session is made from the writable
     * connection that the db field initializer has already opened by the time the body runs.
     */
    public GreenDaoHelper(Context context, String dbName) {
        super(context, dbName);
        //用当前可写数据库创建会话
        mDaoSession = new DaoMaster(db).newSession();
    }

    /**
     * Returns the one shared helper, creating it on the first call with the application context
     * and the fixed file name gloryfit.db; later calls reuse that object and do not reopen the
     * database.
     */
    public static GreenDaoHelper getInstance() {
        if (instance == null) {
            instance = new GreenDaoHelper(MyApplication.getMyApp(), "gloryfit.db");//初始化
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    @Override
    public void saveWatchFaceInfoDao(WatchFaceInfoDao watchFaceInfoDao) {
        // insertOrReplace writes one row inside its own transaction, replacing any stored row with
        // the same primary key; the other watch face methods save single rows through here.
        getDaoSession().getWatchFaceInfoDaoDao().insertOrReplaceInTx(watchFaceInfoDao);
    }

    /**
     * Replaces the whole watch face table with the given list: rows missing from the list are lost
     * together with their bought, sync and collect flags.
     */
    @Override
    public void saveWatchFaceInfoDaos(List<WatchFaceInfoDao> watchFaceInfoDaoList) {
        // Clearing first means the insert below leaves no stale rows behind; the clear and the
        // insert run as two separate steps, not as one transaction.
        getDaoSession().getWatchFaceInfoDaoDao().deleteAll();
        getDaoSession().getWatchFaceInfoDaoDao().insertOrReplaceInTx(watchFaceInfoDaoList);
    }

    /**
     * Applies the server's list of bought watch faces to local rows. With a non-empty list it
     * resets every locally bought row to not bought and then marks each listed face as bought,
     * matching by BleID. With an empty or null list it resets the locally bought rows that are
     * synced or bought and deletes the others.
     */
    @Override
    public void saveWatchFaceBoughtDaos(List<WatchFaceInfoDao> watchFaceInfoDaoList) {
        // Read before any change, so it holds the rows that were bought before this call; both
        // branches below work on this snapshot.
        List<WatchFaceInfoDao> boughtList = getDaoSession().queryBuilder(WatchFaceInfoDao.class)
                .where(WatchFaceInfoDaoDao.Properties.BoughtState.eq(1)).list();
        if (watchFaceInfoDaoList != null && !watchFaceInfoDaoList.isEmpty()) {
            //将所有已购买状态的表盘设置为未购买状态
            if (boughtList != null && !boughtList.isEmpty()) {
                // Reset step: a face the server no longer lists ends up not bought, because the
                // loop below sets the flag only on faces in the new list.
                for (WatchFaceInfoDao perDao : boughtList) {
                    perDao.setBoughtState(0);
                    saveWatchFaceInfoDao(perDao);
                }
            }
            //本地已存在的表盘设置为已购买，不存在的直接插入
            for (WatchFaceInfoDao perDao : watchFaceInfoDaoList) {
                if (perDao != null) {
                    // Looks up the stored face with the same BleID so that its local fields are
                    // kept and only its bought flag changes.
                    List<WatchFaceInfoDao> daos = getDaoSession().queryBuilder(WatchFaceInfoDao.class)
                            .where(WatchFaceInfoDaoDao.Properties.BleID.eq(perDao.getBleID())).list();
                    if (!daos.isEmpty()) {
                        // If several rows share a BleID, only the first one returned is updated.
                        WatchFaceInfoDao dao1 = daos.get(0);
                        dao1.setBoughtState(1);
                        // Example: a stored row with BleID 7, syncState 1 and boughtState 0 is
                        // saved with boughtState 1 and keeps syncState 1.
                        saveWatchFaceInfoDao(dao1);
                    } else {
                        // No local row yet: the server object is inserted as given, so its own
                        // boughtState is what gets stored.
                        saveWatchFaceInfoDao(perDao);
                    }
                }
            }
        } else {
            //网络获取的表盘已购买的表盘为空
            if (boughtList != null && !boughtList.isEmpty()) {
                for (WatchFaceInfoDao perDao : boughtList) {
                    if (perDao != null) {
                        // Rows that are synced or bought are kept and saved with boughtState 0; a
                        // row matching neither flag is removed.
                        if (perDao.getSyncState() == 1 || perDao.getBoughtState() == 1) {
                            //已同步或已购买的设置成未购买状态，其余删除
                            perDao.setBoughtState(0);
                            saveWatchFaceInfoDao(perDao);
                        } else {
                            // deleteInTx removes this row by its key in its own transaction.
                            getDaoSession().getWatchFaceInfoDaoDao().deleteInTx(perDao);
                        }
                    }
                }
            }
        }
    }

    /**
     * For each listed face, undoes the synced state: a face that is still collected or bought is
     * saved as passed, otherwise every row with its BleID is deleted. A null or empty list does
     * nothing, and null entries are skipped.
     */
    @Override
    public void deleteWatchFaceSyncDao(List<WatchFaceInfoDao> daoList) {
        if (daoList != null && !daoList.isEmpty()) {
            for (WatchFaceInfoDao perDao : daoList) {
                if (perDao != null) {
                    if (perDao.getCollectState() == 1 || perDao.getBoughtState() == 1) {
                        LogUtils.i("已收藏、已购买的，仅需将同步状态改为未同步:" + new Gson().toJson(perDao));
                        // The object is written as received; this method changes no flag on it, so
                        // whatever sync state the caller set is what gets stored.
                        saveWatchFaceInfoDao(perDao);
                    } else {
                        // Deletes by BleID rather than by the passed object's key, so every stored
                        // row for the same face is removed.
                        List<WatchFaceInfoDao> daos = getDaoSession().queryBuilder(WatchFaceInfoDao.class)
                                .where(WatchFaceInfoDaoDao.Properties.BleID.eq(perDao.getBleID())).list();
                        if (!daos.isEmpty()) {
                            getDaoSession().getWatchFaceInfoDaoDao().deleteInTx(daos);
                        }
                    }
                }
            }
        }
    }

    /**
     * Counterpart of deleteWatchFaceSyncDao for the collected state: a face that is still synced
     * or bought is saved as passed, otherwise all rows with its BleID are deleted.
     */
    @Override
    public void deleteWatchFaceCollectDaos(List<WatchFaceInfoDao> daoList) {
        if (daoList != null && !daoList.isEmpty()) {
            for (WatchFaceInfoDao perDao : daoList) {
                if (perDao != null) {
                    if (perDao.getSyncState() == 1 || perDao.getBoughtState() == 1) {
                        LogUtils.i("已同步、已购买的，仅需将收藏状态改为未收藏:" + new Gson().toJson(perDao));
                        // Saved without changing any flag, so the collect state stored is the one
                        // the caller set on the object.
                        saveWatchFaceInfoDao(perDao);
                    } else {
                        List<WatchFaceInfoDao> daos = getDaoSession().queryBuilder(WatchFaceInfoDao.class)
                                .where(WatchFaceInfoDaoDao.Properties.BleID.eq(perDao.getBleID())).list();
                        // Logs the matching rows as JSON before they are removed.
                        LogUtils.i("删除收藏 daos1:" + new Gson().toJson(daos));
                        if (!daos.isEmpty()) {
                            getDaoSession().getWatchFaceInfoDaoDao().deleteInTx(daos);
                        }
                    }
                }
            }
        }
    }

    /**
     * Single-item form of the list method above, with the same rule and no logging; a null
     * argument does nothing.
     */
    @Override
    public void deleteWatchFaceSyncDao(WatchFaceInfoDao perDao) {
        if (perDao != null) {
            if (perDao.getCollectState() == 1 || perDao.getBoughtState() == 1) {
                saveWatchFaceInfoDao(perDao);
            } else {
                List<WatchFaceInfoDao> daos = getDaoSession().queryBuilder(WatchFaceInfoDao.class)
                        .where(WatchFaceInfoDaoDao.Properties.BleID.eq(perDao.getBleID())).list();
                if (!daos.isEmpty()) {
                    getDaoSession().getWatchFaceInfoDaoDao().deleteInTx(daos);
                }
            }
        }
    }

    /**
     * Single-item form of deleteWatchFaceCollectDaos with the same rule; a null argument does
     * nothing.
     */
    @Override
    public void deleteWatchFaceCollectDao(WatchFaceInfoDao perDao) {
        if (perDao != null) {
            if (perDao.getSyncState() == 1 || perDao.getBoughtState() == 1) {
                saveWatchFaceInfoDao(perDao);
            } else {
                List<WatchFaceInfoDao> daos = getDaoSession().queryBuilder(WatchFaceInfoDao.class)
                        .where(WatchFaceInfoDaoDao.Properties.BleID.eq(perDao.getBleID())).list();
                if (!daos.isEmpty()) {
                    getDaoSession().getWatchFaceInfoDaoDao().deleteInTx(daos);
                }
            }
        }
    }

    /**
     * Deletes rows by the Id property, one query per id; ids with no matching row are skipped. The
     * list is iterated directly, so it must not be null.
     */
    @Override
    public void deleteWatchFaceDaoByIds(List<String> idList) {
        for (String id : idList) {
            List<WatchFaceInfoDao> daos = getDaoSession().queryBuilder(WatchFaceInfoDao.class)
                    .where(WatchFaceInfoDaoDao.Properties.Id.eq(id)).list();
            if (!daos.isEmpty()) {
                getDaoSession().getWatchFaceInfoDaoDao().deleteInTx(daos);
            }
        }
    }

    /**
     * Empties the watch face table, so every bought, sync and collect flag is dropped too.
     */
    @Override
    public void deleteWatchFaceDaoAll() {
        getDaoSession().getWatchFaceInfoDaoDao().deleteAll();
    }

    /**
     * Returns every stored watch face with no filter, in database order.
     */
    @Override
    public List<WatchFaceInfoDao> queryWatchFaceDaoAll() {
        List<WatchFaceInfoDao> objectList = getDaoSession().queryBuilder(WatchFaceInfoDao.class).list();
        return objectList;
    }

    /**
     * Returns synced faces with the given pay state; conditions passed to one where call must all
     * match.
     */
    @Override
    public List<WatchFaceInfoDao> queryWatchFaceSyncDao(int payState) {
        List<WatchFaceInfoDao> objectList = getDaoSession().queryBuilder(WatchFaceInfoDao.class)
                .where(WatchFaceInfoDaoDao.Properties.PayState.eq(payState),
                        WatchFaceInfoDaoDao.Properties.SyncState.eq(1))
                .list();
        return objectList;
    }

    @Override
    public List<WatchFaceInfoDao> queryWatchFaceCollectDao() {
        List<WatchFaceInfoDao> objectList = getDaoSession().queryBuilder(WatchFaceInfoDao.class)
                .where(WatchFaceInfoDaoDao.Properties.CollectState.eq(1)).list();
        return objectList;
    }

    @Override
    public List<WatchFaceInfoDao> queryWatchFaceBoughtDao() {
        List<WatchFaceInfoDao> objectList = getDaoSession().queryBuilder(WatchFaceInfoDao.class)
                .where(WatchFaceInfoDaoDao.Properties.BoughtState.eq(1)).list();
        return objectList;
    }

    /**
     * Returns the first row with this BleID, or null when none exists; if several rows share the
     * BleID, which one comes first depends on database order.
     */
    @Override
    public WatchFaceInfoDao queryWatchFaceInfoDao(String bleId) {
        List<WatchFaceInfoDao> objectList = getDaoSession().queryBuilder(WatchFaceInfoDao.class)
                .where(WatchFaceInfoDaoDao.Properties.BleID.eq(bleId)).list();
        if (objectList.size() > 0) {
            return objectList.get(0);
        }
        return null;
    }

    /**
     * True when at least one row has this BleID; it loads the matching rows rather than counting
     * them.
     */
    @Override
    public boolean isWatchFaceInfoDaoExit(String bleId) {
        List<WatchFaceInfoDao> objectList = getDaoSession().queryBuilder(WatchFaceInfoDao.class)
                .where(WatchFaceInfoDaoDao.Properties.BleID.eq(bleId)).list();
        if (objectList.size() > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void saveImageWatchFaceDao(ImageWatchFaceDao imageWatchFaceDao) {
        // Writes one image watch face in its own transaction, replacing a row with the same
        // primary key.
        getDaoSession().getImageWatchFaceDaoDao().insertOrReplaceInTx(imageWatchFaceDao);
    }

    /**
     * Chained where calls are combined with AND, so a row must match both type and dpi; an empty
     * list means no match.
     */
    @Override
    public List<ImageWatchFaceDao> queryImageWatchFaceDao(String type, String dpi) {
        List<ImageWatchFaceDao> objectList = getDaoSession().queryBuilder(ImageWatchFaceDao.class)
                .where(ImageWatchFaceDaoDao.Properties.Type.eq(type))
                .where(ImageWatchFaceDaoDao.Properties.Dpi.eq(dpi)).list();
        return objectList;
    }

    /**
     * True when any image watch face has this Id.
     */
    @Override
    public boolean isImageWatchFaceDaoExit(String id) {
        List<ImageWatchFaceDao> objectList = getDaoSession().queryBuilder(ImageWatchFaceDao.class)
                .where(ImageWatchFaceDaoDao.Properties.Id.eq(id)).list();
        if (objectList.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Stores one health analysis record; a record with the same primary key is replaced.
     */
    @Override
    public void saveHealthDataAnalysisDao(HealthDataAnalysisDao healthDataAnalysisDao) {
        getDaoSession().getHealthDataAnalysisDaoDao().insertOrReplaceInTx(healthDataAnalysisDao);
    }

    /**
     * Returns the first record whose Date equals the given string exactly, or null; the date is
     * compared as text, so its format must match the stored one.
     */
    @Override
    public HealthDataAnalysisDao queryHealthDataAnalysisDao(String date) {
        List<HealthDataAnalysisDao> objectList = getDaoSession().queryBuilder(HealthDataAnalysisDao.class)
                .where(HealthDataAnalysisDaoDao.Properties.Date.eq(date)).list();
        if (objectList.size() > 0) {
            return objectList.get(0);
        }
        return null;
    }

    @Override
    public List<HealthDataAnalysisDao> queryHealthDataAnalysisDao() {
        List<HealthDataAnalysisDao> objectList = getDaoSession().queryBuilder(HealthDataAnalysisDao.class).list();
        return objectList;
    }

    @Override
    public void saveHealthAnalysisAdviceDao(HealthAnalysisAdviceDao healthAnalysisAdviceDao) {
        getDaoSession().getHealthAnalysisAdviceDaoDao().insertOrReplaceInTx(healthAnalysisAdviceDao);
    }

    /**
     * Same lookup as the health data query, for advice records: exact Date match, first hit or
     * null.
     */
    @Override
    public HealthAnalysisAdviceDao queryHealthAnalysisAdviceDao(String date) {
        List<HealthAnalysisAdviceDao> objectList = getDaoSession().queryBuilder(HealthAnalysisAdviceDao.class)
                .where(HealthAnalysisAdviceDaoDao.Properties.Date.eq(date)).list();
        if (objectList.size() > 0) {
            return objectList.get(0);
        }
        return null;
    }

    @Override
    public List<HealthAnalysisAdviceDao> queryHealthAnalysisAdviceDao() {
        List<HealthAnalysisAdviceDao> objectList = getDaoSession().queryBuilder(HealthAnalysisAdviceDao.class).list();
        return objectList;
    }

    /**
     * Stores one AI watch history entry, replacing by primary key.
     */
    @Override
    public void saveAIWatchHistoryDao(AIWatchHistoryDao aiWatchHistoryDao) {
        getDaoSession().getAIWatchHistoryDaoDao().insertOrReplaceInTx(aiWatchHistoryDao);
    }

    /**
     * Returns the three newest entries by AutoincrementId, or all of them when fewer than three
     * exist. Example: rows with ids 1 to 5 give 5, 4, 3; rows 1 and 2 give 2, 1.
     */
    @Override
    public List<AIWatchHistoryDao> queryAIWatchHistoryDao() {
        List<AIWatchHistoryDao> objectList = getDaoSession().queryBuilder(AIWatchHistoryDao.class).orderDesc(AIWatchHistoryDaoDao.Properties.AutoincrementId).list();
        // With three or more rows only the first three of the descending list are copied into a
        // new list; otherwise the query result is returned unchanged.
        if (objectList != null && objectList.size() >= 3) {
            List<AIWatchHistoryDao> busList = new ArrayList<>();
            busList.add(objectList.get(0));
            busList.add(objectList.get(1));
            busList.add(objectList.get(2));
            return busList;
        }
        return objectList;
    }

    /**
     * Counts rows with a SQL count query instead of loading them.
     */
    @Override
    public long getAIWatchSmartDaoCount() {
        return getDaoSession().queryBuilder(AIWatchSmartDao.class).count();
    }

    @Override
    public void saveAIWatchSmartDao(AIWatchSmartDao aiWatchSmartDao) {
        getDaoSession().getAIWatchSmartDaoDao().insertOrReplaceInTx(aiWatchSmartDao);
    }

    /**
     * Derives the qid from the current time in milliseconds as text; if a stored row already has
     * that qid, the method calls itself again until the clock reads an unused value. Example: a
     * row holds t and the clock still reads t, so the call repeats until it reads t + 1 or later.
     */
    @Override
    public String createAIWatchSmartQid() {
        String qid = String.valueOf(System.currentTimeMillis());
        long count = getDaoSession().queryBuilder(AIWatchSmartDao.class).where(AIWatchSmartDaoDao.Properties.Qid.eq(qid)).count();
        return count > 0 ? createAIWatchSmartQid() : qid;
    }

    /**
     * Same scheme as createAIWatchSmartQid, but checked against stored SessionId values rather
     * than qids.
     */
    @Override
    public String createAIWatchSmartSessionId() {
        String qid = String.valueOf(System.currentTimeMillis());
        long count = getDaoSession().queryBuilder(AIWatchSmartDao.class).where(AIWatchSmartDaoDao.Properties.SessionId.eq(qid)).count();
        return count > 0 ? createAIWatchSmartSessionId() : qid;
    }

    /**
     * type 2 orders newest first by AutoincrementId, type 1 oldest first, and any other value
     * applies no ordering, leaving it to SQLite.
     */
    @Override
    public List<AIWatchSmartDao> queryAllAIWatchSmartDao(int type) {
        if (type == 2)
            return getDaoSession().queryBuilder(AIWatchSmartDao.class)
                    .orderDesc(AIWatchSmartDaoDao.Properties.AutoincrementId)
                    .list();
        else if (type == 1)
            return getDaoSession().queryBuilder(AIWatchSmartDao.class)
                    .orderAsc(AIWatchSmartDaoDao.Properties.AutoincrementId)
                    .list();
        else
            return getDaoSession().queryBuilder(AIWatchSmartDao.class)
                    .list();
    }

    /**
     * Returns the first row with this qid, or null when none matches.
     */
    @Override
    public AIWatchSmartDao queryAIWatchSmartDaoByQid(String qid) {
        List<AIWatchSmartDao> list = getDaoSession().queryBuilder(AIWatchSmartDao.class)
                .where(AIWatchSmartDaoDao.Properties.Qid.eq(qid))
                .list();
        if (list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * Counts AI agent chat rows with a count query.
     */
    @Override
    public long getAIAgentChatDaoCount() {
        return getDaoSession().queryBuilder(AIAgentChatDao.class).count();
    }

    /**
     * Writes one chat row in its own transaction, replacing by primary key.
     */
    @Override
    public void saveAIAgentChatDao(AIAgentChatDao aiAgentChatDao) {
        getDaoSession().getAIAgentChatDaoDao().insertOrReplaceInTx(aiAgentChatDao);
    }

    /**
     * Writes the whole list in one transaction, replacing rows by primary key.
     */
    @Override
    public void saveAIAgentChatDao(List<AIAgentChatDao> list) {
        getDaoSession().getAIAgentChatDaoDao().insertOrReplaceInTx(list);
    }

    /**
     * Same time-based retry as the AI watch qid, but returns the millisecond value as a long and
     * checks the AI agent chat Qid column.
     */
    @Override
    public long createAIAgentChatId() {
        long qid = System.currentTimeMillis();
        long count = getDaoSession().queryBuilder(AIAgentChatDao.class)
                .where(AIAgentChatDaoDao.Properties.Qid.eq(qid)).count();
        return count > 0 ? createAIAgentChatId() : qid;
    }

    /**
     * Checks SessionId instead of Qid; otherwise the same retry as createAIAgentChatId.
     */
    @Override
    public long createAIAgentChatSessionId() {
        long sessionId = System.currentTimeMillis();
        long count = getDaoSession().queryBuilder(AIAgentChatDao.class)
                .where(AIAgentChatDaoDao.Properties.SessionId.eq(sessionId)).count();
        return count > 0 ? createAIAgentChatSessionId() : sessionId;
    }

    /**
     * Same type rule as queryAllAIWatchSmartDao: 2 descending, 1 ascending by AutoincrementId,
     * anything else unordered.
     */
    @Override
    public List<AIAgentChatDao> queryAllAIAgentChatDao(int type) {
        if (type == 2)
            return getDaoSession().queryBuilder(AIAgentChatDao.class)
                    .orderDesc(AIAgentChatDaoDao.Properties.AutoincrementId)
                    .list();
        else if (type == 1)
            return getDaoSession().queryBuilder(AIAgentChatDao.class)
                    .orderAsc(AIAgentChatDaoDao.Properties.AutoincrementId)
                    .list();
        else
            return getDaoSession().queryBuilder(AIAgentChatDao.class)
                    .list();
    }

    /**
     * Rows whose IsEnded flag is false, in database order.
     */
    @Override
    public List<AIAgentChatDao> queryNoFinishAIAgentChatDao() {
        return getDaoSession().queryBuilder(AIAgentChatDao.class)
                .where(AIAgentChatDaoDao.Properties.IsEnded.eq(false))
                .list();
    }

    /**
     * First row with this qid, or null.
     */
    @Override
    public AIAgentChatDao queryAIAgentChatDaoById(long qid) {
        List<AIAgentChatDao> list = getDaoSession().queryBuilder(AIAgentChatDao.class)
                .where(AIAgentChatDaoDao.Properties.Qid.eq(qid))
                .list();
        if (list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * Rows of one session ordered by CalendarTime: orderType 2 newest first, 1 oldest first, other
     * values unordered. This sorts by CalendarTime, while the query-all methods sort by
     * AutoincrementId.
     */
    @Override
    public List<AIAgentChatDao> queryAIAgentChatDaoBySessionId(long sessionId, int orderType) {
        if (orderType == 2)
            return getDaoSession().queryBuilder(AIAgentChatDao.class)
                    .where(AIAgentChatDaoDao.Properties.SessionId.eq(sessionId))
                    .orderDesc(AIAgentChatDaoDao.Properties.CalendarTime)
                    .list();
        else if (orderType == 1)
            return getDaoSession().queryBuilder(AIAgentChatDao.class)
                    .where(AIAgentChatDaoDao.Properties.SessionId.eq(sessionId))
                    .orderAsc(AIAgentChatDaoDao.Properties.CalendarTime)
                    .list();
        else
            return getDaoSession().queryBuilder(AIAgentChatDao.class)
                    .where(AIAgentChatDaoDao.Properties.SessionId.eq(sessionId))
                    .list();
    }

    /**
     * Unfinished rows (IsEnded false) across all sessions, with the same type rule applied to
     * CalendarTime.
     */
    @Override
    public List<AIAgentChatDao> queryAIAgentChatNoFinish(int type) {
        if (type == 2)
            return getDaoSession().queryBuilder(AIAgentChatDao.class)
                    .where(AIAgentChatDaoDao.Properties.IsEnded.eq(false))
                    .orderDesc(AIAgentChatDaoDao.Properties.CalendarTime)
                    .list();
        else if (type == 1)
            return getDaoSession().queryBuilder(AIAgentChatDao.class)
                    .where(AIAgentChatDaoDao.Properties.IsEnded.eq(false))
                    .orderAsc(AIAgentChatDaoDao.Properties.CalendarTime)
                    .list();
        else
            return getDaoSession().queryBuilder(AIAgentChatDao.class)
                    .where(AIAgentChatDaoDao.Properties.IsEnded.eq(false))
                    .list();
    }

    /**
     * Rows for one AiSmartCode, ordered by CalendarTime as chosen by type: 2 descending, 1
     * ascending, anything else unordered.
     */
    @Override
    public List<AIAgentChatDao> queryAIAgentChatDaoByAiSmartCode(String aiSmartCode, int type) {
        if (type == 2)
            return getDaoSession().queryBuilder(AIAgentChatDao.class)
                    .where(AIAgentChatDaoDao.Properties.AiSmartCode.eq(aiSmartCode))
                    .orderDesc(AIAgentChatDaoDao.Properties.CalendarTime)
                    .list();
        else if (type == 1)
            return getDaoSession().queryBuilder(AIAgentChatDao.class)
                    .where(AIAgentChatDaoDao.Properties.AiSmartCode.eq(aiSmartCode))
                    .orderAsc(AIAgentChatDaoDao.Properties.CalendarTime)
                    .list();
        else
            return getDaoSession().queryBuilder(AIAgentChatDao.class)
                    .where(AIAgentChatDaoDao.Properties.AiSmartCode.eq(aiSmartCode))
                    .list();
    }

    /**
     * Removes every AI agent chat row.
     */
    @Override
    public void deleteAllAIAgentChatDao() {
        getDaoSession().getAIAgentChatDaoDao().deleteAll();
    }

    /**
     * Counts rows flagged as notes with a count query.
     */
    @Override
    public long getAIAgentChatNoteCount() {
        return getDaoSession().queryBuilder(AIAgentChatDao.class).where(AIAgentChatDaoDao.Properties.IsNote.eq(true)).count();

    }

    /**
     * Counts rows not yet ended, using the same condition as queryNoFinishAIAgentChatDao without
     * loading them.
     */
    @Override
    public long getAIAgentChatNoFinishCount() {
        return getDaoSession().queryBuilder(AIAgentChatDao.class).where(AIAgentChatDaoDao.Properties.IsEnded.eq(false)).count();

    }

    /**
     * Note rows in database order.
     */
    @Override
    public List<AIAgentChatDao> getNoteAIAgentChatDao() {
        List<AIAgentChatDao> busList = getDaoSession().queryBuilder(AIAgentChatDao.class).where(AIAgentChatDaoDao.Properties.IsNote.eq(true)).list();
        return busList;
    }

    /**
     * Loads every row with this AiSmartCode and deletes them in one transaction; an empty result
     * deletes nothing.
     */
    @Override
    public void deleteAIAgentByAiSmartCode(String aiSmartCode) {
        List<AIAgentChatDao> list = getDaoSession().queryBuilder(AIAgentChatDao.class)
                .where(AIAgentChatDaoDao.Properties.AiSmartCode.eq(aiSmartCode))
                .list();
        getDaoSession().getAIAgentChatDaoDao().deleteInTx(list);

    }

    /**
     * Time-based id for translation rows, retried while a stored row has the same Qid.
     */
    @Override
    public long createTransLanId() {
        long qid = System.currentTimeMillis();
        long count = getDaoSession().queryBuilder(AITranslateDao.class)
                .where(AITranslateDaoDao.Properties.Qid.eq(qid)).count();
        return count > 0 ? createTransLanId() : qid;
    }

    /**
     * First translation row with this qid, or null.
     */
    @Override
    public AITranslateDao queryTransDaoById(long qid) {
        List<AITranslateDao> list = getDaoSession().queryBuilder(AITranslateDao.class)
                .where(AITranslateDaoDao.Properties.Qid.eq(qid))
                .list();
        if (list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }

    }

    @Override
    public void saveAITranslateDao(AITranslateDao aiTranslateDao) {
        getDaoSession().getAITranslateDaoDao().insertOrReplaceInTx(aiTranslateDao);
    }

    /**
     * Writes all translation rows in one transaction, replacing by primary key.
     */
    @Override
    public void saveAITranslateDao(List<AITranslateDao> aiTranslateDaos) {
        getDaoSession().getAITranslateDaoDao().insertOrReplaceInTx(aiTranslateDaos);
    }

    /**
     * Ordering by AutoincrementId: 2 descending, 1 ascending, other values unordered.
     */
    @Override
    public List<AITranslateDao> queryAllTransDao(int type) {
        if (type == 2)
            return getDaoSession().queryBuilder(AITranslateDao.class)
                    .orderDesc(AITranslateDaoDao.Properties.AutoincrementId)
                    .list();
        else if (type == 1)
            return getDaoSession().queryBuilder(AITranslateDao.class)
                    .orderAsc(AITranslateDaoDao.Properties.AutoincrementId)
                    .list();
        else
            return getDaoSession().queryBuilder(AITranslateDao.class)
                    .list();
    }

    @Override
    public List<AITranslateDao> queryNoFinishTransDao() {
        return getDaoSession().queryBuilder(AITranslateDao.class)
                .where(AITranslateDaoDao.Properties.IsEnded.eq(false))
                .list();
    }

    /**
     * Ordered form of queryNoFinishTransDao, sorting by CalendarTime with the same type rule.
     */
    @Override
    public List<AITranslateDao> queryNoFinishTransDao(int type) {
        if (type == 2)
            return getDaoSession().queryBuilder(AITranslateDao.class)
                    .where(AITranslateDaoDao.Properties.IsEnded.eq(false))
                    .orderDesc(AITranslateDaoDao.Properties.CalendarTime)
                    .list();
        else if (type == 1)
            return getDaoSession().queryBuilder(AITranslateDao.class)
                    .where(AITranslateDaoDao.Properties.IsEnded.eq(false))
                    .orderAsc(AITranslateDaoDao.Properties.CalendarTime)
                    .list();
        else
            return getDaoSession().queryBuilder(AITranslateDao.class)
                    .where(AITranslateDaoDao.Properties.IsEnded.eq(false))
                    .list();
    }

    /**
     * Removes every translation row.
     */
    @Override
    public void deleteAllTranslateDao() {
        getDaoSession().getAITranslateDaoDao().deleteAll();
    }

    /**
     * Counts ChatGPT rows with a count query.
     */
    @Override
    public long getChatGptDaoCount() {
        return getDaoSession().queryBuilder(ChatGptDao.class).count();
    }

    @Override
    public void saveChatGptDao(ChatGptDao chatGptDao) {
        getDaoSession().getChatGptDaoDao().insertOrReplaceInTx(chatGptDao);
    }

    @Override
    public void saveChatGptDao(List<ChatGptDao> list) {
        getDaoSession().getChatGptDaoDao().insertOrReplaceInTx(list);
    }

    /**
     * Time-based id for ChatGPT rows, retried while a stored row has that Qid.
     */
    @Override
    public long createChatGptId() {
        long qid = System.currentTimeMillis();
        long count = getDaoSession().queryBuilder(ChatGptDao.class)
                .where(ChatGptDaoDao.Properties.Qid.eq(qid)).count();
        return count > 0 ? createChatGptId() : qid;
    }

    /**
     * Same as createChatGptId but checked against SessionId.
     */
    @Override
    public long createChatSessionId() {
        long sessionId = System.currentTimeMillis();
        long count = getDaoSession().queryBuilder(ChatGptDao.class)
                .where(ChatGptDaoDao.Properties.SessionId.eq(sessionId)).count();
        return count > 0 ? createChatSessionId() : sessionId;
    }

    /**
     * Same 2, 1 or other ordering by AutoincrementId as the other query-all methods.
     */
    @Override
    public List<ChatGptDao> queryAllChatGptDao(int type) {
        if (type == 2)
            return getDaoSession().queryBuilder(ChatGptDao.class)
                    .orderDesc(ChatGptDaoDao.Properties.AutoincrementId)
                    .list();
        else if (type == 1)
            return getDaoSession().queryBuilder(ChatGptDao.class)
                    .orderAsc(ChatGptDaoDao.Properties.AutoincrementId)
                    .list();
        else
            return getDaoSession().queryBuilder(ChatGptDao.class)
                    .list();
    }

    /**
     * Unfinished ChatGPT rows in database order; queryChatGptNoFinish returns the same set with
     * optional ordering.
     */
    @Override
    public List<ChatGptDao> queryNoFinishChatGptDao() {
        return getDaoSession().queryBuilder(ChatGptDao.class)
                .where(ChatGptDaoDao.Properties.IsEnded.eq(false))
                .list();
    }

    /**
     * First row with this qid, or null.
     */
    @Override
    public ChatGptDao queryChatGptDaoByGptId(long qid) {
        List<ChatGptDao> list = getDaoSession().queryBuilder(ChatGptDao.class)
                .where(ChatGptDaoDao.Properties.Qid.eq(qid))
                .list();
        if (list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * One session's rows sorted by CalendarTime according to orderType.
     */
    @Override
    public List<ChatGptDao> queryChatGptDaoBySessionId(long sessionId, int orderType) {
        if (orderType == 2)
            return getDaoSession().queryBuilder(ChatGptDao.class)
                    .where(ChatGptDaoDao.Properties.SessionId.eq(sessionId))
                    .orderDesc(ChatGptDaoDao.Properties.CalendarTime)
                    .list();
        else if (orderType == 1)
            return getDaoSession().queryBuilder(ChatGptDao.class)
                    .where(ChatGptDaoDao.Properties.SessionId.eq(sessionId))
                    .orderAsc(ChatGptDaoDao.Properties.CalendarTime)
                    .list();
        else
            return getDaoSession().queryBuilder(ChatGptDao.class)
                    .where(ChatGptDaoDao.Properties.SessionId.eq(sessionId))
                    .list();
    }

    /**
     * Unfinished rows sorted by CalendarTime according to type.
     */
    @Override
    public List<ChatGptDao> queryChatGptNoFinish(int type) {
        if (type == 2)
            return getDaoSession().queryBuilder(ChatGptDao.class)
                    .where(ChatGptDaoDao.Properties.IsEnded.eq(false))
                    .orderDesc(ChatGptDaoDao.Properties.CalendarTime)
                    .list();
        else if (type == 1)
            return getDaoSession().queryBuilder(ChatGptDao.class)
                    .where(ChatGptDaoDao.Properties.IsEnded.eq(false))
                    .orderAsc(ChatGptDaoDao.Properties.CalendarTime)
                    .list();
        else
            return getDaoSession().queryBuilder(ChatGptDao.class)
                    .where(ChatGptDaoDao.Properties.IsEnded.eq(false))
                    .list();
    }

    /**
     * Counts note rows without loading them.
     */
    @Override
    public long getChatGptNoteCount() {
        return getDaoSession().queryBuilder(ChatGptDao.class).where(ChatGptDaoDao.Properties.IsNote.eq(true)).count();
    }

    @Override
    public void deleteAllChatGptDao() {
        getDaoSession().getChatGptDaoDao().deleteAll();
    }

    /**
     * Counts unfinished rows without loading them.
     */
    @Override
    public long getChatGptNoFinishCount() {
        return getDaoSession().queryBuilder(ChatGptDao.class).where(ChatGptDaoDao.Properties.IsEnded.eq(false)).count();
    }

    /**
     * Note rows in database order.
     */
    @Override
    public List<ChatGptDao> getNoteChatGptDao() {
        return getDaoSession().queryBuilder(ChatGptDao.class).where(ChatGptDaoDao.Properties.IsNote.eq(true)).list();
    }

    /**
     * Here unfinished means ReplyState equals 1, not an IsEnded flag; sorting by CalendarTime
     * follows the same type rule as the other queries.
     */
    @Override
    public List<AIWatchSmartDao> queryAIWatchSmartNoFinish(int type) {
        if (type == 2)
            return getDaoSession().queryBuilder(AIWatchSmartDao.class)
                    .where(AIWatchSmartDaoDao.Properties.ReplyState.eq(1))
                    .orderDesc(AIWatchSmartDaoDao.Properties.CalendarTime)
                    .list();
        else if (type == 1)
            return getDaoSession().queryBuilder(AIWatchSmartDao.class)
                    .where(AIWatchSmartDaoDao.Properties.ReplyState.eq(1))
                    .orderAsc(AIWatchSmartDaoDao.Properties.CalendarTime)
                    .list();
        else
            return getDaoSession().queryBuilder(AIWatchSmartDao.class)
                    .where(AIWatchSmartDaoDao.Properties.ReplyState.eq(1))
                    .list();
    }


    /**
     * Runs when getWritableDatabase finds a stored version lower than the schema version; the
     * parent's handling runs first, then the migration below.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        LogUtils.i("数据库升级 oldVersion =" + oldVersion + ",newVersion =" + newVersion);

        //版本2之前的数据库需要迁移AIWatchSmartDao表
        if (oldVersion < 2) {
            // Only databases upgrading from version 1 migrate the AI watch smart table; a database
            // already at version 2 or above skips this step on later upgrades.
            MigrationHelper.migrate(db, AIWatchSmartDaoDao.class);
        }
    }

}
