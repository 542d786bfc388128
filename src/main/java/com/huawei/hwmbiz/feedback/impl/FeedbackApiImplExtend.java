/*
 * Checks feedback image files against a per-file cap and a total size cap. Each size is read
 * through FileUtil, and the same Error is logged before returning true.
 */
package com.huawei.hwmbiz.feedback.impl;

import com.huawei.hwmbiz.exception.Error;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmlogger.HCLog;

import java.util.List;

public class FeedbackApiImplExtend {
    public final static String TAG = FeedbackApiImplExtend.class.getSimpleName();

    /**
     * 判断反馈截图大小是否超过上限<br>
     * 1.单个文件大小如果大于10M，返回true<br>
     * 2.文件总大小如果大于50M，返回true<br>
     *
     * @param imgList List<String>
     * @return boolean
     */
    public static boolean isFeedbackImgExceedLimit(List<String> imgList) {
        long totalSize = 0;
        for (String filePath : imgList) {
            // 10 * 1024 * 1024L is 10485760 bytes, computed as a long. The first file above this
            // size stops the loop and returns true.
            if (FileUtil.getFileSize(filePath) > 10 * 1024 * 1024L) {
                HCLog.e(TAG, Error.Feedback_UploadFeedbackFile_FileSizeExceedLimit.toString());
                return true;
            }
            totalSize += FileUtil.getFileSize(filePath);
        }
        // The total cap is 52428800 bytes; an empty list sums to 0 and returns false.
        if (totalSize > 50 * 1024 * 1024L) {
            HCLog.e(TAG, Error.Feedback_UploadFeedbackFile_FileSizeExceedLimit.toString());
            return true;
        }
        return false;
    }

}
