/*
 * Builds the encrypted phone-bind request for the lock and parses its reply. The constructor draws
 * a random CommonKeyA into the target's session. toCommand encrypts a hash of the device address
 * and bind code, that CommonKeyA and fixed filler. The key is built from the bind code, the header
 * random and the session's OrgKeyA and OrgKeyB. toResult hands the reply to
 * RESULT_M8CMD_PHONEBIND, which checks lengths, splits header from body and decrypts the body with
 * the same key recipe, taking the random from the reply header. A successful parse stores the
 * no-login key in the session and exposes CommonKeyB, version and MAC.
 */
package com.eh.device.sdk.device.m8nordic.actions;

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

public class M8NordicCMD_PHONEBIND extends LOCKCMD {

	public M8NordicCMD_PHONEBIND(DeviceObject sourceDevice, DeviceObject targetDevice) {
		super(LOCK2CACTION.CMD_PHONEBIND, sourceDevice, targetDevice);
		// The random becomes CommonKeyA in the target's session before any frame is built;
		// toCommand later reads CommonKeyA back from _ddeviceobject's session and sends it inside
		// the encrypted body.
		long random = SXLTools.getRandomLong(9);
		((LockSessionObject)targetDevice.getSessionobject()).setCommonKeyA(random);
		
		// The plain body is 16 bytes; the header data length is set to match, and toCommand sizes
		// its plain buffer from that header value.
		this.BODYDATALEN = 16;
		super._header.setDatalen(this.BODYDATALEN);
		// This command uses the fixed session ID 0xfe, whereas SETTING_READ takes the ID from the
		// session.
		super._header.setSID((byte)0xfe);;
	}

