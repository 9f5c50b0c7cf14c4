/*
 * Builds an encrypted request that sends a hub its Wi-Fi, MQTT and cloud connection settings, and
 * checks the encrypted reply. The caller sets the settings object first. toCommand then packs the
 * non-empty strings as UTF-8 fields, each preceded by a one-byte length, pads them to whole
 * 16-byte blocks and adds a trailer block ending in bytes 1 to 4. It AES-encrypts the result with
 * a key built from the four org key values. The reply parser rebuilds the same key from the
 * command and checks a trailer in the decrypted reply.
 */
package com.eh.device.sdk.devfw.actions.wifi;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCKACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.model.vo.HubInfoVo;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.eh.device.sdk.devfw.util.StringUtil;

/*
    Description: 设置网关的连接信息
*/

public class HUBCMD_SET_INFO extends LOCKCMD {
	/**
	 * Must be set through setHubInfoVo before toCommand, which calls its getters without a null
	 * check.
	 */
	private HubInfoVo _hubInfoVo;

	public HUBCMD_SET_INFO(DeviceObject sender, DeviceObject receiver) {
		super(LOCKACTION.CMD_SET_HUB_INFO, sender, receiver);
		// 240 only sizes the scratch buffer the fields are packed into; toCommand replaces the
		// header length with the padded payload length.
		BODYDATALEN = 240;
		((LOCKCMD.LOCKCMDHEAD) this._header).setDatalen(BODYDATALEN);
		((LOCKCMD.LOCKCMDHEAD) this._header).setSID((byte) 0xfe);
	}

	@Override
	public byte[] toCommand() {

		long random = SXLTools.getRandomLong(9);
		((LOCKCMD.LOCKCMDHEAD) this._header).setRandom(random);

		// The 16-byte key is the org key values a, b, c, d in turn, each split into 4 bytes by
		// LongToHex and written in the reverse of the order LongToHex returns them; the reply
		// parser repeats this, so both must change together.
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
			byte[] wifi_data = new byte[BODYDATALEN];
			byte[] str;
			int offset = 0;
			// An empty SSID writes nothing at all, not even a length byte, so the password's
			// length byte then lands at offset 0.
			if (!StringUtil.isEmptyString(_hubInfoVo.getSsid())) {
				str = _hubInfoVo.getSsid().getBytes("utf-8");
				wifi_data[offset] = (byte) str.length;
				offset += 1;
				System.arraycopy(str, 0, wifi_data, offset, str.length);
				offset += str.length;
			}

			// An empty password still writes one zero length byte; for example, SSID "ab" with no
			// password packs as 02 'a' 'b' 00 and leaves offset at 4.
			if (!StringUtil.isEmptyString(_hubInfoVo.getWifi_pwd())) {
				str = _hubInfoVo.getWifi_pwd().getBytes("utf-8");
				wifi_data[offset] = (byte) str.length;
				offset += 1;
				System.arraycopy(str, 0, wifi_data, offset, str.length);
				offset += str.length;
			} else {
				wifi_data[offset] = 0;// 长度为0
				offset += 1;
			}

			// The MQTT account, password, URL and port, then the cloud id and key, follow in this
			// fixed order; each one is left out entirely, length byte included, when empty.
			if (!StringUtil.isEmptyString(_hubInfoVo.getMqtt_account())) {
				str = _hubInfoVo.getMqtt_account().getBytes("utf-8");
				wifi_data[offset] = (byte) str.length;
				offset += 1;
				System.arraycopy(str, 0, wifi_data, offset, str.length);
				offset += str.length;
			}

			if (!StringUtil.isEmptyString(_hubInfoVo.getMqtt_pwd())) {
				str = _hubInfoVo.getMqtt_pwd().getBytes("utf-8");
				wifi_data[offset] = (byte) str.length;
				offset += 1;
				System.arraycopy(str, 0, wifi_data, offset, str.length);
				offset += str.length;
			}

			if (!StringUtil.isEmptyString(_hubInfoVo.getMqtt_url())) {
				str = _hubInfoVo.getMqtt_url().getBytes("utf-8");
				wifi_data[offset] = (byte) str.length;
				offset += 1;
				System.arraycopy(str, 0, wifi_data, offset, str.length);
				offset += str.length;
			}

			if (!StringUtil.isEmptyString(_hubInfoVo.getMqtt_port())) {
				str = _hubInfoVo.getMqtt_port().getBytes("utf-8");
				wifi_data[offset] = (byte) str.length;
				offset += 1;
				System.arraycopy(str, 0, wifi_data, offset, str.length);
				offset += str.length;
			}

			if (!StringUtil.isEmptyString(_hubInfoVo.getCloud_id())) {
				str = _hubInfoVo.getCloud_id().getBytes("utf-8");
				wifi_data[offset] = (byte) str.length;
				offset += 1;
				System.arraycopy(str, 0, wifi_data, offset, str.length);
				offset += str.length;
			}

			if (!StringUtil.isEmptyString(_hubInfoVo.getCloud_key())) {
				str = _hubInfoVo.getCloud_key().getBytes("utf-8");
				wifi_data[offset] = (byte) str.length;
				offset += 1;
				System.arraycopy(str, 0, wifi_data, offset, str.length);
				offset += str.length;
			}

			// Rounds up to a whole number of AES blocks: offset 37 leaves remainder 5, so length
			// is 37 + 11 = 48, while offset 32 stays 32.
			int length = offset + ((offset % 16) == 0 ? 0 : (16 - (offset % 16)));

			// 数据尾部要加1，2，3，4的字节
			_data = new byte[length + 16];
			// With length 48 the payload is 64 bytes: the packed fields come first, zeros fill the
			// gap, and bytes 60 to 63 hold the 1, 2, 3, 4 trailer.
			System.arraycopy(wifi_data, 0, _data, 0, offset);
			_data[_data.length - 4] = (byte) 1;
			_data[_data.length - 3] = (byte) 2;
			_data[_data.length - 2] = (byte) 3;
			_data[_data.length - 1] = (byte) 4;

			((LOCKCMD.LOCKCMDHEAD) this._header).setDatalen(_data.length);
			// The header records the plaintext size, set just before encryption replaces the body.
			_data = AES.Encrypt(_data, key);
		} catch (Exception e) {
			// Any exception, from encoding or from Encrypt, makes toCommand return null instead of
			// a frame.
			e.printStackTrace();
			return null;
		}

