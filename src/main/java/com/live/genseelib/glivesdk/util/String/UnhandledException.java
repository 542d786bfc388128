/*
 * Unchecked exception that wraps another throwable as its cause, optionally with a message.
 */
package com.live.genseelib.glivesdk.util.String;

/**
 * 包装异常
 */
public class UnhandledException extends RuntimeException{
	
	public UnhandledException(Throwable detailMessage) {
		super(detailMessage);
	}
	
	public UnhandledException(String message, Throwable detailMessage) {
		super(message, detailMessage);
	}
}
