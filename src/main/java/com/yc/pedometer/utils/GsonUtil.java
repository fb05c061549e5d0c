package com.yc.pedometer.utils;

import com.google.gson.Gson;

/**
 * Copies one bean into another class through JSON: fields of the same name are carried over.
 */
public class GsonUtil {
    private static GsonUtil instance;
    private final Gson gson = new Gson();

    public static synchronized GsonUtil getInstance() {
        if (instance == null) {
            instance = new GsonUtil();
        }
        return instance;
    }

    public <T> T fromJson(Object src, Class<T> classOfT) {
        return gson.fromJson(gson.toJson(src), classOfT);
    }
}
