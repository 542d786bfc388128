/*
 * Reads the sharing user from the userid tag and ignores the binary data. A missing or non-numeric
 * tag gives 0, and XML that fails to parse leaves userid as it was.
 */
package com.huawei.media.data;

/**
 * Extended conference message: a screen share session: whose it is.
 */
public class ConfExtendAsSessionMsg extends ConfExtendMsg
{
    public long userid;

    public ConfExtendAsSessionMsg()
    {
        super();
    }

    @Override
    public void parseXml(String xmlStr, byte[] byData)
    {
        ConfXmlParser parser = new ConfXmlParser();
        if (parser.parser(xmlStr))
        {
            userid = parser.getLongByTag("userid");
        }
    }

    public long getUserid()
    {
        return userid;
    }
}
