/*
 * Receives conference-control notifications as JSON strings, turns each one into typed values, and
 * passes each to every registered IHwmConfCtrlNotifyCallback on the main thread. Each public
 * method works in two phases. First, on the calling thread and under this object's lock, it parses
 * the string with org.json; for object payloads it also hands one nested object to GsonUtil to
 * build a model. Then it posts a task through HwmContext. That task logs and stops on a parse
 * failure or a missing payload; otherwise it calls the same-named method on each listener in list
 * order. The listener list is the only state the methods share.
 */
package com.huawei.hwmsdk.callback;

import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.utils.GsonUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.common.AudioRouteHelper;
import com.huawei.hwmsdk.common.BaseCallback;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.jni.callback.IHwmConfCtrlNotifyCallback;
import com.huawei.hwmsdk.model.param.AnswerHelpParam;
import com.huawei.hwmsdk.model.param.AnswerParam;
import com.huawei.hwmsdk.model.param.AskHelpParam;
import com.huawei.hwmsdk.model.param.RecordRequestParam;
import com.huawei.hwmsdk.model.result.BreakoutConfAttendeesList;
import com.huawei.hwmsdk.model.result.BreakoutConfSetting;
import com.huawei.hwmsdk.model.result.ConfConnectedInfo;
import com.huawei.hwmsdk.model.result.ConfInfoInBreakoutConf;
import com.huawei.hwmsdk.model.result.MoveBreakoutConfAttendeeInfo;
import com.huawei.hwmsdk.model.result.RealTimeSubtitle;
import com.huawei.hwmsdk.model.result.RecordNotifyWhenConfEndInfo;
import com.huawei.hwmsdk.model.result.SubtitleRecordInfo;
import com.huawei.hwmsdk.model.result.SwitchRoleInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会控回调通知
 */

public class IConfCtrlNotifyCallback extends BaseCallback {

    /**
     * Listeners that receive every notification, in iteration order. The constructor stores the
     * caller's list reference rather than a copy, so adding or removing entries in that list
     * changes who receives later dispatches. The list is read on the main thread when each posted
     * task runs, not when the notification arrives.
     */
    public List<IHwmConfCtrlNotifyCallback> callbacks;

    /**
     * Binds the dispatcher to an existing listener list; nothing is parsed or posted here.
     */
    public IConfCtrlNotifyCallback(List<IHwmConfCtrlNotifyCallback> callbacks) {
        // The name passed to BaseCallback is the interface name of the listeners this class
        // forwards to.
        super("IHwmConfCtrlNotifyCallback");
        this.callbacks = callbacks;
    }

    /**
     * Carries no payload, so nothing is parsed; it only posts a task that calls
     * onWebsocketAuthFail on each listener on the main thread.
     */
    public synchronized void onWebsocketAuthFail() {
        HwmContext.getInstance().runOnMainThread(() -> {
            boolean hasJsonException = false;
            if (hasJsonException) {
                HCLog.e("SDK", "hasJsonException");
                return;
            }

            // Each listener is called in list order; an exception thrown by one listener stops the
            // loop before the later ones are called.
            for (IHwmConfCtrlNotifyCallback callback : callbacks) {
                callback.onWebsocketAuthFail();
            }
        });
    }

    /**
     * Reads two top-level fields from the payload and forwards both. There is no null check on the
     * results, so a well-formed payload that lacks these fields is still delivered, carrying the
     * default values.
     */
    public synchronized void onAsynAddAttendeeNotify(String asynParam) {
        SDKERR result = null;
        String reasonDesc = null;

        boolean hasJsonException = false;
        try {
            // The JSONObject constructor throws JSONException when the text is not a JSON object.
            // That case is caught below and turns the whole notification into a logged no-op.
            JSONObject jsonObject = new JSONObject(asynParam);
            // optInt returns 0 when "result" is absent or not numeric, so the enum is then looked
            // up from 0; optString returns an empty string, not null, when "reasonDesc" is absent.
            result = SDKERR.enumOf(jsonObject.optInt("result"));
            reasonDesc = jsonObject.optString("reasonDesc");
        } catch (JSONException e) {
            hasJsonException = true;
            HCLog.e("SDK", " error: " + e.toString());
        }

        // A lambda can only capture effectively final locals, so the parsed values and the failure
        // flag are copied into finals before the task is posted.
        final boolean finalResponseHasJsonException = hasJsonException;
        final SDKERR finalResult = result;
        final String finalReasonDesc = reasonDesc;
        // Parsing has already finished on the caller's thread; only the listener calls run on the
        // main thread, after this synchronized method has returned and released its lock.
        HwmContext.getInstance().runOnMainThread(() -> {
            if (finalResponseHasJsonException) {
                HCLog.e("SDK", "hasJsonException");
                return;
            }

            // Every listener gets the same result and description values.
            for (IHwmConfCtrlNotifyCallback callback : callbacks) {
                callback.onAsynAddAttendeeNotify(finalResult, finalReasonDesc);
            }
        });
    }

