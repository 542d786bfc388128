/*
 * Holds the ranking as a list in data; getData returns null when nothing filled it. Each DataBean
 * entry carries name, sort, logoPath, score, cycle and type, the same six values that
 * YesterdayRanking takes.
 */
package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

/**
 * The platform's answer of yesterday's study ranking, as Gson reads it.
 */
public class YesterdayRankBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private int sort;
        private String logoPath;
        /**
         * score and cycle are text, not numbers.
         */
        private String score;
        private String cycle;
        private int type;

        public String getName() {
            return name;
        }

        public int getSort() {
            return sort;
        }

        public String getLogoPath() {
            return logoPath;
        }

        public String getScore() {
            return score;
        }

        public String getCycle() {
            return cycle;
        }

        public int getType() {
            return type;
        }
    }
}
