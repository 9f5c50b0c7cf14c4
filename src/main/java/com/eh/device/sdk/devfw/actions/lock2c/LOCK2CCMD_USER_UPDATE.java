/*
 * Builds the encrypted 32-byte body of a user-update command for a lock and reads the lock's
 * reply. The constructor sizes the header and copies in the session ID. setUser must supply the
 * user before toCommand is called. toCommand fills the body from the user's id, role, password,
 * validity window or status, and name, choosing a layout from the device type and subtype in the
 * profile, then AES-encrypts it with a 16-byte key taken from the session's four key values. The
 * nested result class maps the reply's return code to a RESULT.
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
import com.eh.device.sdk.devfw.util.DeviceTypeUtils;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.eh.device.sdk.devfw.util.StringUtil;
import com.eh.device.sdk.devfw.util.VersionUtils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class LOCK2CCMD_USER_UPDATE extends LOCKCMD {
	/**
	 * Set through setUser; toCommand reads it without a null check, so a missing user makes
	 * toCommand return null through its catch.
	 */
	private UserVo _lockuser;

	/**
	 * Casts the destination device to Lock2CObject and its session to LockSessionObject; any other
	 * type throws ClassCastException here. The header data length of 32 set below is what later
	 * sizes the plaintext body.
	 */
	public LOCK2CCMD_USER_UPDATE(DeviceObject ddo, DeviceObject sdo) {
		super(LOCK2CACTION.CMD_USERMGR, ddo, sdo);
		BODYDATALEN = 32;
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

			userdata[0] = (byte) LOCK2CACTION.CMD_USERMGR_UPDATE;
			userdata[1] = 1;
			userdata[2] = (byte) (_lockuser.getUser_id() & 0xFF);
			userdata[3] = (byte) (_lockuser.getUser_role() & 0xFF);
			// "0" and "268435455" are rewritten to "00000000", which parses to 0 below and also
			// selects the all-zero path in the hex branch further down.
			if (_lockuser.getUser_long_pwd().equals("0")
					|| _lockuser.getUser_long_pwd().equals("268435455")) {
				_lockuser.setUser_long_pwd("00000000");
			}
			// A non-numeric password throws NumberFormatException, which the outer catch turns
			// into a null return.
			long password = Long.parseLong(_lockuser.getUser_long_pwd());

			byte[] pwdbyte;
			// 密码为0或268435455时，这几类设备发送全FF
			if ((_ddeviceobject.getProfile().getDevType() == (byte) 0x91
					|| _ddeviceobject.getProfile().getDevType() == (byte) 0x52 || _ddeviceobject
					.getProfile().getDevType() == (byte) 0x53)
					&& (password == 0 || password == 268435455)) {
				pwdbyte = SXLTools.LongToHex(-1L, 4);
			} else {
				pwdbyte = SXLTools.LongToHex(password, 4);
			}

			// && binds tighter than ||, so this runs for type 0x91 with any subtype, or for type
			// 0x95 only with subtype 0x05.
			if (_ddeviceobject.getProfile().getDevType() == (byte)0x91 ||_ddeviceobject.getProfile().getDevType()==(byte)0x95&&_ddeviceobject.getProfile().getSubDevType()==(byte)0x05) {
				String userpwd = SXLTools.BytesToHexString(pwdbyte, 0,
						pwdbyte.length);
				StringBuilder stringBuilder = new StringBuilder();
				stringBuilder.append(userpwd);
				if (_lockuser.getUser_long_pwd().equals("00000000")) {
					// For the all-zero password the four bytes come straight from the text
					// "00000000", replacing even the all-FF value chosen above.
					pwdbyte = SXLTools.hexStringToBytes(_lockuser
							.getUser_long_pwd());
				} else {
					// 首位十六进制字符替换为密码长度
					stringBuilder.replace(0, 1,
							_lockuser.getUser_long_pwd().length() + "");
					pwdbyte = SXLTools
							.hexStringToBytes(stringBuilder.toString());
				}
			}

			// Bytes are copied in reverse index order, 3 down to 0, into body positions 4 to 7.
			userdata[4] = pwdbyte[3];
			userdata[5] = pwdbyte[2];
			userdata[6] = pwdbyte[1];
			userdata[7] = pwdbyte[0];

			// Only type 0x91 with a user version accepted by VersionUtils.isVersion34 uses this
			// layout with start and end times; every other device takes the else layout.
			if (_ddeviceobject.getProfile().getDevType() == (byte) 0x91 && VersionUtils.isVersion34(_lockuser.getVersion())) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
				// Times are parsed as UTC in yyyy-MM-dd HH:mm format and cut to whole seconds; for
				// example, "1970-01-02 00:00" gives 86400. Bytes 7 down to 4 of the eight-byte
				// form fill positions 8 to 11. A malformed time throws ParseException, and
				// toCommand returns null.
				pwdbyte = SXLTools.longToBytes(sdf.parse(
						_lockuser.getStart_time()).getTime() / 1000);
				userdata[8] = pwdbyte[7];
				userdata[9] = pwdbyte[6];
				userdata[10] = pwdbyte[5];
				userdata[11] = pwdbyte[4];

				
				pwdbyte = SXLTools.longToBytes(sdf.parse(
						_lockuser.getEnd_time()).getTime() / 1000);
				userdata[12] = pwdbyte[7];
				userdata[13] = pwdbyte[6];
				userdata[14] = pwdbyte[5];
				userdata[15] = pwdbyte[4];
				userdata[16] = 0;
				userdata[17] = 1;
				try {
					// The name is UTF-8 encoded and cut or zero-padded to exactly 9 bytes at
					// positions 18 to 26: a 12-byte name keeps its first 9 bytes, and a 4-byte
					// name is followed by 5 zeros. A failure here is caught locally, leaving those
					// bytes zero, and the command is still built.
					byte[] byteName = new byte[9];
					byte[] cName = _lockuser.getUser_name().getBytes("utf-8");
					if (cName.length > 9) {
						System.arraycopy(cName, 0, byteName, 0, 9);
					} else {
						System.arraycopy(cName, 0, byteName, 0, cName.length);

					}
					System.arraycopy(byteName, 0, userdata, 18, 9);
				} catch (Exception e) {
					e.printStackTrace();
				}
				userdata[27] = 1;
				userdata[28] = 2;
				userdata[29] = 3;
				userdata[30] = 4;
				userdata[31] = 5;
			} else {
				// Positions 8 and 9 get the two bytes of a zero value in reverse order, and
				// position 10 stays zero.
				pwdbyte = SXLTools.IntToHex(0, 2);
				userdata[8] = pwdbyte[1];
				userdata[9] = pwdbyte[0];
				userdata[10] = 0;
				//保险柜类设备时，赋值为状态值
				if (_ddeviceobject.getProfile().getDevType() == (byte)0x95 ||_ddeviceobject.getProfile().getDevType() == (byte)0xa8
						|| _ddeviceobject.getProfile().getDevType() == (byte)0xa9
						||DeviceTypeUtils.isFingerValutLock(_ddeviceobject.getProfile().getDevType(),_ddeviceobject.getProfile().getSubDevType())
						||DeviceTypeUtils.isValutLock(_ddeviceobject.getProfile().getDevType(),_ddeviceobject.getProfile().getSubDevType())) {
					// An empty status defaults to 1; otherwise the parsed integer is narrowed to a
					// byte, so 257 becomes 1, and non-numeric text makes toCommand return null.
					if(StringUtil.isEmptyString(_lockuser.getUser_status())){
						userdata[11]=1;
					}else{
					    userdata[11] = (byte)Integer.parseInt(_lockuser.getUser_status());
					}
				}else{
					userdata[11] = 1;
				}
				try {
					byte[] byteName = new byte[9];
					// In this layout the name is GBK-encoded, still cut or zero-padded to 9 bytes,
					// and placed at positions 12 to 20.
					byte[] cName = _lockuser.getUser_name().getBytes("gbk");
					if (cName.length > 9) {
						System.arraycopy(cName, 0, byteName, 0, 9);
					} else {
						System.arraycopy(cName, 0, byteName, 0, cName.length);

					}
					System.arraycopy(byteName, 0, userdata, 12, 9);
				} catch (Exception e) {
					e.printStackTrace();
				}

				userdata[21] = 1;
				userdata[22] = 2;
				userdata[23] = 3;
				userdata[24] = 4;
				userdata[25] = 5;
				userdata[26] = 6;
				userdata[27] = 7;
				userdata[28] = 8;
				userdata[29] = 9;
				userdata[30] = 10;
				userdata[31] = 11;
			}

			// The 16-byte AES key takes bytes 7 down to 4 of session key A, session key B, common
			// key A and common key B, four bytes apiece, in that order.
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

			// Runs only if nothing above threw. Otherwise the outer catch returns null and no
			// command is built.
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
		return new RESULT_LOCK2CCMD_USER_UPDATE(this, result);
	}

	public void setUser(UserVo lu) {
		_lockuser = lu;
	}

	/**
	 * Parses the lock's reply to a user update; toResult builds it from the sent command and the
	 * raw reply bytes.
	 */
	public static class RESULT_LOCK2CCMD_USER_UPDATE extends
			LOCKCMD.RESULTLOCKCMD {
		private final String TAG = "RESULT_" + LOCK2CCMD_USER_UPDATE.class.getSimpleName();
		protected int _BODYDATALEN_SUCCESS = 16;// 成功返回的bodylen值
		protected int _BODYDATALEN_ERROR = 16;// 错误返回的bodylen值
		public RESULT_LOCK2CCMD_USER_UPDATE() {
			super();
		}
		public RESULT_LOCK2CCMD_USER_UPDATE(int e, String err) {
			super(e, err);
		}

		public RESULT_LOCK2CCMD_USER_UPDATE(RESULT o) {
			super(o.getErrCode(), o.getErrText());
		}

		public RESULT_LOCK2CCMD_USER_UPDATE(LOCK2CCMD_USER_UPDATE lpcr,
				byte[] data) {
			super(lpcr, data);
		}
		 @Override
	    protected RESULT doParseResultValue() {
	        // Return codes 0, 28, 35 and 32 map to fixed results, and 0 gives the default RESULT.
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
	        // Any other code carries text from the reply body: the header length is clamped
	        // between 0 and the body size, then at most the first 10 bytes are decoded with the
	        // platform charset. For example, a header length of 16 with a 12-byte body copies 12
	        // bytes and uses 10.
	        int datalen = Math.max(((RESULTLOCKCMDHEAD) _header).getDatalen(), 0);
	        if (_data == null) {
	            datalen = 0;
	        } else if (datalen > _data.length) {
	            datalen = _data.length;
	        }
	        byte[] bdata=new byte[datalen];
	        if (datalen > 0) {
	            System.arraycopy(_data, 0, bdata, 0, bdata.length);
	        }
	        return new RESULT(((RESULTLOCKCMDHEAD) _header).getRetCode(),new String(bdata,0,Math.min(10, bdata.length)));
	     }
	}

}
