/*
 * Mutable per-session state for a phone: a common key, the random keys exchanged at mobile login,
 * a node name, session and account ids, a call sequence number and a temporary key random value.
 * It only stores and returns values, and nothing here derives one field from another or advances
 * the sequence by itself.
 */
package com.eh.device.sdk.devfw.phone;

public class PhoneSessionObject
{
	public static final String FIXD_KEY = "FIXED_KEY_PLACEHOLDER";
	private String _commonkey;
	private String _mob_login_randomkey;
	private String _mob_login_return_randomkey;
	private String _node_name;
	/**
	 * The session and account ids are boxed Long values, so they stay null until set, unlike the
	 * primitive call sequence.
	 */
	private Long _session_id;
	private Long _account_id;
	/**
	 * Starts at 1 for each new session object, and callers advance it through setCallSEQ.
	 */
	private long _callseq = 1L;
	private String _tmp_commkey_random;

	public Long getAccountId()
	{
		return this._account_id;
	}

	public long getCallSEQ()
	{
		return this._callseq;
	}

	public String getCommonkey()
	{
		return this._commonkey;
	}

	public String getMobLoginRandomKey()
	{
		return this._mob_login_randomkey;
	}

	public String getMobLoginReturnRandomKey()
	{
		return this._mob_login_return_randomkey;
	}

	public String getNodeName()
	{
		return this._node_name;
	}
	public Long getSessionID()
	{
		return this._session_id;
	}
	public String getTmpCommkeyRandom()
	{
		return this._tmp_commkey_random;
	}

	public void setAccountId(Long account_id)
	{
		this._account_id = account_id;
	}

	public void setCallSEQ(long callseq)
	{
		this._callseq = callseq;
	}

	public void setCommonkey(String key)
	{
		this._commonkey = key;
	}

	public void setMobLoginRandomKey(String key)
	{
		this._mob_login_randomkey = key;
	}

	public void setMobLoginReturnRandomKey(String key)
	{
		this._mob_login_return_randomkey = key;

	}

	public void setNodeName(String node_name)
	{
		this._node_name = node_name;
	}

	public void setSessionID(Long session_id)
	{
		this._session_id = session_id;
	}

	public void setTmpCommkeyRandom(String tmp_commkey_random)
	{
		this._tmp_commkey_random = tmp_commkey_random;
	}
}
