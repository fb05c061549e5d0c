/*
 * Groups PersonInfoItem rows under one title. setItems keeps the given list itself rather than a
 * copy, and getItems returns null until the list is set.
 */
package com.yc.pedometer.bean;

import java.util.List;

public class PersonInfoGroup {
    private String title;
    private List<PersonInfoItem> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<PersonInfoItem> getItems() {
        return items;
    }

    public void setItems(List<PersonInfoItem> items) {
        this.items = items;
    }
}
