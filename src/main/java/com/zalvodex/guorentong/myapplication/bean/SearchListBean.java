package com.zalvodex.guorentong.myapplication.bean;

/**
 * One entry of a filter menu: its shown name and the code the screen sends for it (a category
 * id from ResponseParser, or a menu index the screen sets).
 */
public class SearchListBean {
    public String name;
    public String code;

    public SearchListBean() {
    }

    public SearchListBean(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
