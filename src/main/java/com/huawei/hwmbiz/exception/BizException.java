/*
 * Runtime exception carrying an optional Error and the request id of the failing call. Both fields
 * are public and are set only by the constructors. toString reports the error code and message
 * when an Error is present, and otherwise only the request id.
 */
package com.huawei.hwmbiz.exception;

public class BizException extends RuntimeException {
    public static final long serialVersionUID = -1855314330140667410L;

    public Error error;

    public String requestId;

    public Error getError() {
        return error;
    }

    public String getRequestId() {
        return requestId;
    }

    @Override
    public String toString() {
        if (error != null) {
            return "error code:" + error.getCode() + ". error message:" + error.getMessage()
                    + ". requestId:" + requestId;
        }
        return "requestId: " + requestId;
    }

    public BizException(Error error) {
        this.error = error;
    }

    public BizException(Error error, String requestId) {
        this.error = error;
        this.requestId = requestId;
    }
}
