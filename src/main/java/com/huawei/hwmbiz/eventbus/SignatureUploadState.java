/*
 * Event reporting whether a signature upload succeeded; signatureUpload() returns the flag set in
 * the constructor.
 */
package com.huawei.hwmbiz.eventbus;

public class SignatureUploadState {
    public boolean signatureUploadSuccess;

    public SignatureUploadState(boolean signatureUploadSuccess) {
        this.signatureUploadSuccess = signatureUploadSuccess;
    }

    public boolean signatureUpload() {
        return signatureUploadSuccess;
    }
}
