/*
 * Builds the encrypted 16-byte body of a command that sets a lock user's validity window, and
 * reads the lock's reply. The constructor sizes the header and copies in the session ID. setUser
 * must be called before toCommand, which writes the user id and the start and end times as UTC
 * seconds, then AES-encrypts the body with a key made from the session's four key values. The
 * nested result class turns the reply's return code into a RESULT.
 */
package com.eh.device.sdk.devfw.actions.lock2c;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCK2CACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.model.vo.UserVo;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.SXLTools;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE extends LOCKCMD {
	/**
	 * Read by toCommand without a null check; if it is unset, toCommand returns null through its
	 * catch.
	 */
	private UserVo _lockuser;

	public LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE(DeviceObject ddo,
			DeviceObject sdo) {
		super(LOCK2CACTION.CMD_USERMGR, ddo, sdo);
		// This 16 sizes the plaintext body allocated in toCommand; the cast chain below needs a
		// Lock2CObject with a LockSessionObject session.
		BODYDATALEN = 16;
		((LOCKCMDHEAD) _header).setDatalen(BODYDATALEN);
		((LOCKCMDHEAD) _header).setSID(
				((LockSessionObject) ((Lock2CObject) _ddeviceobject)
						.getSessionobject()).getSessionID());
	}

	@Override
	public byte[] toCommand() {
		try {
			((LOCKCMDHEAD) _header).setRandom(SXLTools.getRandomLong(9));
			byte[] userdata = new byte[((LOCKCMDHEAD) _header).getDatalen()];

			userdata[0] = (byte) LOCK2CACTION.CMD_USERMGR_UPDATE_TIME;
			userdata[1] = (byte) (_lockuser.getUser_id() & 0xFF);
			byte[] pwdbyte;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			// Start and end are parsed as UTC yyyy-MM-dd HH:mm and cut to whole seconds, so
			// "1970-01-01 01:00" becomes 3600. Bytes 7 down to 4 of each eight-byte form fill
			// positions 2 to 5 and 6 to 9. A bad time string throws, and toCommand returns null.
			pwdbyte = SXLTools.longToBytes(sdf.parse(_lockuser.getStart_time())
					.getTime()/1000);
			// Prints the start time in milliseconds to standard output, parsing the string a
			// second time.
			System.out.println("AOAO--起始时间---"+sdf.parse(_lockuser.getStart_time()).getTime());
			userdata[2] = pwdbyte[7];
			userdata[3] = pwdbyte[6];
			userdata[4] = pwdbyte[5];
			userdata[5] = pwdbyte[4];

			pwdbyte = SXLTools.longToBytes(sdf.parse(_lockuser.getEnd_time())
					.getTime()/1000);
			userdata[6] = pwdbyte[7];
			userdata[7] = pwdbyte[6];
			userdata[8] = pwdbyte[5];
			userdata[9] = pwdbyte[4];

			// Positions 10 and 11 are never written and stay zero.
			userdata[12] = 1;
			userdata[13] = 2;
			userdata[14] = 3;
			userdata[15] = 4;

			// The AES key takes four bytes from each session value, bytes 7 down to 4, in the
			// order session key A, session key B, common key A, common key B.
			byte[] buffer = new byte[16];
			byte[] tmp = null;
			tmp = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject)
					.getSessionobject()).getSessionKeyA());
			buffer[0] = tmp[7];
			buffer[1] = tmp[6];
			buffer[2] = tmp[5];
			buffer[3] = tmp[4];

			tmp = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject)
					.getSessionobject()).getSessionKeyB());
			buffer[4] = tmp[7];
			buffer[5] = tmp[6];
			buffer[6] = tmp[5];
			buffer[7] = tmp[4];

			tmp = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject)
					.getSessionobject()).getCommonKeyA());
			buffer[8] = tmp[7];
			buffer[9] = tmp[6];
			buffer[10] = tmp[5];
			buffer[11] = tmp[4];

			tmp = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject)
					.getSessionobject()).getCommonKeyB());
			buffer[12] = tmp[7];
			buffer[13] = tmp[6];
			buffer[14] = tmp[5];
			buffer[15] = tmp[4];

			// If an earlier step threw, _data is not assigned and no command is built.
			_data = AES.Encrypt(userdata, buffer);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// Reached only once _data holds the ciphertext.
		return toCommand(3);
	}

	@Override
	public RESULTLOCKCMD toResult(byte[] result) {
		return new RESULT_LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE(this, result);
	}

	public void setUser(UserVo lu) {
		_lockuser = lu;
	}

	public static class RESULT_LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE extends
			LOCKCMD.RESULTLOCKCMD {
		private final String TAG = "RESULT_"
				+ LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE.class.getSimpleName();
		protected int _BODYDATALEN_SUCCESS = 16;// 成功返回的bodylen值
		protected int _BODYDATALEN_ERROR = 16;// 错误返回的bodylen值

		public RESULT_LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE() {
			super();
		}

		public RESULT_LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE(int e, String err) {
			super(e, err);
		}

		public RESULT_LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE(RESULT o) {
			super(o.getErrCode(), o.getErrText());
		}

		public RESULT_LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE(
				LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE lpcr, byte[] data) {
			super(lpcr, data);
		}

		@Override
		protected RESULT doParseResultValue() {
			// Codes 0, 28, 35 and 32 map to fixed results. Any other code carries up to the first
			// 10 bytes of the reply body, with the header length clamped between 0 and the body
			// size.
			if (((RESULTLOCKCMDHEAD) _header).getRetCode() == 0) {
				return new RESULT();
			}
			if (((RESULTLOCKCMDHEAD) _header).getRetCode() == 28) {
				return new RESULT(((RESULTLOCKCMDHEAD) _header).getRetCode(), "非法密码");
			}
			if (((RESULTLOCKCMDHEAD) _header).getRetCode() == 35) {
				return new RESULT(((RESULTLOCKCMDHEAD) _header).getRetCode(), "用户名已存在");
			}
			if (((RESULTLOCKCMDHEAD) _header).getRetCode() == 32) {
				return new RESULT(((RESULTLOCKCMDHEAD) _header).getRetCode(), "未添加管理员");
			}
			int datalen = Math.max(((RESULTLOCKCMDHEAD) _header).getDatalen(), 0);
			if (_data == null) {
				datalen = 0;
			} else if (datalen > _data.length) {
				datalen = _data.length;
			}
			byte[] bdata = new byte[datalen];
			if (datalen > 0) {
				System.arraycopy(_data, 0, bdata, 0, bdata.length);
			}
			return new RESULT(((RESULTLOCKCMDHEAD) _header).getRetCode(), new String(bdata, 0, Math.min(10, bdata.length)));
		}
	}

}
