/*
 * Describes a custom multi-picture layout with a broadcast flag, an active index, a picture count,
 * overall width and height, a flag and a list of per-picture entries. Each field has a getter and
 * a setter that returns this for chaining, and no value is checked or derived.
 */
package com.huawei.hwmsdk.model.result;

import java.util.List;

public class CustomMultiPicInfo {

    public boolean isBroadCasting;

    /**
     * Nothing here bounds it by picNum or by the size of picInfoList, and it defaults to 0.
     */
    public int activeIndex;

    /**
     * Kept separately from picInfoList, so a list of four entries and picNum 0 can coexist until
     * both are set.
     */
    public int picNum;

    public int totalWidth;

    public int totalHeight;

    public boolean vasFlag;

    public List<CustomMultiPicItemInfo> picInfoList;

    public int getActiveIndex() {
        return activeIndex;
    }

    public boolean getIsBroadCasting() {
        return isBroadCasting;
    }

    public List<CustomMultiPicItemInfo> getPicInfoList() {
        return picInfoList;
    }

    public int getPicNum() {
        return picNum;
    }

    public int getTotalHeight() {
        return totalHeight;
    }

    public int getTotalWidth() {
        return totalWidth;
    }

    public boolean getVasFlag() {
        return vasFlag;
    }

    public CustomMultiPicInfo setActiveIndex(int activeIndex) {
        this.activeIndex = activeIndex;
        return this;
    }

    public CustomMultiPicInfo setIsBroadCasting(boolean isBroadCasting) {
        this.isBroadCasting = isBroadCasting;
        return this;
    }

    public CustomMultiPicInfo setPicInfoList(List<CustomMultiPicItemInfo> picInfoList) {
        this.picInfoList = picInfoList;
        return this;
    }

    public CustomMultiPicInfo setPicNum(int picNum) {
        this.picNum = picNum;
        return this;
    }

    public CustomMultiPicInfo setTotalHeight(int totalHeight) {
        this.totalHeight = totalHeight;
        return this;
    }

    public CustomMultiPicInfo setTotalWidth(int totalWidth) {
        this.totalWidth = totalWidth;
        return this;
    }

    public CustomMultiPicInfo setVasFlag(boolean vasFlag) {
        this.vasFlag = vasFlag;
        return this;
    }
}
