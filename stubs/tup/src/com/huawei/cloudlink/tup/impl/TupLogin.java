package com.huawei.cloudlink.tup.impl;

/**
 * Stand-in for the native TUP library's login service (package com.huawei.cloudlink.tup.impl,
 * which the tree does not hold). The business layer only drops its instance after a login, so it
 * has no members.
 */
public final class TupLogin {
    private TupLogin() {
    }
}
