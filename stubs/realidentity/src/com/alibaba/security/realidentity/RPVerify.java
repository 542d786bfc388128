/*
 * Stand-in for the Alibaba Cloud real-person identity SDK (com.alibaba.security.realidentity),
 * which no registry here serves: a face-verification service that can not run on this machine.
 * It lets the app's code run: every verification ends unverified, with a message saying why.
 */
package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Starts a face verification for a token the platform issued. */
public final class RPVerify {
    private static Context appContext;

    private RPVerify() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Ends on the main thread, unverified: there is no verification service to reach. */
    public static void start(Context context, String verifyToken, RPEventListener listener) {
        if (appContext == null) {
            throw new IllegalStateException("RPVerify.init was not called");
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onFinish(RPResult.AUDIT_NOT,
                String.valueOf(RPResult.AUDIT_NOT.code), "face verification is not available here"));
    }
}
