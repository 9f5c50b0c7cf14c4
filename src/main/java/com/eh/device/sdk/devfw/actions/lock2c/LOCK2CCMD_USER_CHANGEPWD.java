/*
 * Builds the encrypted change-password request for a lock session and checks the lock's reply.
 * setPwd must run before toCommand, which packs the password type and the two passwords into a
 * 16-byte body, AES-encrypts it with a 16-byte key taken from the session object of the second
 * device object, and hands off to toCommand(3). toResult wraps a reply in the nested result class.
 * Its doParseResultValue turns non-zero return codes into error results; on success it decrypts
 * the reply with the same key layout and accepts it only if it starts with bytes 1 to 16.
 */
package com.eh.device.sdk.devfw.actions.lock2c;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCK2CACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;

public class LOCK2CCMD_USER_CHANGEPWD extends LOCKCMD {
	/**
	 * Only four of each password's eight bytes are sent; see toCommand.
	 */
	protected long _oldpwd;
	protected long _newpwd;
	protected int _pwdtype;
	

	public LOCK2CCMD_USER_CHANGEPWD(DeviceObject iDeviceObject, DeviceObject iDDeviceObject)
	{
		super(LOCK2CACTION.CMD_USER_CHANGEPWD, iDeviceObject, iDDeviceObject);
		// toCommand reads this length back from the header to size the body, so the body is 16
		// bytes.
		this.BODYDATALEN = 16;
		((LOCKCMDHEAD)_header).setDatalen(this.BODYDATALEN);
		((LOCKCMDHEAD)_header).setSID(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getSessionID());
	}

	@Override
	public byte[] toCommand() {
		((LOCKCMDHEAD)_header).setRandom(SXLTools.getRandomLong(9));
		
		// Body layout: byte 0 is the type, bytes 1-4 the old password, 5-8 the new password and
		// 11-14 padding 1 to 4, while bytes 9, 10 and 15 stay zero.
		byte[] bodydata = new byte[((LOCKCMDHEAD)_header).getDatalen()];
		
		//密码类型
		bodydata[0] = (byte)_pwdtype;
		
		//原密码
		byte[] bytes = SXLTools.longToBytes(_oldpwd);
		// Elements 7 down to 4 of the longToBytes array are copied in that order, so the other
		// four bytes of the value are dropped.
		bodydata[1] = bytes[7];
		bodydata[2] = bytes[6];
		bodydata[3] = bytes[5];
		bodydata[4] = bytes[4];
		
		//新密码
		bytes = SXLTools.longToBytes(_newpwd);
		bodydata[5] = bytes[7];
		bodydata[6] = bytes[6];
		bodydata[7] = bytes[5];
		bodydata[8] = bytes[4];    
		
		//填充数据
		for(int i = 11 ; i < 15 ; i++)
			bodydata[i] = (byte)(i-10);
		
		// The key is built from four session values, four bytes each, in the same 7-to-4 order as
		// the passwords. doParseResultValue rebuilds it the same way to decrypt the reply, so both
		// places must change together.
		byte[] key = new byte[16];
		
		//sessionkeya
		bytes = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getSessionKeyA());
		key[0] = bytes[7];
		key[1] = bytes[6];
		key[2] = bytes[5];
		key[3] = bytes[4];
		
