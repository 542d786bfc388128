package com.huawei.hwmbiz.push;

/**
 * The push service the program hands to the business layer: registration after login and its
 * usage report.
 */
public interface PushApi {
    void setPushSuccess(boolean success);

    void registerW3Push();

    void addUTPush();
}