		return super.toCommand(4);
	}

	@Override
	public RESULTLOCKCMD toResult(byte[] data) {
		return new RESUL_HUBCMD_SET_INFO(this, data);
	}

	public HubInfoVo getHubInfoVo() {
		return this._hubInfoVo;
	}

	public void setHubInfoVo(HubInfoVo hubInfoVo) {
		this._hubInfoVo = hubInfoVo;
	}

	public static class RESUL_HUBCMD_SET_INFO extends RESULTLOCKCMD {
		private final String TAG = "RESUL_HUBCMD_SET_INFO";

		public RESUL_HUBCMD_SET_INFO() {
			super();
		}

		public RESUL_HUBCMD_SET_INFO(int errCode, String errMsg) {
			super(errCode, errMsg);
		}

		public RESUL_HUBCMD_SET_INFO(RESULT result) {
			super(result.getErrCode(), result.getErrText());
		}

		public RESUL_HUBCMD_SET_INFO(HUBCMD_SET_INFO lockcmd, byte[] data) {
			super(lockcmd, data);
		}

		@Override
		protected RESULT doParseResultValue() {
			// A non-zero return code skips decryption. The body, capped at both the header length
			// and its real size, becomes the error text, and only its first 10 bytes are used.
			if (((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD) _header).getRetCode() != 0) {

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
			if (data != null) {
				LogEx.d(TAG, SXLTools.BytesToHexString(data));

				// The plaintext must hold at least 16 bytes, and bytes 12 to 15 must be 1, 2, 3,
				// 4, since data[11 + i] covers them for i = 1 to 4. Any mismatch gives code 224.
				Boolean verifyok = data.length >= 16;
				for (int i = 1; verifyok && i < 5; i++) {
					if (data[11 + i] != i) {
						verifyok = false;
						break;
					}
				}
				if (!verifyok) {
					return new RESULT(224, "\u6570\u636e\u6821\u9a8c\u5931\u8d25");
				}

				// Byte 0 of the plaintext is the reply status. A non-zero value is returned as the
				// error code, and as a signed byte it is negative above 127.
				int errorcode = data[0];
				if (errorcode != 0) {
					return new RESULT(errorcode, "");
				}
			}
			return new RESULT();
		}
	}
}
