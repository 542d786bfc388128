/*
 * Holds the settings for one hybrid web page. These are the URL to load, the smart program
 * identity, title and colour choices, display flags, an optional JavaScript interface object and a
 * parameter map. requestURL starts as about:blank, so a model whose URL is never set loads a blank
 * page. The ID, URL, title and colour setters ignore empty input and keep the earlier value; the
 * remaining setters store whatever they are given, null included. The string constants are key
 * names whose values match the fields, and toString lists most fields for logging.
 */
package com.huawei.hwmclink.webview.model;

import com.huawei.hwmfoundation.base.BaseModel;
import com.huawei.hwmfoundation.utils.StringUtil;

import java.io.Serializable;
import java.util.Map;

public class GHConfigModel extends BaseModel implements Serializable {

    /**
     * Explicit serial id; changing it stops earlier serialized instances from deserializing.
     */
    public static final long serialVersionUID = -4653710992873120889L;

    /**
     * Each key's value is the field name it stands for, e.g. REQUEST_URL is "requestUrl" for
     * requestURL.
     */
    public static final String REQUEST_URL = "requestUrl";

    public static final String REQUEST_ID = "requestId";

    public static final String SMART_PROGRAM_ID = "smartProgramID";

    public static final String SMART_PROGRAM_VERSION = "smartProgramVersion";

    public static final String SMART_PROGRAM_PATH = "smartProgramPath";

    public static final String SMART_PROGRAM_SIGH = "smartProgramSign";

    public static final String TITLE_COLOR = "titleColor";

    public static final String NAVIGATOR_COLOR = "navigatorColor";

    public static final String SHOW_TITLE = "showTitle";

    public static final String NEED_LOGIN = "needLogin";

    public static final String SERVICE_TYPE = "serviceType";

    public static final String COMPANY = "company";

    public static final String LEVEL = "level";

    public static final String PAGE_TITLE = "pageTitle";

    public static final String SMART_PROGRAM_TITLE = "smartProgramTitle";

    /**
     * Starts as about:blank; setRequestURL will not replace it with an empty string, but the
     * one-argument constructor can.
     */
    public String requestURL = "about:blank";

    /**
     * Has a setter and appears in toString, but has no getter here.
     */
    public int requestId;

    public String pageTitle;

    public String smartProgramID;

    public String smartProgramVersion;

    public String smartProgramPath;

    public String smartProgramSign;

    public String titleColor;

    public String navigatorColor;

    /**
     * True by default, so the title shows unless setShowTitle(false) is called.
     */
    public boolean isShowTitle = true;

    public String needLogin;

    public String serviceType;

    public String company;

    public String level;

    public String smartProgramTitle;

    /**
     * Typed as Object so any bridge object can be carried; it is stored and returned exactly as
     * given.
     */
    public Object javascriptInterface;

    /**
     * setParams stores the caller's map reference, so later changes to that map show up here.
     */
    public Map<String, String> params;

    /**
     * Defaults: not at the top, status bar and progress bar shown, screenshots allowed, not a
     * launcher page.
     */
    public boolean isWebViewTop = false;

    public boolean isShowStatusBar = true;

    public boolean isShowProgressBar = true;

    public boolean isPreventScreenShot = false; // 截屏拦截

    public boolean isLauncher = false;

    public GHConfigModel() {
    }

    /**
     * Unlike setRequestURL, there is no empty check, so null or "" replaces about:blank.
     */
    public GHConfigModel(String url) {
        this.requestURL = url;
    }

    public boolean isPreventScreenShot() {
        return isPreventScreenShot;
    }

    public void setPreventScreenShot(boolean preventScreenShot) {
        isPreventScreenShot = preventScreenShot;
    }

