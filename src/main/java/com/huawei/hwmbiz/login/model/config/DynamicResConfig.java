package com.huawei.hwmbiz.login.model.config;

import com.huawei.hwmbiz.login.model.config.dynamicresource.Resource;

import java.util.List;

/**
 * DynamicResConfig: a record the meeting SDK hands over or takes, field by field.
 */
public class DynamicResConfig {
    public List<Resource> resources;

    public List<Resource> getResources() {
        return resources;
    }
}
