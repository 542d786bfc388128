package com.huawei.hwmbiz.eventbus;

/**
 * Posted (sticky) when the server configuration has been loaded or changed.
 */
public class ConfigChangeState {
}
