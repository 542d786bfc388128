/*
 * Pairs a diary category's id with its name; the id is fixed at construction, while the name can
 * be replaced through setTypeName.
 */
package com.zalvodex.guorentong.myapplication.bean;

/**
 * DiaryType as ResponseParser builds it from the platform's answer.
 */
public class DiaryType {
    private String typeId;
    private String typeName;

    public DiaryType(String typeId, String typeName) {
        this.typeId = typeId;
        this.typeName = typeName;
    }

    public String getId() {
        return typeId;
    }

    public String getName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
