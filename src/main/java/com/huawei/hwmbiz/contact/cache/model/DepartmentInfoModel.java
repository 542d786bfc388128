/*
 * Represents one node of the department tree. It holds the node's code and name, its parent's code
 * and name, whether it is a leaf, whether it is the user's own department, its child codes with a
 * code-to-name map, and a link to the parent node. getJSON serializes part of this state, and
 * toString and isEqual are built on that output. Two nodes therefore count as equal when their
 * deptCode, deptName, isSelfNode, isLeafNode, childDeptsCode and parentCode produce the same JSON
 * text.
 */
package com.huawei.hwmbiz.contact.cache.model;

import com.huawei.hwmlogger.HCLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组织树源数据model
 *
 */
public class DepartmentInfoModel {

    /**
     * Log tag used when getJSON fails.
     */
    public static final String TAG = "DepartmentInfoModel";
    /**
     * 目录结点code
     */
    public String deptCode = "";
    /**
     * 目录名称
     */
    public String deptName = "";
    /**
     * 父节点code
     */
    public String parentCode = "";
    /**
     * 父节点名称
     */
    public String parentName = "";
    //是否为自身所属部门
    public Boolean isSelfNode = false;
    //叶子节点
    public Boolean isLeafNode = true;
    //子部门codes
    public List<String> childDeptsCode = new ArrayList<>();
    //子部门codes以及对应的名称
    public Map<String, String> childDeptsNameMap = new HashMap<>();
    //上一层目录组织树信息（根目录的父目录没有信息）
    public DepartmentInfoModel parentDeptInfoModel;

    public List<String> getChildDeptsCode() {
        return childDeptsCode;
    }

    public Map<String, String> getChildDeptsNameMap() {
        return childDeptsNameMap;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public String getDeptName() {
        return deptName;
    }

    /**
     * parentName, childDeptsNameMap and parentDeptInfoModel are left out, so changes to them do
     * not affect toString or isEqual. On a JSONException the error is logged and an empty object
     * is returned instead of a partly filled one.
     */
    public JSONObject getJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deptCode", getDeptCode())
                    .put("deptName", getDeptName())
                    .put("isSelfNode", getSelfNode())
                    .put("isLeafNode", getLeafNode())
                    .put("childDeptsCode", getChildDeptsCode())
                    .put("parentCode", getParentCode());
        } catch (JSONException e) {
            HCLog.w(TAG, "[getJSON] failed: " + e.toString());
            return new JSONObject();
        }
        return jsonObject;
    }

    public Boolean getLeafNode() {
        return isLeafNode;
    }

    public String getParentCode() {
        return parentCode;
    }

    /**
     * Per the field's note, this is null for the root, so code that walks upward should stop when
     * it reaches null.
     */
    public DepartmentInfoModel getParentDeptInfoModel() {
        return parentDeptInfoModel;
    }

    public String getParentName() {
        return parentName;
    }

    public Boolean getSelfNode() {
        return isSelfNode;
    }

    /**
     * Stores the list reference as given, so the default empty list is replaced rather than
     * filled.
     */
    public void setChildDeptsCode(List<String> childDeptsCode) {
        this.childDeptsCode = childDeptsCode;
    }

    public void setChildDeptsNameMap(Map<String, String> childDeptsNameMap) {
        this.childDeptsNameMap = childDeptsNameMap;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }


    public void setLeafNode(Boolean leafNode) {
        isLeafNode = leafNode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public void setParentDeptInfoModel(DepartmentInfoModel parentDeptInfoModel) {
        this.parentDeptInfoModel = parentDeptInfoModel;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }


    public void setSelfNode(Boolean selfNode) {
        isSelfNode = selfNode;
    }

    /**
     * Returns false for a null argument; otherwise the result depends only on whether the two
     * toString texts are equal.
     */
    public Boolean isEqual(DepartmentInfoModel departmentInfoModel) {
        return departmentInfoModel != null && toString().equals(departmentInfoModel.toString());
    }

    @Override
    public String toString() {
        return getJSON().toString();
    }
}
