/*
 * Builds the encrypted settings-read request and parses the reply into keyboard settings. The
 * constructor sets a 16-byte body and copies the destination's session ID into the header SID, so
 * the ID is fixed when the object is built. Both toCommand and the result parser assemble the same
 * 16-byte AES key from session keys A and B and channel keys A and B in the destination's session
 * object. The request plaintext carries check bytes, and the reply must echo them before byte 0 is
 * read as the keyboard state.
 */
package com.eh.device.sdk.device.m8.actions;

import com.alibaba.fastjson.JSON;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SETTING_READ;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;

public class M8CMD_SETTING_READ extends LOCK2CCMD_SETTING_READ {

	public M8CMD_SETTING_READ(DeviceObject d_device,   DeviceObject s_device) {
		super(d_device, s_device);

		BODYDATALEN = 16;
		((LOCKCMDHEAD) _header).setDatalen(BODYDATALEN);
		((LOCKCMDHEAD) _header).setSID(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionID());
	}

	@Override
	public byte[] toCommand() {
		((LOCKCMDHEAD) _header).setRandom(SXLTools.getRandomLong(9));
		// Bytes 0-11 stay zero; the loop puts 1, 2, 3, 4 into bytes 12-15, which is the pattern
		// the reply parser checks.
		byte[] _data_to_encrypt = new byte[((LOCKCMDHEAD) _header).getDatalen()];// 根据消息头的长度数据

		// 第12~15字节为校验值 1,2,3,4
		for (int i = 1; i < 5; i++)
			_data_to_encrypt[i + 11] = (byte) i;
		
		byte[] _enc_key = new byte[16];// 加密密钥：会话秘钥A/B + 通道秘钥A/B
			// Order is session key A, session key B, channel key A, channel key B, each as the
			// bytes at indexes 7 down to 4 of longToBytes.
			int p = 0;
		
		byte[] _data_t = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionKeyA());
		_enc_key[p++] = _data_t[7];// 会话秘钥
		_enc_key[p++] = _data_t[6];
		_enc_key[p++] = _data_t[5];
		_enc_key[p++] = _data_t[4];

