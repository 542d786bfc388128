/*
 * Reads docId and userId from tags of the same names and ignores the binary data; each missing or
 * non-numeric tag gives 0 on its own.
 */
package com.huawei.media.data;

/**
 * Extended conference message: a shared document: its id and who shares it.
 */
public class ConfExtendDsDocInfoMsg extends ConfExtendMsg
{
    public long docId;

    public long userId;

    public ConfExtendDsDocInfoMsg()
    {
        super();
    }

    @Override
    public void parseXml(String xmlStr, byte[] byData)
    {
        ConfXmlParser parser = new ConfXmlParser();
        // When the XML fails to parse, both ids keep their earlier values, which are 0 on a new
        // object.
        if (parser.parser(xmlStr))
        {
            docId = parser.getLongByTag("docId");
            userId = parser.getLongByTag("userId");
        }
    }

    public long getDocId()
    {
        return docId;
    }

    public long getUserId()
    {
        return userId;
    }
}
