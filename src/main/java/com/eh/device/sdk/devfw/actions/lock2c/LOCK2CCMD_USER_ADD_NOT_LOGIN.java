/*
 * Builds and reads an encrypted lock command that registers a user without a login session. The
 * caller first gives the command a UserNotLoginVO through setUser. toCommand then lays out a 32-
 * or 48-byte body holding a PIN derived from the date three days ahead, the role, the password, an
 * optional validity window and a 9-byte name. It encrypts that body with AES under a 16-byte key
 * derived from the device session's common keys A and B and its no-login key. toResult wraps the
 * lock's reply in the nested result class, which maps error codes to messages or rebuilds the same
 * key to decrypt the reply and read the assigned user id.
 */
package com.eh.device.sdk.devfw.actions.lock2c;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCK2CACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.cache.AppCache;
import com.eh.device.sdk.devfw.model.vo.UserNotLoginVO;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.Hash;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.eh.device.sdk.devfw.util.StringUtil;
import com.eh.device.sdk.devfw.util.VersionUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/***自动注册用户指令***/
public class LOCK2CCMD_USER_ADD_NOT_LOGIN extends LOCKCMD{
	/**
	 * Set by setUser. toCommand reads it without a null check, so calling toCommand before setUser
	 * ends in the catch block and returns null.
	 */
	private UserNotLoginVO _lockuser;
	public LOCK2CCMD_USER_ADD_NOT_LOGIN(DeviceObject pdeviceobject,DeviceObject pDdevice) {
		super(LOCK2CACTION.CMD_USERMGR_MGR_NOT_LOGIN, pdeviceobject,pDdevice);
		// Default body length for the 32-byte layout; toCommand may raise it to 48 for some
		// devices of type -111.
		BODYDATALEN=32;
		((LOCKCMDHEAD) _header).setDatalen(BODYDATALEN);
		((LOCKCMDHEAD) _header).setSID((byte)0xFF);
	}

