/*
 * Holds the phone number that a dynamic code is requested for, on top of the InitParam settings.
 */
package com.gensee.entity;

import com.gensee.common.ServiceType;

/**
 * 获取动态码
 */
public class DyCodeParam extends InitParam {
    public String phoneNum;//手机号码

    /**
     * Every instance, including each DyCheckParam through its implicit super call, starts with
     * service type TRAINING.
     */
    public DyCodeParam() {
        setServiceType(ServiceType.TRAINING);
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
