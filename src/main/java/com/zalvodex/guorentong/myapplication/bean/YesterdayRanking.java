/*
 * Holds one ranking entry with the same six values as YesterdayRankBean.DataBean, all given at
 * construction. Each value can be changed later through a setter except cycle, which has none and
 * so keeps the value the constructor received.
 */
package com.zalvodex.guorentong.myapplication.bean;

/**
 * YesterdayRanking as ResponseParser builds it from the platform's answer.
 */
public class YesterdayRanking {
    private String name;
    private int sort;
    private String logoPath;
    private String score;
    private String cycle;
    private int type;

    /**
     * No argument is checked, so null text and any sort or type number are stored as given.
     */
    public YesterdayRanking(String name, int sort, String logoPath, String score, String cycle, int type) {
        this.name = name;
        this.sort = sort;
        this.logoPath = logoPath;
        this.score = score;
        this.cycle = cycle;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getCycle() {
        return cycle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
