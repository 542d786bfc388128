/*
 * Groups capability switches for the Android app: four boolean flags and one code table type. Each
 * has a public field plus a getter and a fluent setter that returns this, so a whole set can be
 * built in one chain.
 */
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.AndroidAppIdeaHubCodeTableType;

public class AndroidAppAbilityPrivate {

    /**
     * The boolean flags start as false until a setter or a direct write turns them on.
     */
    public boolean supportHdSvc;

    public boolean supportPairServer;

    public boolean supportEncodedStream;

    public boolean enableCamera2;

    /**
     * A reference field, so it is null rather than any enum constant until it is set.
     */
    public AndroidAppIdeaHubCodeTableType ideaHubCodeTableType;

    public boolean getSupportHdSvc() {
        return supportHdSvc;
    }

    public AndroidAppAbilityPrivate setSupportHdSvc(boolean supportHdSvc) {
        this.supportHdSvc = supportHdSvc;
        return this;
    }

    public boolean getSupportPairServer() {
        return supportPairServer;
    }

    public AndroidAppAbilityPrivate setSupportPairServer(boolean supportPairServer) {
        this.supportPairServer = supportPairServer;
        return this;
    }

    public boolean getSupportEncodedStream() {
        return supportEncodedStream;
    }

    public AndroidAppAbilityPrivate setSupportEncodedStream(boolean supportEncodedStream) {
        this.supportEncodedStream = supportEncodedStream;
        return this;
    }

    public boolean getEnableCamera2() {
        return enableCamera2;
    }

    public AndroidAppAbilityPrivate setEnableCamera2(boolean enableCamera2) {
        this.enableCamera2 = enableCamera2;
        return this;
    }

    public AndroidAppIdeaHubCodeTableType getIdeaHubCodeTableType() {
        return ideaHubCodeTableType;
    }

    /**
     * Stores the enum as given and returns this, and null is accepted.
     */
    public AndroidAppAbilityPrivate setIdeaHubCodeTableType(AndroidAppIdeaHubCodeTableType ideaHubCodeTableType) {
        this.ideaHubCodeTableType = ideaHubCodeTableType;
        return this;
    }
}
