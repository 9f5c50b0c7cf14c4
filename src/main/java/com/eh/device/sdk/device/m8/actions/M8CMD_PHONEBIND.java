/*
 * Builds the phone-binding request and parses its encrypted reply. The constructor fixes a 16-byte
 * body and stores a new key A in the destination session. toCommand derives an AES key from the
 * broadcast bind code, a fresh header random and the session's original keys A and B, then
 * encrypts a hash, key A and filler bytes. The nested result class checks the frame lengths and
 * rebuilds a key of the same layout from the reply header's random. It then decrypts a 32-byte
 * body and writes the no-login key into the session.
 */
package com.eh.device.sdk.device.m8.actions;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCK2CACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.Hash;
import com.eh.device.sdk.devfw.util.SXLTools;

public class M8CMD_PHONEBIND extends LOCKCMD {

	public M8CMD_PHONEBIND(DeviceObject source, DeviceObject dest) {

		super(LOCK2CACTION.CMD_PHONEBIND, source, dest);
		// Key A is picked once per command object and stored in the destination device's session before
		// any bytes are built.
		long _orgKeyA = SXLTools.getRandomLong(9);// 随机获取A秘钥
		((LockSessionObject) dest.getSessionobject())
				.setCommonKeyA(_orgKeyA);// 存储通道A秘钥
		// 4 hash bytes, 4 key-A bytes and 8 filler bytes make 16. toCommand sizes its plaintext
		// buffer from the header length set below and writes exactly 16 bytes, so the two must
		// agree.
		BODYDATALEN = 16;
		// RANDOM 由发送命令时产生随机数
		((LOCKCMDHEAD) _header).setDatalen(BODYDATALEN);
		((LOCKCMDHEAD) _header).setSID((byte) 0xFE);// 绑定命令为FE
	}

	@Override
	public byte[] toCommand() {
		// The bind code comes from the device broadcast. A negative code means no frame is built
		// and the caller gets null. Otherwise a new header random is drawn on every call, so
		// repeated calls on one object yield different keys and ciphertexts.
		long _bindcode = ((Lock2CObject) _ddeviceobject).getBCSTBindCode();// 绑定码，由设备提供

		if (_bindcode < 0)
			return null;// 绑定码无效时不生成命令
		((LOCKCMDHEAD) _header)
				.setRandom(SXLTools.getRandomLong(4));// 生成最终随机数
		byte[] _data_to_encrypt = new byte[((LOCKCMDHEAD) _header).getDatalen()];// 根据消息头的长度数据
		byte[] _hashData = new byte[8];
		byte[] _t = null;

		// The 8-byte hash input is the source device address followed by the bind code. Each value
		// contributes the bytes at indexes 7 down to 4 of its longToBytes array, and the same four
		// indexes of the APHash result open the plaintext.
		int p = 0;
		_t = SXLTools.longToBytes(((LOCKCMDHEAD) _header).getSDevAddr());
		_hashData[p++] = _t[7];// SDEVICEADDR
		_hashData[p++] = _t[6];
		_hashData[p++] = _t[5];
		_hashData[p++] = _t[4];

		_t = SXLTools.longToBytes(_bindcode);
		_hashData[p++] = _t[7];// BIND CODE
		_hashData[p++] = _t[6];
		_hashData[p++] = _t[5];
		_hashData[p++] = _t[4];

		p = 0;
		_t = SXLTools.longToBytes(Hash.APHash(_hashData));
		_data_to_encrypt[p++] = _t[7];// HASH最终数据
		_data_to_encrypt[p++] = _t[6];
		_data_to_encrypt[p++] = _t[5];
		_data_to_encrypt[p++] = _t[4];

		_t = SXLTools.longToBytes(((LockSessionObject) (_ddeviceobject
				.getSessionobject())).getCommonKeyA());
		_data_to_encrypt[p++] = _t[7];// A秘钥
		_data_to_encrypt[p++] = _t[6];
		_data_to_encrypt[p++] = _t[5];
		_data_to_encrypt[p++] = _t[4];
		
		_data_to_encrypt[p++] = 0x01;// RFU
		_data_to_encrypt[p++] = 0x02;
		_data_to_encrypt[p++] = 0x03;
		_data_to_encrypt[p++] = 0x04;
		_data_to_encrypt[p++] = 0x05;// RFU
		_data_to_encrypt[p++] = 0x06;
		_data_to_encrypt[p++] = 0x07;
		_data_to_encrypt[p++] = 0x08;

		byte[] _enc_key = new byte[16];// 安全码，16字节，用于加密命令数据
			// Key layout: bytes 0-3 bind code, 4-7 the header random just drawn, 8-11 original key
			// A, 12-15 original key B.
			p = 0;
		_t = SXLTools.longToBytes(_bindcode);
		_enc_key[p++] = _t[7];// BIND CODE
		_enc_key[p++] = _t[6];
		_enc_key[p++] = _t[5];
		_enc_key[p++] = _t[4];

		_t = SXLTools.longToBytes(((LOCKCMDHEAD) _header).getRandom());
		_enc_key[p++] = _t[7];// RANDOM 随机数
		_enc_key[p++] = _t[6];
		_enc_key[p++] = _t[5];
		_enc_key[p++] = _t[4];

		_t = SXLTools.longToBytes(((LockSessionObject) (_ddeviceobject
				.getSessionobject())).getOrgKeyA());// ORGKEY原始秘钥
		_enc_key[p++] = _t[7];
		_enc_key[p++] = _t[6];
		_enc_key[p++] = _t[5];
		_enc_key[p++] = _t[4];

		_t = SXLTools.longToBytes(((LockSessionObject) (_ddeviceobject
				.getSessionobject())).getOrgKeyB());// ORGKEY原始秘钥
		_enc_key[p++] = _t[7];// ORGKEY
		_enc_key[p++] = _t[6];
		_enc_key[p++] = _t[5];
		_enc_key[p++] = _t[4];

		try {
			_data = AES.Encrypt(_data_to_encrypt, _enc_key);// 使用安全码加密数据
		} catch (Exception e) {
			e.printStackTrace();// 不处理异常
		}

		return super.toCommand(1);
	}

