package com.huawei.conflogic;

/**
 * Stand-in for the conference logic library's "recording when the conference ended" event (package
 * com.huawei.conflogic, which the tree does not hold): its parameters say whether the one told made
 * the recording (1 for yes).
 */
public class HwmConfOnRecordWhenEndConf {
    public Param param;

    /** The event's parameters. */
    public static class Param {
        public int isCreator;
    }
}
