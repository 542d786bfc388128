/*
 * Stand-in for the JiGuang JVerification (one-key mobile login) SDK, which no registry serves:
 * a sign-in service, so it answers "not available, not signed in". Only the members the app calls.
 */
package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

public interface VerifyListener {
    void onResult(int code, String content, String operator, JSONObject operatorReturn);
}
