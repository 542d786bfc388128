package com.huawei.media.data;

/**
 * Extended conference message: a screen share channel: what happened to it.
 */
public class ConfExtendAsChannelMsg extends ConfExtendMsg
{
    public long action;

    public ConfExtendAsChannelMsg()
    {
        super();
    }

    @Override
    public void parseXml(String xmlStr, byte[] byData)
    {
        ConfXmlParser parser = new ConfXmlParser();
        if (parser.parser(xmlStr))
        {
            action = parser.getLongByTag("action");
        }
    }

    public long getAction()
    {
        return action;
    }
}
