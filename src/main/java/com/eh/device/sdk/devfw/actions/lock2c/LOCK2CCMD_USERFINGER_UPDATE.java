/*
 * Builds the encrypted 16-byte request that sends sub-action CMD_USERFPMGR_U for one user under
 * header action CMD_USERFPMGR, and validates the lock's reply. The flow matches the stop command.
 * The constructor takes data length and session ID into the header. setUserId supplies the user
 * before toCommand. toCommand stamps a random, fills and encrypts the body into _data, then calls
 * the inherited toCommand(3). toResult hands the received bytes to the nested result class.
 * Requests are encrypted with session and common keys, while replies are decrypted with common
 * keys, the reply header's random and OrgKeyA. The reply check here covers all 16 bytes.
 */
package com.eh.device.sdk.devfw.actions.lock2c;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCK2CACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.SessionObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;

public class LOCK2CCMD_USERFINGER_UPDATE extends LOCKCMD{
	
	/**
	 * User number for body byte 1. It is cast to byte, so only the low 8 bits reach the lock, and
	 * it stays 0 unless setUserId is called.
	 */
	protected int _userid;
	
	public LOCK2CCMD_USERFINGER_UPDATE(DeviceObject deviceobject,
			DeviceObject ddeviceobject, SessionObject requestsession) {
		// Header action is the shared CMD_USERFPMGR; body byte 0 marks this as the update variant.
		super(LOCK2CACTION.CMD_USERFPMGR, deviceobject, ddeviceobject);
		
		// A LockSessionObject must already be attached to the target device, since its session ID
		// is read here.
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
		// Body length follows the header datalen of 16, which keeps indices 0 to 15 below in
		// range.
		orgdata = new byte[((LOCKCMDHEAD)_header).getDatalen()];
		
		orgdata[0] = (byte)LOCK2CACTION.CMD_USERFPMGR_U;
		orgdata[1] = (byte)_userid;
		// Apart from byte 0, the layout matches the stop request: bytes 2 to 7 are zero and bytes
		// 8 to 15 are the fixed run 1 to 8.
		orgdata[2] = 0x00;
		orgdata[3] = 0x00;
		orgdata[4] = 0x00;
		orgdata[5] = 0x00;	
		orgdata[6] = 0x00;	
		orgdata[7] = 0x00;
		orgdata[8] = 0x01;
		orgdata[9] = 0x02;
		orgdata[10] = 0x03;
		orgdata[11] = 0x04;
		orgdata[12] = 0x05;	
		orgdata[13] = 0x06;	
		orgdata[14] = 0x07;
		orgdata[15] = 0x08;			
		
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
			// The resulting ciphertext is stored in the inherited _data before toCommand(3) runs.
			decryptdata = AES.Encrypt(orgdata, aeskey);
			_data = decryptdata;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return toCommand(3);	
		
	}

	@Override
	public RESULTLOCKCMD toResult(byte[] receivedata) {
		
		// The result keeps this command so it can reach the device's session keys for decrypting
		// the reply.
		return new RESULT_LOCK2CCMD_USERFINGER_UPDATE(this, receivedata);
	}

	/**
	 * @param userid the userid to set
	 */
	public void setUserId(int userid) {
		this._userid = userid;
	}

	/**
	 * Reply parser for the update request. It returns the header's error code, a decryption or
	 * empty-body error, a pattern-check error, or plain success.
	 */
	public static class RESULT_LOCK2CCMD_USERFINGER_UPDATE extends RESULTLOCKCMD{
		
		private final String TAG = "RESULT_LOCK2CCMD_USERFINGER_UPDATE";
		protected int _BODYDATALEN_SUCCESS = 16;
		protected int _BODYDATALEN_ERROR = 16;
		
		public RESULT_LOCK2CCMD_USERFINGER_UPDATE() {
			super();
		}


		public RESULT_LOCK2CCMD_USERFINGER_UPDATE(int errcode, String errtext) {
			super(errcode, errtext);
		}


		public RESULT_LOCK2CCMD_USERFINGER_UPDATE(RESULT result) {
			super(result.getErrCode(), result.getErrText());
		}


		public RESULT_LOCK2CCMD_USERFINGER_UPDATE(LOCK2CCMD_USERFINGER_UPDATE lockcmd, byte[] receivedata) {
			super(lockcmd, receivedata);
		}
		
