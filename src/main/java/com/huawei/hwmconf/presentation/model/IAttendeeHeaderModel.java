package com.huawei.hwmconf.presentation.model;

/**
 * A header row of the participant list: its title (a count is filled in) and which buttons it
 * shows.
 */
public interface IAttendeeHeaderModel {
    int getTitleStringResourceId();

    boolean isShowArrowImage();

    boolean isShowAdmitButton();

    boolean isShowMoreButton();
}
