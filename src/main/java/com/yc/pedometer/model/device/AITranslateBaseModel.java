/*
 * Contract for storing and querying AI translation records: ids, single and batch saves, history,
 * unfinished records, and an in-progress check.
 */
package com.yc.pedometer.model.device;

import com.yc.pedometer.dao.bean.AITranslateDao;

import java.util.List;

public interface AITranslateBaseModel {
    /**
     * Supplies the id for a new translation record.
     */
    long getTransId();

    AITranslateDao queryTransDaoById(long id);

    void saveAITranslateDao(AITranslateDao aiTranslateDao);

    /**
     * Batch overload of the single-record save above.
     */
    void saveAITranslateDao(List<AITranslateDao> aiTranslateDaos);
    /***
     * 获取历史记录
     * @return
     */
    List<AITranslateDao> getTransHistory();

    boolean isTranslating();

    /***
     * 查询所有没完成的ai翻译
     * @return
     */
    List<AITranslateDao> queryNoFinishTranDao();
}
