/*
 * Holds the account, password, server addresses and redirect details returned after a successful
 * activation by code. Every field is public and also has a getter and a fluent setter, so callers
 * can read or write each value either way. The setters only assign and return this, so a result
 * can be built in one chain. Fields that are not set stay null, and the existing field notes treat
 * a non-null VDC field as the sign of a VDC account.
 */
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.RedirectType;

public class ActiveByCodeReturnInfo {
    /**
     * Credentials are stored as plain String fields with no checks, and the setters accept null.
     */
    public String account;                  /**< 激活码激活成功后返回的账号*/
    public String password;                 /**< 激活码激活成功后返回的密码*/
    public String sssAddress;               /**< 激活码激活成功后返回SSS地址*/
    /**
     * These four VDC fields are filled independently, so each one needs its own null check before
     * use.
     */
    public String terminalManagementAddress;/**< 如果返回该字段，则表明该账号为VDC用户，VCM服务器的地址*/
    public String meetingAddress;           /**< 如果返回该字段，则表明该账号为VDC用户，VMR服务器地址*/
    public String deviceAccount;            /**< 如果返回该字段，则表明该账号为VDC用户，VDC服务器的SIP账号*/
    public String deviePassword;            /**< 如果返回该字段，则表明该账号为VDC用户，VDC服务器的SIP账号密码*/
    /**
     * Stays null until setRedirectType is called, and an == comparison with
     * RedirectType.REDIRECT_TYPE_MIGRATE is simply false in that case.
     */
    public RedirectType redirectType;       /**< 如果返回该字段，应判断access code的类型是否为二维码，如果该字段为RedirectType.REDIRECT_TYPE_MIGRATE表明需跳转*/
    /**
     * Host and port share one string, so for 'xxx.com:9080' splitting at the last colon gives
     * "xxx.com" and port 9080.
     */
    public String redirectHost;             /**< 从access code中解析出来的地址，用于二维码登录的跳转地址，地址格式为'xxx.com:9080'转换为Json字符串对象根据key值获取，此处为redirect_host*/

    /**
     * 激活码激活成功后返回的账号
     *
     * @return String
     */
    public String getAccount() {
        return account;
    }

    /**
     * Each setter overwrites the field and returns the same instance, for example new
     * ActiveByCodeReturnInfo().setAccount(a).setPassword(p) sets both values on one object.
     */
    public ActiveByCodeReturnInfo setAccount(String account) {
        this.account = account;
        return this;
    }

    /**
     * 激活码激活成功后返回的密码
     *
     * @return String
     */
    public String getPassword() {
        return password;
    }

    public ActiveByCodeReturnInfo setPassword(String password) {
        this.password = password;
        return this;
    }

    /**
     * 激活码激活成功后返回SSS地址
     *
     * @return String
     */
    public String getSssAddress() {
        return sssAddress;
    }

    public ActiveByCodeReturnInfo setSssAddress(String sssAddress) {
        this.sssAddress = sssAddress;
        return this;
    }

    /**
     * 如果返回该字段，则表明该账号为VDC用户，VCM服务器的地址
     *
     * @return String
     */
    public String getTerminalManagementAddress() {
        return terminalManagementAddress;
    }

    public ActiveByCodeReturnInfo setTerminalManagementAddress(String terminalManagementAddress) {
        this.terminalManagementAddress = terminalManagementAddress;
        return this;
    }

    /**
     * 如果返回该字段，则表明该账号为VDC用户，VMR服务器地址
     *
     * @return String
     */
    public String getMeetingAddress() {
        return meetingAddress;
    }

    public ActiveByCodeReturnInfo setMeetingAddress(String meetingAddress) {
        this.meetingAddress = meetingAddress;
        return this;
    }

    /**
     * 如果返回该字段，则表明该账号为VDC用户，VDC服务器的SIP账号
     * @return String
     */
    public String getDeviceAccount() {
        return deviceAccount;
    }

    public ActiveByCodeReturnInfo setDeviceAccount(String deviceAccount) {
        this.deviceAccount = deviceAccount;
        return this;
    }

    /**
     * 如果返回该字段，则表明该账号为VDC用户，VDC服务器的SIP账号密码
     *
     * @return String
     */
    public String getDeviePassword() {
        return deviePassword;
    }

    public ActiveByCodeReturnInfo setDeviePassword(String deviePassword) {
        this.deviePassword = deviePassword;
        return this;
    }

    /**
     * 如果返回该字段，应判断access code的类型是否为二维码，如果该字段为RedirectType.REDIRECT_TYPE_MIGRATE，表明需要跳转
     *
     * @return RedirectType
     */
    public RedirectType getRedirectType() {
        return redirectType;
    }

    public ActiveByCodeReturnInfo setRedirectType(RedirectType redirectType) {
        this.redirectType = redirectType;
        return this;
    }

    /**
     * 从access code中解析出来的地址，用于二维码登录的跳转地址，地址格式为"xxx.com:9080"
     * 需要转换为Json字符串对象根据key值获取，此处为redirect_host
     *
     * @return String
     */
    public String getRedirectHost() {
        return redirectHost;
    }

    /**
     * The last setter of the chain; like the others it does no parsing of the host string it
     * stores.
     */
    public ActiveByCodeReturnInfo setRedirectHost(String redirectHost) {
        this.redirectHost = redirectHost;
        return this;
    }
}
