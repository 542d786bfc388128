package com.huawei.media.data;

/**
 * A conference message: its type and two values whose meaning the type gives (a result code, a
 * component, a user...).
 */
public class ConfMsg
{
    public int msgType;

    public int nValue1;

    public long nValue2;

    public ConfMsg()
    {
    }

    public ConfMsg(int msgType, int nValue1, long nValue2)
    {
        this.msgType = msgType;
        this.nValue1 = nValue1;
        this.nValue2 = nValue2;
    }

    public int getMsgType()
    {
        return msgType;
    }

    public int getnValue1()
    {
        return nValue1;
    }

    public long getnValue2()
    {
        return nValue2;
    }

    @Override
    public String toString()
    {
        return "ConfMsg{msgType=" + msgType + ", nValue1=" + nValue1 + ", nValue2=" + nValue2 + "}";
    }
}
