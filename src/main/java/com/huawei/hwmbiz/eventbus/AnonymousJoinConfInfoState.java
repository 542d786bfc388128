/*
 * Event object carrying what an anonymous conference join uses: conference id, nickname, meeting
 * server, and whether camera and microphone start on.
 */
package com.huawei.hwmbiz.eventbus;

public class AnonymousJoinConfInfoState {
    public String confId;
    public String nickName;
    public String meetingServer;
    public boolean isOpenCam;
    public boolean isOpenMic;

    /**
     * The argument order puts meetingServer last, after the two flags, which differs from the
     * field order above.
     */
    public AnonymousJoinConfInfoState(String confId, String nickName, boolean isOpenCam, boolean isOpenMic,
        String meetingServer) {
        this.confId = confId;
        this.nickName = nickName;
        this.isOpenCam = isOpenCam;
        this.isOpenMic = isOpenMic;
        this.meetingServer = meetingServer;
    }

    public String getConfId() {
        return confId;
    }

    public String getMeetingServer() {
        return meetingServer;
    }

    public String getNickName() {
        return nickName;
    }

    public boolean isOpenCam() {
        return isOpenCam;
    }

    public boolean isOpenMic() {
        return isOpenMic;
    }
}