		//sessionkeyb
		bytes = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getSessionKeyB());
		key[4] = bytes[7];
		key[5] = bytes[6];
		key[6] = bytes[5];
		key[7] = bytes[4];
		
		//commonKeyA
		bytes = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getCommonKeyA());
		key[8] = bytes[7];
		key[9] = bytes[6];
		key[10] = bytes[5];
		key[11] = bytes[4];
		
		//commonKeyB
		bytes = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getCommonKeyB());
		key[12] = bytes[7];
		key[13] = bytes[6];
		key[14] = bytes[5];
		key[15] = bytes[4];
		
		// If encryption throws, only the stack trace is printed, and toCommand(3) still runs with
		// whatever _data held before.
		try {
			_data = AES.Encrypt(bodydata,key);
		} catch (Exception exception) {
			exception.printStackTrace();
		}			
		
		return toCommand(3);
	}

	@Override
	public RESULTLOCKCMD toResult(byte[] iData) 
	{
		RESULTLOCKCMD result = new RESULT_LOCK2CCMD_USER_CHANGEPWD(this, iData);
		return result;
	}

	/**
	 * Call this before toCommand; otherwise all three fields are zero.
	 */
	public void setPwd(int pwdType, long oldpwd, long newpwd)
	{
		_pwdtype = pwdType;
		_oldpwd = oldpwd;
		_newpwd = newpwd;
	}	
	
	public static class RESULT_LOCK2CCMD_USER_CHANGEPWD extends RESULTLOCKCMD 
	{
		private final String TAG="RESULT_LOCK2CCMD_USER_CHANGEPWD";
		protected int _BODYDATALEN_SUCCESS = 16;
		protected int _BODYDATALEN_ERROR = 16;
		
		public RESULT_LOCK2CCMD_USER_CHANGEPWD()
		{
			super();
		}
		
		public RESULT_LOCK2CCMD_USER_CHANGEPWD(int errcode, String errtext)
		{
			super(errcode, errtext);
		}
		
		public RESULT_LOCK2CCMD_USER_CHANGEPWD(RESULT result)
		{
			super(result.getErrCode(), result.getErrText());
		}		
		
		public RESULT_LOCK2CCMD_USER_CHANGEPWD(LOCK2CCMD_USER_CHANGEPWD cmd, byte[] iData)
		{
			super(cmd, iData);
		}
		
		@Override
		protected RESULT doParseResultValue() {
			//解析错误应答
			if (((RESULTLOCKCMDHEAD)_header).getRetCode() != 0)
			{
				// Return code 28 gets a fixed invalid-password message without reading the body.
				// Any other non-zero code uses up to the first 10 body bytes as its text.
				if (((RESULTLOCKCMDHEAD)_header).getRetCode() == 28)
				{
					return new RESULT(((RESULTLOCKCMDHEAD)_header).getRetCode(), "非法密码");
				}
				else
				{
					// The header length is clamped to what _data holds. A length of 20 with 16
					// bytes present copies 16, and a negative length also falls back to the
					// available count. The text is decoded with the platform default charset.
					int datalen = ((RESULTLOCKCMDHEAD)_header).getDatalen();
					int available = (_data == null) ? 0 : _data.length;
					if (datalen < 0 || datalen > available)
						datalen = available;
					byte[] errbody = new byte[datalen];
					if (datalen > 0)
						System.arraycopy(_data, 0, errbody, 0, datalen);
					
					return new RESULT(((RESULTLOCKCMDHEAD)_header).getRetCode(), new String(errbody,0,Math.min(10, datalen)));
				}
			}			
			
			byte[] key = new byte[16];
			byte[] bytes;
			 
			//sessionkeya
			bytes = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyA());
			key[0] = bytes[7];
			key[1] = bytes[6];
			key[2] = bytes[5];
			key[3] = bytes[4];
			
			//sessionkeyb
			bytes = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyB());
			key[4] = bytes[7];
			key[5] = bytes[6];
			key[6] = bytes[5];
			key[7] = bytes[4];
			
			//commonKeyA
			bytes = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyA());
			key[8] = bytes[7];
			key[9] = bytes[6];
			key[10] = bytes[5];
			key[11] = bytes[4];
			
			//commonKeyB
			bytes = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyB());
			key[12] = bytes[7];
			key[13] = bytes[6];
			key[14] = bytes[5];
			key[15] = bytes[4];
			
			// The reply is decrypted with the key rebuilt from the command's session. An exception
			// gives code 223, and a null result gives code 225.
			byte[] result;
			try {
				result = AES.Decrypt(_data,key);
			} catch (Exception exception) {
				exception.printStackTrace();
				return new RESULT(223, "数据解密失败："+exception.getMessage());
			}
			
			//验证数据是否正确
			if(result == null)
			{
				return new RESULT(225, "解包出错：包为空");
			}
			else
			{
				LogEx.d(TAG, SXLTools.BytesToHexString(result));
				
				// A reply passes only if it has at least 16 bytes and they read 1, 2, … 16 in
				// order. A shorter reply or any mismatch gives code 224.
				byte db = 1;
				Boolean bSame = result.length >= 16;
				for(int i = 0 ; bSame && i < 16 ; i++)
				{
					if(result[i] != (db++))
					{
						bSame = false;
						break;
					}
				}
				if(!bSame)
				{
					return new RESULT(224, "解包出错：包校验出错");
				}
			}	

			// A RESULT built with no arguments marks success.
			return new RESULT();
		}

	}
}
