package com.huawei.hwmfoundation.hook.model;

/**
 * 功能描述:包含了各种返回信息的结构体
 */
public class ApiResult {
    // 返回码
    public int retCode;
    // 描述
    public String desc;
    /**
     * constructor method for ApiResult
     * @param retCode retCode
     * @param desc desc
     */
    public ApiResult(int retCode, String desc) {
        // Plain mutable holder. retCode and desc are stored as given, with no range or null check.
        this.retCode = retCode;
        this.desc = desc;
    }
    public String getDesc() {
        return desc;
    }
    public int getRetCode() {
        return retCode;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }
    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }
}
