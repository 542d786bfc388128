/*
 * Groups four static nested result holders, each with a long result plus a token, an expiry, or
 * both; the outer class holds no state, so callers build the nested type directly, e.g. new
 * RegisterResult.UserRegisterResult(result, token).
 */
package com.huawei.hwmbiz.eventbus;

public class RegisterResult {
    /**
     * Carries a long result and a token.
     */
    public static class UserRegisterResult {
        public long result;

        public String token;

        public UserRegisterResult(long result, String token) {
            this.result = result;
            this.token = token;
        }

        public long getResult() {
            return result;
        }

        public String getToken() {
            return token;
        }
    }

    /**
     * Carries a long result plus a separate long returnCode and a token, so both codes are kept
     * side by side.
     */
    public static class PreVerifyResult {
        public long result;

        public long returnCode;

        public String token;

        public PreVerifyResult(long result, long returnCode, String token) {
            this.result = result;
            this.returnCode = returnCode;
            this.token = token;
        }

        public long getResult() {
            return result;
        }

        public long getReturnCode() {
            return returnCode;
        }

        public String getToken() {
            return token;
        }
    }

    /**
     * Carries a long result and a long expire value, with no token.
     */
    public static class RequestVerifyCodeResult {
        public long result;

        public long expire;

        public RequestVerifyCodeResult(long result, long expire) {
            this.result = result;
            this.expire = expire;
        }

        public long getExpire() {
            return expire;
        }

        public long getResult() {
            return result;
        }
    }

    /**
     * Combines the fields of the other holders: result, expire and token.
     */
    public static class CheckSliderResult {
        public long result;
        public long expire;
        public String token;

        public CheckSliderResult(long result, long expire, String token) {
            this.result = result;
            this.expire = expire;
            this.token = token;
        }

        public long getExpire() {
            return expire;
        }

        public long getResult() {
            return result;
        }

        public String getToken() {
            return token;
        }
    }
}
