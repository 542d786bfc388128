/*
 * Defines four pen line-width levels, numbered 1 to 4 in declaration order, each with a Chinese
 * label; getLevel returns only the number.
 */
package com.huawei.hwmconf.sdk.model.dataconf.entity;

/**
 * 画笔线宽等级
 *
 */
public enum PenWidthLevel {
    PEN_WIDTH_LEVEL_ONE(1, "线宽级别一"),
    PEN_WIDTH_LEVEL_TWO(2, "线宽级别二"),
    PEN_WIDTH_LEVEL_THREE(3, "线宽级别三"),
    PEN_WIDTH_LEVEL_FOUR(4, "线宽级别四");

    public int level;
    public String desc;

    PenWidthLevel(int level, String desc) {
        this.level = level;
        this.desc = desc;
    }

    public int getLevel() {
        return level;
    }
}
