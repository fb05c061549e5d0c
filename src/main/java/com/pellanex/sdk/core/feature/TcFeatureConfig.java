/*
 * Read-only record of one feature's settings: id, enabled flag, description and language list,
 * exposed through getters only.
 */
package com.pellanex.sdk.core.feature;

import java.util.List;

public class TcFeatureConfig {
    private String featureID;
    private boolean enable;
    private String description;
    private List<String> languageList;

    public String getFeatureID() {
        return featureID;
    }

    public boolean isEnable() {
        return enable;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getLanguageList() {
        return languageList;
    }
}
