/*
 * Builds the version query sent to a door sensor that is not yet bound, and parses the reply.
 * toCommand puts a fresh random in the header and encrypts a one-byte seed with a 16-byte AES key.
 * That key is built from the session's two org keys and two fixed numbers; the parent class then
 * frames the result. toResult hands the reply to the nested result class. Its doParseResultValue
 * rebuilds the same key from the device's session, decrypts the body and reads a GBK version
 * string, so the two key builders must stay byte-for-byte identical.
 */
package com.eh.device.sdk.device.doorsensor;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCK2CACTION;
import com.eh.device.sdk.devfw.model.vo.LockVo;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;

public class DOORSENSORCMD_VERSION_NOBIND extends DOORSENSORCMD{
	protected LockVo _lockVo;
	/**
	 * Fixes the body length at 16 bytes, in both the field and the header, and sets the header
	 * session id.
	 */
	public DOORSENSORCMD_VERSION_NOBIND(DeviceObject deviceobject, DeviceObject peerobject) {
		super(LOCK2CACTION.CMD_VERSION_OFFLINE, deviceobject, peerobject);
		BODYDATALEN = 16;
		((BASECMDHEAD)_header).setDatalen(BODYDATALEN);
		((BASECMDHEAD)_header).setSID((byte)0xFE);
	}
	public byte[] toCommand(){
		long random = SXLTools.getRandomLong(9);
		((BASECMDHEAD)_header).setRandom(random);
		byte[] seeddata = new byte[1];
		byte[] key = new byte[16];
		byte[] orgkey = SXLTools.LongToHex(((DoorSensorSessionObject)_ddeviceobject.getSessionobject()).getOrgKeyA(), 4);
		// Each 4-byte value is copied in reverse of the order LongToHex returns it. Org key A
		// fills key bytes 0-3, org key B bytes 4-7, and the two fixed numbers bytes 8-15.
		key[0] =  orgkey[3];
		key[1] = orgkey[2];
		key[2] = orgkey[1];
		key[3] = orgkey[0];
		orgkey = SXLTools.LongToHex(((DoorSensorSessionObject)_ddeviceobject.getSessionobject()).getOrgKeyB(), 4);
		key[4] =  orgkey[3];
		key[5] = orgkey[2];
		key[6] = orgkey[1];
		key[7] = orgkey[0];
		orgkey= SXLTools.LongToHex(94904904, 4);
		key[8] = orgkey[3];
		key[9] = orgkey[2];
		key[10] = orgkey[1];
		key[11] = orgkey[0];
		orgkey = SXLTools.LongToHex(59090459, 4);
		key[12] = orgkey[3];
		key[13] = orgkey[2];
		key[14] = orgkey[1];
		key[15] = orgkey[0];
		// The seed is a single zero byte, passed through AesBuWei before AES.Encrypt.
		byte [] sourceData =AES.AesBuWei(seeddata);
		try {
			_data = AES.Encrypt(sourceData,key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.toCommand(1);
	};
	public RESULTBASECMD toResult(byte[] data){
		return new RESULT_BASECMD_VERSION_NOBIND(this,data);
	};
	public void setLockVo(LockVo lockVo){
		this._lockVo = lockVo;
	}
	public static class RESULT_BASECMD_VERSION_NOBIND extends RESULTBASECMD{
		private static final String TAG = "RESULT_BASECMD_VERSION_NOBIND";
		protected String _version;
		public RESULT_BASECMD_VERSION_NOBIND() {
			super();
		}
		public RESULT_BASECMD_VERSION_NOBIND(int err, String errText) {
			super(err,errText);
		}
		public RESULT_BASECMD_VERSION_NOBIND(RESULT result){
			super(result.getErrCode(), result.getErrText());
		}
		public RESULT_BASECMD_VERSION_NOBIND(DOORSENSORCMD_VERSION_NOBIND basecmd, byte[] data){
			super(basecmd,data);
		}
		@Override
		protected RESULT doParseResultValue() {
			// A nonzero return code means the body holds error text, not ciphertext. Its length is
			// the header length clamped to the bytes that arrived: datalen 10 with 6 bytes gives
			// 6, and a null body gives 0. The bytes are decoded with the platform default charset.
			if (((RESULTBASECMDCMDHEAD)_header).getRetCode()!=0){
				int errLen = Math.max(0, Math.min(((RESULTBASECMDCMDHEAD)_header).getDatalen(), _data == null ? 0 : _data.length));
				byte[] errBytes = new byte[errLen];
				if (errLen > 0) {
					System.arraycopy(_data,0,errBytes,0,errLen);
				}
				return new RESULT(((RESULTBASECMDCMDHEAD)_header).getRetCode(),new String(errBytes,0,errBytes.length));
			} 

			// Must rebuild exactly the key toCommand used, reading the org keys from the owning
			// command's device session.
			byte[] orgkey = new byte[16];
			byte[] orgkey1 = SXLTools.LongToHex(((DoorSensorSessionObject)((DOORSENSORObject)_basecmd.getDDeviceObject()).getSessionobject()).getOrgKeyA(), 4);
			orgkey[0] = orgkey1[3];
			orgkey[1] = orgkey1[2];
			orgkey[2] = orgkey1[1];
			orgkey[3] = orgkey1[0];
			orgkey1 = SXLTools.LongToHex(((DoorSensorSessionObject)((DOORSENSORObject)_basecmd.getDDeviceObject()).getSessionobject()).getOrgKeyB(), 4);
			orgkey[4] = orgkey1[3];
			orgkey[5] = orgkey1[2];
			orgkey[6] = orgkey1[1];
			orgkey[7] = orgkey1[0];
			orgkey1 = SXLTools.LongToHex(94904904, 4);
			orgkey[8] = orgkey1[3];
			orgkey[9] = orgkey1[2];
			orgkey[10] = orgkey1[1];
			orgkey[11] = orgkey1[0];
			orgkey1 = SXLTools.LongToHex(59090459, 4);
			orgkey[12] = orgkey1[3];
			orgkey[13] = orgkey1[2];
			orgkey[14] = orgkey1[1];
			orgkey[15] = orgkey1[0];
			byte[] temp;
			try {
				temp = AES.Decrypt(_data, orgkey);
			} catch (Exception e) {
				e.printStackTrace();
				// Code 223 covers both a decrypt failure and a string decoding failure below.
				return new RESULT(223,"数据解密失败："+e.getMessage());
			}
			if (temp != null){
				LogEx.d(TAG, SXLTools.BytesToHexString(temp));
				try {
					// Shorter plaintext yields up to 11 version bytes and longer up to 23: 16
					// bytes gives the first 11, 32 bytes the first 23. trim then strips spaces and
					// control bytes at both ends.
					if(temp.length < 20){
						_version = new String(temp,0,Math.min(11, temp.length),"gbk");
					}else{
						_version = new String(temp,0,Math.min(23, temp.length),"gbk");
					}
					_version = _version.trim();
				} catch (Exception e) {
					e.printStackTrace();
					return new RESULT(223,"数据解密失败："+e.getMessage());
				}
			}else{
				// Code 225 is returned when Decrypt gives null instead of throwing.
				return new RESULT(225,"数据为空");
			}

			return new RESULT();
		}
		/**
		 * Stays null on every error path and for results built from an error.
		 */
		public String getVersion(){
			return _version;
		}
	}
}
