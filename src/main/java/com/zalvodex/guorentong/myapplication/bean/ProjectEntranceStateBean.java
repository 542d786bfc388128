package com.zalvodex.guorentong.myapplication.bean;

import app.api.ApiResponse;

/**
 * The platform's answer to "may this user enter the project": the kind of entrance (type) and the
 * class it leads into, as Gson reads it.
 */
public class ProjectEntranceStateBean extends ApiResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int type;
        private String classId;
        private String id;
        private String name;
        // Not sent by the server: the enrolment view model tags the answer with the project asked for.
        private String projectId;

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

        public String getProjectId() {
            return projectId;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }
    }
}
