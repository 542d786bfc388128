package com.zalvodex.guorentong.myapplication.bean;

/**
 * The partner study platform's answer to a login by mobile and code (code 0 logged in): the
 * account and the password digest that this app then logs in with.
 */
public class MobileVerifyLoginBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private MapBean map;

        public MapBean getMap() {
            return map;
        }

        public static class MapBean {
            private String userName;
            private String md5pwd;

            public String getUserName() {
                return userName;
            }

            public String getMd5pwd() {
                return md5pwd;
            }
        }
    }
}
