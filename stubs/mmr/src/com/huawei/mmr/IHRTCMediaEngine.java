/*
 * Stand-in for the real-time media engine library (com.huawei.mmr, whose native rtc_sdk is not
 * here): the engine's audio and video devices, as HRTCEngine.getMediaEngine gives them.
 */
package com.huawei.mmr;

public interface IHRTCMediaEngine {
}
