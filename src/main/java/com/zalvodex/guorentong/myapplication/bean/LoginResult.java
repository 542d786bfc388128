/*
 * Carries the outcome of one login attempt: success flag, result code, account, token, user id and
 * the counters for wrong passwords and remaining tries. The constructor sets every field except
 * message, which stays null until getMessage derives it from resultCode and stores it. Setters can
 * change fields later, but message is only refreshed by the next getMessage call, so toString may
 * show a stale or null message.
 */
package com.zalvodex.guorentong.myapplication.bean;

public class LoginResult {
    /**
     * 登录成功
     */
    public static final int LOGIN_CODE_SUCCESS = 0;
    /**
     * 用户名或密码错误
     */
    public static final int LOGIN_CODE_USER_OR_PASSWORD_FAULT = 1000;
    /**
     * 账号不可用
     */
    public static final int LOGIN_CODE_USER_NOT_USED = 1001;
    /**
     * 账号被锁定
     */
    public static final int LOGIN_CODE_ACCOUNT_LOCKED = 1002;
    /**
     * 密码输入错误
     */
    public static final int LOGIN_CODE_PASSWORD_FAULT = 1003;

    /**
     * Each message pairs with the code constant of the same suffix; getMessage picks one by
     * resultCode.
     */
    public static final String LOGIN_MSG_SUCCESS = "登录成功";
    public static final String LOGIN_MSG_USER_OR_PASSWORD_FAULT = "用户名或密码错误！";
    public static final String LOGIN_MSG_USER_NOT_USED = "当前用户不可用!";
    public static final String LOGIN_MSG_ACCOUNT_LOCKED = "您的账号已被冻结，请15分钟后再登录!";
    /**
     * %1$s is the first format argument, and getMessage passes tryTimesLeft, so a tryTimesLeft of
     * 3 puts "3" in that slot.
     */
    public static final String LOGIN_MSG_PASSWORD_FAULT = "您还有%1$s次输入密码的机会（15分钟内密码输错5次，账号将被冻结15分钟）";

    /**
     * 是否成功
     */
    public boolean success;
    /**
     * 返回的结果码
     */
    public int resultCode;
    /**
     * 上次登录时间
     */
    public long lastLoginTime;
    /**
     * 账号
     */
    public String account;
    /**
     * token值
     */
    public String token;
    /**
     * 返回的消息
     */
    public String message;
    /**
     * 密码错误次数
     */
    public int wrongTimes;
    /**
     * Set by the constructor and setLoginAfter and returned by getLoginAfter; nothing in this
     * class derives or checks it.
     */
    public int loginAfter;
    /**
     * 剩余尝试登录的次数
     */
    public int tryTimesLeft;
    /**
     * 用户ID
     */
    public long userId;

    /**
     * message is not a parameter; it stays null until getMessage runs.
     */
    public LoginResult(boolean success, int resultCode, long lastLoginTime,
                       String account, String token, int wrongTimes,
                       int loginAfter, int tryTimesLeft, long userId) {
        this.success = success;
        this.resultCode = resultCode;
        this.lastLoginTime = lastLoginTime;
        this.account = account;
        this.token = token;
        this.wrongTimes = wrongTimes;
        this.loginAfter = loginAfter;
        this.tryTimesLeft = tryTimesLeft;
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public int getLoginAfter() {
        return loginAfter;
    }

    /**
     * Maps resultCode to its text, writes it into the message field as a side effect and returns
     * it, so each call recomputes it from the current resultCode and tryTimesLeft.
     */
    public String getMessage() {
        switch (resultCode) {
            case LOGIN_CODE_SUCCESS:
                message = LOGIN_MSG_SUCCESS;
                break;
            case LOGIN_CODE_USER_OR_PASSWORD_FAULT:
                message = LOGIN_MSG_USER_OR_PASSWORD_FAULT;
                break;
            case LOGIN_CODE_USER_NOT_USED:
                message = LOGIN_MSG_USER_NOT_USED;
                break;
            case LOGIN_CODE_ACCOUNT_LOCKED:
                message = LOGIN_MSG_ACCOUNT_LOCKED;
                break;
            case LOGIN_CODE_PASSWORD_FAULT:
                // Only this code uses tryTimesLeft: with code 1003 and tryTimesLeft 2 the
                // placeholder becomes "2".
                message = String.format(LOGIN_MSG_PASSWORD_FAULT, tryTimesLeft);
                break;
            // Any other code, for example 999, gets the same text as code 1000, so an unknown code
            // still yields a non-null message.
            default:
                message = LOGIN_MSG_USER_OR_PASSWORD_FAULT;
                break;
        }
        return message;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getToken() {
        return token;
    }

    public int getTryTimesLeft() {
        return tryTimesLeft;
    }

    public long getUserId() {
        return userId;
    }

    public int getWrongTimes() {
        return wrongTimes;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setLoginAfter(int loginAfter) {
        this.loginAfter = loginAfter;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTryTimesLeft(int tryTimesLeft) {
        this.tryTimesLeft = tryTimesLeft;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setWrongTimes(int wrongTimes) {
        this.wrongTimes = wrongTimes;
    }

    /**
     * Prints the message field as last stored, so it shows null if getMessage was never called;
     * userId is not included.
     */
    @Override
    public String toString() {
        return "LoginResult{" +
                "success=" + success +
                ", resultCode=" + resultCode +
                ", lastLoginTime=" + lastLoginTime +
                ", account='" + account + '\'' +
                ", token='" + token + '\'' +
                ", message='" + message + '\'' +
                ", wrongTimes=" + wrongTimes +
                ", loginAfter=" + loginAfter +
                ", tryTimesLeft=" + tryTimesLeft +
                '}';
    }
}
