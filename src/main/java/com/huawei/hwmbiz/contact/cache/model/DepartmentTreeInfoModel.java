/*
 * Bundles the cached department tree: one String-keyed map of department nodes, one String-keyed
 * map of department contact data, the root department's code and the user's own department code.
 * The setters replace whole map references rather than merging entries. Both code fields start as
 * the empty string.
 */
package com.huawei.hwmbiz.contact.cache.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 通讯录缓存model
 *
 */
public class DepartmentTreeInfoModel {

    /**
     * Starts as an empty HashMap, so the getter returns null only if a setter was given null.
     */
    public Map<String, DepartmentInfoModel> departmentInfoModelHashMap =
            new HashMap<>();
    public Map<String, DepartmentContactInfoModel> contactMap =
            new HashMap<>();
    /**
     * 根目录的code
     */
    public String rootDepartmentCode = "";

    //用户所属部门
    public String myDepartmentCode = "";

    public Map<String, DepartmentContactInfoModel> getContactMap() {
        return contactMap;
    }

    public Map<String, DepartmentInfoModel> getDepartmentInfoModelHashMap() {
        return departmentInfoModelHashMap;
    }

    public String getMyDepartmentCode() {
        return myDepartmentCode;
    }

    public String getRootDepartmentCode() {
        return rootDepartmentCode;
    }

    public void setContactMap(Map<String, DepartmentContactInfoModel> contactMap) {
        this.contactMap = contactMap;
    }

    public void setDepartmentInfoModelHashMap(Map<String, DepartmentInfoModel> departmentInfoModelHashMap) {
        this.departmentInfoModelHashMap = departmentInfoModelHashMap;
    }

    public void setMyDepartmentCode(String myDepartmentCode) {
        this.myDepartmentCode = myDepartmentCode;
    }

    public void setRootDepartmentCode(String rootDepartmentCode) {
        this.rootDepartmentCode = rootDepartmentCode;
    }

}
