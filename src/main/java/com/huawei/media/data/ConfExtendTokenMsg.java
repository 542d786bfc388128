/*
 * Reads four int fields from tags of the same names and ignores the binary data. Each one is
 * parsed as a long, cast to int, and 0 when missing or non-numeric.
 */
package com.huawei.media.data;

/**
 * Extended conference message: a token (who may share): the message kind, the token, the user and the user's type.
 */
public class ConfExtendTokenMsg extends ConfExtendMsg
{
    public int ucMsgType;

    public int ucTokenType;

    public int ulUserID;

    public int userType;

    public ConfExtendTokenMsg()
    {
        super();
    }

    @Override
    public void parseXml(String xmlStr, byte[] byData)
    {
        ConfXmlParser parser = new ConfXmlParser();
        if (parser.parser(xmlStr))
        {
            ucMsgType = parser.getIntByTag("ucMsgType");
            ucTokenType = parser.getIntByTag("ucTokenType");
            // Because getIntByTag casts, a user id above the int range keeps only its low 32 bits,
            // and a large enough value can come out negative.
            ulUserID = parser.getIntByTag("ulUserID");
            userType = parser.getIntByTag("userType");
        }
    }

    public int getUcMsgType()
    {
        return ucMsgType;
    }

    public int getUcTokenType()
    {
        return ucTokenType;
    }

    public int getUlUserID()
    {
        return ulUserID;
    }

    public int getUserType()
    {
        return userType;
    }
}
