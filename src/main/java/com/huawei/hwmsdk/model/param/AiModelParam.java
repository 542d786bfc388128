/*
 * Carries the settings for an AI model (model type, server type, load type and file path) in
 * public fields; each setter returns the same object, so calls can be chained, and only the server
 * type and path have getters.
 */
package com.huawei.hwmsdk.model.param;

import com.huawei.hwmsdk.enums.AiModelLoadType;
import com.huawei.hwmsdk.enums.AiModelType;
import com.huawei.hwmsdk.enums.ConfServerType;

/**
 * AiModelParam: a record the meeting SDK hands over or takes, field by field.
 */
public class AiModelParam {
    public AiModelType aiModelType;
    public ConfServerType confServerType;
    public AiModelLoadType loadType;
    /**
     * Stored exactly as passed, with no check for null or empty.
     */
    public String modelPath;

    /**
     * Returns this, so new AiModelParam().setAiModelType(t).setModelPath(p) fills the record in
     * one expression.
     */
    public AiModelParam setAiModelType(AiModelType aiModelType) {
        this.aiModelType = aiModelType;
        return this;
    }

    public ConfServerType getConfServerType() {
        return confServerType;
    }

    public AiModelParam setConfServerType(ConfServerType confServerType) {
        this.confServerType = confServerType;
        return this;
    }

    public AiModelParam setLoadType(AiModelLoadType loadType) {
        this.loadType = loadType;
        return this;
    }

    public String getModelPath() {
        return modelPath;
    }

    public AiModelParam setModelPath(String modelPath) {
        this.modelPath = modelPath;
        return this;
    }
}
