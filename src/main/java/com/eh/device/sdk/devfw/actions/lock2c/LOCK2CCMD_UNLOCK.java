/*
 * Builds an unlock frame for a second-generation lock that already has a session. The key combines
 * session keys A and B with common keys A and B. A fresh random appears once in plaintext and once
 * inside an AES-encrypted 16-byte block with fixed marker bytes. The result class only maps a
 * nonzero return code to an error RESULT. The constructor reads the session ID, so sign-in must
 * have filled the LockSessionObject first.
 */
package com.eh.device.sdk.devfw.actions.lock2c;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCKACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.SXLTools;

public class LOCK2CCMD_UNLOCK extends LOCKCMD
{
	protected byte _operobject ;
	/**
	 * The header SID is copied from the session at construction time. A later change to the
	 * session ID is not picked up by this instance.
	 */
	public LOCK2CCMD_UNLOCK(DeviceObject sourceObj,DeviceObject destinationObj)
	{
		super(LOCKACTION.CMD_UNLOCK,sourceObj,destinationObj);
		this.BODYDATALEN = 32 ;
		((LOCKCMD.LOCKCMDHEAD)this._header).setDatalen(this.BODYDATALEN);	
		((LOCKCMD.LOCKCMDHEAD)this._header).setSID(((LockSessionObject)this._ddeviceobject.getSessionobject()).getSessionID());
		// Operobject defaults to 1 and is sent as the first body byte; setOperobject can change it
		// before toCommand.
		this._operobject = 1;
	}
	@Override
	public byte[] toCommand() // must be override
	{
		((LOCKCMD.LOCKCMDHEAD)this._header).setRandom(SXLTools.getRandomLong((byte)8));
		// Key layout: session key A, session key B, common key A, common key B. Each contributes
		// elements 7 to 4 of its longToBytes array.
		byte[] keybuffer = new byte[16] ;
		byte[] tempkeybuffer = null ;
		tempkeybuffer = SXLTools.longToBytes(((LockSessionObject)(((Lock2CObject)this._ddeviceobject).getSessionobject())).getSessionKeyA());
		keybuffer[0] = tempkeybuffer[7];keybuffer[1] = tempkeybuffer[6];keybuffer[2] = tempkeybuffer[5];keybuffer[3] = tempkeybuffer[4];
		tempkeybuffer = SXLTools.longToBytes(((LockSessionObject)(((Lock2CObject)this._ddeviceobject).getSessionobject())).getSessionKeyB());
		keybuffer[4] = tempkeybuffer[7];keybuffer[5] = tempkeybuffer[6];keybuffer[6] = tempkeybuffer[5];keybuffer[7] = tempkeybuffer[4];
		tempkeybuffer = SXLTools.longToBytes(((LockSessionObject)(((Lock2CObject)this._ddeviceobject).getSessionobject())).getCommonKeyA());
		keybuffer[8] = tempkeybuffer[7];keybuffer[9] = tempkeybuffer[6];keybuffer[10] = tempkeybuffer[5];keybuffer[11] = tempkeybuffer[4];
		tempkeybuffer = SXLTools.longToBytes(((LockSessionObject)(((Lock2CObject)this._ddeviceobject).getSessionobject())).getCommonKeyB());
		keybuffer[12] = tempkeybuffer[7];keybuffer[13] = tempkeybuffer[6];keybuffer[14] = tempkeybuffer[5];keybuffer[15] = tempkeybuffer[4];
		byte[] temp_data = new byte[16] ;
		tempkeybuffer = SXLTools.longToBytes(SXLTools.getRandomLong((byte)8));
		temp_data[0] = tempkeybuffer[7];
		temp_data[1] = tempkeybuffer[6];
		temp_data[2] = tempkeybuffer[5];
		temp_data[3] = tempkeybuffer[4];
		// Bytes 4-11 hold 1 to 8 and bytes 12-15 hold 1 to 4, filling the 16-byte block around the
		// random.
		temp_data[4] = 1;
		temp_data[5] = 2;
		temp_data[6] = 3;
		temp_data[7] = 4;
		temp_data[8] = 5;
		temp_data[9] = 6;
		temp_data[10] = 7;
		temp_data[11] = 8;
		temp_data[12] = 1;
		temp_data[13] = 2;
		temp_data[14] = 3;
		temp_data[15] = 4;
		try {
			temp_data = AES.Encrypt(temp_data, keybuffer) ;
			this._data = new byte[((LOCKCMD.LOCKCMDHEAD)this._header).getDatalen()] ;
			// Body layout: 0 operobject, 1-4 the random in plaintext, 5-20 the encrypted block,
			// 21-31 the values 1 to 11. Unlike sign-in, the body is not encrypted again as a
			// whole.
			this._data[0] = this._operobject ;
			this._data[1] = tempkeybuffer[7];
			this._data[2] = tempkeybuffer[6];
			this._data[3] = tempkeybuffer[5];
			this._data[4] = tempkeybuffer[4];
			System.arraycopy(temp_data, 0, this._data, 5, 16); 
			this._data[21] = 1;
			this._data[22] = 2;
			this._data[23] = 3;
			this._data[24] = 4;
			this._data[25] = 5;
			this._data[26] = 6;
			this._data[27] = 7;
			this._data[28] = 8;
			this._data[29] = 9;
			this._data[30] = 10;
			this._data[31] = 11;
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception during encryption or packing yields null instead of a frame.
			return null;
		}		
		return super.toCommand((byte)3);
	}
	
	@Override
	public RESULTLOCKCMD toResult(byte[] rtndata)
	{
		return new RESULT_LOCKCMD_UNLOCK(this,rtndata);
	}
	public byte getOperobject() {
		return _operobject;
	}
	public void setOperobject(byte _operobject) {
		this._operobject = _operobject;
	}
	public static class RESULT_LOCKCMD_UNLOCK extends RESULTLOCKCMD
	{	
		public RESULT_LOCKCMD_UNLOCK() { }
		public RESULT_LOCKCMD_UNLOCK(int retcode,String errmsg)
		{
			super(retcode,errmsg);
		}
		public RESULT_LOCKCMD_UNLOCK(RESULT r) {
			super(r);
		}
		public RESULT_LOCKCMD_UNLOCK(LOCK2CCMD_UNLOCK lockcmd, byte[] rtndata) {
			super(lockcmd, rtndata);
		}
		public RESULT_LOCKCMD_UNLOCK(LOCK2CCMD_SIGNINANDUNLOCK lockcmd, byte[] rtndata) {
			super(lockcmd,rtndata);
		}
		@Override
		protected RESULT doParseResultValue() 
		{
			// A nonzero code becomes a RESULT whose message is the clamped body text; any other
			// reply counts as success without its body being read.
			if(((RESULTLOCKCMDHEAD)this._header).getRetCode() != 0)
			{
				//错误
				int tmplen = ((RESULTLOCKCMDHEAD)this._header).getDatalen();
				int available = this._data == null ? 0 : this._data.length;
				tmplen = Math.max(0, Math.min(tmplen, available));
				byte[] retdata = new byte[tmplen];
				System.arraycopy(this._data, 0, retdata, 0, tmplen);
				
				//非0错误，全部返回统一处理
				return new RESULT( ((RESULTLOCKCMDHEAD)this._header).getRetCode(),new String(retdata,0,tmplen));							
			}
			
			return new RESULT();
		}
	}
}
