/*
 * Declares twenty-three void event reporters, so no call gives a result back; some arguments, such
 * as the share and vote states, are typed only as Object.
 */
package com.huawei.hwmfoundation.depency;

import android.net.NetworkCapabilities;
import org.json.JSONObject;

/**
 * Stand-in for the meeting SDK foundation library's IUTHandle (package com.huawei.hwmfoundation.depency,
 * which the tree does not hold): the usage-statistics handler that the program injects; each call reports one event.
 */
public interface IUTHandle {
    void addUTActionCounter(String... values);

    void addUTAudioRouterInfo(int from, int to);

    void addUTBizApiWithStatus(int status, String event);

    void addUTChatMsgInfo(String event, String confId, String groupId, String messageCount, Object broadcastCount);

    void addUTCommonJoinConf(String confId, int result, String reason, String type);

    void addUTConfShare(String confType, String role, Object shareType, Object shareModel, String identity);

    void addUTDataConfState(String confId, int type, int state, int errorCode);

    void addUTFuncInterrupt(String function, int errorCode, String errorDesc);

    void addUTHttpRequest(String url, String stack);

    void addUTIMLogin(String result, String errorCode, String desc);

    void addUTInvalidUrl(String url);

    void addUTJoinDataConf(String result);

    void addUTNetworkStatus(String status, NetworkCapabilities capabilities);

    void addUTQueryHistoryMsg(String groupId, String confId, String count, String errorId, String error, String result);

    void addUTQueryRtmMessageFailed(String errorId, String error);

    void addUTRemoveAttendees(String name, String result);

    void addUTSendMsg(String groupId, String confId, Object messageId, String size, String errorId, String error, String result);

    void addUTSubmitReportResult(String result, String errorCode, Object reportType);

    void addUTUiPageStatus(String event, String page, String value, JSONObject extra);

    void addUTUiUserClick(String page, String resourceName, JSONObject extra);

    void addUTUploadPrivacySign(boolean isJoin, String version, String language, String result);

    void addUTVoteState(String groupId, String confId, Object voteState);

    void privacyStatementSigned();
}
