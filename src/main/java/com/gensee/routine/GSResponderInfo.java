/*
 * Carries the state of a responder round: the operation string, which is one of the OPERATOIN_ XML
 * values and starts at "close", the creator's id, and the id and name of the user who answered
 * first.
 */
package com.gensee.routine;

public class GSResponderInfo {
	public static final String OPERATOIN_PUBLISH = "publish";
	public static final String OPERATOIN_RESPONDER = "responder";
	public static final String OPERATOIN_CLOSE = "close";
	/**
	 * The XML value for the result operation is "success", so parsed strings must be compared
	 * against this constant's value rather than its name.
	 */
	public static final String OPERATOIN_RESULT = "success";
	/**
	 * 枚举，与xml String对应 {@link #OPERATOIN_CLOSE} {@link #OPERATOIN_PUBLISH}
	 * {@link #OPERATOIN_RESPONDER} {@link #OPERATOIN_RESULT}
	 */
	public String operatoin = OPERATOIN_CLOSE;

	/** 创建者id */
	public long ownerId;
	/** 抢答成功者的id */
	public long successId;

	/** 抢答成功者的名字 */
	public String successName;

	public String getOperatoin() {
		return operatoin;
	}

	public long getOwnerId() {
		return ownerId;
	}

	public long getSuccessId() {
		return successId;
	}

	public String getSuccessName() {
		return successName;
	}

	public void setOperatoin(String operatoin) {
		this.operatoin = operatoin;
	}

	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}

	public void setSuccessId(long successId) {
		this.successId = successId;
	}

	public void setSuccessName(String successName) {
		this.successName = successName;
	}

}
