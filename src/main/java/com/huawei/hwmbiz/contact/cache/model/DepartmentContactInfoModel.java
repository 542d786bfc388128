/*
 * Holds the contact lists and counts for one department. Each is split three ways, into ordinary
 * users, hard terminals and both together, and kept both for the department's own level and for
 * all its sub-departments combined. Every count starts at -1, so a count that was never assigned
 * can be told apart from an assigned zero, and every list starts empty. Nothing here ties a count
 * to the size of its list, so callers set both through the setters and have to keep them in step.
 */
package com.huawei.hwmbiz.contact.cache.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织通讯录源数据
 *
 */
public class DepartmentContactInfoModel {
    /**
     * 目录Code
     */
    public String deptCode = "";

    /**
     * 当前层级的列表中普通用户总数（不包括普通用户列表中的硬终端用户）
     */
    public int currentLevelOrdinaryCount = -1;
    /**
     * 递归调用获取所有子部门中的普通用户总数（不包括普通用户列表中的硬终端用户）
     */
    public int allLevelOrdinaryCount = -1;
    /**
     * 当前层级的列表中硬终端用户总数（不包括硬终端列表中的普通用户）
     */
    public int currentLevelTerminalCount = -1;
    /**
     *  递归调用获取所有子部门中的硬终端用户总数（不包括硬终端列表中的普通用户）
     */
    public int allLevelTerminalCount = -1;
    /**
     *  当前层级的列表中总数（普通用户和硬终端用户）
     */
    public int currentLevelTotalCount = -1;
    /**
     *  递归调用获取所有子部门中的总数（普通用户和硬终端用户）
     */
    public int allLevelTotalCount = -1;

    /**
     * 当前层级的列表（不包括普通用户列表中的硬终端用户）
     */
    public List<CorporateContactInfoModel> currentLevelOrdinaryList= new ArrayList<>();
    /**
     * 递归调用获取所有子部门中的列表（不包括普通用户列表中的硬终端用户）
     */
    public List<CorporateContactInfoModel> allLevelOrdinaryList= new ArrayList<>();
    /**
     * 当前层级的列表中硬终端用户列表中（不包括硬终端列表中的普通用户）
     */
    public List<CorporateContactInfoModel> currentLevelTerminalList= new ArrayList<>();
    /**
     *  递归调用获取所有子部门中的硬终端用户列表中（不包括硬终端列表中的普通用户）
     */
    public List<CorporateContactInfoModel> allLevelTerminalList= new ArrayList<>();
    /**
     *  当前层级的列表（普通用户和硬终端用户）
     */
    public List<CorporateContactInfoModel> currentLevelTotalList= new ArrayList<>();
    /**
     *  递归调用获取所有子部门中的列表（普通用户和硬终端用户）
     */
    public List<CorporateContactInfoModel> allLevelTotalList= new ArrayList<>();

    /**
     * Returns -1 until setAllLevelOrdinaryCount has been called.
     */
    public int getAllLevelOrdinaryCount() {
        return allLevelOrdinaryCount;
    }

    /**
     * Returns the stored list object itself, so adding to it or removing from it changes this
     * model's data directly.
     */
    public List<CorporateContactInfoModel> getAllLevelOrdinaryList() {
        return allLevelOrdinaryList;
    }

    public int getAllLevelTerminalCount() {
        return allLevelTerminalCount;
    }

    public List<CorporateContactInfoModel> getAllLevelTerminalList() {
        return allLevelTerminalList;
    }

    /**
     * Like every count here, this returns -1 until a setter assigns it, and it is never computed
     * from allLevelTotalList.
     */
    public int getAllLevelTotalCount() {
        return allLevelTotalCount;
    }

    public List<CorporateContactInfoModel> getAllLevelTotalList() {
        return allLevelTotalList;
    }

    public int getCurrentLevelOrdinaryCount() {
        return currentLevelOrdinaryCount;
    }

    /**
     * The returned list is the live field, so a caller that needs a snapshot has to copy it.
     */
    public List<CorporateContactInfoModel> getCurrentLevelOrdinaryList() {
        return currentLevelOrdinaryList;
    }

    public int getCurrentLevelTerminalCount() {
        return currentLevelTerminalCount;
    }

    public List<CorporateContactInfoModel> getCurrentLevelTerminalList() {
        return currentLevelTerminalList;
    }

    public int getCurrentLevelTotalCount() {
        return currentLevelTotalCount;
    }

    public List<CorporateContactInfoModel> getCurrentLevelTotalList() {
        return currentLevelTotalList;
    }

    /**
     * Defaults to the empty string rather than null.
     */
    public String getDeptCode() {
        return deptCode;
    }

    public void setAllLevelOrdinaryCount(int allLevelOrdinaryCount) {
        this.allLevelOrdinaryCount = allLevelOrdinaryCount;
    }

    /**
     * Stores the given reference without copying it, so later changes the caller makes to that
     * list show up here, and passing null makes the getter return null.
     */
    public void setAllLevelOrdinaryList(List<CorporateContactInfoModel> allLevelOrdinaryList) {
        this.allLevelOrdinaryList = allLevelOrdinaryList;
    }

    public void setAllLevelTerminalCount(int allLevelTerminalCount) {
        this.allLevelTerminalCount = allLevelTerminalCount;
    }

    public void setAllLevelTerminalList(
        List<CorporateContactInfoModel> allLevelTerminalList) {
        this.allLevelTerminalList = allLevelTerminalList;
    }

    public void setAllLevelTotalCount(int allLevelTotalCount) {
        this.allLevelTotalCount = allLevelTotalCount;
    }

    public void setAllLevelTotalList(List<CorporateContactInfoModel> allLevelTotalList) {
        this.allLevelTotalList = allLevelTotalList;
    }

    /**
     * Any int is stored as given, including -1, which marks the count as unset again.
     */
    public void setCurrentLevelOrdinaryCount(int currentLevelOrdinaryCount) {
        this.currentLevelOrdinaryCount = currentLevelOrdinaryCount;
    }

    public void setCurrentLevelOrdinaryList(
        List<CorporateContactInfoModel> currentLevelOrdinaryList) {
        this.currentLevelOrdinaryList = currentLevelOrdinaryList;
    }

    public void setCurrentLevelTerminalCount(int currentLevelTerminalCount) {
        this.currentLevelTerminalCount = currentLevelTerminalCount;
    }

    public void setCurrentLevelTerminalList(
        List<CorporateContactInfoModel> currentLevelTerminalList) {
        this.currentLevelTerminalList = currentLevelTerminalList;
    }

    public void setCurrentLevelTotalCount(int currentLevelTotalCount) {
        this.currentLevelTotalCount = currentLevelTotalCount;
    }

    public void setCurrentLevelTotalList(List<CorporateContactInfoModel> currentLevelTotalList) {
        this.currentLevelTotalList = currentLevelTotalList;
    }

    /**
     * The code is stored as given, with no check against any other model.
     */
    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

}
