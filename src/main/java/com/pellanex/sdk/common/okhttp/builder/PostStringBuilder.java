/*
 * Builds POST calls whose body is one string. A null content or media type is replaced later by an
 * empty body or by text/plain in UTF-8.
 */
package com.pellanex.sdk.common.okhttp.builder;

import com.pellanex.sdk.common.okhttp.request.PostStringRequest;
import com.pellanex.sdk.common.okhttp.request.RequestCall;

import okhttp3.MediaType;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private String content;
    private MediaType mediaType;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        // The params are passed on, but PostStringRequest does not put them in the body.
        return new PostStringRequest(url, tag, params, headers, content, mediaType, id).build();
    }
}
