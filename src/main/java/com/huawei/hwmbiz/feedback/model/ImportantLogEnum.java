/*
 * Enumerates log file names. Each constant stores its literal name in logName and returns it
 * unchanged from getLogName. Numbered variants such as meeting_1.txt and meeting_2.txt are
 * separate constants rather than a pattern.
 */
package com.huawei.hwmbiz.feedback.model;

public enum ImportantLogEnum {
    MEETING("meeting.txt"),
    MEETING_1("meeting_1.txt"),
    MEETING_2("meeting_2.txt"),
    HME_UI("HME_UI.txt"),
    HME_UI_1("HME_UI_1.txt"),
    AUDIO_ROUTER("Audio_Router.txt"),
    AUDIO_ROUTER_1("Audio_Router_1.txt"),
    /**
     * Unlike every other entry, this name has no extension and ends in an underscore.
     */
    DEBUGINFO("debugInfo_"),
    VERSION("version.ini"),
    DATACONF_OPER_0("dataconf_oper_0.txt"),
    DATACONF_AGENT_0("dataconf_agent_0.txt"),
    STATUS("Status.log"),
    DB("db.txt"),
    DB_1("db_1.txt"),
    TUP_AUDIO("tup_audio.txt"),
    TUP_CALL("tup_call.txt"),
    TUP_CALL_1("tup_call_1.txt"),
    TUP_CONFCTRL("tup_confctrl.txt"),
    HWM_ANALYZE("hwm_analyze.txt"),
    HWM_ANALYZE_1("hwm_analyze_1.txt"),
    HWM_ANALYZE_2("hwm_analyze_2.txt"),
    HWM_LOGIN("hwm_login.txt"),
    HWM_LOGIN_1("hwm_login_1.txt"),
    HWM_CONF("hwm_conf.txt"),
    HWM_CONF_1("hwm_conf_1.txt"),
    HWM_UTIL("hwm_util.txt"),
    HWM_UTIL_1("hwm_util_1.txt"),
    TUP_LOGIN("tup_login.txt"),
    TUP_MEDIASERVICE("tup_mediaservice.txt"),
    TUP_VIDEO("tup_video.txt"),
    TUP_VIDEO_1("tup_video_1.txt"),
    TUP_BFCP("tup_bfcpservice.txt"),
    TUP_BFCP_1("tup_bfcpservice_1.txt"),
    TUP_HTTP("tup_http.txt"),
    TUP_HTTP1("tup_http_1.txt"),
    TUP_COMMLIB("tup_commlib.txt"),
    TUP_TRACK("tup_track.txt"),
    TUP_VIDEO_TRACE("tup_videotrace.txt"),
    TUP_VIDEO_TRACE_1("tup_videotrace_1.txt"),
    HWM_SDK("hwm_sdk.txt"),
    HWM_SDK_1("hwm_sdk_1.txt"),
    SDK_API_INFO("sdk_api_info.txt"),
    SDK_API_INFO_1("sdk_api_info_1.txt"),
    /**
     * Constant names follow no single rule: they mix cases, as in HMSCore and HME_Conf, and drop
     * the underscore in TUP_HTTP1. So a constant name cannot be derived from its file name.
     */
    HMSCore("HMSCore.log"),
    HME_ALL("hme_v_log_all.txt"),
    HME_API("hme_v_log_api.txt"),
    HME_CAPT("hme_v_log_capt.txt"),
    HME_ERROR("hme_v_log_error.txt"),
    HME_IO("hme_v_log_io.txt"),
    HME_RECV("hme_v_log_recv.txt"),
    HME_SEND("hme_v_log_send.txt"),
    HME_TMMB("hme_v_log_tmmbr.txt"),
    HME_TRACR("hme_v_log_trace.txt"),
    HME_AUDEV("HME_Audev.txt"),
    HME_Conf("HME_Conf.txt"),
    HME_MEDIAENGINE("HME_MediaEngine.txt"),
    HME_NET("HME_Net.txt"),
    HME_RTP("HME_Rtp.txt"),
    HME_HRTP("hme_v_log_hrtp.txt"),
    HME_HRTP_1("hme_v_log_hrtp_1.txt"),
    ECS_LOG("ecs.txt");


    /**
     * Public and non-final, so a write here changes the name seen by every user of that constant.
     */
    public String logName;

    ImportantLogEnum(String name) {
        this.logName = name;
    }

    public String getLogName() {
        return logName;
    }
}
