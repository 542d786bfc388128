package com.huawei.hwmconf.sdk.dao.model;

import java.util.List;

/**
 * The joined-conference history as it is stored, newest first.
 */
public class ConfListDaoModel {
    private List<ConfInfoDaoModel> confInfoDaoModels;

    public List<ConfInfoDaoModel> getConfInfoDaoModels() {
        return confInfoDaoModels;
    }

    public void setConfInfoDaoModels(List<ConfInfoDaoModel> confInfoDaoModels) {
        this.confInfoDaoModels = confInfoDaoModels;
    }
}
