package com.huawei.imsdk;

/**
 * The answer to one request: success with the request's id (the client message id for chat
 * messages) and the server's ack, or failure with a code and its description.
 */
public interface HwMResultCallback<T> {
    void onSuccess(String requestId, T data);

    void onFailure(String requestId, int statusCode, String statusDesc);
}
