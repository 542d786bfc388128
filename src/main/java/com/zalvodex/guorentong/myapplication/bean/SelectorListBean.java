package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

/** The options of a chosen-from enrolment item (the codes of a dictionary, each under its parent code). */
public class SelectorListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String pid;
        private String scCodeName;

        public String getId() {
            return id;
        }

        public String getPid() {
            return pid;
        }

        public String getScCodeName() {
            return scCodeName;
        }
    }
}
