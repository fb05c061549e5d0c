/*
 * Builds and parses the JSON list of home page cards stored as a string. The default covers ids 0
 * to 11, each with status 1, and stringToJson turns stored JSON back into HomeItemInfo objects.
 */
package com.yc.pedometer.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yc.pedometer.info.HomeItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page cards: ids 0-11 (index into R.array.function_item), status 1 shown.
 */
public class HomeItemManageUtil {
    private static final int HOME_ITEM_COUNT = 12;
    private static HomeItemManageUtil instance;

    public static synchronized HomeItemManageUtil getInstance() {
        if (instance == null) {
            instance = new HomeItemManageUtil();
        }
        return instance;
    }

    /** Every card, in id order, shown. */
    public String defaultHomeItemValue() {
        List<HomeItemInfo> list = new ArrayList<>();
        // HOME_ITEM_COUNT of 12 yields ids 0 through 11, one entry each.
        for (int id = 0; id < HOME_ITEM_COUNT; id++) {
            list.add(new HomeItemInfo(id, 1));
        }
        return new Gson().toJson(list);
    }

    public List<HomeItemInfo> stringToJson(String json) {
        List<HomeItemInfo> list = new Gson().fromJson(json, new TypeToken<List<HomeItemInfo>>() {
        }.getType());
        // Gson returns null for null or empty input, so callers get an empty list instead.
        // Malformed JSON still throws JsonSyntaxException.
        return list == null ? new ArrayList<>() : list;
    }
}
