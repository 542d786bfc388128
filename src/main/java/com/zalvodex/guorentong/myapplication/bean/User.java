/*
 * Persists the signed-in user's profile, login token, current project and class, video state and
 * area data in several SharedPreferences files. Each getter reads with a default, and each store
 * method commits synchronously. One shared instance is reached through getInstance. Its public
 * fields and plain getters and setters are a separate in-memory copy that the Context-taking
 * methods never read or write. Login data lives in "login", the previous user id in "temp", the
 * project choice in "project", video state in "video", and areas plus the authorization code in
 * "areaFlag". Sign-out paths wipe these files, clear WebView cookies and then start a login or
 * main screen.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.MyApplication;
import com.zalvodex.guorentong.myapplication.mine.account.LoginUtilsKt;

import app.util.CommonUtils;

import java.io.Serializable;

import app.search.SearchHistoryStore;

import app.meeting.MeetingSdkManager;

import app.comment.CommentDatabase;

import app.communication.CommunicationPresenter;

import app.db.VideoPositionDbManager;

public class User implements Serializable {
    public static final long serialVersionUID = 1L;

    /**
     * Name of the SharedPreferences file for login data. clearUserToken empties all of it,
     * including the exam counts and secret-tips flag kept here under other keys.
     */
    public static final String Login_SharedPreference = "login";//登录后，保存登录数据用
    public static final String Login_SharedPreferenceAccount_Key = "account";//存储账号
    public static final String Login_SharedPreferenceToken_Key = "token";
    public static final String Login_SharedPreferenceName_Key = "name";
    public static final String Login_SharedPreferenceNickName_Key = "nickName";
    public static final String Login_SharedPreferenceRealName_Key = "realName";
    public static final String Login_SharedPreferenceLogoImage_Key = "logoImage";
    public static final String Login_SharedPreferenceMobile_Key = "mobile";//绑定手机
    public static final String Login_SharedPreferenceActiveState_Key = "activeState";//0-未激活、1-激活
    public static final String Login_SharedPreferenceMobileState_Key = "mobileState";//0-未绑定、1-绑定
    public static final String Login_SharedPreferenceAttestState_Key = "attestState";//0-未认证、1-已认证
    public static final String Login_SharedPreferenceIdCard_Key = "idCard";//身份证
    public static final String Login_SharedPreferenceUnitId_Key = "unitId";
    public static final String Login_SharedPreferenceUnitName_Key = "unitName";
    public static final String Login_SharedPreferenceUnitDomain_Key = "unitDomain";
    public static final String Login_SharedPreferenceCategoryId_Key = "categoryId";
    public static final String Login_SharedPreferenceSecretTipsFlag_Key = "secretTipsFlag";//声明书已读标记
    public static final String Login_SharedPreferenceID_Key = "id";
    public static final String Login_SharedPreferenceRootSelId_Key = "rootSelId";//选择员ID

    public static final String Login_SharedPreferenceAnswerQuestionnaireState_Key = "answerQuestionnaireState";
    public static final String Login_SharedPreferenceShowScore_Key = "showScore";//成绩查看权限

    /**
     * File for the chosen project and class. clearProject wipes it, after which getProjectID and
     * getClassID return -1.
     */
    public static final String project_Class_SharedPreference = "project";
    public static final String projectID_SharedPreference_Key = "projectID";
    public static final String classID_SharedPreference_Key = "classID";
    public static final String projectState_SharedPreference_Key = "projectState";

    public static final String projectMark_SharedPreference_Key = "projectMark";//categoryId数据

    public static final String projectorgID_SharedPreference_Key = "projectorgIDFlag";//当前项目的ORG顶级ID

    /**
     * File name shared by storeAreas and storeAuthorizationTGC. None of the clear methods in this
     * class empty it, so these values outlive sign-out.
     */
    public static final String AREA_FLAG = "areaFlag";
    public static final String sharedPreferenceAreas_Key = "areas";

    //视频接收到了授权码时的标识存值和取值
    public static final String AuthorizationTGC = "AuthorizationTGC";

    public static final String AuthorizationTYPE = "jwt";

    public String SECRET_FLAG_Key = "secretFlagKey";

    /**
     * In-memory fields, set directly or through the plain setters. The SharedPreferences methods
     * neither update nor read them.
     */
    public String account;//账号
    public String token;//用户token
    public String id;//用户id
    public String name;//用户名
    public String nickname;//昵称
    public String mobile;//手机号
    public String realName;//真实姓名
    public String logoImage;//头像

    /**
     * Created eagerly when the class loads, so the null check in getInstance only matters if code
     * assigns null to this public field.
     */
    public static User instance = new User();


    public static final String VideoStatus = "video";
    public static final String VideoStatus_Key = "ifselectedvideo";

    public static final String SECRET_FLAG = "secretFlag";

    /**
     * Kept in a file of its own, so clearUserToken, which wipes the login file, leaves the
     * previous user id for the next login's comparison.
     */
    public String Temp_SharedPreference = "temp";//保存是否本次登陆id与上次id相同的临时数据
    public String Temp_SharedPreferenceUserId_Key = "preUserId";


    public static synchronized User getInstance() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }


    /**
     * Builds an id from "teach", the stored account and the current time in milliseconds. For
     * account "abc" at 1000 ms it gives "teachabc1000"; with no stored account it gives
     * "teach1000". Two calls in the same millisecond return the same value.
     */
    public String getUserBizId(Context context) {
        return "teach" + getInstance().getAccount(context) + System.currentTimeMillis();
    }


    /**
     * Empties the project file, then the communication, search-history and comment stores kept by
     * the other classes.
     */
    public void clearProject(Context context) {

        SharedPreferences mShare = context.getSharedPreferences(project_Class_SharedPreference, Context.MODE_PRIVATE);
        Editor edit = mShare.edit();
        // clear() followed by commit removes every key in the file, including the project state,
        // mark and org id, not just the two ids.
        edit.clear();
        edit.commit();

        new CommunicationPresenter(context).clear();
        //清掉-历史搜索
        new SearchHistoryStore(context).clearAll();
        //清掉-历史评论
        new CommentDatabase(context).clearAll();
    }

    /**
     * Context must be an Activity, because it is cast for the meeting logout at the end.
     */
    public void clearUserToken(Context context) {
        //记下当前用户id，供下次登录时比较
        storePreUserId(context, getId(context));
        //清除登录数据
        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        // The current id has to be saved before this clear, since getId reads from the login file
        // that is about to be emptied.
        Editor edit = mShare.edit();
        edit.clear();
        edit.commit();
        //会议退出
        MeetingSdkManager.getInstance().logout2((Activity) context);
    }

    /**
     * Empties the video file, so getVideoStatus falls back to false, and clears the saved playback
     * positions held by VideoPositionDbManager.
     */
    public void clearVideoStatus(Context context) {
        SharedPreferences mShare = context.getSharedPreferences(VideoStatus, Context.MODE_PRIVATE);
        Editor edit = mShare.edit();
        edit.clear();
        edit.commit();
        VideoPositionDbManager manager = new VideoPositionDbManager(context);
        manager.clearAll();
    }


    //保存uid
    public void storePreUserId(Context context, String uid) {
        // Written to the "temp" file, which no method here clears. storeUserToken compares the
        // stored id against this value.
        SharedPreferences mShare = context.getSharedPreferences(Temp_SharedPreference, Context.MODE_PRIVATE);
        Editor edit = mShare.edit();
        edit.putString(Temp_SharedPreferenceUserId_Key, uid);
        edit.commit();
    }

    /**
     * Writes only the account key; the other login keys keep their values.
     */
    public void storeAccount(Context context, String account) {
        //存账号
        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        Editor edit = mShare.edit();
        edit.putString(Login_SharedPreferenceAccount_Key, account);
        edit.commit();
    }

    //获取保存的真实姓名

    public String getSpRealName(Context context) {
        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        String storedSecretTips = mShare.getString(Login_SharedPreferenceRealName_Key, "");
        return storedSecretTips;
    }

    //获取保存的账号
    public String getAccount(Context context) {
        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        String storedSecretTips = mShare.getString(Login_SharedPreferenceAccount_Key, "");
        return storedSecretTips;
    }


    /**
     * Checks for a user switch before writing the token. If CommonUtils.isSameUserId does not
     * accept the id now in the login file as matching the id saved by the last clearUserToken,
     * MyApplication.userChanged is set to true. Because getId reads the login file at this moment,
     * storeID for the new user must run before this call for the check to see the new id. This
     * method only sets the flag, never resets it.
     */
    public void storeUserToken(Context context, final String token) {

        if (!CommonUtils.isSameUserId(User.getInstance().getId(context), User.getInstance().getPreUserId(context))) {
            ((MyApplication) context.getApplicationContext()).userChanged = true;
        }

        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        Editor edit = mShare.edit();
        edit.putString(Login_SharedPreferenceToken_Key, token);
        edit.commit();
    }

    /**
     * Returns "" when no token is stored, for example after clearUserToken.
     */
    public String getUserToken(Context context) {

        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        String userToken = mShare.getString(Login_SharedPreferenceToken_Key, "");
        return userToken;
    }


    /**
     * Returns "" until storePreUserId has stored a value, which clearUserToken does on each
     * sign-out.
     */
    public String getPreUserId(Context context) {

        SharedPreferences mShare = context.getSharedPreferences(Temp_SharedPreference, Context.MODE_PRIVATE);
        String preUserId = mShare.getString(Temp_SharedPreferenceUserId_Key, "");
        return preUserId;
    }

    /**
     * Full profile write including the state values, all in one commit. activeState and
     * attestState are stored as ints and mobileState as a string, so the matching getters use the
     * same types.
     */
    public void storeUserDetail(Context context, final String logoImage, final String name,
                                String nickname, final String realName, final String mobile,
                                int activeState, String mobileState, int attestState, String idCard) {

        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        Editor edit = mShare.edit();
        edit.putString(Login_SharedPreferenceLogoImage_Key, logoImage);
        edit.putString(Login_SharedPreferenceName_Key, name);
        edit.putString(Login_SharedPreferenceNickName_Key, nickname);
        edit.putString(Login_SharedPreferenceRealName_Key, realName);
        edit.putString(Login_SharedPreferenceMobile_Key, mobile);
        edit.putInt(Login_SharedPreferenceActiveState_Key, activeState);//0-未激活、1-激活
        edit.putString(Login_SharedPreferenceMobileState_Key, mobileState);//0-未绑定、1-绑定
        edit.putInt(Login_SharedPreferenceAttestState_Key, attestState);//0-未认证、1-已认证
        edit.putString(Login_SharedPreferenceIdCard_Key, idCard);
        edit.commit();
    }


    /**
     * Writes only the five profile strings. The activation, binding, attestation and id-card
     * values already stored stay as they are.
     */
    public void storeUserDetail(Context context, final String logoImage, final String name, String nickname, final String realName, final String mobile) {

        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        Editor edit = mShare.edit();
        edit.putString(Login_SharedPreferenceLogoImage_Key, logoImage);
        edit.putString(Login_SharedPreferenceName_Key, name);
        edit.putString(Login_SharedPreferenceNickName_Key, nickname);
        edit.putString(Login_SharedPreferenceRealName_Key, realName);
        edit.putString(Login_SharedPreferenceMobile_Key, mobile);
        edit.commit();
    }

    public String getLogoImage(Context context) {

        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        String logoImage = mShare.getString(Login_SharedPreferenceLogoImage_Key, "");
        return logoImage;
    }

    /**
     * These plain getters and setters touch only the in-memory fields, never the SharedPreferences
     * files, so getId() and getId(Context) can return different values.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickname;
    }

    public void setNickName(String nickName) {
        this.nickname = nickName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getLogoImage() {
        return logoImage;
    }

    public void setLogoImage(String logoImage) {
        this.logoImage = logoImage;
    }

    /**
     * The Context overloads read the login file and return "" for missing keys, independent of the
     * fields above.
     */
    public String getName(Context context) {
        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        String name = mShare.getString(Login_SharedPreferenceName_Key, "");
        return name;
    }


    public String getNickName(Context context) {
        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        String nickName = mShare.getString(Login_SharedPreferenceNickName_Key, "");
        return nickName;
    }

    public String getMobile(Context context) {
        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        String mobile = mShare.getString(Login_SharedPreferenceMobile_Key, "");
        return mobile;
    }

    public String getRealName(Context context) {
        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        String realName = mShare.getString(Login_SharedPreferenceRealName_Key, "");
        return realName;
    }

    /**
     * Used by storeUserToken and clearUserToken for the user-switch check. Returns "" when no id
     * was stored.
     */
    public String getId(Context context) {

        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        String storedId = mShare.getString(Login_SharedPreferenceID_Key, "");
        return storedId;
    }

    public void storeID(Context context, final String id) {

        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        Editor edit = mShare.edit();
        edit.putString(Login_SharedPreferenceID_Key, id);
        edit.commit();
    }

    public void storeRootSelId(Context context, final String rootSelId) {

        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        Editor edit = mShare.edit();
        edit.putString(Login_SharedPreferenceRootSelId_Key, rootSelId);
        edit.commit();
    }

    public String getRootSelId(Context context) {

        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        String storedRootSelId = mShare.getString(Login_SharedPreferenceRootSelId_Key, "");
        return storedRootSelId;
    }

    public void storeMobile(Context context, final String mobile) {

        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        Editor edit = mShare.edit();
        edit.putString(Login_SharedPreferenceMobile_Key, mobile);
        edit.commit();
    }

    /**
     * Returns 0 when nothing is stored. It is written as an int by storeActiveState and the
     * ten-argument storeUserDetail.
     */
    public int getActiveState(Context context) {
        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        int activeState = mShare.getInt(Login_SharedPreferenceActiveState_Key, 0);
        return activeState;
    }

    public void storeActiveState(Context context, int activeState) {

        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        Editor edit = mShare.edit();
        edit.putInt(Login_SharedPreferenceActiveState_Key, activeState);
        edit.commit();
    }

    /**
     * Stored in the login file, so it reads as 0 again after clearUserToken.
     */
    public int getAnswerQuestionnaireState(Context context) {
        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        int state = mShare.getInt(Login_SharedPreferenceAnswerQuestionnaireState_Key, 0);
        return state;
    }

    public void storeAnswerQuestionnaireState(Context context, int state) {
        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        Editor edit = mShare.edit();
        edit.putInt(Login_SharedPreferenceAnswerQuestionnaireState_Key, state);
        edit.commit();
    }

    /**
     * Unlike the int states, this one is a string and defaults to "0", so callers compare text
     * rather than numbers.
     */
    public String getMobileState(Context context) {
        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        String mobileState = mShare.getString(Login_SharedPreferenceMobileState_Key, "0");
        return mobileState;
    }

    public void storeMobileState(Context context, String mobileState) {

        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        Editor edit = mShare.edit();
        edit.putString(Login_SharedPreferenceMobileState_Key, mobileState);
        edit.commit();
    }

    /**
     * Defaults to true, so the flag reads true unless false has been stored. clearUserToken
     * removes the stored value and restores that default.
     */
    public boolean getShowScoreFlag(Context context) {
        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        return mShare.getBoolean(Login_SharedPreferenceShowScore_Key, true);
    }

    public void storeShowScoreFlag(Context context, boolean flag) {

        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        Editor edit = mShare.edit();
        edit.putBoolean(Login_SharedPreferenceShowScore_Key, flag);
        edit.commit();
    }

    /**
     * Returns 0 when unset, the same as an explicitly stored 0.
     */
    public int getAttestState(Context context) {
        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        int attestState = mShare.getInt(Login_SharedPreferenceAttestState_Key, 0);
        return attestState;
    }

    public void storeAttestState(Context context, int attestState) {

        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        Editor edit = mShare.edit();
        edit.putInt(Login_SharedPreferenceAttestState_Key, attestState);
        edit.commit();
    }

    public String getIdCard(Context context) {
        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        String idCard = mShare.getString(Login_SharedPreferenceIdCard_Key, "");
        return idCard;
    }

    public void storeIDCard(Context context, String idCardNumber) {

        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        Editor edit = mShare.edit();
        edit.putString(Login_SharedPreferenceIdCard_Key, idCardNumber);
        edit.commit();
    }

    /**
     * The unit id, name, domain and category id are separate keys in the login file. Each defaults
     * to "" and each is wiped by clearUserToken.
     */
    public String getUnitId(Context context) {
        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        String unitId = mShare.getString(Login_SharedPreferenceUnitId_Key, "");
        return unitId;
    }

    public void storeUnitId(Context context, String unitId) {
        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        Editor edit = mShare.edit();
        edit.putString(Login_SharedPreferenceUnitId_Key, unitId);
        edit.commit();
    }

    public String getUnitName(Context context) {
        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        String unitName = mShare.getString(Login_SharedPreferenceUnitName_Key, "");
        return unitName;
    }

    public void storeUnitName(Context context, String unitName) {
        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        Editor edit = mShare.edit();
        edit.putString(Login_SharedPreferenceUnitName_Key, unitName);
        edit.commit();
    }

    public String getUnitDomain(Context context) {
        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        String unitDomain = mShare.getString(Login_SharedPreferenceUnitDomain_Key, "");
        return unitDomain;
    }

    public void storeUnitDomain(Context context, String unitDomain) {
        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        Editor edit = mShare.edit();
        edit.putString(Login_SharedPreferenceUnitDomain_Key, unitDomain);
        edit.commit();
    }

    public String getUnitCategoryId(Context context) {
        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        String unitCategoryId = mShare.getString(Login_SharedPreferenceCategoryId_Key, "");
        return unitCategoryId;
    }

    public void storeUnitCategoryId(Context context, String unitCategoryId) {
        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        Editor edit = mShare.edit();
        edit.putString(Login_SharedPreferenceCategoryId_Key, unitCategoryId);
        edit.commit();
    }

    /**
     * The parameter shadows the constant of the same name. The key is therefore written as
     * User.AuthorizationTGC so that the constant, not the passed value, is used as the key.
     */
    public void storeAuthorizationTGC(Context context, String AuthorizationTGC) {
        SharedPreferences mShare = context.getSharedPreferences(AREA_FLAG, Context.MODE_PRIVATE);
        Editor edit = mShare.edit();
        edit.putString(User.AuthorizationTGC, AuthorizationTGC);
        edit.commit();
    }

    public String getAuthorizationTGC(Context context) {
        SharedPreferences mShare = context.getSharedPreferences(AREA_FLAG, Context.MODE_PRIVATE);
        String AuthorizationTGC = mShare.getString(User.AuthorizationTGC, "");
        return AuthorizationTGC;
    }

    /**
     * Stores the response string as given. getAreas returns it unchanged, or "" if none was
     * stored.
     */
    public void storeAreas(Context context, String response) {
        SharedPreferences mShare = context.getSharedPreferences(AREA_FLAG, Context.MODE_PRIVATE);
        Editor edit = mShare.edit();
        edit.putString(User.sharedPreferenceAreas_Key, response);
        edit.commit();
    }

    public String getAreas(Context context) {
        SharedPreferences mShare = context.getSharedPreferences(AREA_FLAG, Context.MODE_PRIVATE);
        String areas = mShare.getString(User.sharedPreferenceAreas_Key, "");
        return areas;
    }

    /**
     * Clears login data and cookies but keeps the project, video and area files. It then opens the
     * login selection when MyApplication holds a pending Uri, or the main screen on tab 0
     * otherwise.
     */
    public void signOutPerson(final Activity context, final int type) {
        clearUserToken(context);//清除登录数据
        clearCookie(context);
        if (((MyApplication) context.getApplication()).pendingUri != null) {
            LoginUtilsKt.startLoginSelect(context);
        } else {
            MainActivity.startWithTab(context, 0);
        }
    }

    /**
     * CookieSyncManager.createInstance has to run before getInstance, which otherwise throws. sync
     * then pushes the cookie removal to storage.
     */
    private void clearCookie(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }


    /**
     * Shows only the in-memory fields, not the stored preferences, and prints null for any field
     * never set.
     */
    @Override
    public String toString() {
        return "User{" +
                "account='" + account + '\'' +
                ", token='" + token + '\'' +
                ", name='" + name + '\'' +
                ", mobile='" + mobile + '\'' +
                ", realName='" + realName + '\'' +
                ", logoImage='" + logoImage + '\'' +
                '}';
    }

    /**
     * Writes four fields and leaves the stored real name untouched; the five-field overload also
     * sets it.
     */
    @Deprecated
    public void storeUserDetail(Context context, String logoImage, final String name, String nickName, final String mobile) {
        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        Editor edit = mShare.edit();
        edit.putString(Login_SharedPreferenceLogoImage_Key, logoImage);
        edit.putString(Login_SharedPreferenceName_Key, name);
        edit.putString(Login_SharedPreferenceNickName_Key, nickName);
        edit.putString(Login_SharedPreferenceMobile_Key, mobile);
        edit.commit();
    }

    /**
     * 0 is also what getProjectState returns when nothing is stored, so a stored 0 and a missing
     * value read the same.
     */
    public void storeProjectState(Context context, int state) {
        SharedPreferences mShare = context.getSharedPreferences(project_Class_SharedPreference, Context.MODE_PRIVATE);
        Editor edit = mShare.edit();
        edit.putInt(projectState_SharedPreference_Key, state);
        edit.commit();
    }

    public int getProjectState(Context context) {
        SharedPreferences mShare = context.getSharedPreferences(project_Class_SharedPreference, Context.MODE_PRIVATE);
        int mstate = mShare.getInt(projectState_SharedPreference_Key, 0);
        return mstate;
    }

    public void storeProjectMark(Context context, String mark) {
        SharedPreferences mShare = context.getSharedPreferences(project_Class_SharedPreference, Context.MODE_PRIVATE);
        Editor edit = mShare.edit();
        edit.putString(projectMark_SharedPreference_Key, mark);
        edit.commit();
    }

    public String getProjectMark(Context context) {
        SharedPreferences mShare = context.getSharedPreferences(project_Class_SharedPreference, Context.MODE_PRIVATE);
        String mmark = mShare.getString(projectMark_SharedPreference_Key, "");
        return mmark;
    }

    /**
     * Stored under the key "projectorgIDFlag" in the project file, so clearProject wipes it.
     */
    public void storeProjectOrgId(Context context, String id) {
        SharedPreferences mShare = context.getSharedPreferences(project_Class_SharedPreference, Context.MODE_PRIVATE);
        Editor edit = mShare.edit();
        edit.putString(projectorgID_SharedPreference_Key, id);
        edit.commit();
    }

    public String getProjectOrgId(Context context) {
        SharedPreferences mShare = context.getSharedPreferences(project_Class_SharedPreference, Context.MODE_PRIVATE);
        String mmark = mShare.getString(projectorgID_SharedPreference_Key, "");
        return mmark;
    }

    /**
     * Both ids are written in one commit. getProjectID and getClassID return -1 for a missing
     * value.
     */
    public void storeProject(Context context, long pid, long cid) {
        SharedPreferences mShare = context.getSharedPreferences(project_Class_SharedPreference, Context.MODE_PRIVATE);
        Editor edit = mShare.edit();
        edit.putLong(projectID_SharedPreference_Key, pid);
        edit.putLong(classID_SharedPreference_Key, cid);
        edit.commit();
    }

    /**
     * Same as the long overload, but takes the ids from project.getCourseProjectId and getClassId;
     * project must not be null.
     */
    public void storeProject(Context context, Project project) {
        SharedPreferences mShare = context.getSharedPreferences(project_Class_SharedPreference, Context.MODE_PRIVATE);
        Editor edit = mShare.edit();
        edit.putLong(projectID_SharedPreference_Key, project.getCourseProjectId());
        edit.putLong(classID_SharedPreference_Key, project.getClassId());
        edit.commit();
    }

    /**
     * -1 means no project is stored, for example after clearProject.
     */
    public long getProjectID(Context context) {
        SharedPreferences mShare = context.getSharedPreferences(project_Class_SharedPreference, Context.MODE_PRIVATE);
        long pid = mShare.getLong(projectID_SharedPreference_Key, -1);
        return pid;
    }

    public long getClassID(Context context) {
        SharedPreferences mShare = context.getSharedPreferences(project_Class_SharedPreference, Context.MODE_PRIVATE);
        long cid = mShare.getLong(classID_SharedPreference_Key, -1);
        return cid;
    }

    /**
     * Clears project, login and video data and then cookies, in that order, and starts the one-key
     * login selection. Unlike signOutPerson, it also drops the project and video files.
     */
    public void tokenInvalidAndReLogin(Activity activity) {
        User.getInstance().clearProject(activity);
        User.getInstance().clearUserToken(activity);
        User.getInstance().clearVideoStatus(activity);
        clearCookie(activity);
        LoginUtilsKt.startOneKeyLoginSelect(activity);
    }

    /**
     * Kept in the login file, so clearUserToken resets it to false. storeSecretFlag uses its own
     * file, which survives that.
     */
    public void storeSecretTipsFlag(Context context, final boolean secretTipsFlag) {
        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        Editor edit = mShare.edit();
        edit.putBoolean(Login_SharedPreferenceSecretTipsFlag_Key, secretTipsFlag);
        edit.commit();
    }

    public boolean getSecretTipsFlag(Context context) {
        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        boolean storedSecretTips = mShare.getBoolean(Login_SharedPreferenceSecretTipsFlag_Key, false);
        return storedSecretTips;
    }

    /**
     * Uses its own "secretFlag" file, which no clear method here empties; reads false when unset.
     */
    public void storeSecretFlag(Context context, boolean secretFlag) {
        SharedPreferences mShare = context.getSharedPreferences(SECRET_FLAG, Context.MODE_PRIVATE);
        Editor edit = mShare.edit();
        edit.putBoolean(SECRET_FLAG_Key, secretFlag);
        edit.commit();
    }

    public boolean getSecretFlag(Context context) {
        SharedPreferences mShare = context.getSharedPreferences(SECRET_FLAG, Context.MODE_PRIVATE);
        boolean storedSecretTips = mShare.getBoolean(SECRET_FLAG_Key, false);
        return storedSecretTips;
    }

    //判断视频是否播放最新课程
    public void storeVideoStatus(Context context, boolean videoStatus) {
        SharedPreferences videoIds = context.getSharedPreferences(VideoStatus, Context.MODE_PRIVATE);
        Editor edit = videoIds.edit();
        edit.putBoolean(VideoStatus_Key, videoStatus);
        edit.commit();
    }

    /**
     * Returns false when unset or after clearVideoStatus.
     */
    public boolean getVideoStatus(Context context) {
        SharedPreferences videoIds = context.getSharedPreferences(VideoStatus, Context.MODE_PRIVATE);
        boolean storedVideoIds = videoIds.getBoolean(VideoStatus_Key, false);
        return storedVideoIds;
    }

    /**
     * The caller supplies the key, so distinct keys keep distinct counts. All of them sit in the
     * login file, read 0 when missing and are wiped by clearUserToken.
     */
    public void storeExamCheatNum(Context context, String key, int num) {
        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        Editor edit = mShare.edit();
        edit.putInt(key, num);
        edit.commit();
    }

    public int getExamCheatNum(Context context, String key) {
        SharedPreferences mShare = context.getSharedPreferences(Login_SharedPreference, Context.MODE_PRIVATE);
        int num = mShare.getInt(key, 0);
        return num;
    }

}
