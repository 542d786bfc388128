/*
 * Unchecked exception wrapping a single SDKERR value, exposed by getSDKERR. Its toString renders
 * the code and description of that value.
 */
package com.huawei.hwmbiz.exception;

import com.huawei.hwmsdk.enums.SDKERR;

public class SDKException extends RuntimeException {
    public static final long serialVersionUID = 7581391420172373502L;

    public SDKERR sdkerr;

    public SDKERR getSDKERR() {
        return sdkerr;
    }

    @Override
    public String toString() {
        // A null sdkerr produces an empty string instead of a message.
        if (sdkerr != null) {
            return "error code: " + sdkerr.getValue() + " error message: " + sdkerr.getDescription();
        } else {
            return "";
        }
    }

    public SDKException(SDKERR sdkerr) {
        this.sdkerr = sdkerr;
    }
}
