/*
 * Turns an OkHttp response into an IOException that records the HTTP status code, request method,
 * URL and response headers. The constructor also reads the body as JSON to pull out an error code
 * and message. If reading or parsing fails, the failure is only logged and the exception is still
 * built. getMessage and getLocalizedMessage both return the status code as text, so callers and
 * toString see values like "404" rather than the reason phrase.
 */
package rxhttp.wrapper.exception;

import com.huawei.hwmlogger.HCLog;

import io.reactivex.rxjava3.annotations.Nullable;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务错误码异常中心
 */
public final class HttpStatusCodeException extends IOException {
    public static final long serialVersionUID = 5408615950909152980L;

    public static final String TAG = HttpStatusCodeException.class.getSimpleName();

    public String statusCode;

    public String requestMethod;

    public String requestUrl;

    public Headers responseHeaders;

    public String errorCode;

    public String errorMsg;

    public HttpStatusCodeException(Response response) {
        // The reason phrase goes to the superclass, but the getMessage override below hides it.
        super(response.message());
        statusCode = String.valueOf(response.code());
        Request request = response.request();
        requestMethod = request.method();
        requestUrl = request.url().toString();
        responseHeaders = response.headers();
        try {
            // A missing body makes requireNonNull throw a NullPointerException, which the
            // RuntimeException branch catches. Calling string() consumes the body.
            String bodyString = Objects.requireNonNull(response.body()).string();
            JSONObject jsonObject = new JSONObject(bodyString);
            // optString yields "" when the key is absent. So {"error_code":"E1"} gives "E1", while
            // {} gives "".
            errorCode = jsonObject.optString("error_code", "");
            // 存在 code 字段时优先使用 code
            if (jsonObject.has("code")) {
                // With {"error_code":"E1","code":"42"}, errorCode ends as "42".
                errorCode = jsonObject.optString("code", "");
            }
            // Unlike errorCode, errorMsg stays null when its key is absent.
            if (jsonObject.has("error_msg")) {
                errorMsg = jsonObject.optString("error_msg", "");
            }
        } catch (RuntimeException e) {
            // A non-JSON body throws before either field is assigned, so both stay null.
            HCLog.e(TAG, "get error code failed since RuntimeException:" + e.toString());
        } catch (JSONException e) {
            HCLog.e(TAG, "get error code failed since JSONException:" + e.toString());
        } catch (IOException e) {
            HCLog.e(TAG, "get error code failed since IOException:" + e.toString());
        }
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Nullable
    @Override
    public String getLocalizedMessage() {
        return statusCode;
    }

    @Override
    public String getMessage() {
        return statusCode;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public Headers getResponseHeaders() {
        return responseHeaders;
    }

    public String getStatusCode() {
        return statusCode;
    }

    /**
     * Lets callers replace the message parsed from the body.
     */
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        // Message here is the status code, because getMessage is overridden.
        return HttpStatusCodeException.class.getName() + ": Method=" + requestMethod + " Code=" + statusCode
                    + ";url = " + requestUrl + ";Headers = " + responseHeaders + ";Message = " + getMessage();
    }
}