	@Override
	public byte[] toCommand() {
		byte[] _total_cmd = null;
		long randomCode = ((Lock2CObject)_ddeviceobject).getBCSTBindCode();
		// A negative bind code yields null, so no frame is produced.
		if (randomCode < 0) return null;

		// A new header random is drawn on every call and also fills key bytes 4-7, so each rebuild
		// changes both the header and the ciphertext.
		super._header.setRandom(SXLTools.getRandomLong(4));
		byte[] plain = new byte[super._header.getDatalen()];
		byte[] tmpb = null; 	
		byte[] tmpbuffer = new byte[8];
		//device addr -->8,7,6,5
		tmpb = SXLTools.longToBytes(super._header.getSDevAddr());
		tmpbuffer[0] = tmpb[7];tmpbuffer[1] = tmpb[6];tmpbuffer[2] = tmpb[5];tmpbuffer[3] = tmpb[4];
		tmpb = SXLTools.longToBytes(randomCode);
		tmpbuffer[4] = tmpb[7];tmpbuffer[5] = tmpb[6];tmpbuffer[6] = tmpb[5];tmpbuffer[7] = tmpb[4];		
		// Body bytes 0-3 hold the APHash of that 8-byte buffer, bytes 4-7 hold CommonKeyA and
		// bytes 8-15 hold the fixed values 1 to 8.
		tmpb = SXLTools.longToBytes(Hash.APHash(tmpbuffer));
		plain[0] = tmpb[7];plain[1] = tmpb[6];plain[2] = tmpb[5];plain[3] = tmpb[4];
		tmpb = SXLTools.longToBytes(((LockSessionObject)_ddeviceobject.getSessionobject()).getCommonKeyA());
		plain[4] = tmpb[7];plain[5] = tmpb[6];plain[6] = tmpb[5];plain[7] = tmpb[4];
		plain[8] = 1;plain[9] = 2;
		plain[10] = 3;plain[11] = 4;plain[12] = 5;plain[13] = 6;plain[14] = 7;plain[15] = 8;

		
		//EncKey: bindcode(0~3),Random(4~7),OrgKeyA(8~11),OrgKeyB(12~15) 
		byte[] keyb = new byte[16];
		tmpb = SXLTools.longToBytes(randomCode);
		keyb[0]=tmpb[7];keyb[1]=tmpb[6];keyb[2]=tmpb[5];keyb[3]=tmpb[4];
		tmpb = SXLTools.longToBytes(super._header.getRandom());		
		keyb[4]=tmpb[7];keyb[5]=tmpb[6];keyb[6]=tmpb[5];keyb[7]=tmpb[4];
		tmpb = SXLTools.longToBytes(((LockSessionObject)_ddeviceobject.getSessionobject()).getOrgKeyA());		
		keyb[8]=tmpb[7];keyb[9] =tmpb[6];keyb[10]=tmpb[5];keyb[11]=tmpb[4];
		tmpb = SXLTools.longToBytes(((LockSessionObject)_ddeviceobject.getSessionobject()).getOrgKeyB());		
		keyb[12]=tmpb[7];keyb[13]=tmpb[6];keyb[14]=tmpb[5];keyb[15]=tmpb[4];
		
		try {
			_data = AES.Encrypt(plain, keyb);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// super.toCommand(1) assembles the frame from the header and the encrypted _data.
		_total_cmd = super.toCommand(1);
		return _total_cmd;
	}



	/**
	 * A success body is 32 bytes and an error body is 16. The expected size is chosen from the
	 * return code before anything is copied.
	 */
	public static class RESULT_M8CMD_PHONEBIND extends RESULTLOCKCMD {
		private final static String
		TAG = "RESULT_LOCK2CCMD_PHONEBIND";

		protected int _BODYDATALEN_SUCCESS = 32, 
				_BODYDATALEN_ERROR = 16;

		protected
		String _version, _lockmac;
		protected
		long _commonkeyb, _commkey_no_login;
		
		public RESULT_M8CMD_PHONEBIND() { super(); }
		public RESULT_M8CMD_PHONEBIND(int errcode, String errtext) {
			super(errcode, errtext);
		}
		public RESULT_M8CMD_PHONEBIND(RESULT r) { super(r.getErrCode(), r.getErrText()); }

		public RESULT_M8CMD_PHONEBIND(M8NordicCMD_PHONEBIND lcmd, byte[] result) {
			super(lcmd, result);

			byte[] tmpbuffer = null;

			// Null or short input is rejected before any index is read; at least 6 bytes are
			// needed because the return code sits at bytes 4-5.
			if (result == null || result.length < 6 || result.length < RESULTLOCKCMDHEAD.RESULTHEAD_LENGTH) {
				_errcode = -1;
				_errtext = "命令返回数据不合法（长度校验失败）";
				return;
			}

			// Bytes 0-1, read in reverse order, hold a length that excludes those two bytes, so a
			// 48-byte reply must carry 46 there.
			tmpbuffer = new byte[]{result[1], result[0]};
			if (SXLTools.byteToInt(tmpbuffer) + 2 != result.length) {
				_errcode = -1;
				_errtext = "命令返回数据不合法（长度校验失败）";
				return;
			}

			tmpbuffer = new byte[]{result[5], result[4]};
			int retcode = SXLTools.byteToInt(tmpbuffer);

			// For example, retcode 0 needs RESULTHEAD_LENGTH + 32 bytes and any other code needs
			// RESULTHEAD_LENGTH + 16; bytes after the body are ignored.
			int bodylen = retcode == 0 ? this._BODYDATALEN_SUCCESS : this._BODYDATALEN_ERROR;
			if (result.length < RESULTLOCKCMDHEAD.RESULTHEAD_LENGTH + bodylen) {
				_errcode = -1;
				_errtext = "命令返回数据不合法（长度校验失败）";
				return;
			}
			
			if (retcode == 0) {  // retcode == 0 代表执行成功
				this._data = new byte[this._BODYDATALEN_SUCCESS];
			} else {
				this._data = new byte[this._BODYDATALEN_ERROR];
			}
			
			this._lockcmd = lcmd;
			byte[] headbuffer = new byte[RESULTLOCKCMDHEAD.RESULTHEAD_LENGTH];
			System.arraycopy(result, 0, headbuffer, 0, RESULTLOCKCMDHEAD.RESULTHEAD_LENGTH);
			// The header is rebuilt from the first RESULTHEAD_LENGTH bytes so that
			// doParseResultValue can read the return code, the data length and the raw random from
			// it.
			this._header = new RESULTLOCKCMDHEAD(headbuffer);
			System.arraycopy(result, RESULTLOCKCMDHEAD.RESULTHEAD_LENGTH, this._data, 0, retcode == 0 ? this._BODYDATALEN_SUCCESS : this._BODYDATALEN_ERROR);

			// Only a failed parse overwrites the error fields; on success the values set by the
			// super constructor stay.
			RESULT r = doParseResultValue();
			if (!r.isSuccess()) {
				_errcode = r.getErrCode();
				_errtext = r.getErrText();
			}
		}

		@Override
		protected RESULT doParseResultValue() {
			// On an error code the body is not decrypted. The text is at most the first 10 body
			// bytes, or zero bytes if the body is shorter than the header's data length.
			if (this._header.getRetCode() != 0) {
				byte[] tmp = new byte[((RESULTLOCKCMDHEAD)this._header).getDatalen()];
				// 报错信息固定10个字节
				if (this._data.length >= tmp.length) {
					System.arraycopy(this._data, 0, tmp, 0,	tmp.length);
				}

				return new RESULT_M8CMD_PHONEBIND(this._header.getRetCode(), new String(tmp, 0, Math.min(10, tmp.length)));
			}

			//DecKey: bindcode(0~3),Random(4~7),OrgKeyA(8~11),OrgKeyB(12~15)
			byte[] keyb = new byte[16];
			byte[] tmpb = SXLTools.longToBytes(((Lock2CObject)_lockcmd.getDDeviceObject()).getBCSTBindCode());		
			keyb[0]=tmpb[7];keyb[1]=tmpb[6];keyb[2]=tmpb[5];keyb[3]=tmpb[4];			
			// Key bytes 4-7 are the four raw header bytes at POS_RANDOM, copied without reordering
			// rather than converted from a long.
			System.arraycopy(this._header.getOrgHeader(), RESULTLOCKCMDHEAD.POS_RANDOM, keyb, 4, 4);
			tmpb = SXLTools.longToBytes(((LockSessionObject)_lockcmd.getDDeviceObject().getSessionobject()).getOrgKeyA());		
			keyb[8]=tmpb[7];keyb[9] =tmpb[6];keyb[10]=tmpb[5];keyb[11]=tmpb[4];
			tmpb = SXLTools.longToBytes(((LockSessionObject)_lockcmd.getDDeviceObject().getSessionobject()).getOrgKeyB());		
			keyb[12]=tmpb[7];keyb[13]=tmpb[6];keyb[14]=tmpb[5];keyb[15]=tmpb[4];
			
			byte[] plain;
			try {
				plain = AES.Decrypt(this._data, keyb);
			}catch(Exception e) {
				e.printStackTrace();
				return new RESULT(223, "数据解密失败：" + e.getMessage());
			}

			if(plain == null) return new RESULT();

			LogEx.d(TAG, SXLTools.BytesToHexString(plain));
			
			// Decrypted bytes 29-31 must be 1, 2, 3; otherwise code 224 is returned and no fields
			// are set.
			if (!(plain[29] == 1 && plain[30] == 2 && plain[31] == 3))
				return new RESULT(224, "数据校验失败");

			// Decrypted layout: bytes 4-7 hold CommonKeyB, 8-11 the no-login key, 12-22 the
			// version text and 23-28 the MAC. Each key's four bytes are reversed before
			// conversion.
			tmpb = new byte[]{plain[7], plain[6], plain[5], plain[4]};
			_commonkeyb = SXLTools.bytesToLong(tmpb, 0);
			tmpb = new byte[]{plain[11], plain[10], plain[9], plain[8]};
			// Only the no-login key is written to the session; CommonKeyB stays in this result and
			// is read through getCommonKeyB.
			_commkey_no_login = SXLTools.bytesToLong(tmpb, 0);
			((LockSessionObject) _lockcmd.getDDeviceObject().getSessionobject())
					.setCommkey_no_login(_commkey_no_login);
										
			tmpb = new byte[11];
			System.arraycopy(plain, 12, tmpb, 0, tmpb.length);
			// The version is decoded from 11 bytes with the platform default charset, so any zero
			// bytes stay in the string.
			this._version = new String(tmpb);

			tmpb = new byte[6];
			System.arraycopy(plain, 23, tmpb, 0, tmpb.length);
			this._lockmac = SXLTools.BytesToHexString(tmpb);
			return new RESULT();
		}

		public long getCommkey_no_login() {
			return _commkey_no_login;
		}

		public long getCommonKeyB() {
			return _commonkeyb;
		}
		public String getLockMac() {
			return _lockmac;
		}
		public String getVersion() {
			return _version;
		}
	}

	/**
	 * Reply bytes reach the parser above only through this method.
	 */
	@Override
	public RESULTLOCKCMD toResult(byte[] result) {
		return new RESULT_M8CMD_PHONEBIND(this, result);
	}
}
