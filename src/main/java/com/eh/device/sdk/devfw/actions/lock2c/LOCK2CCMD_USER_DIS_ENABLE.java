/*
 * Builds the 16-byte encrypted user-management request that sets one lock user's status, and
 * parses the lock's reply. setUser must supply the user before toCommand runs. toCommand fills the
 * body from that user's status and id, then AES-encrypts it with a 16-byte key built from the four
 * session values held by the target device's session object. It then hands off to the inherited
 * toCommand(3). toResult wraps a reply in the nested result class, which maps three known error
 * codes to fixed messages and reports success for code zero.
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

public class LOCK2CCMD_USER_DIS_ENABLE extends LOCKCMD {

	/**
	 * Set only by setUser; toCommand reads it without a null check, so it must be set before the
	 * command is built.
	 */
	private UserVo _lockuser;

	public LOCK2CCMD_USER_DIS_ENABLE(DeviceObject devobj,
			DeviceObject ddevobj) {
		super(LOCK2CACTION.CMD_USERMGR, devobj, ddevobj);
		// Sixteen bytes is one AES block; toCommand sizes its plaintext array from the header
		// length set here.
		BODYDATALEN = 16;
		((LOCKCMDHEAD) _header).setDatalen(BODYDATALEN);
		((LOCKCMDHEAD) _header)
				.setSID(((LockSessionObject) ((Lock2CObject) _ddeviceobject)
						.getSessionobject()).getSessionID());
	}

	@Override
	public byte[] toCommand() {
		((LOCKCMDHEAD) _header).setRandom(SXLTools.getRandomLong(9));

		int len = ((LOCKCMDHEAD) _header).getDatalen();
		byte[] data = new byte[len];
		System.out.println("AOAO---_lockuser.getDisable_or_enable()---:"+_lockuser.getDisable_or_enable());
		// Status "1" writes 69 and status "2" writes 80 into byte 0; any other status leaves byte
		// 0 as zero. getUser_status must not be null.
		if(_lockuser.getUser_status().equals("1")){
			data[0] = 69;
		}
			if(_lockuser.getUser_status().equals("2")){
				data[0] = 80;
			}
		data[1] = (byte) (0x01);
		// The cast keeps only the low eight bits of the user id, so 257 would be sent as 1.
		data[2] = (byte) (_lockuser.getUser_id());
		// Bytes 3 to 15 carry the fixed sequence 1 through 13.
		data[3] = (byte) (1);
		
		data[4] =(byte)2;
		data[5] = (byte) (3);
		data[6] =(byte) (4);
		
		data[7] =(byte)5;
		data[8] = (byte) (6);
		data[9] =(byte)(7);
		data[10] = (byte) (8);
		
		data[11] =(byte)(9);
		data[12] = (byte) (10);
		data[13] =(byte)(11);
		data[14] = (byte) (12);
		
		data[15] =(byte)(13);
		System.out.println("AOAO---doChangeUserStatus---:"+len);
		 try {
			byte[] b = new byte[16];
				// The key takes bytes 7 down to 4 of each 8-byte value, in the order session A,
				// session B, common A, common B, four bytes each; the user-info reply parser
				// builds the same key.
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
				
				// If anything in the block throws, the trace is printed, _data keeps its earlier
				// value and toCommand(3) still runs.
				_data = AES.Encrypt(data, b);
		} catch (Exception e){
			e.printStackTrace();
		}
		return toCommand(3);
	}

	@Override
	public RESULTLOCKCMD toResult(byte[] cmddata) {
		return (new RESULT_LOCK2CCMD_USER_DIS_ENABLE(this, cmddata));
	}
	
	public void setUser(UserVo lockuser){
		_lockuser = lockuser;
	}

	/**
	 * 用户数据返回
	 */
	public static class RESULT_LOCK2CCMD_USER_DIS_ENABLE extends RESULTLOCKCMD {
		private final String TAG = "RESULT_LOCK2CCMD_USER_DIS_ENABLE";

		public RESULT_LOCK2CCMD_USER_DIS_ENABLE(){
		}
		public RESULT_LOCK2CCMD_USER_DIS_ENABLE(int errCode, String errText) {
			super(errCode, errText);
		}
		
		public RESULT_LOCK2CCMD_USER_DIS_ENABLE(RESULT ret){
			super(ret.getErrCode(), ret.getErrText());
		}
		public RESULT_LOCK2CCMD_USER_DIS_ENABLE(LOCK2CCMD_USER_DIS_ENABLE lockcmd, byte[] resultdata) {
			super(lockcmd, resultdata);
		}

		@Override
		protected RESULT doParseResultValue() {
			// Codes 28, 35 and 32 get fixed messages. Any other non-zero code returns at most the
			// first 10 bytes of the raw reply body as text.
			if (((RESULTLOCKCMDHEAD) _header).getRetCode() != 0) {
				if(((RESULTLOCKCMDHEAD) _header).getRetCode() == 28){
					return new RESULT(
							((RESULTLOCKCMDHEAD) _header).getRetCode(), "非法密码");
				}else if(((RESULTLOCKCMDHEAD) _header).getRetCode() == 35){
					return new RESULT(
							((RESULTLOCKCMDHEAD) _header).getRetCode(), "用户名已存在");
				}else if(((RESULTLOCKCMDHEAD) _header).getRetCode() == 32){
					return new RESULT(
							((RESULTLOCKCMDHEAD) _header).getRetCode(), "未添加管理员");
				}else{
				// The header's datalen must not exceed _data's length, or arraycopy throws.
				int datalen =((RESULTLOCKCMDHEAD) _header).getDatalen();
				byte[] data = new byte[datalen];
				System.arraycopy(_data, 0, data, 0, datalen);
				
				return new RESULT(
						((RESULTLOCKCMDHEAD) _header).getRetCode(), new String(
								data, 0, Math.min(10, datalen)));
				}
			}
			// Code zero returns an empty RESULT without reading the body.
			return new RESULT();
		}
}
}
