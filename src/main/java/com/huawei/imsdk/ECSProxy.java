/*
 * Wraps a native connection, identified by the int handle, and matches its asynchronous replies to
 * the callbacks of sent requests. The expected order is to construct (which creates the handle),
 * call init() and setAckListener(), then startProxy() and sendMessage(), and finish with
 * stopProxy() or unInit(); reconnectProxy() restarts the link. sendMessage() stores each callback
 * in callbackMap under its sequence number, and the private on* methods remove it and report
 * success or failure when an ack, error or timeout for that number comes in, while stopping or
 * reconnecting fails every pending one. callbackMap is guarded by lock, and ack callbacks run on
 * ThreadManager threads.
 */
package com.huawei.imsdk;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.huawei.imsdk.concurrent.ThreadManager;
import com.huawei.imsdk.log.Logger;
import com.huawei.imsdk.msg.BaseAckMsg;
import com.huawei.imsdk.msg.BaseMsg;
import com.huawei.imsdk.msg.chat.GroupChatAck;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Set;

/**
 * ECS proxy
 */
public class ECSProxy
{
    public static final int MIM_NBR_TIMEOUT = 1000;

    public Context mContext;

    /**
     * -1 means no native handle; only the constructor, init() and unInit() change it, and every
     * native call receives it.
     */
    public int handle = -1;
    
    public HwMListener hwMListener;

    public AckMsgListener ackListener;

    /**
     * Log tag equal to the handle number, refreshed whenever a new handle is created.
     */
    public String TAG;

    /**
     * Pending request callbacks keyed by the decimal sequence number from sendMsgWithCallBack;
     * every access holds lock, and each entry is removed before its callback runs, so a stored
     * callback fires at most once.
     */
    public final HashMap<String, HwMResultCallback> callbackMap = new HashMap<>();

    public final Object lock = new Object();
    
    public ECSProxy()
    {
        // The handle is created right away; if this yields a negative value, init() tries again.
        handle = createHandle();
        TAG = String.valueOf(handle);
    }

    /**
     * 初始化
     *
     * @param ctx
     * @param level
     * @param path
     * @return boolean
     */
    public boolean init(Context ctx, int level, String path) {
        if (ctx == null) {
            Logger.error(TAG, "context is null");
            return false;
        }
        mContext = ctx;

        initLogger(level, path);

        // Covers a failed creation in the constructor or a handle released by unInit(), so the
        // same proxy can be initialized again.
        if (handle < 0) {
            Logger.info(TAG, "handle need create");
            handle = createHandle();
            if (handle < 0) {
                Logger.error(TAG, "create handle failed");
                return false;
            }
            TAG = String.valueOf(handle);
        }
        Logger.info(TAG, "handle is created:" + handle);
        return true;
    }

    public void unInit() {
        // Order matters: stopProxy() fails pending callbacks and stops the link while the handle
        // is still valid, and ackListener is cleared only afterwards because stopProxy() uses it
        // to look up client message ids.
        stopProxy();
        ackListener = null;
        mContext = null;
        if (handle >= 0) {
            destoryHandle(handle);
        }
        handle = -1;
    }

    public boolean isProxyConnected() {
        return isConnected(handle);
    }

    public void setNotifyCallback(int mode) {
        setNotifyMsgCallback(handle, mode);
    }

    public void setAckListener(AckMsgListener LogicMgrListener) {
        this.ackListener = LogicMgrListener;
    }

    /**
     * reconnect
     * 重连
     *
     * @param hwmListener listener;
     */
    public void reconnectProxy(HwMListener hwmListener) {
        //先取消所有的发送
        synchronized (lock) {
            // The map is copied and cleared first, so each pending request is failed once and any
            // later ack for those numbers finds no callback.
            HashMap<String, HwMResultCallback> tmpmap = new HashMap<>(callbackMap);
            callbackMap.clear();
            Set<String> pkts = tmpmap.keySet();
            for (String key : pkts) {
                HwMResultCallback callback = tmpmap.get(key);
                if (callback != null) {
                    // A group chat request is reported under its client message id when the
                    // listener knows one, otherwise under its sequence number.
                    String clientMsgId = ackListener.findClientMsgIdForGroupChat(key);
                    if (clientMsgId != null) {
                        callback.onFailure(clientMsgId, 9998,
                            "network is disconnect,cancel all request for reconnect");
                    } else {
                        callback.onFailure(key, 9998, "network is disconnect,cancel all request for reconnect");
                    }
                }
            }
        }
        // A null argument keeps the listener registered earlier.
        if (hwmListener != null) {
            hwMListener = hwmListener;
        }
        // The native reconnect runs after the lock is released, once all old requests have been
        // failed with 9998.
        reconnect(handle);
    }

