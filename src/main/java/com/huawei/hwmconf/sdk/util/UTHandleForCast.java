/*
 * Collects the details of one screen-cast attempt in a process-wide singleton and reports them as
 * user-track events. A caller runs prepare, which resets the state, draws a fresh random action id
 * and captures the conference id. The caller then chains setters for cast type, camera, size, fps
 * and error, and calls execute with a stage. execute does nothing until prepare has run.
 * buildResult fills a JSON payload and a parallel log line whose content depends on the stage, and
 * the JSON is sent to addUserTrack as "ut_event_common_cast". The STOP stage clears isPrepared, so
 * any later execute is ignored until the next prepare.
 */
package com.huawei.hwmconf.sdk.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Size;

import com.huawei.hwmconf.sdk.model.conf.entity.CastStartType;
import com.huawei.hwmconf.sdk.model.dataconf.entity.CastType;
import com.huawei.hwmfoundation.constant.UTConstants;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.model.param.UtilSpecialParam;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UTHandleForCast {
    public static final String TAG = "UTHandleForCast";

    private UTHandleForCast() {
    }

    public static UTHandleForCast instance() {
        return SingletonHolder.INSTANCE;
    }

    public enum CastUtExecuteType {
        TYPE_ERROR, TYPE_START, TYPE_FIRST_FRAME, TYPE_FPS, TYPE_STOP
    }

    /**
     * -1 means no attempt has been prepared. prepare replaces it with a value from 0 to
     * Integer.MAX_VALUE - 1.
     */
    public volatile int castActionId = -1;
    /**
     * Gates execute. prepare sets it, while reset and the STOP stage clear it.
     */
    public volatile boolean isPrepared;
    public volatile CastStartType castStartType;
    public volatile String confId;
    public volatile CastType castType;
    public volatile String cameraId;
    public volatile Size  optimalSize;
    public volatile int fps;
    public volatile int errorCode;
    public volatile String errorMsg;

    /**
     * Maps camera id to type. addCameras replaces the whole map, and its contents are written out
     * only for the ERROR stage.
     */
    public final Map<String, String> cameraMap = new ConcurrentHashMap<>();
    /**
     * prepare swaps this for a stronger or SHA1PRNG generator. If that lookup fails, the current
     * generator stays in use.
     */
    public SecureRandom secureRandom = new SecureRandom();


    /**
     * Adds the shared context to both outputs, writing "" for null or empty values so these JSON
     * keys are present even when unset.
     */
    private void addCastUtExecuteDetail(JSONObject jsonObject, StringBuilder builder, CastUtExecuteType type) throws JSONException {
        builder.append(" , cast start type : ")
            .append(castStartType == null ? "" : castStartType.name());
        jsonObject.put("castStartType", castStartType == null ? "" : castStartType.name());

        builder.append(" , conf id : ")
            .append(TextUtils.isEmpty(confId) ? "" : confId);
        jsonObject.put("confId", TextUtils.isEmpty(confId)? "" : confId);

        builder.append(" , cast type : ")
            .append(castType == null ? "" : castType.name());
        jsonObject.put("castType", castType == null ? "" : castType.name());

        // add only when error occurs
        if (type == CastUtExecuteType.TYPE_ERROR) {
            builder.append(" , camera map : ");
            StringBuilder stringBuilder = new StringBuilder();
            // With an empty map, the logged text and the "cameraMap" value are empty.
            if (cameraMap.size() != 0) {
                for (String key : cameraMap.keySet()) {
                    stringBuilder.append("[ id ").append(key)
                        .append(" , type ").append(cameraMap.get(key)).append(" ]");
                }
            }
            builder.append(stringBuilder);
            jsonObject.put("cameraMap", stringBuilder);
        }

        builder.append(" , camera id : ")
            .append(TextUtils.isEmpty(cameraId) ? "" : cameraId);
        jsonObject.put("cameraId", TextUtils.isEmpty(cameraId) ? "" : cameraId);

        builder.append(" , optimal size : ").append(optimalSize == null ? "" : optimalSize.toString());
        jsonObject.put("optimalSize", optimalSize == null ? "" : optimalSize.toString());
    }

    /**
     * Only logs; for this stage the JSON carries just castActionId.
     */
    private void handleCastUtExecuteTypeFirstFrame(JSONObject jsonObject, StringBuilder builder) {
        builder.append(" , has got first frame ");
    }

    private void handleCastUtExecuteTypeStart(JSONObject jsonObject, StringBuilder builder, CastUtExecuteType type) throws JSONException {
        addCastUtExecuteDetail(jsonObject, builder, type);
        builder.append(" , is started ");
    }

    /**
     * Clearing isPrepared makes STOP the last event reported for this attempt. The other fields
     * keep their values until the next reset.
     */
    private void handleCastUtExecuteTypeStop(JSONObject jsonObject, StringBuilder builder) throws JSONException {
        builder.append(" , is stopped ");
        isPrepared = false;
    }

    /**
     * ERROR is the only stage that includes the camera map, followed by the error code and
     * message.
     */
    private void handleCastUtExecuteTypeError(JSONObject jsonObject, StringBuilder builder, CastUtExecuteType type) throws JSONException {
        addCastUtExecuteDetail(jsonObject, builder, type);
        builder.append(" , error code : ").append(errorCode);
        jsonObject.put("errorCode", errorCode);

        builder.append(" , error msg : ").append(TextUtils.isEmpty(errorMsg) ? "" : errorMsg);
        jsonObject.put("errorMsg", TextUtils.isEmpty(errorMsg) ? "" : errorMsg);

        builder.append(" , cast start failed ");
    }

    /**
     * The JSON key here is upper-case "FPS".
     */
    private void handleCastUtExecuteTypeFps(JSONObject jsonObject, StringBuilder builder) throws JSONException {
        builder.append(" , fps : ").append(fps).append(" , is casting ");
        jsonObject.put("FPS", fps);
    }

    /**
     * castActionId is written first for every stage, so events from one attempt share it. If a
     * JSONException occurs it is logged and the partly filled object is still returned.
     */
    private synchronized JSONObject buildResult(CastUtExecuteType type) {
        JSONObject jsonObject = new JSONObject();
        StringBuilder builder = new StringBuilder();
        try {
            jsonObject.put("castActionId", castActionId);
            builder.append(" cast action id : ").append(castActionId);
            if (type == CastUtExecuteType.TYPE_ERROR) {
                handleCastUtExecuteTypeError(jsonObject, builder, type);
            } else if (type == CastUtExecuteType.TYPE_START) {
                handleCastUtExecuteTypeStart(jsonObject, builder, type);
            } else if (type == CastUtExecuteType.TYPE_FIRST_FRAME) {
                handleCastUtExecuteTypeFirstFrame(jsonObject, builder);
            } else if (type == CastUtExecuteType.TYPE_FPS) {
                handleCastUtExecuteTypeFps(jsonObject, builder);
            } else if (type == CastUtExecuteType.TYPE_STOP) {
                handleCastUtExecuteTypeStop(jsonObject, builder);
            }
        } catch (JSONException e) {
            HCLog.e(TAG, " buildResult error : " + e);
        }
        HCLog.i(TAG, builder.toString());
        return jsonObject;
    }

    /**
     * The map is cleared in place because the field is final.
     */
    private synchronized void reset() {
        isPrepared = false;
        castActionId = -1;
        castStartType = null;
        confId = null;
        castType = null;
        cameraId = null;
        cameraMap.clear();
        optimalSize = null;
        fps = 0;
        errorCode = 0;
        errorMsg = null;
    }

    public synchronized UTHandleForCast prepare(CastStartType castStartType) {
        reset();

        try {
            // getInstanceStrong needs API 26 (O), so older versions ask for SHA1PRNG instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                secureRandom = SecureRandom.getInstanceStrong();
            } else {
                secureRandom = SecureRandom.getInstance("SHA1PRNG");
            }
        } catch (NoSuchAlgorithmException e) {
            HCLog.e(TAG, " NoSuchAlgorithmException use default");
        }

        // nextInt(bound) never returns -1, so a prepared id can be told apart from the unset
        // value.
        castActionId = secureRandom.nextInt(Integer.MAX_VALUE);

        // When there is no meeting info, confId stays null from reset and is reported as "".
        ConfBaseInfo confInfo = NativeSDK.getConfStateApi().getMeetingInfo();

        this.castStartType = castStartType;

        if (confInfo != null) {
            this.confId = confInfo.getConfId();
        }
        isPrepared = true;
        return this;
    }

    public synchronized UTHandleForCast setCastType(CastType castType) {
        this.castType = castType;
        return this;
    }

    public synchronized UTHandleForCast setCameraId(String cameraId) {
        this.cameraId = cameraId;
        return this;
    }

    /**
     * Replaces the stored entries with a copy of the given map. The argument must be non-null, and
     * because the target is a ConcurrentHashMap, a null key or value throws.
     */
    public synchronized UTHandleForCast addCameras(Map<String, String> cameraMap) {
        this.cameraMap.clear();
        for (String key : cameraMap.keySet()) {
                this.cameraMap.put(key, cameraMap.get(key));
        }
        return this;
    }

    public synchronized UTHandleForCast setOptimalSize(Size optimalSize) {
        this.optimalSize = optimalSize;
        return this;
    }

    public synchronized UTHandleForCast setFps(int fps) {
        this.fps = fps;
        return this;
    }

    public synchronized UTHandleForCast setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public synchronized UTHandleForCast setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    /**
     * Ignores calls made before prepare, after STOP, or with a null type.
     */
    public synchronized void execute(CastUtExecuteType type) {
        if (!isPrepared || type == null) {
            return;
        }
        JSONObject jsonObject = buildResult(type);

        UtilSpecialParam param = new UtilSpecialParam();
        param.setEventId(UTConstants.EventIdEnum.UI.getEventId());
        param.setArg1("ut_event_common_cast");
        param.setArg2(type.name());
        param.setArgs(jsonObject.toString());
        PrivateNativeSDK.getPrivateUtilsApi().addUserTrack(param);
    }

    /**
     * The holder class creates the instance on first use of instance(), and the JVM runs that
     * class initialization only once.
     */
    public static class SingletonHolder {
        public static final UTHandleForCast INSTANCE = new UTHandleForCast();
    }
}
