/*
 * Stand-in for the code-scanning SDK's error when a code can't be drawn (see ScanUtil.buildBitmap).
 */
package com.huawei.hms.hmsscankit;

public class WriterException extends Exception {
    public WriterException(String message) {
        super(message);
    }
}
