/*
 * Stand-in for the JiGuang JVerification (one-key mobile login) SDK, which no registry serves:
 * a sign-in service, so it answers "not available, not signed in". Only the members the app calls.
 */
package cn.jiguang.verifysdk.api;

public interface AuthPageEventListener {
    void onEvent(int code, String message);
}
