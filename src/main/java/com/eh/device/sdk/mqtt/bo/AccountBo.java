/*
 * Holds one account's session state: its id, node name and keys, the random values exchanged at
 * mobile login, and a call sequence that starts at 1. refreashAccount clears the two login random
 * keys and the session id and resets the sequence to 1. It keeps the account id, commonkey, node
 * name and tmp_commkey_random.
 */
package com.eh.device.sdk.mqtt.bo;

public class AccountBo {

	private Long account_id;

	private String sessionID;

	private String commonkey;

	private String node_name;

	private String tmp_commkey_random;

	private String mobLoginRandomKey;

	private String mobLoginReturnRandomKey;

	/* 当前调用序列 */
	private long callSEQ = 1;

	public Long getCallSEQ() {
		return callSEQ;
	}

	/**
	 * The field is a primitive long, so passing null here throws a NullPointerException on
	 * unboxing.
	 */
	public void setCallSEQ(Long callSEQ) {
		this.callSEQ = callSEQ;
	}

	public void refreashAccount() {
		this.setMobLoginRandomKey(null);
		this.setMobLoginReturnRandomKey(null);
		this.setSessionID(null);
		callSEQ = 1;
	};

	public Long getAccount_id() {
		return account_id;
	}

	public String getCommonkey() {
		return commonkey;
	}

	public String getMobLoginRandomKey() {
		return mobLoginRandomKey;
	}

	public String getMobLoginReturnRandomKey() {
		return mobLoginReturnRandomKey;
	}

	public String getNode_name() {
		return node_name;
	}

	public String getSessionID() {
		return sessionID;
	}

	public String getTmp_commkey_random() {
		return tmp_commkey_random;
	}

	public void setAccount_id(Long account_id) {
		this.account_id = account_id;
	}

	public void setCommonkey(String commonKey) {
		this.commonkey = commonKey;
	}

	public void setMobLoginRandomKey(String mobLoginRandomKey) {
		this.mobLoginRandomKey = mobLoginRandomKey;
	}

	public void setMobLoginReturnRandomKey(String mobLoginReturnRandomKey) {
		this.mobLoginReturnRandomKey = mobLoginReturnRandomKey;
	}

	public void setNode_name(String node_name) {
		this.node_name = node_name;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public void setTmp_commkey_random(String tmp_commkey_random) {
		this.tmp_commkey_random = tmp_commkey_random;
	}

}
