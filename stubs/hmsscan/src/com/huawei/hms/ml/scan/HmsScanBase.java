/*
 * Stand-in for the code-scanning SDK's code formats (see HmsScan).
 */
package com.huawei.hms.ml.scan;

public class HmsScanBase {
    public static final int QRCODE_SCAN_TYPE = 1;
}
