/*
 * Requests one user's record from a lock and decodes the encrypted reply into a LOCKUSERINFO.
 * setUserVo must be called first, because toCommand takes the user id from it and the result
 * parser reads its version to choose the reply layout. toCommand and doParseResultValue each build
 * the same 16-byte AES key from the target device's session and common values, so those values
 * must not change between sending and parsing. The parser returns 223 when decryption throws and
 * 225 when the body is null or shorter than the counts it declares. Otherwise it keeps the decoded
 * user, which getLockuser returns.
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
import com.eh.device.sdk.devfw.util.VersionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class LOCK2CCMD_USER_INFO extends LOCKCMD {

	public LOCK2CCMD_USER_INFO(DeviceObject devobj, DeviceObject ddevobj) {
		super(LOCK2CACTION.CMD_USERMGR, devobj, ddevobj);
		// The 16-byte body is one AES block; toCommand sizes its plaintext from this header
		// length.
		BODYDATALEN = 16;
		((LOCKCMDHEAD) _header).setDatalen(BODYDATALEN);
		((LOCKCMDHEAD) _header)
				.setSID(((LockSessionObject) ((Lock2CObject) _ddeviceobject)
						.getSessionobject()).getSessionID());
	}
	
	/**
	 * Each instance holds its own user. It decides both the user id sent and, through
	 * getVersion, which reply layout the parser uses.
	 */
	private UserVo userVo;
	protected Integer user_id;
	
	@Override
	public byte[] toCommand() {
		
		((LOCKCMDHEAD) _header).setRandom(SXLTools.getRandomLong(9));

		int len = ((LOCKCMDHEAD) _header).getDatalen();
		byte[] data = new byte[len];
		data[0] = (byte) LOCK2CACTION.CMD_USERMGR_INFO;
		// Only the low byte of the id is sent, so ids 0 to 255 go through unchanged and 256
		// becomes 0.
		data[1] = (byte) (userVo.getUser_id()&0xff);
		// Bytes 2 to 15 get 1 to 14; for example i=2 stores 1 and i=15 stores 14.
		for(int i=2;i<16;i++){
			data[i] = (byte) (i - 1);
		}
		
		byte[] b = new byte[16];
			// Key layout: bytes 7 down to 4 of each long's 8-byte form fill b in groups of four,
			// in the order session A, session B, common A, common B. The same layout appears in
			// the parser below.
			byte[] t = SXLTools
					.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject)
							.getSessionobject()).getSessionKeyA());
			b[0] = t[7];
			b[1] = t[6];
			b[2] = t[5];
			b[3] = t[4];
			
			t = SXLTools
					.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject)
							.getSessionobject()).getSessionKeyB());
			b[4] = t[7];
			b[5] = t[6];
			b[6] = t[5];
			b[7] = t[4];
			
			t = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject)
					.getSessionobject()).getCommonKeyA());
			b[8] = t[7];
			b[9] = t[6];
			b[10] = t[5];
			b[11] = t[4];
			
			t = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject)
					.getSessionobject()).getCommonKeyB());
			b[12] = t[7];
			b[13] = t[6];
			b[14] = t[5];
			b[15] = t[4];
			
			try {
				// On failure the trace is printed, _data keeps its earlier value and toCommand(3)
				// still runs.
				_data = AES.Encrypt(data, b);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		return toCommand(3);
	}

	@Override
	public RESULTLOCKCMD toResult(byte[] cmddata) {
		return (new RESULT_LOCK2CCMD_USER_INFO(this, cmddata));
	}

	
	public UserVo getUserVo() {
		return userVo;
	}
	public Integer getUser_id() {
		return user_id;
	}
	
	public void setUserVo(UserVo userVo){
		this.userVo = userVo;
	}
	public void setUser_id(Integer user_id){
		this.user_id = user_id;
	}
	
	/**
	 * 用户数据返回
	 */
	public static class RESULT_LOCK2CCMD_USER_INFO extends RESULTLOCKCMD {
		private final String TAG = "RESULT_LOCK2CCMD_USER_INFO";
		protected LOCKUSERINFO lockuser;
		protected int _BODYDATALEN_SUCCESS = 16;
		protected int _BODYDATALEN_ERROR 	 = 16;

		public RESULT_LOCK2CCMD_USER_INFO(){
		}
		public RESULT_LOCK2CCMD_USER_INFO(int errCode, String errText) {
			super(errCode, errText);
		}
		
		public RESULT_LOCK2CCMD_USER_INFO(RESULT ret){
			super(ret.getErrCode(), ret.getErrText());
		}
		public RESULT_LOCK2CCMD_USER_INFO(LOCK2CCMD_USER_INFO lockcmd, byte[] resultdata) {
			super(lockcmd, resultdata);
		}

		@Override
		protected RESULT doParseResultValue() {
			if (((RESULTLOCKCMDHEAD) _header).getRetCode() != 0) {
				// Non-zero codes return at most the first 10 bytes of the raw, undecrypted body as
				// text. datalen must be no larger than _data.
				int datalen =((RESULTLOCKCMDHEAD) _header).getDatalen();
				byte[] data = new byte[datalen];
				System.arraycopy(_data, 0, data, 0, datalen);
				
				return new RESULT(
						((RESULTLOCKCMDHEAD) _header).getRetCode(), new String(
								data, 0, Math.min(10, datalen)));
				
			}
			
			// The key is rebuilt from the command's target device at parse time, so it matches the
			// send-time key only if the session values are unchanged.
			byte[] b = new byte[16];
			byte[] t = SXLTools
					.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject())
							.getSessionobject()).getSessionKeyA());
			b[0] = t[7];
			b[1] = t[6];
			b[2] = t[5];
			b[3] = t[4];
			
			t = SXLTools
					.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject())
							.getSessionobject()).getSessionKeyB());
			b[4] = t[7];
			b[5] = t[6];
			b[6] = t[5];
			b[7] = t[4];
			
			t = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject())
					.getSessionobject()).getCommonKeyA());
			b[8] = t[7];
			b[9] = t[6];
			b[10] = t[5];
			b[11] = t[4];
			
			t = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject())
					.getSessionobject()).getCommonKeyB());
			b[12] = t[7];
			b[13] = t[6];
			b[14] = t[5];
			b[15] = t[4];

			byte[] data;
			try {
				data = AES.Decrypt(this._data, b);
			} catch (Exception e) {
				e.printStackTrace();
				return new RESULT(223, "数据解密失败："+e.getMessage());
			}

			if(data!=null){
				lockuser = new LOCKUSERINFO();
				// The role byte is widened with sign, so role values above 127 arrive negative.
				lockuser.setUser_id(data[0]&0xff);//1
				lockuser.setRole(data[1]);//1
				
				// Body bytes 2 to 5 are reversed into pwdBy before conversion, as are the time
				// fields below.
				byte[] pwdBy = new byte[4];
				pwdBy[0] = data[5];
				pwdBy[1] = data[4];
				pwdBy[2] = data[3];
				pwdBy[3] = data[2];
				if (_lockcmd.getDDeviceObject().getProfile().getDevType() == (byte) 0x91 ||
						( _lockcmd.getDDeviceObject().getProfile().getDevType() == (byte) 0x95 && _lockcmd.getDDeviceObject().getProfile().getSubDevType() == 5)) {
					// first hex digit holds the password length, the rest the value
					String str = SXLTools.BytesToHexString(pwdBy, 0 , 4);
					// The first hex digit is swapped for 0 so that bytes2Long reads only the
					// remaining seven digits as the password value.
					byte[] bt = SXLTools.hexStringToBytes(new StringBuilder().append(str).replace(0, 1, "0").toString());
					// The first hex digit is read as a decimal length. A digit from A to F makes
					// parseInt throw NumberFormatException, which nothing here catches.
					int aaa = Integer.parseInt(str.substring(0, 1));
					String bbb = String.valueOf(SXLTools.bytes2Long(bt));
					int pwdBit = bbb.length();
					// Left-pads with zeros up to the stored length: with length 6 and value 123, z
					// is 3 and the result is "000123". A value already that long or longer is left
					// as is.
					if(bbb.length()<aaa){
						int z = aaa-pwdBit;
						for(int i=0;i<z;i++){
							bbb = "0"+bbb;
						}
					}
					lockuser.setLong_pwd(bbb);
				} else {
					lockuser.setLong_pwd(SXLTools.bytes2Long(pwdBy)+"");//4
				}
			
				
				// The layout choice reads the device type from the reply header, while the
				// password and card-count checks read it from the device profile. getUserVo
				// returning null here would throw.
				if(((RESULTLOCKCMDHEAD) _header).getDDevType() == (byte) 0x91 && VersionUtils.isVersion34(((LOCK2CCMD_USER_INFO) _lockcmd).getUserVo().getVersion())){
					// Bytes 0 to 25 are needed up to and including the finger count at index 25.
					if (data.length < 26) {
						return new RESULT(225, "解包出错：数据长度不足");
					}
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
					byte[] stime = new byte[4];
					stime[0] = data[9];
					stime[1] = data[8];
					stime[2] = data[7];
					stime[3] = data[6];
					// The four bytes are seconds since the epoch, scaled to milliseconds and
					// formatted in UTC at minute precision.
					lockuser.setStart_time(sdf.format(new Date(SXLTools.bytes2Long(stime)*1000L)));//4
					
					byte[] etime = new byte[4];
					etime[0] = data[13];
					etime[1] = data[12];
					etime[2] = data[11];
					etime[3] = data[10];
					lockuser.setEnd_time(sdf.format(new Date(SXLTools.bytes2Long(etime)*1000L)));//4
					
					lockuser.setLogin_way(data[14]);//1
					lockuser.setState(data[15]);//1
					byte[] user_name = new byte[9];
					System.arraycopy(data, 16, user_name, 0, 9);
					try {
						// In this layout the 9-byte name is decoded as UTF-8; trim removes padding
						// spaces and control characters, including zero bytes, from both ends.
						lockuser.setUser_name(new String(user_name,"utf-8").trim());
					} catch (Exception e) {
						e.printStackTrace();
					}//9
					
					int total_finger;
					total_finger = data[25]&0xff;
					// Each finger id takes two bytes starting at 26. With 2 fingers the ids fill
					// 26 to 29 and the phone count sits at 30, so the length must be at least 31.
					if (data.length < 27 + total_finger * 2) {
						return new RESULT(225, "解包出错：数据长度不足");
					}
					lockuser.setTotal_finger(total_finger);//1
					
					List<Integer> finger_ids = new ArrayList<Integer>();
					for(int i=0;i<total_finger;i++){
						byte[] bb = new byte[4];
						bb[0] = (byte) 0x00;
						bb[1] = (byte) 0x00;
						// The higher-indexed byte of each pair is placed as the higher byte of the
						// 4-byte array.
						bb[2] = data[27+2*i];
						bb[3] = data[26+2*i];
						finger_ids.add(SXLTools.byteToInt(bb));
					}
					lockuser.setFinger_ids(finger_ids);//total_finger*2
					
					int total_phone = data[26+total_finger*2]&0xff;
					// Phones take one byte each after the phone count. With 2 fingers and 3 phones
					// the phones sit at 31 to 33, so the length must be at least 34.
					if (data.length < 27 + total_finger * 2 + total_phone) {
						return new RESULT(225, "解包出错：数据长度不足");
					}
					lockuser.setTotal_phone((byte) total_phone);//1
					
					List<Integer> phone_ids = new ArrayList<Integer>();
					for(int i=0;i<total_phone;i++){
						phone_ids.add(data[27 + total_finger * 2 + i]&0xff);
					}
					lockuser.setPhone_ids(phone_ids);//total_phone*1
					
				}else{
					// Bytes 0 to 19 are needed up to and including the finger count at index 19.
					if (data.length < 20) {
						return new RESULT(225, "解包出错：数据长度不足");
					}
					byte[] shortPwd = new byte[4];
				
					shortPwd[0] = (byte)0;
					shortPwd[1] = (byte)0;
					shortPwd[2] = data[7];
					shortPwd[3] = data[6];
					// The two bytes at 6 and 7 are swapped and zero-padded to four bytes before
					// byteToInt.
					lockuser.setShort_pwd(SXLTools.byteToInt(shortPwd)+"");//2
					
					lockuser.setLogin_way(data[8]);//1
					lockuser.setState(data[9]);//1
					byte[] user_name = new byte[9];
					System.arraycopy(data, 10, user_name, 0, 9);
					try {
						// This layout decodes the same 9-byte name field as GBK instead of UTF-8.
						lockuser.setUser_name(new String(user_name, "gbk").trim());
					} catch (Exception e) {
						e.printStackTrace();
					}//9
					
					int total_finger;
					total_finger = data[19]&0xff;
					// With 1 finger the id sits at 20 to 21 and the phone count at 22, so the
					// length must be at least 23.
					if (data.length < 21 + total_finger * 2) {
						return new RESULT(225, "解包出错：数据长度不足");
					}
					lockuser.setTotal_finger(total_finger);//1
					
					List<Integer> finger_ids = new ArrayList<Integer>();
					for(int i=0;i<total_finger;i++){
						byte[] bb = new byte[4];
						bb[0] = (byte) 0x00;
						bb[1] = (byte) 0x00;
						bb[2] = data[21+2*i];
						bb[3] = data[20+2*i];
						finger_ids.add(SXLTools.byteToInt(bb));
					}
					lockuser.setFinger_ids(finger_ids);//total_finger*2
					
					int total_phone = data[20+total_finger*2]&0xff;
					if (data.length < 21 + total_finger * 2 + total_phone) {
						return new RESULT(225, "解包出错：数据长度不足");
					}
					lockuser.setTotal_phone((byte) total_phone);//1
					
					List<Integer> phone_ids = new ArrayList<Integer>();
					for(int i=0;i<total_phone;i++){
						phone_ids.add(data[21 + total_finger * 2 + i]&0xff);
					}
					lockuser.setPhone_ids(phone_ids);//total_phone*1

					// Only these device types carry a card-count byte after the phone ids. With 1
					// finger and 2 phones it sits at index 25, so the length check requires at
					// least 26.
					if (_lockcmd.getDDeviceObject().getProfile().getDevType() == (byte) 0xA8 || _lockcmd.getDDeviceObject().getProfile().getDevType() == (byte) 0xA9 || _lockcmd.getDDeviceObject().getProfile().getDevType() == (byte) 0x97
							|| DeviceTypeUtils.isD8ProLock(_lockcmd.getDDeviceObject().getProfile().getDevType(), _lockcmd.getDDeviceObject().getProfile().getSubDevType())
							|| ( _lockcmd.getDDeviceObject().getProfile().getDevType() == (byte) 0x95 && _lockcmd.getDDeviceObject().getProfile().getSubDevType() == 5)) {
						if (data.length < 22 + total_finger * 2 + total_phone) {
							return new RESULT(225, "解包出错：数据长度不足");
						}
						// The byte is passed as is, so counts above 127 arrive negative in the int
						// setter.
						byte cardCount = data[21 + total_finger * 2 + total_phone];
						lockuser.setCard_count(cardCount);

					}
				}
				
			}else{
				return new RESULT(225,"解包出错：包为空");
			}
			// Reached only after every field for the chosen layout has been decoded.
			return new RESULT();
		}
		
		/**
		 * Null until a parse reaches the decode step. A parse that later returns 225 still leaves
		 * the partly filled user here.
		 */
		public LOCKUSERINFO getLockuser() {
			return lockuser;
		}


		public void setLockuser(LOCKUSERINFO lockuser) {
			this.lockuser = lockuser;
		}


	/**
	 * Start and end times are filled only by the version-34 layout, and short_pwd only by the
	 * other one. card_count is set only for the device types listed in the parser. Fields a layout
	 * does not fill keep their Java defaults.
	 */
	public static class LOCKUSERINFO{
		private String user_name;//9
		
		private String long_pwd;//4
		
		private String short_pwd;//2
		
		private int total_finger;//1
		
		private int total_phone;//1
		
		private List<Integer> finger_ids;//total_finger*2
		
		private List<Integer> phone_ids;//total_phone*1
		
		private int user_id;//1
		
		private int role;//1
		
		private int login_way;//1
		
		private int state;//1
		
		private String start_time;
		
		private String end_time;

		private int card_count;
		
		public int getCard_count() {
			return card_count;
		}
		public void setCard_count(int card_count) {
			this.card_count = card_count;
		}
		public String getEnd_time() {
			return end_time;
		}
		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}
		public List<Integer> getFinger_ids() {
			return finger_ids;
		}
		public void setFinger_ids(List<Integer> finger_ids) {
			this.finger_ids = finger_ids;
		}
		public int getLogin_way() {
			return login_way;
		}
		public void setLogin_way(int login_way) {
			this.login_way = login_way;
		}
		
		public String getLong_pwd() {
			return long_pwd;
		}
		public void setLong_pwd(String long_pwd) {
			this.long_pwd = long_pwd;
		}
		public List<Integer> getPhone_ids() {
			return phone_ids;
		}
		public void setPhone_ids(List<Integer> phone_ids) {
			this.phone_ids = phone_ids;
		}
		public int getRole() {
			return role;
		}
		public void setRole(int role) {
			this.role = role;
		}
		public String getShort_pwd() {
			return short_pwd;
		}
		public void setShort_pwd(String short_pwd) {
			this.short_pwd = short_pwd;
		}
		public String getStart_time() {
			return start_time;
		}
		public void setStart_time(String start_time) {
			this.start_time = start_time;
		}
		public int getState() {
			return state;
		}
		public void setState(int state) {
			this.state = state;
		}
		public int getTotal_finger() {
			return total_finger;
		}
		public void setTotal_finger(int total_finger) {
			this.total_finger = total_finger;
		}
		public int getTotal_phone() {
			return total_phone;
		}
		public void setTotal_phone(int total_phone) {
			this.total_phone = total_phone;
		}
		public int getUser_id() {
			return user_id;
		}
		public void setUser_id(int user_id) {
			this.user_id = user_id;
		}
		public String getUser_name() {
			return user_name;
		}
		public void setUser_name(String user_name) {
			this.user_name = user_name;
		}
	}
}

}
