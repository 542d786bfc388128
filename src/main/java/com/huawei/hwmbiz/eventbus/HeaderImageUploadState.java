package com.huawei.hwmbiz.eventbus;

/**
 * description: 头像上传状态
 *
 */

public class HeaderImageUploadState {
    public boolean headerImageUploadSuccess;

    public HeaderImageUploadState(boolean headerImageUploadSuccess) {
        this.headerImageUploadSuccess = headerImageUploadSuccess;
    }

    /**
     * Returns the success flag, where true means the upload succeeded.
     */
    public boolean headerImageUpload() {
        return headerImageUploadSuccess;
    }
}
