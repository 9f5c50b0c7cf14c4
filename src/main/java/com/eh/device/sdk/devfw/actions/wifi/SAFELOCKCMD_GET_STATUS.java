/*
 * Builds an encrypted hub status request and decodes the encrypted reply into Wi-Fi version, BLE
 * version, admin code and open code. toCommand sends one 16-byte block that is zero apart from a
 * 1, 2, 3, 4 trailer at bytes 12 to 15, AES-encrypted under a key built from the four org key
 * values. toResult passes the reply bytes to the nested result type. That type rebuilds the same
 * key, decrypts the reply and checks a trailer at bytes 44 to 47, and only then fills its four
 * fields.
 */
package com.eh.device.sdk.devfw.actions.wifi;

import android.util.Log;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCKACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.SXLTools;

/*
    Description: 获取网关状态
*/

public class SAFELOCKCMD_GET_STATUS extends LOCKCMD {
	public SAFELOCKCMD_GET_STATUS(DeviceObject sender, DeviceObject receiver) {
		super(LOCKACTION.CMD_GET_HUB_STATUS, sender, receiver);
		// toCommand sizes the body from this header length but writes the trailer at fixed indexes
		// 12 to 15, so the two must stay in step.
		BODYDATALEN = 16;
		((LOCKCMD.LOCKCMDHEAD) this._header).setDatalen(BODYDATALEN);
		((LOCKCMD.LOCKCMDHEAD) this._header).setSID((byte) 0xfe);
	}

	@Override
	public byte[] toCommand() {

		long random = SXLTools.getRandomLong(9);
		((LOCKCMD.LOCKCMDHEAD) this._header).setRandom(random);

		// Each org key value gives 4 bytes from LongToHex, written in reverse order into its
		// quarter of the key; the reply parser builds the key the same way.
		byte[] key = new byte[16];
		byte sectionkey1_value[] = SXLTools.LongToHex(this._orgkeya, 4);
		key[0] = sectionkey1_value[3];
		key[1] = sectionkey1_value[2];
		key[2] = sectionkey1_value[1];
		key[3] = sectionkey1_value[0];

		byte sectionkey2_value[] = SXLTools.LongToHex(this._orgkeyb, 4);
		key[4] = sectionkey2_value[3];
		key[5] = sectionkey2_value[2];
		key[6] = sectionkey2_value[1];
		key[7] = sectionkey2_value[0];

		byte sectionkey3_value[] = SXLTools.LongToHex(this._orgkeyc, 4);
		key[8] = sectionkey3_value[3];
		key[9] = sectionkey3_value[2];
		key[10] = sectionkey3_value[1];
		key[11] = sectionkey3_value[0];

		byte sectionkey4_value[] = SXLTools.LongToHex(this._orgkeyd, 4);
		key[12] = sectionkey4_value[3];
		key[13] = sectionkey4_value[2];
		key[14] = sectionkey4_value[1];
		key[15] = sectionkey4_value[0];
		try {
			_data = new byte[((LOCKCMD.LOCKCMDHEAD) this._header).getDatalen()];

			// 数据尾部要加1，2，3，4的字节
			_data[0] = (byte) 0;
			_data[12] = (byte) 1;
			_data[13] = (byte) 2;
			_data[14] = (byte) 3;
			_data[15] = (byte) 4;
			_data = AES.Encrypt(_data, key);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while building or encrypting makes toCommand return null.
			return null;
		}

		return super.toCommand(4);
	}

	@Override
	public RESULTLOCKCMD toResult(byte[] data) {
		return new RESUL_SAFELOCKCMD_GET_STATUS(this, data);
	}

	public static class RESUL_SAFELOCKCMD_GET_STATUS extends RESULTLOCKCMD {
		private final String TAG = "RESUL_SAFELOCKCMD_GET_STATUS";

		private String wifiVersion;
		private String bleVersion;
		private String adminCode;
		private String openCode;

		public RESUL_SAFELOCKCMD_GET_STATUS() {
			super();
		}

		public RESUL_SAFELOCKCMD_GET_STATUS(int errCode, String errMsg) {
			super(errCode, errMsg);
		}

		public RESUL_SAFELOCKCMD_GET_STATUS(RESULT result) {
			super(result.getErrCode(), result.getErrText());
		}

		public RESUL_SAFELOCKCMD_GET_STATUS(SAFELOCKCMD_GET_STATUS lockcmd, byte[] data) {
			super(lockcmd, data);
		}

