/*
 * Stand-in for the JiGuang JVerification (one-key mobile login) SDK, which no registry serves:
 * a sign-in service, so it answers "not available, not signed in". Only the members the app calls.
 */
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {
    /** Code the SDK gives when it could not get a login token. */
    public static final int CODE_NO_TOKEN = 6001;

    /** One-key login needs the carrier's network; there is none here. */
    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig portrait, JVerifyUIConfig landscape) {
    }

    /** No auth page can open: the listener hears at once that no token was had. */
    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        listener.onResult(CODE_NO_TOKEN, "one-key login is not available", null, null);
    }

    public static void dismissLoginAuthActivity() {
    }
}
