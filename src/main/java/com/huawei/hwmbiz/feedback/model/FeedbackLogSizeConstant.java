/*
 * Image size limits in megabytes; the same values 10 and 50 appear as literals in
 * isFeedbackImgExceedLimit.
 */
package com.huawei.hwmbiz.feedback.model;

public class FeedbackLogSizeConstant {
    // 日志单个图片文件大小不能超过10M
    public final static int LOG_MAX_SINGLE_IMG_SIZE = 10;

    // 日志所有图片文件的总大小不能超过50M
    public final static int LOG_MAX_TOTAL_IMG_SIZE = 50;
}
