package com.huawei.cloudlink.openapi.dependency.kickout;

import com.huawei.hwmbiz.eventbus.KickOutState;

/**
 * What the open SDK does when the account is signed out by the server (signed in elsewhere,
 * token invalid, ...).
 */
public interface IKickOutHandle {
    void onKickedOut(KickOutState state);
}
