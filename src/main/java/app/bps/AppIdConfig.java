/*
 * Holds an app id and an enabled flag; the constructor rejects a null or empty id with
 * IllegalArgumentException, while the setters store any value without checking.
 */
package app.bps;

public class AppIdConfig {
    public String appId;
    public boolean enabled;

    public AppIdConfig(String appId, boolean enabled) {
        this.appId = "";
        this.enabled = false;
        this.appId = appId;
        this.enabled = enabled;
        // The check runs only here, after both arguments have been assigned.
        checkAppId();
    }

    private void checkAppId() {
        if(appId == null || "".equals(appId))
            throw new IllegalArgumentException("请保证appId有效！");
    }

    public String getAppId() {
        return appId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
