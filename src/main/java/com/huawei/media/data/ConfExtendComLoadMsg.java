/*
 * Reads the type tag as an int; a missing or non-numeric tag gives 0. getIntByTag parses a long
 * and casts it, so a value beyond int range keeps only its low 32 bits.
 */
package com.huawei.media.data;

/**
 * Extended conference message: a component loaded: its type.
 */
public class ConfExtendComLoadMsg extends ConfExtendMsg
{
    public int type;

    public ConfExtendComLoadMsg()
    {
        super();
    }

    @Override
    public void parseXml(String xmlStr, byte[] byData)
    {
        ConfXmlParser parser = new ConfXmlParser();
        if (parser.parser(xmlStr))
        {
            type = parser.getIntByTag("type");
        }
    }

    public int getType()
    {
        return type;
    }
}
