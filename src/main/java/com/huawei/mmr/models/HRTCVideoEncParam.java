package com.huawei.mmr.models;

/**
 * Encoding of one video stream, handed to the native engine as it is.
 */
public class HRTCVideoEncParam {
}
