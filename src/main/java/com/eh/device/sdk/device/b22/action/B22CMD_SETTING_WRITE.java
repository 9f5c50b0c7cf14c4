/*
 * Sends volume and password status to the lock in an encrypted 16-byte body and checks the
 * encrypted reply. The session in the device object provides both the session ID stamped by the
 * constructor and the four longs that make up the AES key. The result class decrypts the reply
 * with the same key and reports success for any non-null plaintext.
 */
package com.eh.device.sdk.device.b22.action;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SETTING_WRITE;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;

public class B22CMD_SETTING_WRITE extends LOCK2CCMD_SETTING_WRITE {

	public B22CMD_SETTING_WRITE(DeviceObject ddeviceobject, DeviceObject odeviceobject) {
		super(ddeviceobject, odeviceobject);

		// The 16-byte length must be in the header before toCommand, which sizes the body from it.
		BODYDATALEN = 16;
		//! 设置包头的数据长度
		((LOCKCMDHEAD) _header).setDatalen(BODYDATALEN);
		((LOCKCMDHEAD) _header).setSID(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionID());
	}

	@Override
	public byte[] toCommand() {

		//! 随机数
		((LOCKCMDHEAD) _header).setRandom(SXLTools.getRandomLong(9));

		// Offset 1 holds the volume and offset 5 the password status, each cut down to its low
		// byte; for example, volume 300 is sent as 44.
		byte[] logicdata = new byte[((LOCKCMDHEAD) _header).getDatalen()];

		logicdata[1] = (byte) (paramters.getVolume() & 0xFF);
		// A status of 0 is sent as 2, and the shared parameter object is changed as well, so
		// callers see 2 afterwards.
		if(paramters.getPassword_status() == 0)
			paramters.setPassword_status(2);
		logicdata[5] = (byte) (paramters.getPassword_status() & 0xFF);

		//! 第10位结束位固定为0
		logicdata[10] = (byte) 0;
		//! 第12位到第15位依次为 1-2-3-4
		for (int i = 1; i < 5; i++) {
			// This fills offsets 12 to 15 with 1 to 4, the marker the lock side expects.
			logicdata[i + 11] = (byte) i;
		}

		// The 16-byte key is built from bytes 7 to 4 of session key A, session key B, common key A
		// and common key B, in that order, just as in the reply parser.
		byte[] key = new byte[16];

		byte[] iv = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionKeyA());
		key[0] = iv[7];
		key[1] = iv[6];
		key[2] = iv[5];
		key[3] = iv[4];

		iv = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionKeyB());
		key[4] = iv[7];
		key[5] = iv[6];
		key[6] = iv[5];
		key[7] = iv[4];

		iv = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getCommonKeyA());
		key[8] = iv[7];
		key[9] = iv[6];
		key[10] = iv[5];
		key[11] = iv[4];

		iv = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getCommonKeyB());
		key[12] = iv[7];
		key[13] = iv[6];
		key[14] = iv[5];
		key[15] = iv[4];

		try {
			// An encryption exception is only printed, and framing then goes ahead with whatever
			// _data already holds.
			_data = AES.Encrypt(logicdata, key);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return toCommand(3);
	}

	@Override
	public LOCKCMD.RESULTLOCKCMD toResult(byte[] data) {
		// The reply is tied to this command so that parsing can reach the session keys.
		return new RESULT_B22CMD_SETTING_WRITE(this, data);
	}


	public static class RESULT_B22CMD_SETTING_WRITE extends LOCK2CCMD_SETTING_WRITE.RESULT_LOCK2CCMD_SETTING_WRITE {
		private final String TAG = "RESULT_B22CMD_SETTING_WRITE";

		/**
		 * Expected reply body lengths for success and for error, both 16 bytes.
		 */
		protected int _BODYDATALEN_SUCCESS = 16;
		protected int _BODYDATALEN_ERROR = 16;


		public RESULT_B22CMD_SETTING_WRITE() {

		}

		public RESULT_B22CMD_SETTING_WRITE(int errcode, String errtext) {
			super(errcode, errtext);
		}

		public RESULT_B22CMD_SETTING_WRITE(RESULT result) {
			super(result.getErrCode(), result.getErrText());
		}

		public RESULT_B22CMD_SETTING_WRITE(B22CMD_SETTING_WRITE cmd, byte[] data) {
			super(cmd, data);
		}

		@Override
		protected RESULT doParseResultValue() {

			//! 此命令回复是带数据的，所以要在此额外进行解密处理

			if (((RESULTLOCKCMDHEAD) _header).getRetCode() != 0) {

				// The error message is limited to the header length, the bytes actually received
				// and at most 10 characters.
				int len = Math.max(0, Math.min(((RESULTLOCKCMDHEAD) _header).getDatalen(), _data.length));
				byte[] errdata = new byte[len];
				System.arraycopy(_data, 0, errdata, 0, len);
				return new RESULT(((RESULTLOCKCMDHEAD) _header).getRetCode(), new String(errdata, 0, Math.min(10, len)));
			}

			//! 否则进行解密处理
			byte[] key = new byte[16];

			// The key is assembled exactly as in toCommand; if the two differ, the reply fails to
			// decrypt with code 223.
			byte[] iv = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyA());
			key[0] = iv[7];
			key[1] = iv[6];
			key[2] = iv[5];
			key[3] = iv[4];

			iv = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyB());
			key[4] = iv[7];
			key[5] = iv[6];
			key[6] = iv[5];
			key[7] = iv[4];

			iv = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyA());
			key[8] = iv[7];
			key[9] = iv[6];
			key[10] = iv[5];
			key[11] = iv[4];

			iv = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyB());
			key[12] = iv[7];
			key[13] = iv[6];
			key[14] = iv[5];
			key[15] = iv[4];

			byte[] plaindata;
			try {
				plaindata = AES.Decrypt(_data, key);
			} catch (Exception e) {
				e.printStackTrace();
				return new RESULT(223, "数据解密失败：" + e.getMessage());
			}

			// Unlike the read reply, there is no length or marker check here, so any non-null
			// plaintext is logged at info level and counts as success.
			if (plaindata == null)
				return new RESULT(225, "数据解密后为空");

			LogEx.i(TAG, SXLTools.BytesToHexString(plaindata));

			return new RESULT();
		}
	}
}
