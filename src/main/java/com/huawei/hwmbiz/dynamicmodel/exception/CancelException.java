/*
 * Checked exception that carries only a message and no cause.
 */
package com.huawei.hwmbiz.dynamicmodel.exception;

public class CancelException extends Exception {

    public CancelException(String message) {
        super(message);
    }
}
