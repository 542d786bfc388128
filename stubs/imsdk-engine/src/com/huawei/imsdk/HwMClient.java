package com.huawei.imsdk;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.imsdk.concurrent.ThreadManager;
import com.huawei.imsdk.log.Logger;
import com.huawei.imsdk.msg.chat.GroupChat;
import com.huawei.imsdk.msg.chat.GroupChatAck;
import com.huawei.imsdk.msg.data.ChatInfo;
import com.huawei.imsdk.msg.data.ChatPrivateInfo;
import com.huawei.imsdk.msg.data.RtmMessage;
import com.huawei.imsdk.msg.msg.QueryRoamingMsgAck;
import com.huawei.imsdk.msg.rtm.ReportJoinedChannelAck;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the IM SDK's message client behind the meeting chat: it logs in to the message server, keeps the chat channels
 * the client has joined, sends text messages and reads a channel's history.
 *
 * The message server and the native connection under ECSProxy can not be had here, so this client
 * does the server's part in process: a logged-in client's messages are numbered and kept per
 * channel, each send is answered with its message id and time, and history is read from what the
 * channels hold. Answers come on the engine's message thread, as the server's would.
 */
public final class HwMClient {
    public static final String TAG = "HwMClient";

    public static final int LOGIN_STATUS_IDLE = 0;

    public static final int LOGIN_STATUS_LOGINING = 1;

    public static final int LOGIN_STATUS_LOGINED = 6;

    /** the request could not go out: the client is not logged in */
    public static final int ERROR_NOT_LOGIN = 9998;

    /** the login has no account, token or server */
    public static final int ERROR_LOGIN_PARAM = 1102;

    private static final HwMClient INSTANCE = new HwMClient();

    private static final long ROUND_TRIP_MS = 50;

