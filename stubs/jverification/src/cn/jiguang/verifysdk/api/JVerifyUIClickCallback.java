/*
 * Stand-in for the JiGuang JVerification (one-key mobile login) SDK, which no registry serves:
 * a sign-in service, so it answers "not available, not signed in". Only the members the app calls.
 */
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
