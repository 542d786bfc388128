package com.huawei.hwmconf.presentation.view.fragment;

/**
 * The waiting room page that an attendee sees until the host admits him; it shows the same
 * waiting room content as the webinar audience's page.
 */
public class AttendeeWaitingRoomFragment extends WaitingRoomFragment {
    public static AttendeeWaitingRoomFragment newInstance() {
        AttendeeWaitingRoomFragment fragment = new AttendeeWaitingRoomFragment();
        fragment.setPresenter();
        return fragment;
    }
}