    private static final ScheduledExecutorService ROUND_TRIP = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "imsdk-network");
        thread.setDaemon(true);
        return thread;
    });

    private final Map<Long, ChannelInfo> channelInfoMap = new ConcurrentHashMap<>();

    private final Map<Long, List<ChatInfo>> channelMessages = new ConcurrentHashMap<>();

    private final AtomicLong lastServerMsgId = new AtomicLong(0);

    private final AtomicLong lastSno = new AtomicLong(0);

    private final Gson gson = new Gson();

    private volatile int loginStatus = LOGIN_STATUS_IDLE;

    private volatile HwMUserInfo userInfo;

    private volatile HwMServerInfo serverInfo;

    private volatile HwMLoginCallBack loginCallBack;

    private volatile long waitResendTime;

    private Context context;

    private HwMClient() {
    }

    public static HwMClient getInstance() {
        return INSTANCE;
    }

    public boolean hwMInit(Context ctx, int logLevel, String logPath, boolean isUseTls, int maxCacheCount) {
        if (ctx == null) {
            Logger.error(TAG, "hwMInit context is null");
            return false;
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        ECSProxy.initLogger(logLevel, logPath);
        return true;
    }

    public void hwMSetWaitResendTime(long waitTime) {
        waitResendTime = waitTime;
    }


    public void hwMLoginMsgServer(HwMServerInfo server, HwMUserInfo user, long timeout, HwMLoginCallBack callBack) {
        loginCallBack = callBack;
        if (server == null || TextUtils.isEmpty(server.getServerIp()) || user == null
            || TextUtils.isEmpty(user.getAccount()) || TextUtils.isEmpty(user.getToken())) {
            loginStatus = LOGIN_STATUS_IDLE;
            if (callBack != null) {
                ThreadManager.getInstance().addMessageThread(
                    () -> callBack.onLoginError(ERROR_LOGIN_PARAM, "login param is invalid"));
            }
            return;
        }
        serverInfo = server;
        userInfo = user;
        loginStatus = LOGIN_STATUS_LOGINING;
        ThreadManager.getInstance().addMessageThread(() -> {
            loginStatus = LOGIN_STATUS_LOGINED;
            if (callBack != null) {
                callBack.onLoginSuccess();
            }
        });
    }

    public void hwMLogoutMsgServer() {
        loginStatus = LOGIN_STATUS_IDLE;
        userInfo = null;
        for (ChannelInfo info : channelInfoMap.values()) {
            info.setChannelStatus(ChannelInfo.ChannelStatus.IDLE);
        }
    }

    public int currentLoginStatus() {
        return loginStatus;
    }

    public void refreshLoginToken(String token) {
        HwMUserInfo user = userInfo;
        if (user != null && !TextUtils.isEmpty(token)) {
            user.setToken(token);
        }
    }

    public void modifyDisplayName(String displayName) {
        HwMUserInfo user = userInfo;
        if (user != null && displayName != null) {
            user.setDisplayName(displayName);
        }
    }

    public Map<Long, ChannelInfo> getChannelInfoMap() {
        return channelInfoMap;
    }

    /**
     * An existing channel of that id is kept and returned.
     */
    public ChannelInfo createChannel(long channelId, boolean isRtm) {
        ChannelInfo info = channelInfoMap.get(channelId);
        if (info == null) {
            info = new ChannelInfo(channelId, isRtm);
            channelInfoMap.put(channelId, info);
        }
        return info;
    }

    public long getChannelLastMsgId(long channelId) {
        ChannelInfo info = channelInfoMap.get(channelId);
        return info == null ? 0L : info.getLastMessageId();
    }

    public void clearAllMessage() {
        channelInfoMap.clear();
        channelMessages.clear();
    }

    public void hwMReportChannelInfo(long channelId, long timeout, ChannelAction action,
        HwMResultCallback<ReportJoinedChannelAck> callback) {
        String sno = String.valueOf(lastSno.incrementAndGet());
        ChannelInfo info = createChannel(channelId, false);
        if (loginStatus != LOGIN_STATUS_LOGINED) {
            reply(() -> callback.onFailure(sno, ERROR_NOT_LOGIN, "not login"));
            return;
        }
        info.setChannelStatus(action == ChannelAction.JOIN_CHANNEL ? ChannelInfo.ChannelStatus.JOINING
            : ChannelInfo.ChannelStatus.LEAVING);
        reply(() -> {
            info.setChannelStatus(action == ChannelAction.JOIN_CHANNEL ? ChannelInfo.ChannelStatus.JOINED
                : ChannelInfo.ChannelStatus.LEFT);
            ReportJoinedChannelAck ack = new ReportJoinedChannelAck();
            ack.channelId = channelId;
            callback.onSuccess(sno, ack);
        });
    }

    /**
     * The messages of the channel after fromMsgId, oldest first, at most count of them.
     */
    public void hwMQueryHistoryMessages(long channelId, long fromMsgId, int count, int direction, long timeout,
        HwMResultCallback<QueryRoamingMsgAck> callback) {
        String sno = String.valueOf(lastSno.incrementAndGet());
        if (loginStatus != LOGIN_STATUS_LOGINED) {
            reply(() -> callback.onFailure(sno, ERROR_NOT_LOGIN, "not login"));
            return;
        }
        reply(() -> {
            QueryRoamingMsgAck ack = new QueryRoamingMsgAck();
            ack.maxMsgId = fromMsgId;
            for (ChatInfo chatInfo : messagesOf(channelId)) {
                if (chatInfo.msgId > fromMsgId && ack.chatInfoList.size() < count) {
                    ack.chatInfoList.add(chatInfo);
                    ack.maxMsgId = chatInfo.msgId;
                }
            }
            ChannelInfo info = channelInfoMap.get(channelId);
            if (info != null && ack.maxMsgId > info.getLastMessageId()) {
                info.setLastMessageId(ack.maxMsgId);
            }
            callback.onSuccess(sno, ack);
        });
    }

    public ChatMessageDataModel hwMSendTxtMessage(long groupId, String content, long timeout, boolean isPrivateChat,
        List<String> recipients, Map<String, String> ext, HwMResultCallback<GroupChatAck> callback) {
        HwMUserInfo user = userInfo;
        String clientMsgId = HwMCommonUtils.generateSendMessageId(user == null ? "" : user.getAccount());
        return hwMReSendTxtMessageWithP2PParam(groupId, content, clientMsgId, isPrivateChat, recipients, timeout,
            ext, callback);
    }

    /**
     * Sends again under the client message id the message first had, so the server's answer finds
     * the message already shown.
     */
    public ChatMessageDataModel hwMReSendTxtMessageWithP2PParam(long groupId, String content, String clientMsgId,
        boolean isPrivateChat, List<String> recipients, long timeout, Map<String, String> ext,
        HwMResultCallback<GroupChatAck> callback) {
        HwMUserInfo user = userInfo;
        GroupChat groupChat = new GroupChat();
        groupChat.clientMsgId = clientMsgId;
        ChatInfo chatInfo = groupChat.chatInfo;
        chatInfo.groupId = groupId;
        chatInfo.content = content == null ? "" : content;
        chatInfo.clientSendTime = System.currentTimeMillis();
        chatInfo.isPrivateChat = isPrivateChat ? 1 : 0;
        if (isPrivateChat && recipients != null) {
            chatInfo.chatPrivateInfo = new ChatPrivateInfo();
            chatInfo.chatPrivateInfo.PrivateAccounts.addAll(recipients);
        }
        chatInfo.msgExt = ext == null || ext.isEmpty() ? "" : gson.toJson(ext);
        if (user != null) {
            chatInfo.userAccount = user.getAccount();
            // the sender's name as the client logged in with it, or as it was changed since
            chatInfo.senderName = user.getDisplayName();
            chatInfo.senderNativeName = user.getDisplayName();
            chatInfo.senderDeviceType = user.getAppType() == 0x03 ? 3 : 1;
        }
        String sno = String.valueOf(lastSno.incrementAndGet());
        ChatMessageDataModel dataModel = new ChatMessageDataModel(groupChat, sno);
        dataModel.setClientMsgId(clientMsgId);
        if (loginStatus != LOGIN_STATUS_LOGINED) {
            reply(() -> callback.onFailure(clientMsgId, ERROR_NOT_LOGIN, "not login"));
            return dataModel;
        }
        reply(() -> {
            ChatInfo stored = copyOf(chatInfo);
            stored.msgId = lastServerMsgId.incrementAndGet();
            stored.serverSendTime = System.currentTimeMillis();
            messagesOf(groupId).add(stored);
            ChannelInfo info = channelInfoMap.get(groupId);
            if (info != null) {
                info.setLastMessageId(stored.msgId);
            }
            GroupChatAck ack = new GroupChatAck();
            ack.clientMsgId = clientMsgId;
            ack.messageId = stored.msgId;
            ack.serverSendTime = stored.serverSendTime;
            callback.onSuccess(clientMsgId, ack);
        });
        return dataModel;
    }

    public ChatInfo hwMRtmMessageToChatInfo(RtmMessage rtmMessage) {
        if (rtmMessage == null) {
            return null;
        }
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.msgId = rtmMessage.msgId;
        chatInfo.groupId = rtmMessage.channelId;
        chatInfo.userAccount = rtmMessage.senderAccount;
        chatInfo.senderName = rtmMessage.senderName;
        chatInfo.senderDeviceType = rtmMessage.senderDeviceType;
        chatInfo.chatContentType = rtmMessage.contentType;
        chatInfo.content = rtmMessage.content;
        chatInfo.serverSendTime = rtmMessage.serverSendTime;
        return chatInfo;
    }

    private List<ChatInfo> messagesOf(long channelId) {
        List<ChatInfo> list = channelMessages.get(channelId);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            channelMessages.put(channelId, list);
        }
        return list;
    }

    private static ChatInfo copyOf(ChatInfo source) {
        ChatInfo copy = new ChatInfo();
        copy.groupId = source.groupId;
        copy.userAccount = source.userAccount;
        copy.senderName = source.senderName;
        copy.senderNativeName = source.senderNativeName;
        copy.senderDeviceType = source.senderDeviceType;
        copy.chatContentType = source.chatContentType;
        copy.isPrivateChat = source.isPrivateChat;
        copy.chatPrivateInfo = source.chatPrivateInfo;
        copy.msgExt = source.msgExt;
        copy.content = source.content;
        copy.clientSendTime = source.clientSendTime;
        return copy;
    }

    /**
     * An answer comes a network round trip after its request, as the server's would: the work the
     * caller queues on the message thread right after its call (such as showing the message just
     * sent) runs before the answer to it.
     */
    private static void reply(Runnable answer) {
        ROUND_TRIP.schedule(() -> ThreadManager.getInstance().addMessageThread(answer), ROUND_TRIP_MS,
            TimeUnit.MILLISECONDS);
    }
}
