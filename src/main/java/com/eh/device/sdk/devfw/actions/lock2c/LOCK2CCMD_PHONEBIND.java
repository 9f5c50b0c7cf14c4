/*
 * Builds the phone-bind request and decodes the lock's reply, which carries two session keys. The
 * constructor stores a fresh random value as common key A in the device's session object.
 * toCommand assembles a 16-byte body: a hash of the device address and bind code, key A, and eight
 * fixed marker bytes. It encrypts that body with AES under a key made from the bind code, the
 * header random, and original keys A and B. The reply parser rebuilds the same key using the
 * random echoed in the reply header, then decrypts and checks the markers. It extracts common key
 * B, the no-login key (also written to the session), the version, the MAC and, in longer replies,
 * a BLE version.
 */
package com.eh.device.sdk.devfw.actions.lock2c;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCK2CACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.Hash;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;

/**
 * 获取两个会话密码
 */
public class LOCK2CCMD_PHONEBIND extends LOCKCMD {

	/**
	 * Must run before toCommand, because toCommand reads back the common key A set here.
	 */
	public LOCK2CCMD_PHONEBIND(DeviceObject paramHandlerObject, DeviceObject paramDeviceObject) {
		super(LOCK2CACTION.CMD_PHONEBIND, paramHandlerObject, paramDeviceObject);

		//commkeyb 随机码
		long commkeyb =  SXLTools.getRandomLong(9);

		((LockSessionObject) paramDeviceObject.getSessionobject()).setCommonKeyA(commkeyb);

		// The body length written into the header is what toCommand later uses to size the 16-byte
		// plaintext. The session ID is fixed to 0xfe here, whereas the settings commands take it
		// from the session object.
		this.BODYDATALEN = 16;
		((LOCKCMDHEAD)this._header).setDatalen(BODYDATALEN);
		((LOCKCMDHEAD)this._header).setSID((byte)0xfe);
	};

