/*
 * Result of querying an AIGC task, with a status code, its description and the image list.
 */
package com.pellanex.sdk.core.feed.model;

import java.util.List;

public class AigcQueryResponse {
    public static final int STATUS_PROCESSING = 1;
    public static final int STATUS_SUCCESS = 2;

    private int statusCode;
    private String statusDesc;
    private List<String> imageList;

    /**
     * Only code 2 counts as success and only 1 as processing; any other code makes both checks
     * false, which callers can treat as ended without images.
     */
    public boolean isSuccess() {
        return statusCode == STATUS_SUCCESS;
    }

    public boolean isProcessing() {
        return statusCode == STATUS_PROCESSING;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public List<String> getImageList() {
        return imageList;
    }
}
