package com.huawei.hwmbiz.eventbus;

/**
 * Posted (sticky) when the login finds that the privacy statement must be signed again.
 */
public class PrivacyState {
}
