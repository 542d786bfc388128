/*
 * Gathers how to join a live room and turns it into the SDK's InitParam, or into JSON for saving.
 * convertToInitParam passes exactly one of number and liveId, chosen by joinType, and maps
 * appServiceType to a service type. pubMode, liveType, needWatchWord and showShare are not passed
 * to InitParam; they travel only in the object and its JSON. toJSON and toObject use the same
 * fifteen keys, so a saved object reads back with the same field values.
 */
package com.live.genseelib.glivesdk.entity;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;

import org.json.JSONException;
import org.json.JSONObject;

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
    /**
     * Kept in JSON and in the intent, but not passed on by convertToInitParam.
     */
    public int pubMode;
    public int liveType;
    /** 0 joins by number, any other value by live id. */
    public int joinType;
    public boolean needWatchWord;
    /** Whether the room shows its share entry (RoomManager.showShare). */
    public boolean showShare;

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
    public boolean isShowShare() { return showShare; }

    /** The SDK's form of these parameters, as RoomJoiner hands it to the site. */
    public InitParam convertToInitParam() {
        InitParam initParam = new InitParam();
        initParam.setDomain(domain);
        // Example: joinType 0 with both number and liveId set passes only the number; joinType 2
        // passes only liveId.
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
        // Any value other than 0, not only 1, selects training.
        initParam.setServiceType(appServiceType == 0 ? ServiceType.WEBCAST : ServiceType.TRAINING);
        return initParam;
    }

    /** The form WebcastPrefs saves; toObject reads it back. */
    public static JSONObject toJSON(JoinParams p) {
        JSONObject o = new JSONObject();
        // On a JSONException the trace is printed, and the object is returned holding the keys put
        // so far.
        try {
            // A null string field is removed by put rather than stored. toObject's optString
            // default of null then restores it as null.
            o.put("domain", p.domain).put("number", p.number).put("liveId", p.liveId).put("name", p.name)
                    .put("pwd", p.pwd).put("loginAccount", p.loginAccount).put("loginPwd", p.loginPwd)
                    .put("k", p.k).put("userId", p.userId).put("appServiceType", p.appServiceType)
                    .put("pubMode", p.pubMode).put("liveType", p.liveType).put("joinType", p.joinType)
                    .put("needWatchWord", p.needWatchWord).put("showShare", p.showShare);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Every read is an opt call, so a missing key gives a default instead of an exception.
     */
    public static JoinParams toObject(JSONObject o) {
        JoinParams p = new JoinParams();
        p.domain = o.optString("domain", null);
        p.number = o.optString("number", null);
        p.liveId = o.optString("liveId", null);
        p.name = o.optString("name", null);
        p.pwd = o.optString("pwd", null);
        p.loginAccount = o.optString("loginAccount", null);
        p.loginPwd = o.optString("loginPwd", null);
        p.k = o.optString("k", null);
        // Missing numeric and boolean keys read as 0 and false. JSON without them therefore joins
        // by number (joinType 0) as a webcast (appServiceType 0).
        p.userId = o.optLong("userId");
        p.appServiceType = o.optInt("appServiceType");
        p.pubMode = o.optInt("pubMode");
        p.liveType = o.optInt("liveType");
        p.joinType = o.optInt("joinType");
        p.needWatchWord = o.optBoolean("needWatchWord");
        p.showShare = o.optBoolean("showShare");
        return p;
    }
}
