package com.huawei.media.data;

/**
 * Extended conference message: user data sent through the conference.
 */
public class ConfExtendDataMsg extends ConfExtendMsg
{
    public byte[] userData;

    public ConfExtendDataMsg()
    {
        super();
    }

    @Override
    public void parseXml(String xmlStr, byte[] byData)
    {
        userData = byData;
    }

    public byte[] getUserData()
    {
        return userData;
    }
}
