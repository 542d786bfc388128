/*
 * Static constants for log-upload feedback, read directly as public fields.
 */
package com.huawei.hwmbiz.feedback.model;

public class FeedbackConstant {
    // 上传日志服务器反馈错误码（一个小时内上传次数超限）
    public final static String MAX_TIMES_ONE_HOUR_ERROR_CODE = "OPS.231000005";

    // 日志最大上传限制
    public final static int LOG_MAX_UPLOAD_SIZE = 100;
}