    /**
     * The argument is a JSON object, not a bare id. Only its "userId" field is read and passed on
     * as an int.
     */
    public synchronized void onSpecifiedAttendeeLeaveNotify(String confAttendeeId) {
        boolean hasJsonException = false;
        int userId = 0;
        try {
            JSONObject jsonObject = new JSONObject(confAttendeeId);
            // With {"userId":12} listeners get 12; with {} or a non-numeric userId, optInt yields
            // 0 and listeners are still called with 0, because no null or zero check follows.
            userId = jsonObject.optInt("userId");
        } catch (JSONException e) {
            hasJsonException = true;
            HCLog.e("SDK", " error: " + e.toString());
        }

        final boolean finalResponseHasJsonException = hasJsonException;
        final int finalUserId = userId;
        HwmContext.getInstance().runOnMainThread(() -> {
            if (finalResponseHasJsonException) {
                HCLog.e("SDK", "hasJsonException");
                return;
            }

            for (IHwmConfCtrlNotifyCallback callback : callbacks) {
                callback.onSpecifiedAttendeeLeaveNotify(finalUserId);
            }
        });
    }

    /**
     * Extracts the "param" object, deserializes it into a RecordRequestParam, and forwards it to
     * listeners. The listener is not called in two cases: the text is not valid JSON, or "param"
     * is absent or is not an object.
     */
    public synchronized void onStartCloudRecordRequestNotify(String strrecordRPPram) {
        RecordRequestParam recordRPPram = null;

        boolean hasJsonException = false;
        try {
            JSONObject jsonObject = new JSONObject(strrecordRPPram);
            // optJSONObject returns null both when the key is missing and when its value is not an
            // object, so {"param":"x"} also leaves the model null. The lookup is repeated on the
            // next line to obtain the object itself.
            if (jsonObject.optJSONObject("param") != null) {

                // The nested object is written back to a string so that GsonUtil can map it onto
                // the model class.
                recordRPPram = GsonUtil.fromJson(jsonObject.optJSONObject("param").toString(),
                        RecordRequestParam.class);
            }
        } catch (JSONException e) {
            hasJsonException = true;
            HCLog.e("SDK", " error: " + e.toString());
        }

        final boolean finalResponseHasJsonException = hasJsonException;
        final RecordRequestParam finalRecordRPPram = recordRPPram;
        HwmContext.getInstance().runOnMainThread(() -> {
            if (finalResponseHasJsonException) {
                HCLog.e("SDK", "hasJsonException");
                return;
            }

            // Covers both a missing "param" object and a null returned by GsonUtil. Either way, no
            // listener is called.
            if (finalRecordRPPram == null) {
                HCLog.e("SDK", "param is null ");
                return;
            }

            for (IHwmConfCtrlNotifyCallback callback : callbacks) {
                callback.onStartCloudRecordRequestNotify(finalRecordRPPram);
            }
        });
    }

    /**
     * Same extraction as the cloud-record request: the "param" object is deserialized into a
     * RecordRequestParam. Only the listener method that receives it differs.
     */
    public synchronized void onLocalRecordPermissionRequestNotify(String strrecordRPPram) {
        RecordRequestParam recordRPPram = null;

        boolean hasJsonException = false;
        try {
            JSONObject jsonObject = new JSONObject(strrecordRPPram);
            // A missing or non-object "param" leaves the model null, which the posted task treats
            // as nothing to deliver.
            if (jsonObject.optJSONObject("param") != null) {

                recordRPPram = GsonUtil.fromJson(jsonObject.optJSONObject("param").toString(),
                        RecordRequestParam.class);
            }
        } catch (JSONException e) {
            hasJsonException = true;
            HCLog.e("SDK", " error: " + e.toString());
        }

        final boolean finalResponseHasJsonException = hasJsonException;
        final RecordRequestParam finalRecordRPPram = recordRPPram;
        HwmContext.getInstance().runOnMainThread(() -> {
            if (finalResponseHasJsonException) {
                HCLog.e("SDK", "hasJsonException");
                return;
            }

            // Listeners are never handed a null RecordRequestParam; the notification is logged and
            // dropped instead.
            if (finalRecordRPPram == null) {
                HCLog.e("SDK", "param is null ");
                return;
            }

            for (IHwmConfCtrlNotifyCallback callback : callbacks) {
                callback.onLocalRecordPermissionRequestNotify(finalRecordRPPram);
            }
        });
    }

