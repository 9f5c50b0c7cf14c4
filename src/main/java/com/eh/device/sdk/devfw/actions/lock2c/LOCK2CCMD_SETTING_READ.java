/*
 * Defines the setting-read command and its reply. The constructor sets a 32-byte body length and
 * the session's ID in the header. The result class turns codes 28, 35 and 32 into fixed messages
 * and any other non-zero code into up to 10 bytes of reply text; zero gives an empty success.
 */
package com.eh.device.sdk.devfw.actions.lock2c;

import com.alibaba.fastjson.JSON;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCKACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.results.RESULT;

/**
 * 设备设置字读取
 */
public class LOCK2CCMD_SETTING_READ extends LOCKCMD {
	
	public LOCK2CCMD_SETTING_READ(DeviceObject paramHandlerObject, DeviceObject paramDeviceObject) {
		super(LOCKACTION.CMD_SETTING_READ, paramHandlerObject, paramDeviceObject);
		
		// This length is written into the header as the body size for this request.
		this.BODYDATALEN = 32;
		((LOCKCMDHEAD)this._header).setDatalen(this.BODYDATALEN);
		((LOCKCMDHEAD)this._header).setSID((byte)((LockSessionObject) ((Lock2CObject)this._ddeviceobject).getSessionobject()).getSessionID());
	};

	/**
	 * Serialises itself with fastjson's JSON.toJSONString, so its output follows whatever bean
	 * properties the object has.
	 */
	public static class LOCK_SETTING_PARAMTERS
	{
		public LOCK_SETTING_PARAMTERS(){};
		
		public String toJsonString()
		{
			return JSON.toJSONString(this);
		}
	};	
	public static class RESULT_LOCK2CCMD_SETTING_READ extends RESULTLOCKCMD
	{
		private final String TAG = "RESULT_LOCK2CCMD_SETTING_READ";

		protected int _BODYDATALEN_SUCCESS = 16;
		protected int _BODYDATALEN_ERROR = 16;
		protected LOCK_SETTING_PARAMTERS _paramters;
		public RESULT_LOCK2CCMD_SETTING_READ(){super();};
		public RESULT_LOCK2CCMD_SETTING_READ(int paramRetCode, String paramRetText)
		{
			super(paramRetCode, paramRetText);
		}
		public RESULT_LOCK2CCMD_SETTING_READ(RESULT paramRESULT)
		{
			super(paramRESULT.getErrCode(), paramRESULT.getErrText());
		}
		public RESULT_LOCK2CCMD_SETTING_READ(LOCK2CCMD_SETTING_READ paramLOCK2CCMD, byte[] paramArrayOfByte)
		{
			super(paramLOCK2CCMD, paramArrayOfByte);
		};

		@Override
		protected RESULT doParseResultValue()
		{
			// Codes 28, 35 and 32 are checked in turn. Any other non-zero code falls through to
			// the raw-text path.
			if (((RESULTLOCKCMDHEAD) this._header).getRetCode() != 0) {
				if(((RESULTLOCKCMDHEAD) this._header).getRetCode() == 28){
					return  new RESULT(((RESULTLOCKCMDHEAD) this._header).getRetCode(), "非法密码");
				}else if(((RESULTLOCKCMDHEAD) this._header).getRetCode() == 35) {
					return  new RESULT(((RESULTLOCKCMDHEAD) this._header).getRetCode(), "用户名已存在");
				}else if(((RESULTLOCKCMDHEAD) this._header).getRetCode() == 32) {
					return  new RESULT(((RESULTLOCKCMDHEAD) this._header).getRetCode(), "未添加管理员");
				} else {
					// Copies datalen bytes only when _data holds that many, and at most 10 of them
					// become the text.
					int i = ((RESULTLOCKCMDHEAD) this._header).getDatalen();
					byte[] arrayOfByte = new byte[i];
					if (this._data.length >= i) System.arraycopy(this._data, 0, arrayOfByte, 0, i);
					return  new RESULT(((RESULTLOCKCMDHEAD) this._header).getRetCode(), new String(arrayOfByte, 0, Math.min(10, arrayOfByte.length)));
				}
			} else {
				return  new RESULT();
			}
		}

		public LOCK_SETTING_PARAMTERS getParamters(){
			return _paramters;
		}
	}
}
