/*
 * Stand-in for the real-time media engine library (com.huawei.mmr, whose native rtc_sdk is not
 * here): what the engine tells the app; the native library calls it.
 */
package com.huawei.mmr;

public interface IHRTCEngineEventHandler {
}
