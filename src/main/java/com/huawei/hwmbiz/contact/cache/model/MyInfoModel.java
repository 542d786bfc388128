/*
 * Holds the signed-in user's account, bound number, email, mobile and name, with setters returning
 * the model for chaining; MyInfoCache keeps it, filled with a CorporateContactInfoModel.
 */
package com.huawei.hwmbiz.contact.cache.model;

/**
 * MyInfoModel: the signed-in user's own profile, field by field; the contact model of the user
 * (CorporateContactInfoModel) is one.
 */
public class MyInfoModel {
    /**
     * CorporateContactInfoModel hides these five fields with its own and overrides their methods,
     * so on such an instance read them through the getters.
     */
    public String account;
    public String bindNum;
    public String email;
    public String mobile;
    public String name;

    public String getAccount() {
        return account;
    }

    public MyInfoModel setAccount(String account) {
        this.account = account;
        return this;
    }

    public String getBindNum() {
        return bindNum;
    }

    public MyInfoModel setBindNum(String bindNum) {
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

    public String getMobile() {
        return mobile;
    }

    public MyInfoModel setMobile(String mobile) {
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
