package com.huawei.hwmbiz.dynamicmodel.exception;

/**
 * Checked exception that carries only a message and no cause.
 */
public class PauseException extends Exception {

    public PauseException(String message) {
        super(message);
    }
}
