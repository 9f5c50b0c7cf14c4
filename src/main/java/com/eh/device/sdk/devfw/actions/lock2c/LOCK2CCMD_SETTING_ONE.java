/*
 * Sends a single setting, a type and a value taken from a SetParamterD8VO, to the lock and maps
 * the reply code to a result. setParamData must be called before toCommand, which reads the stored
 * value object. The 8-byte body (type, value, six zero bytes) goes through AES.AesBuWei. It is
 * then encrypted under a key built from session keys A and B and common keys A and B, all read
 * from the session object.
 */
package com.eh.device.sdk.devfw.actions.lock2c;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCK2CACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.model.vo.SetParamterD8VO;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.SXLTools;

public class LOCK2CCMD_SETTING_ONE extends LOCKCMD {

	/**
	 * Set through setParamData; if it is still null, toCommand fails when it reads the type.
	 */
	private SetParamterD8VO _paramData;

	public LOCK2CCMD_SETTING_ONE(DeviceObject paramHandlerObject, DeviceObject paramDeviceObject) {
		super(LOCK2CACTION.CMD_SETTING_SHY, paramHandlerObject, paramDeviceObject);
		// The header carries the session's own ID, taken from the session object.
		this.BODYDATALEN = 16;
		((LOCKCMDHEAD) this._header).setDatalen(this.BODYDATALEN);
		((LOCKCMDHEAD) this._header).setSID((byte) ((LockSessionObject) ((Lock2CObject) this._ddeviceobject)
				.getSessionobject()).getSessionID());
	};
	@Override
	public byte[] toCommand() {
		((LOCKCMDHEAD)this._header).setRandom(SXLTools.getRandomLong(9));
	     // Type and value are each narrowed to one byte by the casts; the remaining six bytes stay
	     // zero.
	     byte[] datas=new byte[8];
		System.out.println("AOAO---_Disable_or_enable()---idcard:"+this._paramData);
		datas[0] = (byte) _paramData.getType();
		datas[1] = (byte) _paramData.getValue();
		datas[2] = 0x0;
		datas[3] = 0x0;
		datas[4] = 0x0;
		datas[5] = 0x0;
		datas[6] = 0x0;
		datas[7] = 0x0;
		// The output of AES.AesBuWei, not the raw 8 bytes, is what gets encrypted.
		byte[] staff = AES.AesBuWei(datas);
		System.out.println("AOAO---doChangeUserStatus---:" + staff.length);
		try {
			// The key layout differs from phone-bind: session key A, session key B, common key A,
			// common key B, with bytes 7..4 of each reversed.
			byte[] keyData = new byte[16];

			byte[] keyHash = SXLTools.longToBytes(
					((LockSessionObject) ((Lock2CObject) this._ddeviceobject).getSessionobject()).getSessionKeyA());
			keyData[0] = keyHash[7];
			keyData[1] = keyHash[6];
			keyData[2] = keyHash[5];
			keyData[3] = keyHash[4];

			keyHash = SXLTools.longToBytes(
					((LockSessionObject) ((Lock2CObject) this._ddeviceobject).getSessionobject()).getSessionKeyB());
			keyData[4] = keyHash[7];
			keyData[5] = keyHash[6];
			keyData[6] = keyHash[5];
			keyData[7] = keyHash[4];

			keyHash = SXLTools.longToBytes(
					((LockSessionObject) ((Lock2CObject) this._ddeviceobject).getSessionobject()).getCommonKeyA());
			keyData[8] = keyHash[7];
			keyData[9] = keyHash[6];
			keyData[10] = keyHash[5];
			keyData[11] = keyHash[4];

			keyHash = SXLTools.longToBytes(
					((LockSessionObject) ((Lock2CObject) this._ddeviceobject).getSessionobject()).getCommonKeyB());
			keyData[12] = keyHash[7];
			keyData[13] = keyHash[6];
			keyData[14] = keyHash[5];
			keyData[15] = keyHash[4];

			this._data = AES.Encrypt(staff, keyData);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return this.toCommand(3);
	}
	@Override
	public RESULTLOCKCMD toResult(byte[] paramArrayOfByte) {
		return  new RESULT_LOCK2CCMD_SETTING_ONE(this, paramArrayOfByte);
	}
	public static class RESULT_LOCK2CCMD_SETTING_ONE extends RESULTLOCKCMD
	{
		private final String TAG = "RESULT_LOCK2CCMD_SETTING_SHY";
		public RESULT_LOCK2CCMD_SETTING_ONE(){super();};
		public RESULT_LOCK2CCMD_SETTING_ONE(int paramRetCode, String paramRetText)
		{
			super(paramRetCode, paramRetText);
		}
		public RESULT_LOCK2CCMD_SETTING_ONE(RESULT paramRESULT)
		{
			super(paramRESULT.getErrCode(), paramRESULT.getErrText());
		}
		public RESULT_LOCK2CCMD_SETTING_ONE(LOCK2CCMD_SETTING_ONE paramLOCK2CCMD, byte[] paramArrayOfByte)
		{
			super(paramLOCK2CCMD, paramArrayOfByte);
		};
		
		@Override
		protected RESULT doParseResultValue() {
			// Code 28 gets a fixed text. Any other non-zero code uses at most the first 10 bytes
			// of the reply data; zero returns an empty success.
			if (((RESULTLOCKCMDHEAD) this._header).getRetCode() != 0) {
				if(((RESULTLOCKCMDHEAD) this._header).getRetCode() == 28){
					return  new RESULT<String>(((RESULTLOCKCMDHEAD) this._header).getRetCode(), "非法密码");
				} else {
					int i = ((RESULTLOCKCMDHEAD) this._header).getDatalen();
					byte[] arrayOfByte = new byte[i];
					if (this._data.length >= i) System.arraycopy(this._data, 0, arrayOfByte, 0, i);
					return  new RESULT<String>(((RESULTLOCKCMDHEAD) this._header).getRetCode(), new String(arrayOfByte, 0, Math.min(10, arrayOfByte.length)));
				}
			} else {
				return new RESULT();
			}
		}
	}

	public void setParamData(SetParamterD8VO _paramData) {
		this._paramData = _paramData;
	}
}
