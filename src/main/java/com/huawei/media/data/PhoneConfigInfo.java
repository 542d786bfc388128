package com.huawei.media.data;

/**
 * The telephone side of a data conference: its id and number, the server, the number of attendees,
 * the session flags and the host password, as text.
 */
public class PhoneConfigInfo
{
    public String attendeeNum;

    public String confId;

    public String confNum;

    public String serverUrl;

    public String sessFlag;

    public String hostPwd;

    public void setAttendeeNum(String attendeeNum)
    {
        this.attendeeNum = attendeeNum;
    }

    public String getConfId()
    {
        return confId;
    }

    public void setConfId(String confId)
    {
        this.confId = confId;
    }

    public void setConfNum(String confNum)
    {
        this.confNum = confNum;
    }

    public String getServerUrl()
    {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl)
    {
        this.serverUrl = serverUrl;
    }

    public void setSessFlag(String sessFlag)
    {
        this.sessFlag = sessFlag;
    }

    public String getHostPwd()
    {
        return hostPwd;
    }

    public void setHostPwd(String hostPwd)
    {
        this.hostPwd = hostPwd;
    }
}
