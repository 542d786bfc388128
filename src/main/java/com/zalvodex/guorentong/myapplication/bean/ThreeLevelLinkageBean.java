package com.zalvodex.guorentong.myapplication.bean;

/**
 * One category of a three-level filter (ThreeLevelLinkagePopup): parentId 0 marks a top-level
 * entry, and level (1 to 3) is the column the popup puts it in.
 */
public class ThreeLevelLinkageBean {
    public long id;
    public String name;
    public long parentId;
    public int level;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
