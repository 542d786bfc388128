/*
 * Unchecked exception whose message is also kept in the public mErrorMessage field, so it can be
 * read directly.
 */
package com.huawei.hwmbiz.exception;

public class DBException extends RuntimeException{
    public static final long serialVersionUID = -4190284679090167425L;

    public String mErrorMessage;

    public DBException(String errorMessage) {
        super(errorMessage);
        mErrorMessage = errorMessage;
    }
}
