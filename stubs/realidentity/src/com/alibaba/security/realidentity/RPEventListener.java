/*
 * Stand-in for the identity SDK's result listener (see RPVerify): told once when a verification ends.
 */
package com.alibaba.security.realidentity;

public interface RPEventListener {
    void onFinish(RPResult result, String code, String message);
}
