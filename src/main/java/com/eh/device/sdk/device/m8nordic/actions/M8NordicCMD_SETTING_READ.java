/*
 * Sends an encrypted settings-read request over an established session and decodes the keyboard
 * status from the reply. toCommand fills a 16-byte body whose bytes 12-15 are 1 to 4. It encrypts
 * that body with a key built from the session's SessionKeyA, SessionKeyB, CommonKeyA and
 * CommonKeyB. The inherited RESULT_LOCK2CCMD_SETTING_READ constructor splits the reply.
 * doParseResultValue then decrypts the body with the same four keys, checks the 1-to-4 marker and
 * fills an M8_SETTING_PARAMTERS. All four keys are read from the session at each call, so they
 * must already be set.
 */
package com.eh.device.sdk.device.m8nordic.actions;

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

public class M8NordicCMD_SETTING_READ extends LOCK2CCMD_SETTING_READ {

	public M8NordicCMD_SETTING_READ(DeviceObject sourceDevice, DeviceObject targetDevice) {
		super(sourceDevice, targetDevice);

		this.BODYDATALEN = 16;
		super._header.setDatalen(this.BODYDATALEN);
		// Unlike phone bind, the header session ID comes from the current session.
		super._header.setSID(((LockSessionObject)(((Lock2CObject)this._ddeviceobject).getSessionobject())).getSessionID());
	}
	@Override
	public byte[] toCommand() {
		// A new header random is drawn for each frame; unlike phone bind, it is not part of the
		// key.
		super._header.setRandom(SXLTools.getRandomLong(9));

		byte[] plain = new byte[super._header.getDatalen()];
		byte[] tmpb = null; 

		// Only bytes 12-15 are set (i = 1..4 written at i + 11) and bytes 0-11 stay zero. The
		// reply is checked for the same marker.
		for (int i = 1; i < 5; i++) {
			
			plain[i+11] = (byte) (i);
		}
		
		//EncKey: SessionKeyA(0~3),SessionKeyB(4~7),CommonKeyA(8~11),CommonKeyB(12~15)
		byte[] keyb = new byte[16];
		
		// Each key takes the last four bytes of the 8-byte longToBytes output in reverse order,
		// which gives a 16-byte key.
		tmpb = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getSessionKeyA());		
		keyb[0]=tmpb[7];keyb[1]=tmpb[6];keyb[2]=tmpb[5];keyb[3]=tmpb[4];
		
