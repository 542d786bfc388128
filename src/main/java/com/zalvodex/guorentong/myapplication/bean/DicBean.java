package com.zalvodex.guorentong.myapplication.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * A dictionary (degrees, diplomas, political statuses, ethnicities...): its entries in data.
 */
public class DicBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** One entry: its id as the server knows it and the name a picker shows. */
    public static class DataBean implements IPickerViewData {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /** The value a form sends for this entry: its id. */
        public String getValue() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String getPickerViewText() {
            return name == null ? "" : name;
        }
    }
}
