package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

/**
 * The course categories that elective courses are chosen from: a tree given as a flat list, each
 * category naming its parent (parentId "0" for a top category).
 */
public class SelectiveCategory {
    public int resultCode;
    public String message;
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public String id;
        public String name;
        public String parentId;
        public int sort;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }
}
