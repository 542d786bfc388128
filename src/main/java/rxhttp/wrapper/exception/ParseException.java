/*
 * Carries a parse failure together with an error code. When it is built from a Response, it also
 * records the request method, URL and response headers. The constructors that take only a message
 * chain to the ones with a code, using "-1". The two deprecated constructors leave method, URL and
 * headers null. getMessage keeps the message, while getLocalizedMessage returns the error code.
 */
package rxhttp.wrapper.exception;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.annotations.Nullable;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 解析异常类型
 *
 **/
public class ParseException extends IOException {
    public static final long serialVersionUID = 4412437038205314618L;

    public String mErrorCode;

    public String mRequestMethod;

    public String mRequestUrl;

    public Headers mResponseHeaders;

    /**
     * 构造函数
     *
     * @param message 消息
     */
    @Deprecated
    public ParseException(String message) {
        // Without an explicit code the error code defaults to "-1".
        this("-1", message);
    }

    /**
     * 构造函数
     *
     * @param errorCode 错误码
     * @param message   消息
     */
    @Deprecated
    public ParseException(@NonNull String errorCode, String message) {
        super(message);
        this.mErrorCode = errorCode;
    }

    /**
     * 构造函数
     *
     * @param message  消息
     * @param response 响应对象
     */
    public ParseException(String message, Response response) {
        this("-1", message, response);
    }

    /**
     * 构造函数
     *
     * @param errorCode 错误码
     * @param message   消息
     * @param response  响应对象
     */
    public ParseException(@NonNull String errorCode, String message, Response response) {
        super(message);
        this.mErrorCode = errorCode;
        // response must be non-null, since its request and headers are read right away.
        Request mRequest = response.request();
        mRequestMethod = mRequest.method();
        mRequestUrl = mRequest.url().toString();
        mResponseHeaders = response.headers();
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    @Nullable
    @Override
    public String getLocalizedMessage() {
        // For new ParseException("bad", response) this returns "-1", while getMessage returns
        // "bad".
        return mErrorCode;
    }

    public String getRequestMethod() {
        return mRequestMethod;
    }

    public String getRequestUrl() {
        return mRequestUrl;
    }

    public Headers getResponseHeaders() {
        return mResponseHeaders;
    }

    @Override
    public String toString() {
        // Instances built with a deprecated constructor print Method and Headers as "null".
        return ParseException.class.getName() + ": Method=" + mRequestMethod + " Code=" + mErrorCode
                    + "\n\nHeaders = " + mResponseHeaders + "\n" + "Message = " + getMessage();
    }
}
