/*
 * Subclass of BookConfParam that adds no fields; its second constructor builds a copy of an
 * existing BookConfParam.
 */
package com.huawei.hwmconf.sdk.model.conf.entity;

public class BookConfParamEx extends BookConfParam {
    /**
     * 构造函数
     */
    public BookConfParamEx() {

    }

    /**
     * 构造函数
     *
     * @param param BookConfParam
     */
    public BookConfParamEx(BookConfParam param) {
        // Copies every field of BookConfParam through the chained setters, sharing the attendee
        // list reference rather than cloning it; a null param throws NullPointerException, and a
        // field added to BookConfParam keeps its default here unless a setter call is added.
        this.setVmrIdFlag(param.isVmrIdFlag())
            .setVmrId(param.getVmrId())
            .setConfSubject(param.getConfSubject())
            .setStartTime(param.getStartTime())
            .setDuration(param.getDuration())
            .setConfType(param.getConfType())
            .setNeedConfPwd(param.isNeedConfPwd())
            .setAttendees(param.getAttendees())
            .setTimeZone(param.getTimeZone())
            .setJoinConfRestrictionType(param.getJoinConfRestrictionType())
            .setRecordOn(param.isRecordOn())
            .setAutoRecord(param.isAutoRecord())
            .setMailOn(param.isMailOn())
            .setSmsOn(param.isSmsOn())
            .setEmailCalenderOn(param.isEmailCalenderOn())
            .setMediaServerType(param.getMediaServerType())
            .setGuestPwd(param.getGuestPwd())
            .setVmrIdType(param.getVmrIdType())
            .setAllowGuestStartConf(param.isAllowGuestStartConf())
            .setAllowGuestStartConfTime(param.getAllowGuestStartConfTime())
            .setOpenWaitingRoom(param.isOpenWaitingRoom());
    }
}
