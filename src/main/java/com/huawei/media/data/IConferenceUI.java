package com.huawei.media.data;

/**
 * Hears the messages of a data conference, each with its extended part.
 */
public interface IConferenceUI
{
    void confMsgNotify(ConfMsg msg, ConfExtendMsg extendMsg);
}
