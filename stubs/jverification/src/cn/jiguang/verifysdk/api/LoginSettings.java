/*
 * Stand-in for the JiGuang JVerification (one-key mobile login) SDK, which no registry serves:
 * a sign-in service, so it answers "not available, not signed in". Only the members the app calls.
 */
package cn.jiguang.verifysdk.api;

public class LoginSettings {
    /** Whether the auth page closes itself once a result is given. */
    public boolean autoFinish = true;
    /** How long loginAuth may take, in milliseconds. */
    public int timeout;
    private AuthPageEventListener authPageEventListener;

    public LoginSettings setAuthPageEventListener(AuthPageEventListener listener) {
        this.authPageEventListener = listener;
        return this;
    }
}
