package com.huawei.hwmfoundation.hook.model;

/**
 * 功能描述: hook SDK方法
 */
public class Api {

    /**
     * Record of one hooked call: api name, the arguments, and the wall-clock start in
     * milliseconds.
     */
    public String apiName ;
    public Object[] params;
    public long startTime;

    /**
     * constructor method
     * @param apiName String
     * @param params Object[]
     */
    public Api( String apiName, Object[] params) {
        this.apiName = apiName;
        // The array is kept without copying, so HookHandler's later swap of the callback argument
        // is visible in params as well.
        this.params = params;
        this.startTime = System.currentTimeMillis();
    }

    /**
     * get apiName interface
     * @return String apiName
     */
    public String getApiName() {
        return apiName;
    }

    /**
     * get params interface
     * @return Object[] params
     */
    public Object[] getParams() {
        return params;
    }

    /**
     * get startTime interface
     * @return long startTime
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * set apiName interface
     * @param apiName String
     */
    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    /**
     * set params interface
     * @param params Object[]
     */
    public void setParams(Object[] params) {
        this.params = params;
    }

    /**
     * set startTime interface
     * @param startTime long
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * use to string interface
     * @return String
     */
    @Override
    public String toString() {
        // Name and start joined by "_". Two calls of one api within the same millisecond print
        // identically.
        return apiName + "_" + startTime;
    }
}
