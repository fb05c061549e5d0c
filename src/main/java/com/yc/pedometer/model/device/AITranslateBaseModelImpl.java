/*
 * Stores and reads AITranslateDao records through the DAO helper inherited from BaseModel. It also
 * decides from stored reply states and timestamps whether a translation is still in progress, and
 * updates stale pending records as a side effect of that check.
 */
package com.yc.pedometer.model.device;

import com.yc.pedometer.dao.bean.AITranslateDao;
import com.yc.pedometer.model.base.BaseModel;

import java.util.List;

public abstract class AITranslateBaseModelImpl extends BaseModel implements AITranslateBaseModel {
    @Override
    public long getTransId() {
        return getDaoHelper().createTransLanId();
    }

    @Override
    public AITranslateDao queryTransDaoById(long transId) {
        return getDaoHelper().queryTransDaoById(transId);
    }

    @Override
    public void saveAITranslateDao(AITranslateDao dao) {
        getDaoHelper().saveAITranslateDao(dao);
    }

    @Override
    public void saveAITranslateDao(List<AITranslateDao> list) {
        getDaoHelper().saveAITranslateDao(list);
    }

    @Override
    public List<AITranslateDao> getTransHistory() {
        return getDaoHelper().queryAllTransDao(2);
    }
    @Override
    public List<AITranslateDao> queryNoFinishTranDao() {
        return getDaoHelper().queryNoFinishTransDao();
    }

    @Override
    public boolean isTranslating() {
        // Only records the helper returns here are checked. The loop returns at the first record
        // with reply state 1, or with state 0 and an age under 10 s, so records after that one are
        // neither examined nor marked. Example: with ages 25 s then 5 s, both state 0, the first
        // is set to 3 and saved and the second returns true.
        List<AITranslateDao> list = getDaoHelper().queryNoFinishTransDao(2);
        if(list.size() ==0)
            return false;
        for(AITranslateDao dao : list){
            long currentTime = System.currentTimeMillis() - dao.getCalendarTimeStamp();
            // pending entries older than 20s are marked with state 3
            if(dao.getReplyState() == 0){
                if(currentTime > 20 * 1000){
                    dao.setReplyState(3);
                    saveAITranslateDao(dao);
                }
                // A state 0 record aged between 10 and 20 s is neither counted as active nor
                // marked; a 15 s record falls through and the loop moves on. A timestamp ahead of
                // the clock gives a negative age, which counts as active.
                if(currentTime < 10 * 1000){
                    return true;
                }
            }else if(dao.getReplyState() == 1){
                return true;
            }
        }
        return false;
    }
}
