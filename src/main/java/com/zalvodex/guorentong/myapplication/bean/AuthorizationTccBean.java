/*
 * Holds the partner platform's login answer exactly as parsed. The fields are private with no
 * setters or constructor, so they can be filled only by reflection, and each getter returns its
 * field unchanged. The top level carries the result code, the message and the try counts, while
 * data.map carries the values handed on to this platform's authorisation.
 */
package com.zalvodex.guorentong.myapplication.bean;

/**
 * The partner study platform's answer to a password login (code 0 authorised, 101 wrong password
 * with the tries left, 111 not registered): what this platform's authorisation then takes.
 */
public class AuthorizationTccBean {
    private int code;
    private String message;
    /**
     * Both counts stay 0 when the answer leaves them out.
     */
    private int tryTimesLeft;
    private int wrongTime;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getTryTimesLeft() {
        return tryTimesLeft;
    }

    public int getWrongTime() {
        return wrongTime;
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
            private String p;
            private String ak;
            private long ct;
            private long r;
            private String type;
            private String access_token;

            public String getP() {
                return p;
            }

            public String getAk() {
                return ak;
            }

            public long getCt() {
                return ct;
            }

            public long getR() {
                return r;
            }

            public String getType() {
                return type;
            }

            public String getAccess_token() {
                return access_token;
            }
        }
    }
}
