package com.huawei.hwmbiz.contact.cache.model;

import java.util.List;

/**
 * MyInfoModel: a record the meeting SDK hands over or takes, field by field.
 */
public class MyInfoModel {
    public String account;
    public int bindNum;
    public String email;
    public List<Object> mobile;
    public String name;

    public String getAccount() {
        return account;
    }

    public MyInfoModel setAccount(String account) {
        this.account = account;
        return this;
    }

    public int getBindNum() {
        return bindNum;
    }

    public MyInfoModel setBindNum(int bindNum) {
        this.bindNum = bindNum;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public MyInfoModel setEmail(String email) {
        this.email = email;
        return this;
    }

    public List<Object> getMobile() {
        return mobile;
    }

    public MyInfoModel setMobile(List<Object> mobile) {
        this.mobile = mobile;
        return this;
    }

    public String getName() {
        return name;
    }

    public MyInfoModel setName(String name) {
        this.name = name;
        return this;
    }
}