    /**
     * Deserializes the "param" object into an AnswerParam and forwards it as the answer to a
     * cloud-record request.
     */
    public synchronized void onAnswerStartCloudRecordRequestNotify(String strAnswerParam) {
        AnswerParam answerParam = null;

        boolean hasJsonException = false;
        try {
            JSONObject jsonObject = new JSONObject(strAnswerParam);
            // The key is "param" here, as in the request notifications, though the model class
            // differs.
            if (jsonObject.optJSONObject("param") != null) {

                answerParam = GsonUtil.fromJson(jsonObject.optJSONObject("param").toString(), AnswerParam.class);
            }
        } catch (JSONException e) {
            hasJsonException = true;
            HCLog.e("SDK", " error: " + e.toString());
        }

        final boolean finalResponseHasJsonException = hasJsonException;
        final AnswerParam finalAnswerParam = answerParam;
        HwmContext.getInstance().runOnMainThread(() -> {
            if (finalResponseHasJsonException) {
                HCLog.e("SDK", "hasJsonException");
                return;
            }

            // The parse-failure check runs first, so a malformed string logs only
            // "hasJsonException", never both messages.
            if (finalAnswerParam == null) {
                HCLog.e("SDK", "param is null ");
                return;
            }

            for (IHwmConfCtrlNotifyCallback callback : callbacks) {
                callback.onAnswerStartCloudRecordRequestNotify(finalAnswerParam);
            }
        });
    }

    /**
     * Same parsing as the cloud-record answer: "param" becomes an AnswerParam. It is delivered
     * through the local-record permission answer method instead.
     */
    public synchronized void onAnswerLocalRecordPermissionRequestNotify(String strAnswerParam) {
        AnswerParam answerParam = null;

        boolean hasJsonException = false;
        try {
            JSONObject jsonObject = new JSONObject(strAnswerParam);
            if (jsonObject.optJSONObject("param") != null) {

                answerParam = GsonUtil.fromJson(jsonObject.optJSONObject("param").toString(), AnswerParam.class);
            }
        } catch (JSONException e) {
            hasJsonException = true;
            HCLog.e("SDK", " error: " + e.toString());
        }

        final boolean finalResponseHasJsonException = hasJsonException;
        final AnswerParam finalAnswerParam = answerParam;
        HwmContext.getInstance().runOnMainThread(() -> {
            if (finalResponseHasJsonException) {
                HCLog.e("SDK", "hasJsonException");
                return;
            }

            // A null AnswerParam stops delivery, so listeners can rely on a non-null argument.
            if (finalAnswerParam == null) {
                HCLog.e("SDK", "param is null ");
                return;
            }

            for (IHwmConfCtrlNotifyCallback callback : callbacks) {
                callback.onAnswerLocalRecordPermissionRequestNotify(finalAnswerParam);
            }
        });
    }

    /**
     * Reads the "recordInfo" object, not "param", and builds a RecordNotifyWhenConfEndInfo from it
     * for delivery.
     */
    public synchronized void onRecordWhenEndConfNotify(String strRecordParam) {
        RecordNotifyWhenConfEndInfo recordInfo = null;

        boolean hasJsonException = false;
        try {
            JSONObject jsonObject = new JSONObject(strRecordParam);
            // With {"recordInfo":{...}} the nested object is deserialized. With {} the model stays
            // null, and the task below logs "recordInfo is null" and returns.
            if (jsonObject.optJSONObject("recordInfo") != null) {

                recordInfo = GsonUtil.fromJson(jsonObject.optJSONObject("recordInfo").toString(),
                        RecordNotifyWhenConfEndInfo.class);
            }
        } catch (JSONException e) {
            hasJsonException = true;
            HCLog.e("SDK", " error: " + e.toString());
        }

        final boolean finalResponseHasJsonException = hasJsonException;
        final RecordNotifyWhenConfEndInfo finalRecordNotifyWhenConfEndInfo = recordInfo;
        HwmContext.getInstance().runOnMainThread(() -> {
            if (finalResponseHasJsonException) {
                HCLog.e("SDK", "hasJsonException");
                return;
            }

            // Delivery requires both a successful parse and a non-null model.
            if (finalRecordNotifyWhenConfEndInfo == null) {
                HCLog.e("SDK", "recordInfo is null ");
                return;
            }

            for (IHwmConfCtrlNotifyCallback callback : callbacks) {
                callback.onRecordWhenEndConfNotify(finalRecordNotifyWhenConfEndInfo);
            }
        });
    }

