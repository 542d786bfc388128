package com.huawei.hwmconf.sdk.dao.model;

/**
 * One entry of the joined-conference history: the conference's name and id.
 */
public class ConfInfoDaoModel {
    private String confName;
    private String confId;

    public ConfInfoDaoModel(String confName, String confId) {
        this.confName = confName;
        this.confId = confId;
    }

    public String getConfName() {
        return confName;
    }

    public String getConfId() {
        return confId;
    }
}
