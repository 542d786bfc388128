package com.zalvodex.guorentong.myapplication.bean;

/**
 * An option of a multiple-choice question that can be ticked: the answer beans of both exam
 * versions extend it, so the option lists can flip the tick without knowing which version they hold.
 */
public class MultiSelectBean {
    public boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