    /**
     * stop
     */
    public void stopProxy() {
        synchronized (lock) {
            // Same fail-all step as in reconnectProxy(), with a stop message, before the native
            // link is stopped.
            HashMap<String, HwMResultCallback> tmpmap = new HashMap<>(callbackMap);
            callbackMap.clear();
            Set<String> pkts = tmpmap.keySet();
            for (String key : pkts) {
                HwMResultCallback callback = tmpmap.get(key);
                if (callback != null) {
                    String clientMsgId = ackListener.findClientMsgIdForGroupChat(key);
                    if (clientMsgId != null) {
                        callback.onFailure(clientMsgId, 9998, "stop connect,cancel all request");
                    } else {
                        callback.onFailure(key, 9998, "stop connect,cancel all request");
                    }
                }
            }
        }
        stop(handle);
    }

    /**
     * 日志管理
     *
     * @param logLevel
     * @param logPath
     */
    public static void initLogger(int logLevel, String logPath) {
        /**
         * 避免误操作，当传递的路径为空时，不进行任何操作
         */
        if (TextUtils.isEmpty(logPath)) {
            return;
        }
        /**
         * 判断文件是否存在，不存在则需要创建文件夹和创建日志文件
         */
        if (!HwMCommonUtils.isExist(logPath)) {
            HwMCommonUtils.createFile(logPath);
        }
        /**
         * 进行日志的存储
         */
        Logger.initLogger(logLevel, logPath);
    }

    public long sendMessage(String paramJson, int cmdcode, long timeout, HwMResultCallback callback) {
        long MIN_NBR_TIMEOUT = 1000;
        // Timeouts below 1000 ms are raised to 1000: a request of 200 becomes 1000, while 5000 is
        // kept.
        if(timeout < MIN_NBR_TIMEOUT) timeout = MIN_NBR_TIMEOUT;
        long sno = sendMsgWithCallBack(handle, paramJson, cmdcode, timeout);
        // With a sequence number of 0 or less, or no callback, nothing is stored, so no ack, error
        // or timeout will call back.
        if (sno > 0 && callback != null) {
            // For command code 4354 the callback is not stored either, so it never receives an
            // ack, error or timeout.
            if(cmdcode == 4354){
                return sno;
            }
            synchronized (lock) {
                String snoStr = String.valueOf(sno);
                // A callback already stored under the same number is dropped without being called.
                callbackMap.remove(snoStr);
                callbackMap.put(snoStr, callback);
            }
        }
        return sno;
    }