		@Override
		protected RESULT doParseResultValue() {
			int datalen;
			byte[] orgdata, decryptdata;
			byte[] aeskey = new byte[16];
			
			// For a nonzero return code, the raw body is not decrypted, and its first min(10,
			// datalen) bytes become the error text. For example, datalen 3 gives a 3-byte text.
			// _data must hold at least datalen bytes.
			if(((RESULTLOCKCMDHEAD)_header).getRetCode() != 0){
				datalen = ((RESULTLOCKCMDHEAD)_header).getDatalen();
				decryptdata = new byte[datalen];
				System.arraycopy(_data, 0, decryptdata, 0, datalen);
				return new RESULT(((RESULTLOCKCMDHEAD)_header).getRetCode(), new String(decryptdata, 0, Math.min(10, datalen)));
			}
			
			//AES密钥：CommonKeyA、CommonKeyB 各取第7至第4字节，再加报头随机数4字节与 OrgKeyA 第7至第4字节
			aeskey[0] = SXLTools.longToBytes(((LockSessionObject)(_lockcmd.getDDeviceObject().getSessionobject())).getCommonKeyA())[7];
			aeskey[1] = SXLTools.longToBytes(((LockSessionObject)(_lockcmd.getDDeviceObject().getSessionobject())).getCommonKeyA())[6];
			aeskey[2] = SXLTools.longToBytes(((LockSessionObject)(_lockcmd.getDDeviceObject().getSessionobject())).getCommonKeyA())[5];
			aeskey[3] = SXLTools.longToBytes(((LockSessionObject)(_lockcmd.getDDeviceObject().getSessionobject())).getCommonKeyA())[4];
			aeskey[4] = SXLTools.longToBytes(((LockSessionObject)(_lockcmd.getDDeviceObject().getSessionobject())).getCommonKeyB())[7];
			aeskey[5] = SXLTools.longToBytes(((LockSessionObject)(_lockcmd.getDDeviceObject().getSessionobject())).getCommonKeyB())[6];
			aeskey[6] = SXLTools.longToBytes(((LockSessionObject)(_lockcmd.getDDeviceObject().getSessionobject())).getCommonKeyB())[5];
			aeskey[7] = SXLTools.longToBytes(((LockSessionObject)(_lockcmd.getDDeviceObject().getSessionobject())).getCommonKeyB())[4];
			
			System.arraycopy(((RESULTLOCKCMDHEAD)_header).getOrgHeader(), RESULTLOCKCMDHEAD.POS_RANDOM, aeskey, 8, 4);
			
			aeskey[12] = SXLTools.longToBytes(((LockSessionObject)(_lockcmd.getDDeviceObject().getSessionobject())).getOrgKeyA())[7];
			aeskey[13] = SXLTools.longToBytes(((LockSessionObject)(_lockcmd.getDDeviceObject().getSessionobject())).getOrgKeyA())[6];
			aeskey[14] = SXLTools.longToBytes(((LockSessionObject)(_lockcmd.getDDeviceObject().getSessionobject())).getOrgKeyA())[5];
			aeskey[15] = SXLTools.longToBytes(((LockSessionObject)(_lockcmd.getDDeviceObject().getSessionobject())).getOrgKeyA())[4];
			
			try {
				// Decryption failure returns code 223 with the exception message appended; a null
				// result returns code 225 below.
				orgdata = AES.Decrypt(_data, aeskey);
			} catch (Exception e) {
				e.printStackTrace();
				return new RESULT(223, "\u6570\u636e\u89e3\u5bc6\u5931\u8d25\uff1a" + e.getMessage());
			}
			
			if(orgdata == null){
				return new RESULT(225, "\u89e3\u5305\u51fa\u9519\uff1a\u5305\u4e3a\u7a7a");
			}else{
				// Logs the decrypted body as hex under TAG for inspection before validation.
				LogEx.d(TAG, SXLTools.BytesToHexString(orgdata));
			}
			
			//返回数据须依次为 1 至 16
			boolean valid = true;
			// All 16 bytes are compared, including the last, which must be 16, and the loop stops
			// at the first mismatch. For example, a final byte of 0 fails at i = 15 and yields
			// code 224. The decrypted body needs at least 16 bytes.
			for(int i=0;i<16;i++){
				if(orgdata[i] != (byte)(i+1)){
					valid = false;
					break;
				}
			}
			if(!valid){
				return new RESULT(224, "\u89e3\u5305\u51fa\u9519\uff1a\u5305\u6821\u9a8c\u51fa\u9519");
			}
							
			// The return code was 0 and all 16 bytes matched, so a default RESULT signals success.
			return new RESULT();
		}
	}
}
