/*
 * Holds the reply to a dynamic code request: a numeric result to compare against the RET_
 * constants, plus a data string.
 */
package com.gensee.entity;

public class DyCodeRet {

    /**
     * The codes skip 104, so a result outside this set has no named meaning here.
     */
    public static final int RET_OK = 0;//成功
    public static final int RET_ERR_PARAM = 101;//参数错误
    public static final int RET_ERR_PHONE_NUM = 102;//手机号格式错误
    public static final int RET_ERR_TIME_60 = 103;//60秒内不能重复发送
    public static final int RET_ERR_SEND = 105;//发送失败

    /**
     * Defaults to 0, which equals RET_OK, so an object from the no-argument constructor reads as
     * success until result is set.
     */
    public int result;// 结果,0 成功
    public String data;// 数据

    public String getData() {
        return data;
    }

    public int getResult() {
        return result;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "DyCodeRet{" +
                "result=" + result +
                ", data='" + data + '\'' +
                '}';
    }

    public DyCodeRet() {
    }

    public DyCodeRet(int result, String data) {
        this.result = result;
        this.data = data;
    }
}