		_data_t = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionKeyB());
		_enc_key[p++] = _data_t[7];// 会话秘钥
		_enc_key[p++] = _data_t[6];
		_enc_key[p++] = _data_t[5];
		_enc_key[p++] = _data_t[4];
		
		_data_t = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getCommonKeyA());
		_enc_key[p++] = _data_t[7];// 通道秘钥
		_enc_key[p++] = _data_t[6];
		_enc_key[p++] = _data_t[5];
		_enc_key[p++] = _data_t[4];
		
		_data_t = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getCommonKeyB());
		_enc_key[p++] = _data_t[7];// 通道秘钥
		_enc_key[p++] = _data_t[6];
		_enc_key[p++] = _data_t[5];
		_enc_key[p++] = _data_t[4];

		try {
			_data = AES.Encrypt(_data_to_encrypt, _enc_key);// 使用会话及通道秘钥加密数据
		} catch (Exception e1) {
			e1.printStackTrace();// 不处理异常
		}
		
		return super.toCommand(3);
	}

	@Override
	public RESULTLOCKCMD toResult(byte[] data) {
		return new RESULT_M8_SETTING_READ(this, data);
	}

	/**
	 * Adds the keyboard/touch state to the shared lock settings. fromJson maps JSON to the bean
	 * through fastjson using its getters and setters.
	 */
	public static  class M8_SETTING_PARAMTERS extends LOCK_SETTING_PARAMTERS {
		/**
		 * 0：不使能  1：使能
		 */
		private int keyboard_status;//触摸、键盘

		public  static M8_SETTING_PARAMTERS fromJson(String JSONStr)
		{
			return JSON.parseObject(JSONStr,M8_SETTING_PARAMTERS.class);
		}
		/**
		 * 0：不使能  1：使能
		 */
		public int getKeyboard_status() {
			return keyboard_status;
		}

		/**
		 * 0：不使能  1：使能
		 */
		public void setKeyboard_status(int keyboard_status) {
			this.keyboard_status = keyboard_status;
		}
	}

	public static class RESULT_M8_SETTING_READ extends RESULT_LOCK2CCMD_SETTING_READ {

		private final String TAG = "RESULT_TOUCHCMD_SETTING_READ";

		public RESULT_M8_SETTING_READ() {
		}

		public RESULT_M8_SETTING_READ(int errcode, String errtext) {
			super(errcode, errtext);
		}

		public RESULT_M8_SETTING_READ(RESULT rt) {
			super(rt.getErrCode(), rt.getErrText());
		}

		public RESULT_M8_SETTING_READ(M8CMD_SETTING_READ cmd, byte[] data) {
			super(cmd, data);
		}

		@Override
		protected RESULT doParseResultValue() {
			RESULT rt = null;
			// The key is assembled exactly as in toCommand, so the reply decrypts with the same
			// four session and channel keys.
			if (((RESULTLOCKCMDHEAD) _header).getRetCode() == 0) {
				byte[] secKey = new byte[16];
				int p = 0;
				byte[] key = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd
								.getDDeviceObject()).getSessionobject())
								.getSessionKeyA());// 取会话秘钥A
				secKey[p++] = key[7];
				secKey[p++] = key[6];
				secKey[p++] = key[5];
				secKey[p++] = key[4];

				key = SXLTools.longToBytes(((LockSessionObject) (((Lock2CObject) _lockcmd
								.getDDeviceObject()).getSessionobject()))
								.getSessionKeyB());// 取会话秘钥B
				secKey[p++] = key[7];
				secKey[p++] = key[6];
				secKey[p++] = key[5];
				secKey[p++] = key[4];

				key = SXLTools.longToBytes(((LockSessionObject) (((Lock2CObject) _lockcmd
								.getDDeviceObject()).getSessionobject()))
								.getCommonKeyA());// 取通道秘钥A
				secKey[p++] = key[7];
				secKey[p++] = key[6];
				secKey[p++] = key[5];
				secKey[p++] = key[4];
				
				key = SXLTools.longToBytes(((LockSessionObject) (((Lock2CObject) _lockcmd
								.getDDeviceObject()).getSessionobject()))
								.getCommonKeyB());// 取通道秘钥B
				secKey[p++] = key[7];
				secKey[p++] = key[6];
				secKey[p++] = key[5];
				secKey[p++] = key[4];

				byte[] deData = null;
				
				try {
					deData = AES.Decrypt(_data, secKey);
				} catch (Exception e) {
					e.printStackTrace();
					return new RESULT(223, "数据解密失败：" + e.getMessage());
				}
				LogEx.d(TAG, SXLTools.BytesToHexString(deData));

				// A null result or one shorter than 16 bytes fails at once. Otherwise bytes 12-15
				// must be 1, 2, 3, 4, and any mismatch gives error 224.
				Boolean rc = deData != null && deData.length >= 16;
				for (int i = 1; rc && i < 5; i++){
					if (deData[i + 11] != i) {
						rc = false;
						break;
					}
				}
				if (!rc) {
					rt = new RESULT(224, "数据校验失败");
				} else {
					_paramters = new M8_SETTING_PARAMTERS();
					// Byte 0 of value 2 is stored as 0; any other value is stored as-is as a
					// signed byte, so 1 stays 1.
					if(deData[0]==0x02){
						((M8_SETTING_PARAMTERS)_paramters).setKeyboard_status(0);
					}else{
					((M8_SETTING_PARAMTERS)_paramters).setKeyboard_status(deData[0]);
					}
					rt = new RESULT();
				}
			} else {
				// The copy is capped at the body length. For example, a header length of 16 with
				// an 8-byte body copies 8 bytes and leaves 8 zeros, and the text uses at most 10
				// bytes.
				int datalen = Math.max(0, ((RESULTLOCKCMDHEAD) _header).getDatalen());
				byte[] data = new byte[datalen];
				System.arraycopy(_data, 0, data, 0, Math.min(datalen, _data.length));
				rt = new RESULT(
						((RESULTLOCKCMDHEAD) _header).getRetCode(),
						new String(data, 0, Math.min(10, datalen))
						);
			}
			if (null == rt)
				rt = new RESULT();

			return rt;
		}

	}
}
