package com.pellanex.sdk.api;

import com.pellanex.sdk.req.VcSpeaker;

import java.util.List;

/**
 * 公共音色列表回调
 */
public interface ISpeakerListCallback {

    /**
     * 公共音色列表回调
     * @param speakerList 公共音色列表
     */
    void onResult(List<VcSpeaker> speakerList);

}
