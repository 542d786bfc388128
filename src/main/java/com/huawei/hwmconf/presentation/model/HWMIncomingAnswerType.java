/*
 * Ways an incoming call is handled: normally, declined automatically or answered automatically,
 * each with an int code and a description string.
 */
package com.huawei.hwmconf.presentation.model;

import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

@OpenSdkClass(name = "HWMIncomingAnswerType")
public enum HWMIncomingAnswerType {

    HWM_IMCOMING_NORMAL(0, "HWM_IMCOMING_NORMAL"),

    HWM_IMCOMING_AUTO_DECLINE(1,"HWM_IMCOMING_AUTO_DECLINE"),

    HWM_INCOMING_AUTO_ANSWER(2,"HWM_INCOMING_AUTO_ANSWER");

    HWMIncomingAnswerType(int type, String des) {
        this.type = type;
        this.description = des;
    }

    public int type;

    public String description;

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }

    /**
     * Scans for the matching code; an unknown code, for example 7, yields HWM_IMCOMING_NORMAL
     * instead of null or an exception. Taking an int keeps it apart from the built-in
     * valueOf(String).
     */
    public static HWMIncomingAnswerType valueOf(int value){
        HWMIncomingAnswerType aswerType = HWM_IMCOMING_NORMAL;
        for(HWMIncomingAnswerType item : HWMIncomingAnswerType.values()){
            if(item.type == value){
                aswerType = item;
                break;
            }
        }
        return aswerType;

    }




}