    public String getRequestURL() {
        return requestURL;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public String getSmartProgramVersion() {
        return smartProgramVersion;
    }

    public void setSmartProgramVersion(String smartProgramVersion) {
        this.smartProgramVersion = smartProgramVersion;
    }

    public String getSmartProgramID() {
        return smartProgramID;
    }

    public String getSmartProgramSign() {
        return smartProgramSign;
    }

    public void setSmartProgramSign(String smartProgramSign) {
        this.smartProgramSign = smartProgramSign;
    }

    public void setSmartProgramID(String smartProgramID) {
        // Empty or null input leaves the earlier ID. WebLoaderControl.onDestroy keeps the view
        // when an ID is set and destroys it when none is.
        if (StringUtil.isEmpty(smartProgramID)) {
            return;
        }
        this.smartProgramID = smartProgramID;
    }

    public String getSmartProgramPath() {
        return smartProgramPath;
    }

    public void setSmartProgramPath(String smartProgramPath) {
        this.smartProgramPath = smartProgramPath;
    }

    public boolean isWebViewTop() {
        return isWebViewTop;
    }

    public void setIsWebViewTop(boolean isWebViewTop) {
        this.isWebViewTop = isWebViewTop;
    }

    public boolean isShowStatusBar() {
        return isShowStatusBar;
    }

    public void setShowStatusBar(boolean showStatusBar) {
        isShowStatusBar = showStatusBar;
    }

    public boolean isShowProgressBar() {
        return isShowProgressBar;
    }

    public void setShowProgressBar(boolean showProgressBar) {
        isShowProgressBar = showProgressBar;
    }

    public void setRequestURL(String requestURL) {
        // An empty value keeps the current URL, so about:blank survives a call with "".
        if (StringUtil.isEmpty(requestURL)) {
            return;
        }
        this.requestURL = requestURL;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        // Title and both colours follow the same rule: empty input is ignored and the earlier
        // value is kept.
        if (StringUtil.isEmpty(pageTitle)) {
            return;
        }
        this.pageTitle = pageTitle;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        if (StringUtil.isEmpty(titleColor)) {
            return;
        }
        this.titleColor = titleColor;
    }

    public String getNavigatorColor() {
        return navigatorColor;
    }

    public void setNavigatorColor(String navigatorColor) {
        if (StringUtil.isEmpty(navigatorColor)) {
            return;
        }
        this.navigatorColor = navigatorColor;
    }

    public boolean isShowTitle() {
        return isShowTitle;
    }

    public void setShowTitle(boolean showTitle) {
        isShowTitle = showTitle;
    }

    public String getNeedLogin() {
        return needLogin;
    }

    /**
     * These plain setters have no empty check, so null or "" is stored as given.
     */
    public void setNeedLogin(String needLogin) {
        this.needLogin = needLogin;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getSmartProgramTitle() {
        return smartProgramTitle;
    }

    public void setSmartProgramTitle(String smartProgramTitle) {
        this.smartProgramTitle = smartProgramTitle;
    }

    public Object getJavascriptInterface() {
        return javascriptInterface;
    }

    public void setJavascriptInterface(Object javascriptInterface) {
        this.javascriptInterface = javascriptInterface;
    }

    public boolean isLauncher() {
        return isLauncher;
    }

    public void setLauncher(boolean launcher) {
        isLauncher = launcher;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * The map is stored by reference, not copied.
     */
    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public String toString() {
        // Leaves out javascriptInterface, params, isWebViewTop, isPreventScreenShot and
        // isLauncher; requestId is printed in quotes although it is an int.
        return "GHConfigModel{" + "requestURL='" + requestURL + '\'' + ", requestId='" + requestId + '\''
            + ", smartProgramID='" + smartProgramID + '\'' + ", smartProgramVersion='" + smartProgramVersion + '\''
            + ", smartProgramPath='" + smartProgramPath + '\'' + ", smartProgramSign='" + smartProgramSign + '\''
            + ", pageTitle='" + pageTitle + '\'' + ", titleColor='" + titleColor + '\'' + ", navigatorColor='"
            + navigatorColor + '\'' + ", isShowTitle=" + isShowTitle + ", isShowStatusBar=" + isShowStatusBar
            + ", isShowProgressBar=" + isShowProgressBar + ", needLogin='" + needLogin + '\'' + ", serviceType='"
            + serviceType + '\'' + ", company='" + company + '\'' + ", level='" + level + '\'' + '}';
    }
}