    /**
     * Reads two top-level fields and forwards them. As with the attendee-leave notification,
     * missing fields are not rejected.
     */
    public synchronized void onAnswerShareNotify(String strShareParam) {
        int userId = 0;
        SDKERR result = null;
        boolean hasJsonException = false;
        try {
            JSONObject jsonObject = new JSONObject(strShareParam);
            // optInt gives 0 for a missing or non-numeric "userId".
            userId = jsonObject.optInt("userId");
            // A missing "result" makes optInt return 0 before the enum lookup.
            result = SDKERR.enumOf(jsonObject.optInt("result"));
        } catch (JSONException e) {
            hasJsonException = true;
            HCLog.e("SDK", " error: " + e.toString());
        }

        final boolean finalResponseHasJsonException = hasJsonException;
        final int finalUserId = userId;
        final SDKERR finalResult = result;
        HwmContext.getInstance().runOnMainThread(() -> {
            if (finalResponseHasJsonException) {
                HCLog.e("SDK", "hasJsonException");
                return;
            }

            for (IHwmConfCtrlNotifyCallback callback : callbacks) {
                callback.onAnswerShareNotify(finalUserId, finalResult);
            }
        });
    }

    /**
     * Forwards one boolean read from the payload's "isShare" field.
     */
    public synchronized void onInviteShareNotify(String inviteShareParam) {
        boolean isShare = false;
        boolean hasJsonException = false;
        try {
            JSONObject jsonObject = new JSONObject(inviteShareParam);
            // optBoolean returns false when "isShare" is absent, so {} is delivered as false, not
            // dropped.
            isShare = jsonObject.optBoolean("isShare");
        } catch (JSONException e) {
            hasJsonException = true;
            HCLog.e("SDK", " error: " + e.toString());
        }

        final boolean finalResponseHasJsonException = hasJsonException;
        final boolean finalIsShare = isShare;
        HwmContext.getInstance().runOnMainThread(() -> {
            if (finalResponseHasJsonException) {
                HCLog.e("SDK", "hasJsonException");
                return;
            }

            for (IHwmConfCtrlNotifyCallback callback : callbacks) {
                callback.onInviteShareNotify(finalIsShare);
            }
        });
    }

    /**
     * Reads the "askHelpParam" object, deserializes it into an AskHelpParam, and forwards it.
     */
    public synchronized void onAskHelpNotify(String strAskHelpParam) {
        AskHelpParam askHelpParam = null;

        boolean hasJsonException = false;
        try {
            JSONObject jsonObject = new JSONObject(strAskHelpParam);
            // A missing or non-object "askHelpParam" leaves the model null, and the posted task
            // then drops the notification.
            if (jsonObject.optJSONObject("askHelpParam") != null) {

                askHelpParam = GsonUtil.fromJson(jsonObject.optJSONObject("askHelpParam").toString(),
                        AskHelpParam.class);
            }
        } catch (JSONException e) {
            hasJsonException = true;
            HCLog.e("SDK", " error: " + e.toString());
        }

        final boolean finalResponseHasJsonException = hasJsonException;
        final AskHelpParam finalAskHelpParam = askHelpParam;
        HwmContext.getInstance().runOnMainThread(() -> {
            if (finalResponseHasJsonException) {
                HCLog.e("SDK", "hasJsonException");
                return;
            }

            // The log text names the JSON key that was expected, which helps match a dropped
            // notification to its payload.
            if (finalAskHelpParam == null) {
                HCLog.e("SDK", "askHelpParam is null ");
                return;
            }

            for (IHwmConfCtrlNotifyCallback callback : callbacks) {
                callback.onAskHelpNotify(finalAskHelpParam);
            }
        });
    }

