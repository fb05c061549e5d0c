/*
 * Gson wrappers that log failures and return null, or an empty list, instead of throwing. One
 * shared Gson instance, which is thread-safe, serves every call.
 */
package com.pellanex.sdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {
    private static final String TAG = "JsonUtils";
    private static final Gson gson = new Gson();

    /**
     * null when the text is empty or not of the type.
     */
    public static <T> T stringToObject(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            SobLog.e(TAG, "stringToObject failed: " + e.getMessage());
            return null;
        }
    }

    public static String objectToString(Object object) {
        try {
            // A null object serializes as the text "null", not as a Java null.
            return gson.toJson(object);
        } catch (Exception e) {
            SobLog.e(TAG, "objectToString failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Always a mutable ArrayList; empty when the text is empty or not a list of the type.
     */
    public static <T> List<T> stringToList(String json, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<>();
        if (json == null || json.isEmpty()) {
            return list;
        }
        try {
            // getAsJsonArray throws when the root is not an array; the catch below handles that
            // and returns an empty list.
            for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
                list.add(gson.fromJson(element, clazz));
            }
        } catch (Exception e) {
            SobLog.e(TAG, "stringToList failed: " + e.getMessage());
            // The list is cleared so a failure midway returns nothing rather than the items parsed
            // before it; for example, [{...}, 5] read as an object type yields an empty list.
            list.clear();
        }
        return list;
    }
}
