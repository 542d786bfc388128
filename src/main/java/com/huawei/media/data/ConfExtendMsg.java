package com.huawei.media.data;

/**
 * The extended part of a conference message: each kind fills its fields from the XML (and the
 * binary data) the conference sends with it.
 */
public class ConfExtendMsg
{
    public ConfExtendMsg()
    {
    }

    /**
     * Reads the message's XML; this base kind carries nothing.
     */
    public void parseXml(String xmlStr, byte[] byData)
    {
    }
}
