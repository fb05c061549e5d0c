/*
 * Builds one greenDAO session over a single database, giving each of the nine table DAOs its own
 * copy of the shared configuration, identity scope and registration. The constructor copies each
 * DaoConfig from the map and sets its identity scope. It then builds the DAO on that copy and
 * registers it under its entity class, so the generic AbstractDaoSession methods can pick the
 * right DAO from an entity's class. clear() empties the identity scopes of every config. The
 * getters hand out the same DAO instances for the life of the session.
 */
package com.yc.gloryfit.dao;

import com.yc.pedometer.dao.bean.AIAgentChatDao;
import com.yc.pedometer.dao.bean.AITranslateDao;
import com.yc.pedometer.dao.bean.AIWatchHistoryDao;
import com.yc.pedometer.dao.bean.AIWatchSmartDao;
import com.yc.pedometer.dao.bean.ChatGptDao;
import com.yc.pedometer.dao.bean.HealthAnalysisAdviceDao;
import com.yc.pedometer.dao.bean.HealthDataAnalysisDao;
import com.yc.pedometer.dao.bean.ImageWatchFaceDao;
import com.yc.pedometer.dao.bean.WatchFaceInfoDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configs from the constructor's map; the identity scope each one
     * holds belongs to this session only, and clear() empties it.
     */
    private final DaoConfig aIAgentChatDaoDaoConfig;
    private final DaoConfig aITranslateDaoDaoConfig;
    private final DaoConfig aIWatchHistoryDaoDaoConfig;
    private final DaoConfig aIWatchSmartDaoDaoConfig;
    private final DaoConfig chatGptDaoDaoConfig;
    private final DaoConfig healthAnalysisAdviceDaoDaoConfig;
    private final DaoConfig healthDataAnalysisDaoDaoConfig;
    private final DaoConfig imageWatchFaceDaoDaoConfig;
    private final DaoConfig watchFaceInfoDaoDaoConfig;

    /**
     * One DAO per table, built once in the constructor over the matching config above; every
     * getter returns these same instances.
     */
    private final AIAgentChatDaoDao aIAgentChatDaoDao;
    private final AITranslateDaoDao aITranslateDaoDao;
    private final AIWatchHistoryDaoDao aIWatchHistoryDaoDao;
    private final AIWatchSmartDaoDao aIWatchSmartDaoDao;
    private final ChatGptDaoDao chatGptDaoDao;
    private final HealthAnalysisAdviceDaoDao healthAnalysisAdviceDaoDao;
    private final HealthDataAnalysisDaoDao healthDataAnalysisDaoDao;
    private final ImageWatchFaceDaoDao imageWatchFaceDaoDao;
    private final WatchFaceInfoDaoDao watchFaceInfoDaoDao;

    /**
     * The map must hold an entry for each of the nine DAO classes, because a missing key makes get
     * return null and the chained clone throws NullPointerException. The type argument decides
     * whether loaded entities are cached per session.
     */
    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                      daoConfigMap) {
        super(db);

        // The config is cloned before initIdentityScope, so the scope it sets belongs to this
        // session's copy and not to the entry other sessions also read from the map.
        aIAgentChatDaoDaoConfig = daoConfigMap.get(AIAgentChatDaoDao.class).clone();
        aIAgentChatDaoDaoConfig.initIdentityScope(type);

        aITranslateDaoDaoConfig = daoConfigMap.get(AITranslateDaoDao.class).clone();
        aITranslateDaoDaoConfig.initIdentityScope(type);

        aIWatchHistoryDaoDaoConfig = daoConfigMap.get(AIWatchHistoryDaoDao.class).clone();
        aIWatchHistoryDaoDaoConfig.initIdentityScope(type);

        aIWatchSmartDaoDaoConfig = daoConfigMap.get(AIWatchSmartDaoDao.class).clone();
        aIWatchSmartDaoDaoConfig.initIdentityScope(type);

        chatGptDaoDaoConfig = daoConfigMap.get(ChatGptDaoDao.class).clone();
        chatGptDaoDaoConfig.initIdentityScope(type);

        healthAnalysisAdviceDaoDaoConfig = daoConfigMap.get(HealthAnalysisAdviceDaoDao.class).clone();
        healthAnalysisAdviceDaoDaoConfig.initIdentityScope(type);

        healthDataAnalysisDaoDaoConfig = daoConfigMap.get(HealthDataAnalysisDaoDao.class).clone();
        healthDataAnalysisDaoDaoConfig.initIdentityScope(type);

        imageWatchFaceDaoDaoConfig = daoConfigMap.get(ImageWatchFaceDaoDao.class).clone();
        imageWatchFaceDaoDaoConfig.initIdentityScope(type);

        watchFaceInfoDaoDaoConfig = daoConfigMap.get(WatchFaceInfoDaoDao.class).clone();
        watchFaceInfoDaoDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, because each DAO
        // keeps the config it is given. Passing this links each DAO back to the session.
        aIAgentChatDaoDao = new AIAgentChatDaoDao(aIAgentChatDaoDaoConfig, this);
        aITranslateDaoDao = new AITranslateDaoDao(aITranslateDaoDaoConfig, this);
        aIWatchHistoryDaoDao = new AIWatchHistoryDaoDao(aIWatchHistoryDaoDaoConfig, this);
        aIWatchSmartDaoDao = new AIWatchSmartDaoDao(aIWatchSmartDaoDaoConfig, this);
        chatGptDaoDao = new ChatGptDaoDao(chatGptDaoDaoConfig, this);
        healthAnalysisAdviceDaoDao = new HealthAnalysisAdviceDaoDao(healthAnalysisAdviceDaoDaoConfig, this);
        healthDataAnalysisDaoDao = new HealthDataAnalysisDaoDao(healthDataAnalysisDaoDaoConfig, this);
        imageWatchFaceDaoDao = new ImageWatchFaceDaoDao(imageWatchFaceDaoDaoConfig, this);
        watchFaceInfoDaoDao = new WatchFaceInfoDaoDao(watchFaceInfoDaoDaoConfig, this);

        // Each key is the entity class from com.yc.pedometer.dao.bean, not the DAO class, so
        // generic session calls such as insert(entity) can look up the DAO by the entity's runtime
        // class.
        registerDao(AIAgentChatDao.class, aIAgentChatDaoDao);
        registerDao(AITranslateDao.class, aITranslateDaoDao);
        registerDao(AIWatchHistoryDao.class, aIWatchHistoryDaoDao);
        registerDao(AIWatchSmartDao.class, aIWatchSmartDaoDao);
        registerDao(ChatGptDao.class, chatGptDaoDao);
        registerDao(HealthAnalysisAdviceDao.class, healthAnalysisAdviceDaoDao);
        registerDao(HealthDataAnalysisDao.class, healthDataAnalysisDaoDao);
        registerDao(ImageWatchFaceDao.class, imageWatchFaceDaoDao);
        registerDao(WatchFaceInfoDao.class, watchFaceInfoDaoDao);
    }
    
    /**
     * Empties the cached entities of every table, so later loads read rows from the database again
     * instead of returning objects held in memory. Rows in the database are not touched.
     */
    public void clear() {
        aIAgentChatDaoDaoConfig.clearIdentityScope();
        aITranslateDaoDaoConfig.clearIdentityScope();
        aIWatchHistoryDaoDaoConfig.clearIdentityScope();
        aIWatchSmartDaoDaoConfig.clearIdentityScope();
        chatGptDaoDaoConfig.clearIdentityScope();
        healthAnalysisAdviceDaoDaoConfig.clearIdentityScope();
        healthDataAnalysisDaoDaoConfig.clearIdentityScope();
        imageWatchFaceDaoDaoConfig.clearIdentityScope();
        watchFaceInfoDaoDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO built in the constructor, so repeated calls share one instance
     * and one identity scope.
     */
    public AIAgentChatDaoDao getAIAgentChatDaoDao() {
        return aIAgentChatDaoDao;
    }

    public AITranslateDaoDao getAITranslateDaoDao() {
        return aITranslateDaoDao;
    }

    public AIWatchHistoryDaoDao getAIWatchHistoryDaoDao() {
        return aIWatchHistoryDaoDao;
    }

    public AIWatchSmartDaoDao getAIWatchSmartDaoDao() {
        return aIWatchSmartDaoDao;
    }

    public ChatGptDaoDao getChatGptDaoDao() {
        return chatGptDaoDao;
    }

    public HealthAnalysisAdviceDaoDao getHealthAnalysisAdviceDaoDao() {
        return healthAnalysisAdviceDaoDao;
    }

    public HealthDataAnalysisDaoDao getHealthDataAnalysisDaoDao() {
        return healthDataAnalysisDaoDao;
    }

    public ImageWatchFaceDaoDao getImageWatchFaceDaoDao() {
        return imageWatchFaceDaoDao;
    }

    public WatchFaceInfoDaoDao getWatchFaceInfoDaoDao() {
        return watchFaceInfoDaoDao;
    }

}
