/*
 * Carries the dynamic code to verify, together with the phone number and settings inherited from
 * DyCodeParam.
 */
package com.gensee.entity;

/**
 * 验证码验证
 */
public class DyCheckParam extends DyCodeParam {
    public String dyCode;// 动态码

    public String getDyCode() {
        return dyCode;
    }

    public void setDyCode(String dyCode) {
        this.dyCode = dyCode;
    }

    /**
     * Prints only dyCode; the inherited phone number is left out.
     */
    @Override
    public String toString() {
        return "DyCheckParam{" +
                "dyCode='" + dyCode + '\'' +
                '}';
    }
}