    /**
     * Builds an AnswerHelpParam from the object found under the "askHelpParam" key and forwards it
     * to listeners.
     */
    public synchronized void onAnswerHelpNotify(String strAnswerHelpParam) {
        AnswerHelpParam answerHelpParam = null;

        boolean hasJsonException = false;
        try {
            JSONObject jsonObject = new JSONObject(strAnswerHelpParam);
            // Only the "askHelpParam" key is checked. A payload whose answer object sits under any
            // other key leaves the model null and is not delivered.
            if (jsonObject.optJSONObject("askHelpParam") != null) {
                answerHelpParam = GsonUtil.fromJson(
                        jsonObject.optJSONObject("askHelpParam").toString(), AnswerHelpParam.class);
            }
        } catch (JSONException e) {
            hasJsonException = true;
            HCLog.e("SDK", " error: " + e.toString());
        }

        final boolean finalResponseHasJsonException = hasJsonException;
        final AnswerHelpParam finalAnswerHelpParam = answerHelpParam;
        HwmContext.getInstance().runOnMainThread(() -> {
            if (finalResponseHasJsonException) {
                HCLog.e("SDK", "hasJsonException");
                return;
            }

            // The log message uses the same key name that was looked up above.
            if (finalAnswerHelpParam == null) {
                HCLog.e("SDK", "askHelpParam is null ");
                return;
            }

            for (IHwmConfCtrlNotifyCallback callback : callbacks) {
                callback.onAnswerHelpNotify(finalAnswerHelpParam);
            }
        });
    }

    /**
     * Reads the "realTimeSubtitle" object, deserializes it into a RealTimeSubtitle, and forwards
     * it. Each call builds a new model from its own string.
     */
    public synchronized void onRealTimeSubtitleInfoNotify(String realTimeSubtitleInfoParam) {
        RealTimeSubtitle realTimeSubtitle = null;

        boolean hasJsonException = false;
        try {
            JSONObject jsonObject = new JSONObject(realTimeSubtitleInfoParam);
            // optJSONObject is called once to test for the key and again to fetch the object it
            // checked.
            if (jsonObject.optJSONObject("realTimeSubtitle") != null) {

                realTimeSubtitle = GsonUtil.fromJson(jsonObject.optJSONObject("realTimeSubtitle").toString(),
                        RealTimeSubtitle.class);
            }
        } catch (JSONException e) {
            hasJsonException = true;
            HCLog.e("SDK", " error: " + e.toString());
        }

        final boolean finalResponseHasJsonException = hasJsonException;
        final RealTimeSubtitle finalRealTime = realTimeSubtitle;
        HwmContext.getInstance().runOnMainThread(() -> {
            if (finalResponseHasJsonException) {
                HCLog.e("SDK", "hasJsonException");
                return;
            }

            // A subtitle payload without the expected object produces a log line and no listener
            // call.
            if (finalRealTime == null) {
                HCLog.e("SDK", "realTimeSubtitle is null ");
                return;
            }

            for (IHwmConfCtrlNotifyCallback callback : callbacks) {
                callback.onRealTimeSubtitleInfoNotify(finalRealTime);
            }
        });
    }

    /**
     * Reads the "subtitleInfo" object into a SubtitleRecordInfo and forwards it.
     */
    public synchronized void onSubtitleRecordNotify(String subtitleRecordParam) {
        SubtitleRecordInfo subtitleInfo = null;

        boolean hasJsonException = false;
        try {
            JSONObject jsonObject = new JSONObject(subtitleRecordParam);
            // Any other top-level fields in the payload are ignored; only "subtitleInfo" is passed
            // to GsonUtil.
            if (jsonObject.optJSONObject("subtitleInfo") != null) {
                subtitleInfo = GsonUtil.fromJson(jsonObject.optJSONObject("subtitleInfo").toString(),
                        SubtitleRecordInfo.class);
            }
        } catch (JSONException e) {
            hasJsonException = true;
            HCLog.e("SDK", " error: " + e.toString());
        }

        final boolean finalResponseHasJsonException = hasJsonException;
        final SubtitleRecordInfo finalSubtitleRecordInfo = subtitleInfo;
        HwmContext.getInstance().runOnMainThread(() -> {
            if (finalResponseHasJsonException) {
                HCLog.e("SDK", "hasJsonException");
                return;
            }

            // Either a missing "subtitleInfo" or a null from GsonUtil ends the task here.
            if (finalSubtitleRecordInfo == null) {
                HCLog.e("SDK", "subtitleInfo is null ");
                return;
            }

            for (IHwmConfCtrlNotifyCallback callback : callbacks) {
                callback.onSubtitleRecordNotify(finalSubtitleRecordInfo);
            }
        });
    }

