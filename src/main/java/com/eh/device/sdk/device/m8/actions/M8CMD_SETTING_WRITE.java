/*
 * Builds and parses the M8 lock's encrypted settings-write command, which carries the keyboard
 * status. The constructor fixes a 16-byte body and stamps the session ID into the header.
 * toCommand pads a 12-byte settings block and AES-encrypts it with a 16-byte key assembled from
 * the session's two session keys and two common keys, storing the ciphertext as the body. The
 * nested result class rebuilds the same key to decrypt the lock's reply, or turns a nonzero return
 * code into an error result.
 */
package com.eh.device.sdk.device.m8.actions;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SETTING_WRITE;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;

public class M8CMD_SETTING_WRITE extends LOCK2CCMD_SETTING_WRITE{
	
	protected int _enable;

	/**
	 * Requires ddevobj to be a Lock2CObject whose session object is a LockSessionObject, or these
	 * casts throw ClassCastException; the header length is set to match the 16-byte body, which is
	 * one AES block.
	 */
	public M8CMD_SETTING_WRITE(DeviceObject devobj, DeviceObject ddevobj) {
		super(devobj, ddevobj);
		BODYDATALEN = 16;
		((LOCKCMD.LOCKCMDHEAD)_header).setDatalen(BODYDATALEN);
		((LOCKCMD.LOCKCMDHEAD)_header).setSID(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getSessionID());
	}

	@Override
	public byte[] toCommand() {
		((LOCKCMD.LOCKCMDHEAD)_header).setRandom(SXLTools.getRandomLong(9));
		// Bytes 0 to 4 are 0xFF, byte 5 is the keyboard status, and bytes 6 to 11 stay zero before
		// AesBuWei turns the block into the encryption input.
		byte[] enable = new byte[12];
		enable[0] = (byte) 0xFF;
		enable[1] = (byte) 0xFF;
		enable[2] = (byte) 0xFF;
		enable[3] = (byte) 0xFF;
		enable[4] = (byte) 0xFF;
		// A status of 0 is replaced with 2 and written back into the parameters, so later reads
		// also see 2; for example, status 0 is sent as byte 0x02, while status 1 is sent as 0x01.
		if (paramters.getKeyboard_status()==0)paramters.setKeyboard_status(2);
		enable[5] = (byte) (paramters.getKeyboard_status() & 0xff);
		byte[] denable = AES.AesBuWei(enable);
		// AES key: low 4 bytes of each session/common key, byte order reversed
		byte[] denableData = new byte[16];
		byte[] AttrKeyA = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getSessionKeyA());
		denableData[0] = AttrKeyA[7];
		denableData[1] = AttrKeyA[6];
		denableData[2] = AttrKeyA[5];
		denableData[3] = AttrKeyA[4];
		byte[] AttrKeyB = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getSessionKeyB());
		denableData[4] = AttrKeyB[7];
		denableData[5] = AttrKeyB[6];
		denableData[6] = AttrKeyB[5];
		denableData[7] = AttrKeyB[4];
		byte[] AttrKeyC = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getCommonKeyA());
		denableData[8] = AttrKeyC[7];
		denableData[9] = AttrKeyC[6];
		denableData[10]= AttrKeyC[5];
		denableData[11]= AttrKeyC[4];
		byte[] AttrKeyD = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getCommonKeyB());
		denableData[12] = AttrKeyD[7];
		denableData[13] = AttrKeyD[6];
		denableData[14]= AttrKeyD[5];
		denableData[15]= AttrKeyD[4];
		// If encryption throws, the exception is only printed and _data keeps whatever it held
		// before, and the command is still built from it.
		try {
			_data = AES.Encrypt(denable, denableData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return toCommand(3);
	}

	@Override
	public LOCKCMD.RESULTLOCKCMD toResult(byte[] data) {
		// Wraps the reply bytes in the M8 result type, so its doParseResultValue, not the
		// inherited one, decodes them.
		return new RESULT_M8CMD_SETTING_WRITE(this, data);
	}
	
	public void setEnable(int enable) {
		this._enable = enable;
	}
	
	public static class RESULT_M8CMD_SETTING_WRITE extends RESULT_LOCK2CCMD_SETTING_WRITE{
		private final  String TAG = "M8CMD_SETTING_WRITE";
		/**
		 * Both expected body lengths are 16 bytes, the same single-block size the command sends.
		 */
		protected int _BODYDATALEN_SUCCESS = 16;
		protected int _BODYDATALEN_ERROR = 16;
		public RESULT_M8CMD_SETTING_WRITE() {
			super();
		}

		public RESULT_M8CMD_SETTING_WRITE(int errCode, String errText) {
			super(errCode, errText);
		}

		/**
		 * Keeps only the error code and text of the given result.
		 */
		public RESULT_M8CMD_SETTING_WRITE(RESULT result) {
			super(result.getErrCode(), result.getErrText());
		}

		public RESULT_M8CMD_SETTING_WRITE(M8CMD_SETTING_WRITE cmd, byte[] data) {
			super(cmd, data);
		}

		@SuppressWarnings("static-access")
		@Override
		protected RESULT doParseResultValue() {
			// A nonzero return code skips decryption. The body length is clamped to both the
			// header's datalen and the bytes received, and the error text is made from at most the
			// first 10 of those bytes in the platform default charset. For example, datalen 16
			// with 12 bytes received copies 12 bytes and uses the first 10, while a negative
			// datalen gives an empty text.
			if (((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD)_header).getRetCode() != 0) {
				int datalen = ((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD)_header).getDatalen();
				byte[] body = new byte[Math.max(0, Math.min(datalen, _data.length))];
				System.arraycopy(_data, 0, body, 0, body.length);
				return new RESULT(((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD)_header).getRetCode(), new String(body, 0, Math.min(10, body.length)));
			}
			// The key must be built exactly as in toCommand, from the same session object reached
			// through the command, or the reply will not decrypt.
			byte[] denableData = new byte[16];
			byte[] AttrKeyA = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyA());
			denableData[0] = AttrKeyA[7];
			denableData[1] = AttrKeyA[6];
			denableData[2] = AttrKeyA[5];
			denableData[3] = AttrKeyA[4];
			byte[] AttrKeyB = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyB());
			denableData[4] = AttrKeyB[7];
			denableData[5] = AttrKeyB[6];
			denableData[6] = AttrKeyB[5];
			denableData[7] = AttrKeyB[4];
			byte[] AttrKeyC = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyA());
			denableData[8] = AttrKeyC[7];
			denableData[9] = AttrKeyC[6];
			denableData[10]= AttrKeyC[5];
			denableData[11]= AttrKeyC[4];
			byte[] AttrKeyD = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyB());
			denableData[12] = AttrKeyD[7];
			denableData[13] = AttrKeyD[6];
			denableData[14]= AttrKeyD[5];
			denableData[15]= AttrKeyD[4];
			byte[] deData;
			try {
				// A null plaintext gives error 225, and a thrown exception gives error 223 with
				// the exception message appended.
				deData = AES.Decrypt(_data, denableData);
				if(deData == null)return new RESULT(225, "数据解密后为空");
			} catch (Exception e) {
				e.printStackTrace();
	            return new RESULT(223, "数据解密失败："+e.getMessage());
			}
			// The decrypted bytes are only logged as hex; any successful decryption yields a
			// default success result without its content being checked.
			LogEx.d(TAG, SXLTools.BytesToHexString(deData));
			return new RESULT();
		}
	}

}
