package com.zalvodex.guorentong.myapplication.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of a course, module or journal filter dialog, and the choice it sends back in the
 * "courseModuleClicked" broadcast. courseOrModuleType says which dialog it belongs to ("1" study
 * state, "2" module, "4" journal type, "5" journal category); types is the state filter ("-1" for
 * none) and compulsoryOrElective the course mode ("1" required, "2" elective).
 */
public class RequiredElectiveClick implements Serializable {
    private String str;
    private String types;
    private String courseOrModuleType;
    private String compulsoryOrElective;
    private Request_Course_Module request_Course_Module;
    private List<Request_Course_Module> list;
    private DiaryType diaryType;
    private List<DiaryType> diaryTypeList;

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getCourseOrModuleType() {
        return courseOrModuleType;
    }

    public void setCourseOrModuleType(String courseOrModuleType) {
        this.courseOrModuleType = courseOrModuleType;
    }

    public String getCompulsoryOrElective() {
        return compulsoryOrElective;
    }

    public void setCompulsoryOrElective(String compulsoryOrElective) {
        this.compulsoryOrElective = compulsoryOrElective;
    }

    public Request_Course_Module getRequest_Course_Module() {
        return request_Course_Module;
    }

    public void setRequest_Course_Module(Request_Course_Module request_Course_Module) {
        this.request_Course_Module = request_Course_Module;
    }

    public List<Request_Course_Module> getList() {
        return list;
    }

    public void setList(List<Request_Course_Module> list) {
        this.list = list;
    }

    public DiaryType getDiaryType() {
        return diaryType;
    }

    public void setDiaryType(DiaryType diaryType) {
        this.diaryType = diaryType;
    }

    public List<DiaryType> getDiaryTypeList() {
        return diaryTypeList;
    }

    public void setDiaryTypeList(List<DiaryType> diaryTypeList) {
        this.diaryTypeList = diaryTypeList;
    }
}