    /**
     * Reads the "switchRoleInfo" object into a SwitchRoleInfo and forwards it.
     */
    public synchronized void onSwitchRoleNotify(String switchRoleParam) {
        SwitchRoleInfo switchRoleInfo = null;

        boolean hasJsonException = false;
        try {
            JSONObject jsonObject = new JSONObject(switchRoleParam);
            // Presence is tested first so that GsonUtil is only given an object's text.
            if (jsonObject.optJSONObject("switchRoleInfo") != null) {

                switchRoleInfo = GsonUtil.fromJson(jsonObject.optJSONObject("switchRoleInfo").toString(),
                        SwitchRoleInfo.class);
            }
        } catch (JSONException e) {
            hasJsonException = true;
            HCLog.e("SDK", " error: " + e.toString());
        }

        final boolean finalResponseHasJsonException = hasJsonException;
        final SwitchRoleInfo finalSwitchRoleInfo = switchRoleInfo;
        HwmContext.getInstance().runOnMainThread(() -> {
            if (finalResponseHasJsonException) {
                HCLog.e("SDK", "hasJsonException");
                return;
            }

            // Listeners receive a role-switch notification only when a SwitchRoleInfo was built.
            if (finalSwitchRoleInfo == null) {
                HCLog.e("SDK", "switchRoleInfo is null ");
                return;
            }

            for (IHwmConfCtrlNotifyCallback callback : callbacks) {
                callback.onSwitchRoleNotify(finalSwitchRoleInfo);
            }
        });
    }

    /**
     * Reads the "moveBreakoutConfAttendeeInfo" object into a MoveBreakoutConfAttendeeInfo and
     * forwards it.
     */
    public synchronized void onMoveAttendeeInBreakoutConfNotify(String moveInfo) {
        MoveBreakoutConfAttendeeInfo moveBreakoutConfAttendeeInfo = null;

        boolean hasJsonException = false;
        try {
            JSONObject jsonObject = new JSONObject(moveInfo);
            // The key matches the model field name in full; a payload that uses a different key is
            // treated as missing.
            if (jsonObject.optJSONObject("moveBreakoutConfAttendeeInfo") != null) {

                moveBreakoutConfAttendeeInfo = GsonUtil.fromJson(
                        jsonObject.optJSONObject("moveBreakoutConfAttendeeInfo").toString(),
                        MoveBreakoutConfAttendeeInfo.class);
            }
        } catch (JSONException e) {
            hasJsonException = true;
            HCLog.e("SDK", " error: " + e.toString());
        }

        final boolean finalResponseHasJsonException = hasJsonException;
        final MoveBreakoutConfAttendeeInfo moveBreakoutConfAttendeeInfoFinal = moveBreakoutConfAttendeeInfo;
        HwmContext.getInstance().runOnMainThread(() -> {
            if (finalResponseHasJsonException) {
                HCLog.e("SDK", "hasJsonException");
                return;
            }

            // A null model means either the key was absent or deserialization produced nothing;
            // the notification is dropped.
            if (moveBreakoutConfAttendeeInfoFinal == null) {
                HCLog.e("SDK", "moveBreakoutConfAttendeeInfo is null ");
                return;
            }

            for (IHwmConfCtrlNotifyCallback callback : callbacks) {
                callback.onMoveAttendeeInBreakoutConfNotify(moveBreakoutConfAttendeeInfoFinal);
            }
        });
    }

    /**
     * Reads the "dynamicBreakoutConfAttendeesList" object into a BreakoutConfAttendeesList and
     * forwards it as the online attendee list.
     */
    public synchronized void onOnlineAttendeeListInBreakoutConfNotify(String dynamicInfo) {
        BreakoutConfAttendeesList dynamicBreakoutConfAttendeesList = null;

        boolean hasJsonException = false;
        try {
            JSONObject jsonObject = new JSONObject(dynamicInfo);
            // The same model class is read here as in the two attendee-list notifications at the
            // end, but from a different key.
            if (jsonObject.optJSONObject("dynamicBreakoutConfAttendeesList") != null) {

                dynamicBreakoutConfAttendeesList = GsonUtil.fromJson(
                        jsonObject.optJSONObject("dynamicBreakoutConfAttendeesList").toString(),
                        BreakoutConfAttendeesList.class);

            }
        } catch (JSONException e) {
            hasJsonException = true;
            HCLog.e("SDK", " error: " + e.toString());
        }

        final boolean finalResponseHasJsonException = hasJsonException;
        final BreakoutConfAttendeesList finalDynamicBreakoutConfAttendeesList = dynamicBreakoutConfAttendeesList;
        HwmContext.getInstance().runOnMainThread(() -> {
            if (finalResponseHasJsonException) {
                HCLog.e("SDK", "hasJsonException");
                return;
            }

            // Without the list object nothing is forwarded, so listeners never see an empty or
            // null update from this path.
            if (finalDynamicBreakoutConfAttendeesList == null) {
                HCLog.e("SDK", "dynamicBreakoutConfAttendeesList is null ");
                return;
            }

            for (IHwmConfCtrlNotifyCallback callback : callbacks) {
                callback.onOnlineAttendeeListInBreakoutConfNotify(finalDynamicBreakoutConfAttendeesList);
            }
        });
    }

