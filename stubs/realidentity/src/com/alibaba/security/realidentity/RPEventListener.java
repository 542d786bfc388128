/*
 * Stand-in for the Alibaba Cloud real-person identity SDK (com.alibaba.security.realidentity),
 * which no registry here serves: a face-verification service that can not run on this machine.
 * It lets the app's code run: every verification ends unverified, with a message saying why.
 */
package com.alibaba.security.realidentity;

/** Told how a verification ended: the result, its code as text and a detail message. */
public interface RPEventListener {
    void onFinish(RPResult rpResult, String code, String msg);
}
