/*
 * Stand-in for the real-time media engine library (com.huawei.mmr, whose native rtc_sdk is not
 * here): a connection to one room, as HRTCEngine.createConnection gives it.
 */
package com.huawei.mmr;

public abstract class HRTCConnection {
}
