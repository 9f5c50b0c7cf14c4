/*
 * Holds per-session key material and counters for a door sensor. Org keys A and B start from fixed
 * defaults and have no setters here. DOORSENSORCMD_VERSION_NOBIND reads them to build its AES key,
 * so changing them changes every version exchange. Common key A starts at 0, and setNewRollingCode
 * always resets the rolling code to 3.
 */
package com.eh.device.sdk.device.doorsensor;

import com.eh.device.sdk.devfw.SessionObject;

public class DoorSensorSessionObject extends SessionObject {
	protected String _unlockpwd;
	protected byte _sessionid;
	protected long _signinrandoma;
	protected long _signinrandomb;
	
	protected long _commonkeya = 0;
	protected long _commonkeyb;
	protected long _orgkeya = 37632979L;
	protected long _orgkeyb = 77198367L;
	protected long _otckey1;
	protected long _otckey2;
	protected long _sessionkeya;
	protected long _sessionkeyb;
	
	protected long _rollingcode;
	
	public long getCommonKeyA() {
		return _commonkeya;
	}
	public long getCommonKeyB() {
		return _commonkeyb;
	}
	public long getOrgKeyA() {
		return _orgkeya;
	}
	public long getOrgKeyB() {
		return _orgkeyb;
	}
	public long getOtcKey1() {
		return _otckey1;
	}
	public long getOtcKey2() {
		return _otckey2;
	}
	public long getRollingCode() {
		return _rollingcode;
	}
	public byte getSessionID() {
		return _sessionid;
	}
	public long getSessionKeyA() {
		return _sessionkeya;
	}
	public long getSessionKeyB() {
		return _sessionkeyb;
	}
	public void setCommonKeyA(long commonKeyA) {
		_commonkeya = commonKeyA;
	}
	public void setCommonKeyB(long commonKeyB) {
		_commonkeyb = commonKeyB;
	}
	public void setNewRollingCode() {
		_rollingcode = 3L;
	}
	
}
