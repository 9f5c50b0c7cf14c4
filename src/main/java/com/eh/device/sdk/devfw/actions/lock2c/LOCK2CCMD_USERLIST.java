/*
 * Builds the encrypted 16-byte request under header action CMD_USERMGR that carries a first and a
 * last user number, and reads the reply's return code. setUserID supplies the two numbers before
 * toCommand runs. toCommand stamps a random into the header and lays the pair into the body after
 * a fixed leading value. It then AES-encrypts the body with a key from the session keys and passes
 * to the inherited toCommand(3). The nested result class looks only at the reply header's return
 * code and does not decrypt the reply body.
 */
package com.eh.device.sdk.devfw.actions.lock2c;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCK2CACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.SXLTools;

public class LOCK2CCMD_USERLIST extends LOCKCMD{
	
	/**
	 * Bounds are stored as bytes. Numbers above 127 arrive as their signed byte value, for example
	 * (byte)200 is -56, which still puts the same bit pattern on the wire. Both default to 0.
	 */
	protected byte _useridbegin;
	protected byte _useridend;
	

	public LOCK2CCMD_USERLIST(DeviceObject deviceobject,
			DeviceObject ddeviceobject) {
		// The session must already be attached to the target device, since its session ID is
		// copied into the header here.
		super(LOCK2CACTION.CMD_USERMGR, deviceobject, ddeviceobject);
		
		BODYDATALEN = 16;
		((LOCKCMDHEAD)_header).setDatalen(BODYDATALEN);
		((LOCKCMDHEAD)_header).setSID(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getSessionID());
	}
	
	
	@Override
	public byte[] toCommand() {	
		byte[] orgdata, decryptdata;
		byte[] aeskey = new byte[16];
		
		/*
		 * 先设置随机数，再按数据长度创建数据体
		 */
		((LOCKCMDHEAD)_header).setRandom(SXLTools.getRandomLong(9));
		// The header datalen of 16 sizes the body, so indices 0 to 15 below are all in range.
		orgdata = new byte[((LOCKCMDHEAD)_header).getDatalen()];
		
		// Byte 0 is fixed at 76, bytes 1 and 2 carry the range, and bytes 3 to 15 hold the fixed
		// run 1 to 13.
		orgdata[0] = 76;
		orgdata[1] = _useridbegin;
		orgdata[2] = _useridend;
		orgdata[3] = 0x01;
		orgdata[4] = 0x02;
		orgdata[5] = 0x03;	
		orgdata[6] = 0x04;	
		orgdata[7] = 0x05;
		orgdata[8] = 0x06;
		orgdata[9] = 0x07;
		orgdata[10] = 0x08;
		orgdata[11] = 0x09;	
		orgdata[12] = 0x0A;	
		orgdata[13] = 0x0B;
		orgdata[14] = 0x0C;	
		orgdata[15] = 0x0D;				
		
		//AES密钥：SessionKeyA、SessionKeyB、CommonKeyA、CommonKeyB 各取第7至第4字节
		aeskey[0] = SXLTools.longToBytes(((LockSessionObject)(((Lock2CObject)_ddeviceobject).getSessionobject())).getSessionKeyA())[7];
		aeskey[1] = SXLTools.longToBytes(((LockSessionObject)(((Lock2CObject)_ddeviceobject).getSessionobject())).getSessionKeyA())[6];
		aeskey[2] = SXLTools.longToBytes(((LockSessionObject)(((Lock2CObject)_ddeviceobject).getSessionobject())).getSessionKeyA())[5];
		aeskey[3] = SXLTools.longToBytes(((LockSessionObject)(((Lock2CObject)_ddeviceobject).getSessionobject())).getSessionKeyA())[4];
		aeskey[4] = SXLTools.longToBytes(((LockSessionObject)(((Lock2CObject)_ddeviceobject).getSessionobject())).getSessionKeyB())[7];
		aeskey[5] = SXLTools.longToBytes(((LockSessionObject)(((Lock2CObject)_ddeviceobject).getSessionobject())).getSessionKeyB())[6];
		aeskey[6] = SXLTools.longToBytes(((LockSessionObject)(((Lock2CObject)_ddeviceobject).getSessionobject())).getSessionKeyB())[5];
		aeskey[7] = SXLTools.longToBytes(((LockSessionObject)(((Lock2CObject)_ddeviceobject).getSessionobject())).getSessionKeyB())[4];
		aeskey[8] = SXLTools.longToBytes(((LockSessionObject)(((Lock2CObject)_ddeviceobject).getSessionobject())).getCommonKeyA())[7];
		aeskey[9] = SXLTools.longToBytes(((LockSessionObject)(((Lock2CObject)_ddeviceobject).getSessionobject())).getCommonKeyA())[6];
		aeskey[10] = SXLTools.longToBytes(((LockSessionObject)(((Lock2CObject)_ddeviceobject).getSessionobject())).getCommonKeyA())[5];
		aeskey[11] = SXLTools.longToBytes(((LockSessionObject)(((Lock2CObject)_ddeviceobject).getSessionobject())).getCommonKeyA())[4];
		aeskey[12] = SXLTools.longToBytes(((LockSessionObject)(((Lock2CObject)_ddeviceobject).getSessionobject())).getCommonKeyB())[7];
		aeskey[13] = SXLTools.longToBytes(((LockSessionObject)(((Lock2CObject)_ddeviceobject).getSessionobject())).getCommonKeyB())[6];
		aeskey[14] = SXLTools.longToBytes(((LockSessionObject)(((Lock2CObject)_ddeviceobject).getSessionobject())).getCommonKeyB())[5];
		aeskey[15] = SXLTools.longToBytes(((LockSessionObject)(((Lock2CObject)_ddeviceobject).getSessionobject())).getCommonKeyB())[4];
		
		try {
			// The ciphertext is left in the inherited _data field before toCommand(3) is called.
			decryptdata = AES.Encrypt(orgdata, aeskey);
			_data = decryptdata;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return toCommand(3);	

	}

	@Override
	public RESULTLOCKCMD toResult(byte[] receivedata){
		
		// The command is handed to the result, matching the other commands, though this parser
		// reads only the header and the raw body.
		return new RESULT_LOCK2CCMD_USERLIST(this, receivedata);		
	}
	
	/**
	 * Call before toCommand. Both values go into body bytes 1 and 2 as given.
	 */
	public void setUserID(byte useridbegin, byte useridend) {
		this._useridbegin = useridbegin;
		this._useridend = useridend;
	}
 	
	
	/**
	 * Reply parser that reports only whether the header's return code is zero.
	 */
	public static class RESULT_LOCK2CCMD_USERLIST extends RESULTLOCKCMD{
		
		public RESULT_LOCK2CCMD_USERLIST() {
			super();
		}

		public RESULT_LOCK2CCMD_USERLIST(int errcode, String errtext) {
			super(errcode, errtext);
		}

		public RESULT_LOCK2CCMD_USERLIST(RESULT result) {
			super(result.getErrCode(), result.getErrText());
		}

		public RESULT_LOCK2CCMD_USERLIST(LOCK2CCMD_USERLIST lockcmd, byte[] receivedata) {
			super(lockcmd, receivedata);
		}
		
		@Override
		protected RESULT doParseResultValue() {
			int datalen;
			byte[] decryptdata;
			
			// Any nonzero return code is reported as -1, not as the header's own code as in the
			// fingerprint replies. The error text is up to the first 10 body bytes; for example,
			// datalen 6 gives 6 bytes.
			if(((RESULTLOCKCMDHEAD)_header).getRetCode() != 0){
				datalen = ((RESULTLOCKCMDHEAD)_header).getDatalen();
				decryptdata = new byte[datalen];
				System.arraycopy(_data, 0, decryptdata, 0, datalen);
				return new RESULT(-1, new String(decryptdata, 0, Math.min(10, datalen)));
			}
							
			// A zero return code gives a default RESULT without decrypting or checking the body.
			return new RESULT();
		}
	}
}
