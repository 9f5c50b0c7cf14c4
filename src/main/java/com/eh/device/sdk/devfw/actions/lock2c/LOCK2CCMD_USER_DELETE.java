/*
 * Builds the encrypted user-delete request for a lock session and checks the lock's reply.
 * setUserList must supply the ids before toCommand runs. toCommand writes the delete sub-command,
 * the id count and one byte per id into a 16-byte body, pads the rest, AES-encrypts it with a key
 * taken from the session object of the second device object, and hands off to toCommand(3). The
 * nested result class turns non-zero return codes into error results. On success it decrypts the
 * reply and accepts it only if it reads bytes 1 to 16.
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

import java.util.List;

public class LOCK2CCMD_USER_DELETE extends LOCKCMD {
	/**
	 * The list is held by reference, so changes made to it before toCommand runs change what is
	 * sent. A null list makes toCommand throw NullPointerException at size().
	 */
	protected List<Integer> _removeuseridlist;

	public LOCK2CCMD_USER_DELETE(DeviceObject iDeviceObject, DeviceObject iDDeviceObject) 
	{
		// The request is sent under the general user-management action; byte 0 of the body selects
		// the delete sub-command.
		super(LOCK2CACTION.CMD_USERMGR, iDeviceObject, iDDeviceObject);
		//请求命令固定为16个字节
		this.BODYDATALEN = 16;
		((LOCKCMDHEAD)_header).setDatalen(this.BODYDATALEN);
		//设置SessionID
		((LOCKCMDHEAD)_header).setSID(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getSessionID());
	}
	
	@Override
	public byte[] toCommand() 
	{
		((LOCKCMDHEAD)_header).setRandom(SXLTools.getRandomLong(9));
		
		int DataLength = ((LOCKCMDHEAD)_header).getDatalen();
		byte[] bodydata = new byte[DataLength];
		
		//添加子命令的ID
		bodydata[0] = (byte)LOCK2CACTION.CMD_USERMGR_DELETE;
		//第1位为待设置的用户个数
		int size = _removeuseridlist.size();
		// Only the low byte of the count and of each id is sent, so an id of 300 goes out as 44.
		bodydata[1] = (byte)(size & 0xFF);
		
		//设置具体的UserID
		for(int i = 0 ; i < size ; i++)
		{
			// Ids fill bytes 2 through size+1. With more than 14 ids, the write to index 16 throws
			// ArrayIndexOutOfBoundsException.
			bodydata[i+2] = (byte)(_removeuseridlist.get(i)&0xFF);
		}
		//填充数据
		for(int i = size + 1 ; i < 15 ; i++)
		{
			// Writes the value i-1 at index size+i while that index is below 16. For two ids, i
			// runs from 3 to 13 and fills indexes 5 to 15 with 2 to 12, leaving index 4 zero. For
			// no ids, index 1 gets 0, which matches the count, and index 15 stays zero.
			if(size + i < DataLength)
				bodydata[size + i] = (byte)(i-1);
		}
		
		//和session对应的aes key
		byte[] key = new byte[16];
		
		//sessionkeya
		byte[] bytes = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getSessionKeyA());
		// doParseResultValue uses the same 16-byte key layout to decrypt. Four bytes come from
		// each of the two session keys and the two common keys, taken as elements 7 down to 4 of
		// each longToBytes array.
		key[0] = bytes[7];
		key[1] = bytes[6];
		key[2] = bytes[5];
		key[3] = bytes[4];
		
		//sessionkeyb
		bytes = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getSessionKeyB());
		key[4] = bytes[7];
		key[5] = bytes[6];
		key[6] = bytes[5];
		key[7] = bytes[4];
		
		//commonKeyA
		bytes = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getCommonKeyA());
		key[8] = bytes[7];
		key[9] = bytes[6];
		key[10] = bytes[5];
		key[11] = bytes[4];
		
		//commonKeyB
		bytes = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getCommonKeyB());
		key[12] = bytes[7];
		key[13] = bytes[6];
		key[14] = bytes[5];
		key[15] = bytes[4];
		
		// On an encryption exception, only the trace is printed, and toCommand(3) still runs with
		// the previous _data.
		try {
			_data = AES.Encrypt(bodydata,key);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
		return toCommand(3);
	}

	@Override
	public RESULTLOCKCMD toResult(byte[] iData) 
	{
		RESULTLOCKCMD result = new RESULT_LOCK2CCMD_USER_DELETE(this, iData);
		return result;
	}

	public void setUserList(List<Integer> iRemoveList)
	{
		_removeuseridlist = iRemoveList;
	}
	
	
	public static class RESULT_LOCK2CCMD_USER_DELETE extends RESULTLOCKCMD 
	{
		protected int _userid;
		private final String TAG="RESULT_LOCK2CCMD_USER_DELETE";
		protected int _BODYDATALEN_SUCCESS = 16;
		protected int _BODYDATALEN_ERROR = 16;
		
		public RESULT_LOCK2CCMD_USER_DELETE()
		{
			super();
		}
		
		public RESULT_LOCK2CCMD_USER_DELETE(int errcode, String errtext)
		{
			super(errcode, errtext);
		}
		
		public RESULT_LOCK2CCMD_USER_DELETE(RESULT result)
		{
			super(result.getErrCode(), result.getErrText());
		}		
		
		public RESULT_LOCK2CCMD_USER_DELETE(LOCK2CCMD_USER_DELETE cmd, byte[] iData)
		{
			super(cmd, iData);
		}
		
		@Override
		protected RESULT doParseResultValue() {
			//解析错误应答
			if (((RESULTLOCKCMDHEAD)_header).getRetCode() != 0)
			{
				// Codes 15 (no permission) and 27 (delete failed) get fixed messages. Any other
				// non-zero code takes up to the first 10 body bytes as its text.
				if (((RESULTLOCKCMDHEAD)_header).getRetCode() == 15)
				{
					return new RESULT(((RESULTLOCKCMDHEAD)_header).getRetCode(), "无权限");
				}
				else if (((RESULTLOCKCMDHEAD)_header).getRetCode() == 27)
				{
					return new RESULT(((RESULTLOCKCMDHEAD)_header).getRetCode(), "删除失败");
				}
				else
				{
					// The header length is clamped to the bytes in _data, so a length of 40 with
					// 16 bytes present copies 16, and a negative length also copies all 16.
					int datalen = ((RESULTLOCKCMDHEAD)_header).getDatalen();
					int available = (_data == null) ? 0 : _data.length;
					if (datalen < 0 || datalen > available)
						datalen = available;
					byte[] errbody = new byte[datalen];
					if (datalen > 0)
						System.arraycopy(_data, 0, errbody, 0, datalen);
					
					return new RESULT(((RESULTLOCKCMDHEAD)_header).getRetCode(), new String(errbody,0,Math.min(10, datalen)));
				}
			}			
			
			byte[] key = new byte[16];
			byte[] bytes;
			 
			//sessionkeya
			bytes = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyA());
			key[0] = bytes[7];
			key[1] = bytes[6];
			key[2] = bytes[5];
			key[3] = bytes[4];
			
			//sessionkeyb
			bytes = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyB());
			key[4] = bytes[7];
			key[5] = bytes[6];
			key[6] = bytes[5];
			key[7] = bytes[4];
			
			//commonKeyA
			bytes = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyA());
			key[8] = bytes[7];
			key[9] = bytes[6];
			key[10] = bytes[5];
			key[11] = bytes[4];
			
			//commonKeyB
			bytes = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyB());
			key[12] = bytes[7];
			key[13] = bytes[6];
			key[14] = bytes[5];
			key[15] = bytes[4];
			
			byte[] result;
			// A decryption exception yields code 223, and a null result yields code 225.
			try {
				result = AES.Decrypt(_data,key);
			} catch (Exception exception) {
				exception.printStackTrace();
				return new RESULT(223, "数据解密失败："+exception.getMessage());
			}
			
			//验证数据是否正确
			if(result == null)
			{
				return new RESULT(225, "解包出错：包为空");
			}
			else
			{
				LogEx.d(TAG, SXLTools.BytesToHexString(result));
				
				Boolean bSame = true;
				// A reply shorter than 16 bytes, or one whose first 16 bytes are not 1 to 16 in
				// order, is rejected with code 224. The length test comes first, so the indexing
				// cannot go out of range.
				if(result.length < 16
					|| result[0] != 1
					|| result[1] != 2
					|| result[2] != 3
					|| result[3] != 4
					|| result[4] != 5
					|| result[5] != 6
					|| result[6] != 7
					|| result[7] != 8
					|| result[8] != 9
					|| result[9] != 10
					|| result[10] != 11
					|| result[11] != 12
					|| result[12] != 13
					|| result[13] != 14
					|| result[14] != 15
					|| result[15] != 16)
				{
					bSame = false;
				}
				
				if(!bSame)
				{
					return new RESULT(224, "解包出错：包校验出错");
				}
			}	

			// A RESULT built with no arguments marks success.
			return new RESULT();
		}

	}
}