	public byte[] toCommand() 
	{
		long bcst = ((Lock2CObject)this._ddeviceobject).getBCSTBindCode(); 
		// A negative bind code yields null instead of a frame, so callers must check for null.
		if (bcst < 0) return null;

		//随机数
		((LOCKCMDHEAD)this._header).setRandom((long)SXLTools.getRandomLong(4));
		
		// Always 16 bytes, from the datalen set in the constructor.
		byte[] datas  = new byte[((LOCKCMDHEAD)this._header).getDatalen()]; 
		
		// The hash input is 8 bytes: bytes 7..4 of the device address, then bytes 7..4 of the bind
		// code, each copied in reversed order.
		byte[] keyHash  = new byte[8]; 

		byte[] lockfacid = SXLTools.longToBytes(((LOCKCMDHEAD)this._header).getSDevAddr());
		keyHash[0] = lockfacid[7]; keyHash[1] = lockfacid[6]; keyHash[2] = lockfacid[5]; keyHash[3] = lockfacid[4];
		
		byte[] bcstb = SXLTools.longToBytes(bcst);		
		keyHash[4] = bcstb[7]; keyHash[5] = bcstb[6]; keyHash[6] = bcstb[5]; keyHash[7] = bcstb[4];
		// Only bytes 7..4 of the hash value, reversed, go into body bytes 0-3.
		long hashv=Hash.APHash(keyHash);
		byte[] hashb = SXLTools.longToBytes(hashv);
		
		datas[0] = hashb[7]; datas[1] = hashb[6]; datas[2] = hashb[5]; datas[3] = hashb[4];
		
		// This is the random key A stored by the constructor; it fills body bytes 4-7.
		byte[] keyA = SXLTools.longToBytes(((LockSessionObject) this._ddeviceobject.getSessionobject()).getCommonKeyA());
		datas[4] = keyA[7]; datas[5] = keyA[6]; datas[6] = keyA[5]; datas[7] = keyA[4];
		
		// 固定标记字节
		datas[8] = 0x1; datas[9] = 0x2; datas[10] = 0x3; datas[11] = 0x4;
		datas[12] = 0x5; datas[13] = 0x6; datas[14] = 0x7; datas[15] = 0x8;
		
		// The AES key has four 4-byte parts: bind code, header random, original key A and original
		// key B. The reply parser must build the same layout to decrypt.
		byte[] keyData = new byte[16];
		
		keyData[0] = bcstb[7]; keyData[1] = bcstb[6]; keyData[2] = bcstb[5]; keyData[3] = bcstb[4];
		// Reads the random set at the top of this method, so that set must come first.
		byte[] rand=SXLTools.longToBytes(((LOCKCMDHEAD) this._header).getRandom());
        keyData[4] = rand[7];keyData[5] = rand[6];keyData[6] = rand[5];keyData[7] = rand[4];
		
		keyHash = SXLTools.longToBytes(((LockSessionObject) this._ddeviceobject.getSessionobject()).getOrgKeyA());
		keyData[8] = keyHash[7]; keyData[9] = keyHash[6]; keyData[10] = keyHash[5]; keyData[11] = keyHash[4];
		
		keyHash = SXLTools.longToBytes(((LockSessionObject) this._ddeviceobject.getSessionobject()).getOrgKeyB());
		keyData[12] = keyHash[7]; keyData[13] = keyHash[6]; keyData[14] = keyHash[5]; keyData[15] = keyHash[4];
		
		try {
			// The encrypted body is kept in _data, and toCommand(1) below packs it into the frame.
			this._data = AES.Encrypt(datas, keyData);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
		return this.toCommand(1);
	};
	
	public RESULTLOCKCMD toResult(byte[] paramArrayOfByte)
	{
		return new RESULT_LOCK2CCMD_PHONEBIND(this, paramArrayOfByte);
	};
	
	/**
	 * The reply to the phone-bind request; the getters expose the values decoded by
	 * doParseResultValue.
	 */
	public static class RESULT_LOCK2CCMD_PHONEBIND extends RESULTLOCKCMD
	{
		private static final String TAG = RESULT_LOCK2CCMD_PHONEBIND.class.getSimpleName();

		protected int _BODYDATALEN_SUCCESS = 32;
		protected int _BODYDATALEN_ERROR = 16;
		protected long _commonkeyb;
		protected long _commkey_no_login;
		protected String _lockmac;
		protected String _version;
		protected String _bleVersion;
		public RESULT_LOCK2CCMD_PHONEBIND() {super();};
		public RESULT_LOCK2CCMD_PHONEBIND(int paramRetCode, String paramRetText)
		{
			super(paramRetCode, paramRetText);
		}
		public RESULT_LOCK2CCMD_PHONEBIND(RESULT paramRESULT)
		{
			super(paramRESULT.getErrCode(), paramRESULT.getErrText());
		}
		public RESULT_LOCK2CCMD_PHONEBIND(LOCK2CCMD_PHONEBIND paramLOCK2CCMD_PHONEBIND, byte[] paramArrayOfByte)
		{
			super(paramLOCK2CCMD_PHONEBIND, paramArrayOfByte);
		};
		

		@Override
		protected RESULT doParseResultValue()
		{
			// On an error code, up to datalen bytes are copied, and at most the first 10 become
			// the error text. If _data is shorter than datalen, the text comes from zero bytes.
			if (((RESULTLOCKCMDHEAD) this._header).getRetCode() != 0)
			{
				int i = ((RESULTLOCKCMDHEAD) this._header).getDatalen();
				byte[] arrayOfByte = new byte[i];
				
				if (this._data.length >= i) System.arraycopy(this._data, 0, arrayOfByte, 0, i);
					
				return  new RESULT_LOCK2CCMD_PHONEBIND(((RESULTLOCKCMDHEAD) this._header).getRetCode(), new String(arrayOfByte, 0, Math.min(10, arrayOfByte.length)));
			} else {
				// Mirrors the request key, except that the 4 random bytes are copied raw from the
				// reply header at POS_RANDOM rather than reversed from a long.
				byte[] keyData = new byte[16];
				
				byte[] keyHash = SXLTools.longToBytes(((Lock2CObject) this._lockcmd.getDDeviceObject()).getBCSTBindCode());
				keyData[0] = keyHash[7]; keyData[1] = keyHash[6]; keyData[2] = keyHash[5]; keyData[3] = keyHash[4];
				
				System.arraycopy(((RESULTLOCKCMDHEAD) this._header).getOrgHeader(), RESULTLOCKCMDHEAD.POS_RANDOM, keyData, 4, 4);

				keyHash = SXLTools.longToBytes( (long) ((LockSessionObject) this._lockcmd.getDDeviceObject().getSessionobject()).getOrgKeyA());
				keyData[8] = keyHash[7]; keyData[9] = keyHash[6]; keyData[10] = keyHash[5]; keyData[11] = keyHash[4];
				
				keyHash = SXLTools.longToBytes( (long) ((LockSessionObject) this._lockcmd.getDDeviceObject().getSessionobject()).getOrgKeyB());
				keyData[12] = keyHash[7]; keyData[13] = keyHash[6]; keyData[14] = keyHash[5]; keyData[15] = keyHash[4];
				byte[] staff=null;
			
					try {
						staff = AES.Decrypt(this._data, keyData);
					} catch (Exception e) {
	
						e.printStackTrace();
						// A decryption exception becomes error 223, carrying the exception
						// message.
						return new RESULT(223, "数据解密失败：" + e.getMessage());
						
					}
				// If decryption returns null, the method still returns success with every decoded
				// field left unset.
				if(staff != null) {
					LogEx.i(TAG, SXLTools.BytesToHexString(staff));
					// Two plaintext layouts are accepted. Above 32 bytes, at least 48 are
					// required, with markers 1,2,3,4 at 44-47. Otherwise at least 32 are required,
					// with markers 1,2,3 at 29-31. For example, a 48-byte plaintext takes this
					// branch and also yields a BLE version; a 32-byte one takes the else branch.
					if (staff.length > 32) {
						if (staff.length < 48 || staff[44] != 0x01 || staff[45] != 0x02 || staff[46] != 0x03 || staff[47] != 0x04) return new RESULT(224, "数据校验失败");

						byte[] bb=new byte[4];				
						// Bytes 4-7, reversed, give common key B. It is only kept on this result,
						// not pushed into the session.
						bb[0] = staff[7];bb[1] = staff[6];bb[2] = staff[5];bb[3] = staff[4];
						this._commonkeyb=SXLTools.bytesToLong(bb, 0);
						bb[0] = staff[11];bb[1] = staff[10];bb[2] = staff[9];bb[3] = staff[8];
						// Bytes 8-11, reversed, give the no-login key, which is also saved to the
						// session for later commands.
						this._commkey_no_login=SXLTools.bytesToLong(bb, 0);                  

						((LockSessionObject) this._lockcmd.getDDeviceObject().getSessionobject())
								.setCommkey_no_login(this._commkey_no_login);

						// Bytes 12-22 become the version string, using the platform default
						// charset.
						byte[] bbb=new byte[11];		
						System.arraycopy(staff, 12, bbb, 0, bbb.length);
						_version = new String(bbb);
						
						byte[] bmac=new byte[6];
						// Bytes 23-28 become the MAC, rendered as hex.
						System.arraycopy(staff, 23, bmac, 0, bmac.length);
						_lockmac = SXLTools.BytesToHexString(bmac);
						
						byte[] blteBB = new byte[11];
						// Bytes 29-39 become the BLE version, which exists only in the longer
						// layout.
						System.arraycopy(staff, 29, blteBB, 0, blteBB.length);
						_bleVersion = new String(blteBB);
					} else {
						// The short layout decodes the same fields at the same offsets but has no
						// BLE version, so _bleVersion stays unset.
						if (staff.length < 32 || staff[29] != 0x01 || staff[30] != 0x02 || staff[31] != 0x03) return new RESULT(224, "数据校验失败");
						
						byte[] bb=new byte[4];				
						bb[0] = staff[7];bb[1] = staff[6];bb[2] = staff[5];bb[3] = staff[4];
						this._commonkeyb=SXLTools.bytesToLong(bb, 0);
						bb[0] = staff[11];bb[1] = staff[10];bb[2] = staff[9];bb[3] = staff[8];
						this._commkey_no_login=SXLTools.bytesToLong(bb, 0);

						((LockSessionObject) this._lockcmd.getDDeviceObject().getSessionobject())
								.setCommkey_no_login(this._commkey_no_login);

						byte[] bbb=new byte[11];		
						System.arraycopy(staff, 12, bbb, 0, bbb.length);
						_version = new String(bbb);
						
						byte[] bmac=new byte[6];
						System.arraycopy(staff, 23, bmac, 0, bmac.length);
						_lockmac = SXLTools.BytesToHexString(bmac);
						
					}
				}
				
				return new RESULT();
			
			}
		}
		public String getLockMac() {
			return _lockmac;
		}
		public String getVersion() {
			return _version;
		}
		public String getBleVersion() { return _bleVersion; }
		public long getCommonKeyB() {
			return _commonkeyb;
		}
		public void setBleVersion(String bleVersion) {
			this._bleVersion = bleVersion;
		}
		public long getCommkey_no_login() {
			return _commkey_no_login;
		}
	
		
	}
	
}