	@Override
	public RESULTLOCKCMD toResult(byte[] data) {
		return new RESULT_M8CMD_PHONEBIND(this, data);
	}

	/**
	 * Parses the bind reply: the length checks run in the constructor, and the decryption and
	 * field extraction run in doParseResultValue.
	 */
	public static class RESULT_M8CMD_PHONEBIND extends RESULTLOCKCMD {
		private static final String TAG = "RESULT_LOCK2CCMD_PHONEBIND";

		protected long _commonkeyb;
		protected long _commkey_no_login;
		protected String _version;
		protected String _lockmac;

		/**
		 * A zero header length field selects the 32-byte success body; any other value selects the
		 * 16-byte error body.
		 */
		protected int _BODYDATALEN_SUCCESS = 32;
		protected int _BODYDATALEN_ERROR = 16;

		public RESULT_M8CMD_PHONEBIND() {
			super();
		}

		public RESULT_M8CMD_PHONEBIND(int errcode, String errtext) {
			super(errcode, errtext);
		}

		public RESULT_M8CMD_PHONEBIND(RESULT rt) {
			super(rt.getErrCode(), rt.getErrText());
		}

		public RESULT_M8CMD_PHONEBIND(M8CMD_PHONEBIND cmd, byte[] data) {
			super(cmd, data);

			// Bytes 0-5 are read below, so fewer than 6 bytes are rejected before any indexing.
			if (data == null || data.length < 6) {
				_errcode = -1;
				_errtext = "命令返回数据不合法（长度校验失败）";
				return;
			}

			// Bytes 0-1, swapped, give the length of everything after them; for example, a 50-byte
			// reply must carry 48 there.
			int l = SXLTools.byteToInt(new byte[] { data[1], data[0] });
			if (l + 2 != data.length) {
				_errcode = -1;
				_errtext = "命令返回数据不合法（长度校验失败）";
				return;
			}

			// Bytes 4-5, swapped, choose the body size, and the reply must then hold the header
			// plus that whole body. For example, a reply of RESULTHEAD_LENGTH+16 bytes with a zero
			// field fails, because 32 body bytes are needed.
			int datalen = SXLTools.byteToInt(new byte[] { data[5], data[4] });
			int bodylen = datalen == 0 ? _BODYDATALEN_SUCCESS : _BODYDATALEN_ERROR;
			if (data.length < RESULTLOCKCMDHEAD.RESULTHEAD_LENGTH + bodylen) {
				_errcode = -1;
				_errtext = "命令返回数据不合法（长度校验失败）";
				return;
			}
			if (datalen == 0)
				_data = new byte[_BODYDATALEN_SUCCESS];
			else
				_data = new byte[_BODYDATALEN_ERROR];

			_lockcmd = cmd;
			byte[] head = new byte[RESULTLOCKCMDHEAD.RESULTHEAD_LENGTH];
			System.arraycopy(data, 0, head, 0,
					RESULTLOCKCMDHEAD.RESULTHEAD_LENGTH);

			_header = new RESULTLOCKCMDHEAD(head);
			System.arraycopy(data, RESULTLOCKCMDHEAD.RESULTHEAD_LENGTH, _data, 0, datalen == 0 ? _BODYDATALEN_SUCCESS : _BODYDATALEN_ERROR);
			// This parse runs only after _header, _data and _lockcmd are set. On failure, its code
			// and text are copied onto this object.
			RESULT rt = doParseResultValue();
			if (!rt.isSuccess()) {
				_errcode = rt.getErrCode();
				_errtext = rt.getErrText();
			}
		}

