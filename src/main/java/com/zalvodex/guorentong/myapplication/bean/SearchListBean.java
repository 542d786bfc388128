package com.zalvodex.guorentong.myapplication.bean;

/**
 * SearchListBean as ResponseParser builds it from the platform's answer.
 */
public class SearchListBean {
    private String name;
    private String id;

    public SearchListBean(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