    /**
     * Carries no payload; it only posts a task that calls onStopBreakoutConfNotify on each
     * listener.
     */
    public synchronized void onStopBreakoutConfNotify() {
        HwmContext.getInstance().runOnMainThread(() -> {
            boolean hasJsonException = false;
            if (hasJsonException) {
                HCLog.e("SDK", "hasJsonException");
                return;
            }

            for (IHwmConfCtrlNotifyCallback callback : callbacks) {
                callback.onStopBreakoutConfNotify();
            }
        });
    }

    /**
     * Reads the "confConnectedInfo" object into a ConfConnectedInfo. Unlike the other handlers,
     * its posted task also changes the audio route before any check runs.
     */
    public synchronized void onBreakoutConfConnectedNotify(String confConnectedInfo) {
        ConfConnectedInfo confConnectedInfoFinal = null;

        boolean hasJsonException = false;
        try {
            JSONObject jsonObject = new JSONObject(confConnectedInfo);
            if (jsonObject.optJSONObject("confConnectedInfo") != null) {

                confConnectedInfoFinal = GsonUtil.fromJson(
                        jsonObject.optJSONObject("confConnectedInfo").toString(),
                        ConfConnectedInfo.class);
            }
        } catch (JSONException e) {
            hasJsonException = true;
            HCLog.e("SDK", " error: " + e.toString());
        }

        final boolean finalResponseHasJsonException = hasJsonException;
        final ConfConnectedInfo finalConfConnectedInfoFinal = confConnectedInfoFinal;
        HwmContext.getInstance().runOnMainThread(() -> {
            // This call comes before the parse and null checks, so the audio route is set to
            // in-call even when the payload is malformed or lacks "confConnectedInfo" and no
            // listener is called.
            AudioRouteHelper.setInCall();
            if (finalResponseHasJsonException) {
                HCLog.e("SDK", "hasJsonException");
                return;
            }

            // Only the listener dispatch depends on a non-null model; the audio-route change above
            // has already happened.
            if (finalConfConnectedInfoFinal == null) {
                HCLog.e("SDK", "confConnectedInfo is null ");
                return;
            }

            for (IHwmConfCtrlNotifyCallback callback : callbacks) {
                callback.onBreakoutConfConnectedNotify(finalConfConnectedInfoFinal);
            }
        });
    }

    /**
     * Reads the "confInfoInBreakoutConf" object into a ConfInfoInBreakoutConf and forwards it as
     * the sub-conference list.
     */
    public synchronized void onSubConfListInBreakoutConfNotify(String confInfoInBreakoutConfParam) {
        ConfInfoInBreakoutConf confInfoInBreakoutConfFinal = null;

        boolean hasJsonException = false;
        try {
            JSONObject jsonObject = new JSONObject(confInfoInBreakoutConfParam);
            // A missing or non-object value leaves the model null rather than raising an
            // exception, so only malformed JSON sets the failure flag.
            if (jsonObject.optJSONObject("confInfoInBreakoutConf") != null) {
                confInfoInBreakoutConfFinal = GsonUtil.fromJson(
                        jsonObject.optJSONObject("confInfoInBreakoutConf").toString(), ConfInfoInBreakoutConf.class);

            }
        } catch (JSONException e) {
            hasJsonException = true;
            HCLog.e("SDK", " error: " + e.toString());
        }

        final boolean finalResponseHasJsonException = hasJsonException;
        final ConfInfoInBreakoutConf finalConfInfoInBreakoutConfFinal = confInfoInBreakoutConfFinal;
        HwmContext.getInstance().runOnMainThread(() -> {
            if (finalResponseHasJsonException) {
                HCLog.e("SDK", "hasJsonException");
                return;
            }

            // A missing model is logged under the key name and not delivered.
            if (finalConfInfoInBreakoutConfFinal == null) {
                HCLog.e("SDK", "confInfoInBreakoutConf is null ");
                return;
            }

            for (IHwmConfCtrlNotifyCallback callback : callbacks) {
                callback.onSubConfListInBreakoutConfNotify(finalConfInfoInBreakoutConfFinal);
            }
        });
    }

