/*
 * Pairs one page number of a gallery video pager with the attendees on that page; the list is
 * stored by reference, not copied, so later changes to it show here.
 */
package com.huawei.hwmconf.presentation.model;

import java.util.List;

public class GalleryVideoPagerEntity {
    public List<ConfAttendeeEntity> attendeeList;
    public int pagerNo;

    public GalleryVideoPagerEntity(List<ConfAttendeeEntity> attendeeList, int pagerNo) {
        this.attendeeList = attendeeList;
        this.pagerNo = pagerNo;
    }

    public List<ConfAttendeeEntity> getAttendeeList() {
        return attendeeList;
    }

    public int getPagerNo() {
        return pagerNo;
    }

    public void setAttendeeList(List<ConfAttendeeEntity> attendeeList) {
        this.attendeeList = attendeeList;
    }

    public void setPagerNo(int pagerNo) {
        this.pagerNo = pagerNo;
    }
}
