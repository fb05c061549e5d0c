/*
 * Builds POST form calls from string params and any number of attached files. The request it
 * creates chooses between a multipart body and a url-encoded body.
 */
package com.pellanex.sdk.common.okhttp.builder;

import com.pellanex.sdk.common.okhttp.request.PostFormRequest;
import com.pellanex.sdk.common.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    /**
     * Final and never null, so files added with addFile are never lost, and build always passes a
     * list.
     */
    private final List<FileInput> files = new ArrayList<>();

    @Override
    public RequestCall build() {
        return new PostFormRequest(url, tag, params, headers, files, id).build();
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new FileInput(name, filename, file));
        return this;
    }

    public static class FileInput {
        /**
         * The form field name of the part. filename is the name sent in the part's header.
         */
        public String key;
        public String filename;
        public File file;

        public FileInput(String name, String filename, File file) {
            this.key = name;
            this.filename = filename;
            this.file = file;
        }
    }

    /**
     * Keeps the caller's map itself, so a later addParams call mutates it.
     */
    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public PostFormBuilder addParams(String key, String val) {
        if (this.params == null) {
            // Created lazily in insertion order, which is also the order of the fields in the
            // body.
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }
}
