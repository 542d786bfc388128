/*
 * Takes the parameter's name from the paramName tag and its data straight from the binary
 * argument, without copying it.
 */
package com.huawei.media.data;

/**
 * Extended conference message: a parameter updated: its name and data.
 */
public class ConfExtendParamMsg extends ConfExtendMsg
{
    public String paramName;

    public byte[] paramData;

    public ConfExtendParamMsg()
    {
        super();
    }

    @Override
    public void parseXml(String xmlStr, byte[] byData)
    {
        ConfXmlParser parser = new ConfXmlParser();
        if (parser.parser(xmlStr))
        {
            paramName = parser.getStringByTag("paramName");
        }
        // The data is stored even when the XML fails to parse. The bytes can then arrive with
        // paramName still null, which is also what a missing tag gives.
        paramData = byData;
    }

    public String getParamName()
    {
        return paramName;
    }

    public byte[] getParamData()
    {
        return paramData;
    }
}
