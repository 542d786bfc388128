/*
 * Turns OkHttp responses with status 400 into GrtException errors carrying a user-facing message,
 * while other statuses pass through untouched. The body is read once as a string and parsed by
 * Gson into ApiResponse, and resultCode together with the request path picks the message; codes
 * 1002 and 1003 are parsed again in getLoginErrorMessage. A non-empty message is thrown with the
 * code, and otherwise the response continues with its body rebuilt.
 */
package app.api;

import com.google.gson.Gson;
import com.zalvodex.guorentong.myapplication.bean.LoginErrorResponse;
import com.zalvodex.guorentong.myapplication.bean.LoginErrorResponseData;
import com.zalvodex.guorentong.myapplication.common.network.GrtException;

import app.util.ApiUrls;
import app.util.LogUtils2;

import java.io.IOException;
import java.net.URL;

import kotlin.ranges.IntRange;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import kotlin.text.StringsKt;

public final class ErrorInterceptor implements Interceptor {
    @Override
    @NotNull
    public Response intercept(@NotNull Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.code() == 400) {
            ResponseBody responseBody = response.body();
            Request request = response.request();

            URL url = request.url().url();
            String path = url.getPath();

            MediaType contentType;
            String bodyString;
            if (responseBody != null) {
                contentType = responseBody.contentType();
            } else {
                contentType = null;
            }

            if (responseBody != null) {
                // string() consumes the body stream, so the text is kept here and later put back
                // into a new body with the same content type.
                bodyString = responseBody.string();
            } else {
                bodyString = null;
            }

            if (bodyString == null) {
                bodyString = "";
            }

            LogUtils2.e("acornTag_Response", "intercept: " + bodyString);

            int code = 0;
            String errMessage = null;
            String mess = null;
            try {
                Gson gson = new Gson();
                // A body that parses to null leaves code at 0 and reaches the final branch, while
                // malformed JSON throws and is logged and rethrown by the catch.
                ApiResponse apiResponse = gson.fromJson(bodyString, ApiResponse.class);

                if(apiResponse != null && apiResponse.getResultCode() != null){
                    code = apiResponse.getResultCode();
                }

                // For code 0 the fixed credentials text applies only where the path contains
                // ORGANIZATIONAL_LOGIN_URL. Otherwise the server message is used.
                if(apiResponse != null && apiResponse.getResultCode() != null && apiResponse.getResultCode() == 0){
                    // Case-sensitive substring test on the URL path.
                    if (!StringsKt.contains(path, ApiUrls.ORGANIZATIONAL_LOGIN_URL, false)) {
                        errMessage = apiResponse != null ? apiResponse.failMessage(): null;
                    }else {
                        errMessage = "账号或密码错误";
                    }
                }else if(apiResponse != null && apiResponse.getResultCode() != null && apiResponse.getResultCode() == 1000){
                    // The first constant found in the order password, mobile, organizational picks
                    // a fixed message; with none, the server message is used even when null.
                    if (StringsKt.contains(path, ApiUrls.PASSWORD_LOGIN_URL, false)){
                        errMessage = "账号或密码错误";
                    }else if (StringsKt.contains(path, ApiUrls.MOBILE_LOGIN_URL, false)){
                        errMessage = "该手机号未注册";
                    }else if (StringsKt.contains(path, ApiUrls.ORGANIZATIONAL_LOGIN_URL, false)){
                        errMessage = "账号或密码错误";
                    }else {
                        errMessage = apiResponse != null ? apiResponse.failMessage(): null;
                    }
                }else if (apiResponse != null && apiResponse.getResultCode() != null && apiResponse.getResultCode() == 1002){//登录失败被锁1002
                    // Both lock codes defer to getLoginErrorMessage, which may return null when
                    // the body has no usable login data.
                    mess = getLoginErrorMessage(gson, bodyString, apiResponse, mess);
                    errMessage = mess;
                } else if (apiResponse != null && apiResponse.getResultCode() != null && apiResponse.getResultCode() == 1003){
                    mess = getLoginErrorMessage(gson, bodyString, apiResponse, mess);
                    errMessage = mess;
                } else {
                    String failMessage = apiResponse != null ? apiResponse.failMessage() : null;
                    // This branch always ends in a throw, because an empty or missing server
                    // message becomes the fixed default.
                    errMessage = failMessage != null && failMessage.length() != 0 ? failMessage : "网络异常";
                }

            } catch (Throwable throwable) {
                LogUtils2.e("acorn", "errMessage--------------" + null);
                throw throwable;
            }
            String logMessage = "errMessage--------------"+errMessage;

            LogUtils2.e("acorn", logMessage);
            // A null or empty message lets the 400 response continue to the caller instead of
            // throwing.
            if (errMessage != null && errMessage.length() > 0) {

                if(errMessage == null){
                    errMessage = "";
                }

                throw(new GrtException(code, errMessage));
            }
            if(responseBody != null){
                response = response.newBuilder().body(ResponseBody.Companion.create(contentType, bodyString)).build();
            }
        }

        return response;
    }

    /**
     * Reparses json for the login data; when that data is missing or no branch matches, the mess
     * argument is returned unchanged.
     */
    private String getLoginErrorMessage(Gson gson, String json, ApiResponse apiResponse, String mess){
        String errMessage = null;
        LoginErrorResponse loginErrorResponse = gson.fromJson(json, LoginErrorResponse.class);
        LoginErrorResponseData loginErrorData = loginErrorResponse!=null ? loginErrorResponse.getData() : null;
        if (loginErrorData != null){
            LoginErrorResponseData loginData = loginErrorResponse.getData();

            if (apiResponse != null && apiResponse.getResultCode() != null && apiResponse.getResultCode() == 1002){
                // For 1002 the lock text with loginAfter minutes is used whatever the wrong count
                // is.
                mess = "您的账号已被冻结，请" + loginData.getLoginAfter() + "分钟后再登录";
                errMessage = mess;
            } else if (Integer.valueOf(1).equals(loginData.getWrongTimes())){//第一次错误
                mess = "账号或密码错误";
                errMessage = mess;
            } else if (loginData.getWrongTimes() != null && new IntRange(2,4).contains(loginData.getWrongTimes())){//密码错误次数2-4
                mess = "密码连续输错5次，账户将冻结" +loginData.getLoginAfter()+"分钟，您还可以输入"+loginData.getTryTimesLeft() +"次";
                errMessage = mess;
            } else if (loginData.getWrongTimes() != null && loginData.getWrongTimes() > 5){
                mess = "您的账号已被冻结，请"+loginData.getLoginAfter()+"分钟后再登录";
                errMessage = mess;
            }
        }
        return errMessage != null ? errMessage : mess;
    }
}
