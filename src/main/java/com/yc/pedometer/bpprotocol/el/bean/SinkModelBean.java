/*
 * Holds a model id and name. toString serializes the fields to JSON with Gson, so logging or
 * string concatenation produces that JSON rather than a readable description.
 */
package com.yc.pedometer.bpprotocol.el.bean;

import com.google.gson.Gson;

/**
 * The sink model of the blood-pressure watch; stored as its JSON text.
 */
public class SinkModelBean {
    private int modelId;
    private String modelName;

    public SinkModelBean() {
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
