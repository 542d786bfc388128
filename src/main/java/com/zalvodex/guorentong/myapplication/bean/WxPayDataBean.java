package com.zalvodex.guorentong.myapplication.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The WeChat Pay order that the server signs for the app (its "p" field): what a PayReq to the
 * WeChat app needs.
 */
public class WxPayDataBean {
    private String partnerid;
    private String prepayid;
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
