/*
 * Holds a SetParamterVO for a setting-write request. One constructor takes an explicit action
 * code; the other fixes it to LOCKACTION.CMD_SETTING_WRITE. The nested result class only forwards
 * its constructors and adds no parsing of its own.
 */
package com.eh.device.sdk.devfw.actions.lock2c;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCKACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.model.vo.SetParamterVO;
import com.eh.device.sdk.devfw.results.RESULT;

/**
 * 设备设置字写入
 */
public class LOCK2CCMD_SETTING_WRITE extends LOCKCMD {

	protected SetParamterVO paramters;
	/**
	 * Lets the same parameter holder be built for an action code other than the default write.
	 */
	public LOCK2CCMD_SETTING_WRITE(int action, DeviceObject paramHandlerObject, DeviceObject paramDeviceObject) {
		super(action, paramHandlerObject, paramDeviceObject);
	};
	public LOCK2CCMD_SETTING_WRITE(DeviceObject paramHandlerObject, DeviceObject paramDeviceObject) {
		super(LOCKACTION.CMD_SETTING_WRITE, paramHandlerObject, paramDeviceObject);
	}

	public void setParamters(SetParamterVO paramters) {
		this.paramters = paramters;
	}

	/**
	 * Result wrapper for the write reply; each constructor passes straight to RESULTLOCKCMD.
	 */
	public static class RESULT_LOCK2CCMD_SETTING_WRITE extends RESULTLOCKCMD
	{
		private final String TAG = "RESULT_LOCK2CCMD_SETTING_WRITE";
		
		protected int _BODYDATALEN_SUCCESS = 16;
		protected int _BODYDATALEN_ERROR = 16;

		public RESULT_LOCK2CCMD_SETTING_WRITE(){super();};
		public RESULT_LOCK2CCMD_SETTING_WRITE(int paramRetCode, String paramRetText)
		{
			super(paramRetCode, paramRetText);
		}
		public RESULT_LOCK2CCMD_SETTING_WRITE(RESULT paramRESULT)
		{
			super(paramRESULT.getErrCode(), paramRESULT.getErrText());
		}
		public RESULT_LOCK2CCMD_SETTING_WRITE(LOCK2CCMD_SETTING_WRITE paramLOCK2CCMD_SETTING_WRITE, byte[] paramArrayOfByte)
		{
			super(paramLOCK2CCMD_SETTING_WRITE, paramArrayOfByte);
		};
	}
}
