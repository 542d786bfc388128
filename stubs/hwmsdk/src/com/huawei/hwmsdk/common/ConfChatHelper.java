package com.huawei.hwmsdk.common;

import com.huawei.hwmsdk.model.result.LoginPrivateStateInfo;

/**
 * Stand-in for the meeting SDK's conference chat login (package com.huawei.hwmsdk.common, which
 * the tree does not hold). There is no chat server here; it keeps the login state the SDK
 * reported, which the chat login uses.
 */
public final class ConfChatHelper {
    private static volatile LoginPrivateStateInfo loginState;

    private ConfChatHelper() {
    }

    public static void login(LoginPrivateStateInfo stateInfo) {
        loginState = stateInfo;
    }

    public static LoginPrivateStateInfo getLoginState() {
        return loginState;
    }
}
