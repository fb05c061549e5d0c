/*
 * Translation model contract that adds clearing history to the shared base translation operations.
 */
package com.yc.pedometer.model.device;

public interface AITranslateModel extends AITranslateBaseModel {
    void clearHistory();
}
