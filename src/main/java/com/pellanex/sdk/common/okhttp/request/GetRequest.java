/*
 * Produces a plain GET request. GetBuilder has already put the query into the URL, so no body is
 * built.
 */
package com.pellanex.sdk.common.okhttp.request;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

public class GetRequest extends OkHttpRequest {
    public GetRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        super(url, tag, params, headers, id);
    }

    @Override
    protected RequestBody buildRequestBody() {
        return null;
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        // The argument is ignored because a GET carries no body. The URL, tag and headers were set
        // in the base constructor.
        return builder.get().build();
    }
}
