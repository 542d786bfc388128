package com.huawei.hwmbiz.eventbus;

/**
 * Posted once a logout has released the user's state and caches.
 */
public class LogoutState {
}
