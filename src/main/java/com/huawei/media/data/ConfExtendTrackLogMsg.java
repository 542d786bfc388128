/*
 * Takes the track id from the trackID tag and the log text as raw bytes from the binary argument,
 * without copying or decoding them.
 */
package com.huawei.media.data;

/**
 * Extended conference message: a media track log: its track and text.
 */
public class ConfExtendTrackLogMsg extends ConfExtendMsg
{
    public int trackID;

    public byte[] msgInfo;

    public ConfExtendTrackLogMsg()
    {
        super();
    }

    @Override
    public void parseXml(String xmlStr, byte[] byData)
    {
        ConfXmlParser parser = new ConfXmlParser();
        if (parser.parser(xmlStr))
        {
            trackID = parser.getIntByTag("trackID");
        }
        // Stored even when the XML fails to parse; trackID then keeps its earlier value, which is
        // 0 on a new object.
        msgInfo = byData;
    }

    public int getTrackID()
    {
        return trackID;
    }

    public byte[] getMsgInfo()
    {
        return msgInfo;
    }
}
