/*
 * Builds the A8 settings-read command and decodes the lock's reply into A8_SETTING_PARAMTERS.
 * toCommand sends an encrypted 16-byte body that carries the marker bytes 1, 2, 3, 4. The reply
 * parser decrypts with the same session-derived key, checks that the marker came back, and maps
 * the coded bytes to application values. The lock's session object must exist when the command is
 * constructed, because the session ID is taken from it then. The key is read again from the
 * session for every encrypt and decrypt.
 */
package com.eh.device.sdk.device.a8.actions;

import android.util.Log;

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

public class A8CMD_SETTING_READ extends LOCK2CCMD_SETTING_READ {


	/**
	 * The body length and the session ID are fixed here, once per command instance, so a command
	 * built before a session change keeps the old session ID.
	 */
	public A8CMD_SETTING_READ(DeviceObject ldeviceobject,
								DeviceObject ddeviceobject) {
		super(ldeviceobject, ddeviceobject);
		
		BODYDATALEN = 16;
		
		((LOCKCMD.LOCKCMDHEAD)_header).setDatalen(BODYDATALEN);
		((LOCKCMD.LOCKCMDHEAD)_header).setSID(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getSessionID());
	}

	/**
	 * A fresh random value goes into the header on every call, so two calls on the same instance
	 * produce different headers.
	 */
	@Override
	public byte[] toCommand() {
		((LOCKCMD.LOCKCMDHEAD)_header).setRandom(SXLTools.getRandomLong(9));
		

		byte[] ucDatas = new byte[((LOCKCMD.LOCKCMDHEAD)_header).getDatalen()];
		
		// Body indexes 12 to 15 get the values 1 to 4 (i=1 writes index 12, i=4 writes index 15),
		// and the other 12 bytes stay zero; doParseResultValue expects the same four values back
		// at the same indexes.
		for(int i = 1; i < 5; i++)
			ucDatas[11+i] = (byte) i;
		
		// The 16-byte AES key takes bytes 7, 6, 5, 4, in that order, from the byte arrays of
		// session key A, session key B, common key A and common key B. The reply parser repeats
		// this exact derivation, so the two must change together.
		byte[] bpasswordAES = new byte[16];
		byte[] bsessionKeyA = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getSessionKeyA());
		bpasswordAES[0] = bsessionKeyA[7];
		bpasswordAES[1] = bsessionKeyA[6];
		bpasswordAES[2] = bsessionKeyA[5];
		bpasswordAES[3] = bsessionKeyA[4];
		byte[] bsessionKeyB = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getSessionKeyB());
		bpasswordAES[4] = bsessionKeyB[7];
		bpasswordAES[5] = bsessionKeyB[6];
		bpasswordAES[6] = bsessionKeyB[5];
		bpasswordAES[7] = bsessionKeyB[4];
		
		byte[] bcommonKeyA = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getCommonKeyA());
		bpasswordAES[8] = bcommonKeyA[7];
		bpasswordAES[9] = bcommonKeyA[6];
		bpasswordAES[10] = bcommonKeyA[5];
		bpasswordAES[11] = bcommonKeyA[4];
		byte[] bcommonKeyB = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getCommonKeyB());
		bpasswordAES[12] = bcommonKeyB[7];
		bpasswordAES[13] = bcommonKeyB[6];
		bpasswordAES[14] = bcommonKeyB[5];
		bpasswordAES[15] = bcommonKeyB[4];

		// If encryption throws, the stack trace is printed and _data keeps whatever it held
		// before, and the command is still assembled.
		try {
			_data = AES.Encrypt(ucDatas, bpasswordAES);  
			
		} catch (Exception e) {
			e.printStackTrace();
		}  

		return toCommand(3);
	}

	/**
	 * The parent calls this with the raw reply so that parsing is done by the A8 result type
	 * below.
	 */
	@Override
	public LOCKCMD.RESULTLOCKCMD toResult(byte[] data) {
		return new RESULT_A8_SETTING_READ(this, data);
	}
	
	/**
	 * Holds settings in application form, not wire form: for example volume 0 to 2 where the lock
	 * sends 1 to 3, as mapped in doParseResultValue.
	 */
	public static class A8_SETTING_PARAMTERS extends LOCK_SETTING_PARAMTERS{
		
		private int volume;//音量
		private int real_visitor_model;//访客模式
		private int keyboard_status;//背光常亮
		private int idcard_status;//内卡
		private int language;//语音
		/**
		 * Kept as a decimal string; the parser writes the integer built from two reply bytes, and
		 * the write command parses it back with Integer.parseInt.
		 */
		private String permitted_unlock_time;// 开门时长
		/**
		 * The reply parser never sets this field, so after a read it holds 0.
		 */
		private int enableCard;
		
		public void setVolume(int volume) {
			this.volume = volume;
		}
		public int getVolume() {
			return volume;
		}
		
		public void setReal_visitor_model(int real_visitor_model) {
			this.real_visitor_model = real_visitor_model;
		}
		public int getReal_visitor_model() {
			return real_visitor_model;
		}
		
		public void setKeyboard_status(int keyboard_status) {
			this.keyboard_status = keyboard_status;
		}
		public int getKeyboard_status() {
			return keyboard_status;
		}
		
		public void setIdcard_status(int idcard_status) {
			this.idcard_status = idcard_status;
		}
		public int getIdcard_status() {
			return idcard_status;
		}
		
		public void setLanguage(int language) {
			this.language = language;
		}
		public int getLanguage() {
			return language;
		}

		public String getPermitted_unlock_time() {
			return permitted_unlock_time;
		}

		public void setPermitted_unlock_time(String openTime) {
			this.permitted_unlock_time = openTime;
		}

		public int getEnableCard() {
			return enableCard;
		}

		public void setEnableCard(int enableCard) {
			this.enableCard = enableCard;
		}
		
		/**
		 * json转换为设置参数对象
		 */
		public static A8_SETTING_PARAMTERS fromJson(String json) {
			// fastjson fills the fields through the setters whose names match the JSON keys.
			A8_SETTING_PARAMTERS o = JSON.parseObject(json,
					A8_SETTING_PARAMTERS.class);
			return o;
		}	
	}

	/**
	 * Decodes a reply to A8CMD_SETTING_READ and fills _paramters only when decryption and the
	 * marker check both succeed.
	 */
	public static class RESULT_A8_SETTING_READ extends
			RESULT_LOCK2CCMD_SETTING_READ {
		private final String TAG = "RESULT_A8_SETTING_READ";
		public RESULT_A8_SETTING_READ() {
		}
		public RESULT_A8_SETTING_READ(int code, String info) {
			super(code, info);
		}
		public RESULT_A8_SETTING_READ(RESULT result) {
	        super(result.getErrCode(),result.getErrText());
	    }
		public RESULT_A8_SETTING_READ(A8CMD_SETTING_READ cmd, byte[] data) {
			super(cmd, data);
		}

		@Override
		protected RESULT doParseResultValue() {
			// if RetCode is not success, msg is err msg info,so return
			if (((RESULTLOCKCMDHEAD) _header).getRetCode() != 0)
			{
				// A non-zero return code skips decryption. At most the first 10 body bytes become the
				// message text, in the platform default charset.
				byte[] message = new byte[((RESULTLOCKCMDHEAD) _header).getDatalen()];
				System.arraycopy(_data, 0, message, 0, ((RESULTLOCKCMDHEAD) _header).getDatalen());
				return new RESULT(((RESULTLOCKCMDHEAD) _header).getRetCode(), (new String(message, 0, Math.min(10, message.length)))) ;
			}

			// This must match the key derivation in toCommand; it reads the session through the
			// originating command's device object.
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
			// A decryption failure returns code 223 with the exception message appended, and
			// _paramters is left untouched.
			try{
				nData = AES.Decrypt(_data, bpasswordAES);  
			} catch(Exception e){
				e.printStackTrace();
				return new RESULT(223, "\u6570\u636e\u89e3\u5bc6\u5931\u8d25\uff1a"
						+ e.getMessage());
			}
			
			LogEx.d(TAG, SXLTools.BytesToHexString(nData));
			
			
			// Indexes 12 to 15 must read 1, 2, 3, 4, the marker sent by toCommand; any mismatch
			// returns code 224 and leaves _paramters unset.
			Boolean flag = true;
			for(int i = 1; i < 5; i++){
				if((byte)nData[11+i] != i) {flag = false; break;}
			}
			if(flag){

				_paramters = new A8_SETTING_PARAMTERS();

				// Wire 0x01 becomes language 0 and 0x02 becomes 1; any other byte leaves the
				// default 0.
				switch (nData[0]) {
					case 0x01:
						((A8_SETTING_PARAMTERS)_paramters).setLanguage(0);
						break;
					case 0x02:
						((A8_SETTING_PARAMTERS)_paramters).setLanguage(1);
						break;

					default:
						break;
				}

				// Wire 1, 2, 3 become volume 0, 1, 2; any other byte leaves 0.
				switch (nData[1]) {
					case 0x01:
						((A8_SETTING_PARAMTERS)_paramters).setVolume(0);
						break;
					case 0x02:
						((A8_SETTING_PARAMTERS)_paramters).setVolume(1);
						break;
					case 0x03:
						((A8_SETTING_PARAMTERS)_paramters).setVolume(2);
						break;

					default:
						break;
				}



				// Wire 2 becomes 1 and wire 1 becomes 0; any other byte leaves 0.
				if(nData[4] == 2) ((A8_SETTING_PARAMTERS)_paramters).setReal_visitor_model(1);
				if(nData[4] == 1) ((A8_SETTING_PARAMTERS)_paramters).setReal_visitor_model(0);
				
				// For this byte and the next one, wire 2 becomes 0 and every other value is copied
				// unchanged, so a wire 1 stays 1.
				if(nData[5] == 2) ((A8_SETTING_PARAMTERS)_paramters).setKeyboard_status(0);
				else ((A8_SETTING_PARAMTERS)_paramters).setKeyboard_status(nData[5]);

				if(nData[6] == 2) ((A8_SETTING_PARAMTERS)_paramters).setIdcard_status(0);
				else ((A8_SETTING_PARAMTERS)_paramters).setIdcard_status(nData[6]);
				
				// Index 8 goes first and index 7 second, which reverses the order the two bytes
				// arrive in before byteToInt combines them.
				byte[] bytesAutoClose = new byte[2];
				bytesAutoClose[0] = nData[8];
				bytesAutoClose[1] = nData[7];



				Log.d("AOAO", "bytesAutoClose-"+ bytesAutoClose+ "  ");
				Log.d("AOAO", "SXLTools.byteToInt(bytesAutoClose)-"+ SXLTools.byteToInt(bytesAutoClose)+ "  ");




				((A8_SETTING_PARAMTERS)_paramters).setPermitted_unlock_time(String.valueOf(SXLTools.byteToInt(bytesAutoClose)));
				// Success carries no payload; callers read the settings from _paramters.
				return new RESULT();
			}
			else{
				return new RESULT(224, "\u6570\u636e\u6821\u9a8c\u5931\u8d25");
			}
		}
		
	}
}
