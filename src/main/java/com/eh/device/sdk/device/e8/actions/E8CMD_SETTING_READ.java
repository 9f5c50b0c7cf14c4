/*
 * Builds and parses the E8 lock's encrypted settings-read exchange. The constructor fixes a
 * 16-byte body and stamps the session id from the device's session object. toCommand puts a fresh
 * random value in the header, writes check bytes into a zeroed body, encrypts it with a 16-byte
 * AES key assembled from the session and common keys, and frames it through the base toCommand.
 * toResult wraps the reply in RESULT_E8_SETTING_READ. Its doParseResultValue reports device error
 * codes, then rebuilds the same key, decrypts, verifies the check bytes and reads the keyboard
 * status from byte 5. Key assembly must stay identical on both sides.
 */
package com.eh.device.sdk.device.e8.actions;

import com.alibaba.fastjson.JSON;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SETTING_READ;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;

public class E8CMD_SETTING_READ extends LOCK2CCMD_SETTING_READ
{

	public E8CMD_SETTING_READ(DeviceObject deviceobject, DeviceObject deviceobject2)
	{
		super(deviceobject, deviceobject2);

		// Sixteen bytes is exactly one AES block; the body array in toCommand is sized from this
		// header length.
		BODYDATALEN = 16;

		((LOCKCMDHEAD) _header).setDatalen(BODYDATALEN);

		((LOCKCMDHEAD) _header).setSID(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionID());
	}

	@Override
	public byte[] toCommand()
	{
		// A new random value goes into the header on each call, so repeated commands differ.
		long r = SXLTools.getRandomLong(9);
		((LOCKCMDHEAD) _header).setRandom(r);

		// Bytes 0 to 11 stay zero; only the check bytes are written.
		byte[] cmddata = new byte[((LOCKCMDHEAD) _header).getDatalen()];
		 
		// check bytes 12-15 = 1..4, verified in the reply
		for(int i=1;i<5;i++)
		{
			// i runs 1 to 4, so indices 12 to 15 receive 1, 2, 3, 4.
			cmddata[i+11] = (byte) i;
		}
		
		// AES key built from the low 4 bytes of each session/common key, reversed
		byte[] AESKEY = new byte[16];

		byte[] keya = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionKeyA());	
		// The key is four 4-byte groups in this order: session A, session B, common A, common B.
		// Each group takes array indices 7, 6, 5, 4, so AESKEY[0] is keya[7].
		AESKEY[0] = keya[7];
		AESKEY[1] = keya[6];
		AESKEY[2] = keya[5];
		AESKEY[3] = keya[4];
			
