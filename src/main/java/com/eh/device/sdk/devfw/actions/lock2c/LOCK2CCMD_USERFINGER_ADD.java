/*
 * Builds the command that asks a lock to add a fingerprint for one user and parses the reply. Call
 * setUserId before toCommand, because the body is built only then. toCommand fills a 16-byte body,
 * AES-encrypts it with a 16-byte key made from four session values, and passes it to the base
 * toCommand(3). The result class rebuilds the same key to decrypt a successful reply. For header
 * device type 82 with subtype 4, it checks bytes 12 to 15 and reads the fingerprint count from
 * byte 0.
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
 * 按用户增加指纹命令
 */
public class LOCK2CCMD_USERFINGER_ADD extends LOCKCMD {
	/**
	 * Only the low 8 bits reach the body, so a user ID of 300 is sent as 44.
	 */
	protected int _userid;   //用户ID
	/**
	 * 构造
	 * @param src 源设备
	 * @param ddev 目标设备
	 */
	public LOCK2CCMD_USERFINGER_ADD(DeviceObject src, DeviceObject ddev) {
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
		// Byte 0 selects the add-by-user sub-operation under CMD_USERFPMGR, and byte 1 carries the
		// user ID.
		body[0] = (byte) LOCK2CACTION.CMD_USERFPMGR_C;    //代表按用户增加指纹
		body[1] = (byte) this._userid;
		// Bytes 2 to 7 are zero, and bytes 8 to 15 hold the fixed sequence 1 to 8.
		body[2] = 0;
		body[3] = 0;
		body[4] = 0;
		body[5] = 0;
		body[6] = 0;
		body[7] = 0;
		body[8] = (byte) 0x01;
		body[9] = (byte) 0x02;
		body[10] = (byte) 0x03;
		body[11] = (byte) 0x04;
		body[12] = (byte) 0x05;
		body[13] = (byte) 0x06;
		body[14] = (byte) 0x07;
		body[15] = (byte) 0x08;
		
		// The key takes four bytes from each of session key A, session key B, common key A and
		// common key B, in that order. From each long's byte array it takes indexes 7, 6, 5 and 4,
		// which is reversed order.
		byte[] key = new byte[16];
		byte[] bskeyA = SXLTools.longToBytes((((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionKeyA()));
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
			// If encryption throws, the trace is printed and _data keeps whatever it held before,
			// and the command is still assembled below.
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
		return new RESULT_LOCK2CCMD_USERFINGER_ADD(this, data);
	}
	/**
	 * This must be called before toCommand; otherwise the body carries user ID 0.
	 */
	public void setUserId(int uids){
		_userid=uids;
	}
	/**
	 * 解包结果抽象
	 */
	public static class RESULT_LOCK2CCMD_USERFINGER_ADD extends RESULTLOCKCMD {
		private final String TAG  = "RESULT_LOCKCMD_FINGERADD";
		public RESULT_LOCK2CCMD_USERFINGER_ADD() {
			super();
		}
		public  RESULT_LOCK2CCMD_USERFINGER_ADD(int err,String errtext) {
			super(err,errtext);
		}
		public RESULT_LOCK2CCMD_USERFINGER_ADD(RESULT err) {
			super(err.getErrCode(),err.getErrText());
		}
		/**
		 * 包装处理
		 * @param cmd    原命令
		 * @param data   解包的数据
		 */
		public RESULT_LOCK2CCMD_USERFINGER_ADD(LOCK2CCMD_USERFINGER_ADD cmd, byte[] data) {
			super(cmd,data);
		}
		/**
		 * Both lengths are 16, and only the success length is used, as the minimum decrypted size
		 * in the check below.
		 */
		protected int _BODYDATALEN_SUCCESS = 16;   //设置成功数据长度
		protected int _BODYDATALEN_ERROR = 16;     //设置失败数据长度
		/**
		 * The count stays 0 unless the device-type branch below runs.
		 */
		int fingcount;   //当前指纹数量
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
				return new RESULT(((RESULTLOCKCMDHEAD) this._header).getRetCode(), new String(orgData, 0, orgData.length));
			} else {
				// This key is built the same way as in toCommand but is read from the session at
				// parse time, so the session keys must not change between sending and parsing.
				byte[] key = new byte[16];
				byte[] skeyA = SXLTools.longToBytes(((LockSessionObject) _lockcmd.getDDeviceObject().
						getSessionobject()).getSessionKeyA());
				key[0] = skeyA[7];
				key[1] = skeyA[6];
				key[2] = skeyA[5];
				key[3] = skeyA[4];
				byte[] skeyB = SXLTools.longToBytes(((LockSessionObject) _lockcmd.getDDeviceObject().
						getSessionobject()).getSessionKeyB());
				key[4] = skeyB[7];
				key[5] = skeyB[6];
				key[6] = skeyB[5];
				key[7] = skeyB[4];
				byte[] ckeyA = SXLTools.longToBytes(((LockSessionObject) _lockcmd.getDDeviceObject().
						getSessionobject()).getCommonKeyA());
				key[8] = ckeyA[7];
				key[9] = ckeyA[6];
				key[10] = ckeyA[5];
				key[11] = ckeyA[4];
				byte[] ckeyB = SXLTools.longToBytes(((LockSessionObject) _lockcmd.getDDeviceObject().
						getSessionobject()).getCommonKeyB());
				key[12] = ckeyB[7];
				key[13] = ckeyB[6];
				key[14] = ckeyB[5];
				key[15] = ckeyB[4];
				byte[] clearbyte_packet = null;
				try {
					
					// A decryption exception becomes error 223, carrying the exception message.
					clearbyte_packet = AES.Decrypt(_data, key);
				} catch (Exception e) {
					e.printStackTrace();
					return new RESULT(223, "数据解密失败：" + e.getMessage());
				}
				// A null plaintext becomes error 225.
				if (clearbyte_packet == null) {
					return new RESULT(225, "解包出错：包为空");
				}
				LogEx.i(TAG,"当前设备：" +"数据："+SXLTools.BytesToHexString(clearbyte_packet));
				LogEx.i(TAG,"当前设备："+SXLTools.byteToInt(((RESULTLOCKCMDHEAD) this._header).getDDevType()));
				// Only device type 82 with subtype 4 is checked and parsed; any other type returns
				// success without looking at the plaintext.
				if (((RESULTLOCKCMDHEAD) this._header).getDDevType() == 82 &&
						((RESULTLOCKCMDHEAD) this._header).getDSubDevType() == 4) {
					if (clearbyte_packet.length < _BODYDATALEN_SUCCESS) {
						return new RESULT(224, "解包出错：包校验出错");
					}
					Boolean b = true;
					// 第12~15字节应依次为1~4
					for(int j =12;j<(_BODYDATALEN_SUCCESS);j++)
					{
						// Each byte must equal its index minus 11: index 12 must hold 1 and index
						// 15 must hold 4.
						if(clearbyte_packet[j] != (byte)(j-11))
						{
							b=false;
							break;
						}
					}
					if(!b)
					{
						return new RESULT(224, "解包出错：包校验出错");
					}
					//指纹开始
					fingcount = (int)clearbyte_packet[0];
					LogEx.i(TAG,"当前设备手指数量：" +fingcount);
				}
				return new RESULT();
			}
		}
		public int getFingcount() {
			return fingcount;
		}
		/**
		 * This overwrites any count parsed from the reply.
		 */
		public void setFingcount(int fingcount) {
			this.fingcount = fingcount;
		}

	}
}