		tmpb = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getSessionKeyB());
		keyb[4]=tmpb[7];keyb[5]=tmpb[6];keyb[6]=tmpb[5];keyb[7]=tmpb[4];
		
		tmpb = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getCommonKeyA());
		
		keyb[8]=tmpb[7];keyb[9] =tmpb[6];keyb[10]=tmpb[5];keyb[11]=tmpb[4];		
		
		tmpb = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getCommonKeyB());
		
		keyb[12]=tmpb[7];keyb[13]=tmpb[6];keyb[14]=tmpb[5];keyb[15]=tmpb[4];
		
		try {
			_data = AES.Encrypt(plain, keyb);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// super.toCommand(3) assembles the frame from the header and the encrypted _data.
		return super.toCommand(3);
	}
	
	@Override
	public RESULTLOCKCMD toResult(byte[] result) { 
		return new RESULT_M8_SETTING_READ(this, result);
	}

	// 解析返回数据
	public static class RESULT_M8_SETTING_READ 
	extends RESULT_LOCK2CCMD_SETTING_READ {
		private final String
		TAG = "RESULT_TOUCHCMD_SETTING_READ";

		public RESULT_M8_SETTING_READ() { super(); }
		public RESULT_M8_SETTING_READ(int errcode, String errtext) {
			super(errcode, errtext);
		}
		public RESULT_M8_SETTING_READ(RESULT r) { super(r.getErrCode(), r.getErrText());  }
		/**
		 * Splitting the reply is left entirely to the inherited constructor; this class overrides
		 * only doParseResultValue.
		 */
		public RESULT_M8_SETTING_READ(M8NordicCMD_SETTING_READ lcmd, byte[] result) {
			super(lcmd, result);
		}

		@Override
		protected RESULT doParseResultValue() {
			// An error code skips decryption. The text is at most the first 10 body bytes, all
			// zero if _data is null or shorter than the header's data length.
			if (this._header.getRetCode() != 0) {
				byte[] tmp = new byte[((RESULTLOCKCMDHEAD)this._header).getDatalen()];
				if (this._data != null && this._data.length >= tmp.length) {
					System.arraycopy(this._data, 0, tmp, 0, tmp.length);
				}

				return new RESULT(this._header.getRetCode(), new String(tmp, 0, Math.min(10, tmp.length)));
			}

			// The decryption key is built exactly as in toCommand, from the session's current
			// keys, so a key that changed between send and reply makes the check below fail.
			byte[] keyb = new byte[16];
			
			byte[] tmpb = SXLTools.longToBytes(((LockSessionObject)(((Lock2CObject)this._lockcmd.getDDeviceObject())
					.getSessionobject())).getSessionKeyA());
			keyb[0] = tmpb[7]; keyb[1] = tmpb[6]; keyb[2] = tmpb[5]; keyb[3] = tmpb[4];
			tmpb = SXLTools.longToBytes(((LockSessionObject)(((Lock2CObject)this._lockcmd.getDDeviceObject())
					.getSessionobject())).getSessionKeyB());
			keyb[4] = tmpb[7]; keyb[5] = tmpb[6]; keyb[6] = tmpb[5]; keyb[7] = tmpb[4];
			tmpb = SXLTools.longToBytes(((LockSessionObject)(((Lock2CObject)this._lockcmd.getDDeviceObject())
					.getSessionobject())).getCommonKeyA());
			keyb[8] = tmpb[7]; keyb[9] = tmpb[6]; keyb[10] = tmpb[5]; keyb[11] = tmpb[4];
			tmpb = SXLTools.longToBytes(((LockSessionObject)(((Lock2CObject)this._lockcmd.getDDeviceObject())
					.getSessionobject())).getCommonKeyB());
			keyb[12] = tmpb[7]; keyb[13] = tmpb[6]; keyb[14] = tmpb[5]; keyb[15] = tmpb[4];
			
			byte[] plain;
			try {
				plain = AES.Decrypt(this._data, keyb);
			}catch(Exception e) {
				e.printStackTrace();
				return new RESULT(223, "数据解密失败：" + e.getMessage());
			}

			LogEx.d(TAG, SXLTools.BytesToHexString(plain));
			Boolean _ok = true;
			// Mirrors the marker in toCommand: decrypted bytes 12-15 must be 1, 2, 3, 4, otherwise
			// code 224 is returned.
			for (int i = 1; i < 5; i++) {
				
				if (plain[i+11] != i) {
					_ok = false; break;
				}
			}
			if (!_ok) return new RESULT(224, "数据校验失败");

			this._paramters = new M8_SETTING_PARAMTERS();
			// A byte value of 2 is stored as 0 and any other value is stored as is, sign-extended.
			// For example, 1 stays 1 and 0xFF becomes -1.
			if (plain[0] == 2) {
				((M8_SETTING_PARAMTERS)this._paramters).setKeyboard_status(0);
			} else {
				((M8_SETTING_PARAMTERS)this._paramters).setKeyboard_status(plain[0]);
			}

			return new RESULT();
		}
	}

	/**
	 * Adds the keyboard status decoded above to the inherited parameter set.
	 */
	public static class M8_SETTING_PARAMTERS extends LOCK_SETTING_PARAMTERS {
		private int keyboard_status;

		public int getKeyboard_status() {
			return keyboard_status;
		}

		public void setKeyboard_status(int keyboard_status) {
			this.keyboard_status = keyboard_status;
		}

		/**
		 * Builds an instance from JSON with fastjson's parseObject.
		 */
		public static M8_SETTING_PARAMTERS fromJson(String j) {
			return JSON.parseObject(j, M8_SETTING_PARAMTERS.class);
		}
	}
}
