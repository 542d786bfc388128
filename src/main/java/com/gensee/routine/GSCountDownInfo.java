/*
 * Holds a countdown's time, the id of its user and its status, one of the STATUS_ constants, which
 * starts at STATUS_CLOSE.
 */
package com.gensee.routine;

public class GSCountDownInfo {
	public static final int STATUS_CLOSE = 0;
	public static final int STATUS_START = 1;
	public static final int STATUS_PAUSE = 2;

	public int time;
	public long userId;
	public int status = STATUS_CLOSE;

	public int getStatus() {
		return status;
	}

	public int getTime() {
		return time;
	}

	public long getUserId() {
		return userId;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

}
