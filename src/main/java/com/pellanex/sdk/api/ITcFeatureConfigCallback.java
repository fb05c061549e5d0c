/*
 * Receives the outcome of a feature-config lookup: an id, a name and a feature list with the full
 * response, or an error code and message.
 */
package com.pellanex.sdk.api;

import com.pellanex.sdk.core.feature.TcFeatureResponse;

import java.util.List;

public interface ITcFeatureConfigCallback {
    void onSuccess(String tcId, String tcName, List featureList, TcFeatureResponse response);

    void onError(int code, String message);
}
