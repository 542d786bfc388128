/*
 * Gives Java access to private-conference operations: pairing, QR-code pairing, joining by link,
 * nonce, verify code or pair code, CTD booking, slider checks, and nonce and verify-code requests,
 * each forwarded to the IHwmPrivateConfMgr JNI singleton. The constructor builds two bridge
 * callbacks around this object's result and notify listener lists and hands them to that
 * singleton, so listeners added to those lists later sit in the very lists the bridges were given.
 * Methods returning SDKERR or a value give the native outcome at once. Void methods taking a
 * callback first store it in CallbackManager under the method's own name; if the native call
 * returns nonzero, they take it back out and report the failure themselves. Every native call
 * except those in getConfBaseInfo and getConfPairState is timed and logged as an error when it
 * takes over 1000 ms.
 */
package com.huawei.hwmprivatesdk;

import com.huawei.hwmfoundation.utils.GsonUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.callback.IPrivateConfMgrNotifyCallback;
import com.huawei.hwmsdk.callback.IPrivateConfMgrResultCallback;
import com.huawei.hwmsdk.common.CallbackManager;
import com.huawei.hwmsdk.common.SdkApi;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.common.SdkCallbackWithErrorData;
import com.huawei.hwmsdk.common.SdkCallbackWithTwoSuccessData;
import com.huawei.hwmsdk.enums.AutoRegisterMode;
import com.huawei.hwmsdk.enums.CallPairReasonType;
import com.huawei.hwmsdk.enums.ConfPairState;
import com.huawei.hwmsdk.enums.NonceType;
import com.huawei.hwmsdk.enums.PairRoleType;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.jni.IHwmPrivateConfMgr;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateConfMgrNotifyCallback;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateConfMgrResultCallback;
import com.huawei.hwmsdk.model.param.BookConfParam;
import com.huawei.hwmsdk.model.param.ConfJoinByLinkParam;
import com.huawei.hwmsdk.model.param.JoinConfParam;
import com.huawei.hwmsdk.model.param.NonceJoinConfParam;
import com.huawei.hwmsdk.model.param.StartPairParam;
import com.huawei.hwmsdk.model.result.BasicConfInfo;
import com.huawei.hwmsdk.model.result.CallPairAcceptInfo;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;
import com.huawei.hwmsdk.model.result.CreateConfResult;
import com.huawei.hwmsdk.model.result.GetSliderResultInfo;
import com.huawei.hwmsdk.model.result.JoinConfFailedInfo;
import com.huawei.hwmsdk.model.result.JoinConfResultInfo;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class IPrivateConfMgr extends SdkApi {
    /**
     * Result listener list, passed by reference to the result bridge at construction. As a
     * CopyOnWriteArrayList it can be iterated while listeners are added or removed without a
     * ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<IHwmPrivateConfMgrResultCallback> mPrivateConfMgrResultCallbacks;
    /**
     * Notify listener list, changed by addPrivateConfMgrNotifyCallback and
     * removePrivateConfMgrNotifyCallback and passed to the notify bridge at construction.
     */
    public CopyOnWriteArrayList<IHwmPrivateConfMgrNotifyCallback> mPrivateConfMgrNotifyCallbacks;

    public IPrivateConfMgr(long nativeObject) {
        super(nativeObject);
        // Each list is created before its bridge is built, because the bridge takes this instance;
        // built the other way round, the bridge would receive null.
        mPrivateConfMgrResultCallbacks = new CopyOnWriteArrayList<>();
        // The JNI singleton receives the bridge's getcPointer value, not the Java bridge object
        // itself.
        IHwmPrivateConfMgr.getInstance()
                .setPrivateConfMgrResultCallback(
                        new IPrivateConfMgrResultCallback(mPrivateConfMgrResultCallbacks).getcPointer());
        mPrivateConfMgrNotifyCallbacks = new CopyOnWriteArrayList<>();
        IHwmPrivateConfMgr.getInstance()
                .setPrivateConfMgrNotifyCallback(
                        new IPrivateConfMgrNotifyCallback(mPrivateConfMgrNotifyCallbacks).getcPointer());
    }

    /**
     * 接受配对请求。
     */
    public SDKERR acceptPairRequest(CallPairAcceptInfo callPairAcceptInfo) {
        // Wall-clock timing around the native call. Only calls longer than 1000 ms are logged: for
        // example, 1500 ms logs "acceptPairRequest spent 1500", while exactly 1000 ms logs
        // nothing. The same pattern is repeated in every timed method below.
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateConfMgr.getInstance().acceptPairRequest(callPairAcceptInfo);
        long useTime = System.currentTimeMillis() - startTime;
        if (useTime > 1000) {
            HCLog.e("SDK", "acceptPairRequest spent " + useTime);
        }
        // The native int is mapped to SDKERR, so the caller learns the outcome synchronously with
        // no callback involved.
        return SDKERR.enumOf(ret);
    }

    /**
     * register Callback.
     *
     * @param callback IHwmPrivateConfMgrNotifyCallback
     */
    public synchronized void addPrivateConfMgrNotifyCallback(IHwmPrivateConfMgrNotifyCallback callback) {
        // Because the method is synchronized, the contains check and the add act as one step
        // against other add and remove calls, so a listener is never listed twice; a null listener
        // is ignored.
        if (null != callback && !mPrivateConfMgrNotifyCallbacks.contains(callback)) {
            mPrivateConfMgrNotifyCallbacks.add(callback);
        }
    }

    /**
     * 预约CTD会议。
     */
    public void bookCtdConf(final BookConfParam bookConfParamValue,
            final SdkCallback<CreateConfResult> callback) {
        // The callback is registered under the key "bookCtdConf" before the native call starts, so
        // it is already in place whenever a result for that key is delivered.
        CallbackManager.getInstance().putCallback("bookCtdConf", callback);
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateConfMgr.getInstance().bookCtdConf(bookConfParamValue);
        long useTime = System.currentTimeMillis() - startTime;
        if (useTime > 1000) {
            HCLog.e("SDK", "bookCtdConf spent " + useTime);
        }
        // A nonzero return means the request failed at once: the stored callback is withdrawn
        // under the same key and then told the mapped error directly. A null callback still goes
        // through putCallback and removeCallback, but nothing is notified. On zero nothing more
        // happens here, and the callback stays registered.
        if (0 != ret) {
            CallbackManager.getInstance().removeCallback(callback, "bookCtdConf");
            if (null != callback) {
                callback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }

    /**
     * 取消配对。
     */
    public SDKERR cancelPair(long paired_id, CallPairReasonType reasonType) {
        // Synchronous, like acceptPairRequest; paired_id and reasonType are passed through
        // unchecked.
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateConfMgr.getInstance().cancelPair(paired_id, reasonType);
        long useTime = System.currentTimeMillis() - startTime;
        if (useTime > 1000) {
            HCLog.e("SDK", "cancelPair spent " + useTime);
        }
        return SDKERR.enumOf(ret);
    }

    /**
     * 检查是否需要滑块验证。
     */
    public void checkNeedSliderAuth(final String confId, final String conf_id,
            final SdkCallback<GetSliderResultInfo> callback) {
        // Both confId and conf_id go to the native call in that order. The removeCallback below
        // must use the same key, "checkNeedSliderAuth", for the withdrawal to match this put.
        CallbackManager.getInstance().putCallback("checkNeedSliderAuth", callback);
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateConfMgr.getInstance().checkNeedSliderAuth(confId, conf_id);
        long useTime = System.currentTimeMillis() - startTime;
        if (useTime > 1000) {
            HCLog.e("SDK", "checkNeedSliderAuth spent " + useTime);
        }
        if (0 != ret) {
            CallbackManager.getInstance().removeCallback(callback, "checkNeedSliderAuth");
            if (null != callback) {
                callback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }

    /**
     * 结束二维码配对。
     */
    public void endQrCodePair(final SdkCallback<Void> callback) {
        // SdkCallback<Void> carries no success data; the failure path is the same as in
        // bookCtdConf.
        CallbackManager.getInstance().putCallback("endQrCodePair", callback);
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateConfMgr.getInstance().endQrCodePair();
        long useTime = System.currentTimeMillis() - startTime;
        if (useTime > 1000) {
            HCLog.e("SDK", "endQrCodePair spent " + useTime);
        }
        if (0 != ret) {
            CallbackManager.getInstance().removeCallback(callback, "endQrCodePair");
            if (null != callback) {
                callback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }

    /**
     * 获取会议基本信息。
     */
    public ConfBaseInfo getConfBaseInfo(final String conf_id) {
        // Synchronous: the native layer returns JSON text, and its "confBaseInfo" object is turned
        // into a ConfBaseInfo by Gson.
        String json = IHwmPrivateConfMgr.getInstance().getConfBaseInfo(conf_id);
        ConfBaseInfo info = null;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            // A missing or non-object "confBaseInfo" leaves info null; for example, the text {}
            // yields null.
            if (jsonObject.optJSONObject("confBaseInfo") != null) {
                info = GsonUtil.fromJson(jsonObject.optJSONObject("confBaseInfo").toString(), ConfBaseInfo.class);
            }
        } catch (JSONException e) {
            HCLog.e("SDK", " error: " + e.toString());
        }
        return info;
    }

    /**
     * 获取当前会议配对状态。
     */
    public ConfPairState getConfPairState() {
        // The native int is mapped to ConfPairState through enumOf, with no timing or logging.
        return ConfPairState.enumOf(IHwmPrivateConfMgr.getInstance().getConfPairState());
    }

    /**
     * 初始化配对服务。
     */
    public SDKERR initPairServer(PairRoleType pairRoleType, int pairWorksRet, int softPhoneTcpMsgRet) {
        long startTime = System.currentTimeMillis();
        // pairRoleType and the two int results are forwarded as given; the caller only gets the
        // SDKERR mapped from the native return.
        int ret = IHwmPrivateConfMgr.getInstance().initPairServer(pairRoleType, pairWorksRet, softPhoneTcpMsgRet);
        long useTime = System.currentTimeMillis() - startTime;
        if (useTime > 1000) {
            HCLog.e("SDK", "initPairServer spent " + useTime);
        }
        return SDKERR.enumOf(ret);
    }

    /**
     * 通过链接入会
     */
    public void joinConfByLink(final ConfJoinByLinkParam confJoinByLinkParam,
            final SdkCallbackWithErrorData<JoinConfResultInfo, JoinConfFailedInfo> callback) {
        CallbackManager.getInstance().putCallback("joinConfByLink", callback);
        long startTime = System.currentTimeMillis();
        // Same put, time, then withdraw-on-failure sequence as bookCtdConf, under the key
        // "joinConfByLink".
        int ret = IHwmPrivateConfMgr.getInstance().joinConfByLink(confJoinByLinkParam);
        long useTime = System.currentTimeMillis() - startTime;
        if (useTime > 1000) {
            HCLog.e("SDK", "joinConfByLink spent " + useTime);
        }
        if (0 != ret) {
            CallbackManager.getInstance().removeCallback(callback, "joinConfByLink");
            if (null != callback) {
                // The failure method of SdkCallbackWithErrorData also takes error detail. null is
                // passed because a synchronous nonzero return carries no JoinConfFailedInfo.
                callback.onFailed(SDKERR.enumOf(ret), null);
            }
        }
    }

    /**
     * 基于nonce的入会
     */
    public void joinConfByNonce(final NonceJoinConfParam nonceJoinConfParamValue,
            final SdkCallbackWithErrorData<JoinConfResultInfo, JoinConfFailedInfo> callback) {
        // Same flow as joinConfByLink under the key "joinConfByNonce"; a synchronous failure again
        // passes null failure data.
        CallbackManager.getInstance().putCallback("joinConfByNonce", callback);
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateConfMgr.getInstance().joinConfByNonce(nonceJoinConfParamValue);
        long useTime = System.currentTimeMillis() - startTime;
        if (useTime > 1000) {
            HCLog.e("SDK", "joinConfByNonce spent " + useTime);
        }
        if (0 != ret) {
            CallbackManager.getInstance().removeCallback(callback, "joinConfByNonce");
            if (null != callback) {
                callback.onFailed(SDKERR.enumOf(ret), null);
            }
        }
    }

    /**
     * 根据验证码入会
     */
    public void joinConfByVerifyCode(final String verifyCode,
            final AutoRegisterMode autoRegisterMode,
            final SdkCallbackWithErrorData<JoinConfResultInfo, JoinConfFailedInfo> callback) {
        CallbackManager.getInstance().putCallback("joinConfByVerifyCode", callback);
        long startTime = System.currentTimeMillis();
        // verifyCode and autoRegisterMode go to the native call unchecked; the key is
        // "joinConfByVerifyCode".
        int ret = IHwmPrivateConfMgr.getInstance().joinConfByVerifyCode(verifyCode, autoRegisterMode);
        long useTime = System.currentTimeMillis() - startTime;
        if (useTime > 1000) {
            HCLog.e("SDK", "joinConfByVerifyCode spent " + useTime);
        }
        if (0 != ret) {
            CallbackManager.getInstance().removeCallback(callback, "joinConfByVerifyCode");
            if (null != callback) {
                callback.onFailed(SDKERR.enumOf(ret), null);
            }
        }
    }

    /**
     * 直接入会
     */
    public void joinConfDirect(final JoinConfParam joinConfParamValue,
            final SdkCallbackWithErrorData<JoinConfResultInfo, JoinConfFailedInfo> callback) {
        CallbackManager.getInstance().putCallback("joinConfDirect", callback);
        long startTime = System.currentTimeMillis();
        // Same flow as the other join methods under the key "joinConfDirect".
        int ret = IHwmPrivateConfMgr.getInstance().joinConfDirect(joinConfParamValue);
        long useTime = System.currentTimeMillis() - startTime;
        if (useTime > 1000) {
            HCLog.e("SDK", "joinConfDirect spent " + useTime);
        }
        if (0 != ret) {
            CallbackManager.getInstance().removeCallback(callback, "joinConfDirect");
            if (null != callback) {
                callback.onFailed(SDKERR.enumOf(ret), null);
            }
        }
    }

    /**
     * 直接根据配对码入会。
     */
    public void joinPairConf(final String pairCode, final SdkCallback<Void> callback) {
        CallbackManager.getInstance().putCallback("joinPairConf", callback);
        long startTime = System.currentTimeMillis();
        // The pair code is forwarded unchecked. Success carries no data, so a plain
        // SdkCallback<Void> is used.
        int ret = IHwmPrivateConfMgr.getInstance().joinPairConf(pairCode);
        long useTime = System.currentTimeMillis() - startTime;
        if (useTime > 1000) {
            HCLog.e("SDK", "joinPairConf spent " + useTime);
        }
        if (0 != ret) {
            CallbackManager.getInstance().removeCallback(callback, "joinPairConf");
            if (null != callback) {
                callback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }

    /**
     * 配对状态下发送入会信息。
     */
    public SDKERR pairSendJoinconfInfo(long paired_id, int joinconf_ret) {
        long startTime = System.currentTimeMillis();
        // Synchronous report of a join result for a paired session: paired_id and joinconf_ret are
        // forwarded as given.
        int ret = IHwmPrivateConfMgr.getInstance().pairSendJoinconfInfo(paired_id, joinconf_ret);
        long useTime = System.currentTimeMillis() - startTime;
        if (useTime > 1000) {
            HCLog.e("SDK", "pairSendJoinconfInfo spent " + useTime);
        }
        return SDKERR.enumOf(ret);
    }

    /**
     * 查询会议基本信息。
     */
    public void queryBasicConfInfo(final String confId, final String encryptPassword,
            final SdkCallback<BasicConfInfo> callback) {
        CallbackManager.getInstance().putCallback("queryBasicConfInfo", callback);
        long startTime = System.currentTimeMillis();
        // confId and encryptPassword are forwarded as given; a BasicConfInfo result, if any,
        // arrives through the callback.
        int ret = IHwmPrivateConfMgr.getInstance().queryBasicConfInfo(confId, encryptPassword);
        long useTime = System.currentTimeMillis() - startTime;
        if (useTime > 1000) {
            HCLog.e("SDK", "queryBasicConfInfo spent " + useTime);
        }
        if (0 != ret) {
            CallbackManager.getInstance().removeCallback(callback, "queryBasicConfInfo");
            if (null != callback) {
                callback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }

    /**
     * 查询nonce码.
     */
    public void queryNonceByType(final NonceType secrecyType,
            final SdkCallbackWithTwoSuccessData<String, String> callback) {
        // Success for this callback carries two Strings, but a synchronous failure uses the
        // single-argument onFailed.
        CallbackManager.getInstance().putCallback("queryNonceByType", callback);
        long startTime = System.currentTimeMillis();
        int ret = IHwmPrivateConfMgr.getInstance().queryNonceByType(secrecyType);
        long useTime = System.currentTimeMillis() - startTime;
        if (useTime > 1000) {
            HCLog.e("SDK", "queryNonceByType spent " + useTime);
        }
        if (0 != ret) {
            CallbackManager.getInstance().removeCallback(callback, "queryNonceByType");
            if (null != callback) {
                callback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }

    /**
     * 刷新滑块验证。
     */
    public void refreshSlider(final SdkCallback<GetSliderResultInfo> callback) {
        CallbackManager.getInstance().putCallback("refreshSlider", callback);
        long startTime = System.currentTimeMillis();
        // Takes no input and only refreshes through the native layer; the callback key is
        // "refreshSlider".
        int ret = IHwmPrivateConfMgr.getInstance().refreshSlider();
        long useTime = System.currentTimeMillis() - startTime;
        if (useTime > 1000) {
            HCLog.e("SDK", "refreshSlider spent " + useTime);
        }
        if (0 != ret) {
            CallbackManager.getInstance().removeCallback(callback, "refreshSlider");
            if (null != callback) {
                callback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }

    /**
     * unregister Callback.
     *
     * @param callback IHwmPrivateConfMgrNotifyCallback
     */
    public synchronized void removePrivateConfMgrNotifyCallback(IHwmPrivateConfMgrNotifyCallback callback) {
        // Removing a listener that is absent, or null, leaves the list unchanged.
        mPrivateConfMgrNotifyCallbacks.remove(callback);
    }

    /**
     * 请求验证码。
     */
    public void requestVerifycode(final int pass_word, final int create_token,
            final SdkCallback<Void> callback) {
        CallbackManager.getInstance().putCallback("requestVerifycode", callback);
        long startTime = System.currentTimeMillis();
        // pass_word and create_token are plain ints forwarded as given; success carries no data.
        int ret = IHwmPrivateConfMgr.getInstance().requestVerifycode(pass_word, create_token);
        long useTime = System.currentTimeMillis() - startTime;
        if (useTime > 1000) {
            HCLog.e("SDK", "requestVerifycode spent " + useTime);
        }
        if (0 != ret) {
            CallbackManager.getInstance().removeCallback(callback, "requestVerifycode");
            if (null != callback) {
                callback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }

    /**
     * 设置是否上报关键日志
     */
    public SDKERR setUploadKeyLog(boolean upload) {
        long startTime = System.currentTimeMillis();
        // Synchronous switch; the upload flag is forwarded and the mapped SDKERR returned.
        int ret = IHwmPrivateConfMgr.getInstance().setUploadKeyLog(upload);
        long useTime = System.currentTimeMillis() - startTime;
        if (useTime > 1000) {
            HCLog.e("SDK", "setUploadKeyLog spent " + useTime);
        }
        return SDKERR.enumOf(ret);
    }

    /**
     * 开始二维码配对。
     */
    public void startQrCodePair(final StartPairParam startParam, final SdkCallback<Void> callback) {
        CallbackManager.getInstance().putCallback("startQrCodePair", callback);
        long startTime = System.currentTimeMillis();
        // Uses the key "startQrCodePair", separate from the forced variant, so a callback stored
        // by one is never withdrawn by the other.
        int ret = IHwmPrivateConfMgr.getInstance().startQrCodePair(startParam);
        long useTime = System.currentTimeMillis() - startTime;
        if (useTime > 1000) {
            HCLog.e("SDK", "startQrCodePair spent " + useTime);
        }
        if (0 != ret) {
            CallbackManager.getInstance().removeCallback(callback, "startQrCodePair");
            if (null != callback) {
                callback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }

    /**
     * 强制开始二维码配对。
     */
    public void startQrCodePairForce(final StartPairParam startParam,
            final SdkCallback<Void> callback) {
        CallbackManager.getInstance().putCallback("startQrCodePairForce", callback);
        long startTime = System.currentTimeMillis();
        // Same flow as startQrCodePair, but calls the native force variant under its own key.
        int ret = IHwmPrivateConfMgr.getInstance().startQrCodePairForce(startParam);
        long useTime = System.currentTimeMillis() - startTime;
        if (useTime > 1000) {
            HCLog.e("SDK", "startQrCodePairForce spent " + useTime);
        }
        if (0 != ret) {
            CallbackManager.getInstance().removeCallback(callback, "startQrCodePairForce");
            if (null != callback) {
                callback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }

    /**
     * 去初始化配对服务。
     */
    public SDKERR uninitPairServer() {
        long startTime = System.currentTimeMillis();
        // Synchronous counterpart of initPairServer; it returns only the mapped native result.
        int ret = IHwmPrivateConfMgr.getInstance().uninitPairServer();
        long useTime = System.currentTimeMillis() - startTime;
        if (useTime > 1000) {
            HCLog.e("SDK", "uninitPairServer spent " + useTime);
        }
        return SDKERR.enumOf(ret);
    }
}