    /**
     * Reads the "breakoutSettingInfo" object into a BreakoutConfSetting and forwards it.
     */
    public synchronized void onBreakoutConfSettingNotify(String breakoutSettingInfoParam) {
        BreakoutConfSetting breakoutConfSetting = null;

        boolean hasJsonException = false;
        try {
            JSONObject jsonObject = new JSONObject(breakoutSettingInfoParam);
            // The JSON key and the model type have different names; the key "breakoutSettingInfo"
            // is what is looked up.
            if (jsonObject.optJSONObject("breakoutSettingInfo") != null) {

                breakoutConfSetting = GsonUtil.fromJson(
                        jsonObject.optJSONObject("breakoutSettingInfo").toString(), BreakoutConfSetting.class);
            }
        } catch (JSONException e) {
            hasJsonException = true;
            HCLog.e("SDK", " error: " + e.toString());
        }

        final boolean finalResponseHasJsonException = hasJsonException;
        final BreakoutConfSetting finalBreakoutConfSetting = breakoutConfSetting;
        HwmContext.getInstance().runOnMainThread(() -> {
            if (finalResponseHasJsonException) {
                HCLog.e("SDK", "hasJsonException");
                return;
            }

            // The log text names the JSON key, not the model class.
            if (finalBreakoutConfSetting == null) {
                HCLog.e("SDK", "breakoutSettingInfo is null ");
                return;
            }

            for (IHwmConfCtrlNotifyCallback callback : callbacks) {
                callback.onBreakoutConfSettingNotify(finalBreakoutConfSetting);
            }
        });
    }

    /**
     * Reads the "breakoutConfAttendeesList" object into a BreakoutConfAttendeesList and forwards
     * it through the before-breakout listener method.
     */
    public synchronized void onAttendeesListBeforeBreakoutConfNotify(String breakoutConfAttendeesListParam) {
        BreakoutConfAttendeesList confAttendeesList = null;

        boolean hasJsonException = false;
        try {
            JSONObject jsonObject = new JSONObject(breakoutConfAttendeesListParam);
            // This is the same key and type as the next handler; the two differ only in which
            // listener method is called.
            if (jsonObject.optJSONObject("breakoutConfAttendeesList") != null) {
                confAttendeesList = GsonUtil.fromJson(
                        jsonObject.optJSONObject("breakoutConfAttendeesList").toString(),
                        BreakoutConfAttendeesList.class);

            }
        } catch (JSONException e) {
            hasJsonException = true;
            HCLog.e("SDK", " error: " + e.toString());
        }

        final boolean finalResponseHasJsonException = hasJsonException;
        final BreakoutConfAttendeesList finalAttendeesList = confAttendeesList;
        HwmContext.getInstance().runOnMainThread(() -> {
            if (finalResponseHasJsonException) {
                HCLog.e("SDK", "hasJsonException");
                return;
            }

            // A null list stops dispatch, so listeners always receive a built
            // BreakoutConfAttendeesList.
            if (finalAttendeesList == null) {
                HCLog.e("SDK", "breakoutConfAttendeesList is null ");
                return;
            }

            for (IHwmConfCtrlNotifyCallback callback : callbacks) {
                callback.onAttendeesListBeforeBreakoutConfNotify(finalAttendeesList);
            }
        });
    }

    /**
     * Parses exactly as the previous handler does, but forwards through
     * onAttendeeListSupportBreakoutConfNotify. Listeners can therefore tell the two lists apart
     * only by which method was called.
     */
    public synchronized void onAttendeeListSupportBreakoutConfNotify(String breakoutConfAttendeesListParam) {
        BreakoutConfAttendeesList confAttendeesList = null;

        boolean hasJsonException = false;
        try {
            JSONObject jsonObject = new JSONObject(breakoutConfAttendeesListParam);
            // Absent or non-object "breakoutConfAttendeesList" leaves the list null, which is then
            // logged and dropped.
            if (jsonObject.optJSONObject("breakoutConfAttendeesList") != null) {
                confAttendeesList = GsonUtil.fromJson(
                        jsonObject.optJSONObject("breakoutConfAttendeesList").toString(),
                        BreakoutConfAttendeesList.class);

            }
        } catch (JSONException e) {
            hasJsonException = true;
            HCLog.e("SDK", " error: " + e.toString());
        }

        final boolean finalResponseHasJsonException = hasJsonException;
        final BreakoutConfAttendeesList finalAttendeesList = confAttendeesList;
        HwmContext.getInstance().runOnMainThread(() -> {
            if (finalResponseHasJsonException) {
                HCLog.e("SDK", "hasJsonException");
                return;
            }

            // As in every handler, the failure flag is checked before the model, and both must
            // pass before any listener is called.
            if (finalAttendeesList == null) {
                HCLog.e("SDK", "breakoutConfAttendeesList is null ");
                return;
            }

            for (IHwmConfCtrlNotifyCallback callback : callbacks) {
                callback.onAttendeeListSupportBreakoutConfNotify(finalAttendeesList);
            }
        });
    }
}
