/*
 * Builds the encrypted settings-write command for E8 devices and parses the device's reply.
 * toCommand packs a 12-byte block holding the keyboard status, passes it through AES.AesBuWei, and
 * encrypts it with a 16-byte key assembled from the four keys of the device's LockSessionObject
 * before the inherited toCommand(3) frames it. toResult hands the reply to
 * RESULT_E8CMD_SETTING_WRITE, which rebuilds the same key to decrypt a successful reply. Both
 * directions require the device object to be a Lock2CObject holding a LockSessionObject.
 */
package com.eh.device.sdk.device.e8.actions;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SETTING_WRITE;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;

public class E8CMD_SETTING_WRITE extends LOCK2CCMD_SETTING_WRITE {

	/**
	 * Each call puts a fresh random value in the header, so two builds of the same command differ.
	 */
	@Override
	public byte[] toCommand() {
		((LOCKCMD.LOCKCMDHEAD) _header).setRandom(SXLTools.getRandomLong(9));

		// Bytes 0–4 are 0xff, byte 5 carries the keyboard status and bytes 6–11 stay zero.
		byte[] calendardata = new byte[12];
		calendardata[0] = (byte) 0xff;
		calendardata[1] = (byte) 0xff;
		calendardata[2] = (byte) 0xff;
		calendardata[3] = (byte) 0xff;
		calendardata[4] = (byte) 0xff;
		// The default is written back into paramters, so later reads of the keyboard status also
		// return 2.
		if(paramters.getKeyboard_status() == 0) {
			paramters.setKeyboard_status(2);// 未设置时默认为2
		}
		// Only the low byte is kept, so a status of 258 would be sent as 2.
		calendardata[5] = (byte) (paramters.getKeyboard_status() & 0xff);
		byte[] cs = AES.AesBuWei(calendardata);

		// 会话密钥由四个long的低4字节倒序拼成
		byte[] ss = new byte[16];
		
		// SessionKeyA, SessionKeyB, CommonKeyA and CommonKeyB fill key offsets 0, 4, 8 and 12 in
		// that order. Each one contributes indices 7, 6, 5 and 4 of its 8-byte form. The parser
		// below must use the same order.
		byte[] sstmp03 = SXLTools.longToBytes(
				((LockSessionObject) ((Lock2CObject) _ddeviceobject)
						.getSessionobject())
						.getSessionKeyA());
		
		ss[0] = sstmp03[7];
		ss[1] = sstmp03[6];
		ss[2] = sstmp03[5];
		ss[3] = sstmp03[4];
		
		sstmp03 = SXLTools.longToBytes(
				((LockSessionObject) ((Lock2CObject) _ddeviceobject)
						.getSessionobject())
						.getSessionKeyB());
		
		ss[4] = sstmp03[7];
		ss[5] = sstmp03[6];
		ss[6] = sstmp03[5];
		ss[7] = sstmp03[4];

		sstmp03 = SXLTools.longToBytes(
				((LockSessionObject) ((Lock2CObject) _ddeviceobject)
						.getSessionobject())
						.getCommonKeyA());
		
		ss[8] = sstmp03[7];
		ss[9] = sstmp03[6];
		ss[10] = sstmp03[5];
		ss[11] = sstmp03[4];

		sstmp03 = SXLTools.longToBytes(
				((LockSessionObject) ((Lock2CObject) _ddeviceobject)
						.getSessionobject())
						.getCommonKeyB());
		
		ss[12] = sstmp03[7];
		ss[13] = sstmp03[6];
		ss[14] = sstmp03[5];
		ss[15] = sstmp03[4];
		
		try {
			_data = AES.Encrypt(cs, ss);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return toCommand(3);
	}

	@Override
	public LOCKCMD.RESULTLOCKCMD toResult(byte[] raw) {
		return new E8CMD_SETTING_WRITE.RESULT_E8CMD_SETTING_WRITE(this, raw);
	}

	public static class RESULT_E8CMD_SETTING_WRITE extends
			LOCK2CCMD_SETTING_WRITE.RESULT_LOCK2CCMD_SETTING_WRITE {

		/**
		 * All four constructors set this to 16 after the superclass constructor has run.
		 */
		protected int _BODYDATALEN_SUCCESS;
		protected int _BODYDATALEN_ERROR;

		public RESULT_E8CMD_SETTING_WRITE() {
			super();
			_BODYDATALEN_SUCCESS = 16;
			_BODYDATALEN_ERROR = 16;
		}

		public RESULT_E8CMD_SETTING_WRITE(int errcode, String errtext) {
			super(errcode, errtext);
			_BODYDATALEN_SUCCESS = 16;
			_BODYDATALEN_ERROR = 16;
		}

		public RESULT_E8CMD_SETTING_WRITE(RESULT result) {
			super(result.getErrCode(), result.getErrText());
			_BODYDATALEN_SUCCESS = 16;
			_BODYDATALEN_ERROR = 16;
		}

		public RESULT_E8CMD_SETTING_WRITE(E8CMD_SETTING_WRITE cmd, byte[] raw) {
			super(cmd, raw);
			_BODYDATALEN_SUCCESS = 16;
			_BODYDATALEN_ERROR = 16;
		}

		private final String TAG = "E8CMD_SETTING_WRITE";
		
		@Override
		protected RESULT doParseResultValue() {
			// A nonzero return code means failure, and the reply bytes are returned as error text
			// without decryption.
			if (0 != ((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD) _header)
					.getRetCode()) {
				int datalen = (null == _data) ? 0 : _data.length;
				// No more bytes are copied than the header's length field claims, and that length
				// is clamped at zero. With 16 bytes of _data and a header length of 4, four bytes
				// are copied. With a negative header length, none are.
				if (((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD) _header)
						.getDatalen() < datalen) {
					datalen = Math.max(0, ((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD) _header)
							.getDatalen());
				}
				byte[] data = new byte[datalen];
				if (datalen > 0) {
					System.arraycopy(_data, 0, data, 0, data.length);
				}

				// The error text is at most the first ten bytes, decoded with the platform default
				// charset.
				return new RESULT<String>(
						((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD) _header)
								.getRetCode(), new String(data, 0, Math.min(10, data.length)));
			}
			// The key is rebuilt exactly as in toCommand, but from the device object held by the
			// originating command.
			byte[] ss = new byte[16];
			
			byte[] sstmp03 = SXLTools.longToBytes(
					((LockSessionObject) ((Lock2CObject) _lockcmd
							.getDDeviceObject()).getSessionobject())
							.getSessionKeyA());
			
			ss[0] = sstmp03[7];
			ss[1] = sstmp03[6];
			ss[2] = sstmp03[5];
			ss[3] = sstmp03[4];
			
			sstmp03 = SXLTools.longToBytes(
					((LockSessionObject) ((Lock2CObject) _lockcmd
							.getDDeviceObject()).getSessionobject())
							.getSessionKeyB());
			
			ss[4] = sstmp03[7];
			ss[5] = sstmp03[6];
			ss[6] = sstmp03[5];
			ss[7] = sstmp03[4];

			sstmp03 = SXLTools.longToBytes(
					((LockSessionObject) ((Lock2CObject) _lockcmd
							.getDDeviceObject()).getSessionobject())
							.getCommonKeyA());
			
			ss[8] = sstmp03[7];
			ss[9] = sstmp03[6];
			ss[10] = sstmp03[5];
			ss[11] = sstmp03[4];

			sstmp03 = SXLTools.longToBytes(
					((LockSessionObject) ((Lock2CObject) _lockcmd
							.getDDeviceObject()).getSessionobject())
							.getCommonKeyB());
			
			ss[12] = sstmp03[7];
			ss[13] = sstmp03[6];
			ss[14] = sstmp03[5];
			ss[15] = sstmp03[4];
			
			byte[] data = null;

			try {
				data = AES.Decrypt(_data, ss);
			}
			catch (Exception e) {
				e.printStackTrace();

				return new RESULT<String>(223,
						"数据解密失败：" + e.getMessage());
			}

			if (data == null) {
				return new RESULT<String>(225,
						"数据解密后为空");
			}

			// The decrypted body is only logged, and any successful decryption yields a default
			// RESULT.
			LogEx.d(TAG, SXLTools.BytesToHexString(data));
			
			return new RESULT<String>();
		}

	}

	/**
	 * The session ID is read here, so the session object must already exist when the command is
	 * created.
	 */
	public E8CMD_SETTING_WRITE(DeviceObject pdeviceobject, DeviceObject ddeviceobject) {
		super(pdeviceobject, ddeviceobject);
		
		BODYDATALEN = 16;
		((LOCKCMD.LOCKCMDHEAD) _header).setDatalen(BODYDATALEN);

		((LOCKCMD.LOCKCMDHEAD) _header).setSID(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getSessionID());
	}

}
