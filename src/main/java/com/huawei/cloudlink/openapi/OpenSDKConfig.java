/*
 * Holds what the app passes to HWMSdk.init; HWMSdk reads the app id and the UI options from it.
 * The server getters apply their defaults on every read, not when a value is set. The fields are
 * public, so a value assigned directly skips the setters but still goes through the getters'
 * fallbacks.
 */
package com.huawei.cloudlink.openapi;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.cloudlink.db.DBConfig;
import com.huawei.hwmconf.presentation.dependency.INotificationStrategy;
import com.huawei.hwmconf.presentation.dependency.menu.v2.OnMenuItemClickListener;
import com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.toolbar.ToolBarMenuProxy;

/**
 * What the app hands to HWMSdk.init: its app id, the meeting server and the UI customisations
 * (notification, toolbar, custom menu clicks). Setters chain. Without a server set, the address
 * and port come from the server.properties asset (DBConfig.Default).
 */
public class OpenSDKConfig {
    public Application application;

    public String appId;

    public String serverAddress;

    public String serverPort;

    public INotificationStrategy notificationStrategy;

    public ToolBarMenuProxy toolBarMenuProxy;

    public OnMenuItemClickListener onMenuItemClickListener;

    /**
     * The application is only stored; HWMSdk.init takes its own Application argument and does not
     * read this one.
     */
    public OpenSDKConfig(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public String getAppId() {
        return appId;
    }

    public OpenSDKConfig setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getServerAddress() {
        // TextUtils.isEmpty treats both null and "" as unset, so setServerAddress("") also falls
        // back to the default address.
        return TextUtils.isEmpty(serverAddress) ? DBConfig.Default.getInstance().getServerAddress() : serverAddress;
    }

    public OpenSDKConfig setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
        return this;
    }

    public String getServerPort() {
        // Same fallback as the address: null or empty gives the default port string, which is
        // returned unparsed.
        return TextUtils.isEmpty(serverPort) ? DBConfig.Default.getInstance().getServerPort() : serverPort;
    }

    public OpenSDKConfig setServerPort(String serverPort) {
        this.serverPort = serverPort;
        return this;
    }

    /**
     * The port as a number; a port that is not one gives 443, the port of https.
     */
    public int getServerPortIntValue() {
        // Example: "8443" gives 8443, and an unset port falls back to the default port string
        // first. A null, blank, " 443" or "https" makes parseInt throw and gives 443. There is no
        // range check, so "70000" comes back as 70000.
        try {
            return Integer.parseInt(getServerPort());
        } catch (NumberFormatException e) {
            return 443;
        }
    }

    public INotificationStrategy getNotificationStrategy() {
        return notificationStrategy;
    }

    public OpenSDKConfig setNotificationStrategy(INotificationStrategy notificationStrategy) {
        this.notificationStrategy = notificationStrategy;
        return this;
    }

    public ToolBarMenuProxy getToolBarMenuProxy() {
        return toolBarMenuProxy;
    }

    public OpenSDKConfig setToolBarMenuProxy(ToolBarMenuProxy toolBarMenuProxy) {
        this.toolBarMenuProxy = toolBarMenuProxy;
        return this;
    }

    public OnMenuItemClickListener getOnMenuItemClickListener() {
        return onMenuItemClickListener;
    }

    public OpenSDKConfig setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
        return this;
    }
}
