/*
 * Builds the A8 settings-write command from paramters. It encodes them into a 12-byte block, pads
 * the block with AES.AesBuWei and encrypts it with a key taken from the lock session. The reply is
 * decrypted with the same key derivation and is only checked for errors. The lock's session must
 * exist when the command is constructed.
 */
package com.eh.device.sdk.device.a8.actions;

import android.util.Log;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SETTING_WRITE;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;

public class A8CMD_SETTING_WRITE extends LOCK2CCMD_SETTING_WRITE {

	/**
	 * The body length and the session ID are fixed once here, so the session must already be set
	 * on the device object.
	 */
	public A8CMD_SETTING_WRITE(DeviceObject ldeviceobject, DeviceObject ddeviceobject) {
		super(ldeviceobject, ddeviceobject);
		
		BODYDATALEN = 16;
		
		((LOCKCMD.LOCKCMDHEAD) _header).setDatalen(BODYDATALEN);
		((LOCKCMD.LOCKCMDHEAD) _header).setSID(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionID());
	}

	@Override
	public byte[] toCommand() {
		((LOCKCMD.LOCKCMDHEAD) _header).setRandom(SXLTools.getRandomLong(9));
		
		// Indexes 6, 7 and 11 are never written and stay zero.
		byte[] data = new byte[12];

		// Language 0 goes out as 0x01 and 1 as 0x02; any other value leaves the byte at 0.
		switch (this.paramters.getLanguage()) {
		case 0:
			data[0] = 0x01;
			break;
		case 1:
			data[0] = 0x02;
			break;

		default:
			break;
		}

		// Volume 0 to 2 goes out as 1 to 3; any other value leaves 0.
		switch (this.paramters.getVolume()) {
		case 0:
			data[1] = 0x01;
			break;
		case 1:
			data[1] = 0x02;
			break;
		case 2:
			data[1] = 0x03;
			break;

		default:
			break;
		}

		data[2] = (byte) 0xFF;
		data[3] = (byte) 0xFF;
		// Order matters: 1 becomes 2 first, then 0 becomes 1. Reversing the two lines would turn 0
		// into 1 and then into 2. These setters change paramters in place, so after one call the
		// object holds wire values, and a second toCommand starts from those.
		if(this.paramters.getReal_visitor_model() == 1) this.paramters.setReal_visitor_model(2);
		if(this.paramters.getReal_visitor_model() == 0) this.paramters.setReal_visitor_model(1);
		data[4] = (byte) (this.paramters.getReal_visitor_model() & 0xFF);
		
		// A keyboard status of 0 is sent as 2; other values go out unchanged, masked to one byte.
		if(this.paramters.getKeyboard_status() == 0) this.paramters.setKeyboard_status(2);
		data[5] = (byte) (this.paramters.getKeyboard_status() & 0xFF);

		Log.d("AOAO", "this.paramters.getPermitted_unlock_time()--"+ this.paramters.getPermitted_unlock_time());
		// Integer.parseInt throws NumberFormatException if the unlock time is null or not a
		// decimal integer, so the unlock time must be set before this is called.
		byte[] byteAutoClose = SXLTools.IntToHex(Integer.parseInt(this.paramters.getPermitted_unlock_time()), 2);
		// The two bytes from IntToHex go to indexes 8 and 9 in swapped order.
		data[8] = byteAutoClose[1];
		data[9] = byteAutoClose[0];
		Log.d("AOAO", "byteAutoClose[1]--"+ byteAutoClose[1]);
		Log.d("AOAO", "byteAutoClose[0]--"+ byteAutoClose[0]);
		
		// Like the keyboard status, an ID-card status of 0 is sent as 2.
		if(this.paramters.getIdcard_status() == 0) this.paramters.setIdcard_status(2);
		data[10] = (byte) (this.paramters.getIdcard_status() & 0xFF);

		byte[] ucDatas = AES.AesBuWei(data);
		
		// This uses the same derivation as the reply parser: bytes 7 down to 4 of session key A,
		// session key B, common key A and common key B.
		byte[] bpasswordAES = new byte[16];
		byte[] bsessionKeyA = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionKeyA());
		bpasswordAES[0] = bsessionKeyA[7];
		bpasswordAES[1] = bsessionKeyA[6];
		bpasswordAES[2] = bsessionKeyA[5];
		bpasswordAES[3] = bsessionKeyA[4];
		byte[] bsessionKeyB = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionKeyB());
		bpasswordAES[4] = bsessionKeyB[7];
		bpasswordAES[5] = bsessionKeyB[6];
		bpasswordAES[6] = bsessionKeyB[5];
		bpasswordAES[7] = bsessionKeyB[4];
		
		byte[] bcommonKeyA = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getCommonKeyA());
		bpasswordAES[8] = bcommonKeyA[7];
		bpasswordAES[9] = bcommonKeyA[6];
		bpasswordAES[10] = bcommonKeyA[5];
		bpasswordAES[11] = bcommonKeyA[4];
		byte[] bcommonKeyB = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getCommonKeyB());
		bpasswordAES[12] = bcommonKeyB[7];
		bpasswordAES[13] = bcommonKeyB[6];
		bpasswordAES[14] = bcommonKeyB[5];
		bpasswordAES[15] = bcommonKeyB[4];

		// If encryption throws, only the stack trace is printed, _data keeps its earlier value,
		// and toCommand(3) still runs.
		try {
			_data = AES.Encrypt(ucDatas, bpasswordAES);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return toCommand(3);
	}

	/**
	 * The parent calls this with the raw reply so that parsing is done by
	 * RESULT_A8CMD_SETTING_WRITE.
	 */
	@Override
	public LOCKCMD.RESULTLOCKCMD toResult(byte[] data) {
		return new RESULT_A8CMD_SETTING_WRITE(this, data);
	}

	/**
	 * Treats a zero return code with a body that decrypts to a non-null array as success; the
	 * body's contents are not read.
	 */
	public static class RESULT_A8CMD_SETTING_WRITE extends RESULT_LOCK2CCMD_SETTING_WRITE {
		private final String TAG = "A8CMD_SETTING_WRITE";

		protected  int  _BODYDATALEN_SUCCESS  =  16;
		protected  int  _BODYDATALEN_ERROR    =  16;
		
		public RESULT_A8CMD_SETTING_WRITE() {
		}
		public RESULT_A8CMD_SETTING_WRITE(int code, String info) {
			super(code, info);
		}
		public RESULT_A8CMD_SETTING_WRITE(RESULT result) {
			super(result.getErrCode(),result.getErrText());
		}
		public RESULT_A8CMD_SETTING_WRITE(A8CMD_SETTING_WRITE cmd, byte[] data) {
			super(cmd, data);
		}
		@Override
		protected RESULT doParseResultValue() {
			// Error replies are not decrypted; at most the first 10 body bytes become the message.
			if(((RESULTLOCKCMDHEAD) _header).getRetCode() != 0)
			{
				byte[] message = new byte[((RESULTLOCKCMDHEAD) _header).getDatalen()];
				System.arraycopy(_data, 0, message, 0, ((RESULTLOCKCMDHEAD) _header).getDatalen());
				return new RESULT(((RESULTLOCKCMDHEAD) _header).getRetCode(), (new String(message, 0, Math.min(10, message.length)))) ;
			}

			// This must stay in step with the key built in toCommand; it reads the session through
			// the originating command's device object.
			byte[] bpasswordAES = new byte[16];
			byte[] bsessionKeyA = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyA());
			bpasswordAES[0] = bsessionKeyA[7];
			bpasswordAES[1] = bsessionKeyA[6];
			bpasswordAES[2] = bsessionKeyA[5];
			bpasswordAES[3] = bsessionKeyA[4];
			byte[] bsessionKeyB = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyB());
			bpasswordAES[4] = bsessionKeyB[7];
			bpasswordAES[5] = bsessionKeyB[6];
			bpasswordAES[6] = bsessionKeyB[5];
			bpasswordAES[7] = bsessionKeyB[4];

			byte[] bcommonKeyA = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyA());
			bpasswordAES[8] = bcommonKeyA[7];
			bpasswordAES[9] = bcommonKeyA[6];
			bpasswordAES[10] = bcommonKeyA[5];
			bpasswordAES[11] = bcommonKeyA[4];
			byte[] bcommonKeyB = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyB());
			bpasswordAES[12] = bcommonKeyB[7];
			bpasswordAES[13] = bcommonKeyB[6];
			bpasswordAES[14] = bcommonKeyB[5];
			bpasswordAES[15] = bcommonKeyB[4];

			byte[] nData;
			try{
				nData = AES.Decrypt(_data, bpasswordAES);  
			} catch(Exception e){
				e.printStackTrace();
				return new RESULT(223, "\u6570\u636e\u89e3\u5bc6\u5931\u8d25\uff1a"
						+ e.getMessage());					
			}
			
			if(nData == null)
			{
				// 数据解密后为空
				return new RESULT(225, "\u6570\u636e\u89e3\u5bc6\u540e\u4e3a\u7a7a");
			}
			
			// The decrypted body is only logged in hex, and success is returned without checking
			// any marker.
			LogEx.d(TAG, SXLTools.BytesToHexString(nData));
			
			return new RESULT();
		}
		
	}
}
