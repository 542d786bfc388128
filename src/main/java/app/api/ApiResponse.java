/*
 * Holds the status fields of a JSON reply, filled by Gson in ErrorInterceptor, and presents them
 * through ResponseResult with null fields mapped to fixed defaults.
 */
package app.api;

import app.network.ResponseResult;

import org.jetbrains.annotations.Nullable;

public class ApiResponse implements ResponseResult {
    @Nullable
    public Integer resultCode;
    @Nullable
    public String message;
    @Nullable
    public Boolean success;

    @Nullable
    public final Integer getResultCode() {
        return this.resultCode;
    }

    public final void setResultCode(@Nullable Integer resultCode) {
        this.resultCode = resultCode;
    }

    @Nullable
    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(@Nullable String message) {
        this.message = message;
    }

    @Nullable
    public final Boolean getSuccess() {
        return this.success;
    }

    public final void setSuccess(@Nullable Boolean success) {
        this.success = success;
    }

    @Override
    public boolean isSuccess() {
        // A missing success flag counts as failure, so isSuccess is false unless the reply carried
        // true.
        Boolean success = this.success;
        return success != null ? success : false;
    }

    @Override
    public int code() {
        // A missing resultCode reads as 0, the same value as an explicit 0 from the server.
        Integer resultCode = this.resultCode;
        return resultCode != null ? resultCode : 0;
    }

    @Override
    @Nullable
    public String failMessage() {
        return this.message;
    }
}
