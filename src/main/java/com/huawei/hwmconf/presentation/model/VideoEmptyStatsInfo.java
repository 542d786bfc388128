package com.huawei.hwmconf.presentation.model;

import com.huawei.hwmsdk.model.result.VideoStatsInfo;

/**
 * The row the video quality list shows while there are no video statistics.
 */
public class VideoEmptyStatsInfo extends VideoStatsInfo {
}
