/*
 * Stand-in for the real-person identity SDK (face liveness check against an ID), which no registry
 * serves. There is no camera check here: every verification ends at once as not verified, so the
 * app's certification and face sign-in stay where a failed check leaves them. Only the members the
 * app calls.
 */
package com.alibaba.security.realidentity;

import android.content.Context;

public final class RPVerify {
    private RPVerify() {
    }

    public static void init(Context context) {
    }

    /** No face check can run: the listener hears at once that the person was not verified. */
    public static void start(Context context, String verifyToken, RPEventListener listener) {
        listener.onFinish(RPResult.AUDIT_NOT, String.valueOf(RPResult.AUDIT_NOT.getCode()),
                RPResult.AUDIT_NOT.getMessage());
    }
}
