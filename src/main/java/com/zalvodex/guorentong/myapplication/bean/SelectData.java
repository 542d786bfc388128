package com.zalvodex.guorentong.myapplication.bean;

import com.contrarywind.interfaces.IPickerViewData;

/** One option of an enrolment picker wheel, under its parent option. */
public class SelectData implements IPickerViewData {
    private String id;
    private String pid;
    private String name;

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The wheel shows the option's name. */
    @Override
    public String getPickerViewText() {
        return name;
    }
}
