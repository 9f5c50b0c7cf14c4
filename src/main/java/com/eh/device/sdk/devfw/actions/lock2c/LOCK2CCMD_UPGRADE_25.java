/*
 * Builds the firmware upgrade command for a lock and parses the lock's reply to it. The caller's
 * bytes go out as the body without encryption. The constructor sets the header's data length from
 * those bytes and takes the session ID from the target device's session. toCommand puts a fresh
 * random number in the header, then hands off to the base toCommand(3). toResult wraps the reply
 * in the nested result class, which turns a nonzero return code into an error RESULT whose text is
 * the reply body.
 */
package com.eh.device.sdk.devfw.actions.lock2c;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCK2CACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.SXLTools;

/**
 * 锁升级命令
 */
public class LOCK2CCMD_UPGRADE_25 extends LOCKCMD {
	/**
	 * 构造
	 * @param src 源设备
	 * @param ddev 目标设备
	 * @param data 数据
	 */
	public LOCK2CCMD_UPGRADE_25(DeviceObject src, DeviceObject ddev,byte[] data) {
		// The target device must be a Lock2CObject whose session is a LockSessionObject, or the
		// casts below throw, and data must be non-null because its length is read at once.
		super(LOCK2CACTION.CMD_SYSTEMUPGRADEPLUS, src, ddev);
		// 数据长度
		BODYDATALEN =data.length;
		((LOCKCMDHEAD) this._header).setDatalen(data.length);
		// 会话ID
		((LOCKCMDHEAD) this._header).setSID(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionID());
		
		// The bytes are stored as given, while the fingerprint commands encrypt their body in
		// toCommand.
		this._data=data;
		
	}
	/**
	 * 取包体
	 */
	@Override
	public byte[] toCommand() {
		// 随机数
		long random = SXLTools.getRandomLong(9);
		((LOCKCMDHEAD) this._header).setRandom(random);
		// The random number is regenerated on each call, so building the same command twice gives
		// different headers.
		return toCommand(3);
	}

	/**
	 * 解包实现,由子类的实现产生
	 * @param data 数据体
	 * @return 解包结果
	 */
	@Override
	public RESULTLOCKCMD toResult(byte[] data) {
		return new RESULT_LOCK2CCMD_UPGRADE_25(this, data);
	}
	/**
	 * 解包结果抽象
	 */
	public static class RESULT_LOCK2CCMD_UPGRADE_25 extends RESULTLOCKCMD {

		public RESULT_LOCK2CCMD_UPGRADE_25() {
			super();
		}
		private final String TAG  = "LOCK2CCMD_UPGRADE";
		public  RESULT_LOCK2CCMD_UPGRADE_25(int err,String errtext) {
			super(err,errtext);
		}
		public RESULT_LOCK2CCMD_UPGRADE_25(RESULT err) {
			super(err);
		}
		/**
		 * 包装处理
		 * @param cmd    原命令
		 * @param data   解包的数据
		 */
		public RESULT_LOCK2CCMD_UPGRADE_25(LOCK2CCMD_UPGRADE_25 cmd, byte[] data) {
			super(cmd,data);
		}
		/**
		 * 解包
		 */
		protected RESULT doParseResultValue() {
			if (((RESULTLOCKCMDHEAD) this._header).getRetCode() != 0) {
				// 出错
				int datalen = ((RESULTLOCKCMDHEAD) this._header).getDatalen();
				int available = this._data == null ? 0 : this._data.length;
				// The copy is clamped to the bytes actually received: a header length of 20 with
				// only 12 bytes present copies 12, and a negative length copies 0.
				byte[] orgData = new byte[Math.max(0, Math.min(datalen, available))];
				System.arraycopy(this._data, 0, orgData, 0, orgData.length);
				// The error bytes are decoded with the platform default charset.
				return new RESULT(((RESULTLOCKCMDHEAD) this._header).getRetCode(), new String(orgData, 0, orgData.length));
			} else {
				// A zero return code yields a plain success RESULT, and no body is parsed.
				return new RESULT();
			}
		}
		protected String _version;
		public String getVersion(){
			return _version;
		}
	}
}
