package com.huawei.hwmbiz.login.model.config.dynamicresource;

import java.util.List;

/**
 * Resource: a record the meeting SDK hands over or takes, field by field.
 */
public class Resource {
    public List<ModelConfig> config;
    public boolean module;
    public String name;

    public List<ModelConfig> getConfig() {
        return config;
    }

    public boolean getModule() {
        return module;
    }

    public Resource setModule(boolean module) {
        this.module = module;
        return this;
    }

    public String getName() {
        return name;
    }

    public Resource setName(String name) {
        this.name = name;
        return this;
    }
}
