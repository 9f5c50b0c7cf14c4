/*
 * Holds the keys and counters of a lock session. Common and original keys are set or read
 * directly. setSession stores the sign-in values, one-time codes, rolling code and password, and
 * derives both session keys. The session key getters therefore reflect the last setSession call.
 */
package com.eh.device.sdk.devfw;

import com.eh.device.sdk.devfw.util.Hash;
import com.eh.device.sdk.devfw.util.SXLTools;

public class LockSessionObject extends SessionObject
{
	protected long _commonkeya = 0L;
	protected long _commonkeyb;
	/**
	 * Fixed default original keys, read only through their getters.
	 */
	protected long _orgkeya = 37632979L;
	protected long _orgkeyb = 77198367L;
	protected long _bindcode;
	protected long commkey_no_login;

	public long getCommkey_no_login() {
		return commkey_no_login;
	}

	public void setCommkey_no_login(long commkey_no_login) {
		this.commkey_no_login = commkey_no_login;
	}

	protected long _otckey1;
	protected long _otckey2;
	protected long _signinrandoma;
	protected long _signinrandomb;
	protected long _rollingcode;
	protected long _sessionkeya;
	protected long _sessionkeyb;
	protected String _unlockpwd;
	protected byte _sessionid;
	
	
	public long getCommonKeyA() { return _commonkeya; }
	public long getCommonKeyB() { return _commonkeyb; }
	public long getOrgKeyA() { return _orgkeya ; }
	public long getOrgKeyB() { return _orgkeyb; }
	public long getOtcKey1() { return _otckey1; }
	public long getOtcKey2() { return _otckey2; }
	public long getRollingCode() { return _rollingcode; }
	public long getSessionKeyA() { return _sessionkeya; }
	public long getSessionKeyB() { return _sessionkeyb; }
	public byte getSessionID() { return _sessionid; }
	public void setCommonKeyA(long commonkeya) { _commonkeya = commonkeya; }
	public void setCommonKeyB(long commonkeyb) { _commonkeyb = commonkeyb; }
	public void set_bindcode(long bindcode) {
		_bindcode = bindcode;
	}
	public long get_bindcode() {
		return _bindcode;
	}

	/**
	 * Adds one per call; past Long.MAX_VALUE it wraps to Long.MIN_VALUE.
	 */
	public void setNewRollingCode()
	{
		_rollingcode++;
	}
	/**
	 * unlockpasswd must be a decimal string that Long.parseLong accepts, otherwise a
	 * NumberFormatException is thrown after the plain fields are already stored.
	 */
	public void setSession(byte sessionid,long signinrandoma,long signinrandomb,long otckey1,long otckey2, long rollingcode,String unlockpasswd)
	{
		_sessionid = sessionid;
		_unlockpwd = unlockpasswd;
		_signinrandoma = signinrandoma;
		_signinrandomb = signinrandomb;
		_otckey1 = otckey1;
		_otckey2 = otckey2;
		_rollingcode = rollingcode;
		// session keys hash the low 4 bytes of the sign-in random and of the password, each reversed
		byte[] boundpwd = SXLTools.longToBytes( Long.parseLong(unlockpasswd ));
		byte[] signinra = SXLTools.longToBytes(_signinrandoma);
		_sessionkeya = Hash.APHash(new byte[]{signinra[7],signinra[6],signinra[5],signinra[4],boundpwd[7],boundpwd[6],boundpwd[5],boundpwd[4]});

		// Key B uses the same password bytes as key A, so the two keys differ only through their
		// sign-in randoms.
		byte[] signinrb = SXLTools.longToBytes(_signinrandomb);
		_sessionkeyb = Hash.APHash(new byte[]{signinrb[7],signinrb[6],signinrb[5],signinrb[4], boundpwd[7],boundpwd[6],boundpwd[5],boundpwd[4]});
	}
}
