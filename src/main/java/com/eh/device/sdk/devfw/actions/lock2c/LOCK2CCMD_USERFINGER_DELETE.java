/*
 * Builds the command that asks a lock to delete the fingerprints of one user and parses the reply.
 * The request has the same shape as the add command except for the sub-operation byte, and it is
 * encrypted with the same session-derived key before the base toCommand(3). The reply uses a
 * different key made from common keys A and B, four bytes of the reply header's random field, and
 * org key A. After decryption, any reply that did not throw is reported as success.
 */
package com.eh.device.sdk.devfw.actions.lock2c;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCK2CACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;

/**
 * 按用户删除指纹命令
 */
public class LOCK2CCMD_USERFINGER_DELETE extends LOCKCMD {
	/**
	 * Only the low 8 bits go into body byte 1.
	 */
	protected int _userid;
	/**
	 * 构造
	 * @param src 源设备
	 * @param ddev 目标设备
	 */
	public LOCK2CCMD_USERFINGER_DELETE(DeviceObject src, DeviceObject ddev) {
		super(LOCK2CACTION.CMD_USERFPMGR, src, ddev);
		// 数据长度
		BODYDATALEN = 16;
		((LOCKCMDHEAD) this._header).setDatalen(BODYDATALEN);
		// 会话ID
		((LOCKCMDHEAD) this._header).setSID(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionID());
	}

