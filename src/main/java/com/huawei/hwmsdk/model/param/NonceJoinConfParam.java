/*
 * Wraps a JoinConfByIdParam together with a nonce string and a LoginClientType, each set through a
 * chaining setter.
 */
package com.huawei.hwmsdk.model.param;

import com.huawei.hwmsdk.enums.LoginClientType;

/**
 * NonceJoinConfParam: a record the meeting SDK hands over or takes, field by field.
 */
public class NonceJoinConfParam {
    public JoinConfByIdParam baseJoinConfParam;
    public LoginClientType clientType;
    public String nonce;

    public JoinConfByIdParam getBaseJoinConfParam() {
        return baseJoinConfParam;
    }

    /**
     * Stores the given object itself, not a copy, so later changes to that object show through
     * here. Null is accepted.
     */
    public NonceJoinConfParam setBaseJoinConfParam(JoinConfByIdParam baseJoinConfParam) {
        this.baseJoinConfParam = baseJoinConfParam;
        return this;
    }

    public LoginClientType getClientType() {
        return clientType;
    }

    public NonceJoinConfParam setClientType(LoginClientType clientType) {
        this.clientType = clientType;
        return this;
    }

    public String getNonce() {
        return nonce;
    }

    public NonceJoinConfParam setNonce(String nonce) {
        this.nonce = nonce;
        return this;
    }
}