    public boolean startProxy(Context ctx, String serverIp, String serverPort, String userId, String token, long timeout, HwMListener hwmListener)
    {
        // The handle must exist before starting; the constructor or init() creates it.
        if (handle < 0) {
            Logger.error(TAG, "handle is error,please init first");
            return false;
        }
        if (ctx == null) {
            Logger.error(TAG, "startProxy error, ctx is null");
            return false;
        }
        hwMListener = hwmListener;
        Resources res = ctx.getResources();
        InputStream inputStream = res.openRawResource(R.raw.__metainfo);
        // The raw resource text is passed to the native start call as its metadata argument.
        String metaInfo = HwMCommonUtils.getStringFromInputStream(inputStream);
        boolean ret = start(handle, serverIp, serverPort, userId, metaInfo, token, timeout);
        // On failure this method returns false at once, and a pool thread reports error 1000 to
        // the listener after a 50 ms pause, off the caller's thread.
        if(!ret) {
            ThreadManager.getInstance().addToFixedThreadPool(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(50);
                    } catch (Exception ex) {
                        //do nothing
                    }
                    hwMListener.onConnectError(1000, "start connect failed");
                }
            });
        }
        return ret;
    }

    /**
     * 启动连接
     *
     * @param serverip serverip
     * @param prot     prot
     * @return boolean
     */
    private native boolean start(int handle, String serverip, String prot, String userId, String metaData,
                                String token, long timeout);

    private native void stop(int handle);

    private native int createHandle();

    private native void destoryHandle(int handle);

    private native boolean isConnected(int handle);

    private native void reconnect(int handle);

    /**
     * 发送消息
     *
     * @param packet packet
     * @param cmd    cmd
     * @return 消息序号
     */
    private native long sendMsgWithCallBack(int handle, String packet, int cmd, long timeout);
    
    private native void setNotifyMsgCallback(int handle,int type);
    
    /**
     * ECS 接收消息回调接口
     *
     * @param sno
     * @param cmdcode
     * @param msg
     * @param serverTime 服务器接收当前消息的时间
     */
    private void onReceiveMsg(long sno, int cmdcode, String msg, long serverTime) {
        Logger.info(TAG, "receive serverTime:" + serverTime);
        // Empty messages and a missing ackListener stop processing; otherwise the listener decodes
        // the text into a BaseMsg.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (ackListener == null) {
            Logger.error(TAG, "not find decodeListener,return,cmdcode:" + cmdcode);
            return;
        }
        Logger.debug(TAG, "decodeReceiveMsg");
        final BaseMsg baseMsg = ackListener.handleReceiveMsg(cmdcode, msg, serverTime);
        if (null == baseMsg) {
            Logger.info(TAG, "baseMsg is null return ");
            return;
        }
        // Only acks are matched to callbacks; other decoded messages get no further handling in
        // this method.
        if (baseMsg instanceof BaseAckMsg) {
            Logger.debug(TAG, "receive Message is type BaseAckMsg");
            final BaseAckMsg ackMsg = (BaseAckMsg) baseMsg;
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    // The matching runs under lock on a worker thread, so it cannot interleave
                    // with sendMessage, stopProxy or timeout handling on the same map.
                    synchronized (lock) {
                        // ackListener is checked again because unInit() may have cleared it after
                        // this task was queued.
                        if(ackListener == null){
                            Logger.error(TAG, "not find decodeListener,return,cmdcode:" + cmdcode);
                            return;
                        }
                        HwMResultCallback callback = null;
                        String sendSno = String.valueOf(sno);
                        // Removing rather than reading means a duplicate ack for the same number
                        // later finds nothing.
                        callback = callbackMap.remove(sendSno);
                        String findClientMsgId = ackListener.findClientMsgIdForGroupChat(sendSno);
                        // 回调不一定存在
                        if (callback != null) {
                            // Result 0 is success; any other value goes to onFailure with the
                            // ack's own result code and description.
                            if (ackMsg.result == 0) {
                                if (ackMsg instanceof GroupChatAck) {
                                    // A successful group chat ack is reported under its client
                                    // message id, and the listener then records the server
                                    // messageId for this sequence number.
                                    callback.onSuccess(((GroupChatAck) ackMsg).clientMsgId, (GroupChatAck) ackMsg);
                                    // 此处更新lastMsgId
                                    ackListener.updateGroupChatLastMsgId(sendSno, ((GroupChatAck) ackMsg).messageId);
                                } else {
                                    callback.onSuccess(sendSno, ackMsg);
                                }
                            } else {
                                if (ackMsg instanceof GroupChatAck) {
                                    // A non-empty clientMsgId in the ack is used; an empty one
                                    // falls back to the id the listener found for this number.
                                    callback.onFailure(
                                        ((GroupChatAck) ackMsg).clientMsgId.length() > 0 ? ((GroupChatAck) ackMsg)
                                            .clientMsgId : findClientMsgId, ackMsg.result, ackMsg.resultDesc);
                                } else {
                                    callback.onFailure(sendSno, ackMsg.result, ackMsg.resultDesc);
                                }
                            }
                        }
                    }
                }
            };

            // 以下消息不走定长线程发送
            if (ackMsg.getMsgCode() == 4611 ||
                            ackMsg.getMsgCode() == 5377 ||
                            ackMsg.getMsgCode() == 4612 ||
                            ackMsg.getMsgCode() == 12386 ||
                            ackMsg.getMsgCode() == 12295 ||
                            ackMsg.getMsgCode() == 4619) {
                // Acks with these message codes go to ThreadManager's message thread; all other
                // acks use the fixed pool below.
                ThreadManager.getInstance().addMessageThread(runnable);
                return;
            }
            // 其它的消息走定长线程发送
            ThreadManager.getInstance().addToFixedThreadPool(runnable);
        }
        return;
    }

    private native boolean init();

    public HwMListener getHwMListener() {
        return hwMListener;
    }
    
    /**
     * 连接状态变化接口
     *
     * @param errorCode 错误码
     */
    private void onConnectError(int errorCode, String errorDesc) {
        // Passes the connection error to the listener unchanged; with no listener it is only
        // logged.
        Logger.error(TAG, "TLS Connect error");
        if(hwMListener != null) {
            hwMListener.onConnectError(errorCode, errorDesc);
        }
    }

    /**
     * 连接状态变化接口
     */
    private void onConnectSuccess() {
        Logger.info(TAG, "TLS Connect success");
        if(hwMListener != null) {
            hwMListener.onConnectSuccess();
        }
    }

    /**
     * 连接状态变化接口
     * @param isNetDisconnnect 是否是网络断连
     */
    private void onConnectTimeout(boolean isNetDisconnnect) {
        Logger.error(TAG, "TLS Connect timeout");
        if(hwMListener != null) {
            // 9998 is reported when the timeout came with a network disconnect and 9999 otherwise,
            // the same codes used for request timeouts.
            if(isNetDisconnnect) {
                hwMListener.onConnectError(9998, "connect time out");
            } else {
                hwMListener.onConnectError(9999, "connect time out");
            }
        }
    }

    private void onMsgTimeout(long sno, int cmdcode, boolean isNetDisconnnect) {
        Logger.error(TAG, "onMsgTimeout");
        synchronized (lock) {
            String sendSno = String.valueOf(sno);
            HwMResultCallback callback = null;
            // The callback is removed under lock, so an ack arriving later for this number finds
            // nothing.
            callback = callbackMap.remove(sendSno);
            if (callback != null) {
                String findClientMsgId = ackListener.findClientMsgIdForGroupChat(sendSno);
                // A disconnect fails the request with 9998 and a plain timeout with 9999, in both
                // cases under the client message id when the listener finds one.
                if (isNetDisconnnect) {
                    if (findClientMsgId != null) {
                        callback.onFailure(findClientMsgId, 9998,
                            "network is disconnect,cancel all request for reconnect");
                    } else {
                        callback.onFailure(sendSno, 9998, "request cancel");
                    }
                } else {
                    if (findClientMsgId != null) {
                        callback.onFailure(findClientMsgId, 9999, "request timeout");
                    } else {
                        callback.onFailure(sendSno, 9999, "request timeout");
                    }
                }
            }
        }
    }

    /**
     * 接收错误消息回调
     *
     * @param sno    sno
     * @param cmdcode
     * @param errorCode
     * @param errorDesc
     */
    private void onError(long sno, int cmdcode, int errorCode, String errorDesc) {
        Logger.error(TAG, "receive error msg: code=" + errorCode + ",desc=" + errorDesc);
        synchronized (lock) {
            HwMResultCallback callback = null;
            String sendSno = String.valueOf(sno);
            // Unlike timeouts, errors are always reported under the sequence number, with the
            // error code and description passed in.
            callback = callbackMap.remove(sendSno);
            if (callback != null) {
                callback.onFailure(sendSno, errorCode, errorDesc);
            }
        }
    }

    /**
     * Supplies the decoding and bookkeeping ECSProxy relies on: turning received JSON into a
     * BaseMsg, recording the server message id after a group chat ack, and mapping a sequence
     * number to a group chat client message id, which may be null.
     */
    public interface AckMsgListener {
        BaseMsg handleReceiveMsg(int cmdCode, String json, long serverTime);
        
        void updateGroupChatLastMsgId(String sno, long msgId);
        
        String findClientMsgIdForGroupChat(String sno);
    }
}
