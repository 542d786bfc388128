/*
 * Every IUTHandle call goes through record, which writes one info line under the tag UT. The line
 * is the event name, a space, then the values in brackets. For example, addUTAudioRouterInfo(1, 2)
 * logs "audio_router [1, 2]". The handle keeps no state, so the order of calls does not matter.
 * Each call logs right away and returns nothing.
 */
package com.huawei.cloudlink.applicationdi;

import android.net.NetworkCapabilities;

import com.huawei.hwmfoundation.depency.IUTHandle;
import com.huawei.hwmlogger.HCLog;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * The usage-tracking (UT) handle that HWMSdk.init installs: the app sends its events to no
 * analytics service, so each event is written to the log, under its name, with its values.
 */
public class UtLogHandle implements IUTHandle {
    public static final String TAG = "UT";

    private void record(String event, Object... values) {
        // Arrays.toString prints each value through String.valueOf. A null shows as "null" and an
        // empty list as "[]".
        HCLog.i(TAG, event + " " + Arrays.toString(values));
    }

    @Override
    public void addUTActionCounter(String... values) {
        // The cast makes the string array itself the list of values, so ("a", "b") logs
        // "action_counter [a, b]".
        record("action_counter", (Object[]) values);
    }

    @Override
    public void addUTAudioRouterInfo(int from, int to) {
        // The ints are boxed into the values list.
        record("audio_router", from, to);
    }

    @Override
    public void addUTBizApiWithStatus(int status, String event) {
        // UtApiHookListener passes 0 on success and 1 on failure, so a failed call logs "biz_api
        // [1, <api name>]".
        record("biz_api", status, event);
    }

    @Override
    public void addUTChatMsgInfo(String event, String confId, String groupId, String messageCount, Object broadcastCount) {
        // broadcastCount may be any object and is printed through its toString.
        record("chat_msg", event, confId, groupId, messageCount, broadcastCount);
    }

    @Override
    public void addUTCommonJoinConf(String confId, int result, String reason, String type) {
        record("join_conf", confId, result, reason, type);
    }

    @Override
    public void addUTConfShare(String confType, String role, Object shareType, Object shareModel, String identity) {
        record("conf_share", confType, role, shareType, shareModel, identity);
    }

    @Override
    public void addUTDataConfState(String confId, int type, int state, int errorCode) {
        record("data_conf_state", confId, type, state, errorCode);
    }

    @Override
    public void addUTFuncInterrupt(String function, int errorCode, String errorDesc) {
        record("func_interrupt", function, errorCode, errorDesc);
    }

    @Override
    public void addUTHttpRequest(String url, String stack) {
        record("http_request", url, stack);
    }

    @Override
    public void addUTIMLogin(String result, String errorCode, String desc) {
        record("im_login", result, errorCode, desc);
    }

    @Override
    public void addUTInvalidUrl(String url) {
        record("invalid_url", url);
    }

    @Override
    public void addUTJoinDataConf(String result) {
        record("join_data_conf", result);
    }

    @Override
    public void addUTNetworkStatus(String status, NetworkCapabilities capabilities) {
        // capabilities is printed through NetworkCapabilities.toString; a null logs "null".
        record("network_status", status, capabilities);
    }

    @Override
    public void addUTQueryHistoryMsg(String groupId, String confId, String count, String errorId, String error,
        String result) {
        record("query_history_msg", groupId, confId, count, errorId, error, result);
    }

    @Override
    public void addUTQueryRtmMessageFailed(String errorId, String error) {
        record("query_rtm_failed", errorId, error);
    }

    @Override
    public void addUTRemoveAttendees(String name, String result) {
        record("remove_attendees", name, result);
    }

    @Override
    public void addUTSendMsg(String groupId, String confId, Object messageId, String size, String errorId,
        String error, String result) {
        // messageId is logged as an object, through its toString.
        record("send_msg", groupId, confId, messageId, size, errorId, error, result);
    }

    @Override
    public void addUTSubmitReportResult(String result, String errorCode, Object reportType) {
        record("submit_report", result, errorCode, reportType);
    }

    @Override
    public void addUTUiPageStatus(String event, String page, String value, JSONObject extra) {
        // extra is printed as its compact JSON text.
        record("ui_page_status", event, page, value, extra);
    }

    @Override
    public void addUTUiUserClick(String page, String resourceName, JSONObject extra) {
        record("ui_user_click", page, resourceName, extra);
    }

    @Override
    public void addUTUploadPrivacySign(boolean isJoin, String version, String language, String result) {
        // isJoin is boxed and shows as true or false.
        record("privacy_sign", isJoin, version, language, result);
    }

    @Override
    public void addUTVoteState(String groupId, String confId, Object voteState) {
        record("vote_state", groupId, confId, voteState);
    }

    @Override
    public void privacyStatementSigned() {
        // There are no values, so the line reads "privacy_statement_signed []".
        record("privacy_statement_signed");
    }
}
