package com.huawei.hwmconf.presentation.eventbus;

/**
 * Posted when the user leaves or ends the conference himself, so that open screens close.
 */
public class LeaveOrEndConfActivelyState {
}
