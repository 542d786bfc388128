/*
 * Fills eleven long fields from an extended conference message's XML through ConfXmlParser, each
 * from the tag that has the same name as the field. The binary data is ignored. A single missing
 * or non-numeric tag reads as 0 without affecting the others. On a new object every field starts
 * at 0.
 */
package com.huawei.media.data;

/**
 * Extended conference message: screen share parameters: frame rate, byte rate, width, height, codec version and type, packet loss, delay and jitter (ulParam1 to ulParam9 in that order).
 */
public class ConfExtendAsParamMsg extends ConfExtendMsg
{
    public long ulParam1;

    public long ulParam2;

    public long ulParam3;

    public long ulParam4;

    public long ulParam5;

    public long ulParam6;

    public long ulParam7;

    public long ulParam8;

    public long ulParam9;

    /**
     * nValue1 and nValue2 are read from their own tags in the same way as the ulParam fields.
     */
    public long nValue1;

    public long nValue2;

    public ConfExtendAsParamMsg()
    {
        super();
    }

    @Override
    public void parseXml(String xmlStr, byte[] byData)
    {
        ConfXmlParser parser = new ConfXmlParser();
        // When the XML is null, empty or malformed, nothing is read and no field is reset. A
        // second call with bad XML therefore leaves the values of an earlier successful parse in
        // place.
        if (parser.parser(xmlStr))
        {
            ulParam1 = parser.getLongByTag("ulParam1");
            ulParam2 = parser.getLongByTag("ulParam2");
            ulParam3 = parser.getLongByTag("ulParam3");
            ulParam4 = parser.getLongByTag("ulParam4");
            ulParam5 = parser.getLongByTag("ulParam5");
            ulParam6 = parser.getLongByTag("ulParam6");
            ulParam7 = parser.getLongByTag("ulParam7");
            ulParam8 = parser.getLongByTag("ulParam8");
            ulParam9 = parser.getLongByTag("ulParam9");
            nValue1 = parser.getLongByTag("nValue1");
            nValue2 = parser.getLongByTag("nValue2");
        }
    }

    public long getUlParam1()
    {
        return ulParam1;
    }

    public long getUlParam2()
    {
        return ulParam2;
    }

    public long getUlParam3()
    {
        return ulParam3;
    }

    public long getUlParam4()
    {
        return ulParam4;
    }

    public long getUlParam5()
    {
        return ulParam5;
    }

    public long getUlParam6()
    {
        return ulParam6;
    }

    public long getUlParam7()
    {
        return ulParam7;
    }

    public long getUlParam8()
    {
        return ulParam8;
    }

    public long getUlParam9()
    {
        return ulParam9;
    }

    public long getnValue1()
    {
        return nValue1;
    }

    public long getnValue2()
    {
        return nValue2;
    }
}
