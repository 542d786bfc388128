package com.huawei.imsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.huawei.imsdk.msg.chat.GroupChatAck;
import com.huawei.imsdk.msg.msg.QueryRoamingMsgAck;
import com.huawei.imsdk.msg.rtm.ReportJoinedChannelAck;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * The meeting chat's message client: a logged-in client joins a channel, sends a message that
 * comes back acknowledged with the server's id, and reads it back as the channel's history;
 * without a login every request fails with the not-logged-in code.
 */
@RunWith(RobolectricTestRunner.class)
public class HwMClientTest {
    private static final long GROUP = 4711L;

    private final HwMClient client = HwMClient.getInstance();

    @After
    public void tearDown() {
        client.hwMLogoutMsgServer();
        client.clearAllMessage();
    }

    @Test
    public void sendsToAJoinedChannelAndReadsItBackAsHistory() throws Exception {
        CompletableFuture<Boolean> login = new CompletableFuture<>();
        client.hwMLoginMsgServer(new HwMServerInfo("127.0.0.1", 27443, ""),
            new HwMUserInfo("uuid-zhang", "Zhang", "token", "2", "sn", "zh", "phone", (byte) 0x01), 10000,
            new LoginCallBack(login));
        assertTrue(login.get(5, TimeUnit.SECONDS));
        assertEquals(HwMClient.LOGIN_STATUS_LOGINED, client.currentLoginStatus());

        client.createChannel(GROUP, false);
        Result<ReportJoinedChannelAck> join = new Result<>();
        client.hwMReportChannelInfo(GROUP, 1000, ChannelAction.JOIN_CHANNEL, join);
        join.get();
        assertEquals(ChannelInfo.ChannelStatus.JOINED, client.getChannelInfoMap().get(GROUP).getChannelStatus());

        Map<String, String> ext = new HashMap<>();
        ext.put("recipientDeviceType", "1");
        Result<GroupChatAck> sent = new Result<>();
        ChatMessageDataModel message = client.hwMSendTxtMessage(GROUP, "hello", 30000, true,
            Collections.singletonList("uuid-li"), ext, sent);
        assertEquals("hello", message.getGroupChat().chatInfo.content);
        assertEquals(1, message.getGroupChat().chatInfo.isPrivateChat);
        assertEquals(GROUP, message.getGroupId());
        GroupChatAck ack = sent.get();
        assertEquals(message.getGroupChat().clientMsgId, ack.clientMsgId);
        assertEquals(ack.messageId, client.getChannelLastMsgId(GROUP));

        Result<QueryRoamingMsgAck> history = new Result<>();
        client.hwMQueryHistoryMessages(GROUP, 0, 100, 1, 10000, history);
        QueryRoamingMsgAck page = history.get();
        assertEquals(1, page.chatInfoList.size());
        assertEquals("hello", page.chatInfoList.get(0).content);
        assertEquals("uuid-zhang", page.chatInfoList.get(0).userAccount);
        assertEquals(Collections.singletonList("uuid-li"), page.chatInfoList.get(0).chatPrivateInfo.PrivateAccounts);
        assertEquals(ack.messageId, page.maxMsgId);

        Result<QueryRoamingMsgAck> after = new Result<>();
        client.hwMQueryHistoryMessages(GROUP, ack.messageId, 100, 1, 10000, after);
        assertTrue(after.get().chatInfoList.isEmpty());
    }

    @Test
    public void failsEveryRequestWithoutALoginAndRefusesALoginWithoutToken() throws Exception {
        Result<GroupChatAck> sent = new Result<>();
        ChatMessageDataModel message = client.hwMReSendTxtMessageWithP2PParam(GROUP, "again", "client-1", false,
            Collections.emptyList(), 30000, new HashMap<>(), sent);
        assertEquals("client-1", message.getGroupChat().clientMsgId);
        assertEquals("client-1", sent.failedId.get(5, TimeUnit.SECONDS));
        assertEquals(HwMClient.ERROR_NOT_LOGIN, sent.code);

        CompletableFuture<Boolean> login = new CompletableFuture<>();
        client.hwMLoginMsgServer(new HwMServerInfo("127.0.0.1", 27443, ""),
            new HwMUserInfo("uuid-zhang", "Zhang", "", "2", "sn", "zh", "phone", (byte) 0x01), 10000,
            new LoginCallBack(login));
        assertEquals(Boolean.FALSE, login.get(5, TimeUnit.SECONDS));
        assertEquals(HwMClient.LOGIN_STATUS_IDLE, client.currentLoginStatus());
    }

    private static final class Result<T> implements HwMResultCallback<T> {
        private final CompletableFuture<T> data = new CompletableFuture<>();

        private final CompletableFuture<String> failedId = new CompletableFuture<>();

        private volatile int code;

        @Override
        public void onSuccess(String requestId, T result) {
            data.complete(result);
        }

        @Override
        public void onFailure(String requestId, int statusCode, String statusDesc) {
            code = statusCode;
            failedId.complete(requestId);
            data.completeExceptionally(new IllegalStateException(statusDesc));
        }

        T get() throws Exception {
            T result = data.get(5, TimeUnit.SECONDS);
            assertNotNull(result);
            return result;
        }
    }

    private static final class LoginCallBack implements HwMLoginCallBack {
        private final CompletableFuture<Boolean> result;

        LoginCallBack(CompletableFuture<Boolean> result) {
            this.result = result;
        }

        @Override
        public void onLoginSuccess() {
            result.complete(true);
        }

        @Override
        public void onLoginError(int statusCode, String description) {
            result.complete(false);
        }

        @Override
        public void onReLoginSuccess(long iMUserId) {
        }

        @Override
        public void onReLoginFail(int statusCode, String description) {
        }

        @Override
        public void onReceiveTextMessage(com.huawei.imsdk.msg.data.ChatInfo chatInfo) {
        }

        @Override
        public void onReceiveKickoutNotify(com.huawei.imsdk.msg.data.DeviceInfo deviceInfo, long userId,
            int sdkVersion) {
        }

        @Override
        public void onReceiveAppNotify(com.huawei.imsdk.msg.appnotify.AppNotify notify) {
        }

        @Override
        public void onQueryRtmMessageFailed(int ret, String retDesc) {
        }

        @Override
        public void onReceiveRtmMessage(com.huawei.imsdk.msg.rtm.QueryChannelRtmMessageAck ack) {
        }
    }
}
