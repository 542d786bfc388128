/*
 * Holds the four values an IM login needs. ChatLoginLogic reads them to decide whether a login is
 * possible and to build the server request, and compares old and new instances field by field to
 * choose between refreshing the token and logging in again.
 */
package com.huawei.hwmconf.sdk.model.im;

//im登陆所需信息
public class IMLoginInfo {
    public String token;
    public String account;
    public String maaUri;
    /**
     * Decides whether login sends the configured SNI server name; a change in this flag forces
     * logout and login.
     */
    public boolean grayUser;

    public IMLoginInfo(String token, String account, String maaUri, boolean grayUser) {
        this.token = token;
        this.account = account;
        this.maaUri = maaUri;
        this.grayUser = grayUser;
    }

    public String getAccount() {
        return account;
    }

    public String getMaaUri() {
        return maaUri;
    }

    public String getToken() {
        return token;
    }

    public boolean isGrayUser() {
        return grayUser;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setGrayUser(boolean grayUser) {
        this.grayUser = grayUser;
    }

    public void setMaaUri(String maaUri) {
        this.maaUri = maaUri;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
