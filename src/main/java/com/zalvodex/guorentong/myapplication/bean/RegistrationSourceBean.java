package com.zalvodex.guorentong.myapplication.bean;

/**
 * Where a new account comes from, sent with sign-up and third-party logins: registType "1" for a
 * link (accessUrl, sourceId, resourcesId, systemType from its query), "2" for the app itself.
 */
public class RegistrationSourceBean {
    private String accessUrl;
    private String resourcesId;
    private String registType;
    private String appType;
    private String sourceId;
    private String systemType;
    // What kind of resource resourcesId or sourceId names (the studio screens send "4").
    private String resourcesType;

    public String getAccessUrl() {
        return accessUrl;
    }

    public void setAccessUrl(String accessUrl) {
        this.accessUrl = accessUrl;
    }

    public String getResourcesId() {
        return resourcesId;
    }

    public void setResourcesId(String resourcesId) {
        this.resourcesId = resourcesId;
    }

    public String getRegistType() {
        return registType;
    }

    public void setRegistType(String registType) {
        this.registType = registType;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSystemType() {
        return systemType;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public void setResourcesType(String resourcesType) {
        this.resourcesType = resourcesType;
    }
}
