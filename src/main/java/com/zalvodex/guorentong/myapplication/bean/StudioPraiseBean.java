package com.zalvodex.guorentong.myapplication.bean;

/** The answer to praising a studio: the studio's praise count after it. */
public class StudioPraiseBean {
    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int size;

        public int getSize() {
            return size;
        }
    }
}
