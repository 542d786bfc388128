package com.huawei.hwmconf.presentation.model;

import com.huawei.hwmsdk.model.result.AudioStatsInfo;

/**
 * The row the audio quality list shows while there are no audio statistics.
 */
public class AudioEmptyStatsInfo extends AudioStatsInfo {
}
