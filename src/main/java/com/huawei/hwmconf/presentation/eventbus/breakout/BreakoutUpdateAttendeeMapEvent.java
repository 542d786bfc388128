/*
 * Holds no fields, so an instance carries nothing beyond its type.
 */
package com.huawei.hwmconf.presentation.eventbus.breakout;

public class BreakoutUpdateAttendeeMapEvent {

}
