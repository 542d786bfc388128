package com.huawei.hwmconf.sdk.model.dataconf.entity;

/**
 * The tool that draws annotations on shared content.
 */
public enum AnnotationToolType {
    ANNO_TOOL_TYPE_PEN(0),
    ANNO_TOOL_TYPE_ERASER(1);

    private final int type;

    AnnotationToolType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
