package com.huawei.hwmbiz.eventbus;

/**
 * Posted when a rejoined data conference finds the user was sharing: the meeting screen toggles
 * the share again.
 */
public class ConfShareState {
}
