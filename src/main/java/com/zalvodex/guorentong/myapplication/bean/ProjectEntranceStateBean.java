package com.zalvodex.guorentong.myapplication.bean;

/**
 * The platform's answer to "may this user enter the project": the kind of entrance (type) and the
 * class it leads into, as Gson reads it.
 */
public class ProjectEntranceStateBean extends BaseBean {
    private DataBean data;

    @Override
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int type;
        private String classId;
        private String id;
        private String name;

        public int getType() {
            return type;
        }

        public String getClassId() {
            return classId;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
