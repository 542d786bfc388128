/*
 * Unchecked exception that wraps a cause, with or without a message, so checked failures can
 * propagate undeclared.
 */
package com.zalvodex.guorentong.myapplication.util.String;

public class UnhandledException extends RuntimeException {
    public UnhandledException(Throwable throwable) {
        super(throwable);
    }

    public UnhandledException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