	@Override
	public byte[] toCommand() {

		// Any exception in this block returns null instead of a command: a null user, an
		// unparsable version, password or time string, or a write past the buffer.
		try {
			((LOCKCMDHEAD) _header).setRandom(SXLTools.getRandomLong(9));
			byte[] data = new byte[((LOCKCMDHEAD) _header).getDatalen()];
		  // The 48-byte body is chosen only for type -111 when the fourth character of the version
		  // parses to a digit above 3. A version too short or non-numeric at that position throws
		  // and yields null. Both the header length and data are replaced, so later sizing uses
		  // 48.
		  if (_ddeviceobject.getProfile().getDevType()==-111&& !StringUtil.isEmptyString(_lockuser.getVersion())
				  && Integer.parseInt(_lockuser.getVersion().substring(3,4))>3) {
			 BODYDATALEN=48;
			 ((LOCKCMDHEAD) _header).setDatalen(BODYDATALEN);
			 data = new byte[((LOCKCMDHEAD) _header).getDatalen()];
		  }
			byte[] packet = new byte[((LOCKCMDHEAD) _header).getDatalen()];
			// The value 1 goes into the first two bytes with IntToHex's two bytes swapped. The
			// same swapped order is used for every multi-byte field below.
			byte[] b = SXLTools.IntToHex(1, 2);
			packet[0] = b[1];
			packet[1] = b[0];

			int addDay = 3;
			Date now = new Date();
			// The PIN date is three days from now, in the account's time zone when AppCache has
			// one for the current account, otherwise in the JVM default zone. The formatter is
			// given the same zone so the printed day matches the calendar.
			Calendar ca = Calendar.getInstance();
			if(!StringUtil.isEmptyString(AppCache.timeZoneIdMap.get(AppCache.curr_acount_id)))
				ca.setTimeZone(TimeZone.getTimeZone(AppCache.timeZoneIdMap.get(AppCache.curr_acount_id))); //设置账号时区
			ca.setTime(now);//把当前时间赋给日历
			ca.add(Calendar.DAY_OF_MONTH, addDay); //设置为3天后
			Date dd1 = ca.getTime();
			SimpleDateFormat ymdFormat = new SimpleDateFormat("yyMMdd");
			ymdFormat.setTimeZone(ca.getTimeZone());
			String yputno = ymdFormat.format(dd1);
			// 用户的登录密码(处理第十位数)
			long nPinNo = 3;
			// Appending the digit 3 gives a seven-character string. Bytes 2 to 5 then hold 3, the
			// day, the month and the two-digit year as plain decimal numbers, so day 15 is stored
			// as 15 (0x0F), not 0x15.
			yputno = yputno + String.valueOf(nPinNo);
			packet[2] = Integer.valueOf(yputno.substring(6,yputno.length())).byteValue();
			packet[3] = Integer.valueOf(yputno.substring(4, 6)).byteValue();
			packet[4] = Integer.valueOf(yputno.substring(2, 4)).byteValue();
			packet[5] = Integer.valueOf(yputno.substring(0, 2)).byteValue();
			//用户的ID号
			packet[6] = (byte) 1;
			// 用户的类型
			packet[7] = (byte) 1;
			//用户所属门
			packet[8] = (byte) 0;
			//权限
			packet[9] = (byte) (_lockuser.getUser_role() & 0xFF);
			//用户密码
			if (!StringUtil.isEmptyString(_lockuser.getUser_long_pwd())) {
				String longPwd=_lockuser.getUser_long_pwd();
				byte[] password = SXLTools
						.LongToHex(Long.parseLong(_lockuser.getUser_long_pwd()), 4);
				// For type -111 the first hex digit of the 4-byte password is overwritten by the
				// digit count of the password text; for example, a six-digit password puts 6 in
				// the top nibble. The adjusted bytes then go through the swapped copy below.
				if (_ddeviceobject.getProfile().getDevType()==-111){
					char[] value = _lockuser.getUser_long_pwd().toCharArray();
					String pwd=SXLTools.BytesToHexString(password, 0, password.length);
					StringBuilder stringBuilder=new StringBuilder();
					stringBuilder.append(pwd);
					stringBuilder.replace(0,1,value.length+"");
					password=SXLTools.hexStringToBytes(stringBuilder.toString());
				}
				// For type -107 subtype 5, the low three bytes of the 8-byte value are stored
				// lowest first. Byte 13 keeps only the low nibble of the fourth byte and puts the
				// password length in the high nibble, so length 6 gives 0x6 in the top half.
				if (_ddeviceobject.getProfile().getDevType()==-107 && _ddeviceobject.getProfile().getSubDevType()==5){//专用密码格式：高4位为密码长度
					byte[] passwordHex = SXLTools
							.longToBytes(StringUtil.isEmptyString(longPwd)?0:Long.parseLong(longPwd));
					packet[10] = passwordHex[7];
					packet[11] = passwordHex[6];
					packet[12] = passwordHex[5];
					if (!StringUtil.isEmptyString(longPwd)) {
						packet[13] = (byte) ((passwordHex[4] & 0x0F)| ((byte) longPwd.length()<<4 & 0xFF));
					} else {
						packet[13] = (byte) (passwordHex[4] & 0x0F);
					}
				}else {
					packet[10] = password[3];
					packet[11] = password[2];
					packet[12] = password[1];
					packet[13] = password[0];
				}
			}
			// This validity-window layout writes up to index 47, so it relies on the 48-byte body
			// chosen above. With a 32-byte body the write fails and the method returns null.
			if (_ddeviceobject.getProfile().getDevType()==-111&& VersionUtils.isVersion34(_lockuser.getVersion())){//电子门锁协议调整开始时间，结束时间
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
				// Start and end strings must match yyyy-MM-dd HH:mm and are read as UTC. The low
				// four bytes of each epoch-second value are stored lowest first.
				byte[] start_byte=SXLTools.longToBytes(sdf.parse(_lockuser.getStart_time()).getTime()/1000);
				packet[14]=start_byte[7];
				packet[15]=start_byte[6];
				packet[16]=start_byte[5];
				packet[17]=start_byte[4];

				byte[] end_byte=SXLTools.longToBytes(sdf.parse(_lockuser.getEnd_time()).getTime()/1000);
				packet[18]=end_byte[7];
				packet[19]=end_byte[6];
				packet[20]=end_byte[5];
				packet[21]=end_byte[4];
				//关联场景类型
				packet[22]=-1;
				//次数限制
				packet[23]=1;
				//用户名
				byte[] username = new byte[9];
				// The name is UTF-8 encoded, cut to 9 bytes (which may split a multi-byte
				// character) and copied to bytes 24 to 32. A null name leaves those bytes zero.
				try {
					if (_lockuser.getUser_name() != null) {
						byte[] temp = _lockuser.getUser_name().getBytes("utf-8");
						if (temp.length > username.length) {
							System.arraycopy(temp, 0, username, 0, username.length);
						} else {
							System.arraycopy(temp, 0, username, 0, temp.length);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					System.arraycopy(username, 0, packet, 24, username.length);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Bytes 33 to 47 are filled with the fixed sequence 1 to 15.
				packet[33] = (byte) 0x01;
				packet[34] = (byte) 0x02;
				packet[35] = (byte) 0x03;
				packet[36] = (byte) 0x04;
				packet[37] = (byte) 0x05;
				packet[38] = (byte) 0x06;
				packet[39] = (byte) 0x07;
				packet[40] = (byte) 0x08;
				packet[41] = (byte) 0x09;
				packet[42] = (byte) 0x0A;
				packet[43] = (byte) 0x0B;
				packet[44] = (byte) 0x0C;
				packet[45] = (byte) 0x0D;
				packet[46] = (byte) 0x0E;
				packet[47] = (byte) 0x0F;
				SXLTools.BytesToHexString(packet);
		  }else {
				// In the 32-byte layout, bytes 14 to 17 are 0, 0, 0, 1, the name goes to 18 to 26
				// as GBK cut to 9 bytes, and bytes 27 to 31 hold 1 to 5.
				b = SXLTools.IntToHex(0, 2);
				packet[14] = b[1];
				packet[15] = b[0];
				packet[16] = (byte) 0x00;
				packet[17] = (byte) 0x01;
				//用户名
				byte[] username = new byte[9];
				try {
					// A null name throws here and is caught, leaving the name bytes zero rather
					// than failing the command.
					byte[] temp = _lockuser.getUser_name().getBytes("gbk");
					if (temp.length > username.length) {
						System.arraycopy(temp, 0, username, 0, username.length);
					} else {
						System.arraycopy(temp, 0, username, 0, temp.length);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					System.arraycopy(username, 0, packet, 18, username.length);
				} catch (Exception e) {
					e.printStackTrace();
				}
				packet[27] = (byte) 0x01;
				packet[28] = (byte) 0x02;
				packet[29] = (byte) 0x03;
				packet[30] = (byte) 0x04;
				packet[31] = (byte) 0x05;
			}
			//整理数据
			byte[] key = new byte[16];
			byte[] keyASeed = new byte[8];
			long APassA = ((LockSessionObject)((Lock2CObject) _ddeviceobject).getSessionobject()).getCommonKeyA();
			long COMKEY_NO_LOGIN = ((LockSessionObject)_ddeviceobject.getSessionobject()).getCommkey_no_login();
			long APassB = ((LockSessionObject)((Lock2CObject) _ddeviceobject).getSessionobject()).getCommonKeyB();

			byte[] byt = SXLTools.LongToHex(APassA, 4);
			keyASeed[0] = byt[3];
			keyASeed[1] = byt[2];
			keyASeed[2] = byt[1];
			keyASeed[3] = byt[0];
			byte[] byt2 = SXLTools.LongToHex(COMKEY_NO_LOGIN, 4);
			keyASeed[4] = byt2[3];
			keyASeed[5] = byt2[2];
			keyASeed[6] = byt2[1];
			keyASeed[7] = byt2[0];
			byte[] byt_keyASeed = SXLTools.LongToHex(Hash.APHash(keyASeed), 4);
			key[0] = byt_keyASeed[3];
			key[1] = byt_keyASeed[2];
			key[2] = byt_keyASeed[1];
			key[3] = byt_keyASeed[0];

			byte[] keyBSeed = new byte[8];
			byte[] byt1 = SXLTools.LongToHex(APassB, 4);
			keyBSeed[0] = byt1[3];
			keyBSeed[1] = byt1[2];
			keyBSeed[2] = byt1[1];
			keyBSeed[3] = byt1[0];
			byte[] byt2B = SXLTools.LongToHex(COMKEY_NO_LOGIN, 4);
			keyBSeed[4] = byt2B[3];
			keyBSeed[5] = byt2B[2];
			keyBSeed[6] = byt2B[1];
			keyBSeed[7] = byt2B[0];
			byte[] byt_keyBSeed = SXLTools.LongToHex(Hash.APHash(keyBSeed), 4);

			key[4] = byt_keyBSeed[3];
			key[5] = byt_keyBSeed[2];
			key[6] = byt_keyBSeed[1];
			key[7] = byt_keyBSeed[0];

			byte[] byt3 = SXLTools.LongToHex(COMKEY_NO_LOGIN, 4);
			key[8] = byt3[3];
			key[9] = byt3[2];
			key[10] = byt3[1];
			key[11] = byt3[0];

			byte[] byt4 = SXLTools.LongToHex(APassA, 4);
			key[12] = byt4[3];
			key[13] = byt4[2];
			key[14] = byt4[1];
			key[15] = byt4[0];

			//加密
			data = AES.Encrypt(packet, key);

			// The encrypted body replaces _data, and the command bytes come from the inherited
			// toCommand(2).
			_data=data;

		} catch (Exception e1) {
			e1.printStackTrace();
			return null;
		}
		return this.toCommand(2);
	}
	@Override
	public RESULTLOCKCMD toResult(byte[] data) {
		return new RESULT_LOCK2CCMD_USER_ADD_NOT_LOGIN(this, data);
	}

	public void setUser(UserNotLoginVO lockUser) {
		_lockuser = lockUser;
	}
	/**
	 * Parses the lock's reply to this command; after a successful reply, getUserId returns the id
	 * read from the decrypted body.
	 */
	public static class RESULT_LOCK2CCMD_USER_ADD_NOT_LOGIN extends RESULTLOCKCMD {

		protected int user_id;
		private final String TAG="LOCK2CCMD_USER_ADD_NOT_LOGIN";
		protected int _BODYDATALEN_SUCCESS = 16;
		protected int _BODYDATALEN_ERROR = 16;

		public RESULT_LOCK2CCMD_USER_ADD_NOT_LOGIN(){
			super();
		}
		public RESULT_LOCK2CCMD_USER_ADD_NOT_LOGIN(int retCode, String retMsg) {
			super(retCode, retMsg);
		}

		public RESULT_LOCK2CCMD_USER_ADD_NOT_LOGIN(RESULT pGT3result) {
			super(pGT3result.getErrCode(), pGT3result.getErrText());
		}

		public RESULT_LOCK2CCMD_USER_ADD_NOT_LOGIN(LOCK2CCMD_USER_ADD_NOT_LOGIN pC2Ddownload, byte[] packetData) {
			super(pC2Ddownload, packetData);
		}

		@Override
		protected RESULT doParseResultValue() {
			// Non-zero return codes skip decryption. Codes 28, 35 and 32 get fixed messages
			// (illegal password, user name already exists, no administrator added). Any other code
			// returns up to the first 10 bytes of the reply body as text.
			if (((RESULTLOCKCMDHEAD)_header).getRetCode() != 0) {
				if(((RESULTLOCKCMDHEAD) _header).getRetCode()==28){
					return new RESULT(((RESULTLOCKCMDHEAD)_header).getRetCode(), "非法密码");
				}else if (((RESULTLOCKCMDHEAD) _header).getRetCode()==35){
					return new RESULT(((RESULTLOCKCMDHEAD)_header).getRetCode(), "用户名已存在");
				}else if (((RESULTLOCKCMDHEAD) _header).getRetCode()==32){
					return new RESULT(((RESULTLOCKCMDHEAD)_header).getRetCode(), "未添加管理员");
				}
				byte[] data = new byte[((RESULTLOCKCMDHEAD) _header).getDatalen()];
				System.arraycopy(_data, 0, data, 0, data.length);
				return new RESULT(((RESULTLOCKCMDHEAD)_header).getRetCode(), new String(data, 0, Math.min(10, data.length)));
			}
			// The same key derivation as in toCommand, read from the sending command's device
			// session.
			byte[] key = new byte[16];
			byte[] keyASeed = new byte[8];
			long APassA = ((LockSessionObject)((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyA();
			long COMKEY_NO_LOGIN = ((LockSessionObject)_lockcmd.getDDeviceObject().getSessionobject()).getCommkey_no_login();
			long APassB = ((LockSessionObject)((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyB();

			byte[] byt = SXLTools.LongToHex(APassA, 4);
			keyASeed[0] = byt[3];
			keyASeed[1] = byt[2];
			keyASeed[2] = byt[1];
			keyASeed[3] = byt[0];
			byte[] byt2 = SXLTools.LongToHex(COMKEY_NO_LOGIN, 4);
			keyASeed[4] = byt2[3];
			keyASeed[5] = byt2[2];
			keyASeed[6] = byt2[1];
			keyASeed[7] = byt2[0];
			byte[] byt_keyASeed = SXLTools.LongToHex(Hash.APHash(keyASeed), 4);
			key[0] = byt_keyASeed[3];
			key[1] = byt_keyASeed[2];
			key[2] = byt_keyASeed[1];
			key[3] = byt_keyASeed[0];

			byte[] keyBSeed = new byte[8];
			byte[] byt1 = SXLTools.LongToHex(APassB, 4);
			keyBSeed[0] = byt1[3];
			keyBSeed[1] = byt1[2];
			keyBSeed[2] = byt1[1];
			keyBSeed[3] = byt1[0];
			byte[] byt2B = SXLTools.LongToHex(COMKEY_NO_LOGIN, 4);
			keyBSeed[4] = byt2B[3];
			keyBSeed[5] = byt2B[2];
			keyBSeed[6] = byt2B[1];
			keyBSeed[7] = byt2B[0];
			byte[] byt_keyBSeed = SXLTools.LongToHex(Hash.APHash(keyBSeed), 4);

			key[4] = byt_keyBSeed[3];
			key[5] = byt_keyBSeed[2];
			key[6] = byt_keyBSeed[1];
			key[7] = byt_keyBSeed[0];

			byte[] byt3 = SXLTools.LongToHex(COMKEY_NO_LOGIN, 4);
			key[8] = byt3[3];
			key[9] = byt3[2];
			key[10] = byt3[1];
			key[11] = byt3[0];

			byte[] byt4 = SXLTools.LongToHex(APassA, 4);
			key[12] = byt4[3];
			key[13] = byt4[2];
			key[14] = byt4[1];
			key[15] = byt4[0];

			byte[] decryptdata = null;
			try {
				decryptdata = AES.Decrypt(_data, key);
			} catch (Exception e) {
				e.printStackTrace();
				// A decryption failure is reported as code 223 with the exception message.
				return new RESULT(223, "数据解密失败：" + e.getMessage());
			}
			if (decryptdata != null) {
				LogEx.d(TAG, SXLTools.BytesToHexString(decryptdata));
				// The user id is the second byte of the decrypted body. If decryption returns
				// null, user_id keeps its previous value (0 for a new result) and a default RESULT
				// is still returned.
				user_id = SXLTools.byteToInt(decryptdata[1]);


			}
			return new RESULT();
		}
		/**
		 * Meaningful only after doParseResultValue has run on a successful reply.
		 */
		public int getUserId(){
			return user_id;
		}
	}
}