		@Override
		protected RESULT doParseResultValue() {
			if (((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD) _header).getRetCode() != 0) {
				// On a non-zero return code the undecrypted body, capped at the header length,
				// yields at most 10 bytes of error text.
				int datalen = (int) Math.max(0, Math.min(((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD) _header).getDatalen(), _data.length));
				byte[] temp = new byte[datalen];
				System.arraycopy(_data, 0, temp, 0, temp.length);
				return (new RESULT(((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD) _header).getRetCode(), new String(temp, 0, Math.min(10, temp.length))));
			}

			byte[] key = new byte[16];
			byte sectionkey1_value[] = SXLTools.LongToHex(_lockcmd.getOrgkeya(), 4);
			key[0] = sectionkey1_value[3];
			key[1] = sectionkey1_value[2];
			key[2] = sectionkey1_value[1];
			key[3] = sectionkey1_value[0];

			byte sectionkey2_value[] = SXLTools.LongToHex(_lockcmd.getOrgkeyb(), 4);
			key[4] = sectionkey2_value[3];
			key[5] = sectionkey2_value[2];
			key[6] = sectionkey2_value[1];
			key[7] = sectionkey2_value[0];

			byte sectionkey3_value[] = SXLTools.LongToHex(_lockcmd.getOrgkeyc(), 4);
			key[8] = sectionkey3_value[3];
			key[9] = sectionkey3_value[2];
			key[10] = sectionkey3_value[1];
			key[11] = sectionkey3_value[0];

			byte sectionkey4_value[] = SXLTools.LongToHex(_lockcmd.getOrgkeyd(), 4);
			key[12] = sectionkey4_value[3];
			key[13] = sectionkey4_value[2];
			key[14] = sectionkey4_value[1];
			key[15] = sectionkey4_value[0];
			byte[] data;
			try {
				data = AES.Decrypt(_data, key);
			} catch (Exception e) {
				e.printStackTrace();
				return new RESULT(223, "\u6570\u636e\u89e3\u5bc6\u5931\u8d25\uff1a" + e.getMessage());
			}

			// A null plaintext, one shorter than 48 bytes, or bytes 44 to 47 other than 1, 2, 3, 4
			// all give code 224. This check keeps the fixed offsets read below in range.
			Boolean verifyok = data != null && data.length >= 48;
			for (int i = 1; verifyok && i < 5; i++) {
				if (data[43 + i] != i) {
					verifyok = false;
					break;
				}
			}
			if (!verifyok) {
				return new RESULT(224, "\u6570\u636e\u6821\u9a8c\u5931\u8d25");
			}

			try {
				// Layout of the reply: bytes 0-9 hold the Wi-Fi version and 12-22 the BLE version,
				// both trimmed UTF-8, then 24-29 the admin code and 31-36 the open code. Bytes
				// 10-11, 23 and 30 are never read.
				this.setWifiVersion(new String(data, 0, 10, "utf-8").trim());
				this.setBleVersion(new String(data, 12, 11, "utf-8").trim());
				byte[] admin = new byte[6];
				byte[] buffer = new byte[6];
				System.arraycopy(data, 24, admin, 0, 6);
				// the admin code is stored little-endian
				for (int i = 0; i < 6; ++i) {
					buffer[i] = admin[5 - i];
				}
				// Admin bytes b0..b5 reach bytes2Long as b5..b0, and the resulting number is
				// stored as decimal text.
				this.setAdminCode(SXLTools.bytes2Long(buffer) + "");
				byte[] open = new byte[6];
				System.arraycopy(data, 31, open, 0, 6);
				// The open code is decoded with the platform default charset, unlike the UTF-8
				// versions.
				this.setOpenCode(new String(open).trim());
				Log.d("AOAO---", "---------wifiVersion--" + wifiVersion + " , bleVersion--" + bleVersion);
			} catch (Exception e) {
				// A decoding failure also reports code 223, and fields already set keep their
				// values.
				return new RESULT(223, "\u6570\u636e\u89e3\u5bc6\u5931\u8d25\uff1a" + e.getMessage());
			}
			return new RESULT();
		}

		public String getAdminCode() {
			return adminCode;
		}

		public String getBleVersion() {
			return bleVersion;
		}

		public String getOpenCode() {
			return openCode;
		}

		public String getWifiVersion() {
			return wifiVersion;
		}

		public void setAdminCode(String adminCode) {
			this.adminCode = adminCode;
		}

		public void setBleVersion(String bleVersion) {
			this.bleVersion = bleVersion;
		}

		public void setOpenCode(String openCode) {
			this.openCode = openCode;
		}

		public void setWifiVersion(String wifiVersion) {
			this.wifiVersion = wifiVersion;
		}
	}
}