	/**
	 * 取包体
	 */
	@Override
	public byte[] toCommand() {
		// 随机数
		long random = SXLTools.getRandomLong(9);
		((LOCKCMDHEAD) this._header).setRandom(random);
		// 取包体
		byte[] body = new byte[((LOCKCMDHEAD) this._header).getDatalen()];
		// The delete sub-operation code shares CMD_USERFPMGR with the add command, and only this
		// byte tells the two requests apart.
		body[0] = (byte) LOCK2CACTION.CMD_USERFPMGR_DELETE;
		body[1] = (byte) this._userid;
		body[2] = 0;
		body[3] = 0;
		body[4] = 0;
		body[5] = 0;
		body[6] = 0;
		body[7] = 0;
		body[8] = (byte) 1;
		body[9] = (byte) 2;
		body[10] = (byte) 3;
		body[11] = (byte) 4;
		body[12] = (byte) 5;
		body[13] = (byte) 6;
		body[14] = (byte) 7;
		body[15] = (byte) 8;
		// This key layout is the same as the add command's: bytes 7 to 4 of session key A, session
		// key B, common key A and common key B.
		byte[] key = new byte[16];
		byte[] bskeyA = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionKeyA());
		key[0] = bskeyA[7];
		key[1] = bskeyA[6];
		key[2] = bskeyA[5];
		key[3] = bskeyA[4];
		byte[] bskeyB = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionKeyB());
		key[4] = bskeyB[7];
		key[5] = bskeyB[6];
		key[6] = bskeyB[5];
		key[7] = bskeyB[4];
		byte[] ckeyA = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getCommonKeyA());
		key[8] = ckeyA[7];
		key[9] = ckeyA[6];
		key[10] = ckeyA[5];
		key[11] = ckeyA[4];
		byte[] ckeyB = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getCommonKeyB());
		key[12] = ckeyB[7];
		key[13] = ckeyB[6];
		key[14] = ckeyB[5];
		key[15] = ckeyB[4];
		try {
			// If encryption throws, _data keeps its earlier value and a command is still produced.
			_data = AES.Encrypt(body, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return toCommand(3);
	}

	/**
	 * 解包实现,由子类的实现产生
	 * @param data 数据体
	 * @return 解包结果
	 */
	@Override
	public RESULTLOCKCMD toResult(byte[] data) {
		return new RESULT_LOCK2CCMD_USERFINGER_DELETE(this, data);
	}
	/**
	 * This must be called before toCommand, since the body reads it there.
	 */
	public void setUserId(int uids){
		this._userid = uids;
	}
	/**
	 * 解包结果抽象
	 */
	public static class RESULT_LOCK2CCMD_USERFINGER_DELETE extends RESULTLOCKCMD {
		private final String TAG  = "RESULT_LOCK2CCMD_USERFINGER_DELETE_BYUSERID";
		public RESULT_LOCK2CCMD_USERFINGER_DELETE() {
			super();
		}
		public  RESULT_LOCK2CCMD_USERFINGER_DELETE(int err,String errtext) {
			super(err,errtext);
		}
		public RESULT_LOCK2CCMD_USERFINGER_DELETE(RESULT err) {
			super(err.getErrCode(),err.getErrText());
		}
		/**
		 * 包装处理
		 * @param cmd    原命令
		 * @param data   解包的数据
		 */
		public RESULT_LOCK2CCMD_USERFINGER_DELETE(LOCK2CCMD_USERFINGER_DELETE cmd, byte[] data) {
			super(cmd,data);
		}
		protected int _BODYDATALEN_SUCCESS = 16;   //设置成功数据长度
		protected int _BODYDATALEN_ERROR = 16;     //设置失败数据长度
		/**
		 * 解包
		 */
		protected RESULT doParseResultValue() {
			if (((RESULTLOCKCMDHEAD) this._header).getRetCode() != 0) {
				// 出错
				int datalen = ((RESULTLOCKCMDHEAD) this._header).getDatalen();
				int available = this._data == null ? 0 : this._data.length;
				byte[] orgData = new byte[Math.max(0, Math.min(datalen, available))];
				System.arraycopy(this._data, 0, orgData, 0, orgData.length);
				// The error text is cut to at most 10 bytes, so a 16-byte error body gives its
				// first 10 bytes.
				return new RESULT(((RESULTLOCKCMDHEAD) this._header).getRetCode(), new String(orgData, 0, Math.min(10, orgData.length)));
			} else {
				// The reply key is not the request key: common key A fills bytes 0 to 3 and common
				// key B fills bytes 4 to 7.
				byte[] key = new byte[16];
				byte[] ckeyA = SXLTools.longToBytes(((LockSessionObject) _lockcmd.getDDeviceObject().
						getSessionobject()).getCommonKeyA());
				key[0] = ckeyA[7];
				key[1] = ckeyA[6];
				key[2] = ckeyA[5];
				key[3] = ckeyA[4];
				byte[] ckeyB = SXLTools.longToBytes(((LockSessionObject) _lockcmd.getDDeviceObject().
						getSessionobject()).getCommonKeyB());
				key[4] = ckeyB[7];
				key[5] = ckeyB[6];
				key[6] = ckeyB[5];
				key[7] = ckeyB[4];
				// 包头中的随机数作为密钥的第8~11字节
				System.arraycopy(((RESULTLOCKCMDHEAD) this._header).getOrgHeader(), RESULTLOCKCMDHEAD.POS_RANDOM
						, key, 8, 4);
				// Org key A, taken as bytes 7 to 4 of its byte array, fills key bytes 12 to 15.
				byte[] orgKeyA = SXLTools.longToBytes(((LockSessionObject) _lockcmd.getDDeviceObject().
						getSessionobject()).getOrgKeyA());
				key[12] = orgKeyA[7];
				key[13] = orgKeyA[6];
				key[14] = orgKeyA[5];
				key[15] = orgKeyA[4];
				byte[] clearbyte_packet = null;
				try {
					
					clearbyte_packet = AES.Decrypt(_data, key);
				} catch (Exception e) {
					e.printStackTrace();
					return new RESULT(223, "数据解密失败：" + e.getMessage());
				}
				// Unlike the add command, a null plaintext does not produce an error here.
				if (clearbyte_packet != null) {
					LogEx.d(TAG,SXLTools.BytesToHexString(clearbyte_packet));
					
					// This requires at least 16 bytes with bytes 0 to 14 holding 1 to 15.
					if(clearbyte_packet.length >= _BODYDATALEN_SUCCESS &&
							clearbyte_packet[0] == 1 && clearbyte_packet[1] == 2 && clearbyte_packet[2] == 3 && clearbyte_packet[3] == 4 &&
							clearbyte_packet[4] == 5 && clearbyte_packet[5] == 6&& clearbyte_packet[6] == 7 && clearbyte_packet[7] == 8&&
							clearbyte_packet[8] == 9 && clearbyte_packet[9] == 10&& clearbyte_packet[10] == 11 && clearbyte_packet[11] == 12&&
							clearbyte_packet[12] == 13 && clearbyte_packet[13] == 14&& clearbyte_packet[14] == 15)
					{
						byte b = clearbyte_packet[15];
					}
				}
				// This is reached whenever decryption did not throw, whether the plaintext matched
				// the pattern, failed it, or was null.
				return new RESULT();
			}
		}
	}
	
}
