/*
 * Maps a failure to text for the user: a GrtException yields its own message, falling back to
 * DEFAULT_ERROR_MESSAGE when that is null.
 */
package app.api;

import com.zalvodex.guorentong.myapplication.MyApplication;
import com.zalvodex.guorentong.myapplication.common.network.GrtException;

import app.util.CommonUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ErrorMessageUtils {
    @NotNull
    public static final String DEFAULT_ERROR_MESSAGE = "网络异常";

    @Nullable
    public static final String getErrorMessage(@Nullable Throwable throwable) {
        if (throwable instanceof GrtException) {
            String message = ((GrtException) throwable).getMessage();
            return message != null ? message : DEFAULT_ERROR_MESSAGE;
        }
        // Any other throwable gets a separate fixed message when CommonUtils reports network type
        // 0, and the default otherwise.
        if (CommonUtils.getNetworkType(MyApplication.context) == 0) {
            return "当前网络不可用，请检查你的网络设置";
        }
        return DEFAULT_ERROR_MESSAGE;
    }
}
