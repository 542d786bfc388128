package com.zalvodex.guorentong.myapplication.bean;

/**
 * A search the user made: the words and the kind of search (TYPE_PROJECT, TYPE_LESSON...), kept
 * in the local database (SearchHistoryBeanDao) for the history list.
 */
public class SearchHistoryBean {
    public Long id;
    public String searchName;
    public int type;

    public SearchHistoryBean() {
    }

    public SearchHistoryBean(String searchName, int type) {
        this.searchName = searchName;
        this.type = type;
    }

    public SearchHistoryBean(Long id, String searchName, int type) {
        this.id = id;
        this.searchName = searchName;
        this.type = type;
    }
}
