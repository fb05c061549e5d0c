/*
 * Concrete translation model that inherits storage and the in-progress check, and clears history
 * through the helper's deleteAllTranslateDao.
 */
package com.yc.pedometer.model.device;

public class AITranslateModelImpl extends AITranslateBaseModelImpl implements AITranslateModel {
    @Override
    public void clearHistory() {
        getDaoHelper().deleteAllTranslateDao();
    }
}
