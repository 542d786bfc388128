package com.live.genseelib.glivesdk.entity;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;

import java.io.Serializable;

/**
 * What the launcher hands a live room: the room on its site, who joins and how (pubMode 0 watches,
 * 1..3 publish). It travels in the room's intent, so it is Serializable.
 */
public class JoinParams implements Serializable {

    public String domain;
    public String number;
    public String liveId;
    public String name;
    public String pwd;
    public String loginAccount;
    public String loginPwd;
    public String k;
    public long userId;
    /** 0: webcast, 1: training. */
    public int appServiceType;
    public int pubMode;
    public int liveType;
    /** 0 joins by number, any other value by live id. */
    public int joinType;
    public boolean needWatchWord;

    public String getDomain() { return domain; }
    public void setDomain(String domain) { this.domain = domain; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public String getLiveId() { return liveId; }
    public void setLiveId(String liveId) { this.liveId = liveId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPwd() { return pwd; }
    public void setPwd(String pwd) { this.pwd = pwd; }
    public String getLoginAccount() { return loginAccount; }
    public void setLoginAccount(String loginAccount) { this.loginAccount = loginAccount; }
    public String getLoginPwd() { return loginPwd; }
    public void setLoginPwd(String loginPwd) { this.loginPwd = loginPwd; }
    public void setK(String k) { this.k = k; }
    public void setUserId(long userId) { this.userId = userId; }
    public int getAppServiceType() { return appServiceType; }
    public void setAppServiceType(int appServiceType) { this.appServiceType = appServiceType; }
    public int getPubMode() { return pubMode; }
    public void setPubMode(int pubMode) { this.pubMode = pubMode; }
    public int getLiveType() { return liveType; }
    public void setLiveType(int liveType) { this.liveType = liveType; }
    public int getJoinType() { return joinType; }
    public boolean isNeedWatchWord() { return needWatchWord; }

    /** The SDK's form of these parameters, as RoomJoiner hands it to the site. */
    public InitParam convertToInitParam() {
        InitParam initParam = new InitParam();
        initParam.setDomain(domain);
        if (joinType == 0) {
            initParam.setNumber(number);
        } else {
            initParam.setLiveId(liveId);
        }
        initParam.setNickName(name);
        initParam.setJoinPwd(pwd);
        initParam.setLoginAccount(loginAccount);
        initParam.setLoginPwd(loginPwd);
        initParam.setK(k);
        initParam.setUserId(userId);
        initParam.setServiceType(appServiceType == 0 ? ServiceType.WEBCAST : ServiceType.TRAINING);
        return initParam;
    }
}
