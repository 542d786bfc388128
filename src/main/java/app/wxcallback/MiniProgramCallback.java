/*
 * Handles the result of launching a mini program. onResponse serializes the response and reads an
 * error code and message from its extMsg JSON, falling back to the response's own code and
 * message. It then hands them to the callback held by CallbackRegistry for the stored context,
 * which is kept only as a weak reference.
 */
package app.wxcallback;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class MiniProgramCallback implements ResponseHandler {
    public WeakReference<Context> contextRef;

    public MiniProgramCallback(Context context) {
        contextRef = new WeakReference(context);
    }

    /**
     * Maps the SDK's success, user-cancel and send-failed codes to fixed strings; any other code
     * returns the default.
     */
    private String mapErrorCode(int resultCode) {
        String errCode = "9999";
        switch (resultCode) {
            case BaseResp.ErrCode.ERR_OK:
                errCode = "0000";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                errCode = "1000";
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                errCode = "1002";
                break;
        }
        return errCode;
    }

    @Override
    public void onResponse(Context context, BaseResp baseResp) {
        String title = RespUtil.toJson(baseResp, BaseResp.class);
        // The cast assumes a mini-program launch response; any other response type throws
        // ClassCastException.
        String extMsg = ((WXLaunchMiniProgram.Resp) baseResp).extMsg;

        String errCode = null, errStr = null;

        // extMsg is expected to be a JSON object with string keys errCode and errStr. If parsing
        // fails, the exception is swallowed and any value not read falls back to the SDK result
        // code and message.
        try {
            // A null extMsg is parsed as an empty string, which throws JSONException and leaves
            // both values null. If errCode is present but errStr is missing, errCode keeps the
            // JSON value while only errStr falls back.
            JSONObject jsonObject = new JSONObject(extMsg == null ? "" : extMsg);
            errCode = jsonObject.getString("errCode");
            errStr = jsonObject.getString("errStr");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (errCode == null) {
            errCode = mapErrorCode(baseResp.errCode);
        }
        if (errStr == null) {
            errStr = baseResp.errStr;
        }

        // Nothing is delivered when the registry holds no callback.
        if (CallbackRegistry.getInstance(contextRef.get()).getCallback() != null) {
            CallbackRegistry.getInstance(contextRef.get()).getCallback().onResult(errCode, RespUtil.buildResult(errStr, null, title));
        }

    }

    public void setListener(Listener listener) {

    }

    public void clearContext() {
        contextRef = null;
        System.gc();
    }
}
