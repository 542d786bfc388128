package com.huawei.hwmbiz.login.model.config;

import java.util.List;

/**
 * DynamicResConfig: a record the meeting SDK hands over or takes, field by field.
 */
public class DynamicResConfig {
    public List<Object> resources;

    public List<Object> getResources() {
        return resources;
    }

    public DynamicResConfig setResources(List<Object> resources) {
        this.resources = resources;
        return this;
    }
}
