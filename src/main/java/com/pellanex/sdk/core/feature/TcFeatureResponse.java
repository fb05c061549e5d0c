/*
 * Read-only record of a tcID and tcName with the list of per-feature settings under it.
 */
package com.pellanex.sdk.core.feature;

import java.util.List;

public class TcFeatureResponse {
    private String tcID;
    private String tcName;
    private List<TcFeatureConfig> featureList;

    public String getTcID() {
        return tcID;
    }

    public String getTcName() {
        return tcName;
    }

    public List<TcFeatureConfig> getFeatureList() {
        return featureList;
    }
}