		byte[] keyb = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionKeyB());	
		AESKEY[4] = keyb[7];
		AESKEY[5] = keyb[6];
		AESKEY[6] = keyb[5];
		AESKEY[7] = keyb[4];

		byte[] keya1 = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getCommonKeyA());	
		AESKEY[8] = keya1[7];
		AESKEY[9] = keya1[6];
		AESKEY[10] = keya1[5];
		AESKEY[11] = keya1[4];
			
		byte[] keyb1 = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getCommonKeyB());	
		AESKEY[12] = keyb1[7];
		AESKEY[13] = keyb1[6];
		AESKEY[14] = keyb1[5];
		AESKEY[15] = keyb1[4];


		try
		{
			// If encryption throws, the trace is printed, _data keeps its previous value, and a
			// command is still produced.
			_data = AES.Encrypt(cmddata, AESKEY);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return this.toCommand(0x03);
	}
 
	public static class RESULT_E8_SETTING_READ extends RESULT_LOCK2CCMD_SETTING_READ
	{
		private final String TAG	= "RESULT_E8_SETTING_READ";
		/**
		 * Leaves _paramters unset.
		 */
		public RESULT_E8_SETTING_READ()
		{

		}

		public RESULT_E8_SETTING_READ(int errcode, String errorString)
		{
			super(errcode, errorString);
		}

		public RESULT_E8_SETTING_READ(RESULT result)
		{
			// Keeps only the code and text of the given result.
			super(result.getErrCode(), result.getErrText());
		}
		
		public RESULT_E8_SETTING_READ(E8CMD_SETTING_READ cmd, byte[] resultData)
		{
			// The command is kept so parsing can reach the same session object and keys through
			// _lockcmd.
			super(cmd, resultData);
		}
		
		
		@Override
		protected RESULT doParseResultValue()
		{
			// A non-zero device return code skips decryption. The error text is built from at most
			// the first 10 payload bytes, e.g. datalen 4 uses 4 bytes and datalen 20 uses 10.
			// arraycopy throws if _data is shorter than datalen.
			if (((RESULTLOCKCMDHEAD) _header).getRetCode() != 0x0000)
			{	
				int len = ((RESULTLOCKCMDHEAD) _header).getDatalen();
				byte[] b =new byte[len];
				System.arraycopy(_data, 0, b, 0, len);
				return new RESULT(((RESULTLOCKCMDHEAD) _header).getRetCode(), new String(b,0,Math.min(10, len)));
			}

			// This must match the key layout in toCommand byte for byte; any difference makes the
			// check bytes fail after decryption.
			byte[] AESKEY = new byte[16];

			byte[] keya = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyA());	
			AESKEY[0] = keya[7];
			AESKEY[1] = keya[6];
			AESKEY[2] = keya[5];
			AESKEY[3] = keya[4];
				
			byte[] keyb = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyB());	
			AESKEY[4] = keyb[7];
			AESKEY[5] = keyb[6];
			AESKEY[6] = keyb[5];
			AESKEY[7] = keyb[4];

			byte[] keya1 = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyA());	
			AESKEY[8] = keya1[7];
			AESKEY[9] = keya1[6];
			AESKEY[10] = keya1[5];
			AESKEY[11] = keya1[4];
				
			byte[] keyb1 = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyB());	
			AESKEY[12] = keyb1[7];
			AESKEY[13] = keyb1[6];
			AESKEY[14] = keyb1[5];
			AESKEY[15] = keyb1[4];

			 
			byte[] d = null;
			try
			{
				d = AES.Decrypt(_data, AESKEY);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// A decryption exception becomes error 0xDF with the exception message appended.
				return new RESULT(0xDF, "数据解密失败：" + e.getMessage());
			} 
			
			
			LogEx.d(TAG,SXLTools.BytesToHexString(d));
			
			Boolean bkey = true;
			
			// Expects the 1, 2, 3, 4 written at indices 12 to 15 by toCommand; a reply decrypted
			// with the wrong key fails here with 0xE0.
			for(int n=1;n<5;n++)
			{
				if(d[n+11] != n)
				{
					bkey = false;
					break;
				}
			}
			
			
			if(bkey==false )
			{
				return new RESULT(0xE0,"数据校验失败");
			}
			
			
			
			_paramters = new E8_SETTING_PARAMTERS();
			
			// A device value of 2 is stored as 0 and any other value as is, e.g. 1 stays 1. The
			// byte is signed, so 0xFF becomes -1.
			if(d[5]==2)
				((E8_SETTING_PARAMTERS)_paramters).setKeyboard_status(0);
			else
				((E8_SETTING_PARAMTERS)_paramters).setKeyboard_status(d[5]);
			
			
			
			return new RESULT();
		}

	}

	public static class E8_SETTING_PARAMTERS extends LOCK_SETTING_PARAMTERS
	{ 
		private int keyboard_status;	
		
 
		/**
		 * Rebuilds parameters from JSON with fastjson; keyboard_status is set through its setter.
		 */
		public static E8_SETTING_PARAMTERS fromJson(String jsonstring)
		{
			return JSON.parseObject(jsonstring, E8_SETTING_PARAMTERS.class);
		}

		
		public int getKeyboard_status() {
			return keyboard_status;
		}

		public void setKeyboard_status(int keyboard_status) {
			this.keyboard_status = keyboard_status;
		}
	}

	@Override
	public RESULTLOCKCMD toResult(byte[] resultArr)
	{ 
		// Hands this command to the result so its session keys are available when the reply is
		// parsed.
		return  new RESULT_E8_SETTING_READ(this, resultArr);
	}
	
}
