package com.zalvodex.guorentong.myapplication.bean;

/**
 * The number of questionnaires waiting for the user in a project, which the project home shows on
 * its questionnaire entry.
 */
public class WjxCountBean {
    public int resultCode;
    public String message;
    public DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        public int count;

        public int getCount() {
            return count;
        }
    }
}
