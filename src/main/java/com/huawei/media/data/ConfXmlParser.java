package com.huawei.media.data;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the XML of an extended conference message: the text of each element, by its tag (the last
 * one wins when a tag repeats).
 */
public class ConfXmlParser
{
    private final Map<String, String> values = new HashMap<>();

    /**
     * Parses the XML; false when it is missing or malformed, and then nothing is kept.
     */
    public boolean parser(String xmlStr)
    {
        values.clear();
        if (xmlStr == null || xmlStr.isEmpty())
        {
            return false;
        }
        try
        {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xmlStr));
            String tag = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
            {
                if (event == XmlPullParser.START_TAG)
                {
                    tag = parser.getName();
                }
                else if (event == XmlPullParser.TEXT && tag != null)
                {
                    values.put(tag, parser.getText().trim());
                }
                else if (event == XmlPullParser.END_TAG)
                {
                    tag = null;
                }
            }
            return true;
        }
        catch (XmlPullParserException | IOException e)
        {
            values.clear();
            return false;
        }
    }

    /**
     * The text of the element, or null when there is none.
     */
    public String getStringByTag(String tag)
    {
        return values.get(tag);
    }

    /**
     * The element's number, or 0 when it is missing or no number.
     */
    public long getLongByTag(String tag)
    {
        try
        {
            return Long.parseLong(values.get(tag));
        }
        catch (NumberFormatException e)
        {
            return 0L;
        }
    }

    public int getIntByTag(String tag)
    {
        return (int) getLongByTag(tag);
    }
}
