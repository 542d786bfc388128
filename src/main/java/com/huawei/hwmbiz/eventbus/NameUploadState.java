/*
 * Event reporting whether a name upload succeeded; nameUpload() returns that stored flag.
 */
package com.huawei.hwmbiz.eventbus;

public class NameUploadState {
    public boolean nameUploadSuccess;

    public NameUploadState(boolean nameUploadSuccess) {
        this.nameUploadSuccess = nameUploadSuccess;
    }

    public boolean nameUpload() {
        return nameUploadSuccess;
    }
}