		@Override
		protected RESULT doParseResultValue() {
			RESULT rt = null;
			// The decryption key mirrors the request key, except that bytes 4-7 are the four
			// header bytes at POS_RANDOM, copied in their stored order without reversing.
			if (((RESULTLOCKCMDHEAD) _header).getRetCode() == 0) {
				byte[] secKey = new byte[16];
				byte[] _bindcode = SXLTools
						.longToBytes(((Lock2CObject) _lockcmd
								.getDDeviceObject()).getBCSTBindCode());
				int p = 0;
				secKey[p++] = _bindcode[7];
				secKey[p++] = _bindcode[6];
				secKey[p++] = _bindcode[5];
				secKey[p++] = _bindcode[4];

				System.arraycopy(
						((RESULTLOCKCMDHEAD) _header).getOrgHeader(),
						RESULTLOCKCMDHEAD.POS_RANDOM, secKey, 4, 4);

				p = 8;
				byte[] key = SXLTools
						.longToBytes(((LockSessionObject) (_lockcmd
								.getDDeviceObject().getSessionobject()))
								.getOrgKeyA());// 取原始秘钥A
				secKey[p++] = key[7];
				secKey[p++] = key[6];
				secKey[p++] = key[5];
				secKey[p++] = key[4];

				key = SXLTools
						.longToBytes(((LockSessionObject) (_lockcmd
								.getDDeviceObject().getSessionobject()))
								.getOrgKeyB());// 取原始秘钥B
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
				if (deData != null) {
					// A valid plaintext is 32 bytes with 1, 2, 3 in bytes 29-31. Bytes 0-3 are not
					// read.
					if (deData.length < 32 || deData[29] != 0x01 || deData[30] != 0x02
							|| deData[31] != 0x03) {
						return new RESULT(224, "数据校验失败");
					} else {
						p = 4;
						
						// 绑定成功通道B秘钥
						_commonkeyb = SXLTools.bytesToLong(new byte[] {
								deData[p + 3], deData[p + 2], deData[p + 1],
								deData[p] }, 0);
						
						p = 8;// 无登录通信秘钥
						_commkey_no_login = SXLTools.bytesToLong(new byte[] {
								deData[p + 3], deData[p + 2], deData[p + 1],
								deData[p] }, 0);
						((LockSessionObject) (_lockcmd.getDDeviceObject()
								.getSessionobject()))
								.setCommkey_no_login(_commkey_no_login);
						
						// Bytes 12-22 are decoded with the platform default charset, and bytes
						// 23-28 become the MAC as a hex string.
						p = 12;// version 11个字节
						byte[] version = new byte[11];
						System.arraycopy(deData, p, version, 0, 11);
						_version = new String(version);

						p = 23;// MAC地址
						byte[] mac = new byte[6];
						System.arraycopy(deData, p, mac, 0, 6);
						_lockmac = SXLTools.BytesToHexString(mac);
					}
				}
			} else {
				// Error path: up to the header's data length is copied from the body, left as
				// zeros if the body is shorter. The message text uses at most the first 10 of
				// those bytes.
				int datalen = Math.max(0, ((RESULTLOCKCMDHEAD) _header).getDatalen());
				byte[] data = new byte[datalen];
				if (_data.length >= datalen)
					System.arraycopy(_data, 0, data, 0, datalen);
				rt = new RESULT_M8CMD_PHONEBIND(
						((RESULTLOCKCMDHEAD) _header).getRetCode(),
						new String(data, 0, Math.min(10, datalen))
						);
			}
			// Reached when the success branch parsed its fields or got null from Decrypt, so both
			// cases return a plain RESULT.
			if (null == rt)
				rt = new RESULT();

			return rt;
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

}
