package com.yc.pedometer.sports.entity;

/**
 * One sport in the sport tab: its type id and name.
 */
public class ChannelEntity {
    private int id;
    private String name;

    public ChannelEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
