/*
 * Mutable holder for one call-record entry: name and number come from either constructor, while
 * the third-party account ID, callee UUID and avatar bitmap are optional and can be filled in
 * later through setters. Any field left unset stays null.
 */
package com.huawei.hwmconf.presentation.model;

import android.graphics.Bitmap;

/**
 *  呼叫记录Model
 */
public class CallRecordModel {
    public String name;
    public String number;
    public String thirdAccountId;
    public String calleeUuid;
    public Bitmap avatar;

    /**
     * Leaves thirdAccountId, calleeUuid and avatar null.
     */
    public CallRecordModel(String name, String number) {
        this.name = name;
        this.number = number;
    }

    /**
     * Leaves calleeUuid and avatar null; this is the only constructor that sets the third-party
     * account.
     */
    public CallRecordModel(String name, String number, String thirdAccountId) {
        this.name = name;
        this.number = number;
        this.thirdAccountId = thirdAccountId;
    }

    public Bitmap getAvatar() {
        return avatar;
    }

    public String getCalleeUuid() {
        return calleeUuid;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getThirdAccountId() {
        return thirdAccountId;
    }

    public void setAvatar(Bitmap avatar) {
        this.avatar = avatar;
    }


    public void setCalleeUuid(String calleeUuid) {
        this.calleeUuid = calleeUuid;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setThirdAccountId(String thirdAccountId) {
        this.thirdAccountId = thirdAccountId;
    }

    @Override
    public String toString() {
        // Prints only name and number; the account ID, UUID and avatar are left out of the text.
        return "CallRecordModel{" +
                "name='" + name + '\'' +
                ", number='" + number + '\'' +
                '}';

    }
}
