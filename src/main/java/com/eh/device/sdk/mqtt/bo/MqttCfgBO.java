/*
 * Holds the four values needed to open an MQTT connection, each set and read back unchanged.
 */
package com.eh.device.sdk.mqtt.bo;

/**
 * MQTT connection settings: client id, server URI (tcp:// or ssl://host:port), user and password.
 */
public class MqttCfgBO {

	/**
	 * clientId is a boxed Long, so it reads as null until set, and unboxing it to a long then
	 * throws.
	 */
	private Long clientId;
	private String serverAddr;
	private String userName;
	private String userPwd;

	public Long getClientId() {
		return clientId;
	}

	public String getServerAddr() {
		return serverAddr;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setClientId(Long clientId) {
		this.clientId = clientId;
	}

	public void setServerAddr(String serverAddr) {
		this.serverAddr = serverAddr;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}
}
